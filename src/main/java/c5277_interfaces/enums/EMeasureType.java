package c5277_interfaces.enums;

/** Host's measure type, id = event measure type id + 100 */
public enum EMeasureType
{
    /**
     * E.g. event type CNTRPORT 4 gives 104; measure keys add the index from bit 24.
     */
    CNTR_PORT(104), DATA_PORT(105);

    private final int id;

    EMeasureType(int _id)
    {
        id = _id;
    }

    /** @return Measure type id */
    public int getId()
    {
        return id;
    }
}
