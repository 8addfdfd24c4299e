/*
 * Response envelope whose Data object is decoded as one sign record.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import com.google.gson.annotations.SerializedName;

public class SaveClockResult extends BaseResult {
    @SerializedName("Data")
    public SignInfo signInfo;
}
