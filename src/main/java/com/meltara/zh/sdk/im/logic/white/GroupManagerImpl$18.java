package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.api.group.model.IGroup;

/**
 * 拉取群公告-回调
 */
class GroupManagerImpl$18 implements ResultCallback {
    final GroupManagerImpl this$0;
    final BusinessLog val$log;
    final long val$id;
    final ResultCallback val$callback;

    GroupManagerImpl$18(GroupManagerImpl manager, BusinessLog log, long id, ResultCallback callback) {
        this.this$0 = manager;
        this.val$log = log;
        this.val$id = id;
        this.val$callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onGroupNoticeLoaded((IGroup) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // The failure log uses sub type "15" with result "0". The service error is replaced by a
        // fixed 203042.
        this.val$log.eventId(BusinessEvent.GROUP_MANAGE).subType("15").target(this.val$id + "").result("0").err("获取群公告失败").write();
        if (this.val$callback != null) {
            this.val$callback.onFailed(203042, "获取群公告失败");
        }

    }

    /**
     * The notice arrives as the whole IGroup, which is handed to the caller unchanged after the
     * success log.
     */
    public void onGroupNoticeLoaded(IGroup iGroup) {
        this.val$log.eventId(BusinessEvent.GROUP_MANAGE).subType("15").target(this.val$id + "").result("1").write();
        if (this.val$callback != null) {
            this.val$callback.onSuccess(iGroup);
        }

    }
}
