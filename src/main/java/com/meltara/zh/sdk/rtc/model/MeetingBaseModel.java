package com.meltara.zh.sdk.rtc.model;

import java.io.Serializable;

/**
 * Envelope of the meeting server's REST replies: status 0 is success, des the server's text, and
 * confer the payload.
 */
public class MeetingBaseModel<T> implements Serializable {
    private int status;
    private String des;
    private T confer;

    public int getStatus() {
        return status;
    }

    public String getDes() {
        return des;
    }

    public T getConfer() {
        return confer;
    }
}
