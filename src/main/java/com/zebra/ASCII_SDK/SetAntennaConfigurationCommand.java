/*
 * Holds optional antenna settings (power, link profile index, tari and the DoSelect and NoSelect
 * flags) and turns them into a command line or fills them from one. The presence map records which
 * fields were supplied, by a setter or by parse, and encode writes only those, so an untouched
 * field never reaches the output. doSelect and noSelect have no setters and are set only through
 * parse.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetAntennaConfigurationCommand extends Command {

    private short                power;
    private short                linkProfileIndex;
    private int                  tari;
    private boolean              noSelect;
    private boolean              doSelect;

    /**
     * Keys are seeded to false in the constructor; encode unboxes presence.get directly, so every
     * key it reads must already exist here.
     */
    private Map<String,Boolean> presence = new HashMap<>();

    public SetAntennaConfigurationCommand() {
        presence.put("Power", false);
        presence.put("LinkProfileIndex", false);
        presence.put("Tari", false);
        presence.put("DoSelect", false);
        presence.put("NoSelect", false);
    }

    @Override
    public COMMAND_TYPE getType() {
        return COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION;
    }

    public short getPower() {
        return power;
    }

    public void setPower(short power) {
        presence.put("Power", true);
        this.power = power;
    }

    public short getLinkProfileIndex() {
        return linkProfileIndex;
    }

    public void setLinkProfileIndex(short linkProfileIndex) {
        presence.put("LinkProfileIndex", true);
        this.linkProfileIndex = linkProfileIndex;
    }

    public int getTari() {
        return tari;
    }

    public void setTari(int tari) {
        presence.put("Tari", true);
        this.tari = tari;
    }

    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetAntennaConfiguration".toLowerCase(Locale.ENGLISH));
        // Value fields are written as ' .key value'; for example, after setPower(30) and
        // setTari(25000) the result is 'setantennaconfiguration .power 30 .tari 25000', whatever
        // order the setters were called in.
        if  (presence.get("Power")) {
            sb.append(" " + ".Power".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(power);
        }
        if  (presence.get("LinkProfileIndex")) {
            sb.append(" " + ".LinkProfileIndex".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(linkProfileIndex);
        }
        if  (presence.get("Tari")) {
            sb.append(" " + ".Tari".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(tari);
        }
        // Flags are written as a bare key and need both the presence mark and a true value.
        if  (presence.get("DoSelect") && doSelect) {
            sb.append(" " + ".DoSelect".toLowerCase(Locale.ENGLISH));
        }
        if  (presence.get("NoSelect") && noSelect) {
            sb.append(" " + ".NoSelect".toLowerCase(Locale.ENGLISH));
        }

        return sb.toString();
    }

    @Override
    public void parse(String aseciiString) {
        /* make necessary splits to parse and save fetch corresponding elements
         *  to update the object */
        String[] parts = aseciiString.split(",");
        String head = parts[0];
        // Only the text before the first comma is read, then split on dots, so 'x .power 30 .tari
        // 25000' gives the tokens 'x ', 'power 30 ' and 'tari 25000' for the lookups below.
        String[] keyarray = head.split("\\.");

        String power = ResponseParser.findValue(keyarray, "Power");
        // A blank or absent value leaves the field and its presence mark as they were, so values
        // from earlier setters survive a parse.
        if  (!ResponseParser.isBlank(power)) {
            this.power = (short) ResponseParser.convertValue(power, "short", "");
            presence.put("Power", true);
        }

        String linkProfileIndex = ResponseParser.findValue(keyarray, "LinkProfileIndex");
        if  (!ResponseParser.isBlank(linkProfileIndex)) {
            this.linkProfileIndex = (short) ResponseParser.convertValue(linkProfileIndex, "short", "");
            presence.put("LinkProfileIndex", true);
        }

        String tari = ResponseParser.findValue(keyarray, "Tari");
        if  (!ResponseParser.isBlank(tari)) {
            this.tari = (int) ResponseParser.convertValue(tari, "int", "");
            presence.put("Tari", true);
        }

        // Flags are cleared when their key is missing, but the presence mark is not reset;
        // encode's check of the field value keeps a cleared flag out of the output.
        if (ResponseParser.hasKey(keyarray, "DoSelect")) {
            presence.put("DoSelect", true);
            this.doSelect = true;
        } else {
            this.doSelect = false;
        }

        if (ResponseParser.hasKey(keyarray, "NoSelect")) {
            presence.put("NoSelect", true);
            this.noSelect = true;
        } else {
            this.noSelect = false;
        }
    }

}
