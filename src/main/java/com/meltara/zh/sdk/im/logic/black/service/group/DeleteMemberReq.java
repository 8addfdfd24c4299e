/*
 * Finishes a member-kick request once the server replies. On success it joins the removed members'
 * display names into a quoted list. It then either patches the local group, when the server's
 * group version directly follows the stored one, or schedules a full group refresh. Finally it
 * publishes a notice, a LEAVE event list for the members and the group itself, and returns the
 * removed ids. A missing local group is logged and reported with code 203035, the same code used
 * when the request itself fails.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.group.constant.MemberChangeType;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupMemberChangeEventList;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.logic.black.service.group.event.MemberChangeResultImpl;
import com.meltara.zh.sdk.im.protocol.group.KickMembersProtocol;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;

class DeleteMemberReq extends KickMembersProtocol {

    ResultCallback<List<Long>> callback;

    DeleteMemberReq(long groupId, String userName, List<ZHUser> users, ResultCallback<List<Long>> callback) {
        super(groupId, userName, users);
        this.callback = callback;
    }

    @Override
    public void onKickOk(List<Long> succesUserIds, long groupVersion) {

        GroupService businessService = ImClient.lookupService(GroupService.class);

        StringBuilder nameList = new StringBuilder("");
        ArrayList<Long> successList = new ArrayList<>();
        // With an empty id list this block is skipped, so nameList stays empty and no trailing
        // character is trimmed.
        if (succesUserIds.size() > 0) {
            for (long userId : succesUserIds) {
                Result ret = ImClient.lookupService(UserService.class).queryZHUserById(userId);
                ZHUser other;
                if (ret.isSuc()) {
                    other = (ZHUser) ret.result();
                } else {
                    other = new ZHUser(userId);//服务器返回本地查找不到的人,手动构造
                }
                // Only the part of the display name before the first slash is used; a name with no
                // slash is kept whole.
                String showName = other.getShowName().split("/")[0];
                nameList.append("\"").append(showName).append("\"").append("\u3001");
                successList.add(userId);
            }
            // The separator appended after each name is one character, so cutting one character
            // removes the one left after the last name and keeps separators only between names.
            nameList = new StringBuilder(nameList.substring(0, nameList.length() - 1));
        }


        Result result = businessService.queryGroupById(groupId);
        if (result.isSuc()) {
            ZHGroup zhGroup = (ZHGroup) result.result();
            //版本号连续时直接更新本地数据，否则全量刷新群信息
            if (zhGroup.getVersion() + 1 == groupVersion) {
                businessService.deleteMembers(groupId, successList);
                zhGroup.setVersion(groupVersion);
                // Uses the size of the server's id list, which equals successList's size because
                // each id is added to it exactly once.
                zhGroup.setMemberCount(zhGroup.getMemberCount() - succesUserIds.size());
                businessService.updateZHGroup(zhGroup);
            } else {
                // In this branch zhGroup keeps its old version and member count, yet it is still
                // published below.
                GroupWorker.refreshGroupTotalInfo(groupId, 0, ResultCallback.EMPTY_CALLBACK);
            }

            // The self-notice is built only for group type 1; other types get only the member and
            // group events.
            if (zhGroup.getGroupType() == 1) {
                //自己踢人时，客户端发给自己的通知
                String body = String.format("\u60a8\u5c06%s\u79fb\u51fa\u4e86\u7fa4\u804a", nameList);
                InnerNotifyEvent event = new InnerNotifyEvent(groupId, body, NotifyTypeDef.GROUP_BUDDY_KICK_OTHER);
                GodsEye.global().publish(GodsEye.possessOn(event));
            }

            GroupMemberChangeEventList eventList = new GroupMemberChangeEventList();
            eventList.setGroupId(groupId);
            for (long uid : succesUserIds) {
                eventList.add(new MemberChangeResultImpl(uid, MemberChangeType.LEAVE));
            }

            GodsEye.global().publish(GodsEye.possessOn(eventList));
            //群成员发生变化
            GodsEye.global().publish(GodsEye.possessOn(zhGroup));

            // The ids are returned in the order the server listed them.
            callback.onSuccess(successList);
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_MEMBERS_KICK)
                    .content("\u7fa4\u4e3b\u8e22\u4eba\u5931\u8d25\uff0cdb\u5f02\u5e38, groupId:" + groupId));
            callback.onFailed(203035, "\u7fa4\u4e3b\u8e22\u4eba\u5931\u8d25\uff0cdb\u5f02\u5e38");
        }
    }

    @Override
    public void onKickFailed() {
        callback.onFailed(203035, "\u7fa4\u4e3b\u8e22\u4eba\u8bf7\u6c42\u5931\u8d25");
    }


}
