/*
 * Login result event that carries a LoginStatus, an optional tip text and a change-device flag,
 * and can be written to and rebuilt from a Parcel. writeToParcel writes the status as its int
 * value, then the tips, then the flag as one byte. readFromParcel reads them back in that same
 * order, restoring the status through LoginStatus.typeOfValue. CREATOR builds an empty event and
 * fills it that way. The flag is set only through setChangeDevice, never by a constructor.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * 登录结果
 *
 */
@Observable
public class LoginEvent implements Parcelable,ILoginEvent{
    /**
     * status 登录状态
     */
    private LoginStatus status;

    /**
     * tips 登录提示
     */
    private String tips;

    private boolean isChangeDevice;

    public LoginEvent(){}

    public LoginEvent(LoginStatus status) {
        this.status = status;
    }

    public LoginEvent(LoginStatus status, String tips) {
        this.status = status;
        this.tips = tips;
    }

    @Override
    @Darkness
    @Identity
    public LoginStatus getLoginStatus() {
        return status;
    }

    @Override
    @Darkness
    public String getTips() {
        return tips;
    }

    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status.value());
        dest.writeString(tips);
        // The flag is stored as byte 1 for true and 0 for false; readFromParcel treats only 1 as
        // true.
        dest.writeByte((byte) (isChangeDevice ? 1 : 0));
    }

    @Darkness
    protected void readFromParcel(Parcel in) {
        status = LoginStatus.typeOfValue(in.readInt());
        tips = in.readString();
        isChangeDevice = in.readByte()==1;
    }

    public static final Creator<LoginEvent> CREATOR = new Creator<LoginEvent>() {

        @Override
        public LoginEvent createFromParcel(Parcel source) {
            // Uses the no-argument constructor, so every field of the new event comes from the
            // parcel.
            LoginEvent event = new LoginEvent();
            event.readFromParcel(source);
            return event;
        }

        @Override
        public LoginEvent[] newArray(int size) {
            return new LoginEvent[size];
        }
    };

    @Darkness
    public boolean isChangeDevice() {
        return isChangeDevice;
    }

    public void setChangeDevice(boolean isChangeDevice) {
        this.isChangeDevice = isChangeDevice;
    }
}
