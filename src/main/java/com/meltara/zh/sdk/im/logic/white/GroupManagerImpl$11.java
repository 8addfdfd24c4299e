/*
 * Completes a quit-group request. Each outcome writes one GROUP_MANAGE business log entry with
 * subtype 13, the group id as target and result 1 or 0, then informs the caller's callback if one
 * was given. Failures are reported as 203018 whatever code the service returned.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

/**
 * 退出群聊-回调
 */
class GroupManagerImpl$11 implements ResultCallback {
    final GroupManagerImpl manager;
    final BusinessLog log;
    final long id;
    final ResultCallback callback;

    GroupManagerImpl$11(GroupManagerImpl manager, BusinessLog log, long id, ResultCallback callback) {
        this.manager = manager;
        this.log = log;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onQuitSuccess((Void) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("13").target(this.id + "").result("0").err("退群失败").write();
        if (this.callback != null) {
            this.callback.onFailed(203018, "退群失败");
        }

    }

    /**
     * Success carries no value, so the caller receives null.
     */
    public void onQuitSuccess(Void aVoid) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("13").target(this.id + "").result("1").write();
        if (this.callback != null) {
            this.callback.onSuccess(null);
        }

    }
}
