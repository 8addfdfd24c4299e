/*
 * Carries a list of access filter records for the set-access-criteria command and converts it to
 * and from its ASCII text. encode writes the lowercased command name, then each non-null record's
 * own text. parse rebuilds the record array by cutting the input at every AccessFilterRecord key
 * and handing each piece to AccessFilterRecord.parse.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetAccessCriteriaCommand  extends Command {

    /**
     * Public and may be null or hold null slots; encode treats a null array as empty and skips
     * null entries.
     */
    public AccessFilterRecord[] records;
    private Map<String,Boolean> presence = new HashMap<>();


    public SetAccessCriteriaCommand() { }

    @Override
    public COMMAND_TYPE getType() {
        return COMMAND_TYPE.COMMAND_SETACCESSCRITERIA;
    }

    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetAccessCriteria".toLowerCase(Locale.ENGLISH));

        // Example: two records give 'setaccesscriteria .<first> .<second>', each record's text
        // preceded by a space and a dot.
        int length = records == null ? 0 : records.length;
        for (int i = 0; i < length; i++) {
            if (null != records[i]) {
                sb.append(" ." + records[i].toAsciiString());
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
        String[] startElementArray = ResponseParser.splitByKey(asciiString, "\\.AccessFilterRecord");
        // With two records the split yields three pieces, so an array of two is built; with none,
        // records keeps whatever it held before.
        if (startElementArray != null && startElementArray.length > 1) {
            this.records = new AccessFilterRecord[startElementArray.length - 1];
            for (int i = 1; i < startElementArray.length; i++) {
                this.records[i - 1] = new AccessFilterRecord();
                this.records[i - 1].parse(startElementArray[i]);
            }
        }
    }
}
