package c5277_interfaces.enums;

/** Host's command type */
public enum ECommandType
{
    /**
     * These are host ids, not the device's; DBusDevice maps them to DEVICE_CMDS indexes, e.g.
     * TURN_ON 2 becomes 1.
     */
    UNSUPPORTED(0), TURN_OFF(1), TURN_ON(2), SWITCH(3), SET_TIMER(4);

    private final int id;

    ECommandType(int _id)
    {
        id = _id;
    }

    /** @return Command id */
    public int getId()
    {
        return id;
    }

    /** @return Command type of the id, UNSUPPORTED for an unknown id */
    public static ECommandType fromInt(int _id)
    {
        for(ECommandType type : values())
        {
            if(type.id == _id)
            {
                return type;
            }
        }
        return UNSUPPORTED;
    }
}
