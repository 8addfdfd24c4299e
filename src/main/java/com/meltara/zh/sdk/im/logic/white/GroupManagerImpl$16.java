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
    final GroupManagerImpl this$0;
    final List val$resultList;
    final List val$applyList;
    final BusinessLog val$log;
    final long val$id;
    final IGroupApply val$singleApply;
    final ResultCallback val$callback;
    /**
     * Mutable per-batch state, so one instance serves exactly one applyList and one reply at a
     * time.
     */
    int num = 0;

    GroupManagerImpl$16(GroupManagerImpl manager, List resultList, List applyList, BusinessLog log, long id, IGroupApply singleApply, ResultCallback callback) {
        this.this$0 = manager;
        this.val$resultList = resultList;
        this.val$applyList = applyList;
        this.val$log = log;
        this.val$id = id;
        this.val$singleApply = singleApply;
        this.val$callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        this.onApplyCheckSuccess((Void) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // resultList collects the applies that failed, not those that succeeded.
        this.val$resultList.add(this.val$applyList.get(this.num));
        ++this.num;
        // Only the last reply decides the outcome. Example with 3 applies, where the 2nd fails:
        // resultList ends as [a2] and onSuccess([a2]) is called. If all 3 fail, the sizes are
        // equal and 203038 is reported.
        if (this.num == this.val$applyList.size()) {
            if (this.val$resultList.size() < this.val$applyList.size()) {
                // The log params always describe singleApply, not the apply that just completed.
                this.val$log.eventId(BusinessEvent.GROUP_MANAGE).subType("19").target(this.val$id + "").params(this.val$singleApply.getInviteId() + "", this.val$singleApply.getInviteName(), this.val$singleApply.getSourceId() + "", this.val$singleApply.getSourceName()).result("1").write();
                if (this.val$callback != null) {
                    this.val$callback.onSuccess(this.val$resultList);
                }
            } else {
                this.val$log.eventId(BusinessEvent.GROUP_MANAGE).subType("19").target(this.val$id + "").params(this.val$singleApply.getInviteId() + "", this.val$singleApply.getInviteName(), this.val$singleApply.getSourceId() + "", this.val$singleApply.getSourceName()).result("0").err("群主审批全部失败").write();
                if (this.val$callback != null) {
                    this.val$callback.onFailed(203038, "群主审批全部失败");
                }
            }
        }

        // After the last reply, num equals the size and no request is sent.
        if (this.num < this.val$applyList.size()) {
            IGroupApply apply = (IGroupApply) this.val$applyList.get(this.num);
            if (apply != null) {
                // The same instance is passed back, so its counter and resultList carry over to
                // the next reply.
                ImAppClient.findService(GroupService.class).checkApply(this.val$id, (ZHGroupApply) apply, this);
            }
        }

    }

    public void onApplyCheckSuccess(Void aVoid) {
        ++this.num;
        if (this.num < this.val$applyList.size()) {
            IGroupApply apply = (IGroupApply) this.val$applyList.get(this.num);
            if (apply != null) {
                ImAppClient.findService(GroupService.class).checkApply(this.val$id, (ZHGroupApply) apply, this);
            }
        } else {
            // Even when every apply succeeds, the success result is resultList, which may hold
            // earlier failures or be empty.
            this.val$log.eventId(BusinessEvent.GROUP_MANAGE).subType("19").target(this.val$id + "").params(this.val$singleApply.getInviteId() + "", this.val$singleApply.getInviteName(), this.val$singleApply.getSourceId() + "", this.val$singleApply.getSourceName()).result("1").write();
            if (this.val$callback != null) {
                this.val$callback.onSuccess(this.val$resultList);
            }
        }

    }
}
