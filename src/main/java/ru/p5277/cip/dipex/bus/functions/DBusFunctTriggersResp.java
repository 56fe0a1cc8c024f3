package ru.p5277.cip.dipex.bus.functions;

/** Answer with the device's trigger memory */
public class DBusFunctTriggersResp extends DBusFunction
{
    /** Constructor, _body the trigger memory */
    public DBusFunctTriggersResp(byte[] _body)
    {
        // The body is read in order with the get methods of DBusFunction.
        super(_body);
    }
}
