package c5277_configuration;

import java.util.Map;

/** Record whose value is one of its choices */
public class ChoiceboxCR extends ConfigurationRecord
{
    protected final Map<String,String> choices;

    /** Constructor, _choices the values with their display texts */
    public ChoiceboxCR(int _id, String _name, String _value, Map<String,String> _choices)
    {
        super(_id, _name, _value);
        // The caller's map itself is kept, not a copy.
        choices = _choices;
    }
}
