package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

/**
 * 设置群开关-回调
 */
class GroupManagerImpl$14 implements ResultCallback {
    final GroupManagerImpl this$0;
    final BusinessLog val$log;
    final long val$id;
    final boolean val$isOpen;
    final ResultCallback val$callback;

    GroupManagerImpl$14(GroupManagerImpl manager, BusinessLog log, long id, boolean isOpen, ResultCallback callback) {
        this.this$0 = manager;
        this.val$log = log;
        this.val$id = id;
        this.val$isOpen = isOpen;
        this.val$callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onInviteSwitchSuccess((Void) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // Each outcome is written to two logs. BusinessLog uses sub type "17" with "是"/"否" for the
        // switch. ZhLog uses GROUP sub type "01" with "1"/"0".
        this.val$log.eventId(BusinessEvent.GROUP_MANAGE).subType("17").target(this.val$id + "").params(this.val$isOpen ? "是" : "否").result("0").err("设置群聊邀请开关失败").write();
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.GROUP).subType("01").target(String.valueOf(this.val$id)).param(this.val$isOpen ? "1" : "0").result("0"));
        if (this.val$callback != null) {
            // The caller always gets 203034, whatever code the service reported.
            this.val$callback.onFailed(203034, "设置群聊邀请开关失败");
        }

    }

    /**
     * The success path writes the same two log entries as the failure path, with result "1". The
     * callback receives null.
     */
    public void onInviteSwitchSuccess(Void aVoid) {
        this.val$log.eventId(BusinessEvent.GROUP_MANAGE).subType("17").target(this.val$id + "").params(this.val$isOpen ? "是" : "否").result("1").write();
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.GROUP).subType("01").target(String.valueOf(this.val$id)).param(this.val$isOpen ? "1" : "0").result("1"));
        if (this.val$callback != null) {
            this.val$callback.onSuccess(null);
        }

    }
}
