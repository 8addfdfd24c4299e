package com.jm.toolkit.utils;

/**
 * A native reply whose payload is one string, e.g. {"value":"..."}.
 */
public class StringResult {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
