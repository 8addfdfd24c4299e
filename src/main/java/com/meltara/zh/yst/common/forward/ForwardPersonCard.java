/*
 * Forwards a person's contact card as a user card chat message, and can be parceled or serialized.
 * Built from card fields, it creates the payload by first fetching the user by openId and then
 * asking MsgCache for a card with that user's id plus name, department, phone and uri. Built from
 * an existing payload, it copies the display fields from it and starts a background fetch that
 * fills cardOpenId later. getForWardText joins the person-card label with the name.
 */
package com.meltara.zh.yst.common.forward;

import org.aspectj.lang.JoinPoint;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.payloads.IUserCardPayload;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.message.MsgCache;

import java.io.Serializable;

@Keep
@GetCheck
public class ForwardPersonCard extends ForwardBase implements Serializable {

    /**
     * 用户的openId
     */
    private String cardOpenId;

    /**
     * 用户id
     */
    private String cardUserId;
    /**
     * 名称
     */
    private String cardName;
    /**
     * 部门
     */
    private String department;
    /**
     * 电话号码
     */
    private String phoneNumber;
    /**
     * 头像的id
     */
    private String headId;
    /**
     * 个人页面的uri
     */
    private String uri;

    /**
     * Set by the payload constructor or the parcel; when present, createMsgPayload returns it
     * without any lookup.
     */
    private IUserCardPayload payload;


    @Override
    protected void createMsgPayload(final PayloadCallback callback) {
        if (payload != null) {
            if (callback != null) {
                callback.onPayloadReady(payload);
            }
        } else {
            //获取用户的user对象
            ZHOpenSDK.getManager(UserManager.class)
                    .fetchOpenUserInfo(cardOpenId, new ResultCallback<IUser>() {
                        @Override
                        public void onSuccess(IUser entity) {

                            IUserCardPayload cardPayload = MsgCache.inst().getUserCardPayload(entity.getId(), cardName, department,
                                    phoneNumber, uri);
                            if(callback != null) {
                                callback.onPayloadReady(cardPayload);
                            }

                        }

                        @Override
                        public void onFailed(int errCode, String message) {
                            if(callback != null) {
                                callback.onPayloadReady(null);
                            }
                        }
                    });


        }
    }

    @Override
    public String getForWardText(Context context) {
        // A null cardName is appended as the text "null" by string concatenation.
        return context.getResources().getString(R.string.general_type_personcard)
                + cardName;
    }

    /**
     * The no-argument constructor leaves every field null.
     */
    public ForwardPersonCard() {
    }

    public ForwardPersonCard(String cardOpenId,
                             String cardUserId,
                             String cardName,
                             String department,
                             String phoneNumber,
                             String headId,
                             String uri) {
        this.cardOpenId = cardOpenId;
        this.cardUserId = cardUserId;
        this.cardName = cardName;
        this.department = department;
        this.phoneNumber = phoneNumber;
        this.headId = headId;
        this.uri = uri;
    }

    public ForwardPersonCard(IUserCardPayload payload) {
        this.payload = payload;
        cardName = payload.getUserName();
        department = payload.getDepartment();
        phoneNumber = payload.getMobile();
        uri = payload.getUrl();
        // headId and cardUserId are set to empty strings here rather than taken from the payload,
        // so getCardUserId returns "" for cards built this way.
        headId = "";
        cardUserId = "";
        // cardOpenId stays null until this lookup succeeds, so a card parceled before then carries
        // a null openId; nothing here sets it on failure.
        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(payload.getUserId(), new SimpleCallback<IUser>() {
            @Override
            public void onSuccess(IUser entity) {
                cardOpenId = entity.getOpenId();
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings are written and then the payload; the parcel constructor must read them in
        // the same order.
        dest.writeString(this.cardOpenId);
        dest.writeString(this.cardUserId);
        dest.writeString(this.cardName);
        dest.writeString(this.department);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.headId);
        dest.writeString(this.uri);
        dest.writeParcelable(this.payload, flags);
    }

    protected ForwardPersonCard(Parcel in) {
        this.cardOpenId = in.readString();
        this.cardUserId = in.readString();
        this.cardName = in.readString();
        this.department = in.readString();
        this.phoneNumber = in.readString();
        this.headId = in.readString();
        this.uri = in.readString();
        this.payload = in.readParcelable(IUserCardPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<ForwardPersonCard> CREATOR = new Parcelable.Creator<ForwardPersonCard>() {
        @Override
        public ForwardPersonCard createFromParcel(Parcel source) {
            return new ForwardPersonCard(source);
        }

        @Override
        public ForwardPersonCard[] newArray(int size) {
            return new ForwardPersonCard[size];
        }
    };

    /**
     * Gives an empty string for cards built from a payload and null for the no-argument
     * constructor.
     */
    public String getCardUserId() {
        return cardUserId;
    }


    public String getCardName() {
        return cardName;
    }

    @Override
    public String toString() {
        // The string fields are quoted but the two ids are not, so a null id prints as null
        // without quotes.
        return "ForwardPersonCard{" +
                "cardName='" + cardName + '\'' +
                ", cardOpenId=" + cardOpenId +
                ", cardUserId=" + cardUserId +
                ", department='" + department + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", headId='" + headId + '\'' +
                ", uri='" + uri + '\'' +
                ", payload=" + payload +
                '}';
    }

    /**
     * Returns cardName straight from the given instance; the JoinPoint argument is not read.
     */
    static String getCardName_aroundBody4(ForwardPersonCard ajc$this, JoinPoint joinPoint) {
        return ajc$this.cardName;
    }

    /**
     * Returns cardUserId straight from the given instance; the JoinPoint is not read.
     */
    static String getCardUserId_aroundBody2(ForwardPersonCard ajc$this, JoinPoint joinPoint) {
        return ajc$this.cardUserId;
    }

    /** Body of {@link #getForWardText} for the around closure. */
    static String getForWardText_aroundBody0(ForwardPersonCard ajc$this, Context a0, JoinPoint joinPoint) {
        return ajc$this.getForWardText(a0);
    }
}
