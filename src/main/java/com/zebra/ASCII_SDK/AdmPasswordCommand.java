/*
 * Builds the admpassword command from up to three optional string values: password, re-entered
 * password and old password, each tracked by a flag in setFlags. Only parse can fill them: it
 * copies each non-blank value it finds in the reply's first comma-separated segment and marks that
 * flag, and toCommandString then emits exactly the flagged values.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Map;

public class AdmPasswordCommand extends Command {

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_ADMPASSWORD;
	}

	private Map<String, Boolean> setFlags = new HashMap<String, Boolean>();
	private String password;
	private String reEnter;
	private String oldPassword;

	public AdmPasswordCommand() {
		setFlags.put("Password", false);
		setFlags.put("ReEnter", false);
		setFlags.put("OldPassword", false);
	}

	@Override
	public String toCommandString() {
		// Options always follow the fixed order Password, ReEnter, OldPassword, whatever their
		// order in the parsed reply, e.g. admpassword .password a .reenter a.
		StringBuilder sb = new StringBuilder();
		sb.append("admpassword".toLowerCase(java.util.Locale.ENGLISH));
		if (setFlags.get("Password")) {
			sb.append(" " + ".Password".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(password);
		}
		if (setFlags.get("ReEnter")) {
			sb.append(" " + ".ReEnter".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(reEnter);
		}
		if (setFlags.get("OldPassword")) {
			sb.append(" " + ".OldPassword".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(oldPassword);
		}
		return sb.toString();
	}

	@Override
	public void parse(String response) {
		String[] tokens = response.split(",")[0].split("\\.");
		String value = ResponseParser.findValue(tokens, "Password");
		if (!ResponseParser.isBlank(value)) {
			password = value;
			setFlags.put("Password", true);
		}
		value = ResponseParser.findValue(tokens, "ReEnter");
		if (!ResponseParser.isBlank(value)) {
			reEnter = value;
			setFlags.put("ReEnter", true);
		}
		value = ResponseParser.findValue(tokens, "OldPassword");
		if (!ResponseParser.isBlank(value)) {
			oldPassword = value;
			setFlags.put("OldPassword", true);
		}
	}
}
