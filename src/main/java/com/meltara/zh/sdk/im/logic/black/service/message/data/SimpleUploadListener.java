/*
 * Empty start and progress callbacks let subclasses implement only the success and failure events
 * of an upload.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.data;

/**
 * 文件上传适配
 */
public abstract class SimpleUploadListener implements IUploadListener {

    @Override
    public void onUploadStart(String fileId, long offset) {
        // Ignore
    }

    @Override
    public void onUploadProgress(String fileId, long currentLength) {
        // Ignore
    }
}
