/*
 * Group and member operations, with groups identified by long ids and partitioned by an int type
 * that is used for listing, counting and searching. Calls ending in a ResultCallback are void and
 * report through that callback. Calls returning ZHResult read or write local group and member data
 * directly, as the queryLocal names show.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroupApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.group.CreateGroupReqResult;
import com.meltara.zh.sdk.im.logic.white.impl_yst.QRGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组相关
 */
public interface GroupService {

    /**
     * The callback receives an Integer, not the group list.
     */
    void refreshGroupList(int groupType, ResultCallback<Integer> result);
    
    void setDND(long groupId, boolean dnd, ResultCallback<Void> result);

    void changeOwner(long groupId, long ownerId, ResultCallback<Void> result);

    void changeGroupName(long groupId, String name, ResultCallback<Void> result);

    /**
     * Members go in as ZHUser objects with an int type, and the callback returns a list of ZHUser.
     */
    void inviteGroupMembers(long groupId, List<ZHUser> memberList, int type, ResultCallback<List<ZHUser>> result);

    void updateGroupPortrait(String remoteId, long userId, long groupId, ResultCallback<Void> result);

    void refreshGroupInfo(long groupId, ResultCallback<QRGroup> result);

    /**
     * Takes a last-modify time along with the group id, so the Boolean can depend on both.
     */
    ZHResult<Boolean> checkExist(long groupId, long lastModifyTime);
    
    ZHResult<Void> updateGroupApplyType(long groupId, int applyType);

    ZHResult<Void> updateMsgSetType(long groupId, int msgSetType);

    ZHResult<Void> updateZHGroup(ZHGroup group);

    ZHResult<Void> insertZHGroup(ZHGroup zhGroup);

    ZHResult<ZHGroup> queryGroupById(long groupId);

    void quitGroup(long groupId, String remark, ResultCallback<Void> result);

    /**
     * The callback yields a Long rather than Void, unlike quitGroup.
     */
    void dissolveGroup(long groupId, ResultCallback<Long> result);

    /**
     * Members go in as ZHUser objects, but the callback returns Long ids.
     */
    void kickMembers(long groupId, List<ZHUser> members, ResultCallback<List<Long>> result);

    /**
     * Keyset paging: lastId is the id of the last group of the previous page (0 for the first).
     */
    ZHResult<List<ZHGroup>> queryLocalGroupListByType(int type, long lastId, int limit);

    ZHResult<Void> deleteGroup(long groupId);

    ZHResult<Void> deleteGroupList(List<Long> groups);

    ZHResult<Integer> getGroupSize(int type);

    ZHResult<List<ZHGroup>> queryGroupListByType(int types);

    void getAnnouncement(long groupId, long userId, ResultCallback<IGroup> resultCallback);

    /**
     * The new members are passed twice, as id strings and as ZHUser objects, together with the
     * sender, a key, a name and a time.
     */
    void createGroup(ZHUser sender,
                     String key,
                     String groupName,
                     long time,
                     List<String> userIds,
                     List<ZHUser> users,
                     ResultCallback<CreateGroupReqResult> result);

    void setApply(long groupId, boolean isApply, ResultCallback<Void> result);

    void checkApply(long groupId, ZHGroupApply zhGroupApply, ResultCallback<Void> result);

    ZHResult<Void> deleteAllMembers(long groupId);

    ZHResult<Void> deleteMembers(long groupId, List<Long> userIds);

    ZHResult<Void> insertMembers(long groupId, List<Long> userIds);

    ZHResult<List<ZHUser>> queryLocalGroupMembers(long groupId);

    /**
     * This call takes only a limit; queryLocalGroupMemberIdsPage adds an offset, which comes after
     * limit in its parameter order.
     */
    ZHResult<List<Long>> queryLocalGroupMemberIds(long groupId, int limit);

    ZHResult<Boolean> isMemberInGroup(long userId, long groupId);

    ZHResult<Void> insertContactsWhileInvite(long groupId, List<Long> contactsList);

    void publishAnnouncement(long groupId, String announcement, ResultCallback<Void> resultCallback);

    void refreshGroupApplyList(long groupId, ResultCallback<List<ZHGroupApply>> resultCallback);

    /**
     * Limit comes before offset here, so swapping the two arguments compiles but pages wrongly.
     */
    ZHResult<List<Long>> queryLocalGroupMemberIdsPage(long groupId, int limit, int offset);

    /**
     * The search spans groups with one key and returns a map from a long key to a list of strings.
     */
    ZHResult<Map<Long,List<String>>> searchMembers(String searchKey);

    ZHResult<List<ZHGroup>> queryGroupsByIds(List<Long> ids);

    void parseGroupQRInfo(String key, ResultCallback<QRGroup> resultCallback);

    void joinGroup(long groupId, String userName, long inviterId, String inviterName, ResultCallback<Void> resultCallback);

    void fetchGroupQR(long groupId, long from, ResultCallback<String> resultCallback);

    void refreshGroupTotalInfo(long groupId, ResultCallback<ZHGroup> resultCallback);

    ZHResult<List<ZHGroup>> searchGroupListByType(int type, String searchKey);

    ZHResult<Void> updateOwner(long groupId, long ownerId);

    ZHResult<Integer> getMemberCounts(long groupId);

    /**
     * Returns a HashMap from an int type to a long, not a list of types.
     */
    ZHResult<HashMap<Integer, Long>> getAllGroupTypes();
}
