/*
 * Finishes a fetch of a group's notice. The service's IGroup result is logged as GROUP_MANAGE
 * subtype 15 and forwarded unchanged to the optional callback. Failure logs result 0 and reports
 * 203042 with a fixed message.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.api.group.model.IGroup;

/**
 * 拉取群公告-回调
 */
class GroupManagerImpl$18 implements ResultCallback {
    final GroupManagerImpl manager;
    final BusinessLog log;
    final long id;
    final ResultCallback callback;

    GroupManagerImpl$18(GroupManagerImpl manager, BusinessLog log, long id, ResultCallback callback) {
        this.manager = manager;
        this.log = log;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onGroupNoticeLoaded((IGroup) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("15").target(this.id + "").result("0").err("获取群公告失败").write();
        if (this.callback != null) {
            this.callback.onFailed(203042, "获取群公告失败");
        }

    }

    /**
     * The caller receives the entire IGroup object as delivered by the service, not a field
     * extracted from it.
     */
    public void onGroupNoticeLoaded(IGroup iGroup) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("15").target(this.id + "").result("1").write();
        if (this.callback != null) {
            this.callback.onSuccess(iGroup);
        }

    }
}
