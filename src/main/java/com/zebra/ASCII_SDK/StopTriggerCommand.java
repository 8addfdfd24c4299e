/*
 * Builds the setstoptrigger command text from handheld-trigger switches, a trigger type, and, for
 * each of tag count, timeout, inventory count and access count, an enable switch, a disable switch
 * and a numeric limit. Each setter stores its value and marks the same-named key in setFlags.
 * toCommandString walks the options in one fixed order and writes only the marked ones. parse
 * reads a reply back into the same fields and flags, merging with whatever was set before. Getters
 * return the raw field, so a false or 0 from them may mean the option was never set.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Map;

public class StopTriggerCommand extends Command {

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_SETSTOPTRIGGER;
	}

	// Records which properties have been set explicitly
	private Map<String, Boolean> setFlags = new HashMap<String, Boolean>();
	/**
	 * The enable and disable switches for a condition are separate fields with separate flags, and
	 * each is written on its own in the command text.
	 */
	private boolean stopOnHandHeldTrigger;
	private boolean ignoreHandHeldTrigger;
	private ENUM_TRIGGER_ID triggerType;
	private boolean enableStopOnTagCount;
	private boolean disableStopOnTagCount;
	private long stopTagCount;
	private boolean enableStopOnTimeout;
	private boolean disableStopOnTimeout;
	private long stopTimeout;
	private boolean enableStopOnInventoryCount;
	private boolean disableStopOnInventoryCount;
	private long stopInventoryCount;
	private boolean enableStopOnAccessCount;
	private boolean disableStopOnAccessCount;
	private int stopAccessCount;

	/**
	 * Every key the setters, toCommandString and parse use is seeded here as false. The keys
	 * double as option names and keep their exact spellings, such as EnableStopOntagcount,
	 * DisableStoponInventoryCount and enableStopOnAccessCount, which must match in all four
	 * places; otherwise get returns null and unboxing throws NullPointerException.
	 */
	public StopTriggerCommand() {
		setFlags.put("StopOnHandHeldTrigger", false);
		setFlags.put("IgnoreHandHeldTrigger", false);
		setFlags.put("TriggerType", false);
		setFlags.put("EnableStopOntagcount", false);
		setFlags.put("DisableStopOntagcount", false);
		setFlags.put("StopTagCount", false);
		setFlags.put("EnableStopOnTimeout", false);
		setFlags.put("DisableStopOnTimeout", false);
		setFlags.put("StopTimeout", false);
		setFlags.put("EnableStopOnInventoryCount", false);
		setFlags.put("DisableStoponInventoryCount", false);
		setFlags.put("StopInventoryCount", false);
		setFlags.put("enableStopOnAccessCount", false);
		setFlags.put("DisableStopOnAccessCount", false);
		setFlags.put("StopAccessCount", false);
	}

	public boolean isStopOnHandHeldTrigger() {
		return stopOnHandHeldTrigger;
	}

	public void setStopOnHandHeldTrigger(boolean stopOnHandHeldTrigger) {
		setFlags.put("StopOnHandHeldTrigger", true);
		this.stopOnHandHeldTrigger = stopOnHandHeldTrigger;
	}

	public boolean isIgnoreHandHeldTrigger() {
		return ignoreHandHeldTrigger;
	}

	public void setIgnoreHandHeldTrigger(boolean ignoreHandHeldTrigger) {
		setFlags.put("IgnoreHandHeldTrigger", true);
		this.ignoreHandHeldTrigger = ignoreHandHeldTrigger;
	}

	public ENUM_TRIGGER_ID getTriggerType() {
		return triggerType;
	}

	/**
	 * The flag is marked even for null, and toCommandString then calls getEnumValue on the stored
	 * type, so it needs a non-null value.
	 */
	public void setTriggerType(ENUM_TRIGGER_ID triggerType) {
		setFlags.put("TriggerType", true);
		this.triggerType = triggerType;
	}

	public boolean isEnableStopOnTagCount() {
		return enableStopOnTagCount;
	}

	public void setEnableStopOnTagCount(boolean enableStopOnTagCount) {
		setFlags.put("EnableStopOntagcount", true);
		this.enableStopOnTagCount = enableStopOnTagCount;
	}

	public void setDisableStopOnTagCount(boolean disableStopOnTagCount) {
		setFlags.put("DisableStopOntagcount", true);
		this.disableStopOnTagCount = disableStopOnTagCount;
	}

	public long getStopTagCount() {
		return stopTagCount;
	}

	/**
	 * Stored as given with no range check; toCommandString prints it in decimal.
	 */
	public void setStopTagCount(long stopTagCount) {
		setFlags.put("StopTagCount", true);
		this.stopTagCount = stopTagCount;
	}

	public boolean isEnableStopOnTimeout() {
		return enableStopOnTimeout;
	}

	public void setEnableStopOnTimeout(boolean enableStopOnTimeout) {
		setFlags.put("EnableStopOnTimeout", true);
		this.enableStopOnTimeout = enableStopOnTimeout;
	}

	public void setDisableStopOnTimeout(boolean disableStopOnTimeout) {
		setFlags.put("DisableStopOnTimeout", true);
		this.disableStopOnTimeout = disableStopOnTimeout;
	}

	public long getStopTimeout() {
		return stopTimeout;
	}

	public void setStopTimeout(long stopTimeout) {
		setFlags.put("StopTimeout", true);
		this.stopTimeout = stopTimeout;
	}

	public boolean isEnableStopOnInventoryCount() {
		return enableStopOnInventoryCount;
	}

	public void setEnableStopOnInventoryCount(boolean enableStopOnInventoryCount) {
		setFlags.put("EnableStopOnInventoryCount", true);
		this.enableStopOnInventoryCount = enableStopOnInventoryCount;
	}

	public void setDisableStopOnInventoryCount(boolean disableStopOnInventoryCount) {
		setFlags.put("DisableStoponInventoryCount", true);
		this.disableStopOnInventoryCount = disableStopOnInventoryCount;
	}

	public long getStopInventoryCount() {
		return stopInventoryCount;
	}

	public void setStopInventoryCount(long stopInventoryCount) {
		setFlags.put("StopInventoryCount", true);
		this.stopInventoryCount = stopInventoryCount;
	}

	public boolean isEnableStopOnAccessCount() {
		return enableStopOnAccessCount;
	}

	public void setEnableStopOnAccessCount(boolean enableStopOnAccessCount) {
		setFlags.put("enableStopOnAccessCount", true);
		this.enableStopOnAccessCount = enableStopOnAccessCount;
	}

	public void setDisableStopOnAccessCount(boolean disableStopOnAccessCount) {
		setFlags.put("DisableStopOnAccessCount", true);
		this.disableStopOnAccessCount = disableStopOnAccessCount;
	}

	public int getStopAccessCount() {
		return stopAccessCount;
	}

	/**
	 * Unlike the other three limits this one is an int, and parse converts it with the int type to
	 * match.
	 */
	public void setStopAccessCount(int stopAccessCount) {
		setFlags.put("StopAccessCount", true);
		this.stopAccessCount = stopAccessCount;
	}

	@Override
	public String toCommandString() {
		StringBuilder sb = new StringBuilder();
		// The keyword and every option name are lowercased with Locale.ENGLISH, so the mixed-case
		// keys come out in lowercase. For example, setStopOnHandHeldTrigger(true) plus
		// setStopTimeout(5000) yields setstoptrigger .stoponhandheldtrigger .stoptimeout 5000.
		sb.append("SetStopTrigger".toLowerCase(java.util.Locale.ENGLISH));
		// Switches are appended bare and only when flagged and true, so setting one to false
		// writes the same text as leaving it unset.
		if (setFlags.get("StopOnHandHeldTrigger") && stopOnHandHeldTrigger) {
			sb.append(" " + ".StopOnHandHeldTrigger".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("IgnoreHandHeldTrigger") && ignoreHandHeldTrigger) {
			sb.append(" " + ".IgnoreHandHeldTrigger".toLowerCase(java.util.Locale.ENGLISH));
		}
		// Value options are appended as a space, the dotted name, a space and the value once
		// flagged, even when the value is 0.
		if (setFlags.get("TriggerType")) {
			sb.append(" " + ".TriggerType".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(triggerType.getEnumValue());
		}
		// Within each condition the enable switch, the disable switch and the limit follow in that
		// order, regardless of the order in which the setters were called.
		if (setFlags.get("EnableStopOntagcount") && enableStopOnTagCount) {
			sb.append(" " + ".EnableStopOntagcount".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("DisableStopOntagcount") && disableStopOnTagCount) {
			sb.append(" " + ".DisableStopOntagcount".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("StopTagCount")) {
			sb.append(" " + ".StopTagCount".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(stopTagCount);
		}
		if (setFlags.get("EnableStopOnTimeout") && enableStopOnTimeout) {
			sb.append(" " + ".EnableStopOnTimeout".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("DisableStopOnTimeout") && disableStopOnTimeout) {
			sb.append(" " + ".DisableStopOnTimeout".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("StopTimeout")) {
			sb.append(" " + ".StopTimeout".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(stopTimeout);
		}
		if (setFlags.get("EnableStopOnInventoryCount") && enableStopOnInventoryCount) {
			sb.append(" " + ".EnableStopOnInventoryCount".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("DisableStoponInventoryCount") && disableStopOnInventoryCount) {
			sb.append(" " + ".DisableStoponInventoryCount".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("StopInventoryCount")) {
			sb.append(" " + ".StopInventoryCount".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(stopInventoryCount);
		}
		if (setFlags.get("enableStopOnAccessCount") && enableStopOnAccessCount) {
			sb.append(" " + ".enableStopOnAccessCount".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("DisableStopOnAccessCount") && disableStopOnAccessCount) {
			sb.append(" " + ".DisableStopOnAccessCount".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("StopAccessCount")) {
			sb.append(" " + ".StopAccessCount".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(stopAccessCount);
		}
		return sb.toString();
	}

	@Override
	public void parse(String response) {
		// Only the text before the first comma is read, split on periods; e.g. setstoptrigger
		// .stoptimeout 500,ok leaves the tokens setstoptrigger and stoptimeout 500.
		String[] tokens = response.split(",")[0].split("\\.");
		// A present key sets the switch true and marks its flag; an absent key resets the field to
		// false but keeps the flag, so a switch set earlier is then omitted from the command text.
		if (ResponseParser.hasKey(tokens, "StopOnHandHeldTrigger")) {
			setFlags.put("StopOnHandHeldTrigger", true);
			stopOnHandHeldTrigger = true;
		} else {
			stopOnHandHeldTrigger = false;
		}
		if (ResponseParser.hasKey(tokens, "IgnoreHandHeldTrigger")) {
			setFlags.put("IgnoreHandHeldTrigger", true);
			ignoreHandHeldTrigger = true;
		} else {
			ignoreHandHeldTrigger = false;
		}
		// Value options change only when findValue yields a non-blank value; otherwise field and
		// flag keep their earlier state, so parse merges into existing settings rather than
		// replacing them.
		String value = ResponseParser.findValue(tokens, "TriggerType");
		if (!ResponseParser.isBlank(value)) {
			// The enum comes from ENUM_TRIGGER_ID.getEnum, and toCommandString later calls
			// getEnumValue on whatever it returns.
			triggerType = ENUM_TRIGGER_ID.getEnum(value);
			setFlags.put("TriggerType", true);
		}
		if (ResponseParser.hasKey(tokens, "EnableStopOntagcount")) {
			setFlags.put("EnableStopOntagcount", true);
			enableStopOnTagCount = true;
		} else {
			enableStopOnTagCount = false;
		}
		if (ResponseParser.hasKey(tokens, "DisableStopOntagcount")) {
			setFlags.put("DisableStopOntagcount", true);
			disableStopOnTagCount = true;
		} else {
			disableStopOnTagCount = false;
		}
		// Tag count, timeout and inventory count are converted as long, matching their long
		// fields.
		value = ResponseParser.findValue(tokens, "StopTagCount");
		if (!ResponseParser.isBlank(value)) {
			stopTagCount = (long) ResponseParser.convertValue(value, "long", "");
			setFlags.put("StopTagCount", true);
		}
		if (ResponseParser.hasKey(tokens, "EnableStopOnTimeout")) {
			setFlags.put("EnableStopOnTimeout", true);
			enableStopOnTimeout = true;
		} else {
			enableStopOnTimeout = false;
		}
		if (ResponseParser.hasKey(tokens, "DisableStopOnTimeout")) {
			setFlags.put("DisableStopOnTimeout", true);
			disableStopOnTimeout = true;
		} else {
			disableStopOnTimeout = false;
		}
		value = ResponseParser.findValue(tokens, "StopTimeout");
		if (!ResponseParser.isBlank(value)) {
			stopTimeout = (long) ResponseParser.convertValue(value, "long", "");
			setFlags.put("StopTimeout", true);
		}
		if (ResponseParser.hasKey(tokens, "EnableStopOnInventoryCount")) {
			setFlags.put("EnableStopOnInventoryCount", true);
			enableStopOnInventoryCount = true;
		} else {
			enableStopOnInventoryCount = false;
		}
		if (ResponseParser.hasKey(tokens, "DisableStoponInventoryCount")) {
			setFlags.put("DisableStoponInventoryCount", true);
			disableStopOnInventoryCount = true;
		} else {
			disableStopOnInventoryCount = false;
		}
		value = ResponseParser.findValue(tokens, "StopInventoryCount");
		if (!ResponseParser.isBlank(value)) {
			stopInventoryCount = (long) ResponseParser.convertValue(value, "long", "");
			setFlags.put("StopInventoryCount", true);
		}
		if (ResponseParser.hasKey(tokens, "enableStopOnAccessCount")) {
			setFlags.put("enableStopOnAccessCount", true);
			enableStopOnAccessCount = true;
		} else {
			enableStopOnAccessCount = false;
		}
		if (ResponseParser.hasKey(tokens, "DisableStopOnAccessCount")) {
			setFlags.put("DisableStopOnAccessCount", true);
			disableStopOnAccessCount = true;
		} else {
			disableStopOnAccessCount = false;
		}
		value = ResponseParser.findValue(tokens, "StopAccessCount");
		if (!ResponseParser.isBlank(value)) {
			stopAccessCount = (int) ResponseParser.convertValue(value, "int", "");
			setFlags.put("StopAccessCount", true);
		}
	}

}
