/*
 * Maps the outcome of a group QR-code fetch onto the callback. A success passes the code string
 * straight through. A failure is first matched on its second error code against three known
 * values. If none matches, the first error code decides between a network failure (203056) and a
 * general failure (203050).
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.protocol.group.FetchQrCodeProtocol;

public class FetchGroupQRReq extends FetchQrCodeProtocol {
    private static final int ERROR_CODE_GROUP_ID_NULL = 501;      //群组id==null
    private static final int ERROR_CODE_GROUP_IS_MANAGER = 502;                 //客户经理群
    private static final int ERROR_CODE_GROUP_USER_IS_NOT_IN_GROUP = 503 ;                //用户不在群中

    /**
     * Kept as a separate field, although the same callback is also passed to the base constructor.
     */
    private final ResultCallback<String> mCallBack;

    public FetchGroupQRReq(long groupId, long userId, ResultCallback<String> callback) {
        super(groupId, userId, callback);
        mCallBack = callback;
    }

    @Override
    protected void onFetchQrCodeOK(String qrcode) {
        ZLog.D("fetch qr code sucess");
        mCallBack.onSuccess(qrcode);
    }

    @Override
    protected void onFetchQrCodeFailed(byte errorCode1, long errorCode2,String errorMsg) {
        ZLog.D("onFetchQrCodeFailed  " + errorCode1 + " errorCode  " + errorCode2 + " errorMsg  "+errorMsg);
        // The long code is narrowed to int before matching; 501, 502 and 503 map to 203053, 203054
        // and 203055 respectively.
        switch ((int) errorCode2) {
            case ERROR_CODE_GROUP_ID_NULL:
                mCallBack.onFailed(203053, "\u7fa4\u7ec4id==null");
                break;
            case ERROR_CODE_GROUP_IS_MANAGER:
                mCallBack.onFailed(203054, "\u5ba2\u6237\u7ecf\u7406\u7fa4");
                break;
            case ERROR_CODE_GROUP_USER_IS_NOT_IN_GROUP:
                mCallBack.onFailed(203055, "\u7528\u6237\u4e0d\u5728\u7fa4\u4e2d");
                break;
            default:
                // 2: 网络异常
                if (errorCode1 == 2) {
                    mCallBack.onFailed(203056, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                } else {
                    mCallBack.onFailed(203050, "\u83b7\u53d6\u4e8c\u7ef4\u7801\u5931\u8d25");
                }
                break;
        }
    }
}
