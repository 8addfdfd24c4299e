/*
 * Wraps one command message: an id, a type, and a CmdValue payload that Gson fills from the nested
 * cmd_data object. It also holds a local send time that is never serialized.
 */
package com.meltara.zh.sdk.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.google.gson.annotations.SerializedName;

@Keep
@GetCheck
public class InnerEntity {

    /**
     * transient keeps sendTime out of Gson and Java serialization, so it is set only through
     * setSendTime and reads 0 until then.
     */
    private transient long sendTime;

    /**
     * 消息id
     */
    @SerializedName("cmd_id")
    private String cmdId;

    /**
     * 消息类型
     */
    @SerializedName("cmd_type")
    private String cmdType;

    @SerializedName("cmd_data")
    private CmdValue cmdData;

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public CmdValue getCmdData() {
        return cmdData;
    }

    public void setCmdData(CmdValue cmdData) {
        this.cmdData = cmdData;
    }

    /**
     * CmdValue has no toString override, so cmdData prints as its class name and hash instead of
     * its fields.
     */
    @Override
    public String toString() {
        return "InnerEntity{" +
                "cmdId='" + cmdId + '\'' +
                ", cmdType=" + cmdType +
                ", cmdData=" + cmdData +
                '}';
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
