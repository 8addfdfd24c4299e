/*
 * Implements SystemManagerExt by sending each login-guarded call through LoginAuthAspect. The
 * public method builds a join point and packs the instance, its arguments and that join point into
 * an Object[], whose slot order must match the matching closure's run. It then passes the closure,
 * with the method's @LoginAuth annotation, to aroundInvoke. When the aspect proceeds, the closure
 * calls the static do* method. That method does the work through services found with ImAppClient,
 * and async answers return via adapter callbacks. The two observe methods instead wrap GodsEye
 * watches in BaseObservation subclasses that turn events into PCNotice or AppState values.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.event.AppStateEvent;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.system.constant.AppState;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.im.api.system.constant.PCNotice;
import com.meltara.zh.sdk.im.api.system.constant.PcOnlineStatus;
import com.meltara.zh.sdk.im.api.system.model.ZHAccount;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImUserSet;
import com.meltara.zh.sdk.im.logic.black.service.api.SettingService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserAccountService;
import com.meltara.zh.sdk.im.logic.black.service.system.event.PcNoticeEvent;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * 系统管理扩展类实现
 */
public class SystemManagerExtImpl implements SystemManagerExt {
    
    /**
     * Join point descriptions, one per guarded method, built once by the static initializer and
     * reused by every call as the template for its runtime join point.
     */
    private static JoinPoint.StaticPart fetchAuthTokenPart;
    private static Annotation fetchAuthTokenAuth;
    private static JoinPoint.StaticPart scanQRAuthPart;
    private static Annotation scanQRAuthAuth;
    private static JoinPoint.StaticPart forcePcOfflinePart;
    private static Annotation forcePcOfflineAuth;
    private static JoinPoint.StaticPart getPcOnlineStatusPart;
    private static Annotation getPcOnlineStatusAuth;
    private static JoinPoint.StaticPart getLoginKeyPart;
    private static Annotation getLoginKeyAuth;
    private static JoinPoint.StaticPart getAcpTokenPart;
    private static Annotation getAcpTokenAuth;
    
    static {
        // Must run before any guarded method, because Factory.makeJP reads these static parts and
        // would otherwise receive null.
        initStaticParts();
    }
    
    private static void initStaticParts() {
        // The factory stamps each static part with this source file name and class, which the
        // aspect can read back through the join point.
        Factory factory = new Factory("SystemManagerExtImpl.java", SystemManagerExtImpl.class);
        // Each signature lists the declaring type, colon-separated parameter types and names, and
        // return type. It has to stay in step with the Java declaration, or the join point will
        // describe the wrong method.
        fetchAuthTokenPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "fetchAuthToken", "com.meltara.zh.sdk.im.logic.white.SystemManagerExtImpl",
                "com.meltara.zh.sdk.im.api.system.constant.OutSysId:com.meltara.zh.sdk.baselib.api.ResultCallback",
                "id:callback", "", "void"), 42);
        scanQRAuthPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "scanQRAuth", "com.meltara.zh.sdk.im.logic.white.SystemManagerExtImpl",
                "java.lang.String:com.meltara.zh.sdk.baselib.api.ResultCallback", "qrContent:callback", "", "void"), 65);
        forcePcOfflinePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "forcePcOffline", "com.meltara.zh.sdk.im.logic.white.SystemManagerExtImpl",
                "com.meltara.zh.sdk.baselib.api.ResultCallback", "callback", "", "void"), 91);
        getPcOnlineStatusPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPcOnlineStatus", "com.meltara.zh.sdk.im.logic.white.SystemManagerExtImpl",
                "", "", "", "com.meltara.zh.sdk.baselib.api.Result"), 107);
        getLoginKeyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getLoginKey", "com.meltara.zh.sdk.im.logic.white.SystemManagerExtImpl", "", "",
                "", "com.meltara.zh.sdk.baselib.api.Result"), 113);
        getAcpTokenPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAcpToken", "com.meltara.zh.sdk.im.logic.white.SystemManagerExtImpl", "", "",
                "", "com.meltara.zh.sdk.baselib.api.Result"), 124);
    }
    
    /**
     * Body of fetchAuthToken, called from FetchAuthTokenClosure once the aspect proceeds. A null
     * callback ends the call silently, since there is nowhere to report. A null id fails with
     * 206005 before any service is touched. Otherwise the request goes to SystemService, and
     * FetchAuthTokenCallback adapts the answer.
     */
    static final void doFetchAuthToken(SystemManagerExtImpl host, OutSysId id, ResultCallback callback,
            JoinPoint point) {
        if (null == callback) {
            return;
        }
        
        if (null == id) {
            callback.onFailed(206005, "系统id非法");
            return;
        }
        
        SystemService systemService = ImAppClient.findService(SystemService.class);
        systemService.fetchAuthToken(id, new FetchAuthTokenCallback(host, callback));
    }
    
    // Each public method runs its body through LoginAuthAspect, which checks the login state first.
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void fetchAuthToken(OutSysId id, ResultCallback<String> callback) {
        try {
            // The join point records this as both caller and target, plus the arguments, so the
            // aspect can inspect the call.
            JoinPoint point = Factory.makeJP(fetchAuthTokenPart, this, this, id, callback);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            // Slot order must match FetchAuthTokenClosure.run: instance, id, callback, join point.
            // Reordering here causes a ClassCastException there.
            Object[] closureState = {this, id, callback, point};
            ProceedingJoinPoint proceedingPoint =
                    new FetchAuthTokenClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchAuthTokenAuth;
            // Only the first call pays for getDeclaredMethod. Two threads racing here both look up
            // the same method's annotation, so the cache ends the same either way.
            if (annotation == null) {
                annotation = SystemManagerExtImpl.class
                        .getDeclaredMethod("fetchAuthToken", OutSysId.class, ResultCallback.class)
                        .getAnnotation(LoginAuth.class);
                fetchAuthTokenAuth = annotation;
            }
            // The aspect reads statusEq from the annotation and decides whether doFetchAuthToken
            // runs at all.
            aspect.aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            // Checked throwables from reflection or the aspect escape unwrapped. The throw
            // statement only ends the method, since sneakyThrow itself never returns.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Body of scanQRAuth. TextUtils.isEmpty treats null and "" alike, so both fail with -1 and a
     * fixed message, and only when a callback exists. Non-empty content goes to SystemService even
     * with a null callback, which ScanQRAuthCallback tolerates.
     */
    static final void doScanQRAuth(SystemManagerExtImpl host, String qrContent, ResultCallback callback,
            JoinPoint point) {
        if (TextUtils.isEmpty(qrContent)) {
            if (callback != null) {
                callback.onFailed(-1, "数据为空，无法识别");
            }
        } else {
            SystemService systemService = ImAppClient.findService(SystemService.class);
            systemService.scanQRAuth(qrContent, new ScanQRAuthCallback(host, callback));
        }
    }
    
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void scanQRAuth(String qrContent, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(scanQRAuthPart, this, this, qrContent, callback);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            // Four slots matching ScanQRAuthClosure.run: instance, qrContent, callback, join
            // point.
            Object[] closureState = {this, qrContent, callback, point};
            ProceedingJoinPoint proceedingPoint =
                    new ScanQRAuthClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = scanQRAuthAuth;
            if (annotation == null) {
                annotation = SystemManagerExtImpl.class
                        .getDeclaredMethod("scanQRAuth", String.class, ResultCallback.class)
                        .getAnnotation(LoginAuth.class);
                scanQRAuthAuth = annotation;
            }
            // Same flow as fetchAuthToken: the CONNECT_SUCCESS check in the annotation gates
            // doScanQRAuth.
            aspect.aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Body of forcePcOffline. It has no argument checks, and the callback is wrapped directly in
     * ForcePcOfflineCallback, which calls it unguarded.
     */
    static final void doForcePcOffline(SystemManagerExtImpl host, ResultCallback callback, JoinPoint point) {
        SystemService systemService = ImAppClient.findService(SystemService.class);
        systemService.forcePcOffline(new ForcePcOfflineCallback(host, callback));
    }
    
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @Override
    public void forcePcOffline(ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(forcePcOfflinePart, this, this, callback);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            // Only three slots, since there is one argument, matching ForcePcOfflineClosure.run.
            Object[] closureState = {this, callback, point};
            ProceedingJoinPoint proceedingPoint =
                    new ForcePcOfflineClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = forcePcOfflineAuth;
            if (annotation == null) {
                annotation = SystemManagerExtImpl.class
                        .getDeclaredMethod("forcePcOffline", ResultCallback.class)
                        .getAnnotation(LoginAuth.class);
                forcePcOfflineAuth = annotation;
            }
            aspect.aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public Observation<PCNotice> observePcNoticeEvent() {
        // Not login-guarded. Each call registers a new global watch on PcNoticeEvent and returns a
        // new Observation over it, so two calls yield two separate watches.
        IWatching iWatching = GodsEye.global()
                                     .watch(GodsEye.focusOn(PcNoticeEvent.class))
                                     .assignTo(null);
        return new SystemManagerExtImpl.PcNoticeObservation(iWatching);
    }
    
    @Override
    public Observation<AppState> observeAppStateChange() {
        // Same pattern as observePcNoticeEvent, but focused on AppStateEvent.
        IWatching iWatching = GodsEye.global()
                                     .watch(GodsEye.focusOn(AppStateEvent.class))
                                     .assignTo(null);
        return new SystemManagerExtImpl.AppStateObservation(iWatching);
    }
    
    static final Result doGetPcOnlineStatus(SystemManagerExtImpl host, JoinPoint point) {
        // Returns the service's Result as is, with no wrapping or error mapping.
        return ImAppClient.findService(SystemService.class).getPcOnlineStatus();
    }
    
    /**
     * The synchronous getters are guarded with needUser = true instead of a connection status.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<PcOnlineStatus> getPcOnlineStatus() {
        try {
            JoinPoint point = Factory.makeJP(getPcOnlineStatusPart, this, this);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] closureState = {this, point};
            ProceedingJoinPoint proceedingPoint =
                    new GetPcOnlineStatusClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = getPcOnlineStatusAuth;
            if (annotation == null) {
                annotation = SystemManagerExtImpl.class.getDeclaredMethod("getPcOnlineStatus")
                        .getAnnotation(LoginAuth.class);
                getPcOnlineStatusAuth = annotation;
            }
            // aroundInvoke returns Object; when it proceeds, this is the Result built by
            // doGetPcOnlineStatus, so the cast recovers it.
            return (Result) aspect.aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Reads the "LoginKey" entry of the System module's user settings. On success the value is
     * copied into a new ZHResult. Otherwise the settings error is replaced by -1 and a fixed
     * message.
     */
    static final Result doGetLoginKey(SystemManagerExtImpl host, JoinPoint point) {
        ZHResult<String> res = ImAppClient.findService(SettingService.class).
                getUserSet(ImUserSet.Module.System, "LoginKey");
        if (res.isSuc()) {
            return new ZHResult<>(res.result());
        }
        return new ZHResult<>(-1, "获取配置为空");
        
    }
    
    @LoginAuth(needUser = true)
    @Override
    public Result<String> getLoginKey() {
        try {
            JoinPoint point = Factory.makeJP(getLoginKeyPart, this, this);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] closureState = {this, point};
            ProceedingJoinPoint proceedingPoint =
                    new GetLoginKeyClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = getLoginKeyAuth;
            if (annotation == null) {
                annotation = SystemManagerExtImpl.class.getDeclaredMethod("getLoginKey")
                        .getAnnotation(LoginAuth.class);
                getLoginKeyAuth = annotation;
            }
            // As in getPcOnlineStatus, the aspect's return value is cast back to the Result made
            // by doGetLoginKey.
            return (Result) aspect.aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    static final Result doGetAcpToken(SystemManagerExtImpl host, JoinPoint point) {
        // On success it returns the active account's token. For example, with no logged-in user,
        // isSuc is false and the caller gets -1 with a fixed message instead of the service's
        // code.
        ZHResult<ZHAccount> res = ImAppClient.findService(UserAccountService.class).getActiveUser();
        if (res.isSuc()) {
            return new ZHResult<>(res.result().getToken());
        }
        return new ZHResult<>(-1, "不存在登录用户");
    }
    
    @LoginAuth(needUser = true)
    @Override
    public Result<String> getAcpToken() {
        try {
            JoinPoint point = Factory.makeJP(getAcpTokenPart, this, this);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] closureState = {this, point};
            ProceedingJoinPoint proceedingPoint =
                    new GetAcpTokenClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = getAcpTokenAuth;
            if (annotation == null) {
                annotation = SystemManagerExtImpl.class.getDeclaredMethod("getAcpToken")
                        .getAnnotation(LoginAuth.class);
                getAcpTokenAuth = annotation;
            }
            // The Result made by doGetAcpToken comes back through the aspect and is cast here.
            return (Result) aspect.aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so callers need no throws clause. The
        // cast is unchecked and erased, so the original throwable object is thrown.
        throw (T) thrown;
    }
    
    /**
     * Registered under the name "AppStateObv". Each AppStateEvent becomes FRONT when isFront is
     * true, otherwise BACK, and is pushed to observers via notify.
     */
    @Observer("AppStateObv")
    static class AppStateObservation extends BaseObservation<AppState> {
    
        AppStateObservation(IWatching watching) {
            super(watching);
        }
    
        @ActionToken(action = "*")
        void onAppStateEvent(AppStateEvent event) {
            if (event.isFront()) {
                notify(AppState.FRONT);
            } else {
                notify(AppState.BACK);
            }
        }
        
    }
    
    /**
     * Registered under the name "PcNoticeObv". It forwards each PcNoticeEvent's PCNotice to
     * observers without change.
     */
    @Observer("PcNoticeObv")
    static class PcNoticeObservation extends BaseObservation<PCNotice> {
    
        PcNoticeObservation(IWatching watching) {
            super(watching);
        }
    
        @ActionToken(action = "*")
        void onPcNoticeEvent(PcNoticeEvent event) {
            notify(event.getNotice());
        }
        
    }
    
}
