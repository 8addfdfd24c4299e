/*
 * Continues group creation after a batch user-info lookup. Users returned by the lookup are
 * appended to memberIds and members and struck from pendingIds. GroupManagerImpl.createGroup is
 * then called again with the updated lists, a null string and 0L, so creation proceeds with
 * whatever members could be resolved. The lists are shared with createGroup and are modified in
 * place rather than copied here.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.user.UserInfoReqResult;

import java.util.Iterator;
import java.util.List;

/**
 * 拉取用户信息，创建群聊的准备工作-回调
 */
class GroupManagerImpl$12 implements ResultCallback {
    final GroupManagerImpl manager;
    final List pendingIds;
    final List ids;
    final ResultCallback callback;
    final ZHUser creator;
    final String name;
    final List memberIds;
    final List members;

    GroupManagerImpl$12(GroupManagerImpl manager, List pendingIds, List ids, ResultCallback callback, ZHUser creator, String name, List memberIds, List members) {
        this.manager = manager;
        this.pendingIds = pendingIds;
        this.ids = ids;
        this.callback = callback;
        this.creator = creator;
        this.name = name;
        this.memberIds = memberIds;
        this.members = members;
    }

    @Override
    public void onSuccess(Object data) {
        this.onUserInfoLoaded((UserInfoReqResult) data);
    }

    @Override
    public void onFailed(int errorCode, String message) {

        // Equal sizes mean no id has yet been removed from the pending list, so there is no member
        // to build on and creation fails with 203002.
        if (this.pendingIds.size() == this.ids.size()) {
            if (this.callback != null) {
                this.callback.onFailed(203002, "建群失败");
            }
        }else {
            // The original error is not passed on, and the ids left in pendingIds go to
            // createGroup.
            this.manager.createGroup(this.creator, this.name, (String) null, 0L, this.memberIds, this.members, this.pendingIds, this.callback);
        }
    }

    public void onUserInfoLoaded(UserInfoReqResult result) {
        List<ZHUser> users = result.getUsers();
        Iterator iterator = users.iterator();

        while (iterator.hasNext()) {
            ZHUser user = (ZHUser) iterator.next();
            // Ids are stored as decimal strings, so the removal below only matches entries that
            // pendingIds holds in the same string form; for example, user id 42 removes "42".
            this.memberIds.add(String.valueOf(user.getId()));
            this.members.add(user);
            this.pendingIds.remove(String.valueOf(user.getId()));
        }

        this.manager.createGroup(this.creator, this.name, (String) null, 0L, this.memberIds, this.members, this.pendingIds, this.callback);
    }
}
