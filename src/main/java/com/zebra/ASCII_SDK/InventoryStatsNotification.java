/*
 * Reads inventory totals (elapsed time, tag count and round count) from a comma-separated line of
 * "Key: value" fields into a new notification. Any key not found leaves its field at zero.
 */
package com.zebra.ASCII_SDK;

public class InventoryStatsNotification extends NotificationMessage {
    public long totalTimeUs;
    public int totalTags;
    public int totalRounds;

    public static InventoryStatsNotification parse(String txt) {
        String[] tokens = txt.split(",", -1);
        InventoryStatsNotification output = new InventoryStatsNotification();

        String value = ResponseParser.findColonValue(tokens, "TotalTimeuS");
        if(!ResponseParser.isBlank(value)) {
            // The time total is parsed as a decimal long, so values past the int range, such as
            // 3000000000, still fit.
            output.totalTimeUs = (long)ResponseParser.convertValue(value, "long", "");
        }
        value = ResponseParser.findColonValue(tokens, "TotalTags");
        if(!ResponseParser.isBlank(value)) {
            output.totalTags = (int)ResponseParser.convertValue(value, "int", "");
        }
        value = ResponseParser.findColonValue(tokens, "TotalRounds");
        if(!ResponseParser.isBlank(value)) {
            output.totalRounds = (int)ResponseParser.convertValue(value, "int", "");
        }
        return output;
    }
}
