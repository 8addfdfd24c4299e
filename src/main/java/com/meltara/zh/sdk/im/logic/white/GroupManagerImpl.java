/*
 * Manages groups on the client side of the SDK. It validates arguments for group queries, member
 * kicks and invites, creation, dissolution, announcements and join applications, then delegates to
 * GroupService, UserService and SystemService, which it looks up through ImAppClient.findService.
 * Each public group operation builds an AspectJ join point, wraps its arguments in a closure and
 * passes it to LoginAuthAspect; the six read operations marked @ReqMerge also have a run...Merge
 * helper for ReqMergeAspect, and the static ...Body helpers call the matching $original method
 * that holds the logic. Reads prefer local data and fall back to a server refresh when local data
 * is missing or inconsistent, while writes go straight to the service and relay its answer through
 * ResultCallback, logging most outcomes as BusinessLog events tagged with a subtype string. Three
 * observe methods return BaseObservation subclasses that forward GodsEye events.
 */
package com.meltara.zh.sdk.im.logic.white;

import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.aop.ReqMergeAspect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.api.group.CreateGroupResult;
import com.meltara.zh.sdk.im.api.group.GroupChangeResult;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.GroupTotalResult;
import com.meltara.zh.sdk.im.api.group.MemberChangeResult;
import com.meltara.zh.sdk.im.api.group.MemberOpResult;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.group.model.IGroupApply;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.user.UserInfoReqResult;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroupApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroupTotalResult;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.group.CreateGroupReqResult;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEventList;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupMemberChangeEventList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * Holds no instance fields, so every call works only on its arguments and on the services found
 * through ImAppClient. The static fields hold AspectJ join-point descriptors and cached
 * annotations, filled in static initializers or on first use.
 */
@ZHManager
public class GroupManagerImpl implements GroupManager {


    /**
     * Constructor-execution descriptor, built once in the static block below and shared by every
     * construction.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ctorPart_w;


    static {

        // The factory ties every descriptor it makes to this class and to the given source file
        // name.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("GroupManagerImpl.java", GroupManagerImpl.class);

        // The descriptor names the public no-argument constructor; the static initializer
        // guarantees it exists before the first instance is built.
        ctorPart_w = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "", "", ""), 60);

    }


    /**
     * Construction goes through ZHAspect.aroundInitManager instead of a plain body, so what
     * happens when an instance is made is decided by that advice.
     */
    public GroupManagerImpl() {

        try {

            // The join point is bound to this instance as both this and target; there are no
            // constructor arguments to record.
            org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ctorPart_w, this, this);

            // The closure receives the instance and the join point in an Object array, and
            // linkClosureAndJoinPoint turns it into the ProceedingJoinPoint that the advice
            // receives.
            com.meltara.zh.sdk.frame.aop.ZHAspect.aspectOf().aroundInitManager(new GroupManagerImplClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));

        } catch (Throwable thrown) {

            // Any Throwable from the advice, checked or not, leaves the constructor unchanged; the
            // throw keyword is never reached because sneakyThrow_w never returns normally.
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);

        }

    }


    /**

     * Original constructor body, run by ZHAspect's init advice.

     */

    static final void noop(GroupManagerImpl self, org.aspectj.lang.JoinPoint point) {

    }

    /**
     * Pairs an outcome code with the user it concerns, for member operation results. In this class
     * code 0 marks success, -1 marks an id that was unresolved or missing from the service reply,
     * 203003 marks a member rejected at group creation, and 203004 marks a member an invite did
     * not add; the user may be null.
     */
    static class MemberOpResultImpl implements MemberOpResult {
        private int code;
        private IUser user;

        /**
         * Plain holder: there are no setters, so code and user keep the values given here.
         */
        MemberOpResultImpl(int c, IUser u) {
            code = c;
            user = u;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public IUser getUser() {
            return user;
        }

    }

    /**
     * Resolves one group. It answers from the local store when queryGroupById succeeds, and
     * otherwise asks GroupService.refreshGroupTotalInfo and relays that call's success or failure
     * unchanged. A null callback ends the call with nothing logged. A groupId of zero or below
     * fails with 203009 before any service is touched.
     */
    private void fetchGroupInfo$original(long groupId, final ResultCallback<IGroup> callback) {
        if (callback == null) {
            return;
        }

        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_TOTAL_INFO).content("拉取群信息失败 groupId:" + groupId));
            callback.onFailed(203009, "拉取群信息参数错误");
            return;
        }

        // The local lookup returns synchronously on the calling thread; only the refresh path
        // answers later, through the anonymous callback.
        ZHResult<ZHGroup> queryResult = ImAppClient.findService(GroupService.class).queryGroupById(groupId);
        if (queryResult.isSuc()) {
            // 成功查询到群
            callback.onSuccess(queryResult.result());
        } else {
            // 查询不到群，则从服务换刷新
            ImAppClient.findService(GroupService.class).refreshGroupTotalInfo(groupId, new ResultCallback<ZHGroup>() {
                @Override
                public void onSuccess(ZHGroup data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        }
    }

    /**
     * Builds one IUser per id, in memList order, by querying each id on its own. An id the store
     * cannot resolve still gets a ZHUser that carries only that id, so the output has exactly as
     * many entries as the input. The callback, if present, is called synchronously, and a null
     * element in memList fails on unboxing.
     */
    void loadUsersByIds(List<Long> memList, ResultCallback<List<IUser>> callback) {
        List<IUser> result = new ArrayList<>();
        for (long userId : memList) {
            Result<ZHUser> zhUserResult = ImAppClient.findService(UserService.class).queryZHUserById(userId);
            if (zhUserResult.isSuc()) {
                result.add(zhUserResult.result());
            } else {
                // The placeholder keeps the list length and order aligned with memList, so callers
                // can match results to ids by position.
                ZHUser zhUser = new ZHUser();
                zhUser.setId(userId);
                result.add(zhUser);
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * Appends one IUser per id to result, in memList order. It first tries a single batch lookup
     * through getUserMapByIds and falls back to one queryZHUserById per id only if that whole call
     * fails. Ids found by neither path become placeholder ZHUser(userId) objects, so result always
     * grows by exactly memList.size(); result is not cleared first.
     */
    private void fillUsersByIds(List<Long> memList, List<IUser> result) {
        ZHResult<Map<Long, ZHUser>> usersZHResult = ImAppClient.findService(UserService.class).getUserMapByIds(memList);
        if (usersZHResult.isSuc()) {
            for (long userId : memList) {
                // A batch that succeeds but lacks an id yields null here, which becomes a
                // placeholder instead of a null entry in the list.
                ZHUser member = usersZHResult.result().get(userId);
                if (member == null) {
                    result.add(new ZHUser(userId));
                } else {
                    result.add(member);
                }
            }
        } else {
            // The per-id fallback costs one query per member, so it runs only when the batch call
            // itself reports failure.
            for (long userId : memList) {
                ZHResult<ZHUser> zhUserResult = ImAppClient.findService(UserService.class).queryZHUserById(userId);
                if (zhUserResult.isSuc()) {
                    result.add(zhUserResult.result());
                } else {
                    result.add(new ZHUser(userId));
                }
            }
        }
    }

    /**
     * Returns a group together with its member users. Local data is used only when the stored
     * member ids agree with the group's member count. A local id query error of 203043 becomes
     * failure 203016, and every other case goes to refreshGroupTotalInfoRemote. Local exits write
     * subtype 03 business logs, and the remote path writes its own subtype 04 logs.
     */
    private void fetchGroupTotalInfo$original(long groupId, final ResultCallback<GroupTotalResult> callback) {
        BusinessLog businessLog = new BusinessLog();
        // With no callback there is nobody to answer, so the call only logs and returns without
        // touching any service.
        if (callback == null) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("03").target("" + groupId).result("0").err("callback不能为空").write();
            return;
        }

        if (groupId <= 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("03").target("" + groupId).result("0").err("群组id不能为空").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_TOTAL_INFO).content("获取群组全量信息 groupId:" + groupId));
            callback.onFailed(203020, "群组id不能为空");
            return;
        }

        // A group missing from the local store goes straight to the remote refresh; member ids are
        // not read in that case.
        ZHResult<ZHGroup> zhGroupZHResult = ImAppClient.findService(GroupService.class).queryGroupById(groupId);
        if (!zhGroupZHResult.isSuc()) {
            refreshGroupTotalInfoRemote(groupId, callback);
            return;
        }
        Result<List<Long>> listResult = ImAppClient.findService(GroupService.class).queryLocalGroupMemberIds(groupId, -1);
        // Local data counts as consistent when the stored id list has exactly one entry fewer than
        // getMemberCount, or when the id query reports 203042 and the group has a single member.
        // Example: memberCount 5 with 4 stored ids is served locally, while 5 or 3 stored ids fall
        // through to the remote refresh.
        if ((listResult.isSuc() &&
                (listResult.result().size() + 1) == zhGroupZHResult.result().getMemberCount())
            || listResult.code() == 203042 && zhGroupZHResult.result().getMemberCount() == 1) {
            List<IUser> memList = new ArrayList<>();
            // In the 203042 case the result may carry no list, so the member list is left empty
            // rather than read.
            if (listResult.result() != null) {
                fillUsersByIds(listResult.result(), memList);
            }
            ZHGroup group = zhGroupZHResult.result();
            ZHGroupTotalResult result = new ZHGroupTotalResult(group, memList);
            callback.onSuccess(result);
            // The group name is logged as the parameter; a null group logs an empty string.
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("03").target("" + groupId).params(result.getGroup() == null ? "" : result.getGroup().getName()).result("1").write();

            return;
        } else if (listResult.code() == 203043) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("03").target("" + groupId).result("0").err("获取群组全量信息失败").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_TOTAL_INFO).content("拉取群全量信息，查询群成员id异常 groupId:" + groupId));
            callback.onFailed(203016, "获取群组全量信息失败");
            return;
        }
        // Any other mismatch, such as a stale member count or another error code, is settled by
        // refreshing from the server.
        refreshGroupTotalInfoRemote(groupId, callback);
    }

    /**
     * Refreshes the group from the server. On success it reads member ids from the local store
     * after the refresh and pairs the resulting users with the returned group in a
     * ZHGroupTotalResult. A service failure is reported as 203021, whatever code and message the
     * service gave. Both outcomes are logged under subtype 04.
     */
    private void refreshGroupTotalInfoRemote(long groupId, final ResultCallback<GroupTotalResult> callback) {
        final BusinessLog businessLog = new BusinessLog();
        ImAppClient.findService(GroupService.class).refreshGroupTotalInfo(groupId, new ResultCallback<ZHGroup>() {
            @Override
            public void onSuccess(ZHGroup data) {
                // Logged before the callback check, so a refresh with no caller is still recorded;
                // a null group logs an empty name.
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("04").target("" + groupId).params(data == null ? "" : data.getName()).result("1").write();
                if (callback != null) {
                    List<IUser> memList = new ArrayList<>();
                    // Member ids are read only after the refresh has answered, with the same -1
                    // argument that fetchGroupTotalInfo$original uses.
                    Result<List<Long>> listResult = ImAppClient.findService(GroupService.class).queryLocalGroupMemberIds(groupId, -1);
                    // A 203043 id query error does not fail the call: the group is still
                    // delivered, with an empty member list. Any other code whose result list is
                    // null also gives an empty list.
                    if (listResult.code() != 203043) {
                        if (listResult.result() != null) {
                            fillUsersByIds(listResult.result(), memList);
                        }
                    }
                    // The refreshed group from the service is used here, not a fresh local read,
                    // while members come from the local store.
                    ZHGroupTotalResult result = new ZHGroupTotalResult(data, memList);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(203021, "刷新群全量信息失败");
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("04").target("" + groupId).result("0").err("刷新群全量信息失败").write();
            }
        });
    }

    /**
     * Validates the id and hands off to refreshGroupTotalInfoRemote. An id of zero or below fails
     * with 203011 and is logged only when a callback exists; with no callback it returns silently.
     */
    private void refreshGroupTotalInfo$original(long groupId, ResultCallback<GroupTotalResult> callback) {
        BusinessLog businessLog = new BusinessLog();
        if (groupId <= 0) {
            if (callback != null) {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("04").target("" + groupId).result("0").err("群组id参数错误").write();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_REFRESH_GROUP_TOTAL_INFO).content("刷新群全量参数错误 groupId:" + groupId));
                callback.onFailed(203011, "群组id参数错误");
                return;
            }

            return;
        }

        // A valid id with a null callback still starts the remote refresh, because
        // refreshGroupTotalInfoRemote checks the callback before each use.
        refreshGroupTotalInfoRemote(groupId, callback);
    }

    /**
     * Renames a group after checking the id and the name. A non-positive id or a null name fails
     * with 203022, and a name longer than 50 chars fails with 203046, both before any request is
     * sent. The service outcome is relayed with the service code but a fixed message, and every
     * path logs subtype 08.
     */
    private void modifyName$original(final long groupId, final String newName, final ResultCallback<Void> callback) {

        BusinessLog businessLog = new BusinessLog();

        // An empty name passes this check; only null is refused.
        if (groupId <= 0 || newName == null) {
            if (callback != null) {
                callback.onFailed(203022, "修改群名参数错误");
            }
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("08").result("0").err("修改群名称参数错误").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_NAME_MODIFY).content("修改群名称参数错误 groupId:" + groupId + ",newName:" + newName));
            return;
        }

        // Length counts UTF-16 chars, so a 50-char name passes and a 51-char name is refused with
        // 203046.
        if (newName.length() > 50) {
            if (callback != null) {
                callback.onFailed(203046, "群名称超长");
            }
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("08").target("" + groupId).params(newName).result("0").err("群名称超长").write();
            return;
        }

        // Success reports null as the Void result. The business log is written after the callback,
        // whether or not a callback was given.
        ImAppClient.findService(GroupService.class).changeGroupName(groupId, newName, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("08").target("" + groupId).params(newName).result("1").write();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    // The service's error code is kept, while its message is replaced by a fixed
                    // one.
                    callback.onFailed(code, "修改群名失败");
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("08").target("" + groupId).params(newName).result("0").err("修改群名失败").write();
            }
        });

    }

    /**
     * Turns do-not-disturb on or off for a group. A non-positive id fails with 203017. Otherwise
     * GroupService.setDND answers through a raw ResultCallback, and the caller gets null on
     * success or the service code with a fixed message on failure. The dnd flag is logged under
     * subtype 10 as a yes or no marker on every path.
     */
    private void setDND$original(final long groupId, final boolean dnd, final ResultCallback<Void> callback) {

        BusinessLog businessLog = new BusinessLog();

        if (groupId <= 0) {
            if (callback != null) {
                callback.onFailed(203017, "群id不能为空");
            }
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("10").target("" + groupId).params(dnd ? "是" : "否").result("0").err("群id不能为空").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_DND_SET).content("设置/取消免打扰参数错误 groupId:" + groupId));
            return;
        }

        // The raw ResultCallback receives its data as an Object, and nothing is read from it.
        ImAppClient.findService(GroupService.class).setDND(groupId, dnd, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("10").target("" + groupId).params(dnd ? "是" : "否").result("1").write();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, "设置免打扰失败");
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("10").target("" + groupId).params(dnd ? "是" : "否").result("0").err("设置免打扰失败").write();
            }
        });
    }

    /**
     * Hands group ownership to newOwnerId. Both ids must be positive, or the call fails with
     * 203026. The service reply is relayed with its code and a fixed message, and each path logs
     * under subtype 09 with the new owner id as the parameter.
     */
    private void transferOwner$original(final long groupId, final long newOwnerId, final ResultCallback<Void> callback) {

        BusinessLog businessLog = new BusinessLog();

        if (groupId <= 0 || newOwnerId <= 0) {
            if (callback != null) {
                callback.onFailed(203026, "Group Id Should Not Be Null Or Empty");
            }
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("09").target("" + groupId).params("" + newOwnerId).result("0").err("修改群主参数错误").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_OWNER_TRANSFER).content("修改群主参数错误"));
            return;
        }

        ImAppClient.findService(GroupService.class).changeOwner(groupId, newOwnerId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("09").target("" + groupId).params("" + newOwnerId).result("1").write();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, "修改群主失败");
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("09").target("" + groupId).params("" + newOwnerId).result("0").err("修改群主失败").write();
            }
        });

    }

    /**
     * Removes members from a group. Each id is first resolved to a local ZHUser; ids not found
     * locally are refreshed from the server and looked up again, and the kick is sent only when
     * every id resolves. A non-positive group id or a null or empty list fails with 203002. An id
     * still unknown after the refresh fails the whole call with 203001.
     */
    private void kickMembers$original(final long groupId, final List<Long> memList, final ResultCallback<List<MemberOpResult>> callback) {

        BusinessLog businessLog = new BusinessLog();

        if (groupId <= 0) {
            if (callback != null) {
                callback.onFailed(203002, "Group Id Should Not Be Null Or Empty");
            }
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("11").target("" + groupId).result("0").err("Group Id Should Not Be Null Or Empty").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_MEMBERS_KICK).content("群主踢人群id参数错误 groupId:" + groupId));
            return;
        }
        if (memList == null || memList.size() == 0) {
            if (callback != null) {
                callback.onFailed(203002, "kick empty list");
            }
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("11").target("" + groupId).params("").result("0").err("kick empty list").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_MEMBERS_KICK).content("群主踢人群成员列表参数为空 groupId:" + groupId));
            return;
        }
        final int listSize = memList.size();

        // result and openIds are Vectors, whose methods are synchronized; result is filled later,
        // from the service callback, inside fillKickResults.
        final List<MemberOpResult> result = new Vector<>();
        // memMap keeps every requested id, mapped to its resolved user or to null. fillKickResults
        // later uses it to find the ids that the server did not confirm.
        final HashMap<Long, IUser> memMap = new HashMap<Long, IUser>();
        List<ZHUser> zhUserList = new ArrayList<>();
        List<String> openIds = new Vector<>();

        for (Long userId : memList) {
            ZHUser user = null;
            ZHResult<ZHUser> zhUserZHResult = ImAppClient.findService(UserService.class).queryZHUserById(userId);
            if (zhUserZHResult.isSuc()) {
                user = zhUserZHResult.result();
            }
            if (user != null) {
                memMap.put(userId, user);
                zhUserList.add(user);
            } else {
                // Unresolved ids are gathered as decimal strings for refreshZHUserInfos and kept
                // in memMap with a null user.
                openIds.add(String.valueOf(userId));
                memMap.put(userId, null);
            }
        }

        if (result.size() == listSize) {
            if (callback != null) {
                callback.onFailed(203001, "获取删除联系人信息失败");
            }
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("11").target("" + groupId).params("" + memList.size()).result("0").err("获取删除联系人信息失败").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_MEMBERS_KICK).content("群主踢人群id 数据库错误 groupId:" + groupId));
            return;
        }

        // When every id resolved locally, the kick goes out at once with no user refresh.
        if (openIds.size() == 0) {
            kickMembersRemote(groupId, zhUserList, memMap, result, callback);
        } else {
            ImAppClient.findService(UserService.class).refreshZHUserInfos(openIds, new ResultCallback<UserInfoReqResult>() {
                @Override
                public void onSuccess(UserInfoReqResult users) {

                    // The refreshed data argument is not read; the whole id list is looked up
                    // again, so the kick list keeps memList order.
                    List<ZHUser> zhUserList = new ArrayList<ZHUser>();
                    for (Long userId : memList) {
                        ZHUser user = null;
                        ZHResult<ZHUser> zhUserZHResult = ImAppClient.findService(UserService.class).queryZHUserById(userId);
                        if (zhUserZHResult.isSuc()) {
                            user = zhUserZHResult.result();
                        }
                        if (user != null) {
                            zhUserList.add(user);
                        } else {
                            // A single id that is still unknown fails the whole request with
                            // 203001 and returns from the callback, so no partial kick is sent.
                            if (callback != null) {
                                callback.onFailed(203001, "获取删除联系人信息失败");
                            }
                            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("11").target("" + groupId).params("" + memList.size()).result("0").err("获取删除联系人信息失败").write();
                            return;
                        }
                    }
                    // memMap still holds null for the ids that needed a refresh; if the server
                    // confirms those ids, fillKickResults queries them again.
                    kickMembersRemote(groupId, zhUserList, memMap, result, callback);
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Refresh errors keep the service code but replace its message with a fixed
                    // one.
                    if (callback != null) {
                        callback.onFailed(code, "获取删除联系人信息失败");
                    }
                    businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("11").target("" + groupId).params("" + memList.size()).result("0").err("获取删除联系人信息失败").write();
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_MEMBERS_KICK).content("群主踢人群id 同步错误 groupId:" + groupId));
                }
            });
        }

    }

    /**
     * Sends the kick for the resolved users. On success it turns the ids the service returns into
     * per-member results, appended to the shared result list. On failure the caller gets 203001
     * with a fixed message and the service code is dropped. Both outcomes log subtype 11 with the
     * number of users sent.
     */
    void kickMembersRemote(final long groupId, final List<ZHUser> zhUserList, final HashMap<Long, IUser> memMap, final List<MemberOpResult> result, final ResultCallback<List<MemberOpResult>> callback) {
        final BusinessLog businessLog = new BusinessLog();
        ImAppClient.findService(GroupService.class).kickMembers(groupId, zhUserList, new ResultCallback<List<Long>>() {
            @Override
            public void onSuccess(List<Long> data) {

                // Results are filled before the callback fires, so the caller sees the complete
                // list.
                fillKickResults(memMap, data, result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("11").target("" + groupId).params("" + zhUserList.size()).result("1").write();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(203001, "deleteMember failed");
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("11").target("" + groupId).params("" + zhUserList.size()).result("0").err("deleteMember failed").write();
            }
        });
    }

    /**
     * Converts the ids the service returned into outcomes. Each returned id gets code 0 with its
     * cached user, or with a freshly queried user when the cache held null, or with a null user
     * when that query fails; its entry is then removed from memMap. Every id left in memMap was
     * requested but not returned, and gets -1. Example: memMap {1:A, 2:null, 3:C} with data [1, 2]
     * gives (0, A), (0, user 2 or null), then (-1, C).
     */
    private void fillKickResults(HashMap<Long, IUser> memMap, List<Long> data, List<MemberOpResult> result) {
        IUser user;
        for (long userId : data) {
            user = memMap.get(userId);
            if (user != null) {
                result.add(new MemberOpResultImpl(0, user));
                // memMap is emptied in place as ids are matched, so the caller's map cannot be
                // reused after this call.
                memMap.remove(userId);
            } else {
                Result<ZHUser> zhUserResult = ImAppClient.findService(UserService.class).queryZHUserById(userId);
                // Only a result code of exactly 0 is treated as found here.
                if (zhUserResult.code() == 0) {
                    result.add(new MemberOpResultImpl(0, zhUserResult.result()));
                } else {
                    result.add(new MemberOpResultImpl(0, null));
                }
                memMap.remove(userId);
            }
        }
        // Leftover entries come from a HashMap, so the -1 results follow no particular order.
        if (memMap.size() > 0) {
            for (Map.Entry<Long, IUser> userEntry : memMap.entrySet()) {
                user = userEntry.getValue();
                result.add(new MemberOpResultImpl(-1, user));
            }
        }
    }

    /**
     * Invites users by numeric id. It validates the group id (203005), the list (203005 when null
     * or empty) and the list size (203046 above 1000). Ids missing locally are refreshed from the
     * server, and the invite then goes through inviteMembersRemote with type 1. Unlike
     * kickMembers, ids still unknown after the refresh are dropped from the invite instead of
     * failing the call.
     */
    private void inviteMembersWithUserIds$original(long groupId, List<Long> memList, ResultCallback<List<MemberOpResult>> callback) {

        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_MEMBERS_INVITE).content("邀人入群groupId参数失败 groupId:" + groupId));
            if (callback != null) {
                callback.onFailed(203005, "Group Id Should Not Be Null Or Empty");
            }
            return;
        }
        if (memList == null || memList.size() == 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_MEMBERS_INVITE).content("邀人入群群成员列表参数失败 groupId:" + groupId));
            if (callback != null) {
                callback.onFailed(203005, "name list is null");
            }
            return;
        }

        // The limit is inclusive: 1000 ids are accepted and 1001 are refused.
        if (memList.size() > 1000) {
            if (callback != null) {
                callback.onFailed(203046, "邀人列表超过限制");
            }
            return;
        }

        final List<MemberOpResult> result = new ArrayList<MemberOpResult>();
        List<String> openIds = new ArrayList<String>();
        List<ZHUser> zhUserList = new ArrayList<ZHUser>();

        for (Long userId : memList) {
            Result<ZHUser> zhUserResult = ImAppClient.findService(UserService.class).queryZHUserById(userId);
            if (zhUserResult.isSuc()) {
                zhUserList.add(zhUserResult.result());
            } else {
                // Unknown ids are sent to the refresh as decimal strings.
                openIds.add(String.valueOf(userId));
            }
        }

        // When every id is already known locally, the invite goes out without a refresh.
        if (openIds.size() == 0) {
            inviteMembersRemote(groupId, zhUserList, 1, result, callback);
        } else {
            ImAppClient.findService(UserService.class).refreshZHUserInfos(openIds, new ResultCallback<UserInfoReqResult>() {
                @Override
                public void onSuccess(UserInfoReqResult users) {

                    // The refreshed data is not read. Every id is queried again and only those
                    // that now resolve are invited, so a request for 3 ids where 1 stays unknown
                    // invites 2.
                    List<ZHUser> zhUserList = new ArrayList<ZHUser>();
                    for (Long userId : memList) {
                        ZHUser user = null;
                        ZHResult<ZHUser> zhUserZHResult = ImAppClient.findService(UserService.class).queryZHUserById(userId);
                        if (zhUserZHResult.isSuc()) {
                            user = zhUserZHResult.result();
                        }
                        if (user != null) {
                            zhUserList.add(user);
                        }
                    }
                    inviteMembersRemote(groupId, zhUserList, 1, result, callback);
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Refresh failures keep the service code with a fixed message, and no business
                    // log is written for them.
                    if (callback != null) {
                        callback.onFailed(code, "获取联系人信息失败");
                    }
                }
            });
        }
    }

    /**
     * Same flow as inviteMembersWithUserIds, but keyed by open id strings. Local lookups use
     * queryZHUserByOpenId, unknown open ids are refreshed and looked up again, and the invite is
     * sent with type 2. This variant also writes a subtype 12 business log for each validation
     * failure and for a failed refresh.
     */
    private void inviteMembersWithOpenIds$original(long groupId, List<String> memList, ResultCallback<List<MemberOpResult>> callback) {

        BusinessLog businessLog = new BusinessLog();

        if (groupId <= 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("12").target("" + groupId).result("0").err("Group Id Should Not Be Null Or Empty").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_MEMBERS_INVITE).content("邀人入群groupId参数失败 groupId:" + groupId));
            if (callback != null) {
                callback.onFailed(203005, "Group Id Should Not Be Null Or Empty");
            }
            return;
        }

        if (memList == null || memList.size() == 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("12").target("" + groupId).result("0").err("name list is null").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_MEMBERS_INVITE).content("邀人入群群成员列表参数失败 groupId:" + groupId));
            if (callback != null) {
                callback.onFailed(203005, "name list is null");
            }
            return;
        }

        // More than 1000 open ids are refused with 203046, and the count is logged.
        if (memList.size() > 1000) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("12").target("" + groupId).params("" + memList.size()).result("0").err("邀人列表超过限制").write();
            if (callback != null) {
                callback.onFailed(203046, "邀人列表超过限制");
            }
            return;
        }

        final List<MemberOpResult> result = new ArrayList<MemberOpResult>();
        List<String> openIds = new ArrayList<String>();
        List<ZHUser> zhUserList = new ArrayList<ZHUser>();

        // Open ids go to refreshZHUserInfos exactly as given, with no conversion.
        for (String openId : memList) {
            Result<ZHUser> zhUserResult = ImAppClient.findService(UserService.class).queryZHUserByOpenId(openId);
            if (zhUserResult.isSuc()) {
                zhUserList.add(zhUserResult.result());
            } else {
                openIds.add(openId);
            }
        }

        if (openIds.size() == 0) {
            inviteMembersRemote(groupId, zhUserList, 2, result, callback);
        } else {
            ImAppClient.findService(UserService.class).refreshZHUserInfos(openIds, new ResultCallback<UserInfoReqResult>() {
                @Override
                public void onSuccess(UserInfoReqResult users) {

                    List<ZHUser> zhUserList = new ArrayList<ZHUser>();
                    for (String openId : memList) {
                        ZHUser user = null;
                        ZHResult<ZHUser> zhUserZHResult = ImAppClient.findService(UserService.class).queryZHUserByOpenId(openId);
                        if (zhUserZHResult.isSuc()) {
                            user = zhUserZHResult.result();
                        }
                        if (user != null) {
                            zhUserList.add(user);
                        }
                    }
                    // Open ids still unresolved after the refresh are left out of the invite
                    // without any error.
                    inviteMembersRemote(groupId, zhUserList, 2, result, callback);
                }

                @Override
                public void onFailed(int code, String msg) {
                    businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("12").target("" + groupId).params("" + memList.size()).result("0").err("获取联系人信息失败").write();
                    if (callback != null) {
                        callback.onFailed(code, "获取联系人信息失败");
                    }
                }
            });
        }
    }

    /**
     * Sends the invite and converts the reply into per-member results. Each user in the returned
     * list gets code 0. When fewer users come back than were sent, every sent user whose id is
     * absent from the reply gets 203004. A failed request maps to 203004 with a fixed message,
     * dropping the service code. The result list is appended to, never replaced.
     */
    void inviteMembersRemote(final long groupId, final List<ZHUser> zhUserList, final int type, final List<MemberOpResult> result, final ResultCallback<List<MemberOpResult>> callback) {
        final BusinessLog businessLog = new BusinessLog();
        ImAppClient.findService(GroupService.class).inviteGroupMembers(groupId, zhUserList, type, new ResultCallback<List<ZHUser>>() {
            @Override
            public void onSuccess(List<ZHUser> data) {

                // A null or empty reply is logged as a failure, yet the caller still receives
                // onSuccess, with the result list unchanged.
                if (data != null && data.size() > 0) {
                    for (ZHUser user : data) {
                        MemberOpResultImpl opResult = new MemberOpResultImpl(0, user);
                        result.add(opResult);
                    }

                    // Equal sizes are taken to mean that every user was added; ids are not
                    // compared in this branch.
                    if (zhUserList.size() == data.size()) {
                        businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("12").target("" + groupId).params("" + zhUserList.size()).result("1").write();
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        return;
                    } else {
                        // Sent users are keyed by id, so a duplicate id in zhUserList keeps only
                        // its last user.
                        Map<Long, ZHUser> locMap = new HashMap<>();
                        for (ZHUser user : zhUserList) {
                            locMap.put(user.getId(), user);
                        }
                        // Removes each id the server returned, leaving only the users it did not
                        // add. Example: sent ids {1, 2, 3} and reply [1, 3] leave {2}, which is
                        // reported as 203004.
                        for (ZHUser user : data) {
                            ZHUser locUser = locMap.get(user.getId());
                            if (locUser != null) {
                                locMap.remove(user.getId());
                            }
                        }
                        for (Map.Entry<Long, ZHUser> entry : locMap.entrySet()) {
                            ZHUser user = entry.getValue();
                            MemberOpResultImpl opResult = new MemberOpResultImpl(203004, user);
                            result.add(opResult);
                        }

                        businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("12").target("" + groupId).params("" + zhUserList.size()).result("1").write();
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        return;
                    }

                } else {
                    businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("12").target("" + groupId).params("" + zhUserList.size()).result("0").err("加人入群失败, result为空").write();
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("12").target("" + groupId).params("" + zhUserList.size()).result("0").err("加人入群失败").write();
                if (callback != null) {
                    callback.onFailed(203004, "加人入群失败");
                }
            }
        });
    }

    /**
     * Leaves a group on behalf of the current user, passing selfName to the service without
     * checking it. A non-positive id and any service failure are both reported as 203025, so the
     * service's code and message never reach the caller. Each path logs subtype 13 before calling
     * back.
     */
    private void quitGroup$original(long groupId, String selfName, ResultCallback<Void> callback) {

        BusinessLog businessLog = new BusinessLog();

        if (groupId <= 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("13").target("" + groupId).result("0").err("group id is null").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_QUIT).content("主动退群参数错误 groupId:" + groupId));
            if (callback != null) {
                callback.onFailed(203025, "group id is null");
            }
            return;
        }

        ImAppClient.findService(GroupService.class).quitGroup(groupId, selfName, new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("13").target("" + groupId).result("1").write();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("13").target("" + groupId).result("0").err("quit group failed").write();
                if (callback != null) {
                    callback.onFailed(203025, "quit group failed");
                }
            }
        });
    }

    /**
     * Joins a group as the logged-in user. A non-positive id fails with 203028. When SystemService
     * cannot return the login user, the call fails with 203029 without contacting the group
     * service. Service failures are relayed with their own code and message, and no business log
     * is written on any path.
     */
    private void joinGroup$original(long groupId, ResultCallback<Void> callback) {

        if (groupId <= 0) {
            if (callback != null) {
                callback.onFailed(203028, "扫码加群参数不合法");
            }
            return;
        }

        ZHResult<ZHUser> localUserZHResult = ImAppClient.findService(SystemService.class).getLoginZHUser();
        if (localUserZHResult.isSuc()) {
            // The join request carries the user's display name from getShowName, together with the
            // fixed values 0 and an empty string.
            ImAppClient.findService(GroupService.class).joinGroup(groupId, localUserZHResult.result().getShowName(), 0, "", new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onFailed(203029, "用户未登录");
            }
        }
    }

    /**
     * Sets the join-application flag of a group. A non-positive id fails with 203033 and is
     * recorded three times: as a BusinessLog event with subtype 17, as a ZhLog business entry on
     * the GROUP event with the flag as 1 or 0, and as an error entry. Service results are relayed
     * as null on success, or as the service code with a fixed message on failure.
     */
    private void setApply$original(long groupId, final boolean isApply, final ResultCallback<Void> callback) {
        BusinessLog businessLog = new BusinessLog();

        if (groupId <= 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("17").target("" + groupId).params(isApply ? "是" : "否").result("0").err("群id不能为空").write();
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.GROUP).subType("01").target(String.valueOf(groupId)).param(isApply ? "1" : "0").result("0"));
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_APPLY_SET).content("群id不能为空"));
            if (callback != null) {
                callback.onFailed(203033, "群id不能为空");
            }
            return;
        }

        // Another raw ResultCallback: the data it receives is ignored and the caller always gets
        // null on success.
        ImAppClient.findService(GroupService.class).setApply(groupId, isApply, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("17").target("" + groupId).params(isApply ? "是" : "否").result("1").write();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, "设置关注失败");
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("17").target("" + groupId).params(isApply ? "是" : "否").result("0").err("设置关注失败").write();
            }
        });

    }

    /**
     * Fetches the pending applications for a group from the server. A non-positive id fails with
     * 203036, and so does any service failure, with the same message, so the caller cannot tell
     * the two apart by code or text.
     */
    private void fetchGroupApplyList$original(long groupId, ResultCallback<List<IGroupApply>> callback) {
        BusinessLog businessLog = new BusinessLog();

        if (groupId <= 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("18").target("" + groupId).result("0").err("群组id参数错误").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_APPLY_LIST_REFRESH).content("群组id参数错误"));

            if (callback != null) {
                callback.onFailed(203036, "群组id参数错误");
            }
            return;
        }

        ImAppClient.findService(GroupService.class).refreshGroupApplyList(groupId, new ResultCallback<List<ZHGroupApply>>() {
            @Override
            public void onSuccess(List<ZHGroupApply> data) {
                // A List<ZHGroupApply> cannot be passed where a List<IGroupApply> is expected, so
                // the entries are copied into a new list; a null reply becomes an empty list.
                List<IGroupApply> result = new ArrayList<>();
                if (data != null) {
                    for (ZHGroupApply apply : data) {
                        result.add(apply);
                    }
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("18").target("" + groupId).result("1").write();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("18").target("" + groupId).result("0").err("群组id参数错误").write();
                if (callback != null) {
                    callback.onFailed(203036, "群组id参数错误");
                }
            }
        });
    }

    /**
     * Approves one application. Only the first element of groupApplyList is checked and sent;
     * further elements are ignored. That element must be non-null with a non-negative group id and
     * positive invite and source ids, or the call fails with 203037. On success the caller gets a
     * one-element list holding that application.
     */
    private void checkApply$original(final long groupId, List<IGroupApply> groupApplyList, final ResultCallback<List<IGroupApply>> callback) {

        final BusinessLog businessLog = new BusinessLog();

        if (groupApplyList == null || groupApplyList.size() <= 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("19").target("" + groupId).result("0").err("群主审批参数错误 审批列表为空").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_APPLY_CHECK).content("群主审批参数错误 审批列表为空"));
            if (callback != null) {
                callback.onFailed(203037, "群主审批参数错误");
            }
            return;
        }

        final IGroupApply checkApply = groupApplyList.get(0);

        // A group id of 0 on the application passes this check; only negative values are refused.
        if (checkApply == null || checkApply.getGroupId() < 0 ||
            checkApply.getInviteId() <= 0 || checkApply.getSourceId() <= 0) {
            // Logs the invite and source details when an application object exists, and only the
            // group id when it is null.
            if (checkApply != null) {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("19").target("" + groupId).
                    params("" + checkApply.getInviteId(), checkApply.getInviteName(), "" + checkApply.getSourceId(), checkApply.getSourceName()).result("0").err("群主审批参数错误").write();
            } else {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("19").target("" + groupId).result("0").err("群主审批参数错误").write();
            }
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_APPLY_CHECK).content("群主审批参数错误"));
            if (callback != null) {
                callback.onFailed(203037, "群主审批参数错误");
            }
            return;
        }

        final List<IGroupApply> result = new ArrayList<>();

        // The cast requires the element to be a ZHGroupApply; any other IGroupApply implementation
        // throws ClassCastException here, before any request is sent.
        ImAppClient.findService(GroupService.class).checkApply(groupId, (ZHGroupApply) checkApply, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                result.add(checkApply);
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("19").target("" + groupId).params("" + checkApply.getInviteId(), checkApply.getInviteName(), "" + checkApply.getSourceId(), checkApply.getSourceName()).result("1").write();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // The service message is logged as the error text, while the caller receives
                // 203037 with a fixed message.
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("19").target("" + groupId).params("" + checkApply.getInviteId(), checkApply.getInviteName(), "" + checkApply.getSourceId(), checkApply.getSourceName()).result("0").err(msg).write();
                if (callback != null) {
                    callback.onFailed(203037, "群主审批失败");
                }
            }
        });
    }

    /**
     * Publishes a group announcement. A non-positive id fails with 203039. A null content is sent
     * as an empty string, and any content is trimmed first, so whitespace-only text is published
     * as empty. Service failures also report 203039, with the same message as the validation
     * failure.
     */
    private void publishAnnouncement$original(long groupId, String content, final ResultCallback<Void> callback) {
        BusinessLog businessLog = new BusinessLog();

        if (groupId <= 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("16").target("" + groupId).result("0").err("校验发布群公告参数错误").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_ANNOUNCEMENT_PUBLISH).content("校验发布群公告参数错误：groupId=" + groupId));
            if (callback != null) {
                callback.onFailed(203039, "校验发布群公告参数错误");
            }
            return;
        }
        if (content == null) {
            content = "";
        }
        // Example: "  hello " is sent as "hello"; the trimmed copy is final so the callback could
        // read it.
        final String curContent = content.trim();
        ImAppClient.findService(GroupService.class).publishAnnouncement(groupId, curContent, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("16").target("" + groupId).result("1").write();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(203039, "校验发布群公告参数错误");
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("16").target("" + groupId).result("0").err("校验发布群公告参数错误").write();
            }
        });
    }

    /**
     * Reads a group's announcement through GroupService.getAnnouncement for the given user. Both
     * ids must be positive or the call fails with 203041, and service failures reuse that code and
     * message. The IGroup from the service is passed through unchanged, and the success log is
     * written after the callback.
     */
    private void getAnnouncement$original(final long groupId, long userId, final ResultCallback<IGroup> callback) {
        BusinessLog businessLog = new BusinessLog();

        if (groupId <= 0 || userId <= 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("15").target("" + groupId).result("0").err("校验获取群公告参数错误").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_ANNOUNCEMENT_GET).content("校验获取群公告参数错误：groupId=" + groupId));
            if (callback != null) {
                callback.onFailed(203041, "校验获取群公告参数错误");
            }
            return;
        }
        ImAppClient.findService(GroupService.class).getAnnouncement(groupId, userId, new ResultCallback<IGroup>() {
            @Override
            public void onSuccess(IGroup data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("15").target("" + groupId).result("1").write();
            }

            @Override
            public void onFailed(int code, String msg) {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("15").target("" + groupId).result("0").err("校验获取群公告参数错误").write();
                if (callback != null) {
                    callback.onFailed(203041, "校验获取群公告参数错误");
                }
            }
        });


    }

    /**
     * Creates a group from numeric user ids. It checks the name and list (203001), rejects the
     * list if any id fails ZHUtils.isUserId (203001), and requires a logged-in user from
     * SystemService (203002), who becomes the owner. Members found locally go straight into the
     * request. The rest are refreshed from the server and looked up again, and those still unknown
     * reach createGroup as unresolved ids, so they come back with code -1.
     */
    private void createGroupWithUserId$original(final String groupName, List<Long> memList, final ResultCallback<CreateGroupResult> callback) {

        if (TextUtils.isEmpty(groupName) || memList == null || memList.size() <= 0) {
            if (callback != null) {
                callback.onFailed(203001, "参数非法，groupName或memList为空");
            }
            return;
        }

        // Stops at the first id that fails ZHUtils.isUserId; one bad id rejects the whole list.
        boolean nullMemList = false;
        for (Long id : memList) {
            if (!ZHUtils.isUserId(id)) {
                nullMemList = true;
                break;
            }
        }

        if (nullMemList) {
            if (callback != null) {
                callback.onFailed(203001, "参数非法,memlist中存在非法id");
            }
            return;
        }

        ZHResult<ZHUser> loginUserZHResult = ImAppClient.findService(SystemService.class).getLoginZHUser();

        if (!loginUserZHResult.isSuc()) {
            if (callback != null) {
                callback.onFailed(203002, "用户未登录");
            }
            return;
        }

        final ZHUser localUser = loginUserZHResult.result();
        List<String> openIdList = new ArrayList<>();
        final List<ZHUser> zhUserInList = new ArrayList<>();
        final List<String> userIdList = new ArrayList<>();

        // One batch lookup decides which ids are already known. userIdList and zhUserInList stay
        // index-aligned, and the unknown ids collect in openIdList as decimal strings, despite
        // that list's name.
        ZHResult<Map<Long, ZHUser>> result = ImAppClient.findService(UserService.class).getUserMapByIds(memList);
        if (result.isSuc()) {
            final Map<Long, ZHUser> userMaps = result.result();
            for (Long userId : memList) {
                ZHUser user = userMaps.get(userId);
                if (user != null) {
                    userIdList.add(String.valueOf(userId));
                    zhUserInList.add(user);
                } else {
                    openIdList.add(String.valueOf(userId));
                }
            }
        } else {
            // When the batch lookup itself fails, every id counts as unknown and goes to the
            // refresh.
            for (Long userId : memList) {
                openIdList.add(String.valueOf(userId.longValue()));
            }
        }

        // All ids are known, so the group is created at once with no unresolved list.
        if (openIdList.isEmpty()) {
            createGroup(localUser, groupName, null, 0, userIdList, zhUserInList, null, callback);
        } else {
            ImAppClient.findService(UserService.class).refreshZHUserInfos(openIdList, new ResultCallback<UserInfoReqResult>() {
                @Override
                public void onSuccess(UserInfoReqResult data) {
                    // Starts from the locally known members and appends those the refresh made
                    // resolvable, keeping ids and users aligned.
                    List<String> allUserIdList = new ArrayList<>();
                    allUserIdList.addAll(userIdList);

                    final List<ZHUser> allZhUserList = new ArrayList<>();
                    allZhUserList.addAll(zhUserInList);
                    Result<ZHUser> result = null;
                    final List<String> unresolvedIdList = new ArrayList<>();
                    for (int i = 0; i < openIdList.size(); i++) {
                        // Each string is parsed back to a Long for queryZHUserById; the strings
                        // came from String.valueOf, so parsing succeeds.
                        result = ImAppClient.findService(UserService.class).queryZHUserById(Long.valueOf(openIdList.get(i)));
                        if (result.isSuc()) {
                            allZhUserList.add(result.result());
                            allUserIdList.add(openIdList.get(i));
                        } else {
                            // Ids still unknown are not sent to the server; they only produce -1
                            // entries in the result.
                            unresolvedIdList.add(openIdList.get(i));
                        }
                    }

                    // A new group starts with a null announcement and announcement version 0.
                    createGroup(localUser, groupName, null, 0, allUserIdList, allZhUserList, unresolvedIdList, callback);
                }

                @Override
                public void onFailed(int code, String msg) {
                    // A failed refresh stops creation with the service code and a fixed message;
                    // no group request is made.
                    if (callback != null) {
                        callback.onFailed(code, "获取联系人信息失败");
                    }
                }
            });
        }
    }

    /**
     * Creates a group from open ids. It follows createGroupWithUserId but has no per-id
     * validation: the name and list are checked (203001), a logged-in user is required (203002),
     * and open ids are resolved through getUserMapByOpenIds, then through refreshZHUserInfos and
     * queryZHUserByOpenId. Validation failures and a failed refresh are logged under subtype 07.
     */
    private void createGroupWithOpenId$original(final String groupName, List<String> memList, final ResultCallback<CreateGroupResult> callback) {

        final BusinessLog businessLog = new BusinessLog();

        if (TextUtils.isEmpty(groupName) || memList == null || memList.size() <= 0) {
            if (callback != null) {
                callback.onFailed(203001, "参数非法，groupName或memList为空");
            }
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("07").result("0").err("参数非法，groupName或memList为空").write();
            return;
        }

        ZHResult<ZHUser> loginUserZHResult = ImAppClient.findService(SystemService.class).getLoginZHUser();

        if (!loginUserZHResult.isSuc()) {
            if (callback != null) {
                callback.onFailed(203002, "用户未登录");
            }
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("07").result("0").err("用户未登录").write();
            return;
        }
        final ZHUser localUser = loginUserZHResult.result();

        List<String> openIdList = new ArrayList<>();
        final List<ZHUser> zhUserInList = new ArrayList<>();
        final List<String> userIdList = new ArrayList<>();

        // Open ids known locally go into the request directly and the rest are refreshed; if the
        // batch lookup fails, all of memList goes to the refresh.
        ZHResult<Map<String, ZHUser>> result = ImAppClient.findService(UserService.class).getUserMapByOpenIds(memList);
        if (result.isSuc()) {
            final Map<String, ZHUser> userMaps = result.result();
            for (String openId : memList) {
                ZHUser user = userMaps.get(openId);
                if (user != null) {
                    userIdList.add(openId);
                    zhUserInList.add(user);
                } else {
                    openIdList.add(openId);
                }
            }
        } else {
            openIdList.addAll(memList);
        }

        if (openIdList.isEmpty()) {
            createGroup(localUser, groupName, null, 0, userIdList, zhUserInList, null, callback);
        } else {
            ImAppClient.findService(UserService.class).refreshZHUserInfos(openIdList, new ResultCallback<UserInfoReqResult>() {
                @Override
                public void onSuccess(UserInfoReqResult data) {
                    List<String> allUserIdList = new ArrayList<>();
                    allUserIdList.addAll(userIdList);

                    final List<ZHUser> allZhUserList = new ArrayList<>();
                    allZhUserList.addAll(zhUserInList);
                    Result<ZHUser> result = null;
                    final List<String> unresolvedIdList = new ArrayList<>();
                    for (int i = 0; i < openIdList.size(); i++) {
                        result = ImAppClient.findService(UserService.class).queryZHUserByOpenId(openIdList.get(i));
                        if (result.isSuc()) {
                            allZhUserList.add(result.result());
                            allUserIdList.add(openIdList.get(i));
                        } else {
                            unresolvedIdList.add(openIdList.get(i));
                        }
                    }

                    // Open ids that remain unresolved become -1 results in createGroup.
                    createGroup(localUser, groupName, null, 0, allUserIdList, allZhUserList, unresolvedIdList, callback);
                }

                @Override
                public void onFailed(int code, String msg) {
                    businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("07").target("0").result("0").err("获取联系人信息失败").write();
                    if (callback != null) {
                        callback.onFailed(code, "获取联系人信息失败");
                    }
                }
            });
        }
    }

    /**
     * Dissolves a group. A null callback only logs and returns, and a non-positive id fails with
     * 203043. Otherwise the service's Long result or failure is relayed unchanged, and on failure
     * the service message is also logged as the error under subtype 14.
     */
    private void dissolveGroup$original(final long groupId, final ResultCallback<Long> callback) {

        final BusinessLog businessLog = new BusinessLog();

        if (callback == null) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("14").target("" + groupId).result("0").err("callback不能为空").write();
            return;
        }

        if (groupId <= 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("14").target("" + groupId).result("0").err("参数非法").write();
            callback.onFailed(203043, "参数非法");
            return;
        }

        ImAppClient.findService(GroupService.class).dissolveGroup(groupId, new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("14").target("" + groupId).result("1").write();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("14").target("" + groupId).result("0").err(msg).write();
            }
        });
    }

    /**
     * Sends the create request and turns the reply into a CreateGroupResult. Every member sent
     * gets code 0 unless it appears in the reply's failed list, which gives 203003. Every entry in
     * openIdList, here the unresolved ids, adds a -1 result. A failed request reports 203002 with
     * a fixed message. The reply is processed, and the success log written, only when a callback
     * exists.
     */
    void createGroup(ZHUser zhOwnerUser, final String groupName, String announcement, final long announcementVersion, final List<String> userIdList, final List<ZHUser> zhUserList, final List<String> openIdList, final ResultCallback<CreateGroupResult> callback) {

        final BusinessLog businessLog = new BusinessLog();

        ImAppClient.findService(GroupService.class).createGroup(zhOwnerUser, groupName, announcement, announcementVersion, userIdList, zhUserList, new ResultCallback<CreateGroupReqResult>() {
            @Override
            public void onSuccess(CreateGroupReqResult data) {
                if (callback != null) {
                    List<MemberOpResult> result = new ArrayList<>();

                    // getFailedUser is read without a null check, so the reply must supply a list,
                    // even if empty.
                    List<ZHUser> failedUser = data.getFailedUser();
                    for (ZHUser user : zhUserList) {
                        // List.contains is used, so matching a failed member depends on
                        // ZHUser.equals.
                        if (failedUser.contains(user)) {
                            result.add(new MemberOpResultImpl(203003, user));
                        } else {
                            result.add(new MemberOpResultImpl(0, user));
                        }
                    }

                    if (openIdList != null && openIdList.size() > 0) {
                        Object id = userIdList.isEmpty() ? openIdList.get(0) : userIdList.get(0);
                        if (id instanceof String) {
                            // Each unresolved id gets a -1 result holding a ZHUser built from the
                            // id text.
                            for (String openId : openIdList) {
                                result.add(new MemberOpResultImpl(-1, new ZHUser(openId)));
                            }
                        }
                        if (id instanceof Long) {
                            for (String openId : openIdList) {
                                result.add(new MemberOpResultImpl(-1, new ZHUser(Long.valueOf(openId))));
                            }
                        }
                    }

                    // Logs the new group's id, name and member count, using empty strings when the
                    // reply carries no group.
                    businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("07").
                        target(data.getGroup() == null ? "" : "" + data.getGroup().getId()).
                        params(data.getGroup() == null ? "" : data.getGroup().getName(), data.getGroup() == null ? "" : "" + data.getGroup().getMemberCount()).result("1").write();
                    callback.onSuccess(new CreateGroupResultImpl(result, data.getGroup()));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    // The service's own code and message are dropped, so the caller sees 203002
                    // for any request failure.
                    callback.onFailed(203002, "建群请求失败");
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("07").result("0").err("建群请求失败").write();
            }
        });
    }

    /**
     * Returns a page of groups of one type. Pages larger than 100 are refused with 203006. If
     * getGroupSize reports any local groups of that type, the page comes straight from
     * queryLocalGroupListByType; otherwise the list is refreshed from the server and then read
     * locally. A null callback only logs, and remote refresh failures are passed through without a
     * log.
     */
    private void fetchGroupList$original(final long groupId, final int groupType, final int count, final ResultCallback<List<IGroup>> callback) {

        final BusinessLog businessLog = new BusinessLog();

        if (callback == null) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("01").params(groupId + "", groupType + "", count + "").result("0").err("callback不能为空").write();
            return;
        }

        // The limit is inclusive: a count of 100 is accepted and 101 is refused. Zero and negative
        // counts are not checked here.
        if (count > 100) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("01").params(groupId + "", groupType + "", count + "").result("0").err("No more than 100 in one page.").write();
            callback.onFailed(203006, "No more than 100 in one page.");
            return;
        }

        Result<Integer> size = ImAppClient.findService(GroupService.class).getGroupSize(groupType);
        // A failed size query leaves localCount at 0, which sends the call down the refresh path.
        int localCount = 0;
        if (size.isSuc()) {
            localCount = size.result();
        }

        if (localCount > 0) {
            ZHResult<List<ZHGroup>> listZHResult = ImAppClient.findService(GroupService.class).queryLocalGroupListByType(groupType, groupId, count);
            if (listZHResult.isSuc()) {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("01").params(groupId + "", groupType + "", count + "").result("1").write();
                // The raw List cast passes a List<ZHGroup> to a ResultCallback<List<IGroup>>.
                // ZHGroup is an IGroup, as fetchGroupInfo$original shows by passing one to a
                // ResultCallback<IGroup>.
                callback.onSuccess((List) listZHResult.result());
            } else {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("01").params(groupId + "", groupType + "", count + "").result("0").err("查询本地群组列表失败").write();
                callback.onFailed(203013, "查询本地群组列表失败");
            }
        } else {
            ImAppClient.findService(GroupService.class).refreshGroupList(groupType, new ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    // After the refresh the page is read from the local store; the refresh's
                    // Integer result is not used.
                    ZHResult<List<ZHGroup>> listZHResult = ImAppClient.findService(GroupService.class).queryLocalGroupListByType(groupType, groupId, count);
                    if (listZHResult.isSuc()) {
                        businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("01").params(groupId + "", groupType + "", count + "").result("1").write();
                        callback.onSuccess((List) listZHResult.result());
                    } else {
                        businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("01").params(groupId + "", groupType + "", count + "").result("0").err("查询本地群组列表失败").write();
                        callback.onFailed(203013, "查询本地群组列表失败");
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }
            });
        }

    }

    /**
     * Refreshes the group list of one type from the server. groupType must be 0, 1 or 2, or the
     * call fails with 203006. On success the caller receives the requested groupType, not the
     * Integer the service returned. Failures are relayed with the service code and message, and
     * that message is logged under subtype 02.
     */
    private void refreshGroupList$original(final int groupType, final ResultCallback<Integer> callback) {

        final BusinessLog businessLog = new BusinessLog();

        if (groupType != 0 &&
            groupType != 1 &&
            groupType != 2) {
            if (callback != null) {
                callback.onFailed(203006, "Invalid groupType, must be 0/1/2.");
            }
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("02").params(groupType + "", "").result("0").err("Invalid groupType, must be 0/1/2.").write();
            return;
        }

        ImAppClient.findService(GroupService.class).refreshGroupList(groupType, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("02").params(groupType + "", "").result("1").write();
                if (callback != null) {
                    callback.onSuccess(groupType);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("02").params(groupType + "", "").result("0").err(msg).write();
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Returns one page of group members by size and index. A null callback only logs, and a
     * non-positive id or a size of 0 fails with 203014. When the group is stored locally and the
     * page passes the count check, users come from the local store. Otherwise the group is
     * refreshed from the server and the page is read again through the paged loadUsersByIds, and
     * refresh failures reach the caller unchanged.
     */
    private void fetchGroupMembers$original(long groupId, final int size, final int index, final ResultCallback<List<IUser>> callback) {

        final BusinessLog businessLog = new BusinessLog();

        if (callback == null) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target("" + groupId).params("" + size).result("0").err("callback不能为空").write();
            return;
        }

        // Only a size of 0 is rejected; a negative size is passed to the local query as it is.
        if (groupId <= 0 || size == 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target("" + groupId).params("" + size).result("0").err("获取群成员参数错误").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS).content("获取群成员参数错误 groupId:" + groupId + ",size：" + size));
            callback.onFailed(203014, "获取群成员参数错误");
            return;
        }
        ZHResult<ZHGroup> queryGroupResult = ImAppClient.findService(GroupService.class).queryGroupById(groupId);
        if (queryGroupResult.isSuc()) {
            ZHGroup groupInfo = queryGroupResult.result();
            // Example for the check below: memberCount 10 with a 5-id page gives 10 >= 6 and is
            // served locally, while memberCount 3 with 5 ids forces a refresh. A 203042 result is
            // accepted only for a one-member group.
            Result<List<Long>> mems = ImAppClient.findService(GroupService.class).queryLocalGroupMemberIdsPage(groupId, size, index);
            // use the local member page only when it is consistent with the group's member count
            if (mems.isSuc() && groupInfo.getMemberCount() >= mems.result().size() + 1
                    || mems.code() == 203042 && groupInfo.getMemberCount() == 1) {
                List<IUser> result = new ArrayList<>();
                if (mems.result() != null) {
                    // Placeholders keep the page length equal to the id count, even for users
                    // missing from the local store.
                    fillUsersByIds(mems.result(), result);
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target("" + groupId).params("" + size).result("1").write();
                callback.onSuccess(result);
                return;
            }
        }

        // Reached when the group is unknown locally, when the page query failed, or when the count
        // check rejected the page.
        ImAppClient.findService(GroupService.class).refreshGroupTotalInfo(groupId, new ResultCallback<ZHGroup>() {
            @Override
            public void onSuccess(ZHGroup data) {
                // The read after the refresh applies no member-count check.
                loadUsersByIds(size, index, callback, groupId, businessLog);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }


    /**
     * Reads the requested page again after a refresh. A successful query, or a 203042 result
     * treated as an empty page, is delivered as users. Any other code is reported with that code
     * and a fixed message and logged under subtype 06.
     */
    private void loadUsersByIds(final int size, int index, final ResultCallback<List<IUser>> callback, final long groupId, final BusinessLog businessLog) {
        Result<List<Long>> mems = ImAppClient.findService(GroupService.class).queryLocalGroupMemberIdsPage(groupId, size, index);
        if (mems.isSuc() || mems.code() == 203042) {
            List<IUser> result = new ArrayList<>();
            if (mems.result() != null) {
                fillUsersByIds(mems.result(), result);
            }
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target("" + groupId).params("" + size).result("1").write();
            callback.onSuccess(result);
        } else {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target("" + groupId).params("" + size).result("0").err("获取群成员信息失败").write();
            callback.onFailed(mems.code(), "获取群成员信息失败");
        }
    }

    /**
     * Same flow as the paged fetchGroupMembers$original, but it reads ids with
     * queryLocalGroupMemberIds(groupId, size) instead of a page at an index, and reads again
     * through the size-only loadUsersByIds after a refresh.
     */
    private void fetchGroupMembers$original(long groupId, int size, final ResultCallback<List<IUser>> callback) {

        final BusinessLog businessLog = new BusinessLog();

        if (callback == null) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target("" + groupId).params("" + size).result("0").err("callback不能为空").write();
            return;
        }

        if (groupId <= 0 || size == 0) {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target("" + groupId).params("" + size).result("0").err("获取群成员参数错误").write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS).content("获取群成员参数错误 groupId:" + groupId + ",size：" + size));
            callback.onFailed(203014, "获取群成员参数错误");
            return;
        }
        ZHResult<ZHGroup> queryGroupResult = ImAppClient.findService(GroupService.class).queryGroupById(groupId);
        if (queryGroupResult.isSuc()) {
            ZHGroup groupInfo = queryGroupResult.result();
            // The size argument goes where fetchGroupTotalInfo$original passes -1.
            Result<List<Long>> mems = ImAppClient.findService(GroupService.class).queryLocalGroupMemberIds(groupId, size);
            // use the local members only when they are consistent with the group's member count
            if (mems.isSuc() && groupInfo.getMemberCount() >= mems.result().size() + 1
                    || mems.code() == 203042 && groupInfo.getMemberCount() == 1) {
                List<IUser> result = new ArrayList<>();
                if (mems.result() != null) {
                    fillUsersByIds(mems.result(), result);
                }
                businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target("" + groupId).params("" + size).result("1").write();
                callback.onSuccess(result);
                return;
            }
        }

        ImAppClient.findService(GroupService.class).refreshGroupTotalInfo(groupId, new ResultCallback<ZHGroup>() {
            @Override
            public void onSuccess(ZHGroup data) {
                loadUsersByIds(size, callback, groupId, businessLog);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * Reads member ids for size again after a refresh, with the same rule as the paged version:
     * success or 203042 yields users, and any other code fails with that code and a fixed message.
     */
    private void loadUsersByIds(final int size, final ResultCallback<List<IUser>> callback, final long groupId, final BusinessLog businessLog) {
        Result<List<Long>> mems = ImAppClient.findService(GroupService.class).queryLocalGroupMemberIds(groupId, size);

        if (mems.isSuc() || mems.code() == 203042) {
            List<IUser> result = new ArrayList<>();
            if (mems.result() != null) {
                fillUsersByIds(mems.result(), result);
            }

            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target("" + groupId).params("" + size).result("1").write();
            callback.onSuccess(result);
        } else {
            businessLog.eventId(BusinessEvent.GROUP_MANAGE).subType("06").target("" + groupId).params("" + size).result("0").err("获取群成员信息失败").write();
            callback.onFailed(mems.code(), "获取群成员信息失败");
        }
    }

    /**
     * Result of a group creation: the per-member outcomes and the created group. Only the group
     * crosses a Parcel, so an instance rebuilt from a Parcel has a null member list.
     */
    static class CreateGroupResultImpl implements CreateGroupResult, Parcelable {

        private List<MemberOpResult> list;

        private IGroup iGroup;

        CreateGroupResultImpl(List<MemberOpResult> list, IGroup iGroup) {
            this.list = list;
            this.iGroup = iGroup;
        }

        protected CreateGroupResultImpl(Parcel in) {
            // Reads the group with IGroup's class loader, matching the single writeParcelable in
            // writeToParcel; the reads and writes must stay in the same order if fields are added.
            iGroup = in.readParcelable(IGroup.class.getClassLoader());
        }

        /**
         * Parcelable creator that Android uses to rebuild instances from a Parcel and to allocate
         * arrays of them.
         */
        public static final Creator<CreateGroupResultImpl> CREATOR = new Creator<CreateGroupResultImpl>() {
            @Override
            public CreateGroupResultImpl createFromParcel(Parcel in) {
                return new CreateGroupResultImpl(in);
            }

            @Override
            public CreateGroupResultImpl[] newArray(int size) {
                return new CreateGroupResultImpl[size];
            }
        };

        /**
         * Writes the group only; the MemberOpResult list is not written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(iGroup, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public List<MemberOpResult> getMembersResult() {
            return list;
        }

        @Override
        public IGroup getGroup() {
            return iGroup;
        }
    }

    /**
     * Forwards each GroupChangeEventList to its observers as the event's list of GroupChangeResult
     * entries.
     */
    @Observer(value = "GroupChangeListObv")
    static class GroupListObservation extends BaseObservation<List<GroupChangeResult>> {

        GroupListObservation(IWatching property) {
            super(property);
        }

        @ActionToken(action = "*")
        void onGroupListChanged(GroupChangeEventList data) {
            // Writes the list size to the debug log, then passes the list to observers through
            // notify.
            ZLog.D("GroupChangeEventList:" + data.getList().size());
            notify(data.getList());
        }

    }

    /**
     * Each call starts a new global watch on the GroupChangeEventList class and wraps it in a new
     * observation.
     */
    @Override
    public Observation<List<GroupChangeResult>> observeGroupListChange() {
        final IWatching eventProperty = GodsEye.global().watch(GodsEye.focusOn(GroupChangeEventList.class)).assignTo(null);
        return new GroupListObservation(eventProperty);
    }

    /**
     * Forwards each ZHGroup event to its observers as an IGroup.
     */
    @Observer(value = "GroupInfoUpdateObv")
    static class GroupInfoObservation extends BaseObservation<IGroup> {

        GroupInfoObservation(IWatching property) {
            super(property);
        }

        @ActionToken(action = "*")
        void onGroupInfoChanged(ZHGroup data) {
            notify(data);
        }

    }

    /**
     * Picks what to watch from the id: zero or below watches every ZHGroup event through the
     * class, while a positive id focuses the watch on a ZHGroup instance built from that id alone.
     */
    @Override
    public Observation<IGroup> observeGroupInfoUpdate(long groupId) {
        final IWatching eventProperty;

        if (groupId <= 0) {
            eventProperty = GodsEye.global().watch(GodsEye.focusOn(ZHGroup.class)).assignTo(null);
            return new GroupInfoObservation(eventProperty);
        }
        ZHGroup tempGroup = new ZHGroup(groupId);
        eventProperty = GodsEye.global().watch(GodsEye.focusOn(tempGroup)).assignTo(null);

        return new GroupInfoObservation(eventProperty);
    }

    /**
     * Forwards each GroupMemberChangeEventList to its observers as its list of MemberChangeResult
     * entries.
     */
    @Observer(value = "GroupMembersUpdateObv")
    static class GroupMemberChangeObservation extends BaseObservation<List<MemberChangeResult>> {

        GroupMemberChangeObservation(IWatching property) {
            super(property);
        }

        @ActionToken(action = "*")
        void onGroupMemberChanged(GroupMemberChangeEventList data) {
            ZLog.D("GroupChangeEventList:" + data.getList().size());
            notify(data.getList());
        }

    }

    /**
     * Same split as observeGroupInfoUpdate: a non-positive id watches the whole
     * GroupMemberChangeEventList class, and a positive id focuses on an event list instance that
     * carries only that group id.
     */
    @Override
    public Observation<List<MemberChangeResult>> observeGroupMembersUpdate(long groupId) {
        final IWatching eventProperty ;

        if (groupId <= 0) {
            eventProperty = GodsEye.global().watch(GodsEye.focusOn(GroupMemberChangeEventList.class)).assignTo(null);
            return new GroupMemberChangeObservation(eventProperty);
        } else {
            GroupMemberChangeEventList tempGroup = new GroupMemberChangeEventList();
            tempGroup.setGroupId(groupId);
            eventProperty = GodsEye.global().watch(GodsEye.focusOn(tempGroup)).assignTo(null);
            return new GroupMemberChangeObservation(eventProperty);
        }

    }

    // Join point descriptors of the woven methods below.
    private static JoinPoint.StaticPart fetchGroupInfoPart_0;
    /**
     * The annotation caches start null and are filled by reflection on the first call of each
     * method. If two threads race, both only repeat the lookup and store an equal annotation.
     */
    private static Annotation fetchGroupInfoLoginAuthAnn_0;
    private static Annotation fetchGroupInfoReqMergeAnn_0;
    private static JoinPoint.StaticPart fetchGroupTotalInfoPart_1;
    private static Annotation fetchGroupTotalInfoLoginAuthAnn_1;
    private static Annotation fetchGroupTotalInfoReqMergeAnn_1;
    private static JoinPoint.StaticPart refreshGroupTotalInfoPart_2;
    private static Annotation refreshGroupTotalInfoLoginAuthAnn_2;
    private static Annotation refreshGroupTotalInfoReqMergeAnn_2;
    private static JoinPoint.StaticPart modifyNamePart_3;
    private static Annotation modifyNameLoginAuthAnn_3;
    private static JoinPoint.StaticPart setDNDPart_4;
    private static Annotation setDNDLoginAuthAnn_4;
    private static JoinPoint.StaticPart transferOwnerPart_5;
    private static Annotation transferOwnerLoginAuthAnn_5;
    private static JoinPoint.StaticPart kickMembersPart_6;
    private static Annotation kickMembersLoginAuthAnn_6;
    private static JoinPoint.StaticPart inviteMembersWithUserIdsPart_7;
    private static Annotation inviteMembersWithUserIdsLoginAuthAnn_7;
    private static JoinPoint.StaticPart inviteMembersWithOpenIdsPart_8;
    private static Annotation inviteMembersWithOpenIdsLoginAuthAnn_8;
    private static JoinPoint.StaticPart quitGroupPart_9;
    private static Annotation quitGroupLoginAuthAnn_9;
    private static JoinPoint.StaticPart joinGroupPart_10;
    private static Annotation joinGroupLoginAuthAnn_10;
    private static JoinPoint.StaticPart setApplyPart_11;
    private static Annotation setApplyLoginAuthAnn_11;
    private static JoinPoint.StaticPart fetchGroupApplyListPart_12;
    private static Annotation fetchGroupApplyListLoginAuthAnn_12;
    private static JoinPoint.StaticPart checkApplyPart_13;
    private static Annotation checkApplyLoginAuthAnn_13;
    private static JoinPoint.StaticPart publishAnnouncementPart_14;
    private static Annotation publishAnnouncementLoginAuthAnn_14;
    private static JoinPoint.StaticPart getAnnouncementPart_15;
    private static Annotation getAnnouncementLoginAuthAnn_15;
    private static JoinPoint.StaticPart createGroupWithUserIdPart_16;
    private static Annotation createGroupWithUserIdLoginAuthAnn_16;
    private static JoinPoint.StaticPart createGroupWithOpenIdPart_17;
    private static Annotation createGroupWithOpenIdLoginAuthAnn_17;
    private static JoinPoint.StaticPart dissolveGroupPart_18;
    private static Annotation dissolveGroupLoginAuthAnn_18;
    private static JoinPoint.StaticPart fetchGroupListPart_19;
    private static Annotation fetchGroupListLoginAuthAnn_19;
    private static Annotation fetchGroupListReqMergeAnn_19;
    private static JoinPoint.StaticPart refreshGroupListPart_20;
    private static Annotation refreshGroupListLoginAuthAnn_20;
    private static JoinPoint.StaticPart fetchGroupMembersPart_21;
    private static Annotation fetchGroupMembersLoginAuthAnn_21;
    private static Annotation fetchGroupMembersReqMergeAnn_21;
    private static JoinPoint.StaticPart fetchGroupMembersPart_22;
    private static Annotation fetchGroupMembersLoginAuthAnn_22;
    private static Annotation fetchGroupMembersReqMergeAnn_22;

    static {
        // Builds a method-execution descriptor for each intercepted public operation, recording
        // its name, parameter types and names, and void return; the two fetchGroupMembers
        // overloads get separate descriptors.
        Factory factory = new Factory("GroupManagerImpl.java", GroupManagerImpl.class);
        fetchGroupInfoPart_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchGroupInfo", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:ResultCallback", "groupId:callback", "", "void"), 100);
        fetchGroupTotalInfoPart_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchGroupTotalInfo", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:ResultCallback", "groupId:callback", "", "void"), 101);
        refreshGroupTotalInfoPart_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshGroupTotalInfo", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:ResultCallback", "groupId:callback", "", "void"), 102);
        modifyNamePart_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "modifyName", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:String:ResultCallback", "groupId:newName:callback", "", "void"), 103);
        setDNDPart_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDND", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:boolean:ResultCallback", "groupId:dnd:callback", "", "void"), 104);
        transferOwnerPart_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "transferOwner", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:long:ResultCallback", "groupId:newOwnerId:callback", "", "void"), 105);
        kickMembersPart_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "kickMembers", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:List:ResultCallback", "groupId:memList:callback", "", "void"), 106);
        inviteMembersWithUserIdsPart_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "inviteMembersWithUserIds", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:List:ResultCallback", "groupId:memList:callback", "", "void"), 107);
        inviteMembersWithOpenIdsPart_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "inviteMembersWithOpenIds", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:List:ResultCallback", "groupId:memList:callback", "", "void"), 108);
        quitGroupPart_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "quitGroup", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:String:ResultCallback", "groupId:selfName:callback", "", "void"), 109);
        joinGroupPart_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "joinGroup", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:ResultCallback", "groupId:callback", "", "void"), 110);
        setApplyPart_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setApply", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:boolean:ResultCallback", "groupId:isApply:callback", "", "void"), 111);
        fetchGroupApplyListPart_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchGroupApplyList", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:ResultCallback", "groupId:callback", "", "void"), 112);
        checkApplyPart_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "checkApply", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:List:ResultCallback", "groupId:groupApplyList:callback", "", "void"), 113);
        publishAnnouncementPart_14 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "publishAnnouncement", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:String:ResultCallback", "groupId:content:callback", "", "void"), 114);
        getAnnouncementPart_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAnnouncement", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:long:ResultCallback", "groupId:userId:callback", "", "void"), 115);
        createGroupWithUserIdPart_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createGroupWithUserId", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "String:List:ResultCallback", "groupName:memList:callback", "", "void"), 116);
        createGroupWithOpenIdPart_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createGroupWithOpenId", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "String:List:ResultCallback", "groupName:memList:callback", "", "void"), 117);
        dissolveGroupPart_18 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "dissolveGroup", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:ResultCallback", "groupId:callback", "", "void"), 118);
        fetchGroupListPart_19 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchGroupList", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:int:int:ResultCallback", "groupId:groupType:count:callback", "", "void"), 119);
        refreshGroupListPart_20 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshGroupList", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "int:ResultCallback", "groupType:callback", "", "void"), 120);
        fetchGroupMembersPart_21 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchGroupMembers", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:int:int:ResultCallback", "groupId:size:index:callback", "", "void"), 121);
        fetchGroupMembersPart_22 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchGroupMembers", "com.meltara.zh.sdk.im.logic.white.GroupManagerImpl", "long:int:ResultCallback", "groupId:size:callback", "", "void"), 122);
    }

    /**
     * Public entry for fetchGroupInfo. Its LoginAuth annotation sets needUser = true, and the
     * method is also marked ReqMerge(isAsync = true). The call is packed into a join point and a
     * closure and handed to LoginAuthAspect.aroundInvoke, which decides whether and when the
     * lookup runs; callers get results only through the callback.
     */
    @LoginAuth(needUser = true)
    @ReqMerge(isAsync = true)
    @Override
    public void fetchGroupInfo(long groupId, ResultCallback<IGroup> callback) {
        try {
            // Conversions boxes the primitive arguments, so the join point exposes groupId as a
            // Long.
            JoinPoint point = Factory.makeJP(fetchGroupInfoPart_0, this, this, new Object[]{Conversions.longObject(groupId), callback});
            // state holds the instance, then the arguments, then the join point; the closure
            // receives this array.
            Object[] state = {this, Conversions.longObject(groupId), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerBLongCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupInfoLoginAuthAnn_0;
            // The LoginAuth annotation is read by reflection on first use and kept in the static
            // field, so later calls skip getDeclaredMethod.
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("fetchGroupInfo", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchGroupInfoLoginAuthAnn_0 = annotation;
            }
            // The aspect receives both the closure and the annotation, so the needUser setting
            // reaches the advice without another lookup.
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            // Checked exceptions from the aspect, including NoSuchMethodException from the
            // reflective lookup, are rethrown unchanged.
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Merge helper for fetchGroupInfo. It takes the instance explicitly, builds a closure over it
     * and the arguments, and passes that closure with the cached ReqMerge annotation to
     * ReqMergeAspect.aroundRequest.
     */
    static final void runFetchGroupInfoMerge(GroupManagerImpl self, long groupId, ResultCallback<IGroup> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new GroupManagerALongCallbackClosure(new Object[]{self, Conversions.longObject(groupId), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupInfoReqMergeAnn_0;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("fetchGroupInfo", long.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                fetchGroupInfoReqMergeAnn_0 = annotation;
            }
            // The ReqMerge annotation carries isAsync = true to the merge advice.
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs fetchGroupInfo$original on the given instance.
     */
    static final void fetchGroupInfoBody(GroupManagerImpl self, long groupId, ResultCallback<IGroup> callback, JoinPoint point) {
        self.fetchGroupInfo$original(groupId, callback);
    }

    /**
     * Public entry for fetchGroupTotalInfo, wrapped the same way as fetchGroupInfo. LoginAuth sets
     * needUser = true, and the ReqMerge annotation gives it the runFetchGroupTotalInfoMerge helper
     * below.
     */
    @ReqMerge(isAsync = true)
    @LoginAuth(needUser = true)
    @Override
    public void fetchGroupTotalInfo(long groupId, ResultCallback<GroupTotalResult> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchGroupTotalInfoPart_1, this, this, new Object[]{Conversions.longObject(groupId), callback});
            Object[] state = {this, Conversions.longObject(groupId), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerELongCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupTotalInfoLoginAuthAnn_1;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("fetchGroupTotalInfo", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchGroupTotalInfoLoginAuthAnn_1 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Merge helper for fetchGroupTotalInfo: builds a closure over the instance and arguments and
     * passes it with the cached ReqMerge annotation to ReqMergeAspect.aroundRequest.
     */
    static final void runFetchGroupTotalInfoMerge(GroupManagerImpl self, long groupId, ResultCallback<GroupTotalResult> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new GroupManagerDLongCallbackClosure(new Object[]{self, Conversions.longObject(groupId), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupTotalInfoReqMergeAnn_1;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("fetchGroupTotalInfo", long.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                fetchGroupTotalInfoReqMergeAnn_1 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs fetchGroupTotalInfo$original on the given instance.
     */
    static final void fetchGroupTotalInfoBody(GroupManagerImpl self, long groupId, ResultCallback<GroupTotalResult> callback, JoinPoint point) {
        self.fetchGroupTotalInfo$original(groupId, callback);
    }

    /**
     * Public entry for refreshGroupTotalInfo. Its LoginAuth uses statusEq =
     * LoginStatus.CONNECT_SUCCESS instead of needUser, and the method is also marked ReqMerge.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge(isAsync = true)
    @Override
    public void refreshGroupTotalInfo(long groupId, ResultCallback<GroupTotalResult> callback) {
        try {
            JoinPoint point = Factory.makeJP(refreshGroupTotalInfoPart_2, this, this, new Object[]{Conversions.longObject(groupId), callback});
            Object[] state = {this, Conversions.longObject(groupId), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerGLongCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshGroupTotalInfoLoginAuthAnn_2;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("refreshGroupTotalInfo", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                refreshGroupTotalInfoLoginAuthAnn_2 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Merge helper for refreshGroupTotalInfo, passing the closure and the cached ReqMerge
     * annotation to ReqMergeAspect.aroundRequest.
     */
    static final void runRefreshGroupTotalInfoMerge(GroupManagerImpl self, long groupId, ResultCallback<GroupTotalResult> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new GroupManagerFLongCallbackClosure(new Object[]{self, Conversions.longObject(groupId), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshGroupTotalInfoReqMergeAnn_2;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("refreshGroupTotalInfo", long.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                refreshGroupTotalInfoReqMergeAnn_2 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs refreshGroupTotalInfo$original on the given instance.
     */
    static final void refreshGroupTotalInfoBody(GroupManagerImpl self, long groupId, ResultCallback<GroupTotalResult> callback, JoinPoint point) {
        self.refreshGroupTotalInfo$original(groupId, callback);
    }

    /**
     * Public entry for modifyName, with LoginAuth statusEq = CONNECT_SUCCESS and no ReqMerge, so
     * there is no merge helper. newName is a reference and goes into the join point without
     * boxing.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void modifyName(long groupId, String newName, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(modifyNamePart_3, this, this, new Object[]{Conversions.longObject(groupId), newName, callback});
            Object[] state = {this, Conversions.longObject(groupId), newName, callback, point};
            ProceedingJoinPoint pjp = new GroupManagerALongStringCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = modifyNameLoginAuthAnn_3;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("modifyName", long.class, String.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                modifyNameLoginAuthAnn_3 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs modifyName$original on the given instance.
     */
    static final void modifyNameBody(GroupManagerImpl self, long groupId, String newName, ResultCallback<Void> callback, JoinPoint point) {
        self.modifyName$original(groupId, newName, callback);
    }

    /**
     * Public entry for setDND, with LoginAuth statusEq = CONNECT_SUCCESS. dnd is boxed with
     * Conversions.booleanObject for both the join point and the closure state.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void setDND(long groupId, boolean dnd, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(setDNDPart_4, this, this, new Object[]{Conversions.longObject(groupId), Conversions.booleanObject(dnd), callback});
            Object[] state = {this, Conversions.longObject(groupId), Conversions.booleanObject(dnd), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerALongBooleanCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = setDNDLoginAuthAnn_4;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("setDND", long.class, boolean.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                setDNDLoginAuthAnn_4 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs setDND$original on the given instance.
     */
    static final void setDNDBody(GroupManagerImpl self, long groupId, boolean dnd, ResultCallback<Void> callback, JoinPoint point) {
        self.setDND$original(groupId, dnd, callback);
    }

    /**
     * Public entry for transferOwner, with LoginAuth statusEq = CONNECT_SUCCESS; both ids are
     * boxed to Long.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void transferOwner(long groupId, long newOwnerId, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(transferOwnerPart_5, this, this, new Object[]{Conversions.longObject(groupId), Conversions.longObject(newOwnerId), callback});
            Object[] state = {this, Conversions.longObject(groupId), Conversions.longObject(newOwnerId), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerALongLongCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = transferOwnerLoginAuthAnn_5;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("transferOwner", long.class, long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                transferOwnerLoginAuthAnn_5 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs transferOwner$original on the given instance.
     */
    static final void transferOwnerBody(GroupManagerImpl self, long groupId, long newOwnerId, ResultCallback<Void> callback, JoinPoint point) {
        self.transferOwner$original(groupId, newOwnerId, callback);
    }

    /**
     * Public entry for kickMembers, with LoginAuth statusEq = CONNECT_SUCCESS; the member list
     * goes into the join point as given.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void kickMembers(long groupId, List<Long> memList, ResultCallback<List<MemberOpResult>> callback) {
        try {
            JoinPoint point = Factory.makeJP(kickMembersPart_6, this, this, new Object[]{Conversions.longObject(groupId), memList, callback});
            Object[] state = {this, Conversions.longObject(groupId), memList, callback, point};
            ProceedingJoinPoint pjp = new GroupManagerALongListCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = kickMembersLoginAuthAnn_6;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("kickMembers", long.class, List.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                kickMembersLoginAuthAnn_6 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs kickMembers$original on the given instance.
     */
    static final void kickMembersBody(GroupManagerImpl self, long groupId, List<Long> memList, ResultCallback<List<MemberOpResult>> callback, JoinPoint point) {
        self.kickMembers$original(groupId, memList, callback);
    }

    /**
     * Public entry for inviteMembersWithUserIds, with LoginAuth statusEq = CONNECT_SUCCESS and no
     * merge helper.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void inviteMembersWithUserIds(long groupId, List<Long> memList, ResultCallback<List<MemberOpResult>> callback) {
        try {
            JoinPoint point = Factory.makeJP(inviteMembersWithUserIdsPart_7, this, this, new Object[]{Conversions.longObject(groupId), memList, callback});
            Object[] state = {this, Conversions.longObject(groupId), memList, callback, point};
            ProceedingJoinPoint pjp = new GroupManagerBLongListCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = inviteMembersWithUserIdsLoginAuthAnn_7;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("inviteMembersWithUserIds", long.class, List.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                inviteMembersWithUserIdsLoginAuthAnn_7 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs inviteMembersWithUserIds$original on the given instance.
     */
    static final void inviteMembersWithUserIdsBody(GroupManagerImpl self, long groupId, List<Long> memList, ResultCallback<List<MemberOpResult>> callback, JoinPoint point) {
        self.inviteMembersWithUserIds$original(groupId, memList, callback);
    }

    /**
     * Public entry for inviteMembersWithOpenIds, with LoginAuth statusEq = CONNECT_SUCCESS. Its
     * reflective lookup uses the same raw List parameter type as the user-id variant; the two
     * methods differ by name.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void inviteMembersWithOpenIds(long groupId, List<String> memList, ResultCallback<List<MemberOpResult>> callback) {
        try {
            JoinPoint point = Factory.makeJP(inviteMembersWithOpenIdsPart_8, this, this, new Object[]{Conversions.longObject(groupId), memList, callback});
            Object[] state = {this, Conversions.longObject(groupId), memList, callback, point};
            ProceedingJoinPoint pjp = new GroupManagerCLongListCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = inviteMembersWithOpenIdsLoginAuthAnn_8;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("inviteMembersWithOpenIds", long.class, List.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                inviteMembersWithOpenIdsLoginAuthAnn_8 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs inviteMembersWithOpenIds$original on the given instance.
     */
    static final void inviteMembersWithOpenIdsBody(GroupManagerImpl self, long groupId, List<String> memList, ResultCallback<List<MemberOpResult>> callback, JoinPoint point) {
        self.inviteMembersWithOpenIds$original(groupId, memList, callback);
    }

    /**
     * Public entry for quitGroup, with LoginAuth statusEq = CONNECT_SUCCESS; selfName goes into
     * the join point unchecked.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void quitGroup(long groupId, String selfName, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(quitGroupPart_9, this, this, new Object[]{Conversions.longObject(groupId), selfName, callback});
            Object[] state = {this, Conversions.longObject(groupId), selfName, callback, point};
            ProceedingJoinPoint pjp = new GroupManagerBLongStringCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = quitGroupLoginAuthAnn_9;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("quitGroup", long.class, String.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                quitGroupLoginAuthAnn_9 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs quitGroup$original on the given instance.
     */
    static final void quitGroupBody(GroupManagerImpl self, long groupId, String selfName, ResultCallback<Void> callback, JoinPoint point) {
        self.quitGroup$original(groupId, selfName, callback);
    }

    /**
     * Public entry for joinGroup, with LoginAuth statusEq = CONNECT_SUCCESS.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void joinGroup(long groupId, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(joinGroupPart_10, this, this, new Object[]{Conversions.longObject(groupId), callback});
            Object[] state = {this, Conversions.longObject(groupId), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerHLongCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = joinGroupLoginAuthAnn_10;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("joinGroup", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                joinGroupLoginAuthAnn_10 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs joinGroup$original on the given instance.
     */
    static final void joinGroupBody(GroupManagerImpl self, long groupId, ResultCallback<Void> callback, JoinPoint point) {
        self.joinGroup$original(groupId, callback);
    }

    /**
     * Public entry for setApply, with LoginAuth statusEq = CONNECT_SUCCESS; isApply is boxed with
     * Conversions.booleanObject.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void setApply(long groupId, boolean isApply, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(setApplyPart_11, this, this, new Object[]{Conversions.longObject(groupId), Conversions.booleanObject(isApply), callback});
            Object[] state = {this, Conversions.longObject(groupId), Conversions.booleanObject(isApply), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerBLongBooleanCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = setApplyLoginAuthAnn_11;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("setApply", long.class, boolean.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                setApplyLoginAuthAnn_11 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs setApply$original on the given instance.
     */
    static final void setApplyBody(GroupManagerImpl self, long groupId, boolean isApply, ResultCallback<Void> callback, JoinPoint point) {
        self.setApply$original(groupId, isApply, callback);
    }

    /**
     * Public entry for fetchGroupApplyList, with LoginAuth statusEq = CONNECT_SUCCESS. It has no
     * ReqMerge, even though it reads data.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void fetchGroupApplyList(long groupId, ResultCallback<List<IGroupApply>> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchGroupApplyListPart_12, this, this, new Object[]{Conversions.longObject(groupId), callback});
            Object[] state = {this, Conversions.longObject(groupId), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerILongCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupApplyListLoginAuthAnn_12;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("fetchGroupApplyList", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchGroupApplyListLoginAuthAnn_12 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs fetchGroupApplyList$original on the given instance.
     */
    static final void fetchGroupApplyListBody(GroupManagerImpl self, long groupId, ResultCallback<List<IGroupApply>> callback, JoinPoint point) {
        self.fetchGroupApplyList$original(groupId, callback);
    }

    /**
     * Public entry for checkApply, with LoginAuth statusEq = CONNECT_SUCCESS; the whole
     * application list goes into the join point, though only its first element is processed.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void checkApply(long groupId, List<IGroupApply> groupApplyList, ResultCallback<List<IGroupApply>> callback) {
        try {
            JoinPoint point = Factory.makeJP(checkApplyPart_13, this, this, new Object[]{Conversions.longObject(groupId), groupApplyList, callback});
            Object[] state = {this, Conversions.longObject(groupId), groupApplyList, callback, point};
            ProceedingJoinPoint pjp = new GroupManagerDLongListCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = checkApplyLoginAuthAnn_13;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("checkApply", long.class, List.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                checkApplyLoginAuthAnn_13 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs checkApply$original on the given instance.
     */
    static final void checkApplyBody(GroupManagerImpl self, long groupId, List<IGroupApply> groupApplyList, ResultCallback<List<IGroupApply>> callback, JoinPoint point) {
        self.checkApply$original(groupId, groupApplyList, callback);
    }

    /**
     * Public entry for publishAnnouncement, with LoginAuth statusEq = CONNECT_SUCCESS; content is
     * recorded before any null or trim handling.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void publishAnnouncement(long groupId, String content, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(publishAnnouncementPart_14, this, this, new Object[]{Conversions.longObject(groupId), content, callback});
            Object[] state = {this, Conversions.longObject(groupId), content, callback, point};
            ProceedingJoinPoint pjp = new GroupManagerCLongStringCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = publishAnnouncementLoginAuthAnn_14;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("publishAnnouncement", long.class, String.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                publishAnnouncementLoginAuthAnn_14 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs publishAnnouncement$original on the given instance.
     */
    static final void publishAnnouncementBody(GroupManagerImpl self, long groupId, String content, ResultCallback<Void> callback, JoinPoint point) {
        self.publishAnnouncement$original(groupId, content, callback);
    }

    /**
     * Public entry for getAnnouncement, with LoginAuth statusEq = CONNECT_SUCCESS; both ids are
     * boxed to Long.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void getAnnouncement(long groupId, long userId, ResultCallback<IGroup> callback) {
        try {
            JoinPoint point = Factory.makeJP(getAnnouncementPart_15, this, this, new Object[]{Conversions.longObject(groupId), Conversions.longObject(userId), callback});
            Object[] state = {this, Conversions.longObject(groupId), Conversions.longObject(userId), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerBLongLongCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getAnnouncementLoginAuthAnn_15;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("getAnnouncement", long.class, long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                getAnnouncementLoginAuthAnn_15 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs getAnnouncement$original on the given instance.
     */
    static final void getAnnouncementBody(GroupManagerImpl self, long groupId, long userId, ResultCallback<IGroup> callback, JoinPoint point) {
        self.getAnnouncement$original(groupId, userId, callback);
    }

    /**
     * Public entry for createGroupWithUserId, with LoginAuth statusEq = CONNECT_SUCCESS. Its
     * arguments are all references, so nothing is boxed.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void createGroupWithUserId(String groupName, List<Long> memList, ResultCallback<CreateGroupResult> callback) {
        try {
            JoinPoint point = Factory.makeJP(createGroupWithUserIdPart_16, this, this, new Object[]{groupName, memList, callback});
            Object[] state = {this, groupName, memList, callback, point};
            ProceedingJoinPoint pjp = new GroupManagerAStringListCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = createGroupWithUserIdLoginAuthAnn_16;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("createGroupWithUserId", String.class, List.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                createGroupWithUserIdLoginAuthAnn_16 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs createGroupWithUserId$original on the given instance.
     */
    static final void createGroupWithUserIdBody(GroupManagerImpl self, String groupName, List<Long> memList, ResultCallback<CreateGroupResult> callback, JoinPoint point) {
        self.createGroupWithUserId$original(groupName, memList, callback);
    }

    /**
     * Public entry for createGroupWithOpenId, with LoginAuth statusEq = CONNECT_SUCCESS.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void createGroupWithOpenId(String groupName, List<String> memList, ResultCallback<CreateGroupResult> callback) {
        try {
            JoinPoint point = Factory.makeJP(createGroupWithOpenIdPart_17, this, this, new Object[]{groupName, memList, callback});
            Object[] state = {this, groupName, memList, callback, point};
            ProceedingJoinPoint pjp = new GroupManagerBStringListCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = createGroupWithOpenIdLoginAuthAnn_17;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("createGroupWithOpenId", String.class, List.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                createGroupWithOpenIdLoginAuthAnn_17 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs createGroupWithOpenId$original on the given instance.
     */
    static final void createGroupWithOpenIdBody(GroupManagerImpl self, String groupName, List<String> memList, ResultCallback<CreateGroupResult> callback, JoinPoint point) {
        self.createGroupWithOpenId$original(groupName, memList, callback);
    }

    /**
     * Public entry for dissolveGroup, with LoginAuth statusEq = CONNECT_SUCCESS and no merge
     * helper.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void dissolveGroup(long groupId, ResultCallback<Long> callback) {
        try {
            JoinPoint point = Factory.makeJP(dissolveGroupPart_18, this, this, new Object[]{Conversions.longObject(groupId), callback});
            Object[] state = {this, Conversions.longObject(groupId), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerImplLoadClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = dissolveGroupLoginAuthAnn_18;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("dissolveGroup", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                dissolveGroupLoginAuthAnn_18 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs dissolveGroup$original on the given instance.
     */
    static final void dissolveGroupBody(GroupManagerImpl self, long groupId, ResultCallback<Long> callback, JoinPoint point) {
        self.dissolveGroup$original(groupId, callback);
    }

    /**
     * Public entry for fetchGroupList, with LoginAuth needUser = true and ReqMerge(isAsync =
     * true). groupType and count are boxed with Conversions.intObject, and the join point records
     * all four arguments.
     */
    @LoginAuth(needUser = true)
    @ReqMerge(isAsync = true)
    @Override
    public void fetchGroupList(long groupId, int groupType, int count, ResultCallback<List<IGroup>> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchGroupListPart_19, this, this, new Object[]{Conversions.longObject(groupId), Conversions.intObject(groupType), Conversions.intObject(count), callback});
            Object[] state = {this, Conversions.longObject(groupId), Conversions.intObject(groupType), Conversions.intObject(count), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerImplRangeOpClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupListLoginAuthAnn_19;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("fetchGroupList", long.class, int.class, int.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchGroupListLoginAuthAnn_19 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Merge helper for fetchGroupList, passing the closure and the cached ReqMerge annotation to
     * ReqMergeAspect.aroundRequest.
     */
    static final void runFetchGroupListMerge(GroupManagerImpl self, long groupId, int groupType, int count, ResultCallback<List<IGroup>> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new GroupManagerImplRangeClosure(new Object[]{self, Conversions.longObject(groupId), Conversions.intObject(groupType), Conversions.intObject(count), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupListReqMergeAnn_19;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("fetchGroupList", long.class, int.class, int.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                fetchGroupListReqMergeAnn_19 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs fetchGroupList$original on the given instance.
     */
    static final void fetchGroupListBody(GroupManagerImpl self, long groupId, int groupType, int count, ResultCallback<List<IGroup>> callback, JoinPoint point) {
        self.fetchGroupList$original(groupId, groupType, count, callback);
    }

    /**
     * Public entry for refreshGroupList, with LoginAuth statusEq = CONNECT_SUCCESS; groupType is
     * boxed before it is validated.
     */
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void refreshGroupList(int groupType, ResultCallback<Integer> callback) {
        try {
            JoinPoint point = Factory.makeJP(refreshGroupListPart_20, this, this, new Object[]{Conversions.intObject(groupType), callback});
            Object[] state = {this, Conversions.intObject(groupType), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerImplTypeClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshGroupListLoginAuthAnn_20;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("refreshGroupList", int.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                refreshGroupListLoginAuthAnn_20 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs refreshGroupList$original on the given instance.
     */
    static final void refreshGroupListBody(GroupManagerImpl self, int groupType, ResultCallback<Integer> callback, JoinPoint point) {
        self.refreshGroupList$original(groupType, callback);
    }

    /**
     * Public entry for the paged fetchGroupMembers, with LoginAuth needUser = true and ReqMerge.
     * Its reflective lookups name the four-parameter signature so that they do not match the
     * size-only overload.
     */
    @LoginAuth(needUser = true)
    @ReqMerge(isAsync = true)
    @Override
    public void fetchGroupMembers(long groupId, int size, int index, ResultCallback<List<IUser>> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchGroupMembersPart_21, this, this, new Object[]{Conversions.longObject(groupId), Conversions.intObject(size), Conversions.intObject(index), callback});
            Object[] state = {this, Conversions.longObject(groupId), Conversions.intObject(size), Conversions.intObject(index), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerDLongIntIntCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupMembersLoginAuthAnn_21;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("fetchGroupMembers", long.class, int.class, int.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchGroupMembersLoginAuthAnn_21 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Merge helper for the paged fetchGroupMembers, passing the closure and the cached ReqMerge
     * annotation to ReqMergeAspect.aroundRequest.
     */
    static final void runFetchGroupMembersMerge(GroupManagerImpl self, long groupId, int size, int index, ResultCallback<List<IUser>> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new GroupManagerImplRangeTaskClosure(new Object[]{self, Conversions.longObject(groupId), Conversions.intObject(size), Conversions.intObject(index), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupMembersReqMergeAnn_21;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("fetchGroupMembers", long.class, int.class, int.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                fetchGroupMembersReqMergeAnn_21 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs the paged fetchGroupMembers$original on the given instance.
     */
    static final void fetchGroupMembersBody(GroupManagerImpl self, long groupId, int size, int index, ResultCallback<List<IUser>> callback, JoinPoint point) {
        self.fetchGroupMembers$original(groupId, size, index, callback);
    }

    /**
     * Public entry for the size-only fetchGroupMembers, with LoginAuth needUser = true and
     * ReqMerge. It has its own descriptor and annotation caches, separate from the paged overload.
     */
    @LoginAuth(needUser = true)
    @ReqMerge(isAsync = true)
    @Override
    public void fetchGroupMembers(long groupId, int size, ResultCallback<List<IUser>> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchGroupMembersPart_22, this, this, new Object[]{Conversions.longObject(groupId), Conversions.intObject(size), callback});
            Object[] state = {this, Conversions.longObject(groupId), Conversions.intObject(size), callback, point};
            ProceedingJoinPoint pjp = new GroupManagerBLongIntCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupMembersLoginAuthAnn_22;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("fetchGroupMembers", long.class, int.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchGroupMembersLoginAuthAnn_22 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Merge helper for the size-only fetchGroupMembers, using the annotation cached for that
     * overload.
     */
    static final void runFetchGroupMembersBySizeMerge(GroupManagerImpl self, long groupId, int size, ResultCallback<List<IUser>> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new GroupManagerALongIntCallbackClosure(new Object[]{self, Conversions.longObject(groupId), Conversions.intObject(size), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupMembersReqMergeAnn_22;
            if (annotation == null) {
                annotation = GroupManagerImpl.class.getDeclaredMethod("fetchGroupMembers", long.class, int.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                fetchGroupMembersReqMergeAnn_22 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw GroupManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Runs the size-only fetchGroupMembers$original on the given instance.
     */
    static final void fetchGroupMembersBySizeBody(GroupManagerImpl self, long groupId, int size, ResultCallback<List<IUser>> callback, JoinPoint point) {
        self.fetchGroupMembers$original(groupId, size, callback);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time. With T
        // inferred as RuntimeException at the call sites, checked throwables leave without being
        // declared, and the method never returns normally.
        throw (T) thrown;
    }
}
