/*
 * Models an @-mention text message: the text, a list of mentioned user ids, and an alert type and
 * alert value. It converts these to and from three forms: a keyed record (writeTo/readFrom), an
 * AtTextDetail (fromDetail/toDetail), and an Android Parcel. An id of 0 at the head of the list
 * means "everyone". setAtUserAll writes that marker, addAtUserId refuses further ids after it, and
 * isAtUser and isAtMe count it as a match for any user. verify trims the text and checks the size
 * of the mention list before it hands off to the base check.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.card.AtTextDetail;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.constant.MsgAlertType;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;

import app.context.ImClient;

import java.util.ArrayList;
import java.util.List;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class AtTextPayload extends Payload<AtTextDetail> implements IAtTextPayload {
    private String content;
    /**
     * The list is final and changed in place by every setter and reader. getAtUsers returns this
     * same instance, so a caller's edits to it change the payload.
     */
    private final List<Long> users = new ArrayList<Long>();
    private MsgAlertType msgAlertType;
    private String msgAlertValue;

    @Override
    public ZHResult<Void> verify(){
        // Trims the text in place before any other check. For example, a 3500-char text keeps its
        // first 3000 chars, and it stays trimmed even if a later check fails.
        if(!TextUtils.isEmpty(content) && content.length() > 3000){
            content = content.substring(0, 3000);
        }
        // Both failures use code 201020 and differ only in their message. An empty list, including
        // one emptied by setAtUserAll(false), fails here.
        if(users.size() <= 0){
            return new ZHResult<Void>(201020, "at消息at人为空");
        }
        if(users.size() > 1000){
            return new ZHResult<Void>(201020, "at消息at人数超过限制");
        }
        return super.verify();
    }

    @Override
    public MsgAlertType getMsgAlertType() {
        return msgAlertType;
    }

    public void setMsgAlertType(MsgAlertType msgAlertType) {
        this.msgAlertType = msgAlertType;
    }

    @Override
    public String getMsgAlertValue() {
        return msgAlertValue;
    }

    /**
     * Any 0 in the list returns true without a lookup. Otherwise it asks SystemService for the
     * logged-in user, and a failed lookup gives false rather than an error.
     */
    public boolean isAtMe() {
        if (!users.contains(0L)) {// 非@所有人时，检查是否@了当前登录用户
            ZHResult<ZHUser> userResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
            return userResult.isSuc() && users.contains(userResult.result().getId());
        } else {
            return true;
        }
    }

    public void setMsgAlertValue(String msgAlertValue) {
        this.msgAlertValue = msgAlertValue;
    }

    @Override
    public void writeTo(Record.RecordWriter rw) {
        rw.putStr(0, this.content);
        // The record writer takes a primitive long[], so the boxed list is copied into an array of
        // the same size.
        long users[] = new long[this.users.size()];
        int idx = 0;
        for (long u : this.users) {
            users[idx++] = u;
        }
        rw.putLongAry(1, users);
        rw.putStr(2, msgAlertValue);
        // Key 3 holds the alert type's getValue(), or -1 when no type is set.
        rw.putInt(3, msgAlertType == null ? -1 : (int)msgAlertType.getValue());
    }

    @Override
    public boolean readFrom(Record.RecordReader rr) throws MalformedRecordException {
        this.content = rr.getStr(0);
        long users[] = rr.getLongAry(1);
        // Clears first so that reading into a reused instance does not keep earlier ids. A missing
        // array (null) leaves the list empty.
        this.users.clear();
        if(users != null) {
            for (long u : users) {
                this.users.add(u);
            }
        }
        this.msgAlertValue = rr.getStr(2);
        int type = rr.getInt(3, -1);
        // -1 reads back as null. Any other int is used as an index into MsgAlertType.values(), so
        // the stored number must be a valid ordinal there.
        this.msgAlertType = type == -1 ? null : MsgAlertType.values()[type];
        return false;
    }

    @Override
    protected void fromDetail(AtTextDetail detail) {
        this.content = detail.text;
        // Appends the detail's ids to whatever the list already holds instead of replacing them.
        this.users.addAll(detail.getAtUserIds());
        this.content = detail.text;
    }

    @Override
    protected AtTextDetail toDetail() {
        AtTextDetail atDetail = new AtTextDetail();
        atDetail.text = this.content;
        atDetail.setAtUserIds(this.users);

        return atDetail;
    }

    @Override
    public List<Long> getAtUsers() {
        return this.users;
    }

    @Override
    public void addAtUserId(long userId) {
        // Ids of 0 or below are dropped, so the "everyone" marker 0 can enter only through
        // setAtUserAll.
        if (userId <= 0) {
            return;
        }
        // Once the list starts with 0, later ids are ignored. For example, setAtUserAll(true) then
        // addAtUserId(42) leaves [0].
        if (users.size() > 0 && users.get(0) == 0) {
            return;
        }
        users.add(userId);
    }

    @Override
    public boolean isAtUser(long userId) {
        // True when the list starts with 0 or contains userId. For example, with [0] any userId is
        // true, and with [7, 9] only 7 or 9 is true.
        return (users.size() > 0 && users.get(0) == 0 || users.contains(userId)) ? true : false;
    }

    @Override
    public void setAtUserAll(boolean atAll) {
        // Always clears first, so setAtUserAll(true) replaces any named ids with the single marker
        // [0].
        users.clear();
        if (atAll) {
            users.add(0L);
        }
    }

    // --------------------------------------------------------------
    // implements Payload
    // --------------------------------------------------------------
    @Override
    public int getType() {
        return PayloadTypeDef.AT_TEXT;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        this.content = in.readString();

        // The ids are count-prefixed. The read order (text, count, ids, type, value) must match
        // writeToParcel exactly, and unlike the record, the type comes before the value.
        int count = in.readInt();
        while (count-- > 0) {
            users.add(in.readLong());
        }

        int type = in.readInt();
        msgAlertType = type == -1 ? null : MsgAlertType.values()[type];
        msgAlertValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.users.size());
        for (long u: users) {
            dest.writeLong(u);
        }
        dest.writeInt(msgAlertType == null ? -1 : (int)msgAlertType.getValue());
        dest.writeString(msgAlertValue);
    }

    /**
     * Builds an empty payload and fills it through readFromParcel.
     */
    public static final Parcelable.Creator<AtTextPayload> CREATOR = new Parcelable.Creator<AtTextPayload>() {
        @Override
        public AtTextPayload createFromParcel(Parcel in) {
            AtTextPayload payload = new AtTextPayload();
            payload.readFromParcel(in);
            return payload;
        }

        @Override
        public AtTextPayload[] newArray(int size) {
            return new AtTextPayload[size];
        }
    };
}
