/*
 * Represents an untraceable command with optional select, target and tag report option text, plus
 * password and criteria index. toCommandString appends the three parts, in that order, when
 * non-null, then the marked parameters. parse rebuilds all three parts from the whole line and
 * reads password and criteria index from the dot-split first comma field.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UntraceableCommand extends Command {
    public SelectFilter select;
    public AccessFilter target;
    public TagReportOptions options;
    private long password;
    /**
     * Keys must match those put in the constructor, since toCommandString unboxes each lookup.
     */
    private Map<String, Boolean> presence = new HashMap<>();
    private short criteriaIndex;

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_UNTRACEABLE;
    }

    public UntraceableCommand() {
        presence.put("Password", false);
        presence.put("CriteriaIndex", false);
    }

    public void setPassword(long password) {
        presence.put("Password", true);
        this.password = password;
    }

    public void setCriteriaIndex(short criteriaIndex) {
        presence.put("CriteriaIndex", true);
        this.criteriaIndex = criteriaIndex;
    }

    @Override
    public String toCommandString() {
        StringBuilder builder = new StringBuilder();
        builder.append("untraceable".toLowerCase(Locale.ENGLISH));
        if (this.select != null) {
            builder.append(this.select.toCommandString());
        }
        if (this.target != null) {
            builder.append(this.target.toCommandString());
        }
        if (this.options != null) {
            builder.append(this.options.toCommandString());
        }
        if (this.presence.get("Password")) {
            builder.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
            // Written as uppercase hex with at least two digits: password 10 is written as "0A"
            // and read back by parse with radix 16.
            builder.append(String.format("%02X", password));
        }
        if (this.presence.get("CriteriaIndex")) {
            builder.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(criteriaIndex);
        }
        return builder.toString();
    }

    @Override
    public void parse(String txt) {
        String[] tokens = txt.split(",")[0].split("\\.");
        select = new SelectFilter();
        select.parseCommand(txt);
        target = new AccessFilter();
        target.parseCommand(txt);
        // As with the filters, a new options object replaces any earlier one on each parse.
        options = new TagReportOptions();
        options.parseCommand(txt);
        
        // E.g. "untraceable .password 0A" gives the token "password 0A" and a password of 10; no
        // value leaves the previous password and flag in place.
        String value = ResponseParser.findValue(tokens, "Password");
        if(!ResponseParser.isBlank(value)) {
            this.password = (long)ResponseParser.convertValue(value, "long", "Hex");
            this.presence.put("Password", true);
        }
        value = ResponseParser.findValue(tokens, "CriteriaIndex");
        if(!ResponseParser.isBlank(value)) {
            this.criteriaIndex = (short)ResponseParser.convertValue(value, "short", "");
            this.presence.put("CriteriaIndex", true);
        }
    }
}
