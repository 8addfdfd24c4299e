/*
 * Holds the profile and settings of one public account and moves them between three forms.
 * parseFromMsg fills fields from the headers of a server CinMessage, turning each numeric header
 * into a string or flag, and takes the description from the message body. writeToParcel and
 * readFromParcel copy every field except the parsed menu list through an Android Parcel in one
 * fixed order. readFromParcel then rebuilds that menu list from the stored menu blob through
 * ZHPublicMenu. equals compares id, text and flags, while hashCode uses the id alone.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.publicplatform.PublicMsgTimeLimitDef;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * 公众平台实体类
 */

@Observable
public class ZHPublic implements IPublic {
    /**
     * Header type codes matched against CinHeader.getType() in parseFromMsg; a header whose code
     * is not listed here is skipped there.
     */
    private static final byte HEADER_PUBLIC_ID = 1;
    private static final byte HEADER_PUBLIC_NAME = 2;
    private static final byte HEADER_PORTRAIT_ID = 3;
    private static final byte HEADER_ISRECEIVEMSG = 5;  //免打扰总开关
    private static final byte HEADER_ISATTENTIVE = 6;  //是否关注
    private static final byte HEADER_INTRO = 8;
    private static final byte HEADER_ISRECEIVEMSG_CONTROL = 9;  //控制字段(免打扰总开关)用于免打扰show控制
    private static final byte HEADER_MSGUNTROBLE_CONTROL = 10;  //控制字段(是否开启免打扰)用于免打扰show控制
    private static final byte HEADER_MSGUNTROBLE = 11; //免打扰开关值用于控制接收到的消息单聊，群聊等是否免打扰
    private static final byte HEADER_ISATTENTIVE_CONTROL = 12;//控制字段(是否开启关注)用于关注取消关注是否能显示
    private static final byte HEADER_MSGUNTROBILE_SECRET = 13; //公众号是否是保密公众号(true:保密 false：非保密)
    private static final byte HEADER_HISTORY_SHOW = 14; //是否开启历史消息显示
    private static final byte HEADER_MSGCANFORWARD = 17; //消息可转发控制
    private static final byte HEADER_PUBLIC_FOLD = 19; //是否折叠
    private static final byte HEADER_TOP_CONTROL = 21; //置顶控制
    private static final byte HEADER_ISWISEWELCOME_CONTROL = 26; //是否开启欢迎语开关
    private static final byte HEADER_PORTRAIT_URL = 27; //公众号头像url
    private long id;  //公众号id
    private String name, description, introduction;  //名称，简介
    private String avatarId;  //头像id
    private String avatarUrl = ""; //头像路径

    /**
     * These initial values stand until a setter, a parcel read or a matching header changes them.
     * parseFromMsg leaves a flag as it is when its header is absent, so for example isReceiveMsg
     * and isFold stay true.
     */
    private boolean isDND = false;  //是否屏蔽消息
    private boolean isFollow, isShowHistory, isWelcome;  //是否关注, 是否显示历史消息, 是否开启欢迎语
    private boolean isReceiveMsg = true;  //是否接受消息
    private boolean isDNDEnable = true, isFollowEnable = true;  //免打扰是否显示, 关注是否显示
    private boolean isTop = false; //置顶
    private boolean isReceiveMsgEnable = true;  //接受消息字段是否显示
    private boolean isForwardControl = true; //是否可转发消息控制
    private boolean isSecret; //公众号是否是保密的
    private boolean isFold = true;
    private double messageVersion; //消息版本
    /**
     * Raw bytes of a CinMessage whose bodies each encode one top-level menu; this is the only
     * source of mZhMenuList.
     */
    private byte[] menuBlob; //菜单二进制
    private int msgTimeLimit; //公众号消息时间限制
    /**
     * Assigned only inside readFromParcel and parseMenuBlob. setMenuBlob and parseFromMsg leave it
     * alone, so it stays null until a parcel holding a non-empty, parsable blob is read.
     */
    private List<ZHPublicMenu> mZhMenuList = null;

    public ZHPublic() {
    }

    public ZHPublic(long id) {
        this.id = id;
    }

    @Override
    @Darkness
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    @Darkness
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match readFromParcel field for field. Adding, removing or
        // reordering a field on only one side shifts every later read.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(introduction);
        dest.writeString(avatarId);
        // Each flag takes one byte, 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        dest.writeByte(isDND ? (byte) 1 : (byte) 0);
        dest.writeByte(isFollow ? (byte) 1 : (byte) 0);
        dest.writeByte(isReceiveMsg ? (byte) 1 : (byte) 0);
        dest.writeByte(isDNDEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(isFollowEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(isReceiveMsgEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(isSecret ? (byte) 1 : (byte) 0);
        dest.writeByte(isShowHistory ? (byte) 1 : (byte) 0);
        dest.writeByte(isWelcome ? (byte) 1 : (byte) 0);
        dest.writeByte(isForwardControl ? (byte) 1 : (byte) 0);
        // isFold is stored inverted: folded writes 0 and unfolded writes 1. readFromParcel undoes
        // this by reading 1 as false and any other byte as true.
        dest.writeByte(isFold ? (byte) 0 : (byte) 1);
        dest.writeDouble(messageVersion);
        dest.writeInt(msgTimeLimit);
        dest.writeString(avatarUrl);
        // A length of -1 marks a null blob. writeByteArray then writes its own length and the
        // bytes, so the reader must allocate exactly this size before calling readByteArray, which
        // fails on a length mismatch.
        dest.writeInt(menuBlob == null ? -1 : menuBlob.length);
        if (menuBlob != null) {
            dest.writeByteArray(menuBlob);
        }
    }

    public static final Parcelable.Creator<ZHPublic> CREATOR = new Parcelable.Creator<ZHPublic>() {
        @Override
        public ZHPublic createFromParcel(Parcel in) {
            // Starts from the default-constructor values. readFromParcel overwrites all of them
            // except mZhMenuList when the blob is missing, empty or cannot be parsed.
            ZHPublic item = new ZHPublic();
            item.readFromParcel(in);
            return item;
        }

        @Override
        public ZHPublic[] newArray(int size) {
            return new ZHPublic[size];
        }
    };

    @Darkness
    public void readFromParcel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        introduction = in.readString();
        avatarId = in.readString();
        isDND = in.readByte() != 0;
        isFollow = in.readByte() != 0;
        isReceiveMsg = in.readByte() != 0;
        isDNDEnable = in.readByte() != 0;
        isFollowEnable = in.readByte() != 0;
        isTop = in.readByte() != 0;
        isReceiveMsgEnable = in.readByte() != 0;
        isSecret = in.readByte() != 0;
        isShowHistory = in.readByte() != 0;
        isWelcome = in.readByte() != 0;
        isForwardControl = in.readByte() != 0;
        isFold = in.readByte() == 1 ? false : true;
        messageVersion = in.readDouble();
        msgTimeLimit = in.readInt();
        avatarUrl = in.readString();
        ZLog.D("is fold =" + isFold);
        // A negative size means no blob, so menuBlob and mZhMenuList keep their current values. A
        // size of 0 yields an empty array that parseMenuBlob skips by returning null.
        int blobSize = in.readInt();
        if (blobSize >= 0) {
            menuBlob = new byte[blobSize];
            in.readByteArray(menuBlob);
            // parseMenuBlob already assigns mZhMenuList on success; the null check keeps any
            // earlier list when parsing fails.
            ArrayList<ZHPublicMenu> list = parseMenuBlob();
            if (list != null)
                mZhMenuList = list;
        }
    }

    /**
     * Parses menuBlob as one CinMessage in which each non-null body holds a nested message for one
     * top-level ZHPublicMenu, which parseFromMsg expands with its submenus. Returns null for a
     * null or empty blob, or when any exception is thrown while parsing; mZhMenuList is then left
     * as it was. On success it also stores the list in mZhMenuList. Bodies that are null or have
     * no value are logged and skipped, so the list can be shorter than the number of bodies.
     */
    private ArrayList<ZHPublicMenu> parseMenuBlob() {
        ArrayList<ZHPublicMenu> list = null;
        if (menuBlob != null && menuBlob.length != 0) {
            try {
                list = new ArrayList<>();
                CinMessage cinMessage = CinMessageReader.parse(menuBlob);
                List<CinBody> bodys = cinMessage.getBodys();
                for (CinBody b : bodys) {
                    if (b != null && b.getValue() != null) {
                        CinMessage cin = CinHelper.parseMsgFromBody(b);
                        ZHPublicMenu publicMenu = new ZHPublicMenu();
                        publicMenu.parseFromMsg(cin);
                        list.add(publicMenu);
                    } else {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_CIN).content("解析消息体时消息体为空或者消息体值为空"));
                    }
                }
                mZhMenuList = list;
            } catch (Exception e) {
                list = null;
                ZLog.D("error parseReceived menu bolb");
            }
        }
        return list;
    }

    @Override
    @Darkness
    public String getIntroduction() {
        return introduction;
    }

    @Override
    @Darkness
    public String getDescription() {
        return description;
    }

    @Override
    @Darkness
    public boolean isReceiveMsg() {
        return isReceiveMsg;
    }

    @Override
    @Darkness
    public boolean isFollowed() {
        return isFollow;
    }

    @Override
    @Darkness
    public boolean isDND() {
        return isDND;
    }

    @Override
    @Darkness
    public boolean isDNDShown() {
        return isDNDEnable;
    }

    @Override
    @Darkness
    public boolean isReceiveMsgShown() {
        return isReceiveMsgEnable;
    }

    @Override
    @Darkness
    public boolean isFollowShown() {
        return isFollowEnable;
    }

    @Override
    public boolean isSystemTop() {
        return isTop;
    }

    @Override
    @Darkness
    public boolean isForwardControl() {
        return isForwardControl;
    }

    @Override
    @Darkness
    public boolean isFold() {
        return isFold;
    }

    @Override
    @Darkness
    public boolean isWelcome() {
        return isWelcome;
    }

    @Override
    @Darkness
    public boolean isShowHistory() {
        return isShowHistory;
    }

    @Override
    @Darkness
    public PublicMsgTimeLimitDef getMsgTimeLimit() {
        // Converts the stored int through PublicMsgTimeLimitDef.typeOfValue on each call. The int
        // comes only from setMsgTimeLimit or a parcel, never from parseFromMsg.
        return PublicMsgTimeLimitDef.typeOfValue(msgTimeLimit);
    }

    @Override
    @Darkness
    public boolean isSecret() {
        return isSecret;
    }

    public double getMessageVersion() {
        return messageVersion;
    }

    public void setMessageVersion(double messageVersion) {
        this.messageVersion = messageVersion;
    }

    @Override
    @Darkness
    @Identity
    public long getId() {
        return id;
    }

    @Darkness
    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String url) {
        this.avatarUrl = url;
    }

    @Override
    @Darkness
    public String getName() {
        return name;
    }

    @Override
    @Darkness
    public MsgActorType getType() {
        // Returns PUBLIC_PLATFORM whatever the field values are.
        return MsgActorType.PUBLIC_PLATFORM;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    @Darkness
    public String getAvatarId() {
        return avatarId;
    }

    //以下都是内部用 bi不做处理

    public void setDND(boolean isDND) {
        this.isDND = isDND;
    }

    public void setReceiveMsg(boolean isReceiveMsg) {
        this.isReceiveMsg = isReceiveMsg;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setDNDShow(boolean isDNDEnable) {
        this.isDNDEnable = isDNDEnable;
    }

    public void setReceiveMsgShow(boolean isReceiveMsgEnable) {
        this.isReceiveMsgEnable = isReceiveMsgEnable;
    }

    public void setFollowShow(boolean isFollowEnable) {
        this.isFollowEnable = isFollowEnable;
    }

    public void setSystemTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setSecret(boolean secret) {
        this.isSecret = secret;
    }

    public void setWelcome(boolean isWelcome) {
        this.isWelcome = isWelcome;
    }

    public void setShowHistory(boolean isShowHistory) {
        this.isShowHistory = isShowHistory;
    }

    /**
     * Stores the bytes without parsing them. getZhMenuList reflects a blob only after
     * readFromParcel has parsed it.
     */
    public void setMenuBlob(byte[] menuBlob) {
        this.menuBlob = menuBlob;
    }

    public void setMsgTimeLimit(int msgTimeLimit) {
        this.msgTimeLimit = msgTimeLimit;
    }

    @Darkness
    public byte[] getMenuBlob() {
        return menuBlob;
    }

    public void setForwardControl(boolean isForwardControl) {
        this.isForwardControl = isForwardControl;
    }

    public void setFold(boolean isFold) {
        this.isFold = isFold;
    }

    /**
     * Walks the headers once and assigns the field for each known code. If a code repeats, the
     * last header wins, and fields without a header keep their earlier values. Flag headers are
     * read as int64 with differing conventions, noted case by case. Afterwards a body, if present,
     * supplies the description, but only while description is still null, so a second call on the
     * same object does not replace it.
     */
    public void parseFromMsg(CinMessage msg) {
        List<CinHeader> headers = msg.getHeaders();
        for (CinHeader h : headers) {
            switch (h.getType()) {
                case HEADER_PUBLIC_ID:
                    id = h.getInt64();
                    break;
                case HEADER_PUBLIC_NAME:
                    name = h.getString();
                    break;
                case HEADER_PORTRAIT_ID:
                    avatarId = h.getString();
                    break;
                case HEADER_ISRECEIVEMSG:
                    // Inverted: a value of 0 means messages are received, and any other value
                    // means they are not.
                    isReceiveMsg = ((h.getInt64() == 0) ? true : false);
                    break;
                //会话列表表头中是否开启消息免打扰
                case HEADER_ISRECEIVEMSG_CONTROL:
                    // Only the exact value 1 sets these flags true; any other value, including 2,
                    // sets them false.
                    isReceiveMsgEnable = h.getInt64() == 1 ? true : false;
                    break;
                case HEADER_ISATTENTIVE:
                    isFollow = h.getInt64() == 1;
                    break;
                case HEADER_ISATTENTIVE_CONTROL:
                    isFollowEnable = h.getInt64() == 1;
                    break;
                //表头中免打扰开关是否开启(关注后)
                case HEADER_MSGUNTROBLE:
                    isDND = h.getInt64() == 1 ? true : false;
                    break;
                //表头中免打扰开关是否开启(关注前)
                case HEADER_MSGUNTROBLE_CONTROL:
                    // Unlike most flags here, any nonzero value counts as true, not just 1.
                    isDNDEnable = h.getInt64() == 0 ? false : true;
                    break;
                //是否是保密的公众号(1:是，0：否)
                case HEADER_MSGUNTROBILE_SECRET:
                    isSecret = h.getInt64() == 1 ? true : false;
                    break;
                //是否开启欢迎词(1:开启, 0:未开启)
                case HEADER_ISWISEWELCOME_CONTROL:
                    isWelcome = h.getInt64() == 1 ? true : false;
                    break;
                case HEADER_HISTORY_SHOW:
                    isShowHistory = h.getInt64() == 1 ? true : false;
                    break;
                //是否可转发(1:可转发, 0:不可转发)
                case HEADER_MSGCANFORWARD:
                    isForwardControl = h.getInt64() == 1;
                    break;
                //是否折叠
                case HEADER_PUBLIC_FOLD:
                    // Inverted: 0 means folded, and any other value means unfolded.
                    isFold = h.getInt64() == 0;
                    ZLog.D("fold get public fold is " + isFold);
                    break;
                case HEADER_INTRO:
                    introduction = h.getString();
                    break;
                //是否是置顶
                case HEADER_TOP_CONTROL:
                    isTop = h.getInt64() == 1 ? true : false;
                    break;
                case HEADER_PORTRAIT_URL:
                    avatarUrl = h.getString();
                    break;
            }
        }

        if (description == null && msg.getBody() != null) {
            CinBody body = msg.getBody();
            if (body.getValue() == null) {
                // A body whose value is null is logged, and description stays null.
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_CIN).content("解析消息体时消息体为空或者消息体值为空"));
            } else {
                // The body value is itself an encoded CinMessage, parsed here before its string
                // body is taken as the description.
                CinMessage cin = CinHelper.parseMsgFromBody(msg.getBody());
                description = cin.getStringBody("");
            }
        }
    }

    /**
     * Compares id, name, description, introduction and twelve flags. avatarId, avatarUrl,
     * messageVersion, msgTimeLimit and the menu data are ignored, so two objects that differ only
     * in those fields are equal. Only ZHPublic instances, including subclasses, can match.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof ZHPublic) {
            ZHPublic another = (ZHPublic) obj;
            result = id == another.getId()
                    && equalSafe(name, another.getName())
                    && equalSafe(description, another.getDescription())
                    && equalSafe(introduction, another.getIntroduction())
                    && isFollow == another.isFollowed()
                    && isDND == another.isDND()
                    && isReceiveMsg == another.isReceiveMsg()
                    && isFollowEnable == another.isFollowShown()
                    && isTop == another.isSystemTop()
                    && isDNDEnable == another.isDNDShown()
                    && isReceiveMsgEnable == another.isReceiveMsgShown()
                    && isSecret == another.isSecret()
                    && isForwardControl == another.isForwardControl
                    && isFold == another.isFold
                    && isWelcome == another.isWelcome()
                    && isShowHistory == another.isShowHistory();
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its two halves; for example id 0x100000002
        // gives 1 ^ 2 = 3. Hashing the id alone stays consistent with equals, because equal
        // objects share an id.
        return (int) (id ^ (id >>> 32));
    }

    private boolean equalSafe(String a, String b) {
        // Compares strings while tolerating null: two nulls are equal, a single null is not, and
        // otherwise String.equals decides.
        return a == b ? true : a == null || b == null ? false : a.equals(b);
    }

    public List<ZHPublicMenu> getZhMenuList() {
        // Returns the stored list itself, not a copy, so changes made by the caller are seen by
        // this object.
        return mZhMenuList;
    }

}
