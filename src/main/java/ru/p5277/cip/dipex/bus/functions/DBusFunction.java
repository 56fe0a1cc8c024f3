package ru.p5277.cip.dipex.bus.functions;

import java.nio.ByteBuffer;

/** D-Bus function, the base of all functions: holds the body, read or written in order */
public abstract class DBusFunction
{
    private final ByteBuffer body;

    /** Constructor, _body may be null */
    protected DBusFunction(byte[] _body)
    {
        // wrap shares the array, and getBody returns it, so writes through put show in getBody.
        // Byte order is big-endian.
        body = (null == _body) ? null : ByteBuffer.wrap(_body);
    }

    /** @return Body or null */
    public byte[] getBody()
    {
        return (null == body) ? null : body.array();
    }

    /** @return Next 8 bytes */
    public long getLong()
    {
        // Reads and writes share one position starting at 0. A null body throws
        // NullPointerException, and reading past the end throws BufferUnderflowException.
        return body.getLong();
    }

    /** @return Next byte */
    public byte getByte()
    {
        return body.get();
    }

    /** @return Next 2 bytes */
    public short getShort()
    {
        return body.getShort();
    }

    /** @return Next SDNF: a signed 16-bit count of tenths */
    public float getSdnf()
    {
        // E.g. the short 255 gives 25.5, and -5 gives -0.5.
        return getShort() / 10f;
    }

    /** @param _value - Value for the next 8 bytes */
    public void putLong(long _value)
    {
        body.putLong(_value);
    }

    /** @param _value - Value for the next byte */
    public void putByte(byte _value)
    {
        body.put(_value);
    }

    /** @param _value - Value for the next 2 bytes */
    public void putShort(int _value)
    {
        // Only the low 16 bits are kept, e.g. 70000 is written as 4464.
        body.putShort((short)_value);
    }

    /** @param _value - Value for the next SDNF */
    public void putSdnf(float _value)
    {
        // Rounds to tenths: 25.56 gives 256. Beyond ±3276.7 the value wraps through putShort.
        putShort(Math.round(_value * 10));
    }
}
