/*
 * Reads the decimal Repeat count from a comma-separated "Key: value" line into a new notification,
 * leaving zero when the key is absent or blank.
 */
package com.zebra.ASCII_SDK;

public class RepeatNotification extends NotificationMessage {
    public int repeat;

    public static RepeatNotification parse(String txt) {
        String[] tokens = txt.split(",", -1);
        RepeatNotification output = new RepeatNotification();

        String value = ResponseParser.findColonValue(tokens, "Repeat");
        if(!ResponseParser.isBlank(value)) {
            output.repeat = (int)ResponseParser.convertValue(value, "int", "");
        }
        return output;
    }
}
