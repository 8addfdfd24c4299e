/*
 * Applies a server-confirmed group rename locally when the returned version directly follows the
 * stored one, and otherwise triggers a full refresh of the group. In both cases the group object
 * is published and success is reported. Only the in-order case also stores the new name and
 * introduction and posts a rename notice. A missing local group or a server failure reports
 * onFailed with the same code.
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
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.protocol.group.ChangeGroupNameProtocol;

import org.meltara.zhaohu.godseye.GodsEye;

class ChangeGroupNameReq extends ChangeGroupNameProtocol {
    private ResultCallback<Void> callback;

    ChangeGroupNameReq(long operator, long groupId, String newName, String intro, String extraInfo, ResultCallback<Void> cb) {
        super(operator, newName, groupId, intro, extraInfo);
        this.callback = cb;
    }

    @Override
    public void onChangeGroupNameOk(long version) {
        ZLog.D("grouptest:" + version);
        GroupService service = ImClient.lookupService(GroupService.class);
        Result<ZHGroup> rst = service.queryGroupById(groupId);
        if (rst.isSuc()) {
            ZHGroup zhGroup = rst.result();
            // Version check: a stored version of 7 with a returned version of 8 means no change
            // was missed, so the rename is applied in place; a returned 9 means another change
            // came in between, so GroupWorker reloads the whole group instead.
            if (zhGroup.getVersion() + 1 == version) {
                zhGroup.setName(newName);
                zhGroup.setIntroduction(intro);
                zhGroup.setVersion(version);
                service.updateZHGroup(zhGroup);
                // The inherited newName field is overwritten with its quoted form, so any later
                // read of it on this object sees the quotes.
                newName = "\"" + newName + "\"";
                String contentText = String.format("%1$s更改群名称为%2$s", "您", newName);
                InnerNotifyEvent notifyEvent = new InnerNotifyEvent(groupId, contentText, NotifyTypeDef.GROUP_NAME_CHANGE);
                GodsEye.global().publish(GodsEye.possessOn(notifyEvent));

            } else {
                GroupWorker.refreshGroupTotalInfo(groupId, 0, ResultCallback.EMPTY_CALLBACK);
            }
            // In the refresh branch, the group published here is the unchanged stored copy, not
            // the renamed one.
            GodsEye.global().publish(GodsEye.possessOn(zhGroup));
            callback.onSuccess(null);
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_NAME_MODIFY)
                    .content("更换群名失败 db异常，groupId:" + groupId));
            callback.onFailed(203028, "更换群名失败");
        }
    }

    @Override
    public void onChangeGroupNameFailed(String errStr, boolean retry) {
        callback.onFailed(203028, "更换群名失败");
    }
}
