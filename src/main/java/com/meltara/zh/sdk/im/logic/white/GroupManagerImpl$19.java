/*
 * Continues group creation after looking up users by open id, in the same way as the numeric-id
 * callback. Each returned user's open id and record are appended to the member lists and removed
 * from pendingOpenIds. createGroup is then called again with a null string and 0L. Unlike the
 * numeric-id callback, a failure with nothing resolved also writes a GROUP_MANAGE subtype 07 log
 * entry with result 0.
 */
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
    final GroupManagerImpl manager;
    final List pendingOpenIds;
    final List openIds;
    final ResultCallback callback;
    final BusinessLog log;
    final ZHUser creator;
    final String name;
    final List memberOpenIds;
    final List memberInfos;

    GroupManagerImpl$19(GroupManagerImpl manager, List pendingOpenIds, List openIds, ResultCallback callback, BusinessLog log, ZHUser creator, String name, List memberOpenIds, List memberInfos) {
        this.manager = manager;
        this.pendingOpenIds = pendingOpenIds;
        this.openIds = openIds;
        this.callback = callback;
        this.log = log;
        this.creator = creator;
        this.name = name;
        this.memberOpenIds = memberOpenIds;
        this.memberInfos = memberInfos;
    }

    @Override
    public void onSuccess(Object data) {
        this.onUserInfoLoaded((UserInfoReqResult) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {
        // Equal sizes mean no open id has left the pending list, so there is nothing to build a
        // group from and creation fails with 203002. Otherwise createGroup is called with the
        // members gathered so far and the ids still pending.
        if (this.pendingOpenIds.size() == this.openIds.size()) {
            if (this.callback != null) {
                this.callback.onFailed(203002, "建群失败");
            }

            this.log.eventId(BusinessEvent.GROUP_MANAGE).subType("07").result("0").err("建群失败").write();
        } else {
            this.manager.createGroup(this.creator, this.name, (String) null, 0L, this.memberOpenIds, this.memberInfos, this.pendingOpenIds, this.callback);
        }
    }

    public void onUserInfoLoaded(UserInfoReqResult result) {
        List<ZHUser> users = result.getUsers();
        Iterator iterator = users.iterator();

        while (iterator.hasNext()) {
            ZHUser user = (ZHUser) iterator.next();
            this.memberOpenIds.add(user.getOpenId());
            this.memberInfos.add(user);
            // Removal matches by string equality on the open id, so only ids returned exactly as
            // requested leave the pending list.
            this.pendingOpenIds.remove(user.getOpenId());
        }

        this.manager.createGroup(this.creator, this.name, (String) null, 0L, this.memberOpenIds, this.memberInfos, this.pendingOpenIds, this.callback);
    }
}
