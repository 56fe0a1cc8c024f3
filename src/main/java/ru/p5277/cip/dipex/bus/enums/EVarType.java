package ru.p5277.cip.dipex.bus.enums;

/** Var type of an event measure on the D-Bus */
public enum EVarType
{
    /**
     * SDNF is 2 bytes of tenths: 255 reads as 25.5 (DBusFunction.getSdnf).
     */
    BYTE(1), WORD(2), SDNF(2), PORT(1);

    private final int size;

    EVarType(int _size)
    {
        size = _size;
    }

    /** @return Size in bytes */
    public int getSize()
    {
        return size;
    }
}
