/*
 * Static helpers shared by the command and notification parsers. They find a value by key in split
 * tokens, check for a key, convert text to a typed value, and pass hex byte conversions to
 * HexUtils.
 */
package com.zebra.ASCII_SDK;

import java.util.Locale;

public class ResponseParser {
    /**
     * Returns the trimmed text after the first space of the first token that starts with the
     * lowercased name. The token itself is not lowercased, so it must already be lowercase. E.g.
     * the token "password 1A " gives "1A"; a token with no space, or no match, gives null.
     */
    public static String findValue(String[] tokens, String name) {
        int idx = -1;
        name=name.toLowerCase(Locale.ENGLISH);
        for (int i = 0; i <= tokens.length -1; i++) {
            if(tokens[i].startsWith(name)) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            String[] keyval = tokens[idx].split(" ",2);
            if (keyval.length > 1) {
                return keyval[1].trim();
            }
        }
        return null;
    }

    /**
     * Works like findValue but is case-sensitive and splits at the first colon, so "Time: 12:30"
     * under key "Time" gives "12:30".
     */
    public static String findColonValue(String[] tokens, String name) {
        int idx = -1;
        for (int i = 0; i <= tokens.length -1; i++) {
            if(tokens[i].startsWith(name)) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            String[] keyval = tokens[idx].split(":",2);
            if (keyval.length > 1) {
                return keyval[1].trim();
            }
        }
        return null;
    }

    /**
     * Unlike findValue, both the name and each token are lowercased, so "IncCustom" matches a
     * token "inccustom".
     */
    public static boolean hasKey(String[] tokens, String name) {
        boolean retval = false;
        name=name.toLowerCase(Locale.ENGLISH);
        for(int idx = 0; idx <= tokens.length -1; idx++) {
            if(tokens[idx].toLowerCase(Locale.ENGLISH).startsWith(name)) {
                retval = true;
                break;
            }
        }
        return retval;
    }

    /**
     * split reads its argument as a regular expression, so the leading dot matches any character,
     * e.g. "a.rssi 5" with key "RSSI" gives "a" and " 5".
     */
    public static String[] splitByKey(String txt, String key) {
        return txt.split("." + key.toLowerCase(Locale.ENGLISH));       
    }

    public static Object parseValue(String value, String primitive) {
        return convertValue(value, primitive, null);
    }

    /**
     * The radix is 16 only when format is "hex" in any case, otherwise 10; float ignores it. E.g.
     * ("1A", "int", "Hex") gives 26. "String" returns the text unchanged, and an unknown type name
     * gives null; numeric parse failures throw NumberFormatException.
     */
    public static Object convertValue(String value, String typeName, String format) {
        Object result = value;
        int base = 10;
        if(format != null && format.equalsIgnoreCase("HEX")) {
            base = 16;
        }
        switch (typeName) {
            case "boolean":
                // Exactly "1" and "0" map to true and false; other text is true only if it equals
                // "true" ignoring case.
                result = ("1".equals(value) || "0".equals(value)) ? "1".equals(value) : Boolean.parseBoolean(value);
                break;
            case "byte":
                result = Byte.parseByte(value, base);
                break;
            case "short":
                result = Short.parseShort(value, base);
                break;
            case "int":
                result = Integer.parseInt(value, base);
                break;
            case "float":
                result = Float.parseFloat(value);
                break;
            case "long":
                result = Long.parseLong(value, base);
                break;
            case "String":
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Returns null unless format is hex and the type is one of the two byte-array names.
     */
    public static Object decodeHexBytes(String value, String typeName, String format) {
        Object result = null;
        boolean hex = false;
        if(format != null && format.equalsIgnoreCase("HEX")) {
            hex = true;
        }
        switch (typeName) {
            case "byteArray":
                if(hex) {
                    result = HexUtils.hexToBytes(value);
                }
                break;
            case "byteArrayTwoNibble":
                if(hex) {
                    result = HexUtils.hexStringToBytes(value);
                }
                break;
            default:
                break;
        }
        return result;
    }

    public static Object encodeHexBytes(Object value, String typeName, String format) {
        Object result = null;
        boolean hex = false;
        if(format != null && format.equalsIgnoreCase("HEX")) {
            hex = true;
        }
        switch (typeName) {
            case "byteArray":
                if(hex) {
                    result = HexUtils.bytesToHex((byte[])value);
                }
                break;
            case "byteArrayTwoNibble":
                if(hex) {
                    result = HexUtils.bytesToHexNibbles((byte[])value);
                }
                break;
            default:
                break;
        }
        return result;
    }

    public static Object toHexString(Object value) {
        Object result = null;
        result = HexUtils.bytesToNibbles((byte[])value);
        return result;
    }

    public static boolean isBlank(String value) {
        boolean result = (value == null) || (value.trim().length() == 0);
        return result;
    }

}
