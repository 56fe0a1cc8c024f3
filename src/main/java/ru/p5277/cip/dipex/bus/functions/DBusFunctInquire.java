package ru.p5277.cip.dipex.bus.functions;

/** Request for the device's full status */
public class DBusFunctInquire extends DBusFunction
{
    /** Constructor */
    public DBusFunctInquire()
    {
        // No body: the request is only its type.
        super(null);
    }
}
