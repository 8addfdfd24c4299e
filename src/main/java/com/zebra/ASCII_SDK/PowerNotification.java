/*
 * Parses a power notification line of comma-separated "Key: value" fields into cause text plus
 * voltage, current and power readings. Each is left unset when its key is missing or blank.
 */
package com.zebra.ASCII_SDK;

public class PowerNotification extends NotificationMessage {
    public String cause;
    public float voltage;
    public float current;
    public float power;

    public static PowerNotification parse(String txt) {
        String[] tokens = txt.split(",", -1);
        PowerNotification output = new PowerNotification();

        String value = ResponseParser.findColonValue(tokens, "Cause");
        if(!ResponseParser.isBlank(value)) {
            output.cause = value;
        }
        value = ResponseParser.findColonValue(tokens, "Voltage");
        if(!ResponseParser.isBlank(value)) {
            // Float.parseFloat accepts decimal text such as "3.7" or "1e3"; any other text throws
            // NumberFormatException out of parse.
            output.voltage = (float)ResponseParser.convertValue(value, "float", "");
        }
        value = ResponseParser.findColonValue(tokens, "Current");
        if(!ResponseParser.isBlank(value)) {
            output.current = (float)ResponseParser.convertValue(value, "float", "");
        }
        value = ResponseParser.findColonValue(tokens, "Power");
        if(!ResponseParser.isBlank(value)) {
            output.power = (float)ResponseParser.convertValue(value, "float", "");
        }
        return output;
    }
}
