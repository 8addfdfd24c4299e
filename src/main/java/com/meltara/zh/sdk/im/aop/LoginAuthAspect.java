/*
 * Around advice for methods marked LoginAuth, which checks login state before letting the call
 * run. The declared return type picks the mode. A method returning Result gets the init, user and
 * status checks, and on a failed check or an exception it returns a ZHResult with code -1 instead
 * of its own result. Any other method gets only the user and status checks; failures go to its
 * last argument when that is a ResultCallback, and the advice returns null. User and status come
 * from SystemManagerImpl when ImAppClient has an app, otherwise from SystemService through
 * ImClient.
 */
package com.meltara.zh.sdk.im.aop;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.white.SystemManagerImpl;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class LoginAuthAspect {
    private static final String TAG="LoginAuth";

    /**
     * Matches the execution of a method with any name, in any package, that carries LoginAuth.
     */
    @Pointcut("execution(@com.meltara.zh.sdk.im.aop.LoginAuth * *..*(..))")
    public void invokeManager(){}

    @Around("invokeManager() && @annotation(param)")
    public Object aroundInvoke(ProceedingJoinPoint joinPoint, LoginAuth param) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Class<?> returnType = signature.getReturnType();
        if (param == null) {
            throw new IllegalArgumentException("Method Annotation is null");
        }
        Result ret=null;
        // Any return type other than Result, void included, takes the callback path. The target's
        // own return value is discarded there, and null is returned to the caller.
        if (!Result.class.isAssignableFrom(returnType)) {
            Object[] objects=joinPoint.getArgs();
            ResultCallback callback=null;
            // A null last argument is accepted; failures are then only logged, since nobody can be
            // told. So is a last argument that is no callback, as in a watcher such as
            // ExternalMsgReceiveServiceImpl.onToFront(SystemNoticeEvent).
            if(objects.length>0 && (objects[objects.length-1]==null || objects[objects.length-1] instanceof ResultCallback)) {
                callback= (ResultCallback) joinPoint.getArgs()[joinPoint.getArgs().length - 1];
            }else if(objects.length==0){
                // This is thrown outside the try, so it reaches the caller directly instead of
                // turning into a callback failure.
                throw new IllegalArgumentException("Method last param must be ResultCallback");
            }
            try {
                processCallback(param, joinPoint, callback);
            }catch (Exception e){
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_INTERNAL_INTERFACE).content("接口调用发生异常").stack(e));
                if (callback != null) callback.onFailed(-1,"接口调用发生异常:"+joinPoint.getSignature().getName()+","+e.getMessage());
            }
            return null;
        } else {
            String methodName=joinPoint.getSignature().getName();
            Exception exception = null;
            try {
                // The checks run in the order init, user, status. The first one that fails sets
                // ret to a -1 ZHResult naming the method, and the target is not run.
                if(!isInitOk()){
                    ZLog.I(TAG, "not init, check method:" + methodName);
                    ret = new ZHResult<>(-1,"非法接口调用:" + methodName + ",招乎尚未初始化成功");
                } else if (!isUserOk(param)) {
                    ZLog.I(TAG, "no LoginUser, check method:" + methodName);
                    ret = new ZHResult<>(-1,"非法接口调用:" + methodName + ",不存在登录用户");
                } else if(!isStatusOk(param)){
                    // The message names every enum constant in statusEq and then in statusNe, each
                    // list followed by its closing phrase, so with both lists set the caller sees
                    // both rules.
                    StringBuilder sb=new StringBuilder();
                    if(param.statusEq().length>0){
                        sb.append("登录状态必须处于：");
                        for (LoginStatus status:param.statusEq()) {
                            sb.append(status.name()).append(" ");
                        }
                        sb.append("其中之一；");
                    }
                    if(param.statusNe().length>0){
                        sb.append("登录状态不能等于：");
                        for (LoginStatus status:param.statusNe()) {
                            sb.append(status.name()).append(" ");
                        }
                        sb.append("其中之一；");
                    }
                    ZLog.I(TAG, "loginStatus error, check method:" + methodName);
                    ret = new ZHResult<>(-1,"非法接口调用:" + methodName + "," + sb);
                } else {
                    long s=System.currentTimeMillis();
                    // The target's return value is cast to Result; a null return comes back as
                    // null.
                    ret = (Result) joinPoint.proceed();
                    ZLog.I(TAG, "aroundInvoke:"+methodName+",cost: "+(System.currentTimeMillis()-s));
                }
            }catch (Exception e){
                // The exception is held and handled after the try, so it replaces any ret set
                // earlier with a -1 ZHResult that carries the exception message.
                exception=e;
            }
            if(exception!=null){
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_INTERNAL_INTERFACE).content("接口调用发生异常").stack(exception));
                ret=new ZHResult<>(-1,"接口调用发生异常:"+methodName+","+exception.getMessage());
            }
            return ret;
        }
    }

    /**
     * Applies the user and status checks but skips the init check. On a failed check only a
     * non-null callback is told and the target is not run. On success the target runs and its
     * return value is ignored. Exceptions, including those from proceed, go up to aroundInvoke.
     */
    private void processCallback(LoginAuth param, ProceedingJoinPoint joinPoint, ResultCallback callback) throws Throwable {
        String methodName = joinPoint.getSignature().getName();
        if (!isUserOk(param)) {
            ZLog.I(TAG, "no LoginUser, check method:" + methodName);
            if(callback!=null) callback.onFailed(-1,"非法接口调用:" + methodName + ",不存在登录用户");
        } else if(!isStatusOk(param)) {
            StringBuilder sb = new StringBuilder();
            if(param.statusEq().length>0){
                sb.append("登录状态必须处于：");
                for (LoginStatus status: param.statusEq()) {
                    sb.append(status.name()).append(" ");
                }
                sb.append("其中之一；");
            }
            if(param.statusNe().length>0){
                sb.append("登录状态不能等于:");
                for (LoginStatus status:param.statusNe()) {
                    sb.append(status.name()).append(" ");
                }
                sb.append("其中之一；");
            }
            ZLog.I(TAG, "loginStatus error, check method:" + methodName);
            if(callback!=null) callback.onFailed(-1,"非法接口调用:" + methodName + "," + sb);
        }else{
            long s=System.currentTimeMillis();
            joinPoint.proceed();
            ZLog.I(TAG, "aroundInvoke(Callback):"+methodName+",cost: "+(System.currentTimeMillis()-s));
        }
    }

    /**
     * With no app from ImAppClient, init counts as done.
     */
    private boolean isInitOk() {
        return (ImAppClient.getApp() == null)||(ImAppClient.getApp().isInitOk());
    }

    /**
     * Returns true with no lookup when both lists are empty. Otherwise the lookup must succeed,
     * its value must be in statusEq when that list is non-empty, and must not be in statusNe when
     * that list is non-empty. For example, with statusEq {X} and statusNe {Y}, a lookup giving X
     * passes, one giving Y fails the statusEq test, and a failed lookup fails before either list
     * is consulted.
     */
    private boolean isStatusOk(LoginAuth param) {
        if(param.statusEq().length>0 || param.statusNe().length>0) {
            Result result;
            // With no app, status comes from SystemService through ImClient; otherwise from the
            // SystemManager, read as SystemManagerImpl.
            if (ImAppClient.getApp() == null) {
                result = ImClient.lookupService(SystemService.class).getLoginStatus();
            } else {
                // If the registered SystemManager is not a SystemManagerImpl, this cast throws
                // ClassCastException, which aroundInvoke turns into a -1 failure in both modes.
                result = ((SystemManagerImpl) ZHOpenSDK.getManager(SystemManager.class)).getLoginStatusResult();
            }
            boolean isOk = result.isSuc();
            if ((param.statusEq().length > 0) && isOk) {
                // Membership is tested with equals between the looked-up value and each
                // LoginStatus entry.
                isOk = Arrays.asList(param.statusEq()).contains(result.result());
            }
            if ((param.statusNe().length > 0) && isOk) {
                isOk = !Arrays.asList(param.statusNe()).contains(result.result());
            }
            return isOk;
        }
        return true;
    }

    /**
     * Returns true with no lookup unless needUser is set. When it is set, the result is whether
     * the current-user lookup succeeded, from the same source choice that isStatusOk makes.
     */
    private boolean isUserOk(LoginAuth param) {
        if(param.needUser()) {
            boolean isOk;
            if (ImAppClient.getApp() == null) {
                isOk=ImClient.lookupService(SystemService.class).getLoginZHUser().isSuc();
            } else {
                Result result = ((SystemManagerImpl) ZHOpenSDK.getManager(SystemManager.class)).getCurrentUser();
                isOk=result.isSuc();
            }
            return isOk;
        }
        return true;
    }

    /**
     * The single aspect instance that the woven call sites reach through aspectOf().
     */
    private static LoginAuthAspect perSingletonInstance;
    /**
     * Holds whatever was thrown while building the instance; aspectOf passes it as the cause when
     * it reports that no aspect is bound.
     */
    private static Throwable initFailureCause;

    static {
        try {
            perSingletonInstance = new LoginAuthAspect();
        } catch (Throwable th) {
            initFailureCause = th;
        }
    }

    /**
     * Throws NoAspectBoundException when the static initializer failed to create the instance, and
     * otherwise returns that one shared instance.
     */
    public static LoginAuthAspect aspectOf() {
        if (perSingletonInstance == null) {
            throw new org.aspectj.lang.NoAspectBoundException("com.meltara.zh.sdk.im.aop.LoginAuthAspect", initFailureCause);
        }
        return perSingletonInstance;
    }
}
