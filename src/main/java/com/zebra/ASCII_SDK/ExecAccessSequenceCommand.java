/*
 * Builds and parses the command that runs an access sequence, with an optional select filter, two
 * select switches and a criteria index. Setters or parse mark entries in a presence map.
 * getCommandString appends the filter when it is non-null, then each switch whose flag is marked
 * and whose value is true, then the index when it is marked. parse splits the text before the
 * first comma for its own keys, while the filter parses the whole line.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * ExecAccessSequence command
 */
public class ExecAccessSequenceCommand extends Command {

    /**
     * The filter is public and null by default; while null, no filter text is written.
     */
    public SelectFilter selectFilter;

    private boolean doSelect;
    private boolean noSelect;
    private short criteriaIndex;

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.NON_CONFIG;
    }

    public ExecAccessSequenceCommand()
    {
        flags.put("DoSelect", false);
        flags.put("NoSelect", false);
        flags.put("CriteriaIndex", false);
    }


    /**
     * Set a value for DoSelect
     */
    public void setDoSelect(boolean doSelect) {
        flags.put("DoSelect", true);
        // setDoSelect(false) marks the flag, yet nothing is written, because the switch also needs
        // a true value.
        this.doSelect = doSelect;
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
        command.append("ExecAccessSequence".toLowerCase(Locale.ENGLISH));

        if (selectFilter != null) {
            command.append(selectFilter.toCommandString());
        }

        if (flags.get("DoSelect") && doSelect == true) {
            command.append(" " + ".DoSelect".toLowerCase(Locale.ENGLISH));
        }

        // Only parse marks the NoSelect flag, so this switch is written only after a parsed line
        // contained it.
        if (flags.get("NoSelect") && noSelect == true) {
            command.append(" " + ".NoSelect".toLowerCase(Locale.ENGLISH));
        }

        if (flags.get("CriteriaIndex")) {
            command.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            command.append(criteriaIndex);
        }

        
        return command.toString();
    }

    /**
     * Parses ExecAccessSequence command into ExecAccessSequenceCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        String[] args = commandString.split(",")[0].split("\\.");

        // parse always installs a new filter, so a later getCommandString includes its output even
        // when the parsed line had none.
        selectFilter = new SelectFilter();
        selectFilter.parse(commandString);

        // DoSelect
        if (ResponseParser.hasKey(args, "DoSelect")) {
            flags.put("DoSelect", true);
            doSelect = true;
        }
        else {
            doSelect = false;
        }

        // NoSelect
        if (ResponseParser.hasKey(args, "NoSelect")) {
            flags.put("NoSelect", true);
            noSelect = true;
        }
        else {
            // Absence clears the value but keeps the flag, and the switch is omitted either way.
            noSelect = false;
        }

        String value = ResponseParser.findValue(args, "CriteriaIndex");
        if (!ResponseParser.isBlank(value)) {
            // The cast throws ClassCastException if convertValue returns something other than a
            // Short. A blank value leaves the index and its flag as they were.
            criteriaIndex = (Short) ResponseParser.convertValue(value, "short", "");
            flags.put("CriteriaIndex", true);
        }


    }

}
