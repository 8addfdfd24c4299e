/*
 * Reconciles a group detail reply with the locally stored group, member and user data, and reports
 * the outcome to the callback given at construction. The group-only onInitOk path adjusts a few
 * fields of the cached group. The full path overwrites the group fields, replaces the stored
 * members, creates missing users and publishes join and leave events by diffing against the
 * previous member ids. A failure flagged as an invalid version removes the group locally and
 * publishes a delete event.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.group.constant.GroupChangeType;
import com.meltara.zh.sdk.im.api.group.constant.MemberChangeType;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEventList;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupMemberChangeEventList;
import com.meltara.zh.sdk.im.logic.black.service.group.event.MemberChangeResultImpl;
import com.meltara.zh.sdk.im.protocol.group.GroupDetailRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.meltara.zhaohu.godseye.GodsEye;

class GroupTotalInfoReq extends GroupDetailRequest {
    /**
     * Each reply path ends with one call on it: onSuccess with the stored group, or onFailed with
     * 203016 or 203017.
     */
    private ResultCallback<ZHGroup> callback;

    GroupTotalInfoReq(long groupId, long version, ResultCallback<ZHGroup> callback) {
        super(groupId, version);
        this.callback = callback;
    }

    /**
     * Reply without member lists; it can only succeed when the group is already cached, and
     * otherwise fails with 203016.
     */
    @Override
    public void onInitOk(ZHGroup group) {
        boolean dirty;
        // The avatar update fires before the cache lookup, so it happens even when this path ends
        // in failure.
        ImClient.lookupService(AvatarService.class).fireAvatarUpdate(this.groupId, group.getAvatarId(), null);
        Result groupResult = ImClient.lookupService(GroupService.class).queryGroupById(this.groupId);
        if (groupResult.isSuc()) {
            ZHGroup cached = (ZHGroup) groupResult.result();
            // A positive server count that differs from the cached count starts a separate full
            // refresh from version 0, whose outcome goes to EMPTY_CALLBACK; a count of 0 or less
            // never starts it.
            if (group.getMemberCount() > 0 && cached.getMemberCount() != group.getMemberCount()) {
                GroupWorker.refreshGroupTotalInfo(cached.getId(), 0L, ResultCallback.EMPTY_CALLBACK);
            }
            if (cached.isDND() != group.isDND()) {
                cached.setDND(group.isDND());
                dirty = true;
            } else {
                dirty = false;
            }
            Result result = ImClient.lookupService(GroupService.class).getMemberCounts(this.groupId);
            // Stored member rows plus one must equal the cached member count: 4 rows with a count
            // of 5 passes, while 3 rows resets the cached version to 0. A failed count read is
            // taken as 0 rows.
            if ((result.isSuc() ? ((Integer) result.result()).intValue() : 0) + 1 != cached.getMemberCount()) {
                cached.setVersion(0L);
                dirty = true;
            }
            // The cached flag maps to apply type 1 when isGroupApplyOpen is true, else 2; a server
            // type of 0 or less is ignored, and any other differing value is copied.
            int applyOpen = cached.isGroupApplyOpen() ? 1 : 2;
            if (group.getGroupApplyType() > 0 && group.getGroupApplyType() != applyOpen) {
                cached.setGroupApplyType(group.getGroupApplyType());
                dirty = true;
            }
            // The group is written back and republished only when one of the three checks changed
            // it; the callback gets the cached object either way.
            if (dirty) {
                ImClient.lookupService(GroupService.class).updateZHGroup(cached);
                GodsEye.global().publish(GodsEye.possessOn(cached));
            }
            this.callback.onSuccess(cached);
            return;
        }
        this.callback.onFailed(203016, "版本号未变更，但本地无群信息");
    }

    /**
     * Full reply: the five lists are read by the same index, so every list needs an entry for each
     * position in memberIds.
     */
    @Override
    public void onInitOk(ZHGroup group, List<Long> memberIds, List<String> openIds, List<String> names, List<String> nickNames, List<String> avatarIds) {
        boolean groupExists;
        ImClient.lookupService(AvatarService.class).fireAvatarUpdate(this.groupId, group.getAvatarId(), null);
        ZHGroup cached;
        Result groupResult = ImClient.lookupService(GroupService.class).queryGroupById(this.groupId);
        if (groupResult.isSuc()) {
            cached = (ZHGroup) groupResult.result();
            groupExists = true;
        } else {
            // A group not yet stored is built here and later inserted rather than updated, which
            // also decides whether a CREATE event is sent.
            cached = new ZHGroup(this.groupId);
            groupExists = false;
        }
        cached.setGroupType(group.getGroupType());
        cached.setDND(group.isDND());
        cached.setName(group.getName());
        cached.setMaxMemberCount(group.getMaxMemberCount());
        cached.setOwnerId(group.getOwnerId());
        cached.setVersion(group.getVersion());
        cached.setIntroduction(group.getIntroduction());
        cached.setAliasName(group.getAliasName());
        cached.setGroupApplyType(group.getGroupApplyType());
        cached.setMemberCount(group.getMemberCount());
        // Member ids stored before the replacement below; this list is the baseline for the
        // join/leave diff and shrinks as matches are removed.
        ZHResult<List<Long>> idListResult = ImClient.lookupService(GroupService.class).queryLocalGroupMemberIds(this.groupId, -1);
        List<Long> memberIdsInDb;
        if (idListResult.isSuc()) {
            memberIdsInDb = idListResult.result();
        } else {
            memberIdsInDb = new ArrayList<>();
        }
        // Users are loaded for the old ids only, so members new in this reply get no entry here
        // and are created by updateMembersDetail instead.
        Map userMap = new HashMap<>();
        if (!memberIdsInDb.isEmpty()) {
            ZHResult<Map<Long, ZHUser>> zhResult = ImClient.lookupService(UserService.class).getUserMapByIds(memberIdsInDb);
            if (zhResult.isSuc()) {
                userMap = zhResult.result();
            }
        }
        if (memberIds.size() > 0) {
            // Members are replaced wholesale before the diff, so stored membership mirrors the
            // reply even when no events are published.
            ImClient.lookupService(GroupService.class).deleteAllMembers(this.groupId);
            ImClient.lookupService(GroupService.class).insertMembers(this.groupId, memberIds);
            updateMembersDetail(memberIds, openIds, names, nickNames, avatarIds);
            // With no previous members every id counts as joined; otherwise each reply id is
            // either matched and removed from the old list or recorded as a join.
            if (memberIdsInDb.size() == 0) {
                publishMembersJoin(memberIds);
            } else {
                ArrayList<Long> joinIds = new ArrayList<>();
                for (int i = 0; i < memberIds.size(); i++) {
                    long memberId = memberIds.get(i).longValue();
                    if (memberIdsInDb.contains(memberId)) {
                        // Removing by a boxed Long picks the remove(Object) overload, not
                        // remove-at-index.
                        memberIdsInDb.remove(Long.valueOf(memberId));
                        ZHUser user = (ZHUser) userMap.get(memberId);
                        String openId = openIds.get(i);
                        String name = names.get(i);
                        String nickName = nickNames.get(i);
                        if (user != null) {
                            boolean changed = false;
                            // Name and nickname only fill empty local values, while a non-empty
                            // openId replaces any different one.
                            if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(user.getName())) {
                                user.setName(name);
                                changed = true;
                            }
                            if (!TextUtils.isEmpty(nickName) && TextUtils.isEmpty(user.getNickName())) {
                                user.setNickName(nickName);
                                changed = true;
                            }
                            if (!TextUtils.isEmpty(openId) && !openId.equals(user.getOpenId())) {
                                user.setOpenId(openId);
                                changed = true;
                            }
                            if (changed) {
                                ImClient.lookupService(UserService.class).updateZHUser(user);
                                GodsEye.global().publish(GodsEye.possessOn(user));
                            }
                        }
                    } else {
                        joinIds.add(Long.valueOf(memberId));
                    }
                }
                // Ids still left in the local list are no longer members
                if (memberIdsInDb.size() > 0) {
                    GroupMemberChangeEventList leaveMembers = new GroupMemberChangeEventList();
                    for (Long memberId : memberIdsInDb) {
                        leaveMembers.add(new MemberChangeResultImpl(memberId.longValue(), MemberChangeType.LEAVE));
                    }
                    leaveMembers.setGroupId(this.groupId);
                    GodsEye.global().publish(GodsEye.possessOn(leaveMembers));
                }
                if (joinIds.size() > 0) {
                    publishMembersJoin(joinIds);
                }
            }
        } else {
            // An empty member list clears stored members without publishing leave events.
            ImClient.lookupService(GroupService.class).deleteAllMembers(this.groupId);
        }
        Result result = ImClient.lookupService(GroupService.class).getMemberCounts(this.groupId);
        if (result.isSuc()) {
            // The group is saved only if the stored row count equals the reply's id count: 3 ids
            // inserted but 2 rows counted fails with 203016 and leaves the group fields unsaved,
            // although the members were already replaced.
            if (((Integer) result.result()).intValue() == memberIds.size()) {
                if (groupExists) {
                    ImClient.lookupService(GroupService.class).updateZHGroup(cached);
                    GodsEye.global().publish(GodsEye.possessOn(cached));
                } else {
                    ImClient.lookupService(GroupService.class).insertZHGroup(cached);
                    GroupChangeEventList eventList = new GroupChangeEventList();
                    eventList.add(new GroupChangeEvent(cached, GroupChangeType.CREATE));
                    GodsEye.global().publish(GodsEye.possessOn(eventList));
                }
                this.callback.onSuccess(cached);
                return;
            }
            String errMsg = "刷新群组全量信息失败";
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_REFRESH_GROUP_TOTAL_INFO).content(errMsg));
            this.callback.onFailed(203016, errMsg);
            return;
        }
        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_REFRESH_GROUP_TOTAL_INFO).content("刷新群组全量信息，请求成功，数据库异常"));
        this.callback.onFailed(203016, "刷新群组全量信息失败");
    }

    @Override
    public void onInitFailed(String msg, boolean invalidVersion) {
        // An invalid version means the group is gone, so local data is dropped and the callback
        // gets 203017 instead of the generic 203016.
        if (invalidVersion) {
            onDeleteGroup(this.groupId);
            return;
        }
        this.callback.onFailed(203016, "刷新群组全量信息失败");
    }

    /**
     * The DELETE event carries a new ZHGroup holding only the id, because the stored copy has just
     * been removed.
     */
    private void onDeleteGroup(long groupId) {
        ImClient.lookupService(GroupService.class).deleteGroup(groupId);
        ZHGroup group = new ZHGroup();
        group.setId(groupId);
        GroupChangeEvent event = new GroupChangeEvent(group, GroupChangeType.DELETE);
        GroupChangeEventList changeEventList = new GroupChangeEventList();
        changeEventList.add(event);
        GodsEye.global().publish(GodsEye.possessOn(changeEventList));
        this.callback.onFailed(203017, "刷新群组已被删除");
    }

    /**
     * Creates users only for member ids that have no user record; existing users are left to the
     * diff in onInitOk. Result code 205162 is accepted like success, and a null map makes every id
     * count as missing.
     */
    private void updateMembersDetail(List<Long> memberIds, List<String> openIds, List<String> names, List<String> nickNames, List<String> avatarIds) {
        Map userMap = null;
        Result r = ImClient.lookupService(UserService.class).getUserMapByIds(memberIds);
        if (r.isSuc() || r.code() == 205162) {
            userMap = (Map) r.result();
        } else {
            return;
        }
        List<ZHUser> userList = new ArrayList<>();
        AvatarService service = ImClient.lookupService(AvatarService.class);
        int len = memberIds.size();
        for (int i = 0; i < len; i++) {
            if (userMap == null || ((ZHUser) userMap.get(memberIds.get(i))) == null) {
                String avatarId = avatarIds.get(i);
                // Avatar id "1000" is stored as an empty string and fires no avatar update; any
                // other id fires one.
                if ("1000".equals(avatarId)) {
                    avatarId = "";
                } else {
                    service.fireAvatarUpdate(memberIds.get(i).longValue(), avatarId, null);
                }
                ZHUser newUser = new ZHUser(memberIds.get(i).longValue(), names.get(i), avatarId);
                newUser.setOpenId(openIds.get(i));
                newUser.setNickName(nickNames.get(i));
                userList.add(newUser);
            }
        }
        // New users are published one by one, and only after the batch insert reports success.
        if (!userList.isEmpty() && ImClient.lookupService(UserService.class).insertZHUserList(userList).isSuc()) {
            for (ZHUser u : userList) {
                GodsEye.global().publish(GodsEye.possessOn(u));
            }
        }
    }

    private void publishMembersJoin(List<Long> memberIds) {
        GroupMemberChangeEventList joinMembers = new GroupMemberChangeEventList();
        joinMembers.setGroupId(this.groupId);
        for (Long memberId : memberIds) {
            joinMembers.add(new MemberChangeResultImpl(memberId.longValue(), MemberChangeType.JOIN));
        }
        GodsEye.global().publish(GodsEye.possessOn(joinMembers));
    }
}
