/*
 * Declares the group-side callbacks by combining the group event and detail listener contracts
 * with three list callbacks: users who quit, notices, and applications.
 */
package com.meltara.zh.sdk.im.logic.black.service.dispatch;

import com.meltara.zh.sdk.im.logic.black.service.message.model.ApplyInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.model.NoticeInfo;
import com.meltara.zh.sdk.im.protocol.group.GroupNotifyReceiver;
import com.meltara.zh.sdk.im.protocol.message.DetailFactory;

import java.util.List;

/**
 * 群组变更的回调处理类
 */
public interface IGroupHandler extends GroupNotifyReceiver.GroupEventCallback, DetailFactory.DetailListener, IHandler {
    void onGroupQuit(List<Long> uids);
    void onNoticeInfo(List<NoticeInfo> noticeInfoList);
    void onApplyInfo(List<ApplyInfo> applyInfoList);
}
