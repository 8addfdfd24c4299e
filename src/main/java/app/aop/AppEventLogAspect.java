/*
 * Wraps methods annotated with AppEventLog in AspectJ around advice and records an event through
 * AppLogUtils once the call finishes. Each advice takes the object the join point runs on and
 * derives a Context and a LogInfo from it. It captures a start time, runs the target, then logs
 * the annotation's event id with the view id and optional extra info. If either object cannot be
 * resolved, the target runs once without logging. The three advices differ by the target's return
 * type: nothing, a map that becomes the extra info, or a boolean that decides whether to log.
 * Woven code reaches the single instance through aspectOf.
 */
package app.aop;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.utils.DateUtil;

import app.util2.AppLogUtils;
import app.util2.LogContextProvider;
import app.util2.LogInfo;

import java.util.Map;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * description: app事件埋点切静态面向编程，对匹配到的方法进行日志记录
 */
@Aspect
public class AppEventLogAspect {

    /**
     * Set by the static initializer and null only if construction failed.
     */
    public static AppEventLogAspect instance;

    /**
     * Keeps the construction failure so getInstance can report it as the cause.
     */
    private static Throwable initError;

    static {
        // Runs when the class loads, so the aspect exists before any woven call asks for it. A
        // failure is stored rather than rethrown, so the static initializer still completes.
        try {// 在静态块中触发AppEventLogAspect实例化
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    public static AppEventLogAspect getInstance() {
        // With no instance, each call throws NoAspectBoundException with initError as its cause.
        if (instance == null) {
            throw new NoAspectBoundException("com.meldenix.amoffice.aspect.AppEventLogAspect", initError);
        }
        return instance;
    }

    /**
     * AspectJ's woven code looks the aspect up by this name; it only delegates to getInstance.
     */
    public static AppEventLogAspect aspectOf() {
        return getInstance();
    }

    private static void createInstance() {
        instance = new AppEventLogAspect();// 创建实例
    }

    /**
     * 目标为Context，且注解非空时记日志
     */
    @Around("eventCall() && @annotation(appEventLog)")
    public void aroundEventCall(ProceedingJoinPoint joinPoint, AppEventLog appEventLog) throws Throwable {
        Log.i("LogAspect", "aroundJoinPoint before ");
        //目标方法所在类的实例
        Object target = joinPoint.getThis();
        // getThis is null for a static method, so resolveContext returns null and the target runs
        // unlogged.
        Context context = resolveContext(target);
        // Either missing value skips logging, but the target is still run exactly once before
        // returning.
        if (context == null || appEventLog == null) {
            Log.e("LogAspect", "aroundJoinPoint context is null or annotation is null ");
            //执行目标方法
            joinPoint.proceed();
            return;
        }
        //获取IAppLog对象
        final LogInfo logInfo = resolveAppLog(target);
        if (logInfo == null) {
            Log.i("LogAspect", "aroundJoinPoint IAppLog is null ");
            joinPoint.proceed();
            return;
        }

        //注解中的参数
        String eventId = appEventLog.value();
        // value() is the event id given to logEventWithStart. useViewExtInfo then decides whether
        // LogInfo's extra info or null is attached.
        Log.i("LogAspect", "aroundJoinPoint eventId: " + eventId);
        // The time is taken before proceed, so it marks when the target began. If the target
        // throws, the exception propagates and nothing is logged.
        String beginTime = DateUtil.formatServerTimeWithMillis(context);

        //执行目标方法
        joinPoint.proceed();

        //埋点
        AppLogUtils.getInstance().logEventWithStart(context, eventId, logInfo.getLogViewId(),
                beginTime, appEventLog.useViewExtInfo() ? logInfo.getLogExtInfo() : null);
        Log.i("LogAspect", "aroundJoinPoint record log complete ");
    }

    /**
     * 目标方法返回值为map，切面将其作为额外信息记日志
     */
    @Around("eventCallWithExtInfo() && @annotation(appEventLog)")
    public Map<String, String> aroundEventCallWithExtInfo(ProceedingJoinPoint joinPoint, AppEventLog appEventLog) throws Throwable {
        Log.i("LogAspect", "aroundJoinPoint before ");
        //目标方法所在类的实例
        Object target = joinPoint.getThis();
        Context context = resolveContext(target);
        // On both early paths the target's map is handed back unchanged and no event is recorded.
        if (context == null || appEventLog == null) {
            Log.e("LogAspect", "aroundJoinPoint error ");
            //执行目标方法
            return (Map) joinPoint.proceed();
        }
        //获取IAppLog对象
        final LogInfo logInfo = resolveAppLog(target);
        if (logInfo == null) {
            Log.i("LogAspect", "aroundJoinPoint IAppLog is null ");
            return (Map) joinPoint.proceed();
        }

        //注解中的参数
        String eventId = appEventLog.value();
        Log.i("LogAspect", "aroundJoinPoint eventId: " + eventId);
        String beginTime = DateUtil.formatServerTimeWithMillis(context);

        //执行目标方法
        Map extInfo = (Map) joinPoint.proceed();

        // Only a non-empty map is logged, and it replaces LogInfo's own extra info. For example, a
        // returned map {k=v} is logged, while an empty map or null is returned without logging.
        if (extInfo != null && extInfo.size() > 0) {
            Log.i("LogAspect", "aroundJoinPoint object: " + extInfo);
            //埋点
            AppLogUtils.getInstance().logEventWithStart(context, eventId, logInfo.getLogViewId(),
                    beginTime, extInfo);
            Log.i("LogAspect", "aroundJoinPoint record log complete ");
        } else {
            Log.i("LogAspect", "aroundJoinPoint object is null ");
        }

        // The caller always gets the target's own map back, logged or not.
        return extInfo;
    }

    /*
     * The woven callers name the two advices above in several ways; these lead to them.
     */

    public void logEvent(ProceedingJoinPoint joinPoint, AppEventLog appEventLog) throws Throwable {
        // Goes to the void advice, so no value from the target reaches this caller.
        aroundEventCall(joinPoint, appEventLog);
    }

    /**
     * This and the following aliases return whatever aroundEventCallWithExtInfo returns, including
     * a null map.
     */
    public Map<String, String> logEventWithExtInfo(ProceedingJoinPoint joinPoint, AppEventLog appEventLog) throws Throwable {
        return aroundEventCallWithExtInfo(joinPoint, appEventLog);
    }

    public Map<String, String> logEventWithExtras(ProceedingJoinPoint joinPoint, AppEventLog appEventLog) throws Throwable {
        return aroundEventCallWithExtInfo(joinPoint, appEventLog);
    }

    public Map<String, String> logAppEvent(ProceedingJoinPoint joinPoint, AppEventLog appEventLog) throws Throwable {
        return aroundEventCallWithExtInfo(joinPoint, appEventLog);
    }

    public Map<String, String> aroundEventLog(ProceedingJoinPoint joinPoint, AppEventLog appEventLog) throws Throwable {
        return aroundEventCallWithExtInfo(joinPoint, appEventLog);
    }

    public Map<String, String> aroundAppEventLog(ProceedingJoinPoint joinPoint, AppEventLog appEventLog) throws Throwable {
        return aroundEventCallWithExtInfo(joinPoint, appEventLog);
    }

    /**
     * 目标方法返回值为boolean，返回true时记日志
     */
    @Around("eventCallWithBool() && @annotation(appEventLog)")
    public boolean aroundEventCallWithBool(ProceedingJoinPoint joinPoint, AppEventLog appEventLog) throws Throwable {
        Log.i("LogAspect", "aroundJoinPoint before ");
        //目标方法所在类的实例
        Object target = joinPoint.getThis();
        Context context = resolveContext(target);
        if (context == null || appEventLog == null) {
            Log.e("LogAspect", "aroundJoinPoint context is null ");
            //执行目标方法
            return (boolean) joinPoint.proceed();
        }
        //获取IAppLog对象
        final LogInfo logInfo = resolveAppLog(target);
        if (logInfo == null) {
            Log.i("LogAspect", "aroundJoinPoint IAppLog is null ");
            // The cast unboxes the target's result, so a null return throws NullPointerException
            // here and in the later proceed.
            return (boolean) joinPoint.proceed();
        }

        //注解中的参数
        String eventId = appEventLog.value();
        Log.i("LogAspect", "aroundJoinPoint eventId: " + eventId);
        String beginTime = DateUtil.formatServerTimeWithMillis(context);

        //执行目标方法
        boolean proceedResult = (boolean) joinPoint.proceed();
        // Only true logs the event, using the same start time and extra-info rule as
        // aroundEventCall. False writes just an info line. Either way the result is returned.
        if (proceedResult) {
            //埋点
            AppLogUtils.getInstance().logEventWithStart(context, eventId, logInfo.getLogViewId(),
                    beginTime, appEventLog.useViewExtInfo() ? logInfo.getLogExtInfo() : null);
            Log.i("LogAspect", "aroundJoinPoint record log complete ");
        } else {
            Log.i("LogAspect", "aroundJoinPoint object is false ");
        }

        return proceedResult;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 获取Android Context
    ///////////////////////////////////////////////////////////////////////////
    private Context resolveContext(Object target) {
        Log.i("LogAspect", "aroundJoinPoint this: " + target);
        // Checked in order: the target itself as a Context, then a support or framework Fragment's
        // Activity, then a LogContextProvider. Anything else yields null.
        Context context = null;
        //获取Context对象
        if (target instanceof Context) {
            context = (Context) target;
        } else if (target instanceof Fragment) {
            // getActivity is null while the fragment is not attached, which sends the advice down
            // its unlogged path.
            context = ((Fragment) target).getActivity();
        } else if (target instanceof android.app.Fragment) {
            context = ((android.app.Fragment) target).getActivity();
        } else if (target instanceof LogContextProvider) {
            context = ((LogContextProvider) target).getContext();
        }
        return context;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 获取App日志对象
    ///////////////////////////////////////////////////////////////////////////
    private LogInfo resolveAppLog(Object target) {
        // A target implementing LogInfo is used directly even if it is also a LogContextProvider.
        // Otherwise the provider's getAppLog is used, and null means no logging.
        LogInfo logInfo = null;
        if (target instanceof LogInfo) {
            logInfo = (LogInfo) target;
        } else if (target instanceof LogContextProvider) {
            logInfo = ((LogContextProvider) target).getAppLog();
        }
        return logInfo;
    }
}
