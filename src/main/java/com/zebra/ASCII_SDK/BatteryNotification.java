/*
 * Builds a battery notification from comma-separated "Key: value" fields: cause text, a decimal
 * level, and a charging flag that is false when its key is absent.
 */
package com.zebra.ASCII_SDK;

public class BatteryNotification extends NotificationMessage {
    public String cause;
    public int level;
    public boolean charging;

    public static BatteryNotification parse(String txt) {
        String[] tokens = txt.split(",", -1);
        BatteryNotification output = new BatteryNotification();

        String value = ResponseParser.findColonValue(tokens, "Cause");
        if(!ResponseParser.isBlank(value)) {
            output.cause = value;
        }
        value = ResponseParser.findColonValue(tokens, "Level");
        if(!ResponseParser.isBlank(value)) {
            output.level = (int)ResponseParser.convertValue(value, "int", "");
        }
        // hasKey ignores case but findColonValue does not, so a field that matches only in
        // lowercase gives a null value, which the boolean conversion turns into false.
        if (ResponseParser.hasKey(tokens, "Charging")) {
            output.charging = (boolean)ResponseParser.convertValue(ResponseParser.findColonValue(tokens, "Charging"), "boolean", "");
        } else {
            output.charging = false;
        }
        return output;
    }
}
