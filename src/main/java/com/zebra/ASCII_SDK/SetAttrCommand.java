/*
 * Holds the four optional parts of a set-attribute command (an attribute number, type, value and
 * offset) and converts them to and from command text. Each setter marks its key in the presence
 * map. encode writes ' .key value' only for marked keys, in a fixed order. parse fills fields from
 * the header of an incoming string and marks them as it goes.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetAttrCommand  extends Command {

    private int       attnum;
    private String    atttype;
    private String    attvalue;
    private int       offset;

    /**
     * Keys are lowercase and must match the strings used in the setters, encode and parse exactly,
     * because the map is looked up by exact string.
     */
    private Map<String,Boolean> presence = new HashMap<>();

    public SetAttrCommand() {
        presence.put("attnum", false);
        presence.put("atttype", false);
        presence.put("attvalue", false);
        presence.put("offset", false);
    }

    @Override
    public COMMAND_TYPE getType() {
        return COMMAND_TYPE.COMMAND_SETATTR;
    }

    public void setAttnum(int attnum) {
        presence.put("attnum", true);
        this.attnum = attnum;
    }

    public void setAtttype(String atttype) {
        presence.put("atttype", true);
        this.atttype = atttype;
    }

    public void setAttvalue(String attvalue) {
        presence.put("attvalue", true);
        this.attvalue = attvalue;
    }

    public void setOffset(int offset) {
        presence.put("offset", true);
        this.offset = offset;
    }

    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetAttr".toLowerCase(Locale.ENGLISH));
        // Example: setAttnum(5) then setOffset(2) gives 'setattr .attnum 5 .offset 2'; the output
        // order follows these checks, not the order of the setter calls.
        if (presence.get("attnum")) {
            sb.append(" " + ".attnum".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(attnum);
        }
        if (presence.get("atttype")) {
            sb.append(" " + ".atttype".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(atttype);
        }
        // atttype and attvalue are appended as given; a null passed to their setters is still
        // marked present, and StringBuilder writes it as the text 'null'.
        if (presence.get("attvalue")) {
            sb.append(" " + ".attvalue".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(attvalue);
        }
        if (presence.get("offset")) {
            sb.append(" " + ".offset".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(offset);
        }

        return sb.toString();
    }

    @Override
    public void parse(String asciiComamnd) {
        /* make necessary splits to parse and save fetch corresponding elements
         * to update the object */
        String[] parts = asciiComamnd.split(",");
        String header = parts[0];
        // Only the segment before the first comma is split on dots and searched for keys.
        String[] keyarray = header.split("\\.");

        String temp = ResponseParser.findValue(keyarray, "attnum");
        if  (!ResponseParser.isBlank(temp)) {
            // attnum and offset go through convertValue with type 'int' and are cast back, while
            // atttype and attvalue are stored as the raw token string.
            this.attnum = (int) ResponseParser.convertValue(temp, "int", "");
            presence.put("attnum", true);
        }

        temp = ResponseParser.findValue(keyarray, "atttype");
        if  (!ResponseParser.isBlank(temp)) {
            this.atttype = temp;
            presence.put("atttype", true);
        }

        temp = ResponseParser.findValue(keyarray, "attvalue");
        if  (!ResponseParser.isBlank(temp)) {
            this.attvalue = temp;
            presence.put("attvalue", true);
        }

        temp = ResponseParser.findValue(keyarray, "offset");
        if  (!ResponseParser.isBlank(temp)) {
            this.offset = (int) ResponseParser.convertValue(temp, "int", "");
            presence.put("offset", true);
        }

    }
}
