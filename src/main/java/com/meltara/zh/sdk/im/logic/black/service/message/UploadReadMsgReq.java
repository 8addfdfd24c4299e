/*
 * Uploads read receipts for one session through ReadInfoUploadRequest and passes the outcome to a
 * callback: on success, the sequence list the parent reports; on failure, code 203028 with the
 * server's message.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.protocol.message.ReadInfoUploadRequest;

import java.util.List;

public class UploadReadMsgReq extends ReadInfoUploadRequest {
    private ResultCallback<List<Long>> callback;

    UploadReadMsgReq(long sessionId, List<IMsgReadInfo.ReadInfo> readInfoList, ResultCallback<List<Long>> callback) {
        super(sessionId, readInfoList);
        this.callback = callback;
    }

    @Override
    protected void onSyncReadMsgOK(long sessionId, List<Long> seqs) {
        callback.onSuccess(seqs);
    }

    @Override
    protected void onSyncReadMsgFailed(String serverErrMsg) {
        callback.onFailed(203028, serverErrMsg);
    }
}
