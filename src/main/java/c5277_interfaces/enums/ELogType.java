package c5277_interfaces.enums;

/** Log type */
public enum ELogType
{
    /**
     * DBusDevice passes this type on to the host's LogHandler unchanged.
     */
    ERR
}
