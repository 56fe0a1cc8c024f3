/*
 * Wraps one D-Bus function as a host packet whose data is the function's body, and keeps the
 * function so the receiver can test its type and fields.
 */
package ru.p5277.cip.dipex.bus;

import c5277_interfaces.Packet;

import ru.p5277.cip.dipex.bus.functions.DBusFunction;

/** D-Bus packet carrying one function */
public class DBusPacket extends Packet
{
    private final DBusFunction function;

    /** Constructor */
    public DBusPacket(DBusFunction _function)
    {
        super(_function.getBody());
        function = _function;
    }

    /** @return Function */
    public DBusFunction getFunction()
    {
        return function;
    }
}
