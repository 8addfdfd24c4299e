/*
 * Handles the result of refreshing the group list for an owner, type and status. The service
 * reports an Integer. Zero yields an empty list without touching local storage. Any other value
 * triggers a local query through GroupService.queryLocalGroupListByType, and that query's list is
 * returned. Every path logs GROUP_MANAGE subtype 01 with owner, type and status, and every failure
 * uses 203013.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新群组列表--回调
 */
class GroupManagerImpl$22 implements ResultCallback {
    final GroupManagerImpl manager;
    final BusinessLog log;
    final long ownerId;
    final int type;
    final int status;
    final ResultCallback callback;

    GroupManagerImpl$22(GroupManagerImpl manager, BusinessLog log, long ownerId, int type, int status, ResultCallback callback) {
        this.manager = manager;
        this.log = log;
        this.ownerId = ownerId;
        this.type = type;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onRefreshResult((Integer) data);
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("01").params(this.ownerId + "", this.type + "", this.status + "").result("0").err("刷新群组列表失败").write();
        this.callback.onFailed(203013, "刷新群组列表失败");
    }

    public void onRefreshResult(Integer integer) {
        // A zero value short-circuits to a new empty ArrayList, so the caller gets an empty list
        // rather than null.
        if (integer == 0) {
            this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("01").params(this.ownerId + "", this.type + "", this.status + "").result("1").write();
            this.callback.onSuccess(new ArrayList());
        } else {
            // The argument order here is type, owner, status, unlike the log parameters, which put
            // the owner first.
            Result localResult = ImAppClient.findService(GroupService.class).queryLocalGroupListByType(this.type, this.ownerId, this.status);
            if (localResult.isSuc()) {
                this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("01").params(this.ownerId + "", this.type + "", this.status + "").result("1").write();
                this.callback.onSuccess((List) localResult.result());
            } else {
                this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("01").params(this.ownerId + "", this.type + "", this.status + "").result("0").err("刷新群列表成功后，获取本地群列表失败").write();
                // The refresh itself succeeded, so the message separates this case from a failed
                // refresh while the code stays 203013.
                this.callback.onFailed(203013, "刷新群列表成功后，获取本地群列表失败");
            }
        }

    }
}
