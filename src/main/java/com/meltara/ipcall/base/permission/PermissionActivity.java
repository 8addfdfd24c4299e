/*
 * Activity base that runs runtime permission requests and reports the outcome as a list of
 * GrantPermission records to a PermissionCallback stored by request code. askPermissions goes
 * through askPermissionsInternal. That method answers at once when every permission is already
 * held or the SDK is below 23; otherwise it calls ActivityCompat.requestPermissions, and
 * onRequestPermissionsResult builds the list, calls the stored callback and removes it.
 * showSettingDialog shows a dialog that cannot be cancelled; it opens openPermissionSettings on
 * confirm, calls a retry callback on cancel and is dismissed in onPause and onStop.
 */
package com.meltara.ipcall.base.permission;

import dialog.MessageDialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.meltara.ipcall.R;
import com.meltara.ipcall.base.ap.BaseFragmentActivity;

import permission.PermissionCallback;
import permission.PermissionRetryCallback;

import permissions.PermissionUtils;

import application.AppContext;

import app.ipcall.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PermissionActivity extends BaseFragmentActivity {
    public static final String TAG = "PermissionActivity";
    public MessageDialog permissionDialog;
    /**
     * Keyed by request code, with one callback per code; askPermissions always uses 9296, so a
     * second request made before the first result arrives replaces the first callback.
     */
    public Map<Integer, PermissionCallback> requestCallbacks = new HashMap();

    public PermissionActivity() {
    }

    // Tries vendor-specific permission managers first, then falls back to the app details screen.
    public static void openPermissionSettings() {
        // getLaunchIntentForPackage returns null when the package is not installed, and that moves
        // the search on to the next candidate. The order is two vendor launch intents, then three
        // explicit intents, then the app details screen.
        Intent intent = AppContext.application.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppLog.debug(TAG, "vivo");
            AppContext.application.startActivity(intent);
        } else {
            intent = AppContext.application.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppLog.debug(TAG, "oppo");
                AppContext.application.startActivity(intent);
            } else {
                Intent huaweiIntent = new Intent();
                huaweiIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                huaweiIntent.setData(Uri.fromParts("package", AppContext.application.getPackageName(), (String) null));
                // resolveActivity returns null when no activity matches, so the candidate is
                // skipped; an exception from startActivity also falls through to the next
                // candidate.
                if (huaweiIntent.resolveActivity(AppContext.application.getPackageManager()) != null) {
                    AppLog.debug(TAG, "huawei2");
                    huaweiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        AppContext.application.startActivity(huaweiIntent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Intent miuiIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                miuiIntent.putExtra("extra_pkgname", AppContext.application.getPackageName());
                miuiIntent.setData(Uri.fromParts("package", AppContext.application.getPackageName(), (String) null));
                if (miuiIntent.resolveActivity(AppContext.application.getPackageManager()) != null) {
                    AppLog.debug(TAG, "xiaomi");
                    miuiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        AppContext.application.startActivity(miuiIntent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Intent settingsIntent = new Intent();
                settingsIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.permission.TabItem"));
                settingsIntent.setData(Uri.fromParts("package", AppContext.application.getPackageName(), (String) null));
                if (settingsIntent.resolveActivity(AppContext.application.getPackageManager()) != null) {
                    AppLog.debug(TAG, "com.Android.settings  com.Android.settings.permission.TabItem");
                    settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        AppContext.application.startActivity(settingsIntent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                AppLog.debug(TAG, "other");
                // Last fallback, started with no resolve check and no try block.
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", AppContext.application.getPackageName(), (String) null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.application.startActivity(intent);
            }

        }
    }

    public void askPermissions(PermissionCallback callback, String... permissions) {
        List<String> includePermissions = new ArrayList();

        // The copied list later becomes callback.permissions and is used to find permissions the
        // system did not report.
        for (int i = 0; i < permissions.length; ++i) {
            includePermissions.add(permissions[i]);
        }

        // Every request from this entry point shares the request code 9296.
        this.askPermissionsInternal(callback, 9296, includePermissions);
    }

    public void onPause() {
        super.onPause();
        if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
        }

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<GrantPermission> grantList = new ArrayList();
        // Used as a set of the permission names the system reported back, so the missing ones can
        // be found below.
        Map granPermissionList = new HashMap();

        for (int i = 0; i < permissions.length; ++i) {
            granPermissionList.put(permissions[i], permissions[i]);
            GrantPermission grantPermission = new GrantPermission();
            int granted = grantResults[i];
            // For special permissions the system's code is overridden whenever PermissionUtils
            // reports the permission not held; for example, a reported 0 becomes -1.
            if (PermissionUtils.isSpecialPermission(permissions[i]) && !PermissionUtils.isGranted(this, permissions[i])) {
                granted = -1;
            }

            grantPermission.setGranted(granted);
            grantPermission.setPermission(permissions[i]);
            grantList.add(grantPermission);
        }

        AppLog.debug(TAG, JSON.toJSONString(grantList));
        int index;
        // A request made with a null callback has no entry here, so its results are only logged.
        if (this.requestCallbacks.get(requestCode) != null) {
            // Permissions the system did not report back are marked with -100.
            for (index = 0; index < this.requestCallbacks.get(requestCode).permissions.size(); ++index) {
                // For example, if CAMERA and RECORD_AUDIO were asked for and only CAMERA came
                // back, a RECORD_AUDIO entry with -100 is appended after the reported ones.
                if (granPermissionList.get(this.requestCallbacks.get(requestCode).permissions.get(index)) == null) {
                    GrantPermission gp = new GrantPermission();
                    gp.setGranted(-100);
                    gp.setPermission(this.requestCallbacks.get(requestCode).permissions.get(index));
                    grantList.add(gp);
                }
            }

            this.requestCallbacks.get(requestCode).onResult(requestCode, grantList);
            // Removing the entry means each callback fires once per request.
            this.requestCallbacks.remove(requestCode);
        }

        AppLog.debug(TAG, "onRequestPermissionsResult" + JSON.toJSONString(grantList));
    }

    public void onStop() {
        super.onStop();
        if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
        }

    }

    public void askPermissionsInternal(PermissionCallback callback, int reqNum, List<String> permissions) {
        // An empty list logs an error and returns before the callback is stored, so that callback
        // is never called.
        if (permissions.size() <= 0) {
            AppLog.error(TAG, "permissions null");
        } else {
            if (callback != null) {
                // Overwrites the callback's list with this request's permissions;
                // onRequestPermissionsResult compares the system's answer against it.
                callback.permissions = permissions;
                this.requestCallbacks.put(reqNum, callback);
            }

            if (Build.VERSION.SDK_INT >= 23) {
                boolean allGranted = true;

                int i;
                // A single missing permission is enough to send the whole list to the system
                // request, including the ones already held.
                for (i = 0; i < permissions.size(); ++i) {
                    if (!hasPermission(permissions.get(i))) {
                        allGranted = false;
                        break;
                    }
                }

                if (allGranted) {
                    List results = new ArrayList();

                    for (i = 0; i < permissions.size(); ++i) {
                        GrantPermission gp = new GrantPermission();
                        // 0 is the granted code, the same value hasPermission tests for; special
                        // permissions are checked again and get -1 when PermissionUtils says they
                        // are not held.
                        int granted = 0;
                        if (PermissionUtils.isSpecialPermission(permissions.get(i)) && !PermissionUtils.isGranted(this, permissions.get(i))) {
                            granted = -1;
                        }

                        gp.setGranted(granted);
                        gp.setPermission(permissions.get(i));
                        results.add(gp);
                    }

                    AppLog.debug(TAG, JSON.toJSONString(results));
                    if (this.requestCallbacks.get(reqNum) != null) {
                        this.requestCallbacks.get(reqNum).onResult(reqNum, results);
                        this.requestCallbacks.remove(reqNum);
                    }

                    return;
                }

                // The answer arrives later in onRequestPermissionsResult under the same request
                // code.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), reqNum);
            } else {
                // Below API 23 permissions are granted at install time, so every entry is reported
                // as 0 without a check.
                List requestResults = new ArrayList();

                for (int i = 0; i < permissions.size(); ++i) {
                    GrantPermission g = new GrantPermission();
                    g.setGranted(0);
                    g.setPermission(permissions.get(i));
                    requestResults.add(g);
                }

                if (this.requestCallbacks.get(reqNum) != null) {
                    this.requestCallbacks.get(reqNum).onResult(reqNum, requestResults);
                    this.requestCallbacks.remove(reqNum);
                }
            }

        }
    }

    public static boolean hasPermission(String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED; the check runs against the application context,
        // not the activity.
        return ContextCompat.checkSelfPermission(AppContext.application, permission) == 0;
    }

    public void showSettingDialogById(int resId, final PermissionRetryCallback retryCallback) {
        this.showSettingDialog(this.getString(resId), retryCallback);
    }

    public void showSettingDialog(String message, final PermissionRetryCallback retryCallback) {
        // Any dialog still showing is closed first, so only the newest dialog is held in
        // permissionDialog.
        if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
        }

        MessageDialog.ConfirmDialogBuilder builder = MessageDialog.ConfirmDialogBuilder.create(this);
        builder.dialog.message = message;
        builder.dialog.positiveText = this.getString(R.string.to_setting);
        MessageDialog.DialogCallback callback = new MessageDialog.DialogCallback() {
            public boolean onConfirm() {
                PermissionActivity.openPermissionSettings();
                return true;
            }

            // The retry callback is optional; with null, cancel does nothing beyond returning
            // true.
            public boolean onCancel() {
                if (retryCallback != null) {
                    retryCallback.onRetry();
                }

                return true;
            }
        };
        MessageDialog dialog = builder.dialog;
        dialog.callback = callback;
        this.permissionDialog = dialog;
        // Neither cancel nor an outside tap closes the dialog, but onPause and onStop still
        // dismiss it.
        this.permissionDialog.setCancelable(false);
        this.permissionDialog.setCanceledOnTouchOutside(false);
        // Swallow the back key so the dialog cannot be dismissed with it.
        this.permissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is consumed; every other key goes on to the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        this.permissionDialog.show();
    }

    public void showSettingDialogNoCallback(int resId) {
        // With a null retry callback, cancelling the dialog skips the retry step.
        this.showSettingDialog(this.getString(resId), (PermissionRetryCallback) null);
    }
}
