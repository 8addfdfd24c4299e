/*
 * Turns a successful create-group response into a stored group with its members and announces it.
 * The two server callbacks, one keyed by user id and one by openId, both map failed entries back
 * to ZHUser objects from createUsers and hand them to one shared method. That method builds the
 * group and derives the member list and count. It then writes the group and members in order,
 * starts a full refresh that posts the creation notice, publishes a create event and returns the
 * failed users with the group. Any failed store step stops the sequence and reports onFailed.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.group.constant.GroupChangeType;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEventList;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.protocol.group.CreateGroupProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.meltara.zhaohu.godseye.GodsEye;

class CreateGroupReq extends CreateGroupProtocol {
    private ResultCallback<CreateGroupReqResult> callback;
    /**
     * Users given for creation; failed ids and openIds are looked up in it, and the member list is
     * built from it.
     */
    private List<ZHUser> createUsers;

    CreateGroupReq(ZHUser owner, String groupName, String groupAvatar, long groupId, List<String> memberIds, List<ZHUser> createUsers, ResultCallback<CreateGroupReqResult> callback) {
        super(owner, groupName, groupAvatar, groupId, memberIds);
        this.callback = callback;
        this.createUsers = createUsers;
    }

    @Override
    public void onCreateGroupWithUserIdOk(long groupId, int maxCount, long version, List<Long> failedUids) {
        List<ZHUser> failedUsers = new ArrayList<>();
        // A map from id to user turns each failed id into its user object with one lookup, instead
        // of a scan of createUsers per id.
        if (failedUids != null && failedUids.size() > 0) {
            Map<Long, ZHUser> tempMap = new HashMap<>();
            for (ZHUser u : this.createUsers) {
                tempMap.put(u.getId(), u);
            }
            for (Long id : failedUids) {
                failedUsers.add(tempMap.get(id));
            }
        }
        onCreateGroupOk(groupId, maxCount, version, failedUsers);
    }

    @Override
    public void onCreateGroupWithOpenIdOk(long groupId, int maxCount, long version, List<String> failedOpenIds) {
        List<ZHUser> failedUsers = new ArrayList<>();
        if (failedOpenIds != null && failedOpenIds.size() > 0) {
            Map<String, ZHUser> tempMap = new HashMap<>();
            for (ZHUser u : this.createUsers) {
                tempMap.put(u.getOpenId(), u);
            }
            for (String openId : failedOpenIds) {
                // Empty openIds and the creator's own openId, taken from self, are skipped so they
                // never appear in the failed list.
                if (TextUtils.isEmpty(openId)) {
                    continue;
                }
                // 过滤自己
                if (self.getOpenId().equals(openId)) {
                    continue;
                }
                failedUsers.add(tempMap.get(openId));
            }
        }
        onCreateGroupOk(groupId, maxCount, version, failedUsers);
    }

    private void onCreateGroupOk(long groupId, int maxCount, long version, List<ZHUser> failedUsers) {
        ZHGroup zhGroup = new ZHGroup(groupId, 1);
        zhGroup.setMaxMemberCount(maxCount);
        zhGroup.setVersion(version);
        zhGroup.setName(groupName);
        List<Long> userIds = new ArrayList<>();
        // Member ids start as every create user; failed users and then the owner are removed from
        // the list.
        for (ZHUser u : this.createUsers) {
            userIds.add(u.getId());
        }
        if (failedUsers.size() > 0) {
            for (ZHUser u : failedUsers) {
                // Removes by boxed Long value, so the matching id is taken out rather than an
                // element at some index.
                userIds.remove(Long.valueOf(u.getId()));
            }
        }
        ZHResult<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
        if (loginUser.isSuc()) {
            long ownerId = loginUser.result().getId();
            // The owner is removed here and counted separately by the +1 below; if the login user
            // cannot be read, the owner id is neither removed nor set on the group.
            userIds.remove(Long.valueOf(ownerId));
            zhGroup.setOwnerId(ownerId);
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER)
                    .content("建群请求成功后获取登录用户失败"));
        }
        // Example: createUsers holds the owner and A, B, C, D, with D failed; userIds goes from
        // [owner, A, B, C] to [A, B, C], and the count becomes 3 + 1 = 4.
        zhGroup.setMemberCount(userIds.size() + 1);
        zhGroup.setDND(false);

        GroupService groupService = ImClient.lookupService(GroupService.class);
        if (groupService.insertZHGroup(zhGroup).isSuc()) {
            // Clears any member rows already stored under this group id before the insert; only
            // the result code 203019 aborts, and any other code continues.
            if (groupService.deleteAllMembers(groupId).code() == 203019) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_CREATE)
                        .content("建群请求成功后清除群成员异常"));
                callback.onFailed(203073, "清除群成员异常");
                return;
            }
            if (groupService.insertMembers(groupId, userIds).isSuc()) {
                // The creation notice is built only after the refresh delivers the full group,
                // from the members then stored locally; the outer success below is reported
                // whatever the outcome of the refresh.
                groupService.refreshGroupTotalInfo(groupId, new ResultCallback<ZHGroup>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_CREATE)
                                .content("建群请求成功后，初始化群组失败"));
                    }

                    @Override
                    public void onSuccess(ZHGroup result) {
                        ZHResult<List<ZHUser>> userRs = groupService.queryLocalGroupMembers(result.getId());
                        if (userRs.isSuc()) {
                            List<String> invitees = new ArrayList<>();
                            for (ZHUser user : userRs.result()) {
                                invitees.add(user.getName());
                            }
                            StringBuilder invitesBuilder = new StringBuilder();
                            if (invitees.size() > 0) {
                                for (int i = 0; i < invitees.size(); i++) {
                                    // Each name is cut at its first slash, quoted and followed by
                                    // "、".
                                    invitesBuilder.append("\"" + invitees.get(i).split("/")[0] + "\"").append("、");
                                }
                            }
                            // The substring drops the trailing "、": for the names Ann and Bo the
                            // text becomes 你邀请"Ann"、"Bo"加入了群. With no members, Math.max keeps the
                            // end index at 0, so the name part is empty.
                            InnerNotifyEvent notifyEvent = new InnerNotifyEvent(result.getId(), "你邀请" + invitesBuilder.substring(0, Math.max(0, invitesBuilder.length() - 1)) + "加入了群", NotifyTypeDef.GROUP_CREATE);
                            GodsEye.global().publish(GodsEye.possessOn(notifyEvent));
                        } else {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_CREATE)
                                    .content("建群请求成功后，初始化群组成功，但获取全部群成员信息失败"));
                        }
                    }
                });
                // The one-element CREATE event list carries the locally built group, not the
                // refreshed one.
                GroupChangeEvent groupChangeEvent = new GroupChangeEvent(zhGroup, GroupChangeType.CREATE);
                GroupChangeEventList groupChangeEventList = new GroupChangeEventList();
                groupChangeEventList.add(groupChangeEvent);
                GodsEye.global().publish(GodsEye.possessOn(groupChangeEventList));
                callback.onSuccess(new CreateGroupReqResultImpl(failedUsers, zhGroup));
            } else {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_CREATE)
                        .content("建群请求成功后批量插入群成员失败"));
                callback.onFailed(203073, "批量插入群成员失败");
            }
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_CREATE)
                    .content("建群请求成功后群信息入库失败"));
            callback.onFailed(203073, "群信息入库失败");
        }
    }

    @Override
    public void onCreateGroupFailed(String err) {
        callback.onFailed(203073, "建群请求失败");
    }

    /**
     * Result handed to the create callback, holding the users the server could not add and the
     * stored group; it is Parcelable so it can be written to and read from a Parcel.
     */
    static class CreateGroupReqResultImpl implements Parcelable, CreateGroupReqResult {

        private List<ZHUser> failedUser;
        private ZHGroup group;

        CreateGroupReqResultImpl(List<ZHUser> failedUser, ZHGroup group) {
            this.failedUser = failedUser;
            this.group = group;
        }

        /**
         * No-argument constructor used only by CREATOR, which then fills the fields from the
         * parcel.
         */
        private CreateGroupReqResultImpl() {

        }

        /**
         * *********************** the implementation of CreateGroupReqResult******************
         */


        @Override
        public List<ZHUser> getFailedUser() {
            return this.failedUser;
        }

        @Override
        public ZHGroup getGroup() {
            return this.group;
        }


        /**
         * ***********************Parcelable******************
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The group is written before the failed-user list; readFromParcel reads them in the
            // same order and must stay in step with this method.
            dest.writeParcelable(group, flags);
            dest.writeList(failedUser);

        }

        public void readFromParcel(Parcel source) {
            group = source.readParcelable(ZHGroup.class.getClassLoader());
            failedUser = source.readArrayList(ZHUser.class.getClassLoader());
        }

        public static final Creator<CreateGroupReqResultImpl> CREATOR = new Creator<CreateGroupReqResultImpl>() {
            @Override
            public CreateGroupReqResultImpl createFromParcel(Parcel in) {
                CreateGroupReqResultImpl rst = new CreateGroupReqResultImpl();
                rst.readFromParcel(in);
                return rst;
            }

            @Override
            public CreateGroupReqResultImpl[] newArray(int size) {
                return new CreateGroupReqResultImpl[size];
            }
        };

    }
}
