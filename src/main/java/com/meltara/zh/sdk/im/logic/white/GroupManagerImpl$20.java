package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

/**
 * 群管理操作（子类型14），成功时返回Long结果-回调
 */
class GroupManagerImpl$20 implements ResultCallback {
    final GroupManagerImpl this$0;
    final BusinessLog val$log;
    final long val$id;
    final ResultCallback val$callback;

    GroupManagerImpl$20(GroupManagerImpl manager, BusinessLog log, long id, ResultCallback callback) {
        this.this$0 = manager;
        this.val$log = log;
        this.val$id = id;
        this.val$callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onValueReceived((Long) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        this.val$log.eventId(BusinessEvent.GROUP_MANAGE).subType("14").target(this.val$id + "").result("0").err(message).write();
        // The callback is used without a null check, so callers must always supply one.
        this.val$callback.onFailed(203045, message);
    }

    /**
     * The Long is forwarded as received after logging sub type "14" with result "1".
     */
    public void onValueReceived(Long along) {
        this.val$log.eventId(BusinessEvent.GROUP_MANAGE).subType("14").target(this.val$id + "").result("1").write();
        this.val$callback.onSuccess(along);
    }
}
