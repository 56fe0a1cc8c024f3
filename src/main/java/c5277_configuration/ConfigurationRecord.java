package c5277_configuration;

/** Configuration record that the host shows and edits */
public class ConfigurationRecord
{
    protected final int id;
    protected final String name;
    /**
     * The value is final, so a changed value needs a new record under the same id.
     */
    protected final String value;

    /** Constructor */
    public ConfigurationRecord(int _id, String _name, String _value)
    {
        id = _id;
        name = _name;
        value = _value;
    }

    /** @return Value */
    public String getValue()
    {
        return value;
    }
}
