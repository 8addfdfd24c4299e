/*
 * Holds one select record and turns it to and from its ASCII text. The seven setters store a value
 * and mark its key in a flag map. toAsciiString writes the lowercase record name followed by the
 * marked keys only, and parse reads keys from dot-separated text and marks those it finds. Because
 * output depends on the flags, a field counts as set only after its setter or parse has touched
 * it.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One record of SetSelectRecords: written as "selectrecord" and its values, the command adds the
 * leading " .".
 */
public class SelectRecord {

    public int index;
    public ENUM_MEMORY_BANK bank;
    public int offset;
    public int length;
    public String mask;
    public int action;
    public int target;

    /**
     * The constructor fills all seven keys with false, so every flags.get in toAsciiString finds
     * an entry and unboxing cannot fail. A value put straight into a public field leaves its flag
     * false and stays out of the text.
     */
    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    public SelectRecord() {
        flags.put("Index", false);
        flags.put("Bank", false);
        flags.put("Offset", false);
        flags.put("Length", false);
        flags.put("Mask", false);
        flags.put("Action", false);
        flags.put("Target", false);
    }

    public void setIndex(int index) {
        // Setting the flag separates a deliberate index 0, which is written as ".index 0", from an
        // index never set, which is skipped although its field is also 0.
        flags.put("Index", true);
        this.index = index;
    }

    public void setBank(ENUM_MEMORY_BANK bank) {
        flags.put("Bank", true);
        this.bank = bank;
    }

    public void setOffset(int offset) {
        flags.put("Offset", true);
        this.offset = offset;
    }

    public void setLength(int length) {
        flags.put("Length", true);
        this.length = length;
    }

    public void setMask(String mask) {
        flags.put("Mask", true);
        this.mask = mask;
    }

    public void setAction(int action) {
        flags.put("Action", true);
        this.action = action;
    }

    public void setTarget(int target) {
        flags.put("Target", true);
        this.target = target;
    }

    /**
     * Only the values that were set are written, each as " .key value", in declaration order.
     */
    public String toAsciiString() {
        StringBuilder sb = new StringBuilder();
        // Lowercasing with Locale.ENGLISH keeps keys like ".Index" from taking a dotless ı under a
        // Turkish default locale. Example: setIndex(0), setAction(1) and setTarget(4) give
        // "selectrecord .index 0 .action 1 .target 4".
        sb.append("SelectRecord".toLowerCase(Locale.ENGLISH));
        if (flags.get("Index")) {
            sb.append(" " + ".Index".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(index);
        }
        if (flags.get("Bank")) {
            sb.append(" " + ".Bank".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(bank.getEnumValue());
        }
        if (flags.get("Offset")) {
            sb.append(" " + ".Offset".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(offset);
        }
        if (flags.get("Length")) {
            sb.append(" " + ".Length".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(length);
        }
        if (flags.get("Mask")) {
            sb.append(" " + ".Mask".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(mask);
        }
        if (flags.get("Action")) {
            sb.append(" " + ".Action".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(action);
        }
        if (flags.get("Target")) {
            sb.append(" " + ".Target".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(target);
        }
        return sb.toString();
    }


    /**
     * Reads the values from the text (split on '.'); a missing or blank value leaves its field
     * and flag as they were.
     */
    public void parse(String text) {
        // The escaped dot splits on literal dots. An unescaped dot is a regex that matches any
        // character and would leave no tokens. "selectrecord .index 0 .action 1" yields
        // "selectrecord ", "index 0 " and "action 1".
        String[] tokens = text.split("\\.");
        String value;
        value = ResponseParser.findValue(tokens, "Index");
        if (!ResponseParser.isBlank(value)) {
            index = Integer.parseInt(value);
            flags.put("Index", true);
        }
        value = ResponseParser.findValue(tokens, "Bank");
        if (!ResponseParser.isBlank(value)) {
            bank = ENUM_MEMORY_BANK.getEnum(value);
            flags.put("Bank", true);
        }
        value = ResponseParser.findValue(tokens, "Offset");
        if (!ResponseParser.isBlank(value)) {
            offset = Integer.parseInt(value);
            flags.put("Offset", true);
        }
        value = ResponseParser.findValue(tokens, "Length");
        if (!ResponseParser.isBlank(value)) {
            length = Integer.parseInt(value);
            flags.put("Length", true);
        }
        value = ResponseParser.findValue(tokens, "Mask");
        if (!ResponseParser.isBlank(value)) {
            mask = value;
            flags.put("Mask", true);
        }
        value = ResponseParser.findValue(tokens, "Action");
        if (!ResponseParser.isBlank(value)) {
            // Integer.parseInt throws NumberFormatException on non-numeric text. Keys read earlier
            // in this method keep what they were just given, and target is not read.
            action = Integer.parseInt(value);
            flags.put("Action", true);
        }
        value = ResponseParser.findValue(tokens, "Target");
        if (!ResponseParser.isBlank(value)) {
            target = Integer.parseInt(value);
            flags.put("Target", true);
        }
    }

}
