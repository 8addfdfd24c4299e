/*
 * Handles the server's answer to a group invite. On success it brings the local group row up to
 * date, publishes member-change and group events, reports the invited users, and then posts a
 * local notice naming them. On failure it only reports error code 203031.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.group.constant.MemberChangeType;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupMemberChangeEventList;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.logic.black.service.group.event.MemberChangeResultImpl;
import com.meltara.zh.sdk.im.protocol.group.GroupInviteRequest;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;

class InviteMemberReq extends GroupInviteRequest {
    /**
     * Caller's callback, passed in from GroupWorker.inviteMembers. It gets the invited users on
     * success, or null when the server returned none.
     */
    ResultCallback<List<ZHUser>> callback;

    InviteMemberReq(long groupID, String inviter, ArrayList<CinBody> invites,
                    List<ZHUser> choose, ResultCallback<List<ZHUser>> callback) {
        super(groupID, inviter, invites, choose);
        this.callback = callback;
    }

    @Override
    public void onInviteOk(List<ZHUser> list, long version) {
        if (list != null && list.size() > 0) {
            List<Long> inviteMemberList = new ArrayList<>();
            List<String> inviteMemberNames = new ArrayList<>();
            for (ZHUser user : list) {
                inviteMemberList.add(user.getId());
                inviteMemberNames.add(user.getName());
            }
            // Collects the ids for the local contact insert and the names for the notice text, in
            // the same order as list.
            ZLog.D(groupId + " : " + list.size() + " version:" + version);

            GroupService service = ImClient.lookupService(GroupService.class);
            Result<ZHGroup> result = service.queryGroupById(groupId);
            if (result.isSuc()) {
                ZHGroup mGroup = result.result();
                // The local change is applied only when the server version is exactly one ahead.
                // Example: local 5 and server 6 inserts contacts, sets version 6 and adds
                // list.size() to the member count. Local 4 and server 6 instead asks for a full
                // refresh with version 0.
                if (mGroup.getVersion() + 1 == version) {
                    service.insertContactsWhileInvite(groupId, inviteMemberList);
                    mGroup.setVersion(version);
                    int memberCount = mGroup.getMemberCount();
                    memberCount += inviteMemberList.size();
                    mGroup.setMemberCount(memberCount);
                    service.updateZHGroup(mGroup);
                } else {
                    GroupWorker.refreshGroupTotalInfo(groupId, 0, ResultCallback.EMPTY_CALLBACK);
                }

                // One JOIN entry per invited user; these events are published whichever version
                // branch ran above.
                GroupMemberChangeEventList memberChangeEventList = new GroupMemberChangeEventList();
                memberChangeEventList.setGroupId(groupId);
                for (ZHUser addmemberId : list) {
                    memberChangeEventList.add(new MemberChangeResultImpl(addmemberId.getId(), MemberChangeType.JOIN));
                }
                GodsEye.global().publish(GodsEye.possessOn(memberChangeEventList));
                GodsEye.global().publish(GodsEye.possessOn(mGroup));

                // The caller is told of success before the notice text is built and published.
                callback.onSuccess(list);

                StringBuilder sb = new StringBuilder();
                if (inviteMemberNames.size() > 0) {
                    // Each name is cut at its first "/", wrapped in quotes and followed by "、".
                    // Example: ["Ann/x", "Bob"] gives "Ann"、"Bob"、, and the substring below drops
                    // the trailing "、".
                    for (int i = 0; i < inviteMemberNames.size(); i++) {
                        sb.append("\"")
                                .append(inviteMemberNames.get(i).split("/")[0])
                                .append("\"").append("、");
                    }
                }
                if (!TextUtils.isEmpty(sb)) {
                    InnerNotifyEvent innerNotifyEvent
                            = new InnerNotifyEvent(groupId, "你邀请" + sb.substring(0, sb.length() - 1) + "加入了群", NotifyTypeDef.GROUP_BUDDY_ENTER);
                    GodsEye.global().publish(GodsEye.possessOn(innerNotifyEvent));
                }

            } else {
                // The local group row could not be read, so the server-side success is reported to
                // the caller as failure 203031.
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_MEMBERS_INVITE)
                        .content("邀请用户入群DB ERR groupId:" + groupId));
                callback.onFailed(203031, "邀请用户入群失败");
            }
        } else {
            // An empty or null list from the server still counts as success, with null data.
            callback.onSuccess(null);
        }
    }

    @Override
    public void onInviteFailed(String message, boolean loginable) {
        callback.onFailed(203031, "邀请用户入群请求失败");
    }
}
