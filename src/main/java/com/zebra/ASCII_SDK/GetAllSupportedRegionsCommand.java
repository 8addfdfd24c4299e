package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * GetAllSupportedRegions command
 */
public class GetAllSupportedRegionsCommand extends Command {

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.NON_CONFIG;
    }

    /**
     * Takes no arguments. The command string is always "getallsupportedregions".
     */
    public GetAllSupportedRegionsCommand()
    {
    }




    /**
     * Returns the command string
     * @return The command to send to the reader
     */
    @Override
    public String getCommandString() {
        StringBuilder command = new StringBuilder();
        command.append("GetAllSupportedRegions".toLowerCase(Locale.ENGLISH));

        
        return command.toString();
    }

    /**
     * Parses GetAllSupportedRegions command into GetAllSupportedRegionsCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        // Nothing is read from the parsed string, and any arguments in it are ignored.
        commandString = commandString.split(",")[0];
        String[] args = commandString.split("\\.");

    }

}
