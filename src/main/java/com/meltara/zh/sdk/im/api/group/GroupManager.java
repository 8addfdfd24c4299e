package com.meltara.zh.sdk.im.api.group;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.group.model.IGroupApply;
import com.meltara.zh.sdk.im.api.user.model.IUser;

import java.util.List;

/**
 * 群管理
 */
public interface GroupManager {

    /**
     * Emits a list each time, so one notification can carry changes to several groups. Each entry
     * pairs the kind of change with the group it affects. Unlike observeGroupInfoUpdate and
     * observeGroupMembersUpdate, this watches the whole group list and takes no group ID.
     */
    Observation<List<GroupChangeResult>> observeGroupListChange();

    /**
     * <p>
     * 监听一个群信息的变化
     *
     * @param groupId
     * @return
     */
    Observation<IGroup> observeGroupInfoUpdate(long groupId);

    /**
     * <p>
     * 监听一个群成员的变化
     *
     * @param groupId
     * @return
     */
    Observation<List<MemberChangeResult>> observeGroupMembersUpdate(long groupId);

    /**
     * <p>
     * 使用用户ID创建群聊
     *
     * @param userIds
     * @param callback
     */
    void createGroupWithUserId(String groupImg, List<Long> userIds, ResultCallback<CreateGroupResult> callback);

    /**
     * <p>
     * 使用用户openId创建群聊
     *
     * @param openIds
     * @param callback
     */
    void createGroupWithOpenId(String groupImg, List<String> openIds, ResultCallback<CreateGroupResult> callback);

    /**
     * <p>
     * 邀请成员加入群聊
     *
     * @param groupId
     * @param userIds
     * @param callback
     */
    void inviteMembersWithUserIds(long groupId, List<Long> userIds, ResultCallback<List<MemberOpResult>> callback);

    /**
     * <p>
     * 邀请成员加群
     *
     * @param openIds
     * @param callback
     */
    void inviteMembersWithOpenIds(long groupId, List<String> openIds, ResultCallback<List<MemberOpResult>> callback);

    /**
     * <p>
     * 修改群名称
     *
     * @param groupId
     * @param newName
     * @param callback
     */
    void modifyName(long groupId, String newName, ResultCallback<Void> callback);

    /**
     * 设置消息免打扰
     *
     * @param groupId
     * @param isDnd
     * @param callback
     */
    void setDND(long groupId, boolean isDnd, ResultCallback<Void> callback);

    /**
     * <p>
     * 获取群聊信息
     *
     * @param groupId
     * @param callback
     */
    void fetchGroupInfo(long groupId, ResultCallback<IGroup> callback);

    /**
     * <p>
     * 获取群聊列表
     *
     * @param pageNo
     * @param pageSize
     */
    void fetchGroupList(long maxGroupId, int pageNo, int pageSize, ResultCallback<List<IGroup>> callback);

    /**
     * <p>
     * 获取群成员
     *
     * @param groupId
     * @param callback
     */
    void fetchGroupMembers(long groupId, int sortOrder, ResultCallback<List<IUser>> callback);

    /**
     * <p>
     * 获取群成员
     *
     * @param groupId
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    void fetchGroupMembers(long groupId, int pageNum, int pageSize, ResultCallback<List<IUser>> callback);

    /**
     * <p>
     * 获取群信息和成员列表
     *
     * @param groupId
     * @param callback
     * @return
     */
    void fetchGroupTotalInfo(long groupId, ResultCallback<GroupTotalResult> callback);

    /**
     * <p>
     * 刷新群列表信息，跟服务器同步
     *
     * @param maxGroupId
     * @param callback
     */
    void refreshGroupList(int maxGroupId, ResultCallback<Integer> callback);


    /**
     * <p>
     * 刷新群得到和成员信息
     *
     * @param groupId
     * @param callback
     * @return
     */
    void refreshGroupTotalInfo(long groupId, ResultCallback<GroupTotalResult> callback);

    /**
     * <p>
     * 立即去获取群列表申请
     *
     * @param groupId
     * @param callback
     */
    void fetchGroupApplyList(long groupId, ResultCallback<List<IGroupApply>> callback);


    /**
     * <p>
     * 同意/拒绝入群申请
     *
     * @param applys    申请列表
     * @param callback  回调
     */
    void checkApply(long groupId,List<IGroupApply> applys, ResultCallback<List<IGroupApply>> callback);

    /**
     * 设置申请入群同意方式
     *
     * @param groupId
     * @param apply
     */
    void setApply(long groupId, boolean apply, ResultCallback<Void> callback);

    /**
     * <p>
     * 解散群聊
     *
     * @param groupId
     * @param callback
     */
    void dissolveGroup(long groupId, ResultCallback<Long> callback);

    /**
     * <p>
     * 退出群聊
     *
     * @param groupId
     * @param newOwnerId 群主身份必须设置
     * @param callback
     */
    void quitGroup(long groupId, String newOwnerId, ResultCallback<Void> callback);

    /**
     * <p>
     * 踢出群聊
     *
     * @param groupId
     * @param uids
     * @param callback
     */
    void kickMembers(long groupId, List<Long> uids, ResultCallback<List<MemberOpResult>> callback);

    /**
     * 转移群主
     *
     * @param groupId  群聊ID
     * @param newId    新群主uid
     * @param callback
     */
    void transferOwner(long groupId, long newId, ResultCallback<Void> callback);

    /**
     * <p>
     * 申请加群
     *
     * @param groupId
     * @param callback
     */
    void joinGroup(long groupId, ResultCallback<Void> callback);

    /**
     * <p>
     * 群发布公告
     *
     * @param groupId
     * @param content
     */
    void publishAnnouncement(long groupId, String content, ResultCallback<Void> callback);

    /**
     * <p>
     * 拉取群公告
     *
     * @param groupId
     * @param callback
     */
    void getAnnouncement(long groupId, long userId, ResultCallback<IGroup> callback);
}
