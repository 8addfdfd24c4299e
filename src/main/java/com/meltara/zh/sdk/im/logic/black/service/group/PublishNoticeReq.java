/*
 * Handles the server's reply to publishing a group notice. On success it writes the new
 * announcement into the local group row, publishes the updated group, and posts a notice event
 * when the content is not empty, then reports success. A server failure or a failed local read
 * both report 205095.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.protocol.group.GroupPublishRequest;

import org.meltara.zhaohu.godseye.GodsEye;

public class PublishNoticeReq extends GroupPublishRequest {

    private ResultCallback<Void> callback;

    public PublishNoticeReq(long groupId, long version, String content, ResultCallback<Void> callback) {
        super(groupId, version, content);
        this.callback = callback;
    }

    @Override
    protected void onPublishFailed(String reason) {
        callback.onFailed(205095, "发布群公告失败");
    }

    @Override
    protected void onPublishOk(long mVersion) {
        GroupService groupService = ImClient.lookupService(GroupService.class);
        // groupId and content are fields of the request superclass, set from the constructor
        // arguments.
        Result<ZHGroup> result = groupService.queryGroupById(groupId);
        if (result.isSuc()) {
            ZHGroup group = result.result();
            // Only the announcement changes here; mVersion goes into the notice event, and the
            // stored group's version is not touched.
            group.setAnnouncement(content);
            groupService.updateZHGroup(group);
            GodsEye.global().publish(GodsEye.possessOn(group));

            // Empty content still updates the row and succeeds, but no "notice updated" event is
            // posted.
            if (!TextUtils.isEmpty(content)) {
                InnerNotifyEvent innerNotifyEvent
                        = new InnerNotifyEvent(groupId, mVersion, "群主更新了群公告", NotifyTypeDef.GROUP_NOTICE_CHANGE);
                GodsEye.global().publish(GodsEye.possessOn(innerNotifyEvent));
            }

            callback.onSuccess(null);
        } else {
            // The server accepted the notice, but the local row could not be read, so the caller
            // is told it failed.
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_ANNOUNCEMENT_PUBLISH)
                    .content("发布群公告失败 db异常，groupId:" + groupId));
            callback.onFailed(205095, "发布群公告失败");
        }
    }
}
