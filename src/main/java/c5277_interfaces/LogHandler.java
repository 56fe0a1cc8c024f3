package c5277_interfaces;

import c5277_interfaces.enums.ELogType;

/** Host's log handler */
public interface LogHandler
{
    /** Log an exception */
    void log(ELogType _type, Exception _ex);
}
