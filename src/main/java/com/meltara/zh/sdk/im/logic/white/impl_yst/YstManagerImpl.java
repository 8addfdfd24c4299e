/*
 * Exposes the YST operations behind login checks. Each public method packs this object, its
 * arguments and an AspectJ join point into a state array, wraps them in a closure, and hands that
 * closure to LoginAuthAspect.aroundInvoke together with the method's LoginAuth annotation. A
 * matching static ...Body method takes those same values and forwards them to the $original method
 * that holds the logic. Every method returning Result carries needUser = true, and every callback
 * method carries statusEq = CONNECT_SUCCESS. The static initializers fill the join-point
 * descriptors once at class load, while each annotation is read by reflection on first use and
 * cached in a static field.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.api.ext_yst.IQRGroup;
import com.meltara.zh.sdk.im.api.ext_yst.SessionTheme;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.service.api.ExternalMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionThemeService;
import com.meltara.zh.sdk.im.logic.black.service.api.StoreService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import java.util.HashMap;
import java.util.List;

/**
 * Entry point for the YST calls. Each method checks its arguments, looks up a service through
 * ImAppClient.findService and forwards the call. Asynchronous calls wrap the caller's callback so
 * that service error codes are replaced by this API's own codes.
 */
@ZHManager
public class YstManagerImpl implements YSTManager {

    /**
     * Static descriptor of the constructor's execution. The static block below fills it before any
     * instance can be built, and every constructor call reads it.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ctorPart_w;

    static {
        // The Factory records the source file name and the class, so the join points it builds
        // describe YstManagerImpl.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("YstManagerImpl.java", YstManagerImpl.class);
        ctorPart_w = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "", "", ""), 60);
    }

    public YstManagerImpl() {
        try {
            // Builds a fresh join point for this construction, with this as both the executing and
            // the target object.
            org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ctorPart_w, this, this);
            // Construction is handed to ZHAspect.aroundInitManager; the closure's state array
            // holds this object and the join point, the same pair that initYstManager takes.
            com.meltara.zh.sdk.frame.aop.ZHAspect.aspectOf().aroundInitManager(new PointOnlyClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Whatever the init advice throws, checked or not, leaves the constructor unchanged;
            // the throw keyword only satisfies Java, since sneakyThrow_w never returns normally.
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Original constructor body, run by ZHAspect's init advice.
     */
    static final void initYstManager(YstManagerImpl self, org.aspectj.lang.JoinPoint point) {
    }

    /**
     * 设置 会话主题
     * @param sessionTheme 主题信息
     * @return 结果
     */
    private Result<Void> setSessionTheme$original(SessionTheme sessionTheme) {
        // There is no argument check or error remapping here: a null theme goes straight to the
        // service, and its Result, success or failure, is returned as is.
        SessionThemeService service = ImAppClient.findService(SessionThemeService.class);
        return service.setSessionTheme(sessionTheme);
    }

    /**
     * Starts an asynchronous user search and reports every outcome through callback. With a null
     * callback the request is still sent when content is present, but UserSearchCallback drops the
     * reply.
     */
    private void searchYSTUser$original(String searchContent, int searchCount, ResultCallback<List<IUser>> callback) {
        // Negative counts are clamped before anything else, so -5 is sent as 0; zero and positive
        // counts pass unchanged.
        if (searchCount < 0) {
            searchCount = 0;
        }
        // TextUtils.isEmpty is true for both null and "", so either is rejected with 205015 before
        // any service lookup.
        if (TextUtils.isEmpty(searchContent)) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_KEY_WORD_SEARCH).content("searchContent 为空"));
            if (null != callback) {
                callback.onFailed(205015, "searchContent 为空");
            }
            return;
        }
        UserService service = ImAppClient.findService(UserService.class);
        // UserSearchCallback turns the service's reply into a List<IUser> and replaces any failure
        // code with 205014.
        service.searchYSTUser(searchContent, searchCount, new UserSearchCallback(this, callback));
    }

    /**
     * Asks the user service to refresh one user's info; the outcome arrives on callback either as
     * an IUser or as code 205002.
     */
    private void refreshYSTUserInfo$original(long uid, ResultCallback<IUser> callback) {
        // Ids of zero or below are rejected locally with 205003; a null callback gets only the log
        // entry.
        if (uid <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_REFRESH_USER_INFO_BY_USERID).content("uid <= 0"));
            if (null != callback) {
                callback.onFailed(205003, "userID为空");
            }
            return;
        }
        UserService service = ImAppClient.findService(UserService.class);
        // UserRefreshCallback passes the service's ZHUser on as the IUser result.
        service.refreshODCZHUserInfo(uid, new UserRefreshCallback(this, callback));
    }

    /**
     * Requests to join a group. Only groupId is validated here; sourceUserId and both names go to
     * the service unchecked.
     */
    private void joinGroup$original(long groupId, long sourceUserId, String sourceUserName, String selfName, ResultCallback<Void> callback) {
        // Zero or negative group ids fail at once with 203028 and never reach GroupService.
        if (groupId <= 0L) {
            if (null != callback) {
                callback.onFailed(203028, "扫码加群参数不合法");
            }
        } else {
            GroupService service = ImAppClient.findService(GroupService.class);
            // GroupService.joinGroup takes selfName second, ahead of the source user's id and
            // name, so its argument order differs from this method's own. JoinGroupCallback then
            // reduces any failure to 203029.
            service.joinGroup(groupId, selfName, sourceUserId, sourceUserName, new JoinGroupCallback(this, callback));
        }
    }

    /**
     * Resolves a group QR code id into an IQRGroup through GroupService and reports the outcome to
     * callback.
     */
    private void parseGroupQRInfo$original(String codeId, ResultCallback<IQRGroup> callback) {
        // The callback is checked first because every later outcome, including the empty-id error,
        // is delivered through it; with a null callback the call is only logged.
        if (callback == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_QR_CODE_PARSE).content("callback为空，二维码ID是" + codeId));
            return;
        }
        // An empty or null codeId fails with 203001, the same code fetchGroupQR uses for a bad
        // group id.
        if (TextUtils.isEmpty(codeId)) {
            callback.onFailed(203001, "code id不应该为空");
            return;
        }
        GroupService service = ImAppClient.findService(GroupService.class);
        // QrParseCallback relies on the callback being non-null, which the check above guarantees.
        service.parseGroupQRInfo(codeId, new QrParseCallback(this, callback));
    }

    /**
     * Fetches the QR code string for a group. The request needs the logged-in user's id, so the
     * method runs three checks in order: the callback, then groupId, then the login user.
     */
    private void fetchGroupQR$original(long groupId, ResultCallback<String> callback) {
        if (callback == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_QR_CODE_FETCH).content("call为空，群组ID为：" + groupId));
            return;
        }

        // Zero or negative ids fail with 203001 before the login user is read.
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_QR_CODE_FETCH).content("群组ID为空"));
            callback.onFailed(203001, "参数获取失败");
            return;
        }
        SystemService systemService = ImAppClient.findService(SystemService.class);
        // The current user is read synchronously, and its id is sent to the service together with
        // groupId.
        ZHResult<ZHUser> loginUserResult = systemService.getLoginZHUser();
        if (loginUserResult.isSuc()) {
            // On success the result is expected to hold a user, since getId is called on it
            // without a null check.
            long userID = loginUserResult.result().getId();
            GroupService service = ImAppClient.findService(GroupService.class);
            service.fetchGroupQR(groupId, userID, new QrFetchCallback(this, callback));
        } else {
            // Without a login user the request is never sent, and the caller gets 206001.
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER).content("获取登录用户信息为空，群组ID为：" + groupId));
            callback.onFailed(206001, "获取用户ID失败");
        }
    }

    /**
     * 获取所有群类型
     *
     * @return 查询结果，失败时返回错误码 203030
     */
    private Result<HashMap<Integer, Long>> getAllGroupTypes$original() {
        // On success the service's result is returned unchanged; on failure its code and message
        // are replaced, so callers never see the service's own error.
        GroupService service = ImAppClient.findService(GroupService.class);
        Result<HashMap<Integer, Long>> result = service.getAllGroupTypes();
        if (!result.isSuc()) {
            result = new ZHResult<>(203030, "获取客户经理群数目失败");
        }
        return result;
    }

    private Result<List<IMessage>> getExternalMessages$original() {
        ExternalMsgService session = ImAppClient.findService(ExternalMsgService.class);
        Result<List<ZHMessage>> result;
        // The ExternalMsgService result is read first; its type is List<ZHMessage>, not the
        // List<IMessage> this method returns.
        result = session.getAllMessages();
        if (!result.isSuc()) {
            // A failed read is replaced by code -1 with a fixed message, which hides the service's
            // code.
            result = new ZHResult<>(-1, "查询透传消息失败！");
        }
        // The raw cast lets the ZHMessage list pass as Result<List<IMessage>> without copying;
        // generics are erased, so nothing is checked at runtime.
        return (Result) result;
    }

    private Result<Void> clearExternalMessages$original() {
        ExternalMsgService session = ImAppClient.findService(ExternalMsgService.class);
        Result<Void> result =  session.deleteAllMessages();
        // Failures, whatever the service's code, become -1 with a fixed message; successes are
        // returned as the service built them.
        if (!result.isSuc()) {
            result = new ZHResult<Void>(-1, "清除透传消息失败！");
        }
        return result;
    }

    /**
     * Reads the position stored for url from StoreService; url is passed on unchecked, null or
     * empty included.
     */
    private Result<Integer> getWebPos$original(String url) {
        StoreService session = ImAppClient.findService(StoreService.class);
        Result<Integer> result =  session.getWebPos(url);
        // A failed lookup returns -1 with a fixed message in place of the service's error.
        if (!result.isSuc()) {
            result = new ZHResult<Integer>(-1, "获取网页连接阅读位置失败");
        }
        return result;
    }

    /**
     * Stores pos and time for url through StoreService without checking any of the three values; a
     * failure is reported as -1.
     */
    private Result<Void> putWebPos$original(String url, int pos, long time) {
        StoreService session = ImAppClient.findService(StoreService.class);
        Result<Void> result =  session.putWebPos(url, pos, time);
        if (!result.isSuc()) {
            result = new ZHResult<Void>(-1, "存储网页阅读位置信息失败");
        }
        return result;
    }

    /**
     * Passes deadTime to StoreService.deleteWebPos unchanged and maps a failed result to -1, as
     * the other store methods here do.
     */
    private Result<Void> deleteWebPos$original(long deadTime) {
        StoreService session = ImAppClient.findService(StoreService.class);
        Result<Void> result = session.deleteWebPos(deadTime);
        if (!result.isSuc()) {
            result = new ZHResult<>(-1, "删除网页阅读位置信息失败");
        }
        return result;
    }

    /**
     * 获取会话主题
     * @param targetId 会话目标ID
     * @return 会话主题
     */
    private Result<SessionTheme> getSessionTheme$original(long targetId) {
        // Looks the theme up by target id, with no check on targetId and no remapping; the
        // service's Result is returned as is.
        SessionThemeService service = ImAppClient.findService(SessionThemeService.class);
        return service.getSessionThemeByTargetId(targetId);
    }

    // Join point descriptors of the woven methods below.
    private static JoinPoint.StaticPart setSessionThemePart_0;
    /**
     * Cached LoginAuth annotation of setSessionTheme. It stays null until the first call reads it
     * by reflection and is reused after that.
     */
    private static Annotation setSessionThemeLoginAuthAnn_0;
    /**
     * Each remaining pair follows the same pattern: a descriptor set in the static block below,
     * and an annotation cached on the first call of the named method.
     */
    private static JoinPoint.StaticPart searchYSTUserPart_1;
    private static Annotation searchYSTUserLoginAuthAnn_1;
    private static JoinPoint.StaticPart refreshYSTUserInfoPart_2;
    private static Annotation refreshYSTUserInfoLoginAuthAnn_2;
    private static JoinPoint.StaticPart parseGroupQRInfoPart_3;
    private static Annotation parseGroupQRInfoLoginAuthAnn_3;
    private static JoinPoint.StaticPart fetchGroupQRPart_4;
    private static Annotation fetchGroupQRLoginAuthAnn_4;
    private static JoinPoint.StaticPart getAllGroupTypesPart_5;
    private static Annotation getAllGroupTypesLoginAuthAnn_5;
    private static JoinPoint.StaticPart getExternalMessagesPart_6;
    private static Annotation getExternalMessagesLoginAuthAnn_6;
    private static JoinPoint.StaticPart clearExternalMessagesPart_7;
    private static Annotation clearExternalMessagesLoginAuthAnn_7;
    private static JoinPoint.StaticPart getWebPosPart_8;
    private static Annotation getWebPosLoginAuthAnn_8;
    private static JoinPoint.StaticPart putWebPosPart_9;
    private static Annotation putWebPosLoginAuthAnn_9;
    private static JoinPoint.StaticPart deleteWebPosPart_10;
    private static Annotation deleteWebPosLoginAuthAnn_10;
    private static JoinPoint.StaticPart getSessionThemePart_11;
    private static Annotation getSessionThemeLoginAuthAnn_11;

    static {
        // This block runs at class load, before any method here can be called, so each *Part_
        // field is set before a public method reads it.
        Factory factory = new Factory("YstManagerImpl.java", YstManagerImpl.class);
        // Each makeMethodSig repeats the method's name, parameter types, parameter names and
        // return type as strings; keep them in step with the real signature if it changes.
        setSessionThemePart_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSessionTheme", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "SessionTheme", "sessionTheme", "", "com.meltara.zh.sdk.baselib.api.Result"), 100);
        searchYSTUserPart_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "searchYSTUser", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "String:int:ResultCallback", "searchContent:searchCount:callback", "", "void"), 101);
        refreshYSTUserInfoPart_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshYSTUserInfo", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "long:ResultCallback", "uid:callback", "", "void"), 102);
        parseGroupQRInfoPart_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "parseGroupQRInfo", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "String:ResultCallback", "codeId:callback", "", "void"), 103);
        fetchGroupQRPart_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchGroupQR", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "long:ResultCallback", "groupId:callback", "", "void"), 104);
        getAllGroupTypesPart_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAllGroupTypes", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "", "", "", "com.meltara.zh.sdk.baselib.api.Result"), 105);
        getExternalMessagesPart_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getExternalMessages", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "", "", "", "com.meltara.zh.sdk.baselib.api.Result"), 106);
        clearExternalMessagesPart_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "clearExternalMessages", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "", "", "", "com.meltara.zh.sdk.baselib.api.Result"), 107);
        getWebPosPart_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getWebPos", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "String", "url", "", "com.meltara.zh.sdk.baselib.api.Result"), 108);
        putWebPosPart_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "putWebPos", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "String:int:long", "url:pos:time", "", "com.meltara.zh.sdk.baselib.api.Result"), 109);
        deleteWebPosPart_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "deleteWebPos", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "long", "deadTime", "", "com.meltara.zh.sdk.baselib.api.Result"), 110);
        getSessionThemePart_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSessionTheme", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "long", "targetId", "", "com.meltara.zh.sdk.baselib.api.Result"), 111);
    }

    /**
     * Routes the call through LoginAuthAspect under needUser = true, and returns whatever
     * aroundInvoke returns, cast to Result<Void>.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<Void> setSessionTheme(SessionTheme sessionTheme) {
        try {
            // A new join point is made on each call; it records this object as both this and
            // target, plus the argument array.
            JoinPoint point = Factory.makeJP(setSessionThemePart_0, this, this, new Object[]{sessionTheme});
            // The state order is this, the argument, then the join point, which is the same order
            // in which saveSessionThemeBody takes its parameters.
            Object[] state = {this, sessionTheme, point};
            ProceedingJoinPoint pjp = new SessionThemeClosure(state).linkClosureAndJoinPoint(69648);
            // The first call reads the annotation with getDeclaredMethod and caches it. If the
            // parameter types here stop matching the method, NoSuchMethodException escapes through
            // the catch below.
            Annotation annotation = setSessionThemeLoginAuthAnn_0;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("setSessionTheme", SessionTheme.class).getAnnotation(LoginAuth.class);
                setSessionThemeLoginAuthAnn_0 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            // Every throwable, whether from the lookup, the aspect or the body, is rethrown as it
            // is, unwrapped.
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Forwards the state array's values to setSessionTheme$original and returns its Result.
     */
    static final Result<Void> saveSessionThemeBody(YstManagerImpl self, SessionTheme sessionTheme, JoinPoint point) {
        return self.setSessionTheme$original(sessionTheme);
    }

    /**
     * Hands the search to LoginAuthAspect with statusEq = CONNECT_SUCCESS. Whatever aroundInvoke
     * returns is dropped, so results reach the caller only through callback.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void searchYSTUser(String searchContent, int searchCount, ResultCallback<List<IUser>> callback) {
        try {
            // searchCount is boxed with Conversions.intObject because the argument array and the
            // state array hold Objects.
            JoinPoint point = Factory.makeJP(searchYSTUserPart_1, this, this, new Object[]{searchContent, Conversions.intObject(searchCount), callback});
            Object[] state = {this, searchContent, Conversions.intObject(searchCount), callback, point};
            ProceedingJoinPoint pjp = new StringIntCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = searchYSTUserLoginAuthAnn_1;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("searchYSTUser", String.class, int.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                searchYSTUserLoginAuthAnn_1 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * The parameter order mirrors the state array built in searchYSTUser; the clamping and
     * emptiness checks happen later, in searchYSTUser$original.
     */
    static final void searchUsersBody(YstManagerImpl self, String searchContent, int searchCount, ResultCallback<List<IUser>> callback, JoinPoint point) {
        self.searchYSTUser$original(searchContent, searchCount, callback);
    }

    /**
     * Follows the same pattern as searchYSTUser under statusEq = CONNECT_SUCCESS; uid is boxed
     * with Conversions.longObject for the Object arrays.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void refreshYSTUserInfo(long uid, ResultCallback<IUser> callback) {
        try {
            JoinPoint point = Factory.makeJP(refreshYSTUserInfoPart_2, this, this, new Object[]{Conversions.longObject(uid), callback});
            Object[] state = {this, Conversions.longObject(uid), callback, point};
            ProceedingJoinPoint pjp = new LongCallbackAdviceClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshYSTUserInfoLoginAuthAnn_2;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("refreshYSTUserInfo", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                refreshYSTUserInfoLoginAuthAnn_2 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Passes uid and callback on to refreshYSTUserInfo$original, where uid <= 0 is rejected.
     */
    static final void refreshUserInfoBody(YstManagerImpl self, long uid, ResultCallback<IUser> callback, JoinPoint point) {
        self.refreshYSTUserInfo$original(uid, callback);
    }

    /**
     * QR parsing also requires statusEq = CONNECT_SUCCESS. The string id needs no boxing, so both
     * arrays hold codeId and callback as given.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void parseGroupQRInfo(String codeId, ResultCallback<IQRGroup> callback) {
        try {
            JoinPoint point = Factory.makeJP(parseGroupQRInfoPart_3, this, this, new Object[]{codeId, callback});
            Object[] state = {this, codeId, callback, point};
            ProceedingJoinPoint pjp = new StringCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = parseGroupQRInfoLoginAuthAnn_3;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("parseGroupQRInfo", String.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                parseGroupQRInfoLoginAuthAnn_3 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Calls parseGroupQRInfo$original, which does all the checks, including the null-callback
     * case.
     */
    static final void parseGroupQrBody(YstManagerImpl self, String codeId, ResultCallback<IQRGroup> callback, JoinPoint point) {
        self.parseGroupQRInfo$original(codeId, callback);
    }

    /**
     * Fetching a QR code goes through the same CONNECT_SUCCESS check; inside,
     * fetchGroupQR$original still reads the logged-in user itself.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void fetchGroupQR(long groupId, ResultCallback<String> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchGroupQRPart_4, this, this, new Object[]{Conversions.longObject(groupId), callback});
            Object[] state = {this, Conversions.longObject(groupId), callback, point};
            ProceedingJoinPoint pjp = new LongCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchGroupQRLoginAuthAnn_4;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("fetchGroupQR", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchGroupQRLoginAuthAnn_4 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Hands groupId and callback to fetchGroupQR$original, which checks them in order.
     */
    static final void fetchGroupQrBody(YstManagerImpl self, long groupId, ResultCallback<String> callback, JoinPoint point) {
        self.fetchGroupQR$original(groupId, callback);
    }

    /**
     * A method with no arguments still gets a join point, built with an empty argument array; its
     * state holds only this and the join point.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<HashMap<Integer, Long>> getAllGroupTypes() {
        try {
            JoinPoint point = Factory.makeJP(getAllGroupTypesPart_5, this, this, new Object[]{});
            Object[] state = {this, point};
            ProceedingJoinPoint pjp = new HandlerBReturnClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getAllGroupTypesLoginAuthAnn_5;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("getAllGroupTypes").getAnnotation(LoginAuth.class);
                getAllGroupTypesLoginAuthAnn_5 = annotation;
            }
            return (Result<HashMap<Integer, Long>>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Returns the result of getAllGroupTypes$original, which is already remapped to 203030 on
     * failure.
     */
    static final Result<HashMap<Integer, Long>> queryAllGroupTypesBody(YstManagerImpl self, JoinPoint point) {
        return self.getAllGroupTypes$original();
    }

    /**
     * Like getAllGroupTypes, this uses needUser = true and takes no arguments; the returned Result
     * is the raw-cast ZHMessage list from getExternalMessages$original.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<List<IMessage>> getExternalMessages() {
        try {
            JoinPoint point = Factory.makeJP(getExternalMessagesPart_6, this, this, new Object[]{});
            Object[] state = {this, point};
            ProceedingJoinPoint pjp = new HandlerCReturnClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getExternalMessagesLoginAuthAnn_6;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("getExternalMessages").getAnnotation(LoginAuth.class);
                getExternalMessagesLoginAuthAnn_6 = annotation;
            }
            return (Result<List<IMessage>>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Returns the result of getExternalMessages$original, with failures already turned into -1.
     */
    static final Result<List<IMessage>> queryExternalMessagesBody(YstManagerImpl self, JoinPoint point) {
        return self.getExternalMessages$original();
    }

    /**
     * Sent through LoginAuthAspect with needUser = true; the state holds only this and the join
     * point.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<Void> clearExternalMessages() {
        try {
            JoinPoint point = Factory.makeJP(clearExternalMessagesPart_7, this, this, new Object[]{});
            Object[] state = {this, point};
            ProceedingJoinPoint pjp = new HandlerDReturnClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = clearExternalMessagesLoginAuthAnn_7;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("clearExternalMessages").getAnnotation(LoginAuth.class);
                clearExternalMessagesLoginAuthAnn_7 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Returns the result of clearExternalMessages$original unchanged.
     */
    static final Result<Void> deleteAllExternalMessagesBody(YstManagerImpl self, JoinPoint point) {
        return self.clearExternalMessages$original();
    }

    /**
     * url is the only argument; it sits between this and the join point in the state array,
     * matching queryWebPosBody.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<Integer> getWebPos(String url) {
        try {
            JoinPoint point = Factory.makeJP(getWebPosPart_8, this, this, new Object[]{url});
            Object[] state = {this, url, point};
            ProceedingJoinPoint pjp = new StringReturnClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getWebPosLoginAuthAnn_8;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("getWebPos", String.class).getAnnotation(LoginAuth.class);
                getWebPosLoginAuthAnn_8 = annotation;
            }
            return (Result<Integer>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Forwards url to getWebPos$original and returns its Integer result.
     */
    static final Result<Integer> queryWebPosBody(YstManagerImpl self, String url, JoinPoint point) {
        return self.getWebPos$original(url);
    }

    /**
     * pos and time are boxed separately, the int with intObject and the long with longObject, and
     * keep their order in both arrays.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<Void> putWebPos(String url, int pos, long time) {
        try {
            JoinPoint point = Factory.makeJP(putWebPosPart_9, this, this, new Object[]{url, Conversions.intObject(pos), Conversions.longObject(time)});
            Object[] state = {this, url, Conversions.intObject(pos), Conversions.longObject(time), point};
            ProceedingJoinPoint pjp = new StringIntLongReturnClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = putWebPosLoginAuthAnn_9;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("putWebPos", String.class, int.class, long.class).getAnnotation(LoginAuth.class);
                putWebPosLoginAuthAnn_9 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Forwards url, pos and time, in that order, to putWebPos$original.
     */
    static final Result<Void> storeWebPosBody(YstManagerImpl self, String url, int pos, long time, JoinPoint point) {
        return self.putWebPos$original(url, pos, time);
    }

    /**
     * deadTime is boxed with longObject; the annotation lookup uses long.class to match the
     * primitive parameter, not Long.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<Void> deleteWebPos(long deadTime) {
        try {
            JoinPoint point = Factory.makeJP(deleteWebPosPart_10, this, this, new Object[]{Conversions.longObject(deadTime)});
            Object[] state = {this, Conversions.longObject(deadTime), point};
            ProceedingJoinPoint pjp = new LongHandlerReturnClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = deleteWebPosLoginAuthAnn_10;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("deleteWebPos", long.class).getAnnotation(LoginAuth.class);
                deleteWebPosLoginAuthAnn_10 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Forwards deadTime to deleteWebPos$original.
     */
    static final Result<Void> removeWebPosBody(YstManagerImpl self, long deadTime, JoinPoint point) {
        return self.deleteWebPos$original(deadTime);
    }

    /**
     * Uses needUser = true like the other Result methods; targetId is boxed, and the
     * Result<SessionTheme> is returned as aroundInvoke gives it.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<SessionTheme> getSessionTheme(long targetId) {
        try {
            JoinPoint point = Factory.makeJP(getSessionThemePart_11, this, this, new Object[]{Conversions.longObject(targetId)});
            Object[] state = {this, Conversions.longObject(targetId), point};
            ProceedingJoinPoint pjp = new LongAHandlerReturnClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = getSessionThemeLoginAuthAnn_11;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("getSessionTheme", long.class).getAnnotation(LoginAuth.class);
                getSessionThemeLoginAuthAnn_11 = annotation;
            }
            return (Result<SessionTheme>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Returns the result of getSessionTheme$original, which comes straight from
     * SessionThemeService.
     */
    static final Result<SessionTheme> querySessionThemeBody(YstManagerImpl self, long targetId, JoinPoint point) {
        return self.getSessionTheme$original(targetId);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the real throwable, checked or not, is thrown
        // as it is. Because T is RuntimeException at each call, callers need no throws clause.
        throw (T) thrown;
    }

    /**
     * Descriptor for joinGroup, set by the static block below; joinGroup has its own block,
     * separate from the one for the other methods.
     */
    private static JoinPoint.StaticPart joinGroupPart_w;
    /**
     * Cached LoginAuth annotation of joinGroup, read on its first call.
     */
    private static Annotation joinGroupAuth_w;

    static {
        Factory factory = new Factory("YstManagerImpl.java", YstManagerImpl.class);
        // This signature spells out fully qualified parameter types, unlike the short type names
        // used for the other methods.
        joinGroupPart_w = factory.makeSJP("method-execution", factory.makeMethodSig("1", "joinGroup", "com.meltara.zh.sdk.im.logic.white.impl_yst.YstManagerImpl", "long:long:java.lang.String:java.lang.String:com.meltara.zh.sdk.baselib.api.ResultCallback", "groupId:sourceUserId:sourceUserName:selfName:callback", "", "void"), 92);
    }

    /**
     * Joining a group needs statusEq = CONNECT_SUCCESS. The two ids are boxed, while the two names
     * and the callback go in as given.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void joinGroup(long groupId, long sourceUserId, String sourceUserName, String selfName, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(joinGroupPart_w, this, this, new Object[]{Conversions.longObject(groupId), Conversions.longObject(sourceUserId), sourceUserName, selfName, callback});
            // The state order must match PermissionCheckClosure: manager, the two ids, the two
            // names, callback, join point.
            Object[] state = {this, Conversions.longObject(groupId), Conversions.longObject(sourceUserId), sourceUserName, selfName, callback, point};
            ProceedingJoinPoint pjp = new PermissionCheckClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = joinGroupAuth_w;
            if (annotation == null) {
                annotation = YstManagerImpl.class.getDeclaredMethod("joinGroup", long.class, long.class, String.class, String.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                joinGroupAuth_w = annotation;
            }
            // Any return value is dropped; the join result reaches the caller through callback.
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw YstManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * callback is a raw ResultCallback here; it goes to joinGroup$original, which rejects groupId
     * <= 0 with 203028.
     */
    static final void joinGroupBody(YstManagerImpl self, long groupId, long sourceUserId, String sourceUserName, String selfName, ResultCallback callback, JoinPoint point) {
        self.joinGroup$original(groupId, sourceUserId, sourceUserName, selfName, callback);
    }
}
