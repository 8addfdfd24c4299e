/*
 * Represents one public-account menu entry together with its child entries. parseFromMsg reads the
 * entry's own fields from CinMessage headers via buildEntity, then turns each body of the message
 * into a child entry whose headers are read the same way, so one parse yields at most two levels.
 * Entries travel through an Android Parcel, where writeToParcel and the Parcel constructor must
 * keep the same field order. The child list is written and read recursively through CREATOR.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicMenuType;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublicMenu;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * 公众平台菜单实体类
 */
@Observable
public class ZHPublicMenu implements IPublicMenu {
    /**
     * Header codes matched in buildEntity; headers with any other code are ignored.
     */
    private static final byte HEADER_TYPE = 1;
    private static final byte HEADER_TITLE = 2;
    private static final byte HEADER_KEY = 3;
    private static final byte HEADER_URL = 4;
    private static final byte HEADER_MENUID = 5;

    private PublicMenuType type;
    private String name;
    private String url;
    private ArrayList<ZHPublicMenu> menuList;
    private String key;
    private int menuId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // -1 marks a null type; otherwise the enum's getValue is written as an int.
        dest.writeInt(this.type == null ? -1 : (int) this.type.getValue());
        dest.writeString(this.url);
        // writeTypedList writes each child through its own writeToParcel, so nesting of any depth
        // is serialized; a null list is read back as null by createTypedArrayList.
        dest.writeTypedList(this.menuList);
        dest.writeString(this.key);
        dest.writeInt(this.menuId);
    }

    public static final Parcelable.Creator<ZHPublicMenu> CREATOR = new Parcelable.Creator<ZHPublicMenu>() {
        @Override
        public ZHPublicMenu createFromParcel(Parcel source) {
            return new ZHPublicMenu(source);
        }

        @Override
        public ZHPublicMenu[] newArray(int size) {
            return new ZHPublicMenu[size];
        }
    };

    protected ZHPublicMenu(Parcel in) {
        this.name = in.readString();
        int tmpType = in.readInt();
        // -1 restores a null type; any other number is used as an index into
        // PublicMenuType.values().
        this.type = tmpType == -1 ? null : PublicMenuType.values()[tmpType];
        this.url = in.readString();
        this.menuList = in.createTypedArrayList(CREATOR);
        this.key = in.readString();
        this.menuId = in.readInt();
    }

    @Identity
    public String getKey() {
        return key;
    }

    @Darkness
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    @Darkness
    public String name() {
        return name;
    }

    @Override
    @Darkness
    public PublicMenuType getType() {
        return type;
    }

    @Override
    @Darkness
    public String url() {
        return url;
    }

    @Override
    public int menuId() {
        return menuId;
    }

    @Override
    @Darkness
    public ArrayList<IPublicMenu> menuList() {
        // Returns the same list object under a wider element type by an unchecked cast, so callers
        // see, and can change, this entry's own children.
        return (ArrayList<IPublicMenu>) (ArrayList) menuList;
    }

    //一下都是内部需要，不做处理

    public void setName(String name) {
        this.name = name;
    }

    public void setType(PublicMenuType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMenuList(ArrayList<ZHPublicMenu> menuList) {
        this.menuList = menuList;
    }

    public ZHPublicMenu() {
    }

    /**
     * Replaces menuList with a fresh list whenever the message has a body. Children are built from
     * their headers only, so bodies nested inside a child message are not read. Null or valueless
     * bodies are logged and skipped, and without any body menuList keeps its earlier value.
     */
    public void parseFromMsg(CinMessage msg) {
        buildEntity(msg);
        if (msg != null && msg.getBody() != null) {
            menuList = new ArrayList<ZHPublicMenu>();
            List<CinBody> bodies = msg.getBodys();
            for (CinBody b : bodies) {
                if (b != null && b.getValue() != null) {
                    CinMessage msgItem = CinHelper.parseMsgFromBody(b);
                    ZHPublicMenu entity = new ZHPublicMenu();
                    entity.buildEntity(msgItem);
                    menuList.add(entity);
                } else {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_CIN).content("解析消息体时消息体为空或者消息体值为空"));
                }
            }
        }
    }

    private void buildEntity(CinMessage msg) {
        List<CinHeader> headers = msg.getHeaders();
        for (CinHeader h : headers) {
            switch (h.getType()) {
                case HEADER_TYPE:
                    // The int64 value is narrowed to int before the lookup, and menuId below is
                    // narrowed the same way, so values beyond int range wrap around.
                    this.type = PublicMenuType.typeOfValue((int) h.getInt64());
                    break;
                case HEADER_TITLE:
                    this.name = h.getString();
                    break;
                case HEADER_KEY:
                    this.key = h.getString();
                    break;
                case HEADER_URL:
                    this.url = h.getString();
                    break;
                case HEADER_MENUID:
                    this.menuId = (int) h.getInt64();
                    break;
            }
        }
    }
}
