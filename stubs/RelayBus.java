import c5277_interfaces.DeviceStorage;
import c5277_interfaces.Packet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.p5277.cip.dipex.bus.DBusPacket;
import ru.p5277.cip.dipex.bus.enums.EEventMeasureType;
import ru.p5277.cip.dipex.bus.functions.DBusFunctCommand;
import ru.p5277.cip.dipex.bus.functions.DBusFunctEvent;
import ru.p5277.cip.dipex.bus.functions.DBusFunctInquire;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersGet;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctTriggersSet;

/** Stand-in of the controller's bus with one DIPEX RELAY 16AX 1 on it (no hardware here) */
public class RelayBus implements DeviceStorage
{
    /** Host's clock in ms, set by the caller; a silent device answers nothing */
    public long time;
    public boolean silent;
    /** Device state: the relay at bit 0 of cntrPort, the inputs at bits 0 and 1 of dataPort */
    public int cntrPort;
    public int dataPort;
    public byte[] timer;
    public byte[] triggers = new byte[56];
    /** Packets that the device sent by itself, for the host's event() */
    public final List<Packet> sent = new ArrayList<>();

    @Override
    public long getCurrentTimeMillis()
    {
        return time;
    }

    /** Set the inputs; the device sends a DATAPORT event */
    public void setInputs(int _bits)
    {
        dataPort = _bits;
        sent.add(new DBusPacket(new DBusFunctEvent(EEventMeasureType.DATAPORT, (short)dataPort)));
    }

    @Override
    public Packet request(Packet _packet)
    {
        if(silent || !(_packet instanceof DBusPacket dbp))
        {
            return null;
        }
        if(dbp.getFunction() instanceof DBusFunctInquire)
        {
            sent.add(new Packet(new byte[]{0, (byte)cntrPort, (byte)dataPort}));
        }
        else if(dbp.getFunction() instanceof DBusFunctCommand cmd)
        {
            switch((0 == cmd.getChannel()) ? cmd.getCmdId() : -1)
            {
                case 0: cntrPort &= ~1; break;
                case 1: cntrPort |= 1; break;
                case 2: cntrPort ^= 1; break;
                case 3: timer = cmd.getBody(); break;
                default: return null;
            }
            sent.add(new DBusPacket(new DBusFunctEvent(EEventMeasureType.CNTRPORT, (short)cntrPort)));
        }
        else if(dbp.getFunction() instanceof DBusFunctTriggersGet get)
        {
            return new DBusPacket(new DBusFunctTriggersResp(Arrays.copyOf(triggers, get.getSize())));
        }
        else if(dbp.getFunction() instanceof DBusFunctTriggersSet set)
        {
            triggers = set.getBody().clone();
        }
        return _packet;
    }
}
