/*
 * Base screen for the note module: each instance is registered with ActivityTracker for its
 * lifetime, the status bar is styled white with dark icons, and pending statistics logs are
 * uploaded when the user leaves or the screen is destroyed. It implements NoteBaseView so
 * presenters can show one loading dialog at a time, show toast messages and reach the cache
 * directory. The dialog field is the only state: showLoadWait replaces it, and dismissLoadWait or
 * onDestroy clear it.
 */
package com.meldenix.ystnote.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.R;

import app.note.util.ActivityTracker;
import app.note.util.StatisticLogger;
import app.note.util.StorageUtils;
import dialog2.LoadWaitDialog;

public abstract class BaseNoteActivity extends BaseActivity implements NoteBaseView {
    /**
     * At most one loading dialog is referenced at a time; it is null before the first showLoadWait
     * and after a dismiss.
     */
    private LoadWaitDialog loadWaitDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);

        // The light status bar flag and getColor need API 23. The system-bar-backgrounds flag must
        // be set for the window to paint the white status bar colour, and the light flag turns the
        // icons dark so they stay visible on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(R.color.white));
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Called when the user leaves through Home or a similar action, so queued statistics are
        // sent before the app goes to the background.
        StatisticLogger.getInstance().uploadPendingLogs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 销毁LoadingDialog
        if (null != loadWaitDialog && loadWaitDialog.isShowing()) {
            loadWaitDialog.dismiss();
            loadWaitDialog = null;
        }

        // 注销ActivityTracker
        ActivityTracker.unregister(this);

        // Uploads again here so that logs recorded up to destruction are not left pending.
        StatisticLogger.getInstance().uploadPendingLogs();
    }


    @Override
    public void showLoadWait(String message) {
        // A visible dialog is closed first so that replacing the reference does not leave an
        // orphaned window on screen.
        if (null != loadWaitDialog && loadWaitDialog.isShowing()) {
            loadWaitDialog.dismiss();
        }
        loadWaitDialog = new LoadWaitDialog(this);
        loadWaitDialog.setMessage(message);
        // Showing a dialog over a finishing activity can fail, so in that case the dialog is
        // created but not shown.
        if(!isFinishing()) {
            loadWaitDialog.show();
        }
    }

    @Override
    public void dismissLoadWait() {
        // Nothing happens if no dialog is showing or the activity is finishing; the field is
        // cleared only after an actual dismiss.
        if (null != loadWaitDialog && loadWaitDialog.isShowing() && !isFinishing()) {
            loadWaitDialog.dismiss();
            loadWaitDialog = null;
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity, so callers that hold it do not
        // keep the screen alive.
        return getApplicationContext();
    }

    @Override
    public String getFileCacheDir() {
        return StorageUtils.getFileCacheDir(getApplicationContext());
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showToast(getApplicationContext(), msg);
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen directly instead of using the default back handling.
        finish();
    }
}
