/*
 * Produces the fixed admdisconnect command text with no options and reports COMMAND_ADMDISCONNECT
 * as its type; parse tokenizes the reply but keeps nothing from it.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Map;

public class AdmDisconnectCommand extends Command {

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_ADMDISCONNECT;
	}

	private Map<String, Boolean> flags = new HashMap<String, Boolean>();

	@Override
	public String toCommandString() {
		StringBuilder sb = new StringBuilder();
		sb.append("admdisconnect".toLowerCase(java.util.Locale.ENGLISH));
		return sb.toString();
	}

	@Override
	public void parse(String response) {
		String[] tokens = response.split(",")[0].split("\\.");
	}
}
