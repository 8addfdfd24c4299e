/*
 * Reports whether the app may post notifications. Above API 19 it asks the support library; below
 * that it calls the hidden AppOpsManager check through reflection, and any failure there is logged
 * with false returned.
 */
package com.meltara.zh.yst.commutil;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtils {
    /**
     * 判断通知栏权限是否开启
     *
     * @param context
     * @return true: 已开启 false: 未开启
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean result = false;
        // API 20 and up use NotificationManagerCompat directly; older levels must query the
        // app-ops service.
        if (Build.VERSION.SDK_INT > 19) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            result = manager.areNotificationsEnabled();
        } else {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // checkOpNoThrow and OP_POST_NOTIFICATION are not public API, so both are looked
                // up by name.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method method = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);
                Field field = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored; the value read is
                // the op code to check.
                int value = (Integer)field.get(Integer.class);
                try {
						/* 0 代表有权限 */
                    int code = (Integer)method.invoke(mAppOps, value, uid, pkg);
                    // Only MODE_ALLOWED counts as enabled; every other mode leaves the result
                    // false.
                    result = (code == AppOpsManager.MODE_ALLOWED);
                } catch (InvocationTargetException e) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_WIDGET_SUBTYPE_NOTIFICATION)
                            .content("获取通知栏权限失败").stack(e).level(ErrLevel.ERROR));
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_WIDGET_SUBTYPE_NOTIFICATION)
                        .content("获取通知栏权限失败").stack(e).level(ErrLevel.ERROR));
            }
        }
        return result;
    }

}
