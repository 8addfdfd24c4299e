/*
 * Envelope fields for server responses, which subclasses extend with a typed Data payload.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import com.google.gson.annotations.SerializedName;

public class BaseResult {
    @SerializedName("Code")
    public int code;
    @SerializedName("Msg")
    public String msg;
    @SerializedName("Success")
    public boolean success;
}
