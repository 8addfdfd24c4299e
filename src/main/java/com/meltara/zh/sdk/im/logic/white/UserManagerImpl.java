/*
 * Implements the user lookup API. Each public method packs its arguments into a
 * ProceedingJoinPoint and hands it to LoginAuthAspect. mergeFetchUserInfo and
 * mergeFetchOpenUserInfo hand calls to ReqMergeAspect, and each ...Body method calls the matching
 * $original method, which does the work. The work methods validate input, answer from UserCache or
 * a synchronous UserService query when they can, and otherwise call UserService.refreshZHUserInfo
 * or refreshZHUserInfos, reporting through a ResultCallback with codes in the 2050xx range. All
 * work methods except refreshUserInfos$original write BusinessLog entries tagged with the USER
 * event, and observeUserInfoUpdate wraps GodsEye watching in an observation that forwards ZHUser
 * updates.
 */
package com.meltara.zh.sdk.im.logic.white;

import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.aop.ReqMergeAspect;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.log.ZhLog.ErrBuilder;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.user.UserInfoResult;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.user.UserInfoReqResult;
import com.meltara.zh.sdk.im.logic.white.cache.UserCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * The class has no instance fields; all of its fields are static, so every instance shares the
 * join point parts and cached annotations.
 */
@ZHManager
public class UserManagerImpl implements UserManager {


    /**
     * Describes constructor execution; it is set once in the static block below and used by every
     * constructor call.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ctorPart_w;


    static {

        // Runs once at class load, so ctorPart_w exists before any constructor builds a join point
        // from it.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("UserManagerImpl.java", UserManagerImpl.class);

        ctorPart_w = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.white.UserManagerImpl", "", "", ""), 60);

    }


    public UserManagerImpl() {

        try {

            // The new instance is passed as both this and target of the constructor join point.
            org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ctorPart_w, this, this);

            // The instance and its join point travel in a state array to
            // ZHAspect.aroundInitManager; initManagerBody below has an empty body, so construction
            // sets up no state of its own.
            com.meltara.zh.sdk.frame.aop.ZHAspect.aspectOf().aroundInitManager(new UserManagerNoopClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));

        } catch (Throwable thrown) {

            // sneakyThrow_w always throws, so this outer throw is never reached; any Throwable
            // from the advice, checked or not, leaves the constructor as its own type, unwrapped.
            throw UserManagerImpl.<RuntimeException>sneakyThrow_w(thrown);

        }

    }


    /**

     * Original constructor body, run by ZHAspect's init advice.

     */

    static final void initManagerBody(UserManagerImpl self, org.aspectj.lang.JoinPoint point) {

        }

    /**
     * Resolves one user by numeric id, from the cache first and then by an asynchronous service
     * refresh; every path except the null-callback one ends in exactly one callback call.
     */
    private void fetchUserInfo$original(final long uid, final ResultCallback<IUser> callback) {
        // One log builder per call; whichever path runs writes it once, including from inside the
        // asynchronous callbacks below.
        BusinessLog log = new BusinessLog();
        // A null callback leaves the caller with no result at all, so the problem is only logged.
        // Sub type "01" tags self method's log entries; result "1" means success and "0" failure.
        if(callback == null) {
            ZhLog.error(
                    ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_USERID).content("callback为空，userID=" + uid));

            log.eventId(BusinessEvent.USER).subType("01")
                    .target(String.valueOf(uid)).result("0")
                    .err("callback为空，userID=" + uid).write();
            return;
        }
        // Ids of zero or less are rejected before any cache or service call. 205003 is the
        // invalid-argument code used throughout self class.
        if(uid <= 0) {

            ZhLog.error(
                    ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_USERID).content("uid无效"));

            log.eventId(BusinessEvent.USER).subType("01")
                    .target(String.valueOf(uid)).result("0")
                    .err("uid无效").write();
            callback.onFailed(205003, "uid无效");
            return;
        }

        // A cached user counts as a hit only if its openId is non-empty; an entry without one
        // falls through to the service refresh.
        IUser user = com.meltara.zh.sdk.im.logic.white.cache.UserCache.getInstance().getUser(uid);

        if (user != null && (!TextUtils.isEmpty(user.getOpenId()))) {
            log.eventId(BusinessEvent.USER).subType("01")
                    .target(String.valueOf(uid)).result("1").write();
            callback.onSuccess(user);
            return;
        }

        // The id goes to the service as a decimal string, so 42 is sent as "42". Any service
        // failure reaches the caller as 205001 with a fixed message; the service's own code and
        // message are dropped.
        ImAppClient.findService(UserService.class).refreshZHUserInfo(String.valueOf(uid), new ResultCallback<ZHUser>() {
            @Override
            public void onSuccess(ZHUser user) {
                log.eventId(BusinessEvent.USER).subType("01")
                        .target(String.valueOf(uid)).result("1")
                        .write();
                callback.onSuccess(user);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                log.eventId(BusinessEvent.USER).subType("01")
                        .target(String.valueOf(uid)).result("0")
                        .err("获取用户信息失败").write();
                callback.onFailed(205001, "获取用户信息失败");
            }
        });
    }

    /**
     * Resolves one user by openId: a synchronous local query first, then an asynchronous refresh
     * when that query does not succeed.
     */
    private void fetchOpenUserInfo$original(final String openId, final ResultCallback<IUser> callback) {
        BusinessLog log = new BusinessLog();
        if(callback == null) {
            ZhLog.error(
                    ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_OPENID).content("callback为空，openId=" + openId));

            log.eventId(BusinessEvent.USER).subType("02")
                    .target(openId).result("0")
                    .err("callback为空，openId=" + openId).write();
            return;
        }

        // Only an openId of exactly 32 characters passes; a 31- or 33-character value fails with
        // 205003 before any service call.
        if(TextUtils.isEmpty(openId) || openId.length() != 32) {
            ZhLog.error(
                    ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFO_BY_OPENID).content("openId无效"));

            log.eventId(BusinessEvent.USER).subType("02")
                    .target(openId).result("0")
                    .err("openId无效").write();

            callback.onFailed(205003, "openId无效");

            return;
        }

        // queryZHUserByOpenId answers at once, and its isSuc decides between calling back now and
        // falling back to the refresh below.
        ZHResult<ZHUser> userResult = ImAppClient.findService(UserService.class).queryZHUserByOpenId(openId);
        if(userResult.isSuc()) {
            log.eventId(BusinessEvent.USER).subType("02")
                    .target(openId).result("1").write();
            callback.onSuccess(userResult.result());
        } else {
            // Here the openId itself is the refresh key, where fetchUserInfo passes the decimal
            // id; failures again collapse to 205001.
            ImAppClient.findService(UserService.class).refreshZHUserInfo(openId, new ResultCallback<ZHUser>() {
                @Override
                public void onSuccess(ZHUser user) {
                    log.eventId(BusinessEvent.USER).subType("02")
                            .target(openId).result("1")
                            .write();
                    callback.onSuccess(user);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    log.eventId(BusinessEvent.USER).subType("02")
                            .target(openId).result("0")
                            .err("获取用户信息失败").write();
                    callback.onFailed(205001, "获取用户信息失败");
                }
            });

        }

    }

    /**
     * Forces a fresh fetch of one user through the batch refresh API. A null callback is allowed
     * on every path, so the refresh still runs even though nobody is told its result.
     */
    private void refreshUserInfo$original(final String uid,final ResultCallback<IUser> callback) {
        final BusinessLog log = new BusinessLog();
        // Null, empty, or the literal "0" are rejected as a missing id with 205003.
        if(TextUtils.isEmpty(uid) || "0".equals(uid)) {
            ZhLog.error(
                    ErrBuilder.create(ErrorCode.USER_SUBTYPE_REFRESH_USER_INFO_BY_USERID).content("uid is null"));

            log.eventId(BusinessEvent.USER).subType("05")
                    .target(uid).result("0")
                    .err("userID为空").write();
            if(callback != null) {
                callback.onFailed(205003, "userID为空");
            }
        }else if(uid.length() != 32 && uid.length() != 9 && uid.length() != 10){
            ZhLog.error(
                    ErrBuilder.create(ErrorCode.USER_SUBTYPE_REFRESH_USER_INFO_BY_USERID).content("uid is not valid:" + uid));

            log.eventId(BusinessEvent.USER).subType("05")
                    .target(uid).result("0")
                    .err("userID不合法").write();
            if(callback != null) {
                callback.onFailed(205003, "userID不合法");
            }
        }else {
            // The single id is wrapped in a new one-element list to fit refreshZHUserInfos.
            List<String> uids = new ArrayList<>();
            uids.add(uid);
            ImAppClient.findService(UserService.class).refreshZHUserInfos(uids, new ResultCallback<UserInfoReqResult>() {
                @Override
                public void onSuccess(UserInfoReqResult result) {
                    handleResult(result);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // Service failures become 205002 but keep the service's own message.
                    log.eventId(BusinessEvent.USER).subType("05")
                            .target(uid).result("0")
                            .err(errorMsg).write();
                    if(callback != null) {
                        callback.onFailed(205002, errorMsg);
                    }
                }

                // A plain method of the anonymous callback, reached only from onSuccess above.
                public void handleResult(UserInfoReqResult result) {
                    // A successful reply with no users still fails for the caller with 205002;
                    // otherwise only the first returned user is passed on and any further entries
                    // are ignored.
                    if(result.getUsers() == null || result.getUsers().size() == 0) {
                        if(callback != null) {
                            callback.onFailed(205002, "获取联系人信息失败");
                        }
                        log.eventId(BusinessEvent.USER).subType("05")
                                .target(uid).result("0")
                                .err("获取联系人信息失败").write();
                    } else {
                        log.eventId(BusinessEvent.USER).subType("05")
                                .target(uid).result("1")
                                .write();
                        if(callback != null) {
                            callback.onSuccess(result.getUsers().get(0));
                        }
                    }
                }
            });
        }
    }

    /**
     * Refreshes up to 100 users by id strings and reports both the users found and the failed ids;
     * unlike the other work methods it writes no BusinessLog entries.
     */
    private void refreshUserInfos$original(final List<String> openIdList, final ResultCallback<UserInfoResult<String>> callback) {
        // The list must hold 1 to 100 entries: null, empty, or 101 ids fail with 205003. The ids
        // themselves are not checked.
        if(openIdList == null || openIdList.isEmpty()
                || openIdList.size() > 100) {
            ZhLog.error(
                    ErrBuilder.create(ErrorCode.USER_SUBTYPE_FETCH_USER_INFOES_BY_USERIDS).content("idList不可为空且不能超过100个"));

            if(callback != null) {
                callback.onFailed(205003, "idList不可为空且不能超过100个");
            }
            return;
        }

        // A null callback passes validation, so the request is still sent and its outcome is
        // dropped in onFailed and handleResult.
        ImAppClient.findService(UserService.class).refreshZHUserInfos(openIdList, new ResultCallback<UserInfoReqResult>() {
            @Override
            public void onSuccess(UserInfoReqResult result) {
                handleResult(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if(callback != null) {
                    // Service code 205021 is translated to 205008 with a fixed message; every
                    // other code becomes 205007 carrying the service's message.
                    if(errorCode == 205021) {
                        callback.onFailed(205008, "获取用户信无结果");
                    } else {
                        callback.onFailed(205007,
                                errorMsg);
                    }
                }
            }

            public void handleResult(final UserInfoReqResult result) {
                if(callback != null) {
                    // The failed ids are passed through as the service returned them, possibly
                    // null.
                    List<String> failedIDs = result.failedIds();//失败ID
                    List<IUser> userList = null;
                    List<ZHUser> users = result.getUsers();
                    // userList stays null when no users came back, so callers receive null rather
                    // than an empty list; otherwise the users are copied into a new list typed as
                    // IUser.
                    if (users != null && users.size() > 0) {
                        userList = new ArrayList<>();
                        userList.addAll(result.getUsers());
                    }

                    StringUserInfoResult userInfo = new StringUserInfoResult(failedIDs, userList);
                    callback.onSuccess(userInfo);
                }
            }
        });
    }

    /**
     * Resolves up to 100 numeric ids in three stages, each working only on ids still unresolved:
     * UserCache, a synchronous UserService map lookup, then an asynchronous refresh. Resolved ids
     * are removed from userIds itself, so the caller's list is changed in place and must support
     * removal.
     */
    private void fetchUserInfos$original(final List<Long> userIds, final ResultCallback<UserInfoResult<Long>> callback) {
        final BusinessLog log = new BusinessLog();
        // Without a callback only a failure log is written: the first id is empty for a null or
        // empty list, and the size is empty only for null.
        if(callback == null) {
            String firstId = "";
            if(userIds != null && !userIds.isEmpty()) {
                firstId = String.valueOf(userIds.get(0));
            }
            log.eventId(BusinessEvent.USER).subType("03")
                    .params(firstId, userIds == null ? "" : String.valueOf(userIds.size()))
                    .result("0")
                    .err("callback不可为null").write();
            return;
        }

        // Same 1 to 100 bound as refreshUserInfos, but reported as 205011.
        if(userIds == null || userIds.isEmpty() || userIds.size() > 100) {
            String firstId = "";
            if(userIds != null && !userIds.isEmpty()) {
                firstId = String.valueOf(userIds.get(0));
            }
            log.eventId(BusinessEvent.USER).subType("03")
                    .params(firstId, userIds == null ? "" : String.valueOf(userIds.size()))
                    .result("0")
                    .err("userIds不可为空且不能超过100个").write();
            callback.onFailed(205011, "userIds不可为空且不能超过100个");
            return;
        }

        // Gathers users from all three stages; it is final because the refresh callbacks append to
        // it later.
        final List<IUser> userList = new ArrayList<>();
        IUser tempUser;
        // An explicit Iterator allows resolved ids to be removed while walking; the (long) cast
        // unboxes each element.
        Iterator iterator = userIds.iterator();
        while (iterator.hasNext()) {
            long userId = (long) iterator.next();
            // As in the map stage below, an entry without an openId stays in userIds for the next
            // stage.
            tempUser = UserCache.getInstance().getCachedUser(userId);
            if(tempUser != null && !TextUtils.isEmpty(tempUser.getOpenId())) {
                userList.add(tempUser);
                iterator.remove();
            }
        }
        // Every id came from the cache, so the call succeeds now with a null failed list and the
        // service is never called.
        if(userIds.isEmpty()) {
            LongUserInfoResult userInfo = new LongUserInfoResult(null, userList);

            String firstKey="";
            List<IUser> userInfos = userInfo.getUsers();
            if(userInfos != null && !userInfos.isEmpty()) {
                String uidStr = String.valueOf(userInfos.get(0).getId());
                firstKey = uidStr;
            }

            log.eventId(BusinessEvent.USER).subType("03")
                    .params(firstKey, userInfos == null ? "" : String.valueOf(userIds.size()))
                    .result("1")
                    .write();

            callback.onSuccess(userInfo);
            return;
        }

        // Only ids the cache missed are looked up; if the lookup does not succeed, all of them go
        // on to the refresh.
        ZHResult<Map<Long, ZHUser>> usersResult = ImAppClient.findService(UserService.class).getUserMapByIds(userIds);

        if(usersResult.isSuc()) {
            ZHUser tempZHUser;
            Map<Long, ZHUser> userMap = usersResult.result();
            iterator = userIds.iterator();
            while (iterator.hasNext()) {
                long userId = (long) iterator.next();
                tempZHUser = userMap.get(userId);
                // Same openId rule as the cache stage: a mapped user without an openId stays
                // unresolved.
                if(tempZHUser != null && !TextUtils.isEmpty(tempZHUser.getOpenId())) {
                    userList.add(tempZHUser);
                    iterator.remove();
                }
            }
        }

        // The cache and map together resolved every id, so the refresh is skipped just as in the
        // cache-only case.
        if(userIds.isEmpty()) {
            LongUserInfoResult userInfo = new LongUserInfoResult(null, userList);

            String firstKey="";
            List<IUser> userInfos = userInfo.getUsers();
            if(userInfos != null && !userInfos.isEmpty()) {
                String uidStr = String.valueOf(userInfos.get(0).getId());
                firstKey = uidStr;
            }

            log.eventId(BusinessEvent.USER).subType("03")
                    .params(firstKey, userInfos == null ? "" : String.valueOf(userIds.size()))
                    .result("1")
                    .write();

            callback.onSuccess(userInfo);
            return;
        }

        // The refresh API takes strings, so remaining ids are sent in decimal form: [3, 7] becomes
        // ["3", "7"].
        List<String> openIds = new ArrayList<>();
        for (Long userId : userIds) {
            openIds.add(String.valueOf(userId));
        }

        // Worked case: for ids [1, 2, 3] where 1 is cached and 2 is in the map, only "3" is
        // refreshed, and userList already holds users 1 and 2 when this callback runs.
        ImAppClient.findService(UserService.class).refreshZHUserInfos(openIds, new ResultCallback<UserInfoReqResult>() {
            @Override
            public void onSuccess(UserInfoReqResult result) {
                handleResult(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // userIds cannot be empty here because the empty case returned above, so get(0) is
                // the first still-unresolved id.
                long failID = userIds.get(0);
                // With users from earlier stages, the refresh failure is turned into a success
                // whose failed ids are all still-unresolved ids, handed over as the same userIds
                // list; only when nothing was found does the call fail with 205009.
                if(userList.size() > 0) {
                    log.eventId(BusinessEvent.USER).subType("03")
                            .params(String.valueOf(failID), String.valueOf(userIds.size()))
                            .result("1").write();

                    LongUserInfoResult userInfo = new LongUserInfoResult(userIds, userList);
                    callback.onSuccess(userInfo);
                } else {
                    log.eventId(BusinessEvent.USER).subType("03")
                            .params(String.valueOf(failID), String.valueOf(userIds.size()))
                            .result("0")
                            .err("获取联系人信息失败").write();
                    callback.onFailed(205009, "获取联系人信息失败");
                }
            }

            public void handleResult(UserInfoReqResult result) {
                List<String> failedIds = result.failedIds();
                List<Long> failedIdList = null;
                //转换为long类型
                if(failedIds != null && failedIds.size() > 0) {
                    // Each failed id string is parsed with Long.valueOf, so "3" becomes 3;
                    // failedIdList stays null when nothing failed.
                    failedIdList = new ArrayList<>();
                    for (String failedID : failedIds) {
                        failedIdList.add(Long.valueOf(failedID));
                    }
                }
                // Refreshed users are appended after the cache and map hits, so the list order is
                // cache hits, then map hits, then refresh results.
                if(result.getUsers() != null) {
                    userList.addAll(result.getUsers());
                }
                log.eventId(BusinessEvent.USER).subType("03")
                        .params(String.valueOf(userIds.get(0)), String.valueOf(userIds.size()))
                        .result("1")
                        .write();

                // Reported as success even when some ids failed; callers have to check failedIds.
                LongUserInfoResult userInfo = new LongUserInfoResult(failedIdList, userList);
                callback.onSuccess(userInfo);
            }
        });
    }

    /**
     * Resolves up to 100 openIds like fetchUserInfos but without a cache stage; resolved entries
     * are likewise removed from the caller's openIds list.
     */
    private void fetchOpenUserInfos$original(final List<String> openIds, final ResultCallback<UserInfoResult<String>> callback) {
        final BusinessLog log = new BusinessLog();
        if(callback == null) {
            String firstId = "";
            if(openIds != null && !openIds.isEmpty()) {
                firstId = openIds.get(0);
            }
            log.eventId(BusinessEvent.USER).subType("04")
                    .params(firstId, openIds == null ? "" : String.valueOf(openIds.size()))
                    .result("0")
                    .err("callback不可为空").write();
            return;
        }

        // Bounds match fetchUserInfos: 1 to 100 entries, else 205011.
        if(openIds == null || openIds.isEmpty() || openIds.size() > 100) {
            String firstId = "";
            if(openIds != null && !openIds.isEmpty()) {
                firstId = openIds.get(0);
            }
            log.eventId(BusinessEvent.USER).subType("04")
                    .params(firstId, openIds == null ? "" : String.valueOf(openIds.size()))
                    .result("0")
                    .err("openIds不可为空且不能超过100个").write();
            callback.onFailed(205011, "openIds不可为空且不能超过100个");
            return;
        }

        final List<IUser> userList = new ArrayList<>();

        // Local lookup keyed by openId; if it does not succeed, every openId goes on to the
        // refresh.
        ZHResult<Map<String, ZHUser>> usersResult = ImAppClient.findService(UserService.class).getUserMapByOpenIds(openIds);

        if (usersResult.isSuc()) {
            ZHUser tempZHUser;
            Map<String, ZHUser> userMap = usersResult.result();
            Iterator iterator = openIds.iterator();
            while (iterator.hasNext()) {
                String openId = (String) iterator.next();
                tempZHUser = userMap.get(openId);
                if (tempZHUser != null && !TextUtils.isEmpty(tempZHUser.getOpenId())) {
                    userList.add(tempZHUser);
                    iterator.remove();
                }
            }
        }

        // Everything was resolved locally, so the call succeeds with a null failed list and logs
        // empty params.
        if (openIds.isEmpty()) {
            StringUserInfoResult userInfo = new StringUserInfoResult(null, userList);

            log.eventId(BusinessEvent.USER).subType("04")
                    .params("", "0")
                    .result("1")
                    .write();

            callback.onSuccess(userInfo);
            return;
        }

        // The remaining openIds are sent unchanged, with no conversion.
        ImAppClient.findService(UserService.class).refreshZHUserInfos(openIds, new ResultCallback<UserInfoReqResult>() {
            @Override
            public void onSuccess(UserInfoReqResult result) {
                handleResult(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // openIds cannot be empty here because the empty case returned above.
                String failId = openIds.get(0);
                // As in fetchUserInfos, partial results turn a refresh failure into success
                // listing every remaining openId as failed; with nothing found the call fails with
                // 205010.
                if (userList.size() > 0) {
                    log.eventId(BusinessEvent.USER).subType("04")
                            .params(failId, String.valueOf(openIds.size()))
                            .result("1").write();

                    StringUserInfoResult userInfo = new StringUserInfoResult(openIds, userList);
                    callback.onSuccess(userInfo);
                } else {
                    log.eventId(BusinessEvent.USER).subType("04")
                            .params(failId, String.valueOf(openIds.size()))
                            .result("0")
                            .err("获取联系人信息失败").write();
                    callback.onFailed(205010, "获取联系人信息失败");
                }
            }

            public void handleResult(UserInfoReqResult result) {
                // Failed ids are already strings and pass through unconverted, possibly null.
                List<String> failedIds = result.failedIds();
                if (result.getUsers() != null) {
                    userList.addAll(result.getUsers());
                }
                log.eventId(BusinessEvent.USER).subType("04")
                        .params(openIds.get(0), String.valueOf(openIds.size()))
                        .result("1")
                        .write();

                StringUserInfoResult userInfo = new StringUserInfoResult(failedIds, userList);
                callback.onSuccess(userInfo);
            }
        });
    }

    private static final String USER_UPDATE_OBV = "UserUpdateObv";

    @Override
    public Observation<IUser> observeUserInfoUpdate(long uid) {
        IWatching watching;
        if (uid <= 0) {
            watching = GodsEye.global().watch(GodsEye.focusOn(ZHUser.class));
        } else {
            ZHUser user = new ZHUser(uid);
            watching = GodsEye.global().watch(GodsEye.focusOn(user));
        }
        // The IWatching returned by assignTo(null) becomes the base of the observation handed
        // back.
        UserInfoObservation infoObservation = new UserInfoObservation(watching.assignTo(null));

        return infoObservation;
    }

    /**
     * Registered under USER_UPDATE_OBV and built around the IWatching prepared in
     * observeUserInfoUpdate.
     */
    @Observer(USER_UPDATE_OBV)
    static class UserInfoObservation extends BaseObservation<IUser> {
        UserInfoObservation(IWatching watching) {
            super(watching);
        }

        /**
         * The "*" action token lets updates of any action reach this method, which passes the
         * ZHUser to notify unchanged.
         */
        @ActionToken(action = "*")
        void onUserUpdate(ZHUser user) {
            notify(user);
        }
    }


    /**
     * Holds the lists it is given by reference, without copying; either may be null, as when
     * refreshUserInfos gets no users back.
     */
    class StringUserInfoResult implements UserInfoResult<String> {
        private List<String> failedIdList;
        private List<IUser> userList;

        StringUserInfoResult(List<String> failedIdList, List<IUser> userList) {
            this.failedIdList = failedIdList;
            this.userList = userList;
        }

        @Override
        public List<IUser> getUsers() {
            return userList;
        }

        @Override
        public List<String> failedIds() {
            return failedIdList;
        }
    }

    /**
     * Long-keyed twin of StringUserInfoResult; fetchUserInfos builds it with a null failed list
     * when every id was resolved.
     */
    class LongUserInfoResult implements UserInfoResult<Long> {
        private List<Long> failedIdList;
        private List<IUser> userList;

        LongUserInfoResult(List<Long> failedIdList, List<IUser> userList) {
            this.failedIdList = failedIdList;
            this.userList = userList;
        }

        @Override
        public List<IUser> getUsers() {
            return userList;
        }

        @Override
        public List<Long> failedIds() {
            return failedIdList;
        }
    }

    // Join point descriptors of the woven methods below.
    private static JoinPoint.StaticPart fetchUserInfoPart_0;
    /**
     * Cached annotations start null; the first call of the matching method reads them by
     * reflection and later calls reuse them.
     */
    private static Annotation fetchUserInfoLoginAuthAnn_0;
    private static Annotation fetchUserInfoReqMergeAnn_0;
    private static JoinPoint.StaticPart fetchOpenUserInfoPart_1;
    private static Annotation fetchOpenUserInfoLoginAuthAnn_1;
    private static Annotation fetchOpenUserInfoReqMergeAnn_1;
    private static JoinPoint.StaticPart refreshUserInfoPart_2;
    private static Annotation refreshUserInfoLoginAuthAnn_2;
    private static JoinPoint.StaticPart refreshUserInfosPart_3;
    private static Annotation refreshUserInfosLoginAuthAnn_3;
    private static JoinPoint.StaticPart fetchUserInfosPart_4;
    private static Annotation fetchUserInfosLoginAuthAnn_4;
    private static JoinPoint.StaticPart fetchOpenUserInfosPart_5;
    private static Annotation fetchOpenUserInfosLoginAuthAnn_5;

    static {
        // Builds one method-execution StaticPart per public method from its name, parameter types
        // and names; each feeds Factory.makeJP in that method.
        Factory factory = new Factory("UserManagerImpl.java", UserManagerImpl.class);
        fetchUserInfoPart_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchUserInfo", "com.meltara.zh.sdk.im.logic.white.UserManagerImpl", "long:ResultCallback", "uid:callback", "", "void"), 100);
        fetchOpenUserInfoPart_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchOpenUserInfo", "com.meltara.zh.sdk.im.logic.white.UserManagerImpl", "String:ResultCallback", "openId:callback", "", "void"), 101);
        refreshUserInfoPart_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshUserInfo", "com.meltara.zh.sdk.im.logic.white.UserManagerImpl", "String:ResultCallback", "uid:callback", "", "void"), 102);
        refreshUserInfosPart_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshUserInfos", "com.meltara.zh.sdk.im.logic.white.UserManagerImpl", "List:ResultCallback", "openIdList:callback", "", "void"), 103);
        fetchUserInfosPart_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchUserInfos", "com.meltara.zh.sdk.im.logic.white.UserManagerImpl", "List:ResultCallback", "userIds:callback", "", "void"), 104);
        fetchOpenUserInfosPart_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchOpenUserInfos", "com.meltara.zh.sdk.im.logic.white.UserManagerImpl", "List:ResultCallback", "openIds:callback", "", "void"), 105);
    }

    @ReqMerge(isAsync = true)
    @LoginAuth(needUser = true)
    @Override
    public void fetchUserInfo(long uid, ResultCallback<IUser> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchUserInfoPart_0, this, this, new Object[]{Conversions.longObject(uid), callback});
            Object[] state = {this, Conversions.longObject(uid), callback, point};
            ProceedingJoinPoint pjp = new UserIdCallbackClosure2(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchUserInfoLoginAuthAnn_0;
            // Only the first call pays for getDeclaredMethod; the static field holds the
            // annotation for later calls.
            if (annotation == null) {
                annotation = UserManagerImpl.class.getDeclaredMethod("fetchUserInfo", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchUserInfoLoginAuthAnn_0 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw UserManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Passes the same arguments to ReqMergeAspect with the ReqMerge annotation (isAsync = true);
     * the incoming point is carried along in the state array, not rebuilt.
     */
    static final void mergeFetchUserInfo(UserManagerImpl self, long uid, ResultCallback<IUser> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new UserIdCallbackClosure(new Object[]{self, Conversions.longObject(uid), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchUserInfoReqMergeAnn_0;
            if (annotation == null) {
                annotation = UserManagerImpl.class.getDeclaredMethod("fetchUserInfo", long.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                fetchUserInfoReqMergeAnn_0 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw UserManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Last step of the chain: calls fetchUserInfo$original on self; the point argument is not
     * used.
     */
    static final void fetchUserInfoBody(UserManagerImpl self, long uid, ResultCallback<IUser> callback, JoinPoint point) {
        self.fetchUserInfo$original(uid, callback);
    }

    @ReqMerge(isAsync = true)
    @LoginAuth(needUser = true)
    @Override
    public void fetchOpenUserInfo(String openId, ResultCallback<IUser> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchOpenUserInfoPart_1, this, this, new Object[]{openId, callback});
            Object[] state = {this, openId, callback, point};
            ProceedingJoinPoint pjp = new UserStringCallbackClosure2(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchOpenUserInfoLoginAuthAnn_1;
            if (annotation == null) {
                annotation = UserManagerImpl.class.getDeclaredMethod("fetchOpenUserInfo", String.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchOpenUserInfoLoginAuthAnn_1 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw UserManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * ReqMerge step for fetchOpenUserInfo, built just like mergeFetchUserInfo.
     */
    static final void mergeFetchOpenUserInfo(UserManagerImpl self, String openId, ResultCallback<IUser> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new UserStringCallbackClosure1(new Object[]{self, openId, callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchOpenUserInfoReqMergeAnn_1;
            if (annotation == null) {
                annotation = UserManagerImpl.class.getDeclaredMethod("fetchOpenUserInfo", String.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                fetchOpenUserInfoReqMergeAnn_1 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw UserManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void fetchOpenUserInfoBody(UserManagerImpl self, String openId, ResultCallback<IUser> callback, JoinPoint point) {
        self.fetchOpenUserInfo$original(openId, callback);
    }

    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void refreshUserInfo(String uid, ResultCallback<IUser> callback) {
        try {
            JoinPoint point = Factory.makeJP(refreshUserInfoPart_2, this, this, new Object[]{uid, callback});
            Object[] state = {this, uid, callback, point};
            ProceedingJoinPoint pjp = new UserStringCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshUserInfoLoginAuthAnn_2;
            if (annotation == null) {
                annotation = UserManagerImpl.class.getDeclaredMethod("refreshUserInfo", String.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                refreshUserInfoLoginAuthAnn_2 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw UserManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void refreshUserInfoBody(UserManagerImpl self, String uid, ResultCallback<IUser> callback, JoinPoint point) {
        self.refreshUserInfo$original(uid, callback);
    }

    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void refreshUserInfos(List<String> openIdList, ResultCallback<UserInfoResult<String>> callback) {
        try {
            JoinPoint point = Factory.makeJP(refreshUserInfosPart_3, this, this, new Object[]{openIdList, callback});
            Object[] state = {this, openIdList, callback, point};
            ProceedingJoinPoint pjp = new UserListCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshUserInfosLoginAuthAnn_3;
            if (annotation == null) {
                annotation = UserManagerImpl.class.getDeclaredMethod("refreshUserInfos", List.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                refreshUserInfosLoginAuthAnn_3 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw UserManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void refreshUserInfosBody(UserManagerImpl self, List<String> openIdList, ResultCallback<UserInfoResult<String>> callback, JoinPoint point) {
        self.refreshUserInfos$original(openIdList, callback);
    }

    @LoginAuth(needUser = true)
    @Override
    public void fetchUserInfos(List<Long> userIds, ResultCallback<UserInfoResult<Long>> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchUserInfosPart_4, this, this, new Object[]{userIds, callback});
            Object[] state = {this, userIds, callback, point};
            ProceedingJoinPoint pjp = new UserListCallbackClosure2(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchUserInfosLoginAuthAnn_4;
            if (annotation == null) {
                annotation = UserManagerImpl.class.getDeclaredMethod("fetchUserInfos", List.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchUserInfosLoginAuthAnn_4 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw UserManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void fetchUserInfosBody(UserManagerImpl self, List<Long> userIds, ResultCallback<UserInfoResult<Long>> callback, JoinPoint point) {
        self.fetchUserInfos$original(userIds, callback);
    }

    @LoginAuth(needUser = true)
    @Override
    public void fetchOpenUserInfos(List<String> openIds, ResultCallback<UserInfoResult<String>> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchOpenUserInfosPart_5, this, this, new Object[]{openIds, callback});
            Object[] state = {this, openIds, callback, point};
            ProceedingJoinPoint pjp = new UserListCallbackClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchOpenUserInfosLoginAuthAnn_5;
            if (annotation == null) {
                annotation = UserManagerImpl.class.getDeclaredMethod("fetchOpenUserInfos", List.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchOpenUserInfosLoginAuthAnn_5 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw UserManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void fetchOpenUserInfosBody(UserManagerImpl self, List<String> openIds, ResultCallback<UserInfoResult<String>> callback, JoinPoint point) {
        self.fetchOpenUserInfos$original(openIds, callback);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast does nothing at
        // runtime, so the throwable leaves as its own type without being wrapped; callers put
        // throw in front only so that their code ends in a throw statement.
        throw (T) thrown;
    }
}
