/*
 * Processes a batch of join applications one at a time. After each outcome, the same instance is
 * passed back to GroupService.checkApply for the next entry, so the checks run strictly in
 * sequence and num records how many have finished. Failed applications are collected in
 * resultList. Once the last check finishes, the caller gets that list on success, or code 203038
 * if every application failed.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.api.group.model.IGroupApply;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroupApply;

import java.util.List;

/**
 * 群主同意或拒绝申请-回调
 */
class GroupManagerImpl$16 implements ResultCallback {
    final GroupManagerImpl manager;
    final List resultList;
    final List applyList;
    final BusinessLog log;
    final long id;
    final IGroupApply singleApply;
    final ResultCallback callback;
    /**
     * Index of the application whose check is in flight; it advances once per outcome and equals
     * applyList.size() when the batch is done.
     */
    int num = 0;

    GroupManagerImpl$16(GroupManagerImpl manager, List resultList, List applyList, BusinessLog log, long id, IGroupApply singleApply, ResultCallback callback) {
        this.manager = manager;
        this.resultList = resultList;
        this.applyList = applyList;
        this.log = log;
        this.id = id;
        this.singleApply = singleApply;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onApplyCheckSuccess((Void) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // Example with three applications where the first and third fail: resultList becomes [a0],
        // then [a0, a2]. num then reaches 3, and since 2 < 3 the caller receives [a0, a2] as a
        // success.
        this.resultList.add(this.applyList.get(this.num));
        ++this.num;
        if (this.num == this.applyList.size()) {
            if (this.resultList.size() < this.applyList.size()) {
                // The log parameters always come from singleApply, not from the application that
                // just failed.
                this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("19").target(this.id + "").params(this.singleApply.getInviteId() + "", this.singleApply.getInviteName(), this.singleApply.getSourceId() + "", this.singleApply.getSourceName()).result("1").write();
                if (this.callback != null) {
                    this.callback.onSuccess(this.resultList);
                }
            } else {
                this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("19").target(this.id + "").params(this.singleApply.getInviteId() + "", this.singleApply.getInviteName(), this.singleApply.getSourceId() + "", this.singleApply.getSourceName()).result("0").err("群主审批全部失败").write();
                if (this.callback != null) {
                    this.callback.onFailed(203038, "群主审批全部失败");
                }
            }
        }

        // After the final entry num equals the size, so no further check is started.
        if (this.num < this.applyList.size()) {
            IGroupApply apply = (IGroupApply) this.applyList.get(this.num);
            if (apply != null) {
                ImAppClient.findService(GroupService.class).checkApply(this.id, (ZHGroupApply) apply, this);
            }
        }

    }

    public void onApplyCheckSuccess(Void aVoid) {
        ++this.num;
        if (this.num < this.applyList.size()) {
            IGroupApply apply = (IGroupApply) this.applyList.get(this.num);
            if (apply != null) {
                ImAppClient.findService(GroupService.class).checkApply(this.id, (ZHGroupApply) apply, this);
            }
        } else {
            // A successful last check reports success with resultList, which holds any earlier
            // failures.
            this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("19").target(this.id + "").params(this.singleApply.getInviteId() + "", this.singleApply.getInviteName(), this.singleApply.getSourceId() + "", this.singleApply.getSourceName()).result("1").write();
            if (this.callback != null) {
                this.callback.onSuccess(this.resultList);
            }
        }

    }
}
