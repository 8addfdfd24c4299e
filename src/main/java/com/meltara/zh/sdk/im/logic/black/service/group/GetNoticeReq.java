/*
 * Applies a fetched group announcement to the local group. If the stored text differs, it saves
 * the new text and publishes the group. In both cases it returns the stored group to the caller. A
 * request failure and a missing local group both report code 205095; only the request failure
 * appends the server's reason.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.protocol.group.GetGroupAnnouncementProtocol;

import org.meltara.zhaohu.godseye.GodsEye;

public class GetNoticeReq extends GetGroupAnnouncementProtocol {

    private ResultCallback<IGroup> callback;

    public GetNoticeReq(long groupId, long userId, ResultCallback<IGroup> callback) {
        super(groupId, userId);
        this.callback = callback;
    }

    @Override
    protected void onGetGroupAnnouncementFailed(String reason) {
        callback.onFailed(205095, "\u83b7\u53d6\u7fa4\u516c\u544a\u5931\u8d25:" + reason);
    }

    @Override
    protected void onGetGroupAnnouncementOk(String body) {
        GroupService businessService = ImClient.lookupService(GroupService.class);
        Result result = businessService.queryGroupById(groupId);
        if (result.isSuc()) {
            ZHGroup zhGroup = (ZHGroup) result.result();
            // Comparing first avoids a store write and an event when the text is unchanged. equals
            // is called on the stored value, so the stored announcement is expected to be
            // non-null.
            if (!zhGroup.getAnnouncement().equals(body)) {
                zhGroup.setAnnouncement(body);
                //db保存
                businessService.updateZHGroup(zhGroup);

                //发送事件
                GodsEye.global().publish(GodsEye.possessOn(zhGroup));
            }

            // The caller gets the group after any update is applied, including when nothing
            // changed.
            callback.onSuccess(zhGroup);
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_ANNOUNCEMENT_GET)
                    .content("\u83b7\u53d6\u7fa4\u516c\u544a\u5931\u8d25 db\u5f02\u5e38\uff0cgroupId:" + groupId));
            callback.onFailed(205095, "\u83b7\u53d6\u7fa4\u516c\u544a\u5931\u8d25");
        }
    }
}
