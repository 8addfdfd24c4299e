/*
 * Handles the server's answer to a group-owner check of a join application, turning an approval
 * into local membership changes and notifications. A failure logs a business event with result "0"
 * and reports an error to the callback. On approval the group is looked up locally. If the group
 * is missing or the user is already a member, the callback simply succeeds. Otherwise the member
 * row, member count, change events and an in-group notice are written and published before success
 * is reported.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.group.constant.MemberChangeType;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupMemberChangeEventList;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.logic.black.service.group.event.MemberChangeResultImpl;
import com.meltara.zh.sdk.im.protocol.group.CheckGroupApplyProtocol;

import app.context.ImClient;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;

public class ApplyCheckReq extends CheckGroupApplyProtocol {

    /**
     * Gets one onSuccess or onFailed per server answer; every branch of both handlers below ends
     * in one of these calls.
     */
    ResultCallback<Void> callback;

    protected ApplyCheckReq(long owner, long opId, long user, long groupId, String opName, String userName, ResultCallback<Void> callback) {
        super(owner, opId, user, groupId, opName, userName);
        this.callback = callback;
    }

    @Override
    protected void onCheckGroupApplyFailed(String err) {
        ZhLog.business(ZhLog.BizBuilder
                .create(BusinessEvent.GROUP)
                .target(String.valueOf(sourceId))
                .subType("03")
                .param(groupId + "|" + inviteId)
                .result("0"));

        callback.onFailed(205091, "群主审批服务端返回失败" + err);
    }

    @Override
    protected void onCheckGroupApplyOk() {
        // A one-element list matches the list form that the group service and the event loop take;
        // here size() is 1, so the member count rises by exactly one.
        List<Long> userIds = new ArrayList<>();
        userIds.add(sourceId);
        GroupService groupService = ImClient.lookupService(GroupService.class);
        Result<ZHGroup> rs = groupService.queryGroupById(groupId);
        if (rs.isSuc()) {
            // Skipping the insert when the user is already present keeps the member count from
            // being raised twice for the same approval; a failed existence check falls through to
            // the insert branch.
            Result<Boolean> existRs = groupService.checkExist(groupId, sourceId);
            if (existRs.isSuc() && existRs.result()) {//当前成员已经在群内
                callback.onSuccess(null);
            } else {
                ZHGroup zhGroup = rs.result();
                groupService.insertContactsWhileInvite(groupId, userIds);
                zhGroup.setMemberCount(zhGroup.getMemberCount() + userIds.size());
                groupService.updateZHGroup(zhGroup);
                GroupMemberChangeEventList memberChange = new GroupMemberChangeEventList();
                memberChange.setGroupId(groupId);
                for (long u : userIds) {
                    memberChange.add(new MemberChangeResultImpl(u, MemberChangeType.JOIN));
                }

                // The member-change list and the updated group are published as two separate
                // events, the member change first, then the group carrying its new count.
                GodsEye.global().publish(GodsEye.possessOn(memberChange));
                GodsEye.global().publish(GodsEye.possessOn(zhGroup));
                StringBuilder strBuilder = new StringBuilder();
                String sourceName = "\"" + this.sourceName + "\"";
                String inviteName = "\"" + this.inviteName + "\"";
                // Builds a notice such as "Ann"被"Bob"加入了群, quoting sourceName first and then
                // inviteName.
                strBuilder.append(sourceName)
                        .append("被")
                        .append(inviteName)
                        .append("加入了群");

                InnerNotifyEvent notifyEvent = new InnerNotifyEvent(groupId, strBuilder.toString(), NotifyTypeDef.GROUP_BUDDY_ENTER);
                GodsEye.global().publish(GodsEye.possessOn(notifyEvent));
                ZhLog.business(ZhLog.BizBuilder
                        .create(BusinessEvent.GROUP)
                        .target(String.valueOf(sourceId))
                        .subType("03")
                        .param(groupId + "|" + inviteId)
                        .result("1"));
                callback.onSuccess(null);
            }
        } else {
            // The server has approved the application; the group is just not in the local store.
            callback.onSuccess(null);
        }
    }
}
