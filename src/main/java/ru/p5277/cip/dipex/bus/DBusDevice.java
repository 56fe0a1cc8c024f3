package ru.p5277.cip.dipex.bus;

import c5277_configuration.ChoiceboxCR;
import c5277_configuration.ConfigurationRecord;
import c5277_configuration.EKeyword;
import c5277_configuration.KeywordCR;
import c5277_configuration.TextfieldCR;

import c5277_interfaces.DeviceStorage;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELang;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import ru.p5277.cip.dipex.bus.enums.ECRName;
import ru.p5277.cip.dipex.bus.functions.DBusFunctCommand;
import ru.p5277.cip.dipex.bus.functions.DBusFunctInquire;
import ru.p5277.cip.dipex.bus.functions.DBusFunction;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersGet;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersSet;

/** Base of the drivers of devices on the D-Bus */
public abstract class DBusDevice
{
    /** Trigger condition ids with their signs */
    protected final static Map<String,String> CONDITIONS_MAP = new TreeMap<>(Map.of("1", "=", "2", "≠", "3", ">", "4", "<"));

    /** Device's command ids are the indexes */
    private final static ECommandType DEVICE_CMDS[] =
        new ECommandType[]{ECommandType.TURN_OFF, ECommandType.TURN_ON, ECommandType.SWITCH, ECommandType.SET_TIMER};

    /**
     * Every request and the clock go through the host's storage.
     */
    protected final LogHandler logHandler;
    protected final DeviceStorage inst;
    protected final long timeDelta;
    protected String version;

    /** Constructor, _storage the host's clock and bus */
    public DBusDevice(LogHandler _log, DeviceStorage _storage, long _timeDelta)
    {
        logHandler = _log;
        inst = _storage;
        timeDelta = _timeDelta;
    }

    /** Send a command to channel _channelNum (from 1), OK if the device answered, else REJECTED */
    public EProcResult exec(ECommandType _command, int _channelNum, byte[] _param)
    {
        // Host channels count from 1 and the device's from 0, so channel 1 goes out as 0. Any
        // answer counts as OK, whatever its content.
        return (null != request(new DBusFunctCommand(ECmdType2CmdId(_command), _channelNum - 1, _param)))
                ? EProcResult.OK : EProcResult.REJECTED;
    }

    /** Request the device's full status, which it sends as a DIPEX packet */
    protected void inquire()
    {
        // The answer is ignored; the status comes afterwards as a separate packet for event().
        request(new DBusFunctInquire());
    }

    /** Read _size bytes of the trigger memory, null if the device is silent */
    protected DBusFunctTriggersResp getTriggers(int _size)
    {
        Packet answer = request(new DBusFunctTriggersGet(_size));
        // This gives null for silence, and also for any answer that is not a DBusPacket carrying a
        // DBusFunctTriggersResp.
        if((answer instanceof DBusPacket dbp) && (dbp.getFunction() instanceof DBusFunctTriggersResp resp))
        {
            return resp;
        }
        return null;
    }

    /** Write the trigger memory, OK if the device answered, else REJECTED */
    protected EProcResult setTriggers(DBusFunctTriggersSet _triggers)
    {
        return (null != request(_triggers)) ? EProcResult.OK : EProcResult.REJECTED;
    }

    /** Put the empty records of every trigger of _channels channels */
    protected void setDefaultConfiguration(HashMap<Integer,ConfigurationRecord> _records, int _channels, ELang _lang)
    {
        // Each channel takes 30 ids and holds 4 triggers of 5 records, 7 ids apart. Channel 0 uses
        // 3-7, 10-14, 17-21 and 24-28; channel 1 starts at 33. Existing records with these ids are
        // replaced.
        for(int channel=0; channel<_channels; channel++)
        {
            for(int index=30*channel; index<30*channel+28; index+=7)
            {
                _records.put(index + 3, new KeywordCR(index + 3, ECRName.TR_DEVICE.getText(_lang), "", EKeyword.DEVICE_UID));
                _records.put(index + 4, new KeywordCR(index + 4, ECRName.TR_MEASURE.getText(_lang), "",
                        EKeyword.DEVICE_MEASURE));
                // Every record shares the one static map of choices, sorted "1" to "4" by the
                // TreeMap.
                _records.put(index + 5, new ChoiceboxCR(index + 5, ECRName.TR_CONDITION.getText(_lang), "",
                        CONDITIONS_MAP));
                _records.put(index + 6, new TextfieldCR(index + 6, ECRName.TR_VALUE.getText(_lang), "",
                        "^\\d{1,10}(\\.\\d{1,3}){0,1}"));
                // The param is the channel counted from 0, as text.
                _records.put(index + 7, new KeywordCR(index + 7, ECRName.TR_COMMAND.getText(_lang), "",
                        Integer.toString(channel), EKeyword.DEVICE_COMMAND));
            }
        }
    }

    /** @return Command type of the device's command id, UNSUPPORTED for an unknown id */
    protected static ECommandType CmdId2ECmdType(int _cmdId)
    {
        // Ids outside 0-3, negative ones included, give UNSUPPORTED instead of an index exception.
        return ((0 <= _cmdId) && (DEVICE_CMDS.length > _cmdId)) ? DEVICE_CMDS[_cmdId] : ECommandType.UNSUPPORTED;
    }

    /** @return Device's command id, -1 if it has none */
    protected static int ECmdType2CmdId(ECommandType _type)
    {
        // The array order is the device's id mapping: TURN_OFF 0, TURN_ON 1, SWITCH 2, SET_TIMER
        // 3. UNSUPPORTED gives -1.
        return Arrays.asList(DEVICE_CMDS).indexOf(_type);
    }

    /** Log an exception through the host */
    protected void log(ELogType _type, Exception _ex)
    {
        logHandler.log(_type, _ex);
    }

    private Packet request(DBusFunction _function)
    {
        // Every function is sent wrapped as a DBusPacket, so the bus can read the function object
        // and not only its bytes.
        return inst.request(new DBusPacket(_function));
    }
}
