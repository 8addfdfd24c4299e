/*
 * Resolves a group code id into group details for a user. The request carries the user id and code
 * id, and a successful reply is reparsed so its body bytes can be handed to
 * QRGroup.parseGroupInfoFromQR. A failed reply has its body, when present and non-empty, read for
 * headers 1 and 2. These are reported with the result code as member id and name.
 */
package com.meltara.zh.sdk.im.protocol.group;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.logic.white.impl_yst.QRGroup;

public abstract class GroupQrInfoRequest extends BaseRequest {
    private final long userId;
    private final String codeId;

    public GroupQrInfoRequest(long userId, String codeId) {
        this.userId=userId;
        this.codeId=codeId;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request=new CinRequest((byte) 16);
        request.addHeader(new CinHeader((byte) 13, 54L));
        request.addHeader(new CinHeader((byte) 1,userId));
        request.addHeader(new CinHeader((byte) 6,codeId));
        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        CinMessage msg=CinMessageReader.parse(response.toBytes());
        QRGroup group=new QRGroup();
        // The group fields come only from the body's bytes; the reply's headers are not read here.
        group.parseGroupInfoFromQR(msg.getBody().getValue());
        onGetGroupQRInfoOK(group);
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        // memberId stays 0 and memberName stays null when there is no response, no body or an
        // empty body, or when the headers are absent.
        long memberId = 0;
        String memberName = null;
        if(response != null && response.getBody() != null) {
            byte[] msgBody = response.getBody().getValue();

            if(msgBody != null && msgBody.length > 0) {
                CinMessage msg = CinMessageReader.parse(msgBody);
                for (CinHeader header : msg.getHeaders()) {
                    switch ((int) header.getType()) {
                        case 1:
                            memberId = header.getInt64();
                            break;
                        case 2:
                            memberName = header.getString();
                            break;
                    }
                }
            }
        }
        onGetGroupQRInfoFailed(code,memberId, memberName);
    }

    protected abstract void onGetGroupQRInfoFailed(byte res, long memberId, String memberName);
    protected abstract void onGetGroupQRInfoOK(QRGroup qrGroup);
}
