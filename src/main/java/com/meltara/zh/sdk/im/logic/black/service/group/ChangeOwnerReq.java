/*
 * Applies a server-confirmed transfer of group ownership to the local store and announces it. The
 * new owner and version are written only when the returned version is exactly one above the stored
 * one; otherwise the whole group is refreshed. The owner-change notice is posted for groups whose
 * type is 1, whichever branch ran. Success is reported whenever the group was found locally.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.protocol.group.ChangeCreatorProtocol;

import org.meltara.zhaohu.godseye.GodsEye;

class ChangeOwnerReq extends ChangeCreatorProtocol {
    ResultCallback<Void> callback;

    ChangeOwnerReq(long groupId, long newOwner, long oldOwner, ResultCallback<Void> callback) {
        super(groupId, newOwner, oldOwner);
        this.callback = callback;
    }

    @Override
    public void onChangeCreatorOK(long version) {
        GroupService service = ImClient.lookupService(GroupService.class);
        Result<ZHGroup> rs = service.queryGroupById(groupId);
        ZLog.D("grouptest:" + version);
        if (rs.isSuc()) {
            ZHGroup zhGroup = rs.result();
            // A stored version of 4 with a returned 5 updates the owner and version and publishes
            // the group; a returned 6 skips the local write and the publish, leaving the refresh
            // to load the current state.
            if (zhGroup.getVersion() + 1 == version) {
                zhGroup.setOwnerId(this.newOwnerId);
                zhGroup.setVersion(version);
                service.updateZHGroup(zhGroup);
                GodsEye.global().publish(GodsEye.possessOn(zhGroup));
            } else {
                GroupWorker.refreshGroupTotalInfo(groupId, 0, ResultCallback.EMPTY_CALLBACK);
            }
            if (zhGroup.getGroupType() == 1) {
                Result<ZHUser> userRs = ImClient.lookupService(UserService.class).queryZHUserById(newOwnerId);
                // Falls back to a generic text when the new owner cannot be found in the local
                // user store.
                String contentText = "群主发生变更";
                if (userRs.isSuc()) {
                    // Only the part of the stored name before the first slash is shown: a name
                    // "Ann/xyz" gives "Ann"已成为新群主.
                    String newOwnerName = "\"" + userRs.result().getName().split("/")[0] + "\"";
                    contentText = newOwnerName + "已成为新群主";
                }
                InnerNotifyEvent notifyEvent = new InnerNotifyEvent(groupId, contentText, NotifyTypeDef.GROUP_OWNER_CHANGE);
                GodsEye.global().publish(GodsEye.possessOn(notifyEvent));
            }
            callback.onSuccess(null);
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_OWNER_TRANSFER)
                    .content("更换群主失败，db异常 groupId:" + groupId + " , newOwnerId:" + newOwnerId));
            callback.onFailed(203024, "请求更换群组失败");
        }
    }

    @Override
    public void onChangeCreatorFailed() {
        callback.onFailed(203024, "请求更换群组失败");
    }
}
