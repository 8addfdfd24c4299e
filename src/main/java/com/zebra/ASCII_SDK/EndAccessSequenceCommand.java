package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * EndAccessSequence command
 */
public class EndAccessSequenceCommand extends Command {

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.NON_CONFIG;
    }

    /**
     * Takes no arguments, so the command string is always just "endaccesssequence".
     */
    public EndAccessSequenceCommand()
    {
    }




    /**
     * Returns the command string
     * @return The command to send to the reader
     */
    @Override
    public String getCommandString() {
        StringBuilder command = new StringBuilder();
        command.append("EndAccessSequence".toLowerCase(Locale.ENGLISH));

        
        return command.toString();
    }

    /**
     * Parses EndAccessSequence command into EndAccessSequenceCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        // No arguments are read from the parsed string, and nothing in this object changes.
        commandString = commandString.split(",")[0];
        String[] args = commandString.split("\\.");

    }

}
