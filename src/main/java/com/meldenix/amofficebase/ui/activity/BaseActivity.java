/*
 * Base for activities: onCreate pushes the activity onto ActivityStack, checks the network,
 * applies the user locale to both the activity and the application context, and only then calls
 * the subclass's doOnCreate. The time taken in onStart is passed to the config bean in onStop.
 * Resumes that do not follow onCreate, and destruction, are also reported to the config bean. One
 * lazily built LoadingDialog is shared by the showLoadProgress overloads and dismissLoadProgress.
 * Permission requests store a description in function and route the result to
 * reqXPermissionBaseAct_Callback, which subclasses override.
 */
package com.meldenix.amofficebase.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.data.ApplicationData;

import com.meldenix.amofficebase.R;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.customview.LoadingDialog;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.DensityUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.PermissionHelper;

public abstract class BaseActivity extends FragmentActivity {

    private LoadingDialog mLoadProgress = null;//显示加载提示
    private boolean hasThroughOncreate = false; // 从后台回到前台不走onreate
    /**
     * Set in onStart and passed to onActivityStop, then emptied, so each stop reports the start of
     * its own visible period.
     */
    private String mdStartTime;//打点记录方法进入时间
    private String function;//权限申请
    /**
     * One request code serves every request, so only the function from the latest
     * reqXPermissionBaseAct call is available when a result arrives.
     */
    private int REQUEST_CODE_PERMISSION = 1;//权限申请

    /**
     * Runs last in onCreate, after the stack push and locale setup, so layouts inflated here
     * already use the user's locale.
     */
    protected abstract void doOnCreate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasThroughOncreate = true;
        // Registered so ActivityStack.finishAll, used by the quit dialog, can finish it; onDestroy
        // removes it again.
        ActivityStack.push(this);
        //check网络状态
        NetworkUtils2.checkNetworkAvailable(this);
        //设置 Activity 语言
        LocaleUtils.applyUserLocale(this);
        // The application context gets the same locale, so resources read through it match the
        // activity's.
        LocaleUtils.applyUserLocale(this.getApplicationContext());
        doOnCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mdStartTime = DateUtil.formatServerTimeWithMillis(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate is skipped; a return from the background (onStart and
        // onResume without onCreate) triggers the resume hooks, and the flag is then cleared for
        // every later resume.
        if (!hasThroughOncreate) {
            LocaleUtils.getConfigBean().onActivityResume(this);
            LocaleUtils.getConfigBean().onPageResume();
        }
        hasThroughOncreate = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The fully qualified class name identifies the page in the stop report.
        String pageName = this.getClass().getName();
        LocaleUtils.getConfigBean().onActivityStop(this, pageName, mdStartTime);
        mdStartTime = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
        // Dismissed here so the dialog's window does not outlive the activity.
        if (mLoadProgress != null && mLoadProgress.isShowing()) {
            dismissLoadProgress();
        }
        LocaleUtils.getConfigBean().onActivityDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only the first permission and result are read; an
        // empty grantResults, as on an interrupted request, gives no callback.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    reqXPermissionBaseAct_Callback(true, permissions[0], function);
                } else {
                    reqXPermissionBaseAct_Callback(false, permissions[0], function);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Once the base call has finished the activity, no quit dialog is shown on it.
        if (isFinishing()) {
            return;
        }
        //关闭应用
        final MaterialDialog dialog = new MaterialDialog(this)
                    .setTitle(getString(R.string.alert_tips))
                    .setMessage(getString(R.string.sure_to_quit));
        dialog.setPositiveButton(getString(R.string.alert_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm finishes every activity in ActivityStack and then ends the whole
                // process; cancel only closes the dialog.
                ActivityStack.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        })
                .setNegativeButton(getString(R.string.alert_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //显示加载progress
    public void showLoadProgress() {
        // Defaults shared by the short overloads: baby_blue text, message shown, gravity 0
        // (default position), cancelable.
        showLoadProgress("", R.color.baby_blue, true, 0, true);
    }


    public void showLoadProgress(String content) {
        showLoadProgress(content, R.color.baby_blue, true, 0, true);
    }

    public void showLoadProgress(String content, boolean cancelable) {
        showLoadProgress(content, R.color.baby_blue, true, 0, cancelable);
    }

    public void showLoadProgress(String content, int gravity) {
        showLoadProgress(content, R.color.baby_blue, true, gravity, true);
    }

    public void showLoadProgress(String content, int textColorId, int gravity) {
        showLoadProgress(content, textColorId, true, gravity, true);
    }


    /**
     * 显示加载进度条
     *
     * @param content
     * @param textColorId
     * @param showMessage 是否显示提示文字
     * @param gravity     对话框位置，1 为靠上显示
     * @param cancelable  是否可以取消
     */
    public void showLoadProgress(String content, int textColorId, boolean showMessage, int gravity, boolean cancelable) {
        // Options apply only when the dialog is built; while one exists, later calls just show it
        // again with its old text, color and position, e.g. after the user cancelled it with back.
        if (mLoadProgress == null) {
            mLoadProgress = new LoadingDialog(this);
            mLoadProgress.setCancelable(cancelable);
            mLoadProgress.setCanceledOnTouchOutside(false);

            // Only 1 moves the dialog to the top with a 100 dp downward offset; every other value
            // keeps the window's default gravity.
            if (gravity == 1) {
                WindowManager.LayoutParams params = mLoadProgress.getWindow().getAttributes();
                params.gravity = Gravity.TOP;
                params.y = DensityUtils.dp2px(this, 100F);
                mLoadProgress.getWindow().setAttributes(params);
            }

            // Null or empty content leaves the layout's own loading text.
            if (!TextUtils.isEmpty(content)) {
                mLoadProgress.setLoadingMessage(content);
            }
            mLoadProgress.setTextColor(textColorId);
            mLoadProgress.setShowMessage(showMessage);
        }

        // No dialog is shown on a finishing activity.
        if (!this.isFinishing()) {
            if (!mLoadProgress.isShowing()) {
                mLoadProgress.show();
            }
        }
    }

    public void dismissLoadProgress() {
        // The cached dialog is dropped only when it was showing, so the next showLoadProgress
        // builds a fresh one with new options.
        if (mLoadProgress != null && mLoadProgress.isShowing()) {
            mLoadProgress.dismiss();
            mLoadProgress = null;
        }
    }

    /**
     * @param subFunction 该函数执行时的功能描述，权限告知时使用
     * @param permission  申请的权限
     */
    public boolean reqXPermissionBaseAct(String subFunction, String permission) {
        // Kept for the result callback; a second request before the first answer overwrites it.
        function = subFunction;
        return PermissionHelper.getInstance().requestPermission(this, permission, REQUEST_CODE_PERMISSION);
    }

    /**
     * Empty by default; subclasses override it to act on the grant or denial.
     */
    public void reqXPermissionBaseAct_Callback(boolean permit, String permission, String subFunction) {
        // BaseLib 需要的权限都要用子类实现实现这个方法

    }


    /**
     * 获取用户
     */
    public CacheDataBean.UserDataBean getCurrentUserDataBean() {
        return ApplicationData.getInstance().getCurrentUser(getApplicationContext());
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void onLockListener() {

    }

    public void unLockListener() {

    }

    public void backToFront() {

    }
}
