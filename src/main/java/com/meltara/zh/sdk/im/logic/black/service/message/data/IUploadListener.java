/*
 * DataUploadReq reports upload events here, where currentLength is the number of bytes sent so
 * far, which at start is the resume offset.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.data;

public interface IUploadListener {
    void onUploadStart(String fileId, long currentLength);

    void onUploadProgress(String fileId, long currentLength);

    void onUploadSuccess(String fileId, long currentLength, String fileUrl, String fileKey);

    void onUploadFailed(String fileId, long currentLength);
}
