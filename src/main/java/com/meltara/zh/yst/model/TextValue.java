/*
 * Holds one styled text run copied from a ValueBean, keeping the text and style fields as given
 * except bold, which is turned into a boolean.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.yst.model.json.ValueBean;

/**
 * 文本消息的定义
 */
@Keep
@GetCheck
public class TextValue {

	private String text;
	private boolean bold;
	private String color;
	private String size;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void copy(ValueBean vb) {
		this.text = vb.getText();
		this.color = vb.getColor();
		// Only the exact string 1 means bold; null, 0 or true all give false.
		this.bold = "1".equals(vb.getBold());
		this.size = vb.getSize();
	}

	/**
	 * Null or empty text fails, while whitespace-only text passes.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(text);
	}
}
