/*
 * Finishes a group management request logged as subtype 14 whose success value is a Long. On
 * success the outcome is logged as result 1 and the Long is forwarded unchanged. On failure the
 * service's own message is both written to the log and passed to the caller under code 203045.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

/**
 * 群管理操作（子类型14），成功时返回Long结果-回调
 */
class GroupManagerImpl$20 implements ResultCallback {
    final GroupManagerImpl manager;
    final BusinessLog log;
    final long id;
    final ResultCallback callback;

    GroupManagerImpl$20(GroupManagerImpl manager, BusinessLog log, long id, ResultCallback callback) {
        this.manager = manager;
        this.log = log;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onValueReceived((Long) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("14").target(this.id + "").result("0").err(message).write();
        // The callback is called without a null check, so callers of this path must always supply
        // one.
        this.callback.onFailed(203045, message);
    }

    public void onValueReceived(Long along) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("14").target(this.id + "").result("1").write();
        this.callback.onSuccess(along);
    }
}
