package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.user.UserInfoReqResult;

import java.util.Iterator;
import java.util.List;

/**
 * 拉取用户信息的回调
 */
class GroupManagerImpl$19 implements ResultCallback {
    final GroupManagerImpl this$0;
    final List val$pendingOpenIds;
    final List val$openIds;
    final ResultCallback val$callback;
    final BusinessLog val$log;
    final ZHUser val$creator;
    final String val$name;
    final List val$memberOpenIds;
    final List val$memberInfos;

    GroupManagerImpl$19(GroupManagerImpl manager, List pendingOpenIds, List openIds, ResultCallback callback, BusinessLog log, ZHUser creator, String name, List memberOpenIds, List memberInfos) {
        this.this$0 = manager;
        this.val$pendingOpenIds = pendingOpenIds;
        this.val$openIds = openIds;
        this.val$callback = callback;
        this.val$log = log;
        this.val$creator = creator;
        this.val$name = name;
        this.val$memberOpenIds = memberOpenIds;
        this.val$memberInfos = memberInfos;
    }

    @Override
    public void onSuccess(Object data) {
        this.onUserInfoLoaded((UserInfoReqResult) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // Equal sizes mean no openId was resolved. The caller gets 203002, and only then is the
        // failure logged.
        if (this.val$pendingOpenIds.size() == this.val$openIds.size()) {
            if (this.val$callback != null) {
                this.val$callback.onFailed(203002, "建群失败");
            }

            this.val$log.eventId(BusinessEvent.GROUP_MANAGE).subType("07").result("0").err("建群失败").write();
        } else {
            // A partial failure still creates the group from the members already collected. The
            // unresolved openIds are passed along as pending.
            this.this$0.createGroup2(this.val$creator, this.val$name, (String) null, 0L, this.val$memberOpenIds, this.val$memberInfos, this.val$pendingOpenIds, this.val$callback);
        }
    }

    /**
     * Each returned user is appended to memberOpenIds and memberInfos and removed from pending by
     * openId. Example: pending ["a","b"], with only "a" returned, leaves pending ["b"].
     */
    public void onUserInfoLoaded(UserInfoReqResult result) {
        List<ZHUser> users = result.getUsers();
        Iterator iterator = users.iterator();

        while (iterator.hasNext()) {
            ZHUser user = (ZHUser) iterator.next();
            this.val$memberOpenIds.add(user.getOpenId());
            this.val$memberInfos.add(user);
            // remove(Object) drops only the first matching openId. A user returned twice is
            // appended twice to the member lists.
            this.val$pendingOpenIds.remove(user.getOpenId());
        }

        this.this$0.createGroup2(this.val$creator, this.val$name, (String) null, 0L, this.val$memberOpenIds, this.val$memberInfos, this.val$pendingOpenIds, this.val$callback);
    }
}
