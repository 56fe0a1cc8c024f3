package c5277_interfaces;

/** Packet from or to a device */
public class Packet
{
    private final byte[] data;

    /** Constructor */
    public Packet(byte[] _data)
    {
        // No copy: DBusPacket passes its function's body array, so both share the bytes.
        data = _data;
    }

    /** @return Packet data */
    public byte[] getData()
    {
        return data;
    }
}
