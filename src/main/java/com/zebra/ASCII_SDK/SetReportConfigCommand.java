/*
 * Wraps a single SelectFilter as the body of a set-report-config command. encode appends the
 * filter's own text directly after the lowercased command name. parse replaces the filter with a
 * new one built from the whole input string, so all parsing rules live in SelectFilter.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetReportConfigCommand extends Command {

    /**
     * Public and may be null, in which case encode writes only the command name.
     */
    public SelectFilter reportConfig;
    private Map<String,Boolean> presence = new HashMap<>();


    public SetReportConfigCommand() { }

    @Override
    public COMMAND_TYPE getType() {
        return COMMAND_TYPE.COMMAND_SETREPORTCONFIG;
    }

    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetReportConfig".toLowerCase(Locale.ENGLISH));

        if (null != reportConfig) {
            sb.append(reportConfig.toAsciiString());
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

        this.reportConfig = new SelectFilter();
        // The full input, not just the header, is passed on, so the filter sees every part of the
        // string.
        this.reportConfig.parse(asciiString);

    }
}
