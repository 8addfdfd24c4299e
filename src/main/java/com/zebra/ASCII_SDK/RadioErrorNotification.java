/*
 * Extracts the radio error text and its decimal error number from a comma-separated line of "Key:
 * value" fields; absent keys leave null and zero.
 */
package com.zebra.ASCII_SDK;

public class RadioErrorNotification extends NotificationMessage {
    public String radioError;
    public int errorNumber;

    public static RadioErrorNotification parse(String txt) {
        String[] tokens = txt.split(",", -1);
        RadioErrorNotification output = new RadioErrorNotification();

        String value = ResponseParser.findColonValue(tokens, "Radio Error");
        if(!ResponseParser.isBlank(value)) {
            output.radioError = value;
        }
        value = ResponseParser.findColonValue(tokens, "Error Number");
        if(!ResponseParser.isBlank(value)) {
            // A non-numeric error number throws NumberFormatException rather than leaving zero.
            output.errorNumber = (int)ResponseParser.convertValue(value, "int", "");
        }
        return output;
    }
}
