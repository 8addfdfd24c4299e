/*
 * Entry points for system requests: heartbeats, logoff, auth token fetch, scan auth and web IM
 * auth. The two heartbeat methods do not send directly. They pack their arguments and a join point
 * into a closure and pass it, with their @ReqMerge annotation, to ReqMergeAspect.aroundRequest,
 * which decides when the closure calls keepAliveImpl or keepAliveTimeOutImpl. The other methods
 * build a request and send it at once.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import app.context.ImClient;

import app.profile.CacheMarker;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.aop.ReqMergeAspect;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 系统相关的工作，包括心跳等
 */

public class SystemWorker {

    /**
     * Caches of each heartbeat method's ReqMerge annotation, filled by reflection on first use.
     */
    private static Annotation ajc$anno$0;
    private static Annotation ajc$anno$1;
    /**
     * Static join-point descriptions set during class initialisation and needed by Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    @ReqMerge
    public static void keepAlive(int appState, ResultCallback<Integer> callback) {
        try {
            // The join point has no this or target, since the method is static, and carries the
            // boxed appState and the callback.
            JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, null, null, Conversions.intObject(appState), callback);
            ReqMergeAspect aspect = ReqMergeAspect.aspectOf();
            // This order fixes the indices KeepAliveClosure reads: 0 appState, 1 callback, 2 join
            // point.
            Object[] args = {Conversions.intObject(appState), callback, thisJoinPoint};
            // 经 ReqMergeAspect 环绕执行 keepAliveImpl
            ProceedingJoinPoint proceedingJoinPoint = new KeepAliveClosure(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = ajc$anno$0;
            // Looked up once, then reused from the static field on later calls.
            if (annotation == null) {
                annotation = SystemWorker.class.getDeclaredMethod("keepAlive", int.class, ResultCallback.class)
                        .getAnnotation(ReqMerge.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundRequest(proceedingJoinPoint, (ReqMerge) annotation);
        } catch (Throwable e) {
            // Any Throwable from the aspect or the reflective lookup propagates unchanged, even a
            // checked one.
            throw rethrow(e);
        }
    }

    static final void keepAliveImpl(int appState, ResultCallback callback, JoinPoint thisJoinPoint) {
        // 当前网络状态
        int currentNetWorkType = NetworkUtils.getNetWorkTypeDeliver(ImClient.getContext());
        // Plain send with no explicit timeout, unlike keepAliveTimeOutImpl.
        new KeepAliveReq(appState, currentNetWorkType, callback).send();
    }

    @ReqMerge
    public static void keepAliveTimeOut(int appState, ResultCallback<Integer> callback) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_1, null, null, Conversions.intObject(appState), callback);
            ReqMergeAspect aspect = ReqMergeAspect.aspectOf();
            Object[] args = {Conversions.intObject(appState), callback, thisJoinPoint};
            // 经 ReqMergeAspect 环绕执行 keepAliveTimeOutImpl
            ProceedingJoinPoint proceedingJoinPoint = new KeepAliveTimeOutClosure(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = SystemWorker.class.getDeclaredMethod("keepAliveTimeOut", int.class, ResultCallback.class)
                        .getAnnotation(ReqMerge.class);
                ajc$anno$1 = annotation;
            }
            aspect.aroundRequest(proceedingJoinPoint, (ReqMerge) annotation);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    static final void keepAliveTimeOutImpl(int appState, ResultCallback callback, JoinPoint thisJoinPoint) {
        // 当前网络状态
        int currentNetWorkType = NetworkUtils.getNetWorkTypeDeliver(ImClient.getContext());
        // Same heartbeat request as keepAliveImpl, but it is given 3000 ms to complete.
        new KeepAliveReq(appState, currentNetWorkType, callback).sendWithTimeOut(3000L);
    }

    /**
     * Sent directly, outside the aspect.
     */
    public static void logoff(ResultCallback<Void> callback) {
        new LogoffReq(callback).send();
    }

    public static void fetchAuthToken(int type, long userId, ResultCallback<String> callback) {
        new FetchAuthTokenReq(type, userId, callback).send();
    }

    public static void scanAuth(long userId, String scanCode, String scanToken, ResultCallback<Void> callback) {
        new ScanAuthReq(userId, scanCode, scanToken, callback).send();
    }

    public static void webIMAuth(long userId, String token, ResultCallback<CacheMarker> callback) {
        new WebIMReq(userId, token, callback).send();
    }
    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("SystemWorker.java", SystemWorker.class);
        // The declaring type, parameter types and parameter names given here must match the real
        // keepAlive signature.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "keepAlive", "com.meltara.zh.sdk.im.logic.black.service.system.SystemWorker", "int:com.meltara.zh.sdk.baselib.api.ResultCallback", "appState:callback", "", "void"), 23);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "keepAliveTimeOut", "com.meltara.zh.sdk.im.logic.black.service.system.SystemWorker", "int:com.meltara.zh.sdk.baselib.api.ResultCallback", "appState:callback", "", "void"), 30);
    }

    static {
        // Runs at class initialisation, so both static parts are set before any heartbeat call
        // uses them.
        SystemWorker.ajc$preClinit();
    }

    // 不经声明地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is never checked and the original Throwable is thrown as is;
        // the RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
