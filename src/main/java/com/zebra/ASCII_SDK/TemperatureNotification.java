/*
 * Parses a temperature notification from comma-separated "Key: value" fields into cause text and
 * two decimal integer temperatures. Each field stays at its default when its key is absent or
 * blank.
 */
package com.zebra.ASCII_SDK;

public class TemperatureNotification extends NotificationMessage {
    public String cause;
    public int stm32Temp;
    public int radioPaTemp;

    public static TemperatureNotification parse(String txt) {
        String[] tokens = txt.split(",", -1);
        TemperatureNotification output = new TemperatureNotification();

        String value = ResponseParser.findColonValue(tokens, "Cause");
        if(!ResponseParser.isBlank(value)) {
            output.cause = value;
        }
        value = ResponseParser.findColonValue(tokens, "STM32 Temp");
        if(!ResponseParser.isBlank(value)) {
            // The parse is decimal-integer only, so a reading like "41.5" throws
            // NumberFormatException.
            output.stm32Temp = (int)ResponseParser.convertValue(value, "int", "");
        }
        value = ResponseParser.findColonValue(tokens, "Radio PA Temp");
        if(!ResponseParser.isBlank(value)) {
            output.radioPaTemp = (int)ResponseParser.convertValue(value, "int", "");
        }
        return output;
    }

}
