/*
 * Wraps the text values of one txt group under the fixed type code txt; toString writes each
 * value's text on its own line, leaving out bold, color and size.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.yst.model.base.TypedMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 文本消息
 */
@Keep
@GetCheck
public class TextEntity implements TypedMessage {

	private String type = "txt";

	@SerializedName("value")
	private List<TextValue> textList;

	@Override
	public String getType() {
		return type;
	}

	/**
	 * RichTextMessage passes only a non-empty list here.
	 */
	public TextEntity(List<TextValue> textList) {
		this.textList = textList;
	}

	public List<TextValue> getTextList() {
		return textList;
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		if(!ListUtils.isNullorEmpty(textList)) {
			for (TextValue tv : textList) {
				sb.append(tv.getText()).append("\n");
			}
		}
		return sb.toString();
	}
}
