/*
 * Builds and reads the reader's text command for a block permalock operation. Callers either set
 * fields through the setters and then call getCommandString, or pass a received line to parse,
 * which fills the same fields. Each optional parameter has an entry in a shared presence map. A
 * setter or a successful parse marks the entry, and only marked parameters are written, in a fixed
 * order after the command word and any non-null filters.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * BlockPermaLock command
 */
public class BlockPermaLockCommand extends Command {

    public SelectFilter selectFilter;
    public AccessFilter accessFilter;

    private long password;
    private boolean doLock;
    private ENUM_MEMORY_BANK bank;
    private short blockPtr;
    private short blockRange;
    private byte[] blockMask;
    private short criteriaIndex;

    /**
     * The map is keyed by parameter name. getCommandString unboxes each lookup, so every key it
     * reads must already be present, or the unboxing throws NullPointerException.
     */
    private Map<String, Boolean> flags = new HashMap<String, Boolean>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_BLOCKPERMALOCK;
    }

    public BlockPermaLockCommand()
    {
        // Each key starts false so that an unset parameter is left out of the command instead of
        // being written with its default of zero or null.
        flags.put("Password", false);
        flags.put("DoLock", false);
        flags.put("Bank", false);
        flags.put("BlockPtr", false);
        flags.put("BlockRange", false);
        flags.put("BlockMask", false);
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
     * Set a value for DoLock
     */
    public void setDoLock(boolean doLock) {
        // setDoLock(false) still marks the flag, but no switch is written, because
        // getCommandString also requires the value to be true.
        flags.put("DoLock", true);
        this.doLock = doLock;
    }

    /**
     * Set a value for Bank
     */
    public void setBank(ENUM_MEMORY_BANK bank) {
        flags.put("Bank", true);
        this.bank = bank;
    }

    /**
     * Set a value for BlockPtr
     */
    public void setBlockPtr(short blockPtr) {
        flags.put("BlockPtr", true);
        this.blockPtr = blockPtr;
    }

    /**
     * Set a value for BlockRange
     */
    public void setBlockRange(short blockRange) {
        flags.put("BlockRange", true);
        this.blockRange = blockRange;
    }

    /**
     * Set a value for BlockMask
     */
    public void setBlockMask(byte[] blockMask) {
        flags.put("BlockMask", true);
        this.blockMask = blockMask;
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
        command.append("BlockPermaLock".toLowerCase(Locale.ENGLISH));

        // Nothing is inserted between the command word and the filter text, so any separator must
        // come from the filter's own string.
        if (selectFilter != null) {
            command.append(selectFilter.toCommandString());
        }

        if (accessFilter != null) {
            command.append(accessFilter.toCommandString());
        }

        if (flags.get("Password")) {
            command.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
            // The password is written as uppercase hex with at least two digits: 5 becomes 05 and
            // 0x1A2B3C4D becomes 1A2B3C4D. parse reads it back with the Hex conversion.
            command.append(String.format("%02X",password));
        }

        if (flags.get("DoLock") && doLock == true) {
            command.append(" " + ".DoLock".toLowerCase(Locale.ENGLISH));
        }

        if (flags.get("Bank")) {
            command.append(" " + ".Bank".toLowerCase(Locale.ENGLISH) + " ");
            command.append(bank.getEnumValue());
        }

        if (flags.get("BlockPtr")) {
            command.append(" " + ".BlockPtr".toLowerCase(Locale.ENGLISH) + " ");
            command.append(blockPtr);
        }

        if (flags.get("BlockRange")) {
            command.append(" " + ".BlockRange".toLowerCase(Locale.ENGLISH) + " ");
            command.append(blockRange);
        }

        if (flags.get("BlockMask")) {
            command.append(" " + ".BlockMask".toLowerCase(Locale.ENGLISH) + " ");
            command.append(ResponseParser.encodeHexBytes(blockMask, "byteArray", "Hex"));
        }

        if (flags.get("CriteriaIndex")) {
            command.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            command.append(criteriaIndex);
        }

        
        return command.toString();
    }

    /**
     * Parses BlockPermaLock command into BlockPermaLockCommand values
     * @param commandString The string to parse
     */
    @Override
    public void parse(String commandString) {
        // Only the text before the first comma is split on dots. For example, "blockpermalock
        // .blockptr 0 .dolock,x" gives "blockpermalock ", "blockptr 0 " and "dolock". The filters
        // below still receive the whole line.
        String[] args = commandString.split(",")[0].split("\\.");

        // Every parse installs new filter objects, so getCommandString appends their output
        // afterwards even if the parsed line had no filter.
        selectFilter = new SelectFilter();
        selectFilter.parse(commandString);

        accessFilter = new AccessFilter();
        accessFilter.parse(commandString);

        String value = ResponseParser.findValue(args, "Password");
        // A missing or blank value leaves both the field and its flag unchanged, so earlier values
        // survive. The cast throws ClassCastException if convertValue returns anything other than
        // a Long.
        if (!ResponseParser.isBlank(value)) {
            password = (Long) ResponseParser.convertValue(value, "long", "Hex");
            flags.put("Password", true);
        }

        // DoLock
        if (ResponseParser.hasKey(args, "DoLock")) {
            flags.put("DoLock", true);
            doLock = true;
        }
        else {
            // Absence clears only the value, not the flag, and that is enough to omit the switch.
            doLock = false;
        }

        value = ResponseParser.findValue(args, "Bank");
        if (!ResponseParser.isBlank(value)) {
            bank = ENUM_MEMORY_BANK.getEnum(value);
            flags.put("Bank", true);
        }

        value = ResponseParser.findValue(args, "BlockPtr");
        if (!ResponseParser.isBlank(value)) {
            blockPtr = (Short) ResponseParser.convertValue(value, "short", "");
            flags.put("BlockPtr", true);
        }

        value = ResponseParser.findValue(args, "BlockRange");
        if (!ResponseParser.isBlank(value)) {
            blockRange = (Short) ResponseParser.convertValue(value, "short", "");
            flags.put("BlockRange", true);
        }

        value = ResponseParser.findValue(args, "BlockMask");
        if (!ResponseParser.isBlank(value)) {
            blockMask = (byte[]) ResponseParser.decodeHexBytes(value, "byteArray", "Hex");
            flags.put("BlockMask", true);
        }

        value = ResponseParser.findValue(args, "CriteriaIndex");
        if (!ResponseParser.isBlank(value)) {
            criteriaIndex = (Short) ResponseParser.convertValue(value, "short", "");
            flags.put("CriteriaIndex", true);
        }


    }

}
