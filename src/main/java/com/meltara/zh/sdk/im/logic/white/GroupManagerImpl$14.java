/*
 * Finishes a request that sets a group's invite switch. Both outcomes record the result twice. The
 * first record goes through BusinessLog as GROUP_MANAGE subtype 17, with isOpen shown as 是 or 否.
 * The second goes through ZhLog.business as GROUP subtype 01, with isOpen as 1 or 0. Both records
 * carry result 1 for success and 0 for failure. The optional callback then gets null, or code
 * 203034.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

/**
 * 设置群开关-回调
 */
class GroupManagerImpl$14 implements ResultCallback {
    final GroupManagerImpl manager;
    final BusinessLog log;
    final long id;
    /**
     * The requested switch value; here it is only echoed into both log records, in two different
     * encodings.
     */
    final boolean isOpen;
    final ResultCallback callback;

    GroupManagerImpl$14(GroupManagerImpl manager, BusinessLog log, long id, boolean isOpen, ResultCallback callback) {
        this.manager = manager;
        this.log = log;
        this.id = id;
        this.isOpen = isOpen;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onInviteSwitchSuccess((Void) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("17").target(this.id + "").params(this.isOpen ? "是" : "否").result("0").err("设置群聊邀请开关失败").write();
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.GROUP).subType("01").target(String.valueOf(this.id)).param(this.isOpen ? "1" : "0").result("0"));
        if (this.callback != null) {
            this.callback.onFailed(203034, "设置群聊邀请开关失败");
        }

    }

    public void onInviteSwitchSuccess(Void aVoid) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("17").target(this.id + "").params(this.isOpen ? "是" : "否").result("1").write();
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.GROUP).subType("01").target(String.valueOf(this.id)).param(this.isOpen ? "1" : "0").result("1"));
        if (this.callback != null) {
            this.callback.onSuccess(null);
        }

    }
}
