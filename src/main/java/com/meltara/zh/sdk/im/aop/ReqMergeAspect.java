/*
 * Merges identical concurrent calls to methods annotated with ReqMerge. The around advice builds a
 * key from the class, the method name and the non-callback arguments, and registers the caller's
 * ResultCallback with ReqManager under that key. It runs the real method only when ReqManager.put
 * returns 1. That call gets a substitute callback that passes its outcome to ReqManager under the
 * same key, and it runs either inline or through ReqManager.submit when the annotation asks for
 * async. A static initializer creates the single aspect instance returned by aspectOf.
 */
package com.meltara.zh.sdk.im.aop;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclarePrecedence;
import org.aspectj.lang.annotation.Pointcut;

/**
 * At a join point matched by both aspects, LoginAuthAspect takes precedence, so its advice wraps
 * this one.
 */
@Aspect
@DeclarePrecedence("LoginAuthAspect,ReqMergeAspect")
public class ReqMergeAspect {
    @Pointcut("execution(@com.meltara.zh.sdk.im.aop.ReqMerge * *..*(..))")
    public void invokeRequest() {

    }

    @Around("invokeRequest() && @annotation(param)")
    public void aroundRequest(final ProceedingJoinPoint point, ReqMerge param) {
        // 类名
        String className = point.getSourceLocation().getWithinType().getName();

        // 方法名
        final String methodName = point.getSignature().getName();
        // 参数列表

        final Object[] args = point.getArgs();
        // Precondition: the woven method has at least one parameter, because an empty list makes
        // this index fail, and its last parameter is a ResultCallback or null; anything else
        // throws.
        if (args[args.length - 1] == null) {
            // 回调允许为空
        } else if (args[args.length - 1] instanceof ResultCallback) {
            // 回调类型正确
        } else {
            throw new IllegalArgumentException("Method last param must be ResultCallback");
        }

        StringBuilder builder = new StringBuilder();
        // The last argument is left out and null arguments are skipped; for class a.b.Svc, method
        // get and arguments (5, null, cb) the key becomes a.b.Svc_get_5.
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i] != null) {
                builder.append("_").append(args[i].toString());
            }
        }
        final String argKey = className.concat("_").concat(methodName).concat(builder.toString());
        int key = ReqManager.put(argKey, (ResultCallback) args[args.length - 1]);
        // Any value other than 1 from put is treated as a request already running for this key.
        if (key == 1) {
            // 首次请求才真正发起
            args[args.length - 1] = new ResultCallback() {
                @Override
                public void onFailed(int code, String e) {
                    ReqManager.onFailed(argKey, code, e);
                    ZLog.I("ReqMerge", argKey + " fail end request");
                }

                @Override
                public void onSuccess(Object result) {
                    ReqManager.onSuccess(argKey, result);
                    ZLog.I("ReqMerge", argKey + " suc end request");
                }
            };
            // With isAsync the real call runs inside the Runnable given to ReqManager.submit, and
            // anything it throws is reported through ReqManager.onFailed with code -1.
            if (param != null && param.isAsync()) {
                // 异步
                ReqManager.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ZLog.I("ReqMerge", argKey + " start request async");
                            point.proceed(args);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            ReqManager.onFailed(argKey, -1, "接口调用发生异常:" + methodName + "," + throwable.getMessage());
                        }
                    }
                });

            } else {
                // msg only marks in the log that no annotation was bound.
                String msg = "";
                if (param == null) {
                    msg = " annotation is null";
                }
                try {
                    ZLog.I("ReqMerge", argKey + " start request" + msg);
                    point.proceed(args);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // A thrown error fails every callback merged under the key, and pops it.
                    ReqManager.onFailed(argKey, -1, "接口调用发生异常:" + methodName + "," + throwable.getMessage());
                }
            }
        } else {
            // The method body is not run for this call; its callback stays registered with
            // ReqManager under argKey.
            ZLog.I("ReqMerge", argKey + " has request " + key);
        }

    }

    /**
     * The single aspect instance that the woven call sites reach through aspectOf().
     */
    private static ReqMergeAspect perSingletonInstance;
    private static Throwable initFailureCause;

    static {
        try {
            perSingletonInstance = new ReqMergeAspect();
        } catch (Throwable th) {
            initFailureCause = th;
        }
    }

    /**
     * Throws NoAspectBoundException, carrying the cause stored by the static initializer, when
     * construction of the instance failed.
     */
    public static ReqMergeAspect aspectOf() {
        if (perSingletonInstance == null) {
            throw new org.aspectj.lang.NoAspectBoundException("com.meltara.zh.sdk.im.aop.ReqMergeAspect", initFailureCause);
        }
        return perSingletonInstance;
    }
}
