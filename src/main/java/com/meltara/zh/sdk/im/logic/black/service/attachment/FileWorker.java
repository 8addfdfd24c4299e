/*
 * Builds a DataUploadReq from its arguments and starts it at once; the outcome reaches the caller
 * only through the listener.
 */
package com.meltara.zh.sdk.im.logic.black.service.attachment;

import com.meltara.zh.sdk.im.logic.black.service.message.data.DataUploadReq;
import com.meltara.zh.sdk.im.logic.black.service.message.data.IUploadListener;

public class FileWorker {

    public static void uploadFile(String filepath, long comp_id, String type, IUploadListener listener) {
        new DataUploadReq(filepath, comp_id, type, listener).startUpload();
    }
}
