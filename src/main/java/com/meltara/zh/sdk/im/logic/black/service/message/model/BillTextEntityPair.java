/*
 * Groups two BillTextEntity halves, left and right, and returns them through IBillEntityPair as
 * IBillEntity. It carries them through the Record format as nested records in slots 0 and 1, and
 * through an Android Parcel as nested Parcelables. Each half encodes its own fields, so this class
 * only fixes order and nesting.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.IgnoreCheck;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IBillEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IBillEntityPair;

/**
 * Getters are woven with JsonAspect's around advice through {@link GetCheck}.
 */
@Keep
@GetCheck
public class BillTextEntityPair implements Parcelable, Record.Recordable, IBillEntityPair {

    private BillTextEntity left;

    private BillTextEntity right;

    @Override
    public IBillEntity getLeft() {
        return left;
    }

    @Override
    public IBillEntity getRight() {
        return right;
    }

    public void setLeft(BillTextEntity left) {
        this.left = left;
    }

    public void setRight(BillTextEntity right) {
        this.right = right;
    }

    @Override
    public void writeTo(Record.RecordWriter recordWriter) {
        // Left goes in slot 0 and right in slot 1; readFrom reads the same numbers.
        recordWriter.putRecord(0, left);
        recordWriter.putRecord(1, right);
    }

    @Override
    public boolean readFrom(Record.RecordReader recordReader) throws MalformedRecordException {
        // Both halves are created before their slots are checked, so after readFrom neither is
        // null; a missing nested record leaves that half with all six fields null.
        left = new BillTextEntity();
        final Record.RecordReader leftRecord = recordReader.getRecord(0);
        if (leftRecord != null) {
            left.readFrom(leftRecord);
        }
        right = new BillTextEntity();
        final Record.RecordReader rightRecord = recordReader.getRecord(1);
        if (rightRecord != null) {
            right.readFrom(rightRecord);
        }
        return false;
    }

    protected void readFromParcel(Parcel in) {
        // Reads left then right, matching writeToParcel; unlike readFrom, a half written as null
        // comes back null here, so getLeft and getRight may return null after unparcelling.
        left = in.readParcelable(BillTextEntity.class.getClassLoader());
        right = in.readParcelable(BillTextEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(left, flags);
        dest.writeParcelable(right, flags);
    }

    @IgnoreCheck
    public static final Parcelable.Creator<BillTextEntityPair> CREATOR = new Parcelable.Creator<BillTextEntityPair>() {
        @Override
        public BillTextEntityPair createFromParcel(Parcel in) {
            final BillTextEntityPair header = new BillTextEntityPair();
            header.readFromParcel(in);
            return header;
        }

        @Override
        public BillTextEntityPair[] newArray(int size) {
            return new BillTextEntityPair[size];
        }
    };
}
