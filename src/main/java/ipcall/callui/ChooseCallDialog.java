/*
 * Bottom dialog that lets the user pick how to dial one number. An app call needs network, login
 * state and the audio permission. A carrier call goes through the system dialer after the call
 * permission. A call request can also be sent through the CTI manager when the account has a SIP
 * landline. Each route first checks that the number keeps some dialable characters and saves it as
 * the last call number. Permission answers come back through AiCallPermissionCallback and
 * TraditionalCallPermissionCallback, and the CTI request through DoubleCallHolder, which close
 * this dialog. checkCallPreconditions is shared by the call routes and by saveCallLog.
 */
package ipcall.callui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.permission.PermissionActivity;
import com.meltara.ipcall.data.model.IpCallLog;
import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.helper.BroadcastReceiverMgr;
import com.meltara.ipcall.view.call.IpCallEmptyActivity.FinishAction;
import com.meltara.ipcall.widget.ProgressDlgBuilder;
import com.meltara.ipcall.widget.dlg.BaseDialog;
import com.jm.toolkit.JMToolkit;

import application.AppContext;
import app.dao.CallLogDao;
import app.dao.YstUserDao;
import app.inject.AppUtils;
import app.ipcall.PhoneLookup;
import app.ipcall.SipHelper;
import app.ipcall.ToastUtil;
import app.ipcall.YstUserLoader;
import app.ipcall.cache.IpAccountStore;
import app.ipcall.cache.LastCallCache;
import app.ipcall.cache.SipCache;

public class ChooseCallDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = ChooseCallDialog.class.getSimpleName();
    /**
     * Normalised in the constructor, either by stripping spaces or by filterDialChars depending on
     * which constructor is used.
     */
    public String phone;
    public TextView phoneView;
    public TextView aiCallView;
    public TextView traditionalCallView;
    public TextView allCallView;
    public ImageView tipsView;
    public TextView cancelView;
    /**
     * Captured once from hasSipLandline at construction. It controls the third call button here
     * and the third line of TipsDialog.
     */
    public boolean allCallEnabled;
    /**
     * When set, dismissing this dialog finishes the activity it holds, which onDismissed reaches
     * by casting it to FinishAction.
     */
    public FinishListener finishListener;
    public String name;

    public ChooseCallDialog(Context context, String name2, String phone2) {
        super(context, R.style.bottom_animation_dlg, true, false, Position.BOTTOM);
        name = name2;
        phone = phone2;
        phone = phone.replaceAll(" ", "");
        // Read only here, so a landline gained or lost while the dialog is open does not change
        // its buttons.
        allCallEnabled = IpAccountStore.hasSipLandline();
    }

    /**
     * Keeps only the dialable characters of the number.
     */
    public ChooseCallDialog(Context context, String name2, String phone2, String extra) {
        super(context, R.style.bottom_animation_dlg, true, false, Position.BOTTOM);
        name = name2;
        phone = phone2;
        phone = PhoneLookup.filterDialChars(phone);
        allCallEnabled = IpAccountStore.hasSipLandline();
    }

    /**
     * Static accessors used by the permission callbacks in this package. All four context getters
     * return the same context the dialog was built with.
     */
    public static String getPhone(ChooseCallDialog dialog) {
        return dialog.phone;
    }

    public static Context getActivityContext(ChooseCallDialog dialog) {
        return dialog.context;
    }

    public static Context getPermissionContext(ChooseCallDialog dialog) {
        return dialog.context;
    }

    public static Context getCallContext(ChooseCallDialog dialog) {
        return dialog.context;
    }

    public static String getName(ChooseCallDialog dialog) {
        return dialog.name;
    }

    public static Context getPermissionHost(ChooseCallDialog dialog) {
        return dialog.context;
    }

    @Override
    public void onDismissed() {
        // Runs on every dismissal, including the one that follows TipsDialog closing.
        if (null != finishListener) {
            ((FinishAction) finishListener).activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_choose_call_dlg);
        setCancelable(true);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        aiCallView = (TextView) findViewById(R.id.tv_ai_call);
        traditionalCallView = (TextView) findViewById(R.id.tv_traditional_call);
        allCallView = (TextView) findViewById(R.id.tv_all_call);
        tipsView = (ImageView) findViewById(R.id.iv_tips);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        // The all-call button is only ever made visible here; when the flag is false it keeps the
        // visibility set in the layout.
        if (allCallEnabled) {
            allCallView.setVisibility(View.VISIBLE);
        }
        aiCallView.setOnClickListener(this);
        traditionalCallView.setOnClickListener(this);
        allCallView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        // Joins name and number with a colon, so name "Desk" with number "8001" shows "Desk:8001";
        // an empty name shows the number alone.
        phoneView.setText(TextUtils.isEmpty(name) ? phone : (name + ":" + phone));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ai_call) {
                // The number is filtered again here, so a value with no dialable characters left
                // ends the dialog with a toast instead of dialing.
                if (TextUtils.isEmpty(PhoneLookup.filterDialChars(phone))) {
                    ToastUtil.showToastRes(R.string.not_legal_number);
                    dismiss();
                    return;
                }
                // Saved before the precondition check, so the number is remembered even when the
                // call is then blocked.
                LastCallCache.saveLastCallNo(phone);
                // The app call needs every precondition and then RECORD_AUDIO;
                // AiCallPermissionCallback finishes the flow and dismisses the dialog.
                if (checkCallPreconditions()) {
                    ((PermissionActivity) context).askPermissions(new AiCallPermissionCallback(ChooseCallDialog.this),
                            Manifest.permission.RECORD_AUDIO);
                }
        } else if (v.getId() == R.id.tv_traditional_call) {
                if (TextUtils.isEmpty(PhoneLookup.filterDialChars(phone))) {
                    ToastUtil.showToastRes(R.string.not_legal_number);
                    dismiss();
                    return;
                }
                // The carrier call skips checkCallPreconditions, so it proceeds offline or without
                // login and only needs CALL_PHONE.
                LastCallCache.saveLastCallNo(phone);
                ((PermissionActivity) context).askPermissions(new TraditionalCallPermissionCallback(ChooseCallDialog.this),
                        Manifest.permission.CALL_PHONE);
        } else if (v.getId() == R.id.tv_all_call) {
                if (TextUtils.isEmpty(PhoneLookup.filterDialChars(phone))) {
                    ToastUtil.showToastRes(R.string.not_legal_number);
                    dismiss();
                    return;
                }
                LastCallCache.saveLastCallNo(phone);
                if (checkCallPreconditions()) {
                    // Reconnects first, then shows a progress dialog with an empty message.
                    // DoubleCallHolder's success or failure runnable later dismisses it together
                    // with this dialog.
                    SipHelper.getInstance().reconnectIfNeeded();
                    ProgressDlgBuilder dlgBuilder = ProgressDlgBuilder.create(context);
                    dlgBuilder.message = "";
                    final ProgressDlgBuilder.ProgressDlg progressDialog = dlgBuilder.build();
                    progressDialog.show();
                    JMToolkit.instance().getCtiManager().makeCallRequest(phone.replaceAll(" ", ""), new
                            DoubleCallHolder(ChooseCallDialog.this, progressDialog));
                }
        } else if (v.getId() == R.id.iv_tips) {
                Dialog dialog = new TipsDialog(context, allCallEnabled);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dismiss();
                    }
                });
                dialog.show();
                // This dialog is only hidden while the tips show. Closing TipsDialog dismisses it
                // through the listener above, which then runs onDismissed.
                hide();
        } else if (v.getId() == R.id.tv_cancel) {
                dismiss();
        }
    }

    /**
     * 保存通话记录
     */
    public static void saveCallLog(final ChooseCallDialog dialog, String callNo) {
        // Nothing is recorded unless every precondition holds, and a failing check also shows its
        // toast.
        if (dialog.checkCallPreconditions()) {
            final IpCallLog log = new IpCallLog();
            log.setCallNumber(callNo);
            log.setCallType("3");
            log.setStatus("7");
            log.setDuration("0");
            log.setCreateTime(System.currentTimeMillis() + "");
            // The contact is looked up by the dialog's own number, while the user lookups use
            // callNo. A found YstUser name replaces the contact name.
            final LocalContact findContactByPhone = AppUtils.findContactByPhone(dialog.phone);
            if (findContactByPhone != null) {
                log.setDisplayName(findContactByPhone.getChinName());
            }
            YstUser ystUser = YstUserDao.getInstance().getYstUserByNumber(callNo);
            // A locally stored user fills in the name and id and the log is inserted at once.
            // Otherwise the log and number go to a remote fetch, and the log is not inserted here.
            if (ystUser != null) {
                log.setDisplayName(ystUser.getUserName());
                log.setYstId(ystUser.getUserId());
                CallLogDao.getInstance().insertLogAsync(log);
            } else {
                YstUserLoader.fetchYstUser(callNo, new CancelFilterClosure(dialog, log, callNo));
            }
        }
    }

    /**
     * Tests conditions in a fixed order and stops at the first that fails, showing one toast for
     * it: network, XMPP login error, SIP config, logged-in YstUser, offline account state, then an
     * active phone call. Returns true only when none fails.
     */
    public final boolean checkCallPreconditions() {
        boolean ready = false;
        if (!AppContext.isNetworkAvailable()) {
            ToastUtil.showToastRes(R.string.no_network);
        } else if (!TextUtils.isEmpty(SipCache.getXmppLoginFailedMsg())) {
            ToastUtil.showToastText(SipCache.getXmppLoginFailedMsg());
        } else if (SipCache.getSipConfig() == null) {
            ToastUtil.showToastRes(R.string.xmpp_auth_config_error);
        } else if (IpAccountStore.getYstUser() == null) {
            ToastUtil.showToastRes(R.string.call_yst_user_null_alert);
        } else if (IpAccountStore.isOutLine()) {
            ToastUtil.showToastRes(R.string.not_login_alert);
        } else if (BroadcastReceiverMgr.isCallActive()) {
            ToastUtil.showToastRes(R.string.mobile_calling);
        } else {
            ready = true;
        }
        return ready;
    }

    /**
     * Marker type with no methods; onDismissed expects its instance to be a FinishAction.
     */
    public interface FinishListener {
    }
}
