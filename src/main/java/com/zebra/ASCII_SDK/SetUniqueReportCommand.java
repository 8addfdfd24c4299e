/*
 * Holds the enable and disable switches of a setuniquereport command and converts them to and from
 * text. Each switch is printed as a bare lowercase flag only when it was set and is true. parse
 * sets a switch true when any dot-separated token of the first comma field starts with its name in
 * any case.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetUniqueReportCommand extends Command {
    private boolean enable;
    private boolean disable;
    private Map<String, Boolean> presence = new HashMap<>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_SETUNIQUEREPORT;
    }

    public SetUniqueReportCommand() {
        presence.put("enable", false);
        presence.put("disable", false);
    }

    public boolean getEnable() {
        return this.enable;
    }

    public void setEnable(boolean enable) {
        presence.put("enable", true);
        this.enable = enable;
    }

    public boolean getDisable() {
        return this.disable;
    }

    public void setDisable(boolean disable) {
        presence.put("disable", true);
        this.disable = disable;
    }

    @Override
    public String toCommandString() {
        StringBuilder builder = new StringBuilder();
        builder.append("setuniquereport".toLowerCase(Locale.ENGLISH));
        // Both flags can appear together if both are set true; nothing here makes them exclusive.
        if (this.presence.get("enable") && enable) {
            builder.append(" " + ".enable".toLowerCase(Locale.ENGLISH));
        }
        if (this.presence.get("disable") && disable) {
            builder.append(" " + ".disable".toLowerCase(Locale.ENGLISH));
        }
        return builder.toString();
    }

    @Override
    public void parse(String txt) {
        String[] tokens = txt.split(",")[0].split("\\.");
        
        // A missing flag sets its value false but keeps any presence mark from a setter or earlier
        // parse.
        if (ResponseParser.hasKey(tokens, "enable")) {
            this.presence.put("enable", true);
            this.enable = true;
        } else {
            this.enable = false;
        }
        if (ResponseParser.hasKey(tokens, "disable")) {
            this.presence.put("disable", true);
            this.disable = true;
        } else {
            this.disable = false;
        }
    }
}
