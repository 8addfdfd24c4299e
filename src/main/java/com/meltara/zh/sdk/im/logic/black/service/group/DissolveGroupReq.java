/*
 * Completes a disband-group request. On success it deletes the group from the local store,
 * publishes a one-entry DELETE change list and returns the group id. On failure it passes the
 * server's reason through under code 203075.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.group.constant.GroupChangeType;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEventList;
import com.meltara.zh.sdk.im.protocol.group.DisbandGroupProtocol;

import org.meltara.zhaohu.godseye.GodsEye;

public class DissolveGroupReq extends DisbandGroupProtocol {

    ResultCallback<Long> callback;

    DissolveGroupReq(long groupId, long userId, ResultCallback<Long> callback) {
        super(groupId, userId);
        this.callback = callback;
    }

    @Override
    public void unGroupOk(long groupId) {
        ImClient.lookupService(GroupService.class).deleteGroup(groupId);
        //发送解散群事件
        ZHGroup zhGroup = new ZHGroup(groupId);
        GroupChangeEvent event = new GroupChangeEvent(zhGroup, GroupChangeType.DELETE);
        GroupChangeEventList groupChangeEventList = new GroupChangeEventList();
        groupChangeEventList.add(event);
        GodsEye.global().publish(GodsEye.possessOn(groupChangeEventList));
        callback.onSuccess(groupId);
    }

    @Override
    public void unGroupFailed(String reason) {
        callback.onFailed(203075, reason);
    }

}
