package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * GetTags command
 */
public class GetTagsCommand extends Command {

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_GETTAGS;
    }

    /**
     * Takes no arguments. The command string is always "gettags".
     */
    public GetTagsCommand()
    {
    }




    /**
     * Returns the command string
     * @return The command to send to the reader
     */
    @Override
    public String getCommandString() {
        StringBuilder command = new StringBuilder();
        command.append("GetTags".toLowerCase(Locale.ENGLISH));

        
        return command.toString();
    }

    /**
     * Parses GetTags command into GetTagsCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        // Nothing is read from the parsed string, and any arguments in it are ignored.
        commandString = commandString.split(",")[0];
        String[] args = commandString.split("\\.");

    }

}
