package ru.p5277.cip.dipex.bus.enums;

import c5277_interfaces.enums.ELang;

/** Names of the trigger configuration records */
public enum ECRName
{
    TR_DEVICE("Device", "Устройство"), TR_MEASURE("Measure", "Измерение"), TR_CONDITION("Condition", "Условие"),
    TR_VALUE("Value", "Значение"), TR_COMMAND("Command", "Команда");

    private final String en;
    private final String ru;

    ECRName(String _en, String _ru)
    {
        en = _en;
        ru = _ru;
    }

    /** @return Name in the display language */
    public String getText(ELang _lang)
    {
        // Any language other than RU, null included, falls back to English.
        return (ELang.RU == _lang) ? ru : en;
    }
}
