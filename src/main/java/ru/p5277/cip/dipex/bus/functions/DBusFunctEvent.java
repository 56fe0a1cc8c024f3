package ru.p5277.cip.dipex.bus.functions;

import ru.p5277.cip.dipex.bus.enums.EEventMeasureType;

/** Event: a measure that the device reports */
public class DBusFunctEvent extends DBusFunction
{
    private final EEventMeasureType measureType;
    private final Object value;

    /** Constructor, _value a Short for port measures */
    public DBusFunctEvent(EEventMeasureType _measureType, Object _value)
    {
        // No body: the measure and its value travel as objects, so getBody() gives null.
        super(null);
        measureType = _measureType;
        // Port bit n becomes measure index n+1; in EventsTest, inputs 2 give index 2 true.
        value = _value;
    }

    /** @return Measure type */
    public EEventMeasureType getMeasureType()
    {
        return measureType;
    }

    /** @return Value */
    public Object getValue()
    {
        return value;
    }
}
