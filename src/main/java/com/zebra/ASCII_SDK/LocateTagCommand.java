/*
 * Builds and parses the locate-tag command, which has an optional version number and two optional
 * byte arrays written as hex. Presence flags decide what getCommandString writes, in the order
 * version, epc, epm. parse fills the fields and flags from the text before the first comma,
 * decoding the arrays with the same Hex form used to encode them.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * LocateTag command
 */
public class LocateTagCommand extends Command {

    private short version;
    private byte[] epc;
    private byte[] epm;

    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.NON_CONFIG;
    }

    public LocateTagCommand()
    {
        // Each key must be seeded, because getCommandString unboxes the flag lookups.
        flags.put("version", false);
        flags.put("epc", false);
        flags.put("epm", false);
    }


    /**
     * Set a value for epc
     */
    public void setEpc(byte[] epc) {
        flags.put("epc", true);
        // The array reference is stored as given and is read only when getCommandString encodes
        // it.
        this.epc = epc;
    }

    /**
     * Set a value for epm
     */
    public void setEpm(byte[] epm) {
        flags.put("epm", true);
        this.epm = epm;
    }


    /**
     * Returns the command string
     * @return The command to send to the reader
     */
    @Override
    public String getCommandString() {
        StringBuilder command = new StringBuilder();
        command.append("LocateTag".toLowerCase(Locale.ENGLISH));

        // Only parse marks the version flag, so the version appears only after a parsed line
        // carried it.
        if (flags.get("version")) {
            command.append(" " + ".version".toLowerCase(Locale.ENGLISH) + " ");
            command.append(version);
        }

        if (flags.get("epc")) {
            command.append(" " + ".epc".toLowerCase(Locale.ENGLISH) + " ");
            // The hex encoding matches the decodeHexBytes call in parse, so output written here
            // can be read back.
            command.append(ResponseParser.encodeHexBytes(epc, "byteArray", "Hex"));
        }

        if (flags.get("epm")) {
            command.append(" " + ".epm".toLowerCase(Locale.ENGLISH) + " ");
            command.append(ResponseParser.encodeHexBytes(epm, "byteArray", "Hex"));
        }

        
        return command.toString();
    }

    /**
     * Parses LocateTag command into LocateTagCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        commandString = commandString.split(",")[0];
        // Splitting on dots leaves each argument as a key followed by its value. For example,
        // "locatetag .epc 0A0B" gives "locatetag " and "epc 0A0B".
        String[] args = commandString.split("\\.");

        String value = ResponseParser.findValue(args, "version");
        if (!ResponseParser.isBlank(value)) {
            version = (Short) ResponseParser.convertValue(value, "short", "");
            flags.put("version", true);
        }

        value = ResponseParser.findValue(args, "epc");
        if (!ResponseParser.isBlank(value)) {
            // A blank value leaves the array and its flag as they were.
            epc = (byte[]) ResponseParser.decodeHexBytes(value, "byteArray", "Hex");
            flags.put("epc", true);
        }

        value = ResponseParser.findValue(args, "epm");
        if (!ResponseParser.isBlank(value)) {
            epm = (byte[]) ResponseParser.decodeHexBytes(value, "byteArray", "Hex");
            flags.put("epm", true);
        }


    }

}
