/*
 * Handles the answer to a request to enter a group. On success it stores a local group row with
 * only the id set and announces the group as created. It posts a local join notice, then runs a
 * full group refresh to fill in the row. The caller's callback succeeds only after that refresh
 * succeeds; each failure path reports 203047 with its own message.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.group.constant.GroupChangeType;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEventList;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.protocol.group.GroupEnterRequest;

import org.meltara.zhaohu.godseye.GodsEye;

class JoinGroupReq extends GroupEnterRequest {

    private ResultCallback<Void> callback;

    JoinGroupReq(long groupId, String userName, long accountId, String accountName,
                 ResultCallback<Void> callback) {
        super(groupId, userName, accountId, accountName);
        this.callback = callback;
    }

    @Override
    protected void onEnterGroupFail(String msg) {
        callback.onFailed(203047, "加入群组请求失败");
    }

    @Override
    protected void onEnterGroupSuc() {
        // Only the id is set here; the remaining fields come from the refreshGroupTotalInfo call
        // below.
        ZHGroup zhGroup = new ZHGroup();
        zhGroup.setId(groupId);
        // If the local insert fails, no events are published and no refresh is made.
        if (ImClient.lookupService(GroupService.class).insertZHGroup(zhGroup).isSuc()) {
            GroupChangeEvent mainGroupChangeEvent = new GroupChangeEvent(zhGroup, GroupChangeType.CREATE);
            GroupChangeEventList groupChangeEvents = new GroupChangeEventList();
            groupChangeEvents.add(mainGroupChangeEvent);
            GodsEye.global().publish(GodsEye.possessOn(groupChangeEvents));

            InnerNotifyEvent innerNotifyEvent;
            // inviteName comes from the request's superclass. When it is present, the notice names
            // the inviter whose QR code was used, taking the part before the first "/" and
            // wrapping it in quotes.
            if (!TextUtils.isEmpty(inviteName)) {
                inviteName = "\"" + inviteName.split("/")[0] + "\"";
                innerNotifyEvent = new InnerNotifyEvent(groupId,
                        "您通过" + inviteName + "分享的二维码加入了群",
                        NotifyTypeDef.GROUP_BUDDY_ENTER);
            } else {
                innerNotifyEvent = new InnerNotifyEvent(groupId, "您加入了群聊", NotifyTypeDef.GROUP_BUDDY_ENTER);
            }
            GodsEye.global().publish(GodsEye.possessOn(innerNotifyEvent));
            // Version 0 is passed, and the caller's callback is chained so that a refresh failure
            // turns the join into failure 203047.
            GroupWorker.refreshGroupTotalInfo(groupId, 0, new ResultCallback<ZHGroup>() {
                @Override
                public void onFailed(int code, String failLog) {
                    callback.onFailed(203047, "加入群时，群初始化失败");
                }

                @Override
                public void onSuccess(ZHGroup data) {
                    callback.onSuccess(null);
                }
            });
        } else {
            callback.onFailed(203047, "加入群组入库失败");
        }
    }
}
