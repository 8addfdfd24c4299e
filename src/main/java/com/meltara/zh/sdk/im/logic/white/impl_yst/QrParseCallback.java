/*
 * Relays the group service's QR-info parse reply: success hands the QRGroup on unchanged, and
 * failure keeps the message but maps 203058 to 203010 and every other code to 203009.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

class QrParseCallback implements ResultCallback {
    final YstManagerImpl manager;
    final ResultCallback callback;

    QrParseCallback(YstManagerImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override public void onSuccess(Object o) {
        handleQrGroup((QRGroup) o);
    }

    @Override public void onFailed(int code, String msg) {
        // callback is used without a null check; parseGroupQRInfo$original returns early on a null
        // callback, before building this object.
        switch (code) {
            case 203058:
                callback.onFailed(203010, msg);
                break;
            default:
                callback.onFailed(203009, msg);
                break;
        }
    }

    public void handleQrGroup(QRGroup qrGroup) {
        callback.onSuccess(qrGroup);
    }
}
