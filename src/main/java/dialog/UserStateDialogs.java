/*
 * Shows a blocking notice about the current user's state, built by the one private show helper: a
 * non-cancelable dialog whose single confirm button dismisses it and then runs the action passed
 * in. Rebind clears the activity stack and opens the scan page with rebind extras. Logout records
 * a flag, logs out of the SDK and goes to the user-switch page. Delete removes the current user's
 * local data, saves the cache, and goes to the same page. Nothing is shown when the activity is
 * null or finishing.
 */
package dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meltara.zh.yst.api.zhnative.SDKApi;

import app.data.ApplicationData;
import app.util2.SessionHelper;

/**
 * 服务端告知当前用户状态异常时的提示：需重新绑定、已退出登录、已被删除
 */
public class UserStateDialogs {

    /**
     * 需重新绑定：确认后打开扫码页重新绑定
     */
    public static void showRebindDialog(final Activity activity, String title, String message) {
        show(activity, title, message, new Runnable() {
            @Override
            public void run() {
                // Clears the pages tracked by ActivityStack; the scan page is then started from
                // the given activity, which is finished right after.
                ActivityStack.finishAll();
                Intent intent = new Intent(activity, CaptureActivity.class);
                intent.putExtra("qr_title", activity.getString(R.string.qr_bind));
                intent.putExtra("qr_hint", activity.getString(R.string.qr_bind_hint));
                intent.putExtra("reBindUser", true);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    /**
     * 已退出登录：确认后退出即时通讯账号，回到登录页
     */
    public static void showLogoutDialog(final Activity activity, String title, String message) {
        show(activity, title, message, new Runnable() {
            @Override
            public void run() {
                // The flag is written first; logout gets a null callback, so the page change
                // doesn't wait for it.
                SharedPrefUtils.putSharedPreference(activity, "hasLogout", true);
                SDKApi.inst().logout(null);
                toLogin(activity);
            }
        });
    }

    /**
     * 已被删除：确认后清除该用户在本机的数据，回到登录页
     */
    public static void showDeleteDialog(final Activity activity, String title, String message) {
        show(activity, title, message, new Runnable() {
            @Override
            public void run() {
                // With no current user nothing is removed or saved, but the user is still sent to
                // the login page.
                CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
                if (user != null) {
                    SessionHelper.removeUserData(user);
                    // Saves the cache data after the user's entry has been removed from it.
                    ApplicationData.getInstance().saveCacheData(activity);
                }
                toLogin(activity);
            }
        });
    }

    /**
     * Shared ending for logout and delete: clear the stack, open ChangeCurrentUser, finish the
     * caller.
     */
    private static void toLogin(Activity activity) {
        ActivityStack.finishAll();
        Intent intent = new Intent(activity, ChangeCurrentUser.class);
        intent.putExtra("from_other_baseactivity", true);
        activity.startActivity(intent);
        activity.finish();
    }

    private static void show(Activity activity, String title, String message, final Runnable onConfirm) {
        // Returns silently for a null or finishing activity, in which case the confirm action
        // never runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        // A null or empty title falls back to the alert_tips string.
        if (TextUtils.isEmpty(title)) {
            dialog.setTitle(R.string.alert_tips);
        } else {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        // Not cancelable, so pressing confirm is the user's only way out of the dialog.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.alert_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the action runs, because each action finishes the activity that
                // owns the dialog.
                dialog.dismiss();
                onConfirm.run();
            }
        });
        dialog.show();
    }
}
