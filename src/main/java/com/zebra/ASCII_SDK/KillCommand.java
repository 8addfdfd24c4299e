/*
 * Builds and parses the tag kill command: optional select and access filters, followed by an
 * optional password and criteria index. Setters or parse mark each parameter in a presence map,
 * and getCommandString writes only the marked ones, after the filters. parse splits the text
 * before the first comma for its own keys, while both filters parse the whole line.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Kill command
 */
public class KillCommand extends Command {

    public SelectFilter selectFilter;
    public AccessFilter accessFilter;

    /**
     * The password is held as a number so that getCommandString can format it as hex.
     */
    private long password;
    private short criteriaIndex;

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_KILL;
    }

    public KillCommand()
    {
        flags.put("Password", false);
        flags.put("CriteriaIndex", false);
    }


    /**
     * Set a value for Password
     */
    public void setPassword(long password) {
        flags.put("Password", true);
        this.password = password;
    }

    /**
     * Set a value for CriteriaIndex
     */
    public void setCriteriaIndex(short criteriaIndex) {
        flags.put("CriteriaIndex", true);
        this.criteriaIndex = criteriaIndex;
    }


    /**
     * Returns the command string
     * @return The command to send to the reader
     */
    @Override
    public String getCommandString() {
        StringBuilder command = new StringBuilder();
        command.append("Kill".toLowerCase(Locale.ENGLISH));

        if (selectFilter != null) {
            command.append(selectFilter.toCommandString());
        }

        // No separator is added here, so any spacing must come from the filter's own string.
        if (accessFilter != null) {
            command.append(accessFilter.toCommandString());
        }

        if (flags.get("Password")) {
            command.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
            // The value is written as uppercase hex with at least two digits: 0 gives 00 and
            // 0xABCD gives ABCD. parse reads it back with the Hex conversion.
            command.append(String.format("%02X",password));
        }

        if (flags.get("CriteriaIndex")) {
            command.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            command.append(criteriaIndex);
        }

        
        return command.toString();
    }

    /**
     * Parses Kill command into KillCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        String[] args = commandString.split(",")[0].split("\\.");

        // Every parse replaces both filters with new objects, so both are emitted afterwards.
        selectFilter = new SelectFilter();
        selectFilter.parse(commandString);

        accessFilter = new AccessFilter();
        accessFilter.parse(commandString);

        String value = ResponseParser.findValue(args, "Password");
        // A blank or missing value leaves the field and its flag untouched, keeping anything set
        // earlier.
        if (!ResponseParser.isBlank(value)) {
            password = (Long) ResponseParser.convertValue(value, "long", "Hex");
            flags.put("Password", true);
        }

        value = ResponseParser.findValue(args, "CriteriaIndex");
        if (!ResponseParser.isBlank(value)) {
            criteriaIndex = (Short) ResponseParser.convertValue(value, "short", "");
            flags.put("CriteriaIndex", true);
        }


    }

}
