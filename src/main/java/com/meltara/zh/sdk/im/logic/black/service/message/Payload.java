/*
 * Base for message payloads that convert to and from a CustomMessageBase detail and read
 * themselves from a Parcel. Every payload carries a UI summary string.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.os.Parcel;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;

import java.util.List;

public abstract class Payload<T extends CustomMessageBase> implements Record.Recordable, IMsgPayload
{
    protected String uiSummary;

    public String getUiSummary() {
        return uiSummary;
    }

    public void setUiSummary(String uiSummary) {
        this.uiSummary = uiSummary;
    }

    // 把此消息创建成附件（存文件的情况）
    public void createAttach(List<Attachment> attachments)
    {
        // The default adds no attachment; subclasses can override it to append to the given list.
        return;
    }

    protected abstract void fromDetail(T detail);

    protected abstract T toDetail();

    protected abstract void readFromParcel(Parcel in);

    public ZHResult<Void> verify() {
        // The default returns a ZHResult built around null; subclasses can override it to check
        // their own content.
        return new ZHResult<>(null);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
