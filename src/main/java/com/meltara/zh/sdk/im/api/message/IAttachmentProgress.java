/*
 * Pairs an attachment with the amount of it transferred so far, for progress reporting.
 */
package com.meltara.zh.sdk.im.api.message;

import com.meltara.zh.sdk.im.api.message.model.IAttachment;

public interface IAttachmentProgress {

    /**
     * 获取传输进度<br>
     */
    public long getTransferSize();

    /**
     * 获取附件对象<br>
     */
    public IAttachment getAttachment();

}
