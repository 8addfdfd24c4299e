package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * GetRegion command
 */
public class GetRegionCommand extends Command {

    private String region;

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.NON_CONFIG;
    }

    public GetRegionCommand()
    {
        // Seeded so that getCommandString can unbox the flag without a null check.
        flags.put("region", false);
    }


    /**
     * Set a value for region
     */
    public void setRegion(String region) {
        flags.put("region", true);
        this.region = region;
    }


    /**
     * Returns the command string
     * @return The command to send to the reader
     */
    @Override
    public String getCommandString() {
        StringBuilder command = new StringBuilder();
        command.append("GetRegion".toLowerCase(Locale.ENGLISH));

        if (flags.get("region")) {
            command.append(" " + ".region".toLowerCase(Locale.ENGLISH) + " ");
            // The region text is appended as given. A null region set through setRegion would be
            // written as "null".
            command.append(region);
        }

        
        return command.toString();
    }

    /**
     * Parses GetRegion command into GetRegionCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        commandString = commandString.split(",")[0];
        // Only text before the first comma is searched, split into pieces on '.'.
        String[] args = commandString.split("\\.");

        String value = ResponseParser.findValue(args, "region");
        // A blank or absent region leaves the previous value and its flag unchanged.
        if (!ResponseParser.isBlank(value)) {
            region = value;
            flags.put("region", true);
        }


    }

}
