/*
 * Intercepts methods carrying QueryPermissionAnno and lets them run only once the listed runtime
 * permissions are granted. On a first call on API 23 and up, missing permissions are requested,
 * and the intercepted call is stashed with its types, returning false without running. A later
 * call whose annotation starts with PERMISSION_RESULT re-checks the stashed types. It runs the
 * stashed call if all are granted or shows a toast otherwise, then runs itself and clears the
 * stash. Only one request is held at a time, so a new one overwrites an earlier one still waiting.
 */
package com.meltara.zh.yst.commutil;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 拦截自定义权限注解的方法
 */
@Aspect
public class PermissionAspect {
    /**
     * Holds any error from building the instance so getInstance can report it as the cause.
     */
    private static Throwable initError;

    static {
        try {
            createAspect();
        } catch (Throwable th) {
            initError = th;
        }
    }

    /**
     * The aspect runtime obtains the advice object here, and it fails with NoAspectBoundException
     * if static initialisation did not create one.
     */
    public static PermissionAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.meltara.zh.yst.commutil.PermissionAspect",
                    initError);
        } else {
            return instance;
        }
    }

    private static void createAspect() {
        instance = new PermissionAspect();
    }

    public static PermissionAspect instance;
    private PermissionType[] pendingTypes; // 暂存请求权限的类型返回之后需要执行方法
    private ProceedingJoinPoint joinPoint; // 暂存权限类型返回之后需要执行方法

    /**
     * Returns false when a permission request was started and true when the target ran. It returns
     * null if anything threw, after the error has been logged.
     */
    @Around("invokeManager() && @annotation(param)")
    public Object aroundPermissionCheck(ProceedingJoinPoint joinPoint,
                                        QueryPermissionAnno param) {
        if (param == null) {
            throw new IllegalArgumentException("Method Annotation is null");
        }

        PermissionType[] permissionType = null;
        List<String> permissionList = new ArrayList<>();
        boolean isResultPermission = false;

        try {
            permissionType = param.permission();
            // Only the first element is compared, so PERMISSION_RESULT must come first; the
            // annotation's types are then replaced by the stashed ones, or by none if nothing is
            // pending.
            if (permissionType.length > 0 && PermissionType.PERMISSION_RESULT.equals(permissionType[0])) {
                // 是返回值
                isResultPermission = true;
                permissionType = pendingTypes != null ? pendingTypes : new PermissionType[0];
            }

            // 注解类的所有权限值遍历进数组容器
            for (PermissionType type : permissionType) {
                // Checked against the application context; only ungranted permission strings are
                // collected.
                if (ActivityCompat.checkSelfPermission(SDKApi.inst().getAppContext(), type.value()) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(type.value());
                }
            }

            if (isResultPermission) {
                // Returns true even when the stashed call did not run because permissions were
                // still refused.
                proceedAfterPermissions(permissionList, joinPoint);
                return true;
            }

            if (permissionList.size() > 0) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // Stashed before the request so a later PERMISSION_RESULT call can resume it;
                    // the request code comes from the annotation.
                    this.joinPoint = joinPoint;
                    pendingTypes = permissionType;
                    String[] convertToString = new String[permissionList.size()];
                    ActivityCompat.requestPermissions(SDKApi.inst().getCurrentContext(), permissionList.toArray(convertToString),
                            param.requestType().value());
                    return false;
                } else {
                    // android 6.0之前，申请对应权限给出提示
                    showPermissionToast(permissionList);
                }
            }
            // Reached when nothing is missing, or below API 23 after the toast, since those levels
            // have no runtime permission requests.
            joinPoint.proceed();
            return true;

        } catch (Throwable throwable) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_INTERNAL_INTERFACE)
                    .content("接口调用发生异常").stack(throwable));
        }

        return null;
    }

    /**
     * 权限检查后执行方法
     */
    private void proceedAfterPermissions(List<String> permissions, ProceedingJoinPoint joinPoint)
            throws Throwable {
        // The joinPoint argument is the result handler being intercepted, while this.joinPoint is
        // the stashed original call; the handler always runs, after the original when it was
        // allowed.
        if (permissions.size() <= 0) {
            // 权限均已授予，执行暂存的方法
            if (this.joinPoint != null) {
                this.joinPoint.proceed();
            }
        } else {
            // 仍有未授予的权限，提示用户
            showPermissionToast(permissions);
        }
        joinPoint.proceed();
        // Clearing both fields ends the pending request, so a repeated result call finds nothing
        // to resume.
        this.joinPoint = null;
        pendingTypes = null; // 置空
    }

    /**
     * Builds one message that lists each permission label joined by 、 and closed by 权限, so two
     * permissions A and B read 请开启A、B权限. Labels come from PermissionType.valueOfName.
     */
    private void showPermissionToast(List<String> permissions) {
        StringBuilder permissionLabel = new StringBuilder();

        int len = permissions.size();
        permissionLabel.append("请开启");
        for (int i = 0; i < len; i++) {
            if (i == (len - 1)) {
                permissionLabel.append(PermissionType.valueOfName(permissions.get(i))).append("权限");
            } else {
                permissionLabel.append(PermissionType.valueOfName(permissions.get(i))).append("、");
            }
        }
        ToastUtils.showShortToast(SDKApi.inst().getAppContext(),permissionLabel.toString());
    }
}
