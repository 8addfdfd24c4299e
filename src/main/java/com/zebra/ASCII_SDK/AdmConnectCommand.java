/*
 * Builds the admconnect command with an optional password option; the password can be filled only
 * by parse, which lets the same object emit the command again.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Map;

public class AdmConnectCommand extends Command {

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_ADMCONNECT;
	}

	private Map<String, Boolean> setFlags = new HashMap<String, Boolean>();
	private String password;

	public AdmConnectCommand() {
		setFlags.put("Password", false);
	}

	@Override
	public String toCommandString() {
		StringBuilder sb = new StringBuilder();
		sb.append("admconnect".toLowerCase(java.util.Locale.ENGLISH));
		// The option appears only after parse found a non-blank password, e.g. admconnect
		// .password abc; otherwise the text is just admconnect.
		if (setFlags.get("Password")) {
			sb.append(" " + ".Password".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(password);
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
	}
}
