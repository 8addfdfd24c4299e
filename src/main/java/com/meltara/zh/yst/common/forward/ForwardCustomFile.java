/*
 * Forwards a file custom message, either from an existing custom payload or from a CustomFileBean
 * that it turns into a new custom payload. The bean also supplies the display text: the file name,
 * plus a formatted size when the size is positive. Once a payload has been built from the bean, it
 * is kept in the field, so later calls take the existing-payload branch.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.model.CustomFileBean;

/**
 * 自定义文件消息的转发
 */
public class ForwardCustomFile extends ForwardBase {

    /**
     * Set by the payload constructor, or later by createMsgPayload; when present it takes priority
     * over the bean.
     */
    private ICustomPayload payload;
    /**
     * File details, either parsed from the payload's JSON content or given directly; used for the
     * summary and the display text.
     */
    private CustomFileBean bean;

    public ForwardCustomFile(ICustomPayload payload) {
        this.payload = payload;
        // Parses the payload content as JSON into the bean, so getForWardText works the same for
        // both constructors.
        this.bean = GSON.fromJson(payload.getContent(), CustomFileBean.class);
    }

    public ForwardCustomFile(CustomFileBean bean) {
        this.bean = bean;
    }

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        // An existing payload goes through MsgCache.getFileCustomForward, the same conversion the
        // card forward uses.
        if (payload != null) {
            if (callback != null) {
                callback.onPayloadReady(MsgCache.inst().getFileCustomForward(payload));
            }
            return;
        }
        if (bean != null) {
            // Building from the bean asks MsgManager for a fresh custom payload; if that fails,
            // the method falls through and reports null.
            Result payloadresult = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.CUSTOM);
            if (payloadresult.isSuc()) {
                // Storing the new payload in the field means a second call reuses it instead of
                // creating another.
                payload = (ICustomPayload) payloadresult.result();
                payload.setSubType(ICustomPayload.SUBTYPE_FILE);
                payload.setContent(GSON.toJson(bean));
                payload.setDisplayType(0);
                payload.setNotification("收到一条文件消息");
                payload.setShowNotification(true);
                payload.setExtraInfo("");
                // The summary is the file label followed by the name without the size; for
                // example, a file named report.pdf gives [文件]report.pdf.
                payload.setSummary("[文件]" + getFileName(bean));

                if (callback != null) {
                    callback.onPayloadReady(payload);
                }
                return;
            }
        }
        if (callback != null) {
            callback.onPayloadReady(null);
        }
    }

    @Override
    public String getForWardText(Context context) {
        String fileSize = getFileSize(bean);
        // The size suffix, when present, is appended straight after the name with no space; a size
        // of zero or less shows the name alone.
        return "[文件] " + (!TextUtils.isEmpty(fileSize) ? getFileName(bean) + fileSize : getFileName(bean));
    }

    private String getFileName(CustomFileBean fileInfo) {
        String fileName = fileInfo.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            // An empty or null name is replaced by a fixed unknown-file label.
            return "未知文件";
        }
        return fileName;
    }

    private String getFileSize(CustomFileBean bean) {
        String fileSize = "";
        int size = bean.getFileSize();
        // Sizes of zero or less give an empty suffix; positive sizes are formatted by FileUtils
        // and wrapped in parentheses.
        if (size > 0) {
            fileSize = "(" + FileUtils.getFileSize(size) + ")";
        }
        return fileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Payload first, then the bean; the Parcel constructor must read them in this same order.
        dest.writeParcelable(this.payload, flags);
        dest.writeSerializable(this.bean);
    }

    protected ForwardCustomFile(Parcel in) {
        this.payload = in.readParcelable(ICustomPayload.class.getClassLoader());
        this.bean = (CustomFileBean) in.readSerializable();
    }

    public static final Creator<ForwardCustomFile> CREATOR = new Creator<ForwardCustomFile>() {
        @Override
        public ForwardCustomFile createFromParcel(Parcel source) {
            return new ForwardCustomFile(source);
        }

        @Override
        public ForwardCustomFile[] newArray(int size) {
            return new ForwardCustomFile[size];
        }
    };
}
