/*
 * Logs the result of a manual favorites sync as subtype "05" and converts it for the caller, whose
 * callback may be null. Service code 207007 (a sync already running) becomes 207010, and any other
 * failure becomes 207011 with a generic message. Success always passes null to the caller.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

final
class FavoriteSyncCallback implements ResultCallback<Void> {
    final
    BusinessLog businessLog;
    final ResultCallback<Void> resultCallback;

    FavoriteSyncCallback(BusinessLog log,ResultCallback<Void> callback) {
        businessLog = log;
        resultCallback = callback;
    }

    public void onSuccess(Void aVoid) {
        businessLog.eventId(BusinessEvent.FAVORITE).subType("05").result("1").write();
        if (resultCallback != null) {
            resultCallback.onSuccess(null);
        }
    }

    public void onFailed(int errorCode, String description) {
        // Example: an error code of 207007 reaches the caller as 207010 "同步失败：正在同步中", while an
        // error code of 500 reaches the caller as 207011 "同步失败".
        if (errorCode == 207007) {
            businessLog.eventId(BusinessEvent.FAVORITE).subType("05").result("0").err("同步失败：正在同步中").write();
            if (resultCallback != null) {
                resultCallback.onFailed(207010, "同步失败：正在同步中");
            }
        } else {
            businessLog.eventId(BusinessEvent.FAVORITE).subType("05").result("0").err("同步失败").write();
            if (resultCallback!= null) {
                resultCallback.onFailed(207011, "同步失败");
            }
        }
    }
}
