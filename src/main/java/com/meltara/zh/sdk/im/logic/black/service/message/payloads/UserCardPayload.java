/*
 * Carries a contact card made of a user id, name, mobile, department and url. verify enforces a
 * maximum length for each non-empty text field before the Payload check. The fields move unchanged
 * among record tags 0–4, a CardMsg and an Android Parcel. In the CardMsg, mobile maps to
 * cardSubtitle and department to cardOwner.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.card.CardMsg;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IUserCardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class UserCardPayload extends Payload<CardMsg> implements IUserCardPayload {
    private long userId;
	private String userName;
	private String mobile;
    private String department;
    private String url;

    @Override
    public int getType() {
        return PayloadTypeDef.USER_CARD;
    }

    @Override
    public ZHResult<Void> verify() {
        // The limits are 30 for name, 150 for department, 40 for mobile and 256 for url. The first
        // failing field in that order decides the message, so a 31-character name reports the name
        // error even if the url is also too long. Null or empty fields pass.
        if (!TextUtils.isEmpty(userName) && userName.length() > 30) {
            return new ZHResult<Void>(201020, "卡片消息姓名过长");
        }
        if (!TextUtils.isEmpty(department) && department.length() > 150) {
            return new ZHResult<Void>(201020, "卡片消息部门过长");
        }
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 40) {
            return new ZHResult<Void>(201020, "卡片消息手机号过长");
        }
        if (!TextUtils.isEmpty(url) && url.length() > 256) {
            return new ZHResult<Void>(201020, "卡片消息url字段过长");
        }
        return super.verify();
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {
        // The tags must match readFrom: 0 id, 1 name, 2 mobile, 3 department, 4 url.
        writer.putLong(0, userId);
        writer.putStr(1, userName);
        writer.putStr(2, mobile);
        writer.putStr(3, department);
        writer.putStr(4, url);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        // An absent id tag gives 0.
        userId = reader.getLong(0, 0l);
        userName = reader.getStr(1);
        mobile = reader.getStr(2);
        department = reader.getStr(3);
        url = reader.getStr(4);
        // Returns false whatever was read.
        return false;
    }

    @Override
    protected void fromDetail(CardMsg detail) {
        // Reverse of toDetail, so a round trip through CardMsg keeps all five fields.
        userId = detail.cardId;
        userName = detail.cardName;
        mobile = detail.cardSubtitle;
        department = detail.cardOwner;
        url = detail.cardUrl;
    }

    @Override
    protected CardMsg toDetail() {
        CardMsg detail = new CardMsg();
        detail.cardId = userId;
        detail.cardName = userName;
        detail.cardSubtitle = mobile;
        detail.cardOwner = department;
        detail.cardUrl = url;
        return detail;
    }

	@Override
	public long getUserId() {
		return userId;
	}

	@Override
	public String getUserName() {
		return userName;
	}

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getDepartment() {
        return department;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}

    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void setDepartment(String department) {
        this.department = department;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    public static final Parcelable.Creator<UserCardPayload> CREATOR = new Parcelable.Creator<UserCardPayload>() {
		public UserCardPayload createFromParcel(Parcel source) {
			UserCardPayload p = new UserCardPayload();
			p.readFromParcel(source);
			return p;
		}

		public UserCardPayload[] newArray(int size) {
			return new UserCardPayload[size];
		}
	};

    @Override
    protected void readFromParcel(Parcel parcel) {
        // Reads in the same order writeToParcel writes: id as long, then the four strings.
        userId = parcel.readLong();
        userName = parcel.readString();
        mobile = parcel.readString();
        department = parcel.readString();
        url = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(userId);
        parcel.writeString(userName);
        parcel.writeString(mobile);
        parcel.writeString(department);
        parcel.writeString(url);
    }

}
