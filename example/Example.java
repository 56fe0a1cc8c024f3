/*
 * Drives the relay driver against a RelayBus and prints each result. It sends two data-port
 * events, then channel commands, then writes two triggers and reads them back. deliver() drains
 * the packets the bus queued, hands each one to event() and prints the result with the measures it
 * filled.
 */
import c5277_configuration.ConfigurationRecord;

import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELang;

import java.util.HashMap;
import java.util.TreeMap;

import root.x0002x000f_dipex_relay16ax1;

/** The controller's part: runs the driver's jobs on a RelayBus and prints their results */
public class Example
{
    /** Run every job */
    public static void main(String[] _args)
    {
        RelayBus bus = new RelayBus();
        // No status has arrived yet, so the first data-port event should come back INVALID_DATA
        // and make the driver inquire, as EventsTest checks.
        bus.time = 1_000_000;
        x0002x000f_dipex_relay16ax1 driver =
            new x0002x000f_dipex_relay16ax1((_type, _ex) -> System.out.println(_type + ": " + _ex), bus, 0);

        System.out.println("Inputs 01 with a stale state, then inputs 11 1 s later:");
        bus.setInputs(1);
        deliver(bus, driver);
        bus.time += 1000;
        bus.setInputs(3);
        deliver(bus, driver);

        System.out.println("TURN_ON 1: " + driver.exec(ECommandType.TURN_ON, 1, null));
        deliver(bus, driver);
        System.out.println("SWITCH 1: " + driver.exec(ECommandType.SWITCH, 1, null));
        deliver(bus, driver);
        // Only channel 1 reaches the relay; CommandsTest expects UNSUPPORTED for channel 2.
        System.out.println("TURN_ON 2: " + driver.exec(ECommandType.TURN_ON, 2, null));

        // The user's triggers: temperature > 25.5 turns on, humidity 2 = 60 switches
        String[] values = {"1A2B3C4D", "101", "3", "25.5", "2", "", "", "5E6F", Integer.toString(1 << 24 | 102), "1", "60", "3"};
        HashMap<Integer,ConfigurationRecord> records = new HashMap<>();
        for(int id=3; id<15; id++)
        {
            // Ids 3-7 and 10-14 are the first two trigger slots of DBusDevice; ids 8 and 9 fall
            // between them and get empty values.
            records.put(id, new ConfigurationRecord(id, "", values[id - 3]));
        }
        System.out.println("setConfiguration: " + driver.setConfiguration(records, false, ELang.EN));
        // Emptied so the printout shows only what getConfiguration puts back.
        records.clear();
        System.out.println("getConfiguration: " + driver.getConfiguration(records, false, ELang.EN));
        new TreeMap<>(records).forEach((_id, _record) -> System.out.println("  " + _id + ": " + _record.getValue()));
    }

    /** Hand every packet that the device sent to event(), print the result and the measures (id.index=value) */
    private static void deliver(RelayBus _bus, x0002x000f_dipex_relay16ax1 _driver)
    {
        // Re-checked on each pass because event() may make the driver inquire, and RelayBus queues
        // that status answer in this same list.
        while(!_bus.sent.isEmpty())
        {
            HashMap<Integer,Object> measures = new HashMap<>();
            StringBuilder line = new StringBuilder("  event: " + _driver.event(_bus.sent.remove(0), measures));
            // The key holds the measure type id in its low 24 bits and the index above them, so
            // 0x1000068 prints as 104.1.
            measures.forEach((_key, _value) -> line.append(' ').append(_key & 0xffffff).append('.').append(_key >> 24)
                    .append('=').append(_value));
            System.out.println(line);
        }
    }
}
