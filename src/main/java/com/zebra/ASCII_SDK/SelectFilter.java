/*
 * Holds the select (pre-filter) values of a command and turns them to and from ASCII text. Setters
 * and parse mark keys in a shared flag map, and toCommandString writes only the marked keys.
 * getFilterString and toAsciiString return the same text as toCommandString, and parseCommand
 * hands on to parse, so a caller may use any of these names. Unlike the record classes, the text
 * carries no name prefix of its own.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Select (pre-filter) part of a command: which tags take part, matched on a mask at a bank
 * offset. Its text starts with a space, so it is appended straight after the command name.
 */
public class SelectFilter {

    public ENUM_MEMORY_BANK selectBank;
    public int selectOffset;
    public int selectLength;
    public String selectMask;
    public int selectAction;
    public int selectTarget;

    /**
     * Every key is put as false in the constructor, so flags.get in toCommandString never yields a
     * null to unbox. A public field assigned directly keeps its flag false and is not written.
     */
    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    public SelectFilter() {
        flags.put("SelectBank", false);
        flags.put("SelectOffset", false);
        flags.put("SelectLength", false);
        flags.put("SelectMask", false);
        flags.put("SelectAction", false);
        flags.put("SelectTarget", false);
    }

    public void setSelectBank(ENUM_MEMORY_BANK selectBank) {
        flags.put("SelectBank", true);
        this.selectBank = selectBank;
    }

    /**
     * Marking the flag is what puts a zero offset into the text; an offset that was never set also
     * holds 0 but is left out.
     */
    public void setSelectOffset(int selectOffset) {
        flags.put("SelectOffset", true);
        this.selectOffset = selectOffset;
    }

    public void setSelectLength(int selectLength) {
        flags.put("SelectLength", true);
        this.selectLength = selectLength;
    }

    public void setSelectMask(String selectMask) {
        flags.put("SelectMask", true);
        this.selectMask = selectMask;
    }

    public void setSelectAction(int selectAction) {
        flags.put("SelectAction", true);
        this.selectAction = selectAction;
    }

    public void setSelectTarget(int selectTarget) {
        flags.put("SelectTarget", true);
        this.selectTarget = selectTarget;
    }

    /**
     * Only the values that were set are written, each as " .key value", in declaration order.
     */
    public String toCommandString() {
        StringBuilder sb = new StringBuilder();
        // Example: setSelectBank(EPC), setSelectOffset(32) and setSelectMask("3008") give "
        // .selectbank epc .selectoffset 32 .selectmask 3008". With nothing set, the result is the
        // empty string, so appending it adds nothing.
        if (flags.get("SelectBank")) {
            // The key is lowercased with Locale.ENGLISH so the text does not change with the
            // device's default locale.
            sb.append(" " + ".SelectBank".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(selectBank.getEnumValue());
        }
        if (flags.get("SelectOffset")) {
            sb.append(" " + ".SelectOffset".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(selectOffset);
        }
        if (flags.get("SelectLength")) {
            sb.append(" " + ".SelectLength".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(selectLength);
        }
        if (flags.get("SelectMask")) {
            sb.append(" " + ".SelectMask".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(selectMask);
        }
        if (flags.get("SelectAction")) {
            sb.append(" " + ".SelectAction".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(selectAction);
        }
        if (flags.get("SelectTarget")) {
            sb.append(" " + ".SelectTarget".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(selectTarget);
        }
        return sb.toString();
    }

    /**
     * Gives the same text as toCommandString.
     */
    public String getFilterString() {
        return toCommandString();
    }

    public String toAsciiString() {
        return toCommandString();
    }

    /**
     * Reads the values from the text (split on '.'); a missing or blank value leaves its field
     * and flag as they were.
     */
    public void parse(String text) {
        // split takes a regex, so the dot has to be escaped to split on a literal dot. "
        // .selectbank epc .selectoffset 32" becomes " ", "selectbank epc " and "selectoffset 32".
        String[] tokens = text.split("\\.");
        String value;
        value = ResponseParser.findValue(tokens, "SelectBank");
        if (!ResponseParser.isBlank(value)) {
            selectBank = ENUM_MEMORY_BANK.getEnum(value);
            flags.put("SelectBank", true);
        }
        value = ResponseParser.findValue(tokens, "SelectOffset");
        if (!ResponseParser.isBlank(value)) {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException. By then the
            // bank has already been stored and flagged if it was present.
            selectOffset = Integer.parseInt(value);
            flags.put("SelectOffset", true);
        }
        value = ResponseParser.findValue(tokens, "SelectLength");
        if (!ResponseParser.isBlank(value)) {
            selectLength = Integer.parseInt(value);
            flags.put("SelectLength", true);
        }
        value = ResponseParser.findValue(tokens, "SelectMask");
        if (!ResponseParser.isBlank(value)) {
            selectMask = value;
            flags.put("SelectMask", true);
        }
        value = ResponseParser.findValue(tokens, "SelectAction");
        if (!ResponseParser.isBlank(value)) {
            selectAction = Integer.parseInt(value);
            flags.put("SelectAction", true);
        }
        value = ResponseParser.findValue(tokens, "SelectTarget");
        if (!ResponseParser.isBlank(value)) {
            selectTarget = Integer.parseInt(value);
            flags.put("SelectTarget", true);
        }
    }

    /**
     * Another name for parse, with the same result.
     */
    public void parseCommand(String text) {
        parse(text);
    }
}
