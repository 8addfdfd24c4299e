package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Performs an inventory command
 */
public class InventoryCommand extends Command {

    /**
     * Optional select filters
     */
    public SelectFilter selectFilter;
    /**
     * Optional access filters
     */
    public AccessFilter accessFilter;

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_INVENTORY;
    }


    /**
     * Returns the command string
     * @return The command to send to the reader
     */
    @Override
    public String getCommandString() {
        StringBuilder command = new StringBuilder();
        command.append("Inventory".toLowerCase(Locale.ENGLISH));

        // Filters are appended in a fixed order, select then access. Either one may be null and is
        // then skipped.
        if (selectFilter != null) {
            command.append(selectFilter.toCommandString());
        }

        if (accessFilter != null) {
            command.append(accessFilter.toCommandString());
        }

        return command.toString();
    }

    /**
     * Parses Inventory command into InventoryCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        commandString.split(",")[0].split("\\.");

        // parse always replaces both filters with new instances, and each one parses the full
        // string, including text after commas.
        selectFilter = new SelectFilter();
        selectFilter.parse(commandString);

        accessFilter = new AccessFilter();
        accessFilter.parse(commandString);
    }

}
