/*
 * Adds notification settings to a payload: whether to show a notification, its custom text and a
 * jump URL. Helpers copy these to and from the message detail, an Android Parcel and a Record.
 * Subclasses call them from their own conversion code, and each write helper must match its read
 * helper in field order.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.os.Parcel;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;

public abstract class NotifyPayload<T extends CustomMessageBase> extends Payload<T>
{
    /* 是否显示在通知栏，true显示，false不显示*/
    protected boolean showNotification;
    /* 自定义的通知栏文字*/
    protected String  notification;
    /* 跳转的url地址*/
    protected String  jumpUrl;

    public boolean isShowNotification()
    {
        return showNotification;
    }

    public String getNotification()
    {
        return notification;
    }

    public String getJumpUrl()
    {
        return jumpUrl;
    }

    public void setShowNotification(boolean shouldPush)
    {
        this.showNotification = shouldPush;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Maps onto reused detail fields: ok carries showNotification, title carries jumpUrl and
     * remark carries notification; toDetailForNotify is the exact inverse.
     */
    protected void fromDetailForNotify(T detail)
    {
        showNotification = detail.ok;
        jumpUrl = detail.title;
        notification = detail.remark;
    }

    protected void toDetailForNotify(T detail)
    {
        detail.ok = showNotification;
        detail.title = jumpUrl;
        detail.remark = notification;
    }

    /**
     * Reads the byte, then jumpUrl, then notification, the order writeToParcelForNotify uses; any
     * other order would shift the strings into the wrong fields.
     */
    protected void readFromParcelForNotify(Parcel in)
    {
        showNotification = in.readByte() == 1;
        jumpUrl = in.readString();
        notification = in.readString();
    }

    protected void writeToParcelForNotify(Parcel dest)
    {
        dest.writeByte(showNotification ? (byte) 1 : (byte) 0);
        dest.writeString(jumpUrl);
        dest.writeString(notification);
    }

    /**
     * indexes must hold at least three slots: the flag, the jump URL and the text, in that order,
     * matching readFromForNotify.
     */
    protected void writeToForNotify(Record.RecordWriter writer, int[] indexes)
    {
        writer.putByte(indexes[0], showNotification ? (byte) 1 : (byte) 0);
        writer.putStr(indexes[1], jumpUrl);
        writer.putStr(indexes[2], notification);
    }

    protected void readFromForNotify(Record.RecordReader reader, int[] indexes) throws MalformedRecordException
    {
        // A missing flag reads as 0, and any byte other than 1 also gives false.
        showNotification = (reader.getByte(indexes[0], (byte) 0) == 1);
        jumpUrl = reader.getStr(indexes[1]);
        notification = reader.getStr(indexes[2]);
    }

}
