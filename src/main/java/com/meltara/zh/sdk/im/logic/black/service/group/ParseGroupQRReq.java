/*
 * Turns the server's reply to a group QR lookup into a QRGroup for the caller, or into one of two
 * error codes.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.white.impl_yst.QRGroup;
import com.meltara.zh.sdk.im.protocol.group.GroupQrInfoRequest;

public class ParseGroupQRReq extends GroupQrInfoRequest {

    private final ResultCallback<QRGroup> mCallBack;

    public ParseGroupQRReq(long groupId, String qrId, ResultCallback<QRGroup> callBack) {
        super(groupId, qrId);
        this.mCallBack = callBack;
    }

    @Override
    protected void onGetGroupQRInfoOK(QRGroup qrGroup) {
        mCallBack.onSuccess(qrGroup);
    }

    @Override
    protected void onGetGroupQRInfoFailed(byte errCode, long mGroupId, String errLog) {
        // errCode 1 maps to 203057 with a group-gone or QR-expired message. Every other code maps
        // to 203058 with a network-timeout message.
        if(errCode == 1){
            mCallBack.onFailed(203057, "该群已不存在或二维码失效");
        }else {
            mCallBack.onFailed(203058, "网络超时，请检查网络");
        }
    }
}
