/*
 * Result codes that the driver's exec, event and configuration calls return.
 */
package c5277_interfaces.enums;

/** Processing result */
public enum EProcResult
{
    OK, INVALID_DATA, REJECTED, UNSUPPORTED, FAULT
}
