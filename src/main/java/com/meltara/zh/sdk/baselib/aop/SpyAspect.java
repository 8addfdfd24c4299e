/*
 * Times each execution of a method marked @SpyTime and logs the cost under the SpyTime tag, either
 * on every call or only when the cost reaches the annotation's limit. The single instance is built
 * in the static block and returned by aspectOf.
 */
package com.meltara.zh.sdk.baselib.aop;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SpyAspect {

    public SpyAspect() {
    }

    @Pointcut("execution(@com.meltara.zh.sdk.baselib.aop.SpyTime * *..*(..))")
    public void callMethod() {
    }

    @Around("callMethod() && @annotation(param)")
    public Object aroundCallMethod(ProceedingJoinPoint point, SpyTime param) throws Throwable {
        // The tag is the last dot-separated part of the declaring type name; for example, a.b.Foo
        // gives Foo.
        String key = point.getSignature().getDeclaringTypeName();
        String[] tmp = key.split("\\.");
        String tag = tmp[tmp.length - 1];

        /* 当前时间 */
        long beginTime = System.currentTimeMillis();
        // If the method throws, the exception passes straight out and nothing is logged.
        Object result = point.proceed();
        /* 花费时间 */
        long costTime = System.currentTimeMillis() - beginTime;

        long maxTime = 0;
        // A limit of 0 or less logs every call; otherwise a call is logged when cost minus limit
        // is not negative, so limit 100 logs a 120 ms call (20) and skips an 80 ms one (-20).
        if (param == null || param.limit() <= 0) {
            ZLog.I("SpyTime", "method(" + tag + "." + point.getSignature().getName() + ")cost：" + costTime + " ms");
        } else {
            maxTime = costTime - param.limit();
            if (maxTime >= 0) {
                ZLog.I("SpyTime", "method(" + tag + "." + point.getSignature().getName() + ")cost：" + costTime + " ms");
            }
        }
        return result;
    }

    /**
     * The single aspect instance that the woven call sites reach through aspectOf().
     */
    private static SpyAspect perSingletonInstance;
    private static Throwable initFailureCause;

    static {
        try {
            perSingletonInstance = new SpyAspect();
        } catch (Throwable th) {
            initFailureCause = th;
        }
    }

    /**
     * Throws NoAspectBoundException with the recorded cause when the instance could not be built.
     */
    public static SpyAspect aspectOf() {
        if (perSingletonInstance == null) {
            throw new org.aspectj.lang.NoAspectBoundException("com.meltara.zh.sdk.baselib.aop.SpyAspect", initFailureCause);
        }
        return perSingletonInstance;
    }
}
