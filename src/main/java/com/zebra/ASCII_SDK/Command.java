package com.zebra.ASCII_SDK;

/**
 * Base of every command sent to the reader. A command reports its type, turns itself into the
 * ASCII command line and reads its values back from such a line. The commands of this package
 * name these steps in three ways (getCommandType/getType, getCommandString/toCommandString/encode):
 * each command overrides one name of each step and the others hand on to it.
 */
public abstract class Command {

    public COMMAND_TYPE getCommandType() {
        return getType();
    }

    public COMMAND_TYPE getType() {
        return getCommandType();
    }

    public String getCommandString() {
        return toCommandString();
    }

    public String toCommandString() {
        return encode();
    }

    public String encode() {
        return getCommandString();
    }

    /**
     * Reads the command's values from an ASCII command line.
     */
    public abstract void parse(String commandString);
}
