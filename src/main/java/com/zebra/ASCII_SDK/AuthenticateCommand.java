/*
 * Models the authenticate command: optional select and access filters, message data and length,
 * response length, csi, a criteria index and four boolean switches, all written onto one lowercase
 * line. Setters store a value and mark its key in setFlags. toCommandString emits only marked
 * options, in a fixed order. parse refills the fields and flags from a reply, so the object can
 * regenerate the text.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Map;

public class AuthenticateCommand extends Command {
	public SelectFilter selectFilter;
	public AccessFilter criteria;

	@Override
	public COMMAND_TYPE getCommandType() {
		return COMMAND_TYPE.COMMAND_AUTHENTICATE;
	}

	private String msgData;
	private int msgLen;
	private int respLength;
	private short csi;
	private boolean sentResp;
	private boolean storeResp;
	private boolean incRespLen;
	private boolean excRespLen;
	private short criteriaIndex;
	/**
	 * Keys must match, spelling included, across the constructor, setters, toCommandString and
	 * parse; a key absent from the map makes get return null, and unboxing it in an if throws
	 * NullPointerException.
	 */
	private Map<String, Boolean> setFlags = new HashMap<String, Boolean>();

	public AuthenticateCommand() {
		setFlags.put("MsgData", false);
		setFlags.put("MsgLen", false);
		setFlags.put("RespLength", false);
		setFlags.put("csi", false);
		setFlags.put("SentResp", false);
		setFlags.put("StoreResp", false);
		setFlags.put("IncrespLen", false);
		setFlags.put("ExcrespLen", false);
		setFlags.put("CriteriaIndex", false);
	}

	public void setMsgData(String msgData) {
		setFlags.put("MsgData", true);
		this.msgData = msgData;
	}

	public void setMsgLen(int msgLen) {
		setFlags.put("MsgLen", true);
		this.msgLen = msgLen;
	}

	public void setRespLength(int respLength) {
		setFlags.put("RespLength", true);
		this.respLength = respLength;
	}

	public void setCsi(short csi) {
		setFlags.put("csi", true);
		this.csi = csi;
	}

	public void setSentResp(boolean sentResp) {
		setFlags.put("SentResp", true);
		this.sentResp = sentResp;
	}

	public void setStoreResp(boolean storeResp) {
		setFlags.put("StoreResp", true);
		this.storeResp = storeResp;
	}

	public void setIncRespLen(boolean incRespLen) {
		setFlags.put("IncrespLen", true);
		this.incRespLen = incRespLen;
	}

	public void setExcRespLen(boolean excRespLen) {
		setFlags.put("ExcrespLen", true);
		this.excRespLen = excRespLen;
	}

	public void setCriteriaIndex(short criteriaIndex) {
		setFlags.put("CriteriaIndex", true);
		this.criteriaIndex = criteriaIndex;
	}

	@Override
	public String toCommandString() {
		StringBuilder sb = new StringBuilder();
		sb.append("authenticate".toLowerCase(java.util.Locale.ENGLISH));
		// Filter text is appended straight after the keyword with no separator added here, so any
		// spacing must come from the filter's own string.
		if (selectFilter != null) {
			sb.append(selectFilter.getFilterString());
		}
		if (criteria != null) {
			sb.append(criteria.getCriteriaString());
		}
		if (setFlags.get("MsgData")) {
			sb.append(" " + ".MsgData".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(msgData);
		}
		if (setFlags.get("MsgLen")) {
			sb.append(" " + ".MsgLen".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(msgLen);
		}
		if (setFlags.get("RespLength")) {
			sb.append(" " + ".RespLength".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(respLength);
		}
		if (setFlags.get("csi")) {
			sb.append(" " + ".csi".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(csi);
		}
		// Switches are written bare, without a value, and only when both flagged and true; setting
		// one to false gives the same text as never setting it.
		if (setFlags.get("SentResp") && sentResp) {
			sb.append(" " + ".SentResp".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("StoreResp") && storeResp) {
			sb.append(" " + ".StoreResp".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("IncrespLen") && incRespLen) {
			sb.append(" " + ".IncrespLen".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("ExcrespLen") && excRespLen) {
			sb.append(" " + ".ExcrespLen".toLowerCase(java.util.Locale.ENGLISH));
		}
		if (setFlags.get("CriteriaIndex")) {
			sb.append(" " + ".CriteriaIndex".toLowerCase(java.util.Locale.ENGLISH) + " ");
			sb.append(criteriaIndex);
		}
		return sb.toString();
	}

	@Override
	public void parse(String response) {
		// Only text before the first comma is tokenised, split on periods; e.g. authenticate
		// .msglen 4 .csi 1,ok gives the tokens authenticate, msglen 4 and csi 1, each keeping
		// trailing spaces.
		String[] tokens = response.split(",")[0].split("\\.");
		// Both filters are replaced with fresh objects parsed from the whole response, not just
		// the first segment, so filters set earlier are discarded.
		selectFilter = new SelectFilter();
		selectFilter.parse(response);
		criteria = new AccessFilter();
		criteria.parse(response);
		// A value option is copied and flagged only when findValue yields a non-blank value;
		// otherwise the field and flag keep their earlier state.
		String value = ResponseParser.findValue(tokens, "MsgData");
		if (!ResponseParser.isBlank(value)) {
			msgData = value;
			setFlags.put("MsgData", true);
		}
		value = ResponseParser.findValue(tokens, "MsgLen");
		if (!ResponseParser.isBlank(value)) {
			msgLen = (int) ResponseParser.convertValue(value, "int", "");
			setFlags.put("MsgLen", true);
		}
		value = ResponseParser.findValue(tokens, "RespLength");
		if (!ResponseParser.isBlank(value)) {
			respLength = (int) ResponseParser.convertValue(value, "int", "");
			setFlags.put("RespLength", true);
		}
		value = ResponseParser.findValue(tokens, "csi");
		if (!ResponseParser.isBlank(value)) {
			csi = (short) ResponseParser.convertValue(value, "short", "");
			setFlags.put("csi", true);
		}
		// A present key sets the switch true and marks its flag; an absent key resets the switch
		// to false but leaves the flag, so a switch set earlier then stops being emitted.
		if (ResponseParser.hasKey(tokens, "SentResp")) {
			setFlags.put("SentResp", true);
			sentResp = true;
		} else {
			sentResp = false;
		}
		if (ResponseParser.hasKey(tokens, "StoreResp")) {
			setFlags.put("StoreResp", true);
			storeResp = true;
		} else {
			storeResp = false;
		}
		if (ResponseParser.hasKey(tokens, "IncrespLen")) {
			setFlags.put("IncrespLen", true);
			incRespLen = true;
		} else {
			incRespLen = false;
		}
		if (ResponseParser.hasKey(tokens, "ExcrespLen")) {
			setFlags.put("ExcrespLen", true);
			excRespLen = true;
		} else {
			excRespLen = false;
		}
		value = ResponseParser.findValue(tokens, "CriteriaIndex");
		if (!ResponseParser.isBlank(value)) {
			criteriaIndex = (short) ResponseParser.convertValue(value, "short", "");
			setFlags.put("CriteriaIndex", true);
		}
	}
}
