package ru.p5277.cip.dipex.bus.functions;

/** Request to read the device's trigger memory */
public class DBusFunctTriggersGet extends DBusFunction
{
    private final int size;

    /** Constructor, _size bytes to read */
    public DBusFunctTriggersGet(int _size)
    {
        // No body: the size travels only as this field.
        super(null);
        size = _size;
    }

    /** @return Bytes to read */
    public int getSize()
    {
        return size;
    }
}
