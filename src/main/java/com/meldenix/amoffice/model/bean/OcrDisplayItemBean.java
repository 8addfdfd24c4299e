/*
 * Describes one editable row on a card display screen: its group and label, the current value, the
 * property it maps back to, its position in the recognition results, and the length limit, null
 * rule, hints and text listener used by the edit control. Instances are plain state holders with
 * no checks between fields.
 */
package com.meldenix.amoffice.model.bean;

import android.text.TextWatcher;

import java.io.Serializable;

/**
 * 用于显示的名片信息对象
 * 
 */
public class OcrDisplayItemBean implements Serializable {
	/** 名片传递数据需要序列化 */
	private static final long serialVersionUID = 1L;
	
	/** 每一项的组别名称 */
	private String itemGroup;
	
	/** 每一项的名称 */
	private String itemName;
	
	/** 每一项的值 */
	private String itemValue;

	/** DataBase中对应的属性字段名 */
	private String valuePropertyName;
	
	/** 该项数据所在OCR返回的顺序，默认从0开始 */
	private int itemIndex;
	
	/** 输入框输入内容的最大允许长度 */
	private int maxLength;
	
	/** Edit控件是否允许为空 */
	private boolean isAllowNull;
	
	/** 控件显示提示信息控件是否存在可视状态 */
	private boolean isHintViewVisible;
	
	/** 控件显示提示信息内容 */
	private String hintViewText;
	
	/** 编辑控件输入提示信息内容 */
	private String hintInputText;
	
	/** 编辑控件输入监听 */
	private TextWatcher textWatcher;
	
	/** 名片修改展示名 */
	private String modifyShowName;

	public String getItemGroup() {
		return itemGroup;
	}

	public void setItemGroup(String itemGroup) {
		this.itemGroup = itemGroup;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
	
	public String getValuePropertyName() {
		return valuePropertyName;
	}

	public void setValuePropertyName(String valuePropertyName) {
		this.valuePropertyName = valuePropertyName;
	}

	/**
	 * itemIndex defaults to 0, which is also the first position, so an unset index cannot be told
	 * apart from the first result.
	 */
	public int getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}
	
	/**
	 * maxLength is 0 when never set; nothing here treats 0 as no limit, so what 0 means is left to
	 * the caller.
	 */
	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Reads false unless setAllowNull(true) was called.
	 */
	public boolean isAllowNull() {
		return isAllowNull;
	}

	public void setAllowNull(boolean isAllowNull) {
		this.isAllowNull = isAllowNull;
	}

	public boolean isHintViewVisible() {
		return isHintViewVisible;
	}

	public void setHintViewVisible(boolean isHintViewVisible) {
		this.isHintViewVisible = isHintViewVisible;
	}

	public String getHintViewText() {
		return hintViewText;
	}

	public void setHintViewText(String hintViewText) {
		this.hintViewText = hintViewText;
	}

	/**
	 * Static accessor for the fixed serial version value 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getHintInputText() {
		return hintInputText;
	}

	public void setHintInputText(String hintInputText) {
		this.hintInputText = hintInputText;
	}

	/**
	 * Serializing this object works only when textWatcher is null or refers to an object that
	 * itself implements Serializable; otherwise Java serialization throws
	 * NotSerializableException.
	 */
	public TextWatcher getTextWatcher() {
		return textWatcher;
	}

	public void setTextWatcher(TextWatcher textWatcher) {
		this.textWatcher = textWatcher;
	}

	public String getModifyShowName() {
		return modifyShowName;
	}

	public void setModifyShowName(String modifyShowName) {
		this.modifyShowName = modifyShowName;
	}
}
