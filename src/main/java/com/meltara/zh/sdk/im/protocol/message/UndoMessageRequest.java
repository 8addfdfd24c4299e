/*
 * Sends a method 2 request with event 106 naming a server sequence between from and to. The
 * subclass is told only whether it succeeded, and the response content is not read.
 */
package com.meltara.zh.sdk.im.protocol.message;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

public abstract class UndoMessageRequest extends BaseRequest {
    private static final byte EVENT_UNDO_MESSAGE = 106;
    protected long from;
    protected long to;
    private long serverSequence;
    protected int type;

    protected UndoMessageRequest(long from, long to, long serverSequence, int type) {
        this.from = from;
        this.to = to;
        this.serverSequence = serverSequence;
        this.type = type;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest cmd = new CinRequest((byte) 2);
        cmd.addHeader(new CinHeader((byte) 13, EVENT_UNDO_MESSAGE));
        cmd.addHeader(new CinHeader((byte) 1, from));
        cmd.addHeader(new CinHeader((byte) 2, to));
        // Header 19 is always sent as 0.
        cmd.addHeader(new CinHeader((byte) 19, 0L));
        cmd.addHeader(new CinHeader((byte) 18, serverSequence));
        // Header 10 is added only for type 1, so any other type sends no header 10.
        if (type == 1) {
            cmd.addHeader(new CinHeader((byte) 10, type));
        }
        return cmd;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        onUndoMessageOK();
    }

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        onUndoMessageFailed();
    }

    protected abstract void onUndoMessageOK();

    protected abstract void onUndoMessageFailed();
}
