/*
 * Checks the measures that event() fills from data-port events and from status packets, and when
 * an event instead makes the driver inquire. It also checks packets that are not events, an
 * unknown data-port byte, and a short packet that is logged as a fault.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import c5277_interfaces.Packet;
import c5277_interfaces.enums.EProcResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import root.x0002x000f_dipex_relay16ax1;
import ru.p5277.cip.dipex.bus.DBusPacket;
import ru.p5277.cip.dipex.bus.functions.DBusFunctInquire;

/** Events: measures from D-Bus events and DIPEX status packets */
public class EventsTest
{
    private final RelayBus bus = new RelayBus();
    private final List<Exception> logged = new ArrayList<>();
    private final x0002x000f_dipex_relay16ax1 driver = new x0002x000f_dipex_relay16ax1((_type, _ex) -> logged.add(_ex), bus, 0);

    private Map<Integer,Object> event(Packet _packet, EProcResult _expected)
    {
        HashMap<Integer,Object> measures = new HashMap<>();
        assertEquals(_expected, driver.event(_packet, measures));
        return measures;
    }

    @Test
    public void staleEventInquiresThenEventsUpdateOnePort()
    {
        bus.time = 1_000_000;
        bus.cntrPort = 1;
        bus.setInputs(2);
        // No status has arrived yet, so the event gives no measures and the driver inquires;
        // RelayBus queues the status answer {0, 1, 2}.
        assertTrue(event(bus.sent.remove(0), EProcResult.INVALID_DATA).isEmpty());
        // The status reports relay bit 0 as on, input bit 0 as off and input bit 1 as on.
        assertEquals(Map.of(0x1000068, true, 0x1000069, false, 0x2000069, true), event(bus.sent.remove(0), EProcResult.OK));
        bus.time += 119_000;
        bus.setInputs(1);
        // The event 119 s after the status is accepted without an inquire and also reports the
        // stored control-port measure.
        assertEquals(Map.of(0x1000068, true, 0x1000069, true, 0x2000069, false), event(bus.sent.remove(0), EProcResult.OK));
        assertTrue(bus.sent.isEmpty());
        bus.time += 2_000;
        // At 121 s after the status the event is refused again and one new inquire answer is
        // queued.
        bus.setInputs(0);
        event(bus.sent.remove(0), EProcResult.INVALID_DATA);
        assertEquals(1, bus.sent.size());
    }

    @Test
    public void otherPacketsUnknownDataPortAndFault()
    {
        event(new DBusPacket(new DBusFunctInquire()), EProcResult.INVALID_DATA);
        // With the data-port byte 0xff only the control-port measure is reported.
        assertEquals(Map.of(0x1000068, true), event(new Packet(new byte[]{0, 1, (byte)0xff}), EProcResult.OK));
        // A one-byte packet gives FAULT and is logged once.
        event(new Packet(new byte[]{0}), EProcResult.FAULT);
        assertEquals(1, logged.size());
    }
}
