/*
 * Collects up to five access-filter values and records in a flag map which of them have been
 * given, either through the setters or by parse. toCommandString writes only the flagged values,
 * each under its lower-cased key. parse reads values back from dot-separated text with
 * ResponseParser and flags each one it finds. getCriteriaString and parseCommand only forward to
 * these two methods.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Access criteria part of a command: the tags an access operation applies to, matched on a mask
 * at a bank offset. Its text starts with a space, so it is appended straight after the select text.
 */
public class AccessFilter {

    public ENUM_MEMORY_BANK accessBank;
    public int accessOffset;
    public int accessLength;
    public String accessMask;
    public String accessData;

    /**
     * Every key is put with false in the constructor, so the lookups in toCommandString always
     * find an entry.
     */
    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    public AccessFilter() {
        flags.put("AccessBank", false);
        flags.put("AccessOffset", false);
        flags.put("AccessLength", false);
        flags.put("AccessMask", false);
        flags.put("AccessData", false);
    }

    /**
     * Setting any value flags it, even when the same value is set again.
     */
    public void setAccessBank(ENUM_MEMORY_BANK accessBank) {
        flags.put("AccessBank", true);
        this.accessBank = accessBank;
    }

    public void setAccessOffset(int accessOffset) {
        flags.put("AccessOffset", true);
        this.accessOffset = accessOffset;
    }

    public void setAccessLength(int accessLength) {
        flags.put("AccessLength", true);
        this.accessLength = accessLength;
    }

    public void setAccessMask(String accessMask) {
        flags.put("AccessMask", true);
        this.accessMask = accessMask;
    }

    public void setAccessData(String accessData) {
        flags.put("AccessData", true);
        this.accessData = accessData;
    }

    /**
     * Only the values that were set are written, each as " .key value", in declaration order.
     */
    public String toCommandString() {
        StringBuilder sb = new StringBuilder();
        if (flags.get("AccessBank")) {
            // Only the key is lower-cased, so ".AccessBank" is written as ".accessbank". With only
            // offset 2 and length 4 set, the result is " .accessoffset 2 .accesslength 4".
            sb.append(" " + ".AccessBank".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(accessBank.getEnumValue());
        }
        if (flags.get("AccessOffset")) {
            sb.append(" " + ".AccessOffset".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(accessOffset);
        }
        if (flags.get("AccessLength")) {
            sb.append(" " + ".AccessLength".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(accessLength);
        }
        if (flags.get("AccessMask")) {
            sb.append(" " + ".AccessMask".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(accessMask);
        }
        if (flags.get("AccessData")) {
            sb.append(" " + ".AccessData".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(accessData);
        }
        // Gives an empty string when nothing has been set.
        return sb.toString();
    }

    public String getCriteriaString() {
        return toCommandString();
    }

    /**
     * Reads the values from the text (split on '.'); a missing or blank value leaves its field
     * and flag as they were.
     */
    public void parse(String text) {
        // Every key is searched in the same token array, so the order of values in the text does
        // not matter to the fields filled.
        String[] tokens = text.split("\\.");
        String value;
        value = ResponseParser.findValue(tokens, "AccessBank");
        if (!ResponseParser.isBlank(value)) {
            accessBank = ENUM_MEMORY_BANK.getEnum(value);
            flags.put("AccessBank", true);
        }
        value = ResponseParser.findValue(tokens, "AccessOffset");
        if (!ResponseParser.isBlank(value)) {
            // Integer.parseInt throws NumberFormatException on a value that is not a decimal
            // integer. Fields read before that point stay updated.
            accessOffset = Integer.parseInt(value);
            flags.put("AccessOffset", true);
        }
        value = ResponseParser.findValue(tokens, "AccessLength");
        if (!ResponseParser.isBlank(value)) {
            accessLength = Integer.parseInt(value);
            flags.put("AccessLength", true);
        }
        value = ResponseParser.findValue(tokens, "AccessMask");
        if (!ResponseParser.isBlank(value)) {
            accessMask = value;
            flags.put("AccessMask", true);
        }
        value = ResponseParser.findValue(tokens, "AccessData");
        if (!ResponseParser.isBlank(value)) {
            accessData = value;
            // Parsing only adds flags and never clears one, so values set earlier are still
            // written by toCommandString.
            flags.put("AccessData", true);
        }
    }

    public void parseCommand(String text) {
        parse(text);
    }
}
