/*
 * Builds a database event notification from comma-separated "Key: value" fields, setting the event
 * text and the used and remaining entry counts from whichever keys are present.
 */
package com.zebra.ASCII_SDK;

public class DatabaseEventNotification extends NotificationMessage {
    public String databaseEvent;
    public int entriesUsed;
    public int entriesRemaining;

    public static DatabaseEventNotification parse(String txt) {
        String[] tokens = txt.split(",", -1);
        DatabaseEventNotification output = new DatabaseEventNotification();

        // Keys are matched case-sensitively against the start of each field exactly as split, so a
        // field must begin with "Database Event" with no leading space to be found.
        String value = ResponseParser.findColonValue(tokens, "Database Event");
        if(!ResponseParser.isBlank(value)) {
            output.databaseEvent = value;
        }
        value = ResponseParser.findColonValue(tokens, "Entries Used");
        if(!ResponseParser.isBlank(value)) {
            output.entriesUsed = (int)ResponseParser.convertValue(value, "int", "");
        }
        value = ResponseParser.findColonValue(tokens, "Entries Remaining");
        if(!ResponseParser.isBlank(value)) {
            output.entriesRemaining = (int)ResponseParser.convertValue(value, "int", "");
        }
        return output;
    }

}
