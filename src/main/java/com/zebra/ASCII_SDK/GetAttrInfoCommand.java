package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * GetAttrInfo command
 */
public class GetAttrInfoCommand extends Command {

    private int attnum;

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_GETATTRINFO;
    }

    public GetAttrInfoCommand()
    {
        // Seeded so that flags.get("attnum") never returns null and cannot throw when unboxed in
        // getCommandString.
        flags.put("attnum", false);
    }


    /**
     * Set a value for attnum
     */
    public void setAttnum(int attnum) {
        flags.put("attnum", true);
        this.attnum = attnum;
    }


    /**
     * Returns the command string
     * @return The command to send to the reader
     */
    @Override
    public String getCommandString() {
        StringBuilder command = new StringBuilder();
        command.append("GetAttrInfo".toLowerCase(Locale.ENGLISH));

        if (flags.get("attnum")) {
            command.append(" " + ".attnum".toLowerCase(Locale.ENGLISH) + " ");
            // Written in decimal, e.g. attnum 12 gives "getattrinfo .attnum 12".
            command.append(attnum);
        }

        
        return command.toString();
    }

    /**
     * Parses GetAttrInfo command into GetAttrInfoCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        commandString = commandString.split(",")[0];
        String[] args = commandString.split("\\.");

        String value = ResponseParser.findValue(args, "attnum");
        if (!ResponseParser.isBlank(value)) {
            // Read without the "Hex" format, matching the plain decimal written by
            // getCommandString. A blank value leaves attnum unchanged.
            attnum = (Integer) ResponseParser.convertValue(value, "int", "");
            flags.put("attnum", true);
        }


    }

}
