package com.meltara.ipcall.widget.timepc;

/**
 * One row of a time picker wheel: key is the value picked (a year's time in milliseconds or a
 * month index), value the text shown.
 */
public class TimePcModel {
    private long key;
    private String value;

    public long getKey() {
        return key;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
