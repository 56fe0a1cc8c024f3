package c5277_configuration;

/** What a keyword record refers to */
public enum EKeyword
{
    /**
     * Records for DEVICE_COMMAND also carry the channel as param.
     */
    DEVICE_UID, DEVICE_MEASURE, DEVICE_COMMAND
}
