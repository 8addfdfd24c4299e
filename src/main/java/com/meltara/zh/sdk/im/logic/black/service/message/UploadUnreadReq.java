package com.meltara.zh.sdk.im.logic.black.service.message;

import com.meltara.zh.sdk.im.protocol.message.UnReadNumberUploadRequest;

/**
 * Adds nothing to the parent request; both arguments pass through unchanged.
 */
public class UploadUnreadReq extends UnReadNumberUploadRequest {
    protected UploadUnreadReq(long sessionId, int n) {
        super(sessionId, n);
    }
}
