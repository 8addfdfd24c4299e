/*
 * Refreshes the user's session from the server, optionally behind a blocking progress dialog.
 * startSync acts only when a current user exists and its session expiry has passed, while
 * forceSync sends the refresh without that check and without showing the dialog. The shared
 * callback passes a non-empty body to user.session.SessionHelper.refreshSessionId, whose error
 * handler closes the dialog and may open a follow-up dialog. The activity stored by startSync or
 * forceSync is what dismissDialog and those follow-up dialogs use, so it must be set before the
 * callback fires.
 */
package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.DateUtil;

import avatar.MoApi;


import app.util2.SessionHelper;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncDialog{

    private Context context;
    private Activity activity;

    private AlertDialog dialog;
    private Window dialogWindow;

    private LinearLayout dialogView;
    private View progressBar;
    private TextView messageView;

    Logger LOG = Logger.getLogger(SyncDialog.class);

    public SyncDialog(Context context) {
        this.context = context;
    }

    /**
     * A null activity is logged and ignored; nothing else happens when there is no current user or
     * DateUtil.isPastDateTime says the expiry has not passed.
     */
    public void startSync(Activity activity){
        if(null==activity){
            LOG.error("传递的Activity不能为空");
            return;
        }
        this.activity = activity;
        //拿到缓存数据对象
        CacheDataBean.UserDataBean userInfo = SessionHelper.getCurrentUser();
        if(null!=userInfo){
            //获取时间戳
            String sessionExpire = userInfo.getSessionExpire();
            if(DateUtil.isPastDateTime(sessionExpire)){
                showDialog(activity);

                //同步数据的网络请求
                MoApi moApi = new MoApi();
                moApi.refreshSessionId(syncCallback);
            }
        }
    }

    /** 就是无论如何都执行同步操作，不判断时间是否过期 */
    public void forceSync(Activity activity){
        // No dialog is shown here, yet the callback still calls dismissDialog, which does nothing
        // while dialog is null.
        if(null==activity){
            LOG.error("传递的Activity不能为空");
            return;
        }
        this.activity = activity;

        //同步数据的网络请求
        MoApi moApi = new MoApi();
        moApi.refreshSessionId(syncCallback);
    }

    /** 弹出同步数据资源对话框 */
    public void showDialog(Activity activity){
        // Any dialog still open is dismissed and every view reference cleared first, so calling
        // showDialog twice leaves only one dialog on screen.
        if(null!=dialog){
            dialog.dismiss();

            dialog = null;
            dialogView = null;
            progressBar = null;
            messageView = null;
            dialogWindow = null;
        }

        //ProgressBar + 文字
        dialogView = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.synlogingdialog, null);
        dialogView.setClickable(false);
        progressBar = dialogView.findViewById(R.id.pb);
        messageView = (TextView) dialogView.findViewById(R.id.tv);
        // 控件重置
        progressBar.setVisibility(View.VISIBLE);
        messageView.setText(activity.getString(R.string.syncDataWaitHint));
        // 窗口显示
        dialog = new AlertDialog.Builder(activity).create();
        //create: 如果要显示，必须调用show()方法
        dialogWindow = dialog.getWindow();

        // setContentView and setLayout are applied to the window after show(), replacing the empty
        // AlertDialog content.
        dialog.show();
        dialogWindow.setContentView(dialogView);
        // Width is two thirds of the shorter screen side, so portrait and landscape give the same
        // width. Example: 1080 by 1920 pixels gives 720.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        if (width < height) {
            dialogWindow.setLayout(width * 2 / 3, WindowManager.LayoutParams.WRAP_CONTENT); //宽度占屏幕宽度的2/3
        } else {
            dialogWindow.setLayout(height * 2 / 3, WindowManager.LayoutParams.WRAP_CONTENT); //宽度占屏幕高度的2/3
        }
        // 设置按键点击失效
        dialog.setCancelable(false);
        // With both set, neither back press nor an outside touch closes the dialog, so only
        // dismissDialog or showDialog removes it.
        dialog.setCanceledOnTouchOutside(false);
    }


    /** 关闭同步数据资源对话框*/
    public void dismissDialog() {
        // When the activity is finishing or destroyed the dialog is not dismissed and the fields
        // stay set; the next showDialog then dismisses the old dialog itself.
        if (null != dialog && (null!=activity && !activity.isFinishing() && !activity.isDestroyed())) {
            dialog.dismiss();

            dialog = null;
            dialogView = null;
            progressBar = null;
            messageView = null;
            dialogWindow = null;
        }
    }

    /** 同步数据资源的网络请求回调实现 */
    private Callback<String> syncCallback = new Callback<String>(){

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // An empty body skips session processing but still closes the dialog; the boolean from
            // checkUpdate is not used.
            String body = SessionHelper.getResponseBody(response);
            if(!TextUtils.isEmpty(body)){
                checkUpdate(body);
            }
            //千万别忘你卸载掉啊
            dismissDialog();
        }

        // A failed request only closes the dialog; nothing is shown to the user.
        @Override
        public void onFailure(Call<String> call, Throwable t) {
            //千万别忘你卸载掉啊
            dismissDialog();
        }
    };

    /** 处理同步请求返回的数据 */
    private boolean checkUpdate(String respBody){
        //传递关注的context
        return user.session.SessionHelper.refreshSessionId(context, respBody, new user.session.SessionHelper.ErrorHandler() {
            // Every branch closes the progress dialog before any follow-up opens: auth failures
            // show a rebind dialog, server-busy a logout dialog and network errors a delete
            // dialog, all on the stored activity, while parameter and unknown errors only close
            // it.
            @Override
            public void onAuthFailed(String errorCode, String errorMsg) {
                dismissDialog();
                user.session.SessionHelper.showRebindDialog(activity,errorCode,errorMsg);
            }

            @Override
            public void onServerBusy(String errorCode, String errorMsg) {
                dismissDialog();
                user.session.SessionHelper.showLogoutDialog(activity,errorCode,errorMsg);
            }

            @Override
            public void onNetworkError(String errorCode, String errorMsg) {
                dismissDialog();
                user.session.SessionHelper.showDeleteDialog(activity,errorCode,errorMsg);
            }

            @Override
            public void onParamError(String errorCode, String errorMsg) {
                dismissDialog();
            }

            @Override
            public void onUnknownError(String errorCode, String errorMsg) {
                dismissDialog();
            }
        });

    }

}
