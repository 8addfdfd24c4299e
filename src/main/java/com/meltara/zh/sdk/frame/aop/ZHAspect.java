/*
 * Times SDK startup by logging elapsed milliseconds under the tag aop_timing. It measures
 * constructors of types annotated with ZHManager or ZHService, and the onCreate method of any
 * class whose name ends in Component. Each advice records the start time, proceeds, then logs the
 * target's simple class name and the elapsed time. A single instance is created in a static block
 * and returned by aspectOf.
 */
package com.meltara.zh.sdk.frame.aop;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 统计Manager、Service与Component初始化耗时
 */
@Aspect
public class ZHAspect {

    @Pointcut("execution((@com.meltara.zh.sdk.frame.aop.ZHManager *).new(..))")
    public void initManager() {
    }

    @Pointcut("execution((@com.meltara.zh.sdk.frame.aop.ZHService *).new(..))")
    public void initService() {
    }

    @Around("initManager()")
    public void aroundInitManager(ProceedingJoinPoint joinPoint) throws Throwable {

        long time = System.currentTimeMillis();
        // If proceed throws, the exception propagates and no timing line is logged.
        joinPoint.proceed();
        ZLog.I("aop_timing", "initManager " + joinPoint.getTarget().getClass().getSimpleName() + " " + (System.currentTimeMillis() - time));
    }

    @Around("initService()")
    public void aroundInitService(ProceedingJoinPoint joinPoint) throws Throwable {

        long time = System.currentTimeMillis();
        joinPoint.proceed();
        ZLog.I("aop_timing", "initService " + joinPoint.getTarget().getClass().getSimpleName() + " " + (System.currentTimeMillis() - time));
    }

    @Around("execution(* *..*Component.onCreate(..))")
    public void aroundCreateComp(ProceedingJoinPoint joinPoint) throws Throwable {

        long time = System.currentTimeMillis();
        joinPoint.proceed();
        ZLog.I("aop_timing", "initComponent " + joinPoint.getTarget().getClass().getSimpleName() + " " + (System.currentTimeMillis() - time));
    }

    /**
     * The single aspect instance that the woven call sites reach through aspectOf().
     */
    private static ZHAspect perSingletonInstance;
    private static Throwable initFailureCause;

    static {
        try {
            perSingletonInstance = new ZHAspect();
        } catch (Throwable th) {
            // A construction failure is kept so that aspectOf can report it as the cause of its
            // exception.
            initFailureCause = th;
        }
    }

    public static ZHAspect aspectOf() {
        if (perSingletonInstance == null) {
            throw new org.aspectj.lang.NoAspectBoundException("com.meltara.zh.sdk.frame.aop.ZHAspect", initFailureCause);
        }
        return perSingletonInstance;
    }
}
