/*
 * Builds and parses the reader's connect command, which has two bare switches and an optional
 * password. getCommandString writes each switch only when its flag is marked and its value is
 * true, and writes the password as given when its flag is marked. parse marks the flags from the
 * keys it finds in the text before the first comma.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Connect command
 */
public class ConnectCommand extends Command {

    private boolean override;
    private boolean disableLowPower;
    private String password;

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_CONNECT;
    }

    public ConnectCommand()
    {
        flags.put("override", false);
        flags.put("disableLowPower", false);
        flags.put("password", false);
    }

    /**
     * Set a value for password
     */
    public void setPassword(String password) {
        // The password is appended as given with no encoding, so a null password is written as the
        // text null.
        flags.put("password", true);
        this.password = password;
    }


    /**
     * Returns the command string
     * @return The command to send to the reader
     */
    @Override
    public String getCommandString() {
        StringBuilder command = new StringBuilder();
        command.append("Connect".toLowerCase(Locale.ENGLISH));

        // Only parse marks the override and disableLowPower flags, so these switches are written
        // only after a parsed line contained them.
        if (flags.get("override") && override == true) {
            command.append(" " + ".override".toLowerCase(Locale.ENGLISH));
        }

        if (flags.get("disableLowPower") && disableLowPower == true) {
            command.append(" " + ".disableLowPower".toLowerCase(Locale.ENGLISH));
        }

        if (flags.get("password")) {
            command.append(" " + ".password".toLowerCase(Locale.ENGLISH) + " ");
            command.append(password);
        }

        
        return command.toString();
    }

    /**
     * Parses Connect command into ConnectCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        commandString = commandString.split(",")[0];
        String[] args = commandString.split("\\.");

        // override
        if (ResponseParser.hasKey(args, "override")) {
            flags.put("override", true);
            override = true;
        }
        else {
            // Absence clears the value but leaves the flag, and that is enough to omit the switch,
            // since both must be true.
            override = false;
        }

        // disableLowPower
        if (ResponseParser.hasKey(args, "disableLowPower")) {
            flags.put("disableLowPower", true);
            disableLowPower = true;
        }
        else {
            disableLowPower = false;
        }

        String value = ResponseParser.findValue(args, "password");
        if (!ResponseParser.isBlank(value)) {
            // The password is kept as the raw text found, with no hex conversion.
            password = value;
            flags.put("password", true);
        }


    }

}
