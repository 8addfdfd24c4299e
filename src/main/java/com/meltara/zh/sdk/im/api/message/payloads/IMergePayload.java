/*
 * Payload of a merged message that bundles earlier chat records. It has a title, a summary and a
 * list of MergedMessage entries. Each entry pairs a sender name with an IMessage and can travel
 * through an Android Parcel.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

import java.util.List;

public interface IMergePayload extends IMsgPayload {

    /**
     * 获取合并消息的聊天记录列表
     *
     * @return
     */
    List<MergedMessage> getMergedMsgList();

    /**
     * 获取标题
     * @return
     */
    String getTitle();

    /**
     * 设置标题
     */
    void setTitle(String title);

    /**
     * 获取消息概要
     *
     * @return
     */
    String getSummary();

    /**
     * 设置合并消息的聊天记录列表
     */
    void setMsgList(List<MergedMessage> msgList);

    class MergedMessage implements Parcelable {
        public String senderName;
        public IMessage message;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Writes the sender name, then the message; readFromParcel reads in the same order,
            // and changing one without the other corrupts the data.
            parcel.writeString(senderName);
            parcel.writeParcelable(message,flags);
        }

        protected void readFromParcel(Parcel parcel) {
            senderName = parcel.readString();
            // Rebuilds the IMessage with this class's own class loader; a null message that was
            // written comes back as null.
            message = parcel.readParcelable(MergedMessage.class.getClassLoader());
        }

        /**
         * Builds an empty entry and then fills it from the parcel, since the class has only the
         * default constructor.
         */
        public static final Creator<MergedMessage> CREATOR = new Creator<MergedMessage>() {
            @Override
            public MergedMessage createFromParcel(Parcel source) {
                MergedMessage mergedMessage = new MergedMessage();
                mergedMessage.readFromParcel(source);
                return mergedMessage;
            }

            @Override
            public MergedMessage[] newArray(int size) {
                return new MergedMessage[size];
            }
        };
    }
}
