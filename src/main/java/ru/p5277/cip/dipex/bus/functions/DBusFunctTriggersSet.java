package ru.p5277.cip.dipex.bus.functions;

/** Request to write the device's trigger memory */
public class DBusFunctTriggersSet extends DBusFunction
{
    /** Constructor: a zeroed body of _size bytes */
    public DBusFunctTriggersSet(int _size)
    {
        // The body starts zeroed, so bytes that are never put stay 0.
        super(new byte[_size]);
    }
}
