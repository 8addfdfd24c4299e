/*
 * Checks and requests runtime permissions and shows the dialogs that send the user to this app's
 * settings page. The request methods check each permission first, ask only for the missing ones,
 * and return true solely when nothing had to be requested. The outcome of a request arrives later
 * in the activity's permission callback under code 1, code 2 or the caller's ID. The three dialog
 * methods share one layout, label the permission through getPermissionLabel and open settings
 * through openAppSettings when OK is tapped. They differ in what they close afterwards, up to
 * finishing every activity in ActivityStack and killing the process.
 */
package com.meldenix.amofficebase.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.amofficebase.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * Requested by requestBasicPermissions under request code 1.
     */
    public static final String[] basicPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Requested by requestAllPermissions under request code 2, together with USE_FINGERPRINT on
     * API level M and later.
     */
    public static final String[] extraPermissions = new String[]{Manifest.permission.SEND_SMS,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION};

    private static PermissionHelper instance = null;

    private PermissionHelper() {
    }

    /**
     * Created lazily on the first call, after which every caller shares the same instance.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * Returns false whenever a request was issued, even if the user grants everything afterwards,
     * so callers must wait for the callback with code 1. For example, with storage granted and
     * phone state denied, only phone state is requested and false is returned.
     */
    public boolean requestBasicPermissions(Activity activity) {
        boolean hasPermission = false;
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < basicPermissions.length; i++) {
            int result = ActivityCompat.checkSelfPermission(activity, basicPermissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(basicPermissions[i]);
            }
        }

        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            hasPermission = true;
        }

        return hasPermission;
    }

    /**
     * Does not cover basicPermissions; those go through requestBasicPermissions.
     */
    public boolean requestAllPermissions(Activity activity) {
        boolean hasPermission = false;
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < extraPermissions.length; i++) {
            int result = ActivityCompat.checkSelfPermission(activity, extraPermissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(extraPermissions[i]);
            }
        }
        // Added only on M and later; on older versions it plays no part in the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.USE_FINGERPRINT);
            }
        }

        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 2);
        } else {
            hasPermission = true;
        }

        return hasPermission;
    }

    /**
     * 检查应用数据目录可用（存在或可创建且可写）；不可用时提示到设置页处理并退出
     */
    public boolean checkDataDirectory(Activity activity) {
        java.io.File dir = activity.getFilesDir();
        // mkdirs is tried only when the directory is missing, and a directory that exists but
        // cannot be written also fails the check.
        if (dir != null && (dir.exists() || dir.mkdirs()) && dir.canWrite()) {
            return true;
        }
        // The storage label is used for the message and exitApp is true, so tapping OK closes
        // every activity and kills the process.
        showSettingsDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, true, null);
        return false;
    }

    /**
     * Single-permission form: it returns true if the permission is already granted; otherwise the
     * request is sent under requestId and false is returned.
     */
    public boolean requestPermission(Activity activity, String permissionName, int requestId) {
        Boolean hasPermission = false;
        int result = ActivityCompat.checkSelfPermission(activity, permissionName);
        if (result == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permissionName}, requestId);
        }
        return hasPermission;
    }

    /**
     * Never issues a request: a denied permission only brings up the settings dialog with exitApp
     * false, which finishes this activity on OK.
     */
    public boolean checkPermissionWithDialog(Activity activity, String permissionName) {
        Boolean hasPermission = false;
        int result = ActivityCompat.checkSelfPermission(activity, permissionName);
        if (result == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            showSettingsDialog(activity, permissionName, false, null);
        }
        return hasPermission;
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so OK is the only way out. The
     * message is the settings hint formatted with the permission label, with extraInfo appended
     * after a comma when it is not empty.
     */
    public void showSettingsDialog(final Activity activity, String permissionName, final boolean exitApp, String extraInfo) {
        String permission = getPermissionLabel(activity, permissionName);
        View dialogContent = View.inflate(activity, R.layout.dialog_no_permission_exit, null);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(dialogContent);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvMsg = (TextView) dialogContent.findViewById(R.id.message);
        SpannableStringBuilder spannableStringBuilder = null;
        // The two leading characters are made transparent and act as an indent
        if (!TextUtils.isEmpty(extraInfo)) {
            spannableStringBuilder = new SpannableStringBuilder("缩进" + activity.getResources().getString(R.string.setting_permissioin_hint, permission) + "," + extraInfo);
        } else {
            spannableStringBuilder = new SpannableStringBuilder("缩进" + activity.getResources().getString(R.string.setting_permissioin_hint, permission));
        }

        // The span from 0 to 2 covers exactly the two prefix characters, and colour 0x000000 has
        // alpha 0.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0x000000), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMsg.setText(spannableStringBuilder);
        dialogContent.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Settings is opened before any exit so the user lands there; it is started as a
                // new task in the settings app, so killing this process afterwards does not close
                // it.
                openAppSettings(activity);
                if (exitApp) {
                    // finishAll runs before killProcess so that every tracked activity is finished
                    // first.
                    ActivityStack.finishAll();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });

        // The dialog width is two thirds of the shorter screen side, e.g. 1080 x 1920 px gives 720
        // px, so it keeps the same width in portrait and landscape.
        int dialogWidth = activity.getResources().getDisplayMetrics().widthPixels < activity.getResources().getDisplayMetrics().heightPixels ? activity
                .getResources().getDisplayMetrics().widthPixels
                : activity.getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(dialogWidth * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The labels are joined with "、", so two permissions give "A、B" from their labels, and the
     * trailing separator is removed below.
     */
    public void showExitDialog(final Activity activity, String... extraPermissions) {
        String permissions = null;
        if (extraPermissions != null && extraPermissions.length > 0) {
            for (int i = 0; i < extraPermissions.length; i++) {
                if (TextUtils.isEmpty(permissions)) {
                    permissions = getPermissionLabel(activity, extraPermissions[i]) + "、";
                } else {
                    permissions += getPermissionLabel(activity, extraPermissions[i]) + "、";
                }
            }
        }
        if (!TextUtils.isEmpty(permissions) && permissions.endsWith("、")) {
            permissions = permissions.substring(0, permissions.length() - 1);
        }

        View dialogContent = View.inflate(activity, R.layout.dialog_no_permission_exit, null);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(dialogContent);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvMsg = (TextView) dialogContent.findViewById(R.id.message);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("缩进" + activity.getResources()
                .getString(R.string.exit_hint, permissions));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0x000000), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMsg.setText(spannableStringBuilder);
        dialogContent.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK always exits: settings opens, every tracked activity is finished and the
                // process is killed; no path keeps the app running.
                openAppSettings(activity);
                dialog.dismiss();
                ActivityStack.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        int dialogWidth = activity.getResources().getDisplayMetrics().widthPixels < activity.getResources().getDisplayMetrics().heightPixels ? activity
                .getResources().getDisplayMetrics().widthPixels
                : activity.getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(dialogWidth * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * placeToUse fills the second argument of the havenot_permission_hint format, after the
     * permission label. With exitApp true, OK finishes only this activity rather than the whole
     * stack; with false, the activity stays open behind settings.
     */
    public void showNoPermissionDialog(final Activity activity, String permission, String placeToUse, final boolean exitApp) {
        SpannableStringBuilder spannableStringBuilder = null;
        String permissionStr = getPermissionLabel(activity, permission);
        View dialogContent = View.inflate(activity, R.layout.dialog_no_permission_exit, null);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(dialogContent);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvMsg = (TextView) dialogContent.findViewById(R.id.message);
        spannableStringBuilder = new SpannableStringBuilder("缩进" + activity.getResources().getString(R.string.havenot_permission_hint,
                permissionStr, placeToUse));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0x000000), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMsg.setText(spannableStringBuilder);
        dialogContent.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings(activity);
                dialog.dismiss();
                if (exitApp) {
                    activity.finish();
                }
            }
        });
        int dialogWidth = activity.getResources().getDisplayMetrics().widthPixels < activity.getResources().getDisplayMetrics().heightPixels ? activity
                .getResources().getDisplayMetrics().widthPixels
                : activity.getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setLayout(dialogWidth * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Maps seven permissions to their string resources; any other name, such as READ_CONTACTS,
     * ACCESS_FINE_LOCATION or USE_FINGERPRINT, returns null.
     */
    private String getPermissionLabel(Activity activity, String permissionName) {
        String permission = null;
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionName)) {
            permission = activity.getResources().getString(R.string.storage_permission);
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissionName)) {
            permission = activity.getResources().getString(R.string.location_permission);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permissionName)) {
            permission = activity.getResources().getString(R.string.phone_state_permission);
        } else if (Manifest.permission.CAMERA.equals(permissionName)) {
            permission = activity.getResources().getString(R.string.camera_permission);
        } else if (Manifest.permission.SEND_SMS.equals(permissionName)) {
            permission = activity.getResources().getString(R.string.send_sms_permission);
        } else if (Manifest.permission.WRITE_CONTACTS.equals(permissionName)) {
            permission = activity.getResources().getString(R.string.write_contacts);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permissionName)) {
            permission = activity.getResources().getString(R.string.record_audio_permission);
        }
        return permission;
    }

    public static void openAppSettings(Context context) {
        openSettingsForPackage(context, context.getPackageName());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this run from a non-activity context. From API 9 on, the
     * standard application details screen is opened with a package: URI; at API 8 or lower, the
     * settings app's details activity is addressed directly, with the package name passed as an
     * extra.
     */
    public static void openSettingsForPackage(Context context, String packageName) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
        }
        context.startActivity(intent);

    }
}
