/*
 * Exception that stores a CheckCode and a text as one underscore-joined message and splits them
 * apart again when read.
 */
package com.meltara.zh.sdk.im.protocol.message;

public class CinException extends Exception {

	public CinException(CheckCode code, String mag) {
		// Underscores in the text become hyphens, so splitting on '_' cleanly separates code from
		// text.
		super(code.value() + "_" + mag.replace("_", "-"));
	}
	
	public CheckCode getCode() {
		return CheckCode.typeOfValue(super.getMessage().split("_")[0]);
	}
	
	@Override
	public String getMessage() {
		String[] datas = super.getMessage().split("_");
		return datas.length > 1 ? datas[1] : "";
	}
}
