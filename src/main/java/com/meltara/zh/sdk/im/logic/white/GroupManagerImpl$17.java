/*
 * Finishes a publish-group-notice request. Each outcome logs a GROUP_MANAGE entry with subtype 16
 * targeted at the group id and result 1 or 0, then notifies the optional callback. Success
 * delivers null and failure delivers 203040, ignoring the service's own code and message.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

/**
 * 发布公告-回调
 */
class GroupManagerImpl$17 implements ResultCallback {
    final GroupManagerImpl manager;
    final BusinessLog log;
    final long id;
    final ResultCallback callback;

    GroupManagerImpl$17(GroupManagerImpl manager, BusinessLog log, long id, ResultCallback callback) {
        this.manager = manager;
        this.log = log;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onNoticePublished((Void) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("16").target(this.id + "").result("0").err("发布群公告失败").write();
        if (this.callback != null) {
            this.callback.onFailed(203040, "发布群公告失败");
        }

    }

    /**
     * The Void argument is ignored; the caller always receives null on success.
     */
    public void onNoticePublished(Void aVoid) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("16").target(this.id + "").result("1").write();
        if (this.callback != null) {
            this.callback.onSuccess(null);
        }

    }
}
