/*
 * Confirmation dialog shown before a meeting is started. On confirm it runs a chain of checks in
 * which the first failure shows its toast and blocks the start. When all checks pass, it asks for
 * RECORD_AUDIO with a CallOutPermissionCallback, which creates the meeting once the permission is
 * granted. The static context accessors let that callback reach the activity after this dialog is
 * gone.
 */
package app.meeting.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.permission.PermissionActivity;
import com.meltara.ipcall.data.model.Meeting;
import com.meltara.ipcall.helper.BroadcastReceiverMgr;
import com.meltara.ipcall.widget.dlg.BaseDialog;

import app.ipcall.ToastUtil;
import app.ipcall.cache.IpAccountStore;
import app.ipcall.cache.SipCache;
import application.AppContext;
import ipcall.callui.ChooseCallDialog;

public class ConfirmMeetingDialog extends BaseDialog implements View.OnClickListener {



    private static final String TAG = ChooseCallDialog.class.getSimpleName();
    public TextView confirmButton;
    public TextView cancelButton;
    public ImageView closeButton;
    public Meeting meeting;

    /**
     * The meeting must be non-null, since onClick reads its user list without a check.
     */
    public ConfirmMeetingDialog(Context context, Meeting meeting) {
        super(context, R.style.ipcall_common_dlg, true, false, Position.DEFAULT);
        this.meeting = meeting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_confirm_meeting_dlg);
        setCancelable(true);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Both accessors return the same dialog context and are used by CallOutPermissionCallback.
     */
    public static Context getCallOutContext(ConfirmMeetingDialog dialog) {
        return dialog.context;
    }

    public static Context getPermissionContext(ConfirmMeetingDialog dialog) {
        return dialog.context;
    }


    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            dismiss();
        } else if (view == confirmButton) {
            boolean flag = true;
            // A meeting needs at least 3 users: a list of 2 shows the person-count toast and stops
            // here.
            if(meeting.getUserList().size() < 3){
                ToastUtil.showToastRes(R.string.meeting_person_number_toast);
                flag = false;
            } else if (BroadcastReceiverMgr.isCallActive()) {
                ToastUtil.showToastRes(R.string.mobile_calling);
                flag = false;
            } else {
                // The checks run in a fixed order: network, XMPP login error, SIP config, app
                // user, then offline state. Only the first one that fails shows a message.
                if (!AppContext.isNetworkAvailable()) {
                    ToastUtil.showToastRes(R.string.no_network);
                    flag = false;
                } else if (!TextUtils.isEmpty(SipCache.getXmppLoginFailedMsg())) {
                    ToastUtil.showToastText(SipCache.getXmppLoginFailedMsg());
                    flag = false;
                } else if(SipCache.getSipConfig() == null){
                    ToastUtil.showToastRes(R.string.xmpp_auth_config_error);
                    flag = false;
                } else if(IpAccountStore.getYstUser() == null){
                    ToastUtil.showToastRes(R.string.call_yst_user_null_alert);
                    flag = false;
                } else if (IpAccountStore.isOutLine()) {
                    ToastUtil.showToastRes(R.string.not_login_alert);
                    flag = false;
                } else if (BroadcastReceiverMgr.isCallActive()) {
                    ToastUtil.showToastRes(R.string.mobile_calling);
                    flag = false;
                }
            }
            if (flag) {
                ((PermissionActivity)context).askPermissions(new CallOutPermissionCallback(this, meeting),"android.permission.RECORD_AUDIO");
            }
            // Runs whether or not the checks passed. The permission callback needs only the
            // dialog's context, so it still works after dismissal.
            dismiss();


        } else if (view == cancelButton) {
            dismiss();

        }
    }


}
