/*
 * Writes trigger fields through setConfiguration and reads them back with getConfiguration. It
 * also checks a silent device and a trigger memory that cannot be read.
 */
import static org.junit.Assert.assertEquals;

import c5277_configuration.ConfigurationRecord;

import c5277_interfaces.enums.ELang;
import c5277_interfaces.enums.EProcResult;

import java.util.HashMap;

import org.junit.Test;

import root.x0002x000f_dipex_relay16ax1;

/** Trigger configuration: getConfiguration and setConfiguration */
public class ConfigurationTest
{
    /**
     * The fields are device UID in hex, measure id, condition, value and command. 101 is the SDNF
     * temperature type plus 100, and condition 3 is ">" in CONDITIONS_MAP.
     */
    private static final String[] SDNF = {"1A2B3C4D", "101", "3", "25.5", "2"};
    /**
     * 1 << 24 | 103 is illuminance (WORD) with index 1 above the low 24 bits.
     */
    private static final String[] WORD = {"5E6F", Integer.toString(1 << 24 | 103), "4", "1000", "4"};
    private static final String[] EMPTY = {"", "", "", "", ""};

    private final RelayBus bus = new RelayBus();
    private final x0002x000f_dipex_relay16ax1 driver = new x0002x000f_dipex_relay16ax1((_type, _ex) -> {}, bus, 0);
    private final HashMap<Integer,ConfigurationRecord> records = new HashMap<>();

    private void put(int _index, String... _values)
    {
        for(int field=0; field<5; field++)
        {
            records.put(_index + field, new ConfigurationRecord(_index + field, "", _values[field]));
        }
    }

    private void assertTrigger(int _index, String[] _values)
    {
        for(int field=0; field<5; field++)
        {
            assertEquals(_values[field], records.get(_index + field).getValue());
        }
    }

    @Test
    public void writtenTriggersAreReadBack()
    {
        put(3, SDNF);
        // This trigger has an empty device field.
        put(10, "", "102", "1", "60", "3");
        put(17, WORD);
        assertEquals(EProcResult.OK, driver.setConfiguration(records, false, ELang.EN));
        records.clear();
        assertEquals(EProcResult.OK, driver.getConfiguration(records, false, ELang.EN));
        // The trigger with no device is not kept, so the WORD trigger moves up into the second
        // slot (ids 10-14) and slots 17 and 24 read empty.
        assertTrigger(3, SDNF);
        assertTrigger(10, WORD);
        assertTrigger(17, EMPTY);
        assertTrigger(24, EMPTY);
    }

    @Test
    public void silentDeviceAndUnreadableMemory()
    {
        put(3, SDNF);
        bus.silent = true;
        assertEquals(EProcResult.REJECTED, driver.setConfiguration(records, false, ELang.EN));
        assertEquals(EProcResult.REJECTED, driver.getConfiguration(records, false, ELang.EN));
        // A failed read still leaves the slot's fields empty, so the trigger is put again below
        // before it is rewritten.
        assertTrigger(3, EMPTY);
        bus.silent = false;
        put(3, SDNF);
        driver.setConfiguration(records, false, ELang.EN);
        // With these two bytes of the stored memory changed, the read-back must end in FAULT.
        bus.triggers[21] = 1;
        bus.triggers[22] = 99;
        assertEquals(EProcResult.FAULT, driver.getConfiguration(records, false, ELang.EN));
        assertTrigger(3, EMPTY);
    }
}
