/*
 * Implements the extended group operations. Each one checks its arguments, then delegates to
 * GroupService, UserService or SystemService, found through ImAppClient. Service failures are
 * mapped to fixed 203xxx codes and reported through a ResultCallback or a returned Result. Group
 * creation runs in two stages: member openIds are resolved to users, any unknown ones are
 * refreshed, and only then does createGroup send the request and tag each member's outcome.
 * refreshGroupInfo is woven, so LoginAuthAspect runs around it and reaches refreshGroupInfoBody
 * through GroupRefreshClosure; the static initializer must build the join-point static part first.
 * Notification observation wraps a GodsEye watch in GroupNotifyObservation.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.api.ext_yst.IQRGroup;
import com.meltara.zh.sdk.im.api.group.CreateGroupResult;
import com.meltara.zh.sdk.im.api.group.GroupManagerExt;
import com.meltara.zh.sdk.im.api.group.MemberOpResult;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IGroupNotifyEvent;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.group.CreateGroupReqResult;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.logic.black.service.user.UserInfoReqResult;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

public class GroupManagerExtImpl implements GroupManagerExt {
    /**
     * Reports errors only through call and never throws for bad input; a null call silently drops
     * every outcome. The master is the logged-in user. Creation may finish synchronously, or only
     * after an asynchronous user refresh.
     */
    @Override
    public void createGroupWithOpenId(final String groupName, final String topic, final long groupType, final List<String> memList, final ResultCallback<CreateGroupResult> call) {
        // An empty or null name, or a null or empty member list, fails at once with 203001, before
        // any service lookup.
        if (TextUtils.isEmpty(groupName) || memList == null || memList.size() <= 0) {
            if (call != null) {
                call.onFailed(203001, "参数非法，groupName或memList为空");
            }
        } else {
            // Without a logged-in user there is no group owner, so the request fails with 203002.
            Result<ZHUser> me = ImAppClient.findService(SystemService.class).getLoginZHUser();
            if (!me.isSuc()) {
                if (call != null) {
                    call.onFailed(203002, "用户未登录");
                }
            } else {
                final ZHUser master = me.result();
                // These three lists are shared with the refresh callback below and filled in place
                // there. openIdMembers and members stay index-aligned, while missingOpenIds holds
                // the ids that have no local user.
                final List<String> missingOpenIds = new ArrayList<>();
                final List<ZHUser> members = new ArrayList<>();
                final List<String> openIdMembers = new ArrayList<>();
                ZHResult<Map<String, ZHUser>> result = ImAppClient.findService(UserService.class).getUserMapByOpenIds(memList);
                if (result.isSuc()) {
                    // Iterates memList rather than the map, so duplicates keep their count and
                    // order. For example, memList [a, b, c] with only a and c known gives members
                    // [A, C] and missing [b].
                    for (String openId : memList) {
                        ZHUser memberUser = result.result().get(openId);
                        if (memberUser == null) {
                            missingOpenIds.add(openId);
                        } else {
                            openIdMembers.add(openId);
                            members.add(memberUser);
                        }
                    }
                } else {
                    // When the batch lookup itself fails, every id is treated as unknown and goes
                    // to the refresh step.
                    for (String openId : memList) {
                        missingOpenIds.add(openId);
                    }
                }

                // Every id resolved locally: create at once with no missing list, so no -1 results
                // can appear.
                if (missingOpenIds.isEmpty()) {
                    createGroup(master, groupName, topic, groupType, openIdMembers, members, null, call);
                } else {
                    ImAppClient.findService(UserService.class).refreshZHUserInfos(missingOpenIds, new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleUserInfo((UserInfoReqResult) result);
                        }

                        @Override
                        public void onFailed(int code, String info) {
                            // If no id was resolved locally, a failed refresh leaves no members,
                            // so creation is abandoned with 203002. Otherwise the group is created
                            // with the locally known users, and each missing id is reported later
                            // with -1.
                            if(missingOpenIds.size() == memList.size()){
                                if (call != null) {
                                    call.onFailed(203002, "建群失败");
                                }
                            }else{
                                createGroup(master, groupName, topic, groupType, openIdMembers, members, missingOpenIds, call);
                            }

                        }

                        // Appends each refreshed user after the locally resolved ones, so member
                        // order can differ from memList. It also removes that user's openId from
                        // the missing list; ids the refresh did not return stay missing.
                        public void handleUserInfo(UserInfoReqResult userInfoReqResult) {
                            for (ZHUser userAvt : userInfoReqResult.getUsers()) {
                                openIdMembers.add(userAvt.getOpenId());
                                members.add(userAvt);
                                // remove(Object) drops only the first matching entry, so a
                                // duplicated id stays listed once per copy that no returned user
                                // removes.
                                missingOpenIds.remove(userAvt.getOpenId());
                            }
                            createGroup(master, groupName, topic, groupType, openIdMembers, members, missingOpenIds, call);
                        }
                    });
                }
            }
        }
    }


    /**
     * Sends the create request and turns the service reply into per-member results; missingMembers
     * is null when every id resolved. Any service failure is reported as 203002, and the service's
     * own code is dropped.
     */
    private void createGroup(ZHUser master, String groupName, String topic, long groupType, final List<String> openIdMembers, final List<ZHUser> members, final List<String> missingMembers, final ResultCallback<CreateGroupResult> call) {
        ImAppClient.findService(GroupService.class).createGroup(master, groupName, topic, groupType, openIdMembers, members, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleCreateGroupResult((CreateGroupReqResult) result);
            }

            @Override
            public void onFailed(int code, String info) {
                if (call != null) {
                    call.onFailed(203002, "建群请求失败");
                }
            }

            // Builds one MemberOpResult per member in members order, then one per missing id.
            // Example: members [A, B], failed [B], missing [x] gives A 0, B 203003, x -1. Nothing
            // is built when call is null.
            public void handleCreateGroupResult(CreateGroupReqResult createGroupReqResult) {
                if (call != null) {
                    List<MemberOpResult> mems = new ArrayList<>();
                    List<ZHUser> failedMembers = createGroupReqResult.getFailedUser();
                    for(ZHUser initMem: members){
                        // contains relies on ZHUser equality between the users sent and those the
                        // service reports as failed.
                        if(failedMembers.contains(initMem)){
                            mems.add(new GroupManagerImpl.MemberOpResultImpl(203003,initMem));
                        }else{
                            mems.add(new GroupManagerImpl.MemberOpResultImpl(0, initMem));
                        }
                    }
                    // Members that could not be resolved are reported with code -1
                    if(missingMembers != null && missingMembers.size() > 0){
                        // The type of the first resolved entry (openId when none resolved) decides
                        // whether missing ids become openId users or are parsed with Long.valueOf
                        // as numeric ids.
                        Object obj = openIdMembers.isEmpty() ? "" : openIdMembers.get(0);
                        if(obj instanceof String){
                            for (String notFoundOpenId : missingMembers) {
                                mems.add(new GroupManagerImpl.MemberOpResultImpl(-1, new ZHUser(notFoundOpenId)));
                            }
                        }
                        if(obj instanceof Long){
                            for (String notFoundOpenId : missingMembers) {
                                mems.add(new GroupManagerImpl.MemberOpResultImpl(-1, new ZHUser(Long.valueOf(notFoundOpenId).longValue())));
                            }
                        }
                    }

                    // Success is reported even when some or all members failed, so callers must
                    // inspect the per-member codes.
                    CreateGroupResult ret = new GroupManagerImpl.CreateGroupResultImpl(mems, createGroupReqResult.getGroup());
                    call.onSuccess(ret);
                }
            }
        });
    }

    @Override
    public void updateGroupPortrait(String portraitId, long portraitSize, long groupId, final ResultCallback<Void> callback) {
        // All three values must be present and positive; one bad value logs an error and fails
        // with 203043.
        if (groupId <= 0 || TextUtils.isEmpty(portraitId) || portraitSize <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_PORTRAIT_UPDATE).content("更新群头像失败，参数错误 groupId:" + groupId + ",portraitID:" + portraitId + ",portraitSize:" + portraitSize));
            if (callback != null) {
                callback.onFailed(203043, "group id is null");
            }
        } else {
            ImAppClient.findService(GroupService.class).updateGroupPortrait(portraitId, portraitSize, groupId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    onPortraitUpdated((Void)result);
                }

                // The service's code and message are replaced with 203044.
                @Override
                public void onFailed(int code, String info) {
                    if (callback != null) {
                        callback.onFailed(203044, "更新群头像失败");
                    }
                }
                // The service result is ignored, and on success the caller receives null.
                public void onPortraitUpdated(Void ret) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            });
        }
    }

    // Woven entry point: the login check advice runs first and proceeds to refreshGroupInfoBody
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void refreshGroupInfo(long groupId, ResultCallback<IQRGroup> callback) {
        try {
            // The join point records this call's target and arguments for the advice; it is also
            // passed on to the body through the closure state.
            JoinPoint joinPoint = Factory.makeJP(refreshGroupInfoStaticPart, this, this, Conversions.longObject(groupId), callback);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            // The slot order must match GroupRefreshClosure.run, which reads index 0 as the
            // receiver, 1 as the boxed id, 2 as the callback and 3 as this join point.
            Object[] closureState = {this, Conversions.longObject(groupId), callback, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new GroupRefreshClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = GroupManagerExtImpl.groupRefreshAnnotation;
            // The @LoginAuth annotation is looked up by reflection on the first call and cached in
            // a static field for later calls.
            if (annotation == null) {
                annotation = GroupManagerExtImpl.class.getDeclaredMethod("refreshGroupInfo", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                GroupManagerExtImpl.groupRefreshAnnotation = annotation;
            }
            // The aspect receives the annotation and decides whether to proceed; the body runs
            // only if the advice proceeds through the closure.
            aspect.aroundInvoke(proceedingJoinPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            // Any throwable, including the checked exception the reflective lookup declares,
            // escapes unchecked.
            throw rethrow(thrown);
        }
    }

    /**
     * Runs after the login check. An id of zero or below is logged and rejected with 203019;
     * otherwise the service reply is adapted by GroupInfoRefreshCallback.
     */
    static final void refreshGroupInfoBody(GroupManagerExtImpl this_this, long groupId, ResultCallback callback, JoinPoint joinPoint) {
        if(groupId > 0L) {
            ImAppClient.findService(GroupService.class).refreshGroupInfo(groupId, new GroupInfoRefreshCallback(this_this, callback));
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_REFRESH_GROUP_TOTAL_INFO).content("拉取群参数错误 groupId:" + groupId));
            if(callback != null) {
                callback.onFailed(203019, "刷新群信息参数错误");
            }
        }

    }

    @Override
    public Result<Integer> getGroupSize(int groupType) {
        // A type of zero or below is rejected with 203101 before the service is called.
        if (groupType <= 0) {
            return new ZHResult(203101, "参数错误，群类型必须>0");
        }
        Result<Integer> ret = ImAppClient.findService(GroupService.class).getGroupSize(groupType);
        // A failed service result is replaced by 203102, whose message carries the requested type;
        // a successful result is returned unchanged.
        if (!ret.isSuc()) {
            ret = new ZHResult(203102, "获取群数目失败,type=" + groupType);
        }
        return ret;
    }

    @Override
    public Result<Boolean> isMemberInGroup(long userId, long groupId) {
        // Both ids must pass the ZHUtils checks, or the call returns 203111 without a service
        // query; a failed query becomes 203112.
        if (ZHUtils.isUserId(userId) && ZHUtils.isGroupId(groupId)) {
            Result<Boolean> ret = ImAppClient.findService(GroupService.class).isMemberInGroup(userId, groupId);
            if (!ret.isSuc()) {
                ret = new ZHResult(203112, "查询失败");
            }
            return ret;
        } else {
            return new ZHResult(203111, "参数错误，id不合法");
        }
    }

    @Override
    public Observation<IGroupNotifyEvent> observeGroupNotifyUpdate(long groupId, NotifyTypeDef notifyType) {
        // An id of zero or below watches every InnerNotifyEvent by class, so notifyType is ignored
        // in this branch.
        if (groupId <= 0) {
            return new GroupNotifyObservation(GodsEye.global().watch(GodsEye.focusOn(InnerNotifyEvent.class)).assignTo(null));
        } else {
            // Otherwise a sample event carrying the group id becomes the focus of the watch, along
            // with the notify type when one is given; a null type leaves the type unset.
            InnerNotifyEvent event = new InnerNotifyEvent();
            event.setGroupId(groupId);
            if (notifyType != null) {
                event.setNotifyType(notifyType);
            }
            return new GroupNotifyObservation(GodsEye.global().watch(GodsEye.focusOn(event)).assignTo(null));
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged; the RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Adapts GodsEye watch deliveries into the BaseObservation that observeGroupNotifyUpdate
     * returns.
     */
    @Observer("GroupNotifyEventObv")
    static class GroupNotifyObservation extends BaseObservation<IGroupNotifyEvent> {

        GroupNotifyObservation(IWatching watchingId) {
            super(watchingId);
        }

        /**
         * The wildcard action passes each InnerNotifyEvent delivered to this observer straight to
         * notify.
         */
        @ActionToken(action = "*")
        void onInnerNotifyEvent(InnerNotifyEvent event) {
            notify(event);
        }
    }

    /**
     * Null until the first refreshGroupInfo call fills it.
     */
    private static Annotation groupRefreshAnnotation;
    /**
     * Built once in the static initializer; refreshGroupInfo needs it before it can make its join
     * point.
     */
    private static JoinPoint.StaticPart refreshGroupInfoStaticPart;

    static {
        GroupManagerExtImpl.initJoinPoints();
    }

    /**
     * The signature strings name the declaring class, the parameter types and names, and the
     * return type of refreshGroupInfo, and must stay in step with the real method.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("GroupManagerExtImpl.java", GroupManagerExtImpl.class);
        refreshGroupInfoStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshGroupInfo", "com.meltara.zh.sdk.im.logic.white.GroupManagerExtImpl", "long:com.meltara.zh.sdk.baselib.api.ResultCallback", "groupId:callback", "", "void"), 191);
    }
}
