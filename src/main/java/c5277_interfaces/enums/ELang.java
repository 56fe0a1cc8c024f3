package c5277_interfaces.enums;

/** Display language */
public enum ELang
{
    /**
     * ECRName gives Russian text only for RU; any other value gets English.
     */
    EN, RU
}
