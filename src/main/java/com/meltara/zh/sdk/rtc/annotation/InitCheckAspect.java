/*
 * Wraps execution of InitCheck-annotated methods so they run only once the registered
 * MeetingManager reports a backend, and so failures in them come back as error values rather than
 * exceptions. aroundInvoke chooses by declared return type: Result-returning methods get a
 * ZHResult with code -1, while any other method must take a ResultCallback last, which receives
 * onFailed(-1, message). isInitOk looks up the MeetingManager through ZHOpenSDK on every call. A
 * static singleton built when the class loads is what aspectOf hands to advice calls.
 */
package com.meltara.zh.sdk.rtc.annotation;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.MeetingManagerImpl2;
import com.meltara.zh.sdk.rtc.api.MeetingManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class InitCheckAspect {
    /**
     * Matches the execution of a method in any package whose declaration carries InitCheck; the
     * empty body only gives the pointcut a name.
     */
    @Pointcut("execution(@com.meltara.zh.sdk.rtc.annotation.InitCheck * *..*(..))")
    public void invokeManager() {
        // Empty
    }

    @Around("invokeManager() && @annotation(param)")
    public Object aroundInvoke(ProceedingJoinPoint joinPoint, InitCheck param) {
        // The declared return type, not the runtime value, picks which of the two reporting paths
        // below runs.
        Class<?> t = ((MethodSignature) joinPoint.getSignature()).getReturnType();
        Object res = null;
        Object[] params = joinPoint.getArgs();
        String methodName = joinPoint.getSignature().getName();
        // 如果返回类型不是Result就表示返回结果使用的callback的形式
        if (!Result.class.isAssignableFrom(t)) {
            // A null last argument counts as a callback slot: for a call like m("x", null) the
            // init check still applies and the method still runs, but no failure is reported.
            if (params.length > 0 &&
                    (params[params.length - 1] == null || params[params.length - 1] instanceof ResultCallback)) {
                ResultCallback callback = (ResultCallback) joinPoint.getArgs()[joinPoint.getArgs().length - 1];
                res = callback;
                try {
                    if (!isInitOk()) {
                        // res still holds the callback here, so a null callback silently skips the
                        // failure report.
                        if (res != null) {
                            callback.onFailed(-1, "非法接口调用:组件尚未初始化成功");
                        }
                    } else {
                        joinPoint.proceed();
                    }
                } catch (Throwable e) {
                    // Any Throwable from proceed or isInitOk, Errors included, is logged and
                    // forwarded to the callback instead of reaching the caller.
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.SYS_ENV_SUBTYPE_INTERNAL_INTERFACE)
                            .content("接口调用发生异常")
                            .stack(e));
                    if (callback != null) {
                        callback.onFailed(-1, "接口调用发生异常:" + joinPoint.getSignature().getName() + "," + e.getMessage());
                    }
                }
                // Cleared so these non-Result methods get null back rather than the callback
                // object res held.
                res = null;
            } else {
                // This sits outside both try blocks, so a non-Result method with no arguments, or
                // whose last argument is neither null nor a ResultCallback, throws straight to the
                // caller.
                throw new IllegalArgumentException("Method last param must be ResultCallback");
            }
        } else {
            try {
                if (!isInitOk()) {
                    res = new ZHResult(-1, "非法接口调用:组件尚未初始化成功");
                } else {
                    res = joinPoint.proceed();
                }
            } catch (Throwable e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.SYS_ENV_SUBTYPE_INTERNAL_INTERFACE)
                        .content("接口调用发生异常")
                        .stack(e));
                // The message ends with the method name and exception message; a Throwable without
                // a message gives text ending in "getStatus,null" for a method named getStatus.
                res = new ZHResult(-1, "接口调用发生异常:" + methodName + "," + e.getMessage());
            }
        }
        return res;
    }

    /**
     * False when ZHOpenSDK has no MeetingManager registered; otherwise defers to hasBackend.
     */
    private boolean isInitOk() {
        MeetingManager meetingManager = ZHOpenSDK.getManager(MeetingManager.class);
        if (meetingManager == null) {
            return false;
        }
        // The cast requires a MeetingManagerImpl2; because isInitOk is called inside the try
        // blocks, a ClassCastException here is reported as an invocation failure.
        return ((MeetingManagerImpl2) meetingManager).hasBackend();
    }

    /**
     * The single aspect instance that the woven call sites reach through aspectOf().
     */
    private static InitCheckAspect perSingletonInstance;
    /**
     * Whatever the static initializer caught, kept so aspectOf can attach it as the cause.
     */
    private static Throwable initFailureCause;

    static {
        // Failures are stored rather than thrown, so class loading succeeds and the error surfaces
        // on each aspectOf call.
        try {
            perSingletonInstance = new InitCheckAspect();
        } catch (Throwable th) {
            initFailureCause = th;
        }
    }

    public static InitCheckAspect aspectOf() {
        // A null instance means construction failed, so every caller gets NoAspectBoundException
        // carrying the stored cause.
        if (perSingletonInstance == null) {
            throw new org.aspectj.lang.NoAspectBoundException("com.meltara.zh.sdk.rtc.annotation.InitCheckAspect", initFailureCause);
        }
        return perSingletonInstance;
    }
}
