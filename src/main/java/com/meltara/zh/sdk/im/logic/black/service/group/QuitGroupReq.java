/*
 * Handles the server's reply to a request to leave a group. On success it deletes the group
 * through GroupService, publishes a one-item GroupChangeEventList carrying a DELETE change for
 * that group id, and then reports success to the caller. On failure it reports a fixed error code
 * to the caller.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.group.constant.GroupChangeType;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEventList;
import com.meltara.zh.sdk.im.protocol.group.GroupQuitRequest;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * <p/>
 * 退出群请求
 */
class QuitGroupReq extends GroupQuitRequest {

    /**
     * Receives the outcome of the quit; both handlers call it without a null check, so it must not
     * be null.
     */
    ResultCallback<Void> callback;

    /**
     * 构建退出群的请求
     *
     * @param groupId  群id
     * @param callback 回调
     */
    QuitGroupReq(long groupId, String groupName, ResultCallback<Void> callback) {
        super(groupId, groupName);
        this.callback = callback;
    }

    @Override
    public void onQuitOk() {

        // groupId is inherited from the superclass; the local delete runs before listeners are
        // told, and the caller's callback runs last.
        ImClient.lookupService(GroupService.class).deleteGroup(groupId);
        // The group in the event is built from the id alone.
        ZHGroup zhGroup = new ZHGroup(groupId);
        GroupChangeEvent event = new GroupChangeEvent(zhGroup, GroupChangeType.DELETE);
        GroupChangeEventList list = new GroupChangeEventList();
        list.add(event);
        GodsEye.global().publish(GodsEye.possessOn(list));
        callback.onSuccess(null);
    }

    @Override
    public void onQuitFailed(String msg, boolean result) {
        // The server message and result flag are not passed on; every failure reaches the caller
        // as code 203025 with the same text.
        callback.onFailed(203025, "退出群组失败");
    }


}
