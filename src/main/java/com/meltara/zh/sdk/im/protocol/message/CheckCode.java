/*
 * Lists the kinds of message validation failure, each tied to a three-digit string code;
 * typeOfValue maps a code back to its constant, and CinException uses the pair to carry the kind
 * inside its message text.
 */
package com.meltara.zh.sdk.im.protocol.message;

public enum CheckCode {

	/** 关键信息缺损 */
	BASE_LACK("001"),
	/** 重要字段超出范围 */
	OUT_RANGE("002"),
	/** 消息格式错误 */
	FORMAT_FAILED("003"),
	/** 消息解码失败 */
	DECODE_FAILED("004");
	
	private String value;
	
	CheckCode(String value) {
		this.value = value;
	}
	
	public String value() {
		return this.value;
	}
	
	/**
	 * Returns null for any unknown code; a null argument throws NullPointerException from the
	 * string switch.
	 */
	public static CheckCode typeOfValue(String value) {
		CheckCode code;
		switch (value) {
			case "001":
				code = CheckCode.BASE_LACK;
				break;
			case "002":
				code = CheckCode.OUT_RANGE;
				break;
			case "003":
				code = CheckCode.FORMAT_FAILED;
				break;
			case "004":
				code = CheckCode.DECODE_FAILED;
				break;
			default:
				code = null;
				break;
		}
		
		return code;
	}
}
