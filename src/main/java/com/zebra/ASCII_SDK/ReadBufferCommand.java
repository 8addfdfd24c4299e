/*
 * Represents a readbuffer command, turning optional password, word pointer, bit count and criteria
 * index settings into command text and back. Setters and parse both mark keys in the presence map,
 * and toCommandString writes only marked keys after any select and target filter text. parse reads
 * just the first comma-separated field, split on dots, plus whatever the two filters take from the
 * whole line.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReadBufferCommand extends Command {
    public SelectFilter select;
    public AccessFilter target;
    private long password;
    private int wordPtr;
    private int bitCount;
    private short criteriaIndex;
    /**
     * Every key must be put in the constructor, because toCommandString unboxes each looked-up
     * value.
     */
    private Map<String, Boolean> presence = new HashMap<>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_READBUFFER;
    }

    public ReadBufferCommand() {
        presence.put("Password", false);
        presence.put("wordptr", false);
        presence.put("bitcount", false);
        presence.put("CriteriaIndex", false);
    }

    public void setPassword(long password) {
        presence.put("Password", true);
        this.password = password;
    }

    public void setWordPtr(int wordPtr) {
        presence.put("wordptr", true);
        this.wordPtr = wordPtr;
    }

    public void setBitCount(int bitCount) {
        presence.put("bitcount", true);
        this.bitCount = bitCount;
    }

    public void setCriteriaIndex(short criteriaIndex) {
        presence.put("CriteriaIndex", true);
        this.criteriaIndex = criteriaIndex;
    }

    @Override
    public String toCommandString() {
        StringBuilder builder = new StringBuilder();
        builder.append("readbuffer".toLowerCase(Locale.ENGLISH));
        if (this.select != null) {
            builder.append(this.select.toCommandString());
        }
        if (this.target != null) {
            builder.append(this.target.toCommandString());
        }
        if (this.presence.get("Password")) {
            builder.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
            // The password goes out as uppercase hex, e.g. 255 becomes "FF", which parse reads
            // back with radix 16.
            builder.append(String.format("%02X", password));
        }
        if (this.presence.get("wordptr")) {
            // Keys are written in lowercase since findValue compares them lowercased against the
            // raw tokens.
            builder.append(" " + ".wordptr".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(wordPtr);
        }
        if (this.presence.get("bitcount")) {
            builder.append(" " + ".bitcount".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(bitCount);
        }
        if (this.presence.get("CriteriaIndex")) {
            builder.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(criteriaIndex);
        }
        return builder.toString();
    }

    @Override
    public void parse(String txt) {
        // E.g. "readbuffer .wordptr 2 .bitcount 16" splits into "readbuffer ", "wordptr 2 " and
        // "bitcount 16", giving wordPtr 2 and bitCount 16.
        String[] tokens = txt.split(",")[0].split("\\.");
        select = new SelectFilter();
        select.parseCommand(txt);
        target = new AccessFilter();
        target.parseCommand(txt);
        
        // A key that is not found, or is found with no value after it, leaves both the field and
        // its presence flag unchanged.
        String value = ResponseParser.findValue(tokens, "Password");
        if(!ResponseParser.isBlank(value)) {
            this.password = (long)ResponseParser.convertValue(value, "long", "Hex");
            this.presence.put("Password", true);
        }
        value = ResponseParser.findValue(tokens, "wordptr");
        if(!ResponseParser.isBlank(value)) {
            this.wordPtr = (int)ResponseParser.convertValue(value, "int", "");
            this.presence.put("wordptr", true);
        }
        value = ResponseParser.findValue(tokens, "bitcount");
        if(!ResponseParser.isBlank(value)) {
            this.bitCount = (int)ResponseParser.convertValue(value, "int", "");
            this.presence.put("bitcount", true);
        }
        value = ResponseParser.findValue(tokens, "CriteriaIndex");
        if(!ResponseParser.isBlank(value)) {
            // A criteria index outside the short range throws NumberFormatException.
            this.criteriaIndex = (short)ResponseParser.convertValue(value, "short", "");
            this.presence.put("CriteriaIndex", true);
        }
    }
}
