/*
 * Pairs a type string with a value string, both null until set. Callers compare getType against
 * tags such as SimpleConfig.TYPE to decide how to read the value.
 */
package com.jm.toolkit.manager.misc.entity;

public class TypeValue {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
