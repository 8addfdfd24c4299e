/*
 * Extracts the TriggerValue field from a comma-separated "Key: value" line and maps its text
 * through ENUM_TRIGGER_ID.getEnum; the value is left null when absent or blank.
 */
package com.zebra.ASCII_SDK;

public class TriggerNotification extends NotificationMessage {
    public ENUM_TRIGGER_ID triggerValue;

    public static TriggerNotification parse(String txt) {
        String[] tokens = txt.split(",", -1);
        TriggerNotification output = new TriggerNotification();

        String value = ResponseParser.findColonValue(tokens, "TriggerValue");
        if(!ResponseParser.isBlank(value)) {
            output.triggerValue = ENUM_TRIGGER_ID.getEnum(value);
        }
        return output;
    }

}
