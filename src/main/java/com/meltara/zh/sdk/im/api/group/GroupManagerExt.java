package com.meltara.zh.sdk.im.api.group;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.ext_yst.IQRGroup;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IGroupNotifyEvent;

import java.util.List;

/**
 * <p>
 * 群管理扩展
 */
public interface GroupManagerExt {

    /**
     * <p>
     * 监听群公告通知
     * @param msgID 消息ID
     * @param notifyType 类型
     * @return
     */
    Observation<IGroupNotifyEvent> observeGroupNotifyUpdate(long msgID, NotifyTypeDef notifyType);

    /**
     * <p>
     * 使用用户openId创建群聊
     *
     * @param desc
     * @param openIds
     * @param callback
     */
    void createGroupWithOpenId(String groupName, String desc, long groupImagID,
                                       List<String> openIds, ResultCallback<CreateGroupResult> callback);

    /**
     * <p>
     * 更新群头像
     *
     * @param desc
     * @param callback
     */
    void updateGroupPortrait(String desc, long imgId, long groupId, ResultCallback<Void> callback);

    /**
     * <p>
     * 刷新群基础信息
     *
     * @param groupId
     * @param callback
     */
    void refreshGroupInfo(long groupId, ResultCallback<IQRGroup> callback);

    /**
     * <p>
     * 判断uid是否是群成员
     * @param uid
     * @param groupId
     * @return
     */
    public Result<Boolean> isMemberInGroup(long uid, long groupId);

    /**
     * <p>
     * 获取群条数
     *
     * @param addType
     * @return
     */
    public Result<Integer> getGroupSize(int addType);



}
