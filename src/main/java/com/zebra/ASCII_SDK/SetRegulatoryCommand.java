/*
 * Holds the optional parts of a set-regulatory command (a region string, hopping on and off flags
 * and an enabled-channels string) and converts them to and from command text. The presence map,
 * keyed by lowercase names, tracks which parts were supplied by a setter or by parse. encode
 * writes only those parts, and writes the two hopping flags as bare keys only when they are also
 * true.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetRegulatoryCommand extends Command {

    private String region;
    private boolean hoppingOn;
    private boolean hoppingOff;
    private String enabledChannels;

    /**
     * All four keys are seeded in the constructor so encode can unbox each lookup.
     */
    private Map<String,Boolean> presence = new HashMap<>();

    public SetRegulatoryCommand() {
        presence.put("region", false);
        presence.put("hoppingon", false);
        presence.put("hoppingoff", false);
        presence.put("enabledchannels", false);
    }

    @Override
    public COMMAND_TYPE getType() {
        return COMMAND_TYPE.COMMAND_SETREGULATORY;
    }


    public String getRegion() {
        return region;
    }
    public void setRegion(String region) {
        presence.put("region", true);
        this.region = region;
    }

    public boolean getHoppingOn() {
        return hoppingOn;
    }
    public void setHoppingOn(boolean hoppingOn) {
        presence.put("hoppingon", true);
        this.hoppingOn = hoppingOn;
    }

    public void setHoppingOff(boolean hoppingOff) {
        presence.put("hoppingoff", true);
        this.hoppingOff = hoppingOff;
    }

    public String getEnabledChannels() {
        return enabledChannels;
    }

    public void setEnabledChannels(String enabledChannels) {
        presence.put("enabledchannels", true);
        this.enabledChannels = enabledChannels;
    }

    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetRegulatory".toLowerCase(Locale.ENGLISH));
        if  (presence.get("region")) {
            sb.append(" " + ".region".toLowerCase(Locale.ENGLISH) + " ");
            // Region is appended as given, so setRegion("X") alone yields 'setregulatory .region
            // X'.
            sb.append(region);
        }

        // hoppingOn and hoppingOff are independent fields; if both are marked and true, both keys
        // are written, in this order.
        if  (presence.get("hoppingon") && hoppingOn) {
            sb.append(" " + ".hoppingon".toLowerCase(Locale.ENGLISH));
        }

        if  (presence.get("hoppingoff") && hoppingOff) {
            sb.append(" " + ".hoppingoff".toLowerCase(Locale.ENGLISH));
        }

        if  (presence.get("enabledchannels") ) {
            sb.append(" " + ".enabledchannels".toLowerCase(Locale.ENGLISH) + " ");
            // enabledChannels is written verbatim, exactly as it was set or parsed.
            sb.append(enabledChannels);
        }

        return sb.toString();
    }

    @Override
    public void parse(String asciiString) {
        /* make necessary splits to parse and save fetch corresponding elements
         *  to update the object */
        String head = asciiString.split(",")[0];
        String[] keyarray = head.split("\\.");

        // Region and channels are stored as the raw token value; blank or missing values leave
        // earlier settings in place.
        String temp = ResponseParser.findValue(keyarray, "region");
        if  (!ResponseParser.isBlank(temp)) {
            this.region = temp;
            presence.put("region", true);
        }

        // Each hopping flag follows whether its key appears in the header and drops to false when
        // it is absent, while an earlier presence mark stays set.
        if  (ResponseParser.hasKey(keyarray, "hoppingon")) {
            presence.put("hoppingon", true);
            this.hoppingOn = true;
        } else {
            this.hoppingOn = false;
        }

        if  (ResponseParser.hasKey(keyarray, "hoppingoff")) {
            presence.put("hoppingoff", true);
            this.hoppingOff = true;
        } else {
            this.hoppingOff = false;
        }

        temp = ResponseParser.findValue(keyarray, "enabledchannels");
        if  (!ResponseParser.isBlank(temp)) {
            this.enabledChannels = temp;
            presence.put("enabledchannels", true);
        }

    }

}
