/*
 * Models the write command: optional select and access filters, then a password, a memory bank, an
 * offset, data bytes, a block-write switch and a criteria index. Setters store values and mark
 * setFlags keys. toCommandString emits only the marked options, in a fixed order. parse fills the
 * fields back from a reply and reads the password and data in hex, matching how they are written,
 * so the text round-trips.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Map;

public class WriteCommand extends Command {
	public SelectFilter selectFilter;
	public AccessFilter criteria;
	private long password;
	private ENUM_MEMORY_BANK bank;
	private short offset;
	private byte[] data;
	private boolean doBlockWrite;
	private short criteriaIndex;
	private Map<String, Boolean> setFlags = new HashMap<String, Boolean>();

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_WRITE;
	}

	public WriteCommand() {
		setFlags.put("Password", false);
		setFlags.put("Bank", false);
		setFlags.put("Offset", false);
		setFlags.put("Data", false);
		setFlags.put("DoBlockWrite", false);
		setFlags.put("CriteriaIndex", false);
	}

	public void setPassword(long password) {
		setFlags.put("Password", true);
		this.password = password;
	}

	/**
	 * The flag is marked even for null, and toCommandString calls getEnumValue on the bank, so it
	 * needs a non-null value.
	 */
	public void setBank(ENUM_MEMORY_BANK bank) {
		setFlags.put("Bank", true);
		this.bank = bank;
	}

	public void setOffset(short offset) {
		setFlags.put("Offset", true);
		this.offset = offset;
	}

	/**
	 * The array reference is stored as given, not copied, so later changes by the caller show up
	 * in the command text.
	 */
	public void setData(byte[] data) {
		setFlags.put("Data", true);
		this.data = data;
	}

	public void setDoBlockWrite(boolean doBlockWrite) {
		setFlags.put("DoBlockWrite", true);
		this.doBlockWrite = doBlockWrite;
	}

	public void setCriteriaIndex(short criteriaIndex) {
		setFlags.put("CriteriaIndex", true);
		this.criteriaIndex = criteriaIndex;
	}

	@Override
	public String toCommandString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Write".toLowerCase(java.util.Locale.ENGLISH));
		if (selectFilter != null) {
			sb.append(selectFilter.getFilterString());
		}
		if (criteria != null) {
			sb.append(criteria.getCriteriaString());
		}
		if (setFlags.get("Password")) {
			sb.append(" " + ".Password".toLowerCase(java.util.Locale.ENGLISH) + " ");
			// The password is printed as uppercase hex padded to at least two digits, e.g. 255
			// gives FF and 5 gives 05; parse reads it back with the Hex format.
			sb.append(String.format("%02X", password));
		}
		if (setFlags.get("Bank")) {
			sb.append(" " + ".Bank".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(bank.getEnumValue());
		}
		if (setFlags.get("Offset")) {
			sb.append(" " + ".Offset".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(offset);
		}
		if (setFlags.get("Data")) {
			sb.append(" " + ".Data".toLowerCase(java.util.Locale.ENGLISH) + " ");
			// Data bytes pass through ResponseParser.encodeHexBytes here and back through
			// decodeHexBytes in parse.
			sb.append(ResponseParser.encodeHexBytes(data, "byteArray", "Hex"));
		}
		// The block-write switch appears bare and only when it is set to true.
		if (setFlags.get("DoBlockWrite") && doBlockWrite) {
			sb.append(" " + ".DoBlockWrite".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("CriteriaIndex")) {
			sb.append(" " + ".CriteriaIndex".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(criteriaIndex);
		}
		return sb.toString();
	}

	@Override
	public void parse(String response) {
		String[] tokens = response.split(",")[0].split("\\.");
		// Filters are rebuilt from the whole response, while the other options come only from the
		// first comma-separated segment.
		selectFilter = new SelectFilter();
		selectFilter.parse(response);
		criteria = new AccessFilter();
		criteria.parse(response);
		String value = ResponseParser.findValue(tokens, "Password");
		if (!ResponseParser.isBlank(value)) {
			password = (long) ResponseParser.convertValue(value, "long", "Hex");
			setFlags.put("Password", true);
		}
		value = ResponseParser.findValue(tokens, "Bank");
		if (!ResponseParser.isBlank(value)) {
			bank = ENUM_MEMORY_BANK.getEnum(value);
			setFlags.put("Bank", true);
		}
		value = ResponseParser.findValue(tokens, "Offset");
		if (!ResponseParser.isBlank(value)) {
			offset = (short) ResponseParser.convertValue(value, "short", "");
			setFlags.put("Offset", true);
		}
		value = ResponseParser.findValue(tokens, "Data");
		if (!ResponseParser.isBlank(value)) {
			data = (byte[]) ResponseParser.decodeHexBytes(value, "byteArray", "Hex");
			setFlags.put("Data", true);
		}
		// An absent key resets doBlockWrite to false without clearing its flag, so a switch set
		// earlier is then omitted from the command text.
		if (ResponseParser.hasKey(tokens, "DoBlockWrite")) {
			setFlags.put("DoBlockWrite", true);
			doBlockWrite = true;
		} else {
			doBlockWrite = false;
		}
		value = ResponseParser.findValue(tokens, "CriteriaIndex");
		if (!ResponseParser.isBlank(value)) {
			criteriaIndex = (short) ResponseParser.convertValue(value, "short", "");
			setFlags.put("CriteriaIndex", true);
		}
	}
}
