package c5277_interfaces;

/** Host's storage of one device: its clock and its bus */
public interface DeviceStorage
{
    /** @return Host's current time in ms */
    long getCurrentTimeMillis();

    /** Send a packet to the device, return its answer or null if none came */
    Packet request(Packet _packet);
}
