/*
 * Links one WebViewActivity to the background services it launches. Construction creates a random
 * key and publishes the activity in the application's shared data under that key, and every intent
 * sent to a service carries the key as randWebKey. dispatchCommand starts RecordService or
 * DownloadFileService and remembers each started class name once. sendOpToServices and
 * stopServices later address those names, while release signals every running one, forgets them
 * and removes the shared entry, which ends the object's useful life because the name list becomes
 * null.
 */
package com.meldenix.amoffice.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * service消息控制器
 */

public class ServiceController {
    //存储此webview创建的services标识
    private List<String> services;
    //此webview的随机key,用于区分多个service的消息数据个体；
    private String webKey;
    private WebViewActivity activity;

    public ServiceController(WebViewActivity activity) {
        this.activity = activity;
        services = new ArrayList<String>();
        webKey = SessionHelper.generateUuid();
        //共享webview对象
        ((MainApplication) activity.getApplication()).getSharedData().put(webKey,
                this.activity);
    }

    /**
     * 分发server处理命令
     *
     * @param name
     * @param bundle
     */
    public void dispatchCommand(String name, Bundle bundle) {
        // Each gate below shows a toast and starts nothing: missing overlay permission on API 23
        // and above, a RecordService already reported running, or API below 19. After permission
        // is granted, the command has to be dispatched again.
        if ("audioRecord".equals(name)) {
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) { //Android M 无权限判断
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity
                        .getPackageName()));
                activity.startActivity(intent);
                ToastUtil.showLongToast(activity, activity.getString(R.string.grant_overlay_permission));
            } else {
                // 判断服务是否已经开启，防止重复提交
                if (AppUtils.isServiceRunning(activity,
                        RecordService.class.getName())) {
                    ToastUtil.showLongToast(activity, activity
                            .getString(R.string.record_service_running));
                } else {
                    if (Build.VERSION.SDK_INT < 19) {
                        ToastUtil.showLongToast(activity, activity
                                .getString(R.string.version__unsupport_record));
                    } else {
                        Intent it = new Intent(activity, RecordService.class);
                        // The caller's bundle is modified in place to carry the key, so it must be
                        // non-null here.
                        bundle.putString("randWebKey", getWebKey());
                        it.putExtras(bundle);
                        AppUtils.startServiceCompat(activity, it);
                        //添加服务名到此服务集
                        if (!services.contains(RecordService.class.getName())) {
                            services.add(RecordService.class.getName());
                        }
                    }
                }
            }
        } else if ("downloadFile".equals(name)) {
            // Unlike audioRecord, no running check is made, so each call sends another start
            // intent to the download service.
            Intent it = new Intent(activity, DownloadFileService.class);
            bundle.putString("randWebKey", getWebKey());
            it.putExtras(bundle);
            AppUtils.startServiceCompat(activity, it);
            //添加服务名到此服务集
            if (!services.contains(DownloadFileService.class.getName())) {
                services.add(DownloadFileService.class.getName());
            }
        }
    }

    /**
     * 当前webview停止服务接口
     */
    public boolean stopServices() {
        // Delivers op 100 to the first running tracked service only.
        return stopServicesWithOp(100);
    }

    /**
     * stop ops : 100 、 101
     */
    public boolean stopServicesWithOp(int op) {
        if (sendOpToServices(op, null)) {
            return true;
        }
        return false;
    }

    /**
     * 向首个正在运行的服务发送操作指令
     *
     * @param op
     * @param sysID
     * @return 是否已发送
     */
    public boolean sendOpToServices(int op, String sysID) {
        if (services != null && services.size() > 0) {
            // Names are checked in the order they were first added, and only the first running
            // service gets the op. For example, with [RecordService, DownloadFileService] and only
            // the download running, the download service alone receives it. Returns false if the
            // list is empty, is null after release, or nothing is running.
            for (int i = 0; i < services.size(); i++) {
                if (AppUtils.isServiceRunning(activity, services.get(i))) {
                    Intent it = new Intent();
                    it.setClassName(activity, services.get(i));
                    it.putExtra("op", op);
                    it.putExtra("randWebKey", getWebKey());
                    if (!TextUtils.isEmpty(sysID)) {
                        it.putExtra("sysID", sysID);
                    }
                    AppUtils.startServiceCompat(activity, it);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 释放服务集
     */
    public void release() {
        if (services != null && services.size() > 0) {
            for (int i = 0; i < services.size(); i++) {
                // Unlike sendOpToServices, every running service gets op 101, not just the first.
                if (AppUtils.isServiceRunning(activity, services.get(i))) {
                    Intent it = new Intent();
                    it.setClassName(activity, services.get(i));
                    it.putExtra("op", 101);
                    it.putExtra("randWebKey", getWebKey());
                    AppUtils.startServiceCompat(activity, it);
                }
            }
            services.clear();
            // From here on the list is null, so sendOpToServices and stopServices return false and
            // nothing is tracked anymore.
            services = null;
        }
        //移除共享数据
        ((MainApplication) activity.getApplication()).getSharedData().remove(webKey);
    }

    /**
     * 从服务集中移除服务
     *
     * @param serviceName
     */
    public void removeService(String serviceName) {
        // Removing a name that is not tracked leaves the list unchanged.
        services.remove(serviceName);
    }


    public String getWebKey() {
        return webKey;
    }
}
