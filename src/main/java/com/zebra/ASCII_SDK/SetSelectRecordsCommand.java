/*
 * Carries an array of SelectRecord entries for the set-select-records command. encode writes the
 * lowercased command name, then each non-null record's text prefixed by ' .'. parse splits the
 * input at each SelectRecord key and has a fresh SelectRecord parse each piece.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetSelectRecordsCommand extends Command {

    /**
     * Public; a null array encodes as just the command name, and null slots are skipped.
     */
    public SelectRecord[] selectRecords;
    private Map<String,Boolean> presence = new HashMap<>();


    public SetSelectRecordsCommand() { }

    @Override
    public COMMAND_TYPE getType() {
        return COMMAND_TYPE.COMMAND_SETSELECTRECORDS;
    }

    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetSelectRecords".toLowerCase(Locale.ENGLISH));

        // Example: records whose texts are A and B give 'setselectrecords .A .B'.
        int length = selectRecords == null ? 0 : selectRecords.length;
        for (int i = 0; i < length; i++) {
            if (null != selectRecords[i]) {
                sb.append(" ." + selectRecords[i].toAsciiString());
            }
        }
        return sb.toString();
    }

    @Override
    public void parse(String asciiString) {
        /* make necessary splits to parse and save fetch corresponding elements
         *  to update the object */
        String[] parts = asciiString.split(",");
        String head = parts[0];
        String[] keyarray = head.split("\\.");

        // the first element precedes the first record and is skipped
        String[] startElementArray = ResponseParser.splitByKey(asciiString, "\\.SelectRecord");
        // Three pieces from the split, for example, yield two records; if the key never occurs,
        // the previous array is kept unchanged.
        if (startElementArray != null && startElementArray.length > 1) {
            this.selectRecords = new SelectRecord[startElementArray.length - 1];
            for (int i = 1; i < startElementArray.length; i++) {
                this.selectRecords[i - 1] = new SelectRecord();
                this.selectRecords[i - 1].parse(startElementArray[i]);
            }
        }
    }

}
