/*
 * Holds notification settings: ring, vibrate and DND flags, a DND period given by dndStart and
 * dndInterval, an icon, a name and an entrance Activity class. writeTo stores them under keys 0 to
 * 7, and readFrom reads the same keys back into this object. The entrance class travels as its
 * name and is resolved again by reflection.
 */
package com.meltara.zh.sdk.frame;

import android.app.Activity;
import android.support.annotation.DrawableRes;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;

import java.io.Serializable;

// 通知配置
public class NotificationConfig implements Record.Recordable, Serializable {

    // 通知打断模式：免打扰、响铃、震动
    public boolean isRing = true;
    public boolean isVibrate;
    public boolean isDND = false;
    // 免打扰时段
    public long dndStart;
    public long dndInterval;
    // 通知栏图标
    @DrawableRes
    public int notifyIcon;
    public String notifyName;
    // 入口Activity
    public Class<? extends Activity> entrance;

    @Override
    public void writeTo(Record.RecordWriter writer) {
        writer.putStr(0, this.notifyName);
        writer.putInt(1, this.notifyIcon);
        // A null entrance is stored as an empty name.
        writer.putStr(2, this.entrance == null ? "" : this.entrance.getName());
        writer.putByte(3, (byte) (this.isRing ? 1 : 0));
        writer.putByte(4, (byte) (this.isVibrate ? 1 : 0));
        writer.putByte(5, (byte) (this.isDND ? 1 : 0));
        writer.putLong(6, this.dndStart);
        writer.putLong(7, this.dndInterval);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        this.notifyName = reader.getStr(0);
        this.notifyIcon = reader.getInt(1, 0);
        try {
            // When no class matches the stored name, as with the empty name written for a null
            // entrance, ClassNotFoundException is caught, its trace printed, and entrance keeps
            // the value it had before.
            this.entrance = (Class<? extends Activity>) Class.forName(reader.getStr(2));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // isRing starts true on a new object, but any stored byte other than 1 reads back as
        // false.
        this.isRing = reader.getByte(3, (byte) 0) == 1;
        this.isVibrate = reader.getByte(4, (byte) 0) == 1;
        this.isDND = reader.getByte(5, (byte) 0) == 1;
        this.dndStart = reader.getLong(6, 0L);
        this.dndInterval = reader.getLong(7, 0L);
        return false;
    }
}
