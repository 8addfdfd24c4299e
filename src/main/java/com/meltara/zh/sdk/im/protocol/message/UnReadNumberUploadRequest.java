package com.meltara.zh.sdk.im.protocol.message;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import request.BaseRequest;

/**
 * Tells the server this user's total unread count (for the badge of offline pushes): method 1,
 * header 1 = user, header 19 = count.
 */
public class UnReadNumberUploadRequest extends BaseRequest {
    private static final byte EVENT_UPLOAD_UNREAD = -91;
    private static final String TAG = "UnReadNumberUpload";

    protected long sessionId;
    protected int unreadCount;

    protected UnReadNumberUploadRequest(long sessionId, int n) {
        this.sessionId = sessionId;
        this.unreadCount = n;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest cmd = new CinRequest((byte) 1);
        cmd.addHeader(new CinHeader((byte) 13, EVENT_UPLOAD_UNREAD));
        cmd.addHeader(new CinHeader((byte) 1, sessionId));
        cmd.addHeader(new CinHeader((byte) 19, unreadCount));
        return cmd;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        ZLog.I(TAG, "unread count uploaded: " + unreadCount);
    }

    @Override
    public void onRespNotOk(byte statusCode, CinResponse response) {
        ZLog.E(TAG, "unread count upload failed, code=" + statusCode
                + (response == null ? "" : ", " + response.getErrMsg()));
    }
}
