/*
 * Holds the optional settings of a set-start-trigger command: whether to start on or ignore the
 * handheld trigger, a trigger type, a start delay, and repeat or no-repeat flags. Setters and
 * parse mark supplied fields in the presence map. encode writes each marked value field as ' .key
 * value' and each marked flag as a bare key when it is true, in a fixed order. parse reads the
 * header before the first comma and converts the trigger type with ENUM_TRIGGER_ID.getEnum and the
 * delay with convertValue.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetStartTriggerCommand extends Command {

    private boolean             startOnHandHeldTrigger;
    private boolean             ignoreHandHeldTrigger;
    private ENUM_TRIGGER_ID     triggerType;
    private long                startDelay;
    private boolean             repeat;
    private boolean             noRepeat;

    /**
     * All six keys are seeded to false in the constructor because encode unboxes each presence.get
     * result.
     */
    private Map<String,Boolean> presence = new HashMap<>();

    public SetStartTriggerCommand() {
        presence.put("StartOnHandHeldTrigger", false);
        presence.put("IgnoreHandHeldTrigger", false);
        presence.put("TriggerType", false);
        presence.put("StartDelay", false);
        presence.put("Repeat", false);
        presence.put("NoRepeat", false);
    }

    @Override
    public COMMAND_TYPE getType() {
        return COMMAND_TYPE.COMMAND_SETSTARTTRIGGER;
    }

    public boolean getStartOnHandHeldTrigger() {
        return startOnHandHeldTrigger;
    }
    public void setStartOnHandHeldTrigger(boolean startOnHandHeldTrigger) {
        presence.put("StartOnHandHeldTrigger", true);
        this.startOnHandHeldTrigger = startOnHandHeldTrigger;
    }

    public boolean getIgnoreHandHeldTrigger() {
        return ignoreHandHeldTrigger;
    }
    public void setIgnoreHandHeldTrigger(boolean ignoreHandHeldTrigger) {
        presence.put("IgnoreHandHeldTrigger", true);
        this.ignoreHandHeldTrigger = ignoreHandHeldTrigger;
    }

    public ENUM_TRIGGER_ID getTriggerType() {
        return triggerType;
    }
    public void setTriggerType(ENUM_TRIGGER_ID triggerType) {
        presence.put("TriggerType", true);
        this.triggerType = triggerType;
    }

    public long getStartDelay() {
        return startDelay;
    }
    public void setStartDelay(long startDelay) {
        presence.put("StartDelay", true);
        this.startDelay = startDelay;
    }

    public boolean getRepeat() {
        return repeat;
    }
    public void setRepeat(boolean repeat) {
        presence.put("Repeat", true);
        this.repeat = repeat;
    }

    public boolean getNoRepeat() {
        return noRepeat;
    }
    public void setNoRepeat(boolean noRepeat) {
        presence.put("NoRepeat", true);
        this.noRepeat = noRepeat;
    }

    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetStartTrigger".toLowerCase(Locale.ENGLISH));
        // Paired flags such as StartOnHandHeldTrigger and IgnoreHandHeldTrigger, or Repeat and
        // NoRepeat, are separate fields; if both of a pair are marked and true, both keys are
        // written.
        if  (presence.get("StartOnHandHeldTrigger") && startOnHandHeldTrigger) {
            sb.append(" " + ".StartOnHandHeldTrigger".toLowerCase(Locale.ENGLISH));
        }
        if  (presence.get("IgnoreHandHeldTrigger") && ignoreHandHeldTrigger) {
            sb.append(" " + ".IgnoreHandHeldTrigger".toLowerCase(Locale.ENGLISH));
        }
        // setTriggerType must be given a non-null value, because a marked trigger type is
        // dereferenced here through getEnumValue.
        if  (presence.get("TriggerType")) {
            sb.append(" " + ".TriggerType".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(triggerType.getEnumValue());
        }
        if  (presence.get("StartDelay")) {
            sb.append(" " + ".StartDelay".toLowerCase(Locale.ENGLISH) + " ");
            // Example: setStartDelay(500) and setRepeat(true) give 'setstarttrigger .startdelay
            // 500 .repeat'.
            sb.append(startDelay);
        }
        if  (presence.get("Repeat") && repeat) {
            sb.append(" " + ".Repeat".toLowerCase(Locale.ENGLISH));
        }
        if  (presence.get("NoRepeat") && noRepeat) {
            sb.append(" " + ".NoRepeat".toLowerCase(Locale.ENGLISH));
        }

        return sb.toString();
    }

    @Override
    public void parse(String aseciiString) {
        /* make necessary splits to parse and save fetch corresponding elements
         *  to update the object */
        String head = aseciiString.split(",")[0];
        // The header is the text before the first comma, split on dots into the tokens searched
        // below.
        String[] keyarray = head.split("\\.");

        // A flag becomes true when its key is among the header's tokens and false otherwise; its
        // presence mark is raised but never cleared.
        if (ResponseParser.hasKey(keyarray, "StartOnHandHeldTrigger")) {
            presence.put("StartOnHandHeldTrigger", true);
            this.startOnHandHeldTrigger = true;
        } else {
            this.startOnHandHeldTrigger = false;
        }

        if (ResponseParser.hasKey(keyarray, "IgnoreHandHeldTrigger")) {
            presence.put("IgnoreHandHeldTrigger", true);
            this.ignoreHandHeldTrigger = true;
        } else {
            this.ignoreHandHeldTrigger = false;
        }

        String temp = ResponseParser.findValue(keyarray, "TriggerType");
        // A blank or missing trigger type leaves the earlier value and presence mark unchanged.
        if  (!ResponseParser.isBlank(temp)) {
            this.triggerType = ENUM_TRIGGER_ID.getEnum(temp);
            presence.put("TriggerType", true);
        }

        temp = ResponseParser.findValue(keyarray, "StartDelay");
        if  (!ResponseParser.isBlank(temp)) {
            // The delay is converted with type 'long' and cast to long, matching the field's type.
            this.startDelay = (long) ResponseParser.convertValue(temp, "long", "");
            presence.put("StartDelay", true);
        }

        // Repeat and NoRepeat are read independently, so a header carrying both keys sets both
        // fields true.
        if (ResponseParser.hasKey(keyarray, "Repeat")) {
            presence.put("Repeat", true);
            this.repeat = true;
        } else {
            this.repeat = false;
        }

        if (ResponseParser.hasKey(keyarray, "NoRepeat")) {
            presence.put("NoRepeat", true);
            this.noRepeat = true;
        } else {
            this.noRepeat = false;
        }
    }


}
