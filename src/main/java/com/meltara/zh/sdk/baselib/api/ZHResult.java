/*
 * Parcelable outcome holder: a code of 0 means success, and any other code carries a description.
 * The order in which fields are written to a Parcel must match the order in which readFromParcel
 * reads them. CREATOR rebuilds an instance through the private no-arg constructor.
 */
package com.meltara.zh.sdk.baselib.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ZHResult<T> implements Parcelable, Result<T> {
    private int code;
    private String description;

    private T result;

    /**
     * Success constructors fix the code at 0, so isSuc returns true. Here the description stays
     * null.
     */
    public ZHResult(T result) {
        this.code = 0;
        this.result = result;
    }

    public ZHResult(T result, String description) {
        this.code = 0;
        this.result = result;
        this.description = description;
    }

    /**
     * The failure form leaves result null. Passing 0 as the code would still make isSuc return
     * true.
     */
    public ZHResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    private ZHResult() {

    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public T result() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Order is code, description, result. readFromParcel reads in the same order, so both
        // methods must change together.
        dest.writeInt(code);
        dest.writeString(description);
        // writeValue accepts only types that Parcel supports, so T must be one of them.
        dest.writeValue(result);
    }

    public void readFromParcel(Parcel source) {
        code = source.readInt();
        description = source.readString();
        // The result's class is resolved with ZHResult's own class loader. The cast to T is
        // unchecked, so a mismatch only surfaces where the value is used.
        result = (T) source.readValue(getClass().getClassLoader());
    }

    public static final Creator<ZHResult> CREATOR = new Creator<ZHResult>() {
        @Override
        public ZHResult createFromParcel(Parcel source) {
            ZHResult zhRes = new ZHResult();
            zhRes.readFromParcel(source);
            return zhRes;
        }

        @Override
        public ZHResult[] newArray(int size) {
            return new ZHResult[size];
        }
    };

    @Override
    public boolean isSuc() {
        return code == 0;
    }

    @Override
    public String toString() {
        // The description is omitted, so a failure prints as, for example, "5:null".
        return code + ":" + result;
    }
}
