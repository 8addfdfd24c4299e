package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * ChangeConfig command
 */
public class ChangeConfigCommand extends Command {

    private ENUM_CHANGE_CONFIG_MODE mode;

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        // Reported as NON_CONFIG rather than having a command type of its own.
        return COMMAND_TYPE.NON_CONFIG;
    }

    public ChangeConfigCommand()
    {
        flags.put("Mode", false);
    }


    /**
     * Set a value for Mode
     */
    public void setMode(ENUM_CHANGE_CONFIG_MODE mode) {
        flags.put("Mode", true);
        this.mode = mode;
    }


    /**
     * Returns the command string
     * @return The command to send to the reader
     */
    @Override
    public String getCommandString() {
        StringBuilder command = new StringBuilder();
        command.append("ChangeConfig".toLowerCase(Locale.ENGLISH));

        // Written as key then enum value, e.g. "changeconfig .mode <value>".
        if (flags.get("Mode")) {
            command.append(" " + ".Mode".toLowerCase(Locale.ENGLISH) + " ");
            command.append(mode.getEnumValue());
        }

        
        return command.toString();
    }

    /**
     * Parses ChangeConfig command into ChangeConfigCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        // Anything after the first comma is ignored.
        commandString = commandString.split(",")[0];
        String[] args = commandString.split("\\.");

        String value = ResponseParser.findValue(args, "Mode");
        // A missing or blank Mode leaves both mode and its flag unchanged.
        if (!ResponseParser.isBlank(value)) {
            mode = ENUM_CHANGE_CONFIG_MODE.getEnum(value);
            flags.put("Mode", true);
        }


    }

}
