/*
 * Base for message-send requests. The packet is built by MessageCodec.buildRequest from the stored
 * message, and the response is reduced either to client and server sequence numbers or to error
 * and status codes for the subclass.
 */
package com.meltara.zh.sdk.im.protocol.message;

import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

public abstract class SendMsgRequest extends BaseRequest {

    protected MessageInfo msg;

    protected SendMsgRequest(MessageInfo msg) {
        this.msg = msg;
    }

    @Override
    public CinRequest createRequest() {
        return MessageCodec.buildRequest(msg);
    }

    @Override
    public void onResponseOk(CinResponse response) {
        long clientSeq = response.getLong((byte) 6);
        long serverSeq = response.getLong((byte) 21);
        // The server sequence falls back to the client one, e.g. header 6 = 5 and header 21 = 0
        // give onSendOk(5, 5).
        if(serverSeq <= 0 && clientSeq > 0) {
            serverSeq = clientSeq;
        }
        onSendOk(clientSeq, serverSeq);
    }

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        onSendFailed(errCode, (null == response) ? (byte)0 : response.getStatusCode());
    }

    public abstract void onSendOk(long clientSeq, long serverSeq);
    public abstract void onSendFailed(byte ec, byte status) ;
}
