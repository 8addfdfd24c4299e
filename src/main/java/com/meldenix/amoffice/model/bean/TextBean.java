/*
 * Wraps a single string value with a getter and setter; it starts as null.
 */
package com.meldenix.amoffice.model.bean;

public class TextBean {

	String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
