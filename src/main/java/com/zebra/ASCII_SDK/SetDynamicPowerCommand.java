/*
 * Represents the set-dynamic-power command through two boolean flags, Enable and Disable, each
 * written as a bare key. A flag reaches encode's output only when it has been marked present, by
 * its setter or by parse, and its value is true, so setEnable(false) produces just
 * 'setdynamicpower'.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetDynamicPowerCommand  extends Command {

    private boolean             enable;
    private boolean             disable;
    /**
     * Seeded with both keys in the constructor because encode unboxes presence.get directly.
     */
    private Map<String,Boolean> presence = new HashMap<>();

    public SetDynamicPowerCommand() {
        presence.put("Enable", false);
        presence.put("Disable", false);
    }

    @Override
    public COMMAND_TYPE getType() {
        return COMMAND_TYPE.COMMAND_SETDYNAMICPOWER;
    }

    public boolean getEnable() {
        return enable;
    }
    public void setEnable(boolean enable) {
        presence.put("Enable", true);
        this.enable = enable;
    }

    public boolean getDisable() {
        return disable;
    }
    public void setDisable(boolean disable) {
        presence.put("Disable", true);
        this.disable = disable;
    }

    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetDynamicPower".toLowerCase(Locale.ENGLISH));
        if  (presence.get("Enable") && enable) {
            sb.append(" " + ".Enable".toLowerCase(Locale.ENGLISH));
        }
        if  (presence.get("Disable") && disable) {
            sb.append(" " + ".Disable".toLowerCase(Locale.ENGLISH));
        }

        return sb.toString();
    }

    @Override
    public void parse(String asciiString) {
        /* make necessary splits to parse and save fetch corresponding elements
         *  to update the object */
        String[] keyarray = asciiString.split(",")[0].split("\\.");

        // A flag is set to true when its key appears among the dot-separated tokens of the header
        // and to false otherwise; its presence mark is only ever raised here, never cleared.
        if (ResponseParser.hasKey(keyarray, "Enable")) {
            presence.put("Enable", true);
            this.enable = true;
        } else {
            this.enable = false;
        }

        if (ResponseParser.hasKey(keyarray, "Disable")) {
            presence.put("Disable", true);
            this.disable = true;
        } else {
            this.disable = false;
        }
    }
}
