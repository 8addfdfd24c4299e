/*
 * Produces the bare abort command text with no options and reports the NON_CONFIG command type;
 * parse splits the response but stores nothing from it.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Map;

public class AbortCommand extends Command {

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.NON_CONFIG;
	}

	private Map<String, Boolean> flags = new HashMap<String, Boolean>();

	@Override
	public String toCommandString() {
		StringBuilder sb = new StringBuilder();
		sb.append("abort".toLowerCase(java.util.Locale.ENGLISH));
		return sb.toString();
	}

	@Override
	public void parse(String response) {
		String[] tokens = response.split(",")[0].split("\\.");
	}
}
