/*
 * Holds six nullable strings exposed through IBillEntity and moves them through three encodings:
 * Gson JSON, the Record format in numbered slots, and an Android Parcel. Record slots and Parcel
 * reads and writes all follow one order: Text, URL, Icon, Align, Color, ClickData. A new field has
 * to take the same position in every reader and writer.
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
import com.google.gson.annotations.SerializedName;

/**
 * Getters are woven with JsonAspect's around advice through {@link GetCheck}.
 */
@Keep
@GetCheck
public class BillTextEntity implements Parcelable, Record.Recordable, IBillEntity {

    private String Text;
    /**
     * Gson writes this under the key Icon but also accepts Source when reading; getPicUrl and
     * setPicUrl are its accessors despite the different name.
     */
    @SerializedName(value = "Icon", alternate = "Source")
    private String Icon;
    /**
     * Written as URL and read from either URL or Jump; exposed through getUrl.
     */
    @SerializedName(value = "URL", alternate = "Jump")
    private String URL;
    private String Align;
    private String Color;
    private String ClickData;

    @Override
    public String getColor() {
        return Color;
    }

    @SuppressWarnings("unused")
    public void setColor(String color) {
        Color = color;
    }

    @Override
    public String getAlign() {
        return Align;
    }

    @SuppressWarnings("unused")
    public void setAlign(String align) {
        Align = align;
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    @Override
    public String getPicUrl() {
        return Icon;
    }

    @SuppressWarnings("unused")
    public void setPicUrl(String icon) {
        Icon = icon;
    }

    @Override
    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }


    @Override
    public void writeTo(Record.RecordWriter recordWriter) {
        // Slot numbers identify each field in the record: Text 0, URL 1, Icon 2, Align 3, Color 4,
        // ClickData 5. Renumbering would stop records written with these numbers from reading back
        // correctly.
        recordWriter.putStr(0, Text);
        recordWriter.putStr(1, URL);
        recordWriter.putStr(2, Icon);
        recordWriter.putStr(3, Align);
        recordWriter.putStr(4, Color);
        recordWriter.putStr(5, ClickData);
    }

    @Override
    public boolean readFrom(Record.RecordReader recordReader) throws MalformedRecordException {
        // Overwrites all six fields from slots 0 to 5, mirroring writeTo, then returns false.
        Text = recordReader.getStr(0);
        URL = recordReader.getStr(1);
        Icon = recordReader.getStr(2);
        Align = recordReader.getStr(3);
        Color = recordReader.getStr(4);
        ClickData = recordReader.getStr(5);
        return false;
    }

    /**
     * A Parcel holds no field names, so this must read in exactly the order writeToParcel writes;
     * swapping two lines would silently swap their values.
     */
    protected void readFromParcel(Parcel in) {
        Text = in.readString();
        URL = in.readString();
        Icon = in.readString();
        Align = in.readString();
        Color = in.readString();
        ClickData = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Text);
        dest.writeString(URL);
        dest.writeString(Icon);
        dest.writeString(Align);
        dest.writeString(Color);
        dest.writeString(ClickData);
    }

    @Override
    public String getClickData() {
        return ClickData;
    }

    public void setClickData(String clickData) {
        this.ClickData = clickData;
    }

    @IgnoreCheck
    public static final Parcelable.Creator<BillTextEntity> CREATOR = new Parcelable.Creator<BillTextEntity>() {
        @Override
        public BillTextEntity createFromParcel(Parcel in) {
            // Builds an empty entity and fills it from the Parcel, so the no-argument constructor
            // has to stay available.
            final BillTextEntity header = new BillTextEntity();
            header.readFromParcel(in);
            return header;
        }

        @Override
        public BillTextEntity[] newArray(int size) {
            return new BillTextEntity[size];
        }
    };
}
