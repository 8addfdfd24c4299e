/*
 * Chat background theme record with public mutable fields and state constants, carried across
 * component boundaries as a Parcelable. writeToParcel and CREATOR.createFromParcel are a matched
 * pair. The writer emits four longs and four strings interleaved, then an int status and three
 * flag bytes, and the reader fills a default-constructed object in exactly that order.
 */
package com.meltara.zh.sdk.im.api.ext_yst;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionTheme implements Parcelable {
    //默认会话背景id
    public long theme_id;
    //商城会话背景token
    public String token;
    //用户id
    public long userId;
    //版本号
    public long version;
    //排序号
    public long sequence;
    //主题名称
    public String name;
    //预览图地址
    public String iconPath;
    //默认会话背景存储地址
    public String themePath;
    //商城会话背景状态
    public int status;
    //是否视为新皮肤
    public boolean isNew;
    //是否使用该主题
    public boolean isDefault;
    //是否为内置资源
    public boolean isInnerResource;


    // 会话背景位于SD卡
    // 默认会话背景内置资源
    public static final int THEME_STATE_INNER_RESOURCE = 0;
    // 商城会话背景默认资源
    public static final int THEME_STATE_SHOP_DEFAULT = 1;
    // 商城会话背景需要动态下载
    public static final int THEME_STATE_SHOP_DOWNLOAD = 2;
    // 动态下载成功之后才升级该状态,需要下载的会话背景均需要先下载，然后再选择
    // 需要写入数据库
    public static final int THEME_STATE_SELECTED = 3;
    // 用户自定义
    public static final int THEME_STATE_USER_DEFINED = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Twelve values are written. Any new field must be read at the same position in
     * createFromParcel, or every value after it shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.theme_id);
        dest.writeString(this.token);
        dest.writeLong(this.userId);
        dest.writeLong(this.version);
        dest.writeLong(this.sequence);
        dest.writeString(this.name);
        dest.writeString(this.iconPath);
        dest.writeString(this.themePath);
        dest.writeInt(this.status);
        // Booleans travel as bytes 1 and 0, and the reader accepts only 1 as true.
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInnerResource ? (byte) 1 : (byte) 0);

    }

    /**
     * For example, a theme with isNew true and isDefault false writes bytes 1 then 0, which are
     * restored as true then false.
     */
    public static final Creator<SessionTheme> CREATOR = new Creator<SessionTheme>() {
        @Override
        public SessionTheme createFromParcel(Parcel source) {
            // There is no Parcel constructor, so the object is built with the implicit default
            // constructor and its public fields are assigned directly.
            SessionTheme sessionTheme = new SessionTheme();
            sessionTheme.theme_id = source.readLong();
            sessionTheme.token = source.readString();
            sessionTheme.userId = source.readLong();
            sessionTheme.version = source.readLong();
            sessionTheme.sequence = source.readLong();
            sessionTheme.name = source.readString();
            sessionTheme.iconPath = source.readString();
            sessionTheme.themePath = source.readString();
            sessionTheme.status = source.readInt();
            sessionTheme.isNew = source.readByte() == 1;
            sessionTheme.isDefault = source.readByte() == 1;
            sessionTheme.isInnerResource = source.readByte() == 1;
            return sessionTheme;
        }

        @Override
        public SessionTheme[] newArray(int size) {
            return new SessionTheme[size];
        }
    };
}
