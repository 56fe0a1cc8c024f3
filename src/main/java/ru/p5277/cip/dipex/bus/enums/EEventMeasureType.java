package ru.p5277.cip.dipex.bus.enums;

/** Measure type of a D-Bus event */
public enum EEventMeasureType
{
    /**
     * Ids 1-5 are event ids; host ids add 100 (EMeasureType). _UNSUPPORTED has no var type, so
     * getVarType() gives null for it.
     */
    _UNSUPPORTED(0, null), TEMPERATURE(1, EVarType.SDNF), HUMIDITY(2, EVarType.BYTE),
    ILLUMINANCE(3, EVarType.WORD), CNTRPORT(4, EVarType.PORT), DATAPORT(5, EVarType.PORT);

    private final int id;
    private final EVarType varType;

    EEventMeasureType(int _id, EVarType _varType)
    {
        id = _id;
        varType = _varType;
    }

    /** @return Measure type id */
    public int getId()
    {
        return id;
    }

    /** @return Var type, null for _UNSUPPORTED */
    public EVarType getVarType()
    {
        return varType;
    }

    /** @return Measure type of the id, _UNSUPPORTED for an unknown id */
    public static EEventMeasureType fromInt(int _id)
    {
        // An id not in the enum gives _UNSUPPORTED, never null.
        for(EEventMeasureType type : values())
        {
            if(type.id == _id)
            {
                return type;
            }
        }
        return _UNSUPPORTED;
    }
}
