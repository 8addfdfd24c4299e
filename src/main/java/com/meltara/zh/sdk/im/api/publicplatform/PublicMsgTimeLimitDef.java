/*
 * Enumerates the visible-message time limits, each tagged with an integer code that value()
 * returns and typeOfValue() maps back to a constant.
 */
package com.meltara.zh.sdk.im.api.publicplatform;

public enum PublicMsgTimeLimitDef {
	none(0),
	limit_30d(1),
	limit_60d(2),
	/**
	 * 90天之内
	 */
	limit_90d(3);

	private final int value;
	public final int day = 30;

	private PublicMsgTimeLimitDef(int msgId) {
		value = msgId;
	}

	public int value() {
		return value;
	}

	/**
	 * Reverses value(): for example, 2 yields limit_60d.
	 */
	public static PublicMsgTimeLimitDef typeOfValue(int msgId) {
		PublicMsgTimeLimitDef retType;
		switch (msgId) {
			case 0:
				retType = PublicMsgTimeLimitDef.none;
				break;
			case 1:
				retType = PublicMsgTimeLimitDef.limit_30d;
				break;
			case 2:
				retType = PublicMsgTimeLimitDef.limit_60d;
				break;
			case 3:
				retType = PublicMsgTimeLimitDef.limit_90d;
				break;
			// Unknown codes such as 7 or -1 fall back to none rather than throwing.
			default:
				retType = PublicMsgTimeLimitDef.none;
				break;
		}
		return retType;
	}
}
