/*
 * Drives a one-channel DIPEX RELAY 16AX 1 relay. It turns incoming packets into port measures,
 * checks commands before handing them to the base class, and converts the device's trigger table
 * to and from numbered configuration records. event() keeps the last control and data port values
 * in fields. It uses the time of the last full status packet to decide whether a bus event can be
 * applied or whether the device must be inquired again. getConfiguration() reads up to four
 * triggers with getTriggers() into records keyed 3–7, 10–14, 17–21 and 24–28. setConfiguration()
 * walks the same keys to build the buffer it passes to setTriggers().
 */
package root;

import c5277_configuration.ChoiceboxCR;
import c5277_configuration.ConfigurationRecord;
import c5277_configuration.EKeyword;
import c5277_configuration.KeywordCR;
import c5277_configuration.TextfieldCR;

import c5277_interfaces.DeviceStorage;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELang;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;

import java.util.HashMap;

import ru.p5277.cip.dipex.bus.DBusDevice;
import ru.p5277.cip.dipex.bus.DBusPacket;
import ru.p5277.cip.dipex.bus.enums.ECRName;
import ru.p5277.cip.dipex.bus.enums.EEventMeasureType;
import ru.p5277.cip.dipex.bus.functions.DBusFunctEvent;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersSet;

/**
 * Device class implementation<br>
 * Type: 0x0002, SubType: 0x000F<br>
 * Device: DIPEX RELAY 16AX 1<br>
 */
public class x0002x000f_dipex_relay16ax1 extends DBusDevice
{

    /**
     * exec() matches a command against this list by getId(); a command not listed here returns
     * UNSUPPORTED without reaching the base class.
     */
    final private static ECommandType SUPPORTED_CMDS[] =
        new ECommandType[]{ECommandType.TURN_OFF, ECommandType.TURN_ON, ECommandType.SWITCH, ECommandType.SET_TIMER};

    /**
     * Byte size of the trigger buffer, used both when reading with getTriggers() and when
     * allocating the DBusFunctTriggersSet, so reading and writing share one length.
     */
    final private static int TRIGGERS_DATASIZE = 56;

    /**
     * Last control port value, unsigned; null until a status packet or a CNTRPORT event supplies
     * it, and while null no CNTR_PORT measure is emitted.
     */
    private Integer cntrPort = null;
    /**
     * Last data port value; null before the first report and again whenever a status packet
     * carries 0xff in its data-port byte, and then no DATA_PORT measures are emitted.
     */
    private Integer dataPort = null;
    /**
     * Clock reading of the last full status packet; bus events never update it. Because it starts
     * at 0, any bus event is treated as stale while the clock reads above 120000 ms and no status
     * packet has arrived yet.
     */
    private long timestamp = 0;

    /**
     * Constructor for DIPEX RELAY 16AX 1<br>
     * @param _log - Log handler
     * @param _storage - Device storage
     * @param _timeDelta - Time delta in ms
     */
    public x0002x000f_dipex_relay16ax1(LogHandler _log, DeviceStorage _storage, long _timeDelta)
    {
        super(_log, _storage, _timeDelta);
        version = "0.2.2";
    }

    /**
     * Event
     * @param _bp - Basic Packet
     * @param _measures - List of Measures which contains measures from packet
     * @return Processing result:<br>
     * - INVALID_DATA if the packet was not processed<br>
     * - FAULT if Exception<br>
     * - OK if measures were processed<br>
     */
    public EProcResult event(Packet _bp, HashMap<Integer,Object>_measures)
    {
        // The result stays INVALID_DATA for a DBusPacket whose function is not an event and for a
        // stale event that only calls inquire(), so the caller gets no measures in those cases.
        EProcResult result = EProcResult.INVALID_DATA;
        try
        {
            if(_bp instanceof DBusPacket)
            {
                DBusPacket dbp = (DBusPacket)_bp;
                if(dbp.getFunction() instanceof DBusFunctEvent)
                {
                    // Stale state: request full status instead of applying the event
                    if(inst.getCurrentTimeMillis() - timestamp > 120000)
                    {
                        // More than 120000 ms (two minutes) have passed since the last status
                        // packet: the event value is discarded and only inquire() is called, since
                        // timestamp is refreshed only by the status-packet branch below.
                        inquire();
                    }
                    else
                    {
                        DBusFunctEvent dbfe = (DBusFunctEvent)dbp.getFunction();
                        switch(dbfe.getMeasureType())
                        {
                            case CNTRPORT:
                            {
                                // The event value is a Short; masking with 0xffff turns a negative
                                // short into its unsigned value, e.g. (short)-1 becomes 65535. A
                                // value of any other type throws ClassCastException and the method
                                // returns FAULT.
                                cntrPort = (Short)dbfe.getValue() & 0xffff;
                                break;
                            }
                            case DATAPORT:
                            {
                                dataPort = (Short)dbfe.getValue() & 0xffff;
                                break;
                            }
                            default:
                            {
                                //nop
                            }
                        }
                        // Both cached ports are reported on every accepted event, not just the one
                        // that changed, so a DATAPORT event also resends the last known control
                        // port state.
                        if(null != cntrPort)
                        {
                            // Prefix 0x1000000 marks bit 0 of a port and 0x2000000 marks bit 1.
                            // Each value is a Boolean, e.g. dataPort 0x02 gives false under the
                            // first key and true under the second.
                            _measures.put(0x1000000|EMeasureType.CNTR_PORT.getId(),0!=(cntrPort&0x01));
                        }
                        if(null != dataPort)
                        {
                            _measures.put(0x1000000|EMeasureType.DATA_PORT.getId(),0!=(dataPort&0x01));
                            _measures.put(0x2000000|EMeasureType.DATA_PORT.getId(),0!=(dataPort&0x02));
                        }
                        result = EProcResult.OK;
                    }
                }
            }
            else
            {
                //DIPEX packet
                cntrPort = _bp.getData()[1] & 0xff;
                // A raw status packet carries the control port in byte 1 and the data port in byte
                // 2, and 0xff in byte 2 clears dataPort to null. A payload shorter than three
                // bytes throws, which yields FAULT.
                int octet = _bp.getData()[2] & 0xff;
                dataPort = (0xff == octet) ? null : octet;
                if(null != cntrPort)
                {
                    _measures.put(0x1000000|EMeasureType.CNTR_PORT.getId(),0!=(cntrPort&0x01));
                }
                if(null != dataPort)
                {
                    _measures.put(0x1000000|EMeasureType.DATA_PORT.getId(),0!=(dataPort&0x01));
                    _measures.put(0x2000000|EMeasureType.DATA_PORT.getId(),0!=(dataPort&0x02));
                }
                // Only a full status packet refreshes the timestamp, which opens a 120000 ms
                // window in which later bus events are applied directly.
                timestamp = inst.getCurrentTimeMillis();
                result = EProcResult.OK;
            }
        }
        catch(Exception ex)
        {
            // Any exception, such as a bad cast or an index out of bounds, is logged and returned
            // as FAULT; fields already updated before the exception keep their new values.
            log(ELogType.ERR, ex);
            result = EProcResult.FAULT;
        }
        return result;
    }

    /**
     * Execute command
     * @param _command - Command from ECommandType
     * @param _channelNum - Channel number
     * @param _param - Command parameters
     * @return - Command result<br>
     * Supported commands:<br>
     * TURN_OFF - Turn off channel<br>
     * TURN_ON - Turn on channel<br>
     * SWITCH - Switch on/switch off channel<br>
     * SET_TIMER - Set channel timers<br>
     */
    @Override
    public EProcResult exec(ECommandType _command, int _channelNum, byte[] _param)
    {
        // Only channel 1 passes, because both bounds are exclusive; 0 and values of 2 or more fall
        // through to UNSUPPORTED.
        if((0 < _channelNum) && (2 > _channelNum))
        {
            for(int index=0; index<SUPPORTED_CMDS.length; index++)
            {
                if(SUPPORTED_CMDS[index].getId() == _command.getId())
                {
                    // The base class receives the arguments unchanged once the channel and command
                    // have been checked.
                    return super.exec(_command, _channelNum, _param);
                }
            }
        }
        return EProcResult.UNSUPPORTED;
    }

    /**
     * Get initial data
     * @return Data or null if no init data
     */
    public byte[] getInitData()
    {
        // This device has no initial data, so callers always get null.
        return null;
    }

    /**
     * Fill configuration record list with all device parameters
     * @param _records - Hashmap with empty or filled configuration records
     * @param _uidAddressing - If true a device using uidAddressing, else a device using shortAddressing
     * @param _lang - Display language
     * @return Processing result:<br>
     * - OK<br>
     * - REJECTED - if triggers could not be read<br>
     * - FAULT - if error
     */
    public EProcResult getConfiguration(HashMap<Integer,ConfigurationRecord> _records, boolean _uidAddressing, ELang _lang)
    {
        // The result stays REJECTED when getTriggers() returns null or when the outer catch logs
        // an exception.
        EProcResult result = EProcResult.REJECTED;
        try
        {
            // Defaults for one channel are written first, and accepted triggers then overwrite
            // records by key; the same reset is repeated if parsing fails.
            setDefaultConfiguration(_records, 1, _lang);
            DBusFunctTriggersResp triggers = getTriggers(TRIGGERS_DATASIZE);
            if(null != triggers)
            {
                try
                {
                    // A null body still returns OK, leaving only the default records.
                    if(null != triggers.getBody())
                    {
                        int chTrQnt[] = new int[]{0};
                        // At most four triggers are read, and a uid of 0 or -1 (all bits set) ends
                        // the list early.
                        for(int trNum=0; trNum<4; trNum++)
                        {
                            long uid = triggers.getLong();
                            if((0 == uid) || (-1 == uid))
                            {
                                break;
                            }
                            EEventMeasureType eemt = EEventMeasureType.fromInt(triggers.getByte() & 0xff);
                            // Because + binds tighter than |, this gives (id + 100) with the next
                            // byte in the top 8 bits; e.g. id 5 and byte 2 give 105 | 0x02000000 =
                            // 0x02000069. setConfiguration() reverses this with & 0xffffff, - 100
                            // and >> 24.
                            int fullMeasureTypeId = eemt.getId() + 100 | ((triggers.getByte() & 0xff) << 24);
                            // Only the low nibble holds the condition; setConfiguration() stores
                            // the value's byte size in the high nibble of this byte.
                            int cond = triggers.getByte() & 0xf;
                            int octet = triggers.getByte() & 0xff;
                            // The high nibble is the channel and the low nibble is the device
                            // command code, which CmdId2ECmdType() converts.
                            int channel = octet >> 4;
                            ECommandType ect = CmdId2ECmdType(octet & 0xf);
                            String value = "";
                            // The value is read for every trigger, including ones rejected below,
                            // so the read position stays aligned with the next trigger. An unknown
                            // var type throws, and the inner catch handles it.
                            switch(eemt.getVarType())
                            {
                                case BYTE:
                                {
                                    value = Integer.toString(triggers.getByte() & 0xff);
                                    break;
                                }
                                case SDNF:
                                {
                                    value = Float.toString(triggers.getSdnf());
                                    break;
                                }
                                case WORD:
                                {
                                    value = Integer.toString(triggers.getShort() & 0xffff);
                                    break;
                                }
                                case PORT:
                                {
                                    value = Integer.toString(triggers.getByte() & 0xff);
                                    break;
                                }
                                default:
                                {
                                    throw new Exception("Unsupported var type:" + eemt.getVarType().toString());
                                }
                            }
                            // A condition outside 1..4, an unsupported measure or command, or any
                            // channel other than 0 skips the records. Requiring channel 0 also
                            // keeps chTrQnt[channel] inside the one-element array.
                            if((EEventMeasureType._UNSUPPORTED != eemt) && (1 <= cond) && (4 >= cond)
                                    && (0 == channel) && (ECommandType.UNSUPPORTED != ect))
                            {
                                // Accepted triggers are packed by their count, not by their slot
                                // in the table. With channel 0 the first uses keys 3–7 and the
                                // second 10–14, in steps of 7.
                                int index = (30*channel) + (chTrQnt[channel] * 7);
                                chTrQnt[channel]++;
                                _records.put(index + 3, new KeywordCR(index+3,
                                        ECRName.TR_DEVICE.getText(_lang), Utils.Long2Hex(uid),EKeyword.DEVICE_UID));
                                _records.put(index + 4, new KeywordCR(index + 4,
                                        ECRName.TR_MEASURE.getText(_lang), Integer.toString(fullMeasureTypeId), EKeyword.DEVICE_MEASURE));
                                _records.put(index + 5, new ChoiceboxCR(index+5,
                                        ECRName.TR_CONDITION.getText(_lang), Integer.toString(cond),
                                        CONDITIONS_MAP));
                                // The text field accepts up to ten digits with an optional
                                // fraction of one to three digits, e.g. 12 or 12.5.
                                _records.put(index + 6, new TextfieldCR(index+6,
                                        ECRName.TR_VALUE.getText(_lang), value, "^\\d{1,10}(\\.\\d{1,3}){0,1}"));
                                _records.put(index + 7, new KeywordCR(index+7,
                                        ECRName.TR_COMMAND.getText(_lang),
                                        Integer.toString(ect.getId()), Integer.toString(channel), EKeyword.DEVICE_COMMAND));
                            }
                        }
                    }
                    result = EProcResult.OK;
                }
                catch(Exception ex)
                {
                    // A parse failure drops any partial trigger records by resetting to defaults
                    // and returns FAULT rather than REJECTED; this path prints the stack trace
                    // instead of logging it.
                    ex.printStackTrace();
                    setDefaultConfiguration(_records, 1, _lang);
                    result = EProcResult.FAULT;
                }
            }
        }
        catch(Exception ex)
        {
            log(ELogType.ERR, ex);
        }
        return result;
    }

    /**
     * Set configuration from configuration record list
     * @param _records - Hashmap with filled configuration records
     * @param _uidAddressing - If true a device using uidAddressing, else a device using shortAddressing
     * @param _lang - Display language
     * @return Processing result of writing the triggers, FAULT if error
     */
    public EProcResult setConfiguration(HashMap<Integer,ConfigurationRecord> _records, boolean _uidAddressing,
                                                ELang _lang)
    {
        // FAULT is returned when any needed record is missing or cannot be parsed, and in that
        // case setTriggers() is never called.
        EProcResult result = EProcResult.FAULT;
        try
        {
            DBusFunctTriggersSet triggers = new DBusFunctTriggersSet(TRIGGERS_DATASIZE);
            // offset follows the key layout of getConfiguration(). It reaches 3 for the first
            // trigger, then each trigger adds 5 + 1 at its end and 1 at the top of the next,
            // giving 3, 10, 17 and 24.
            int offset = 1;
            // The loop runs for one channel only, so channelNum - 1 = 0 is the channel nibble that
            // getConfiguration() requires.
            for(int channelNum=1; channelNum<=1; channelNum++)
            {
                offset++;
                for(int triggerNum=1; triggerNum<=4; triggerNum++)
                {
                    offset++;
                    ConfigurationRecord rUId = _records.get(offset+0);
                    // A slot with an empty uid writes nothing, so the triggers that are written
                    // sit back to back in the buffer.
                    if((null!=rUId) && (null!=rUId.getValue()) &&
                            !rUId.getValue().isEmpty())
                    {
                        ConfigurationRecord rMeasure = _records.get(offset+1);
                        int fullMeasureTypeId = Integer.parseInt(rMeasure.getValue());
                        // Strips the top byte and the +100 added when reading; when fromInt()
                        // yields _UNSUPPORTED, the slot is skipped.
                        int eventMeasureTypeId = (fullMeasureTypeId&0xffffff) -100;
                        EEventMeasureType eemt = EEventMeasureType.fromInt(eventMeasureTypeId);
                        if(EEventMeasureType._UNSUPPORTED != eemt)
                        {
                            // The uid text is parsed as hex, the form Utils.Long2Hex() produced in
                            // getConfiguration().
                            triggers.putLong(Long.parseLong(rUId.getValue(),16));
                            triggers.putByte((byte) eemt.getId());
                            triggers.putByte((byte) (fullMeasureTypeId>>24));
                            ConfigurationRecord rCondition = _records.get(offset+2);
                            int condition = Integer.parseInt(rCondition.getValue());
                            // The condition goes in the low nibble and the value's byte size in
                            // the high nibble, which getConfiguration() masks off with 0xf.
                            triggers.putByte((byte)(condition | (eemt.getVarType().getSize() << 4)));
                            // The command byte must be written before the value, matching the read
                            // order in getConfiguration(), so record offset+4 is used before
                            // offset+3.
                            ConfigurationRecord rCommand = _records.get(offset+4);
                            int commandId = ECmdType2CmdId(ECommandType.fromInt(
                                    Integer.parseInt(rCommand.getValue())));
                            triggers.putByte((byte)(commandId | ((channelNum-1) << 4)));
                            ConfigurationRecord rValue = _records.get(offset+3);
                            switch(eemt.getVarType())
                            {
                                case BYTE:
                                {
                                    triggers.putByte((byte)Integer.parseInt(rValue.getValue()));
                                    break;
                                }
                                case SDNF:
                                {
                                    triggers.putSdnf(Float.parseFloat(rValue.getValue()));
                                    break;
                                }
                                case WORD:
                                {
                                    triggers.putShort(Integer.parseInt(rValue.getValue()));
                                    break;
                                }
                                case PORT:
                                {
                                    triggers.putByte((byte)Integer.parseInt(rValue.getValue()));
                                    break;
                                }
                                default:
                                {
                                    throw new Exception("Unsupported var type:" + eemt.getVarType().toString());
                                }
                            }
                        }
                    }
                    // Moves past this trigger's five records plus one key; with the increment at
                    // the top of the loop, the next trigger starts 7 keys later.
                    offset += 5;
                    offset++;
                }
                offset++;
            }
            // The device's result for the write is returned as is.
            result = setTriggers(triggers);
        }
        catch(Exception ex)
        {
            log(ELogType.ERR, ex);
        }
        return result;
    }
}
