/*
 * Relays the group owner's list of pending join applications. The success list is passed through
 * unchanged to the optional callback, and failure becomes 203035. Each outcome logs a GROUP_MANAGE
 * subtype 18 entry targeted at the group id.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroupApply;

import java.util.List;

/**
 * 群主获取所有待审批列表-回调
 */
class GroupManagerImpl$15 implements ResultCallback {
    final GroupManagerImpl manager;
    final BusinessLog log;
    final long id;
    final ResultCallback callback;

    GroupManagerImpl$15(GroupManagerImpl manager, BusinessLog log, long id, ResultCallback callback) {
        this.manager = manager;
        this.log = log;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onApplyListLoaded((List) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("18").target(this.id + "").result("0").err("获取入群审批列表失败").write();
        if (this.callback != null) {
            this.callback.onFailed(203035, "获取入群审批列表失败");
        }

    }

    public void onApplyListLoaded(List<ZHGroupApply> list) {
        // The logged parameter is the application count as a string, for example "3" for three
        // entries, so the log records the size rather than the content.
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("18").target(this.id + "").params(list.size() + "").result("1").write();
        if (this.callback != null) {
            this.callback.onSuccess(list);
        }

    }
}
