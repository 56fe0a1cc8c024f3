package ru.p5277.cip.dipex.bus.functions;

/** Command to a channel of the device, its parameters in the body */
public class DBusFunctCommand extends DBusFunction
{
    private final int cmdId;
    private final int channel;

    /** Constructor: device's command id, channel counted from 0, parameters or null */
    public DBusFunctCommand(int _cmdId, int _channel, byte[] _param)
    {
        // The parameters form the body, e.g. the two bytes of SET_TIMER; null gives no body.
        super(_param);
        // This is the DEVICE_CMDS index, -1 for a host type the device lacks.
        cmdId = _cmdId;
        channel = _channel;
    }

    /** @return Device's command id */
    public int getCmdId()
    {
        return cmdId;
    }

    /** @return Channel counted from 0 */
    public int getChannel()
    {
        return channel;
    }
}
