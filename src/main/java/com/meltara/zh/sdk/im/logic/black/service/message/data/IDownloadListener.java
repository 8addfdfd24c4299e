/*
 * DataDownloadReq calls onDownloadSuccess after marking the attachment transferred,
 * onDownloadFailed after marking it failed, and onDownloadNotExist when the server lacks the file.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.data;

import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;

public interface IDownloadListener {
    void onDownloadSuccess(AttachmentInfo attachment);

    void onDownloadFailed(AttachmentInfo attachment);

    void onDownloadNotExist(AttachmentInfo attachment);
}
