package c5277_configuration;

/** Record that refers to a device, a measure or a command */
public class KeywordCR extends ConfigurationRecord
{
    protected final String param;
    protected final EKeyword keyword;

    /** Constructor */
    public KeywordCR(int _id, String _name, String _value, EKeyword _keyword)
    {
        // Leaves param null, as DBusDevice does for device and measure records.
        this(_id, _name, _value, null, _keyword);
    }

    /** Constructor, _param e.g. the channel of a command */
    public KeywordCR(int _id, String _name, String _value, String _param, EKeyword _keyword)
    {
        super(_id, _name, _value);
        // For DEVICE_COMMAND records DBusDevice sets the channel counted from 0, as text.
        param = _param;
        keyword = _keyword;
    }
}
