/*
 * AspectJ aspect that wraps each method execution in a type annotated with UIProtect. It catches
 * any Throwable the method throws, logs it, shows a toast if openTip is set, and then applies the
 * annotation's ProtectWay. The static initializer builds the single instance that aspectOf returns
 * and keeps any failure as the cause of NoAspectBoundException. aroundUIMethod sets the shared
 * inCheck flag while an Activity runs a method named in AOP_METHODS. process reads that flag, so
 * AUTO finishes the Activity only when the crash comes from such a lifecycle method.
 */
package com.meltara.zh.ui.lib.aop;

import android.app.Activity;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * @Description AOP
 */

@Aspect
public class UIAspect {

    private static final String TAG = "UIAspect";

    /**
     * Set once by the static initializer; aspectOf throws while it is null.
     */
    public static UIAspect perSingletonInstance = null;

    /**
     * Instance state on the singleton aspect, so it is shared by every advised object; true only
     * while a listed lifecycle method of an Activity is running.
     */
    private boolean inCheck = false;

    /**
     * When true, each caught crash also shows a short toast naming the crashing class.
     */
    public static boolean openTip = false;


    /**
     * Matched by exact name only, so every overload with one of these names counts as a lifecycle
     * method.
     */
    private static final String[] AOP_METHODS = {
            "onCreate",
            "onCreateView",
            "onStart",
            "onResume",
            "onNewIntent",
    };

    /**
     * Holds whatever postClinit threw so aspectOf can report it as the cause.
     */
    private static /* synthetic */ Throwable initFailureCause;

    public UIAspect() {
    }


    static {
        try {
            postClinit();
        } catch (Throwable exception) {
            initFailureCause = exception;
        }
    }

    private static void postClinit() {
        perSingletonInstance = new UIAspect();
    }

    public static UIAspect aspectOf() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("com.meltara.zh.ui.lib.aop.UIAspect", initFailureCause);
        }
        return perSingletonInstance;
    }

    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }


    /**
     * Matches execution of methods in types annotated with UIProtect.
     */
    @Pointcut("execution(* (@com.meltara.zh.ui.lib.aop.UIProtect *).**(..))")
    public void allMethod() {
    }

    /**
     * 拦截
     */
    @Around("allMethod() && @within(param) && target(obj)")
    public Object aroundUIMethod(ProceedingJoinPoint joinPoint, UIProtect param, Object obj) throws Throwable {
        String methodName = joinPoint.getSignature().getName();
        Object mResult = null;
        // The previous value is saved and restored at the end, so a nested advised call inside
        // onCreate does not leave the flag cleared for the rest of onCreate.
        boolean wasInCheck = inCheck;
        if (obj instanceof Activity) {
            if (isIntercept(methodName)) {
                inCheck = true;
                mResult = process(joinPoint, param, obj);
                inCheck = false;
            } else {
                // Any method outside AOP_METHODS runs with the flag off, so a crash caught inside
                // it never triggers AUTO's finish.
                inCheck = false;
                mResult = process(joinPoint, param, obj);
            }
        } else {
            inCheck = false;
            mResult = process(joinPoint, param, obj);
        }
        // process catches whatever proceed throws, so control normally reaches this restore.
        inCheck = wasInCheck;
        return mResult;
    }

    /**
     * 是否需要增加拦截
     */
    private boolean isIntercept(String methodName) {
        boolean isIntercept = false;
        for (String method : AOP_METHODS) {
            if (method.equals(methodName)) {
                isIntercept = true;
                break;
            }
        }
        return isIntercept;
    }

    private Object process(ProceedingJoinPoint joinPoint, UIProtect param, Object obj) {
        Object result = null;
        try {
            // Any Throwable from the advised method is swallowed here, and the caller then gets
            // null as the result.
            result = joinPoint.proceed();
        } catch (Throwable throwable) {
            String Tip = "UIAspect拦截到异常";
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_WIDGET_SUBTYPE_VIEW)
                    .content(Tip)
                    .stack(throwable));
            if (openTip) {
                Toast.makeText(ContextUtil.getAppContext(),
                        obj.getClass().getSimpleName() + "发生崩溃，请查看Logcat",
                        Toast.LENGTH_SHORT).show();
            }
            ZLog.E(TAG, "========================UI发生崩溃==========================", throwable);
            ProtectWay strategy = param.way();
            // Example: under AUTO, a crash in an Activity's onResume finishes it, but a crash in a
            // helper method of the same Activity leaves it open. FINISH closes any Activity
            // whatever method crashed, and JUMP falls to default and only logs.
            switch (strategy) {
                case AUTO:
                    if (obj instanceof Activity && inCheck) {
                        ((Activity) obj).finish();
                    }
                    break;
                case FINISH:
                    if (obj instanceof Activity) {
                        ((Activity) obj).finish();
                    }
                    break;
                default:
                    break;
            }

        }
        return result;
    }
}
