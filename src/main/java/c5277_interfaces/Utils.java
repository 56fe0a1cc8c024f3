package c5277_interfaces;

/** Utilities */
public class Utils
{
    /** @return _value as hex text that Long.parseLong(text, 16) reads back */
    public static String Long2Hex(long _value)
    {
        // Negative values keep a minus sign, e.g. -255 gives "-FF".
        return Long.toString(_value, 16).toUpperCase();
    }
}
