/*
 * Requests a group's QR code for a user and hands the resulting string, or a failure with a code,
 * sub-code and message, to the subclass. createRequest sends the group and user ids. onResponseOk
 * looks for the code under two header types in turn, and onRespNotOk reads error details from a
 * nested message in the reply body.
 */
package com.meltara.zh.sdk.im.protocol.group;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

/**
 * 获取二维码协议
 */
public abstract class FetchQrCodeProtocol extends BaseRequest {
    private final long groupId;
    private final long userId;

    /**
     * QR_CODE_ID is the header type checked first; QR_LINK is tried only when it is absent.
     */
    private final static byte QR_CODE_ID = 0x05;
    private final static byte QR_LINK    = 0x25;
    /**
     * This sub-code is reported when a successful reply holds neither header, together with code
     * byte 1.
     */
    private static final long ERROR_CODE = 509;

    public FetchQrCodeProtocol(long groupId, long userId,final ResultCallback<String> callBack) {
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 16);
        cinRequest.addHeader(new CinHeader((byte) 13, 53L));
        cinRequest.addHeader(new CinHeader((byte) 2, groupId));
        cinRequest.addHeader(new CinHeader((byte) 1, userId));
        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        String qrCode = null;

        // If both headers are present, QR_CODE_ID wins. For example, a reply carrying only 0x25
        // yields that link string.
        if (response.containsHeader(QR_CODE_ID)) {
            qrCode = response.getString(QR_CODE_ID);
        } else {
            if (response.containsHeader(QR_LINK)) {
                qrCode = response.getString(QR_LINK);
            }
        }

        if (qrCode != null) {
            onFetchQrCodeOK(qrCode);
        } else {
            onFetchQrCodeFailed((byte) 1, ERROR_CODE, "服务端返回未包含code id");
        }
    }

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        // The defaults 0 and "fetch QR failed" remain when the response, its body or the body
        // bytes are missing or empty.
        long errorCode = 0;
        String errorMsg = "fetch QR failed";
        if (response != null && response.getBody() != null) {
            byte[] value = response.getBody().getValue();
            if (value != null && value.length > 0) {
                CinMessage cinMessage = CinMessageReader.parse(value);
                // The body bytes are parsed as a message. Header type 1 gives the sub-code and
                // type 2 the text, and a repeated type keeps its last value.
                for (CinHeader header:cinMessage.getHeaders()) {
                    switch (header.getType()) {
                        case 1:
                            errorCode = header.getInt64();
                            break;
                        case 2:
                            errorMsg = header.getString();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The outer errCode is passed through unchanged as the code.
        onFetchQrCodeFailed(errCode, errorCode, errorMsg);
    }

    protected abstract void onFetchQrCodeOK(String groupQrCodePath);

    protected abstract void onFetchQrCodeFailed(byte code, long subCode, String msg);
}
