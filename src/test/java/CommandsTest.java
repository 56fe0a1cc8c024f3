/*
 * Checks that commands on channel 1 change bit 0 of RelayBus's control port and come back as a
 * control-port measure. Also checks that other channels and the UNSUPPORTED type send nothing, and
 * that a silent device is REJECTED.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.EProcResult;

import java.util.HashMap;

import org.junit.Test;

import root.x0002x000f_dipex_relay16ax1;

/** Commands on channel 1 */
public class CommandsTest
{
    private final RelayBus bus = new RelayBus();
    private final x0002x000f_dipex_relay16ax1 driver = new x0002x000f_dipex_relay16ax1(null, bus, 0);

    @Test
    public void channelOneCommandsReachTheRelay()
    {
        // An all-zero status packet, in the layout RelayBus answers an inquire with (0, control
        // port, data port), gives the driver a state first.
        driver.event(new Packet(new byte[]{0, 0, 0}), new HashMap<>());
        ECommandType[] commands = {ECommandType.TURN_ON, ECommandType.TURN_OFF, ECommandType.SWITCH};
        for(int step=0; step<3; step++)
        {
            assertEquals(EProcResult.OK, driver.exec(commands[step], 1, null));
            // Step 1 is TURN_OFF and clears the bit; SWITCH at step 2 toggles it back from 0 to 1.
            assertEquals((1 == step) ? 0 : 1, bus.cntrPort);
            HashMap<Integer,Object> measures = new HashMap<>();
            driver.event(bus.sent.remove(0), measures);
            // 0x1000068 is CNTR_PORT (104) at index 1, which is bit 0 of the control port.
            assertEquals(1 != step, measures.get(0x1000068));
        }
        assertEquals(EProcResult.OK, driver.exec(ECommandType.SET_TIMER, 1, new byte[]{0, 60}));
        assertArrayEquals(new byte[]{0, 60}, bus.timer);
    }

    @Test
    public void otherChannelsCommandsAndSilentDevice()
    {
        // Channels 0 and 2 and the UNSUPPORTED type are refused before any packet goes out, as the
        // empty queue below shows.
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(ECommandType.TURN_ON, 0, null));
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(ECommandType.TURN_ON, 2, null));
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(ECommandType.UNSUPPORTED, 1, null));
        assertTrue(bus.sent.isEmpty());
        bus.silent = true;
        // The silent bus answers null, so the relay bit stays 0.
        assertEquals(EProcResult.REJECTED, driver.exec(ECommandType.TURN_ON, 1, null));
        assertEquals(0, bus.cntrPort);
    }
}
