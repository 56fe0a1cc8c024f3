package c5277_configuration;

/** Record with a text value that matches its pattern */
public class TextfieldCR extends ConfigurationRecord
{
    protected final String pattern;

    /** Constructor, _pattern a regular expression of a valid value */
    public TextfieldCR(int _id, String _name, String _value, String _pattern)
    {
        super(_id, _name, _value);
        // The trigger value pattern of DBusDevice takes e.g. "25.5" or "1000", with no sign.
        pattern = _pattern;
    }
}
