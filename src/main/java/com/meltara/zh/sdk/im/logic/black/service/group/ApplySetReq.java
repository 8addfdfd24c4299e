/*
 * Applies a server-confirmed change of a group's application type to the local store and tells
 * listeners about it. After the server accepts, the group must be found locally and its stored
 * apply type updated. Only then is the group republished with the new type, an in-group notice
 * posted and success reported. A server failure, a missing group or a failed store update each end
 * in onFailed with the same code.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.protocol.group.UpdateGroupApplyProtocol;

import org.meltara.zhaohu.godseye.GodsEye;

public class ApplySetReq extends UpdateGroupApplyProtocol {
    ResultCallback<Void> callback;

    ApplySetReq(long groupId, long operate, int type, ResultCallback<Void> callback) {
        super(groupId, operate, type);
        this.callback = callback;
    }


    @Override
    protected void onUpdateGroupApplyFailed(String error) {
        callback.onFailed(205082, "设置群聊邀请服务端返回失败" + error);
    }

    @Override
    protected void onUpdateGroupApplyOk() {
        ZHResult<ZHGroup> groupResult = ImClient.lookupService(GroupService.class).queryGroupById(groupId);

        if (groupResult.isSuc()) {
            // The store is written first, and the in-memory group is changed only after that write
            // succeeded, so the published object matches what is stored.
            if (ImClient.lookupService(GroupService.class).updateGroupApplyType(groupId, type).isSuc()) {
                ZHGroup group = groupResult.result();
                group.setGroupApplyType(type);
                GodsEye.global().publish(GodsEye.possessOn(group));
                String contentText = null;
                // Type 1 gives the notice that invite confirmation is now on, and type 2 the
                // notice that the default way of joining is back; any other type leaves the text
                // null and the notice is still published with it.
                if (type == 1) {
                    contentText = "群主已启用“群聊邀请确认”, 群成员需群主确认才能邀请朋友进群";
                } else if (type == 2) {
                    contentText = "群主已恢复默认进群方式";
                }
                InnerNotifyEvent notifyEvent = new InnerNotifyEvent(groupId, contentText, NotifyTypeDef.GROUP_APPLY_SWITCH);
                GodsEye.global().publish(GodsEye.possessOn(notifyEvent));
                callback.onSuccess(null);
            } else {
                // Logs that the server accepted the change but the local write did not, so server
                // and local state now differ.
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_APPLY_SET)
                        .content("群聊邀请设置请求成功，DB更新失败，groupId=" + groupId));
                callback.onFailed(205082, "设置群消息失败");
            }
        } else {
            callback.onFailed(205082, "设置群消息失败");
        }
    }
}
