/*
 * Builds the bare reset command for the ASCII command set: encode returns only the lowercased
 * command name with no parameters, and getType reports it as a non-configuration command. parse
 * stores nothing, so an instance carries no state.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ResetCommand extends Command {

    private Map<String, Boolean> presence = new HashMap<>();


    public ResetCommand() { }

    @Override
    public COMMAND_TYPE getType() {
        return COMMAND_TYPE.NON_CONFIG;
    }

    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        // Lowercasing with Locale.ENGLISH keeps the output independent of the default locale, for
        // example a Turkish locale's dotless i.
        sb.append("Reset".toLowerCase(Locale.ENGLISH));

        return sb.toString();
    }

    @Override
    public void parse(String aseciiString) {
        /* make necessary splits to parse and save fetch corresponding elements
         *  to update the object */
        String head = aseciiString.split(",")[0];
        String[] keyarray = head.split("\\.");

    }
}
