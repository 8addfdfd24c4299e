/*
 * Handles a group-list refresh for one type where the caller needs only the Integer the service
 * returns. The value is forwarded to the optional callback, then logged as GROUP_MANAGE subtype 02
 * with the type and the value. Failure reports 203013 and logs an empty string in place of the
 * value.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

/**
 * 刷新群组列表--回调
 */
class GroupManagerImpl$23 implements ResultCallback {
    final GroupManagerImpl manager;
    final ResultCallback callback;
    final BusinessLog log;
    final int type;

    GroupManagerImpl$23(GroupManagerImpl manager, ResultCallback callback, BusinessLog log, int type) {
        this.manager = manager;
        this.callback = callback;
        this.log = log;
        this.type = type;
    }

    @Override
    public void onSuccess(Object data) {
        this.onRefreshCountResult((Integer) data);
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        if (this.callback != null) {
            this.callback.onFailed(203013, "刷新群组列表失败");
        }

        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("02").params(this.type + "", "").result("0").err("刷新群组列表失败").write();
    }

    /**
     * The callback runs before the log is written, so an exception thrown by the caller's callback
     * would skip the log entry.
     */
    public void onRefreshCountResult(Integer integer) {
        if (this.callback != null) {
            this.callback.onSuccess(integer);
        }

        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("02").params(this.type + "", integer + "").result("1").write();
    }
}
