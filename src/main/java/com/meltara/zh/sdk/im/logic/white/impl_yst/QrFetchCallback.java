/*
 * Relays the group service's QR-code fetch reply to the caller of fetchGroupQR. The fetched string
 * is passed on unchanged, while a failure is logged and then reported under this API's own error
 * code.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;

class QrFetchCallback implements ResultCallback {
    final YstManagerImpl manager;
    final ResultCallback callback;

    QrFetchCallback(YstManagerImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override public void onSuccess(Object o) {
        handleQrCode((String) o);
    }

    @Override public void onFailed(int code, String msg) {
        // The log is written before the mapping because only the log keeps the service's code: a
        // 203053 failure is logged as 203053 but reaches the caller as 203004.
        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_QR_CODE_FETCH).content("请求获取二维码失败，错误码是" + code + "错误描述是：" + msg));
        // callback is used without a null check; fetchGroupQR$original returns before building
        // this object when callback is null.
        switch (code) {
            case 203055:
                //  客户不在此群
                callback.onFailed(203007, "您不在此群中");
                break;
            case 203053:
                //  群组ID不正确
                callback.onFailed(203004, "群组ID不正确");
                break;
            case 203054:
                //  不支持的群组类型
                callback.onFailed(203006, "不支持的群组类型");
                break;
            case 203056:
                //  网络连接失败
                callback.onFailed(203008, "网络连接失败");
                break;
            default:
                callback.onFailed(203005, "获取二维码失败");
                break;
        }
    }

    public void handleQrCode(String s) {
        callback.onSuccess(s);
    }
}
