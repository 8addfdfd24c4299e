/*
 * Response envelope whose Data object is decoded into the attendance settings.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import com.google.gson.annotations.SerializedName;

public class ClockResult extends BaseResult {
    @SerializedName("Data")
    public ClockInfo clockInfo;
}
