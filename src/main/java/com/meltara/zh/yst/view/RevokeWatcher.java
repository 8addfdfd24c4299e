/*
 * Watches one message of the current session for revocation and, when it is revoked, builds a
 * warning dialog whose dismissal calls the caller's notifier. watchRevoke registers the
 * observation, each revoke event runs showRevokedDialog, and release detaches the observer and
 * dismisses a dialog that is still showing.
 */
package com.meltara.zh.yst.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.model.IMsgChangeEvent;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

public class RevokeWatcher {
    private static final String TAG = RevokeWatcher.class.getSimpleName();
    /**
     * Base listener whose cancel and middle callbacks do nothing, so callers implement only
     * onWarningDialogOK.
     */
    public abstract static class WarningDialogAdapter implements DialogFactory.WarningDialogListener{

        @Override
        public abstract void onWarningDialogOK();

        @Override
        public void onWarningDialogCancel() {
        }

        @Override
        public void onWarningDialogMiddle() {
        }

    }


    private WarningDialogAdapter notifier;
    private Dialog dialog;
    private Context context;
    private Observation<IMsgChangeEvent> revokeObservation;
    public RevokeWatcher(Context c, WarningDialogAdapter n) {
        context = c;
        notifier = n;
    }

    /**
     * The notifier serves as the dialog's button listener and, through the dismiss listener, as
     * the callback for any dismissal. Touches outside the dialog do not close it.
     */
    public void showRevokedDialog() {
        dialog = DialogFactory.createWarningDialog(
                context,
                context.getString(R.string.already_undo_message),
                "",
                context.getString(R.string.common_ok),
                null,
                null,
                0,
                notifier);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifier.onWarningDialogOK();
            }
        });
    }

    /**
     * Does nothing without a current session or with an empty msgId. It observes only when the
     * message is found under that session's target, and a later call replaces the stored
     * observation.
     */
    public void watchRevoke(String msgId) {
        UISession uiSession = SessionCache.inst().getCurrentSession();
        if (uiSession == null || uiSession.getSession() == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        long targetId = uiSession.getSession().getTargetId();
        if(ZHOpenSDK.getManager(MsgManager.class).getMsg(msgId, targetId).isSuc()) {
            revokeObservation = ZHOpenSDK.getManager(MsgManager.class).observeMsgChange(IMsgChangeEvent.ChangeType.REVOKE, targetId, msgId);
            revokeObservation.setObserver(new EventObserver() {
                @Override
                public void onEvent(Object o) {
                    onRevoked((IMsgChangeEvent) o);
                }

                private void onRevoked(IMsgChangeEvent event) {
                    ZLog.I(TAG,"event begin");
                    showRevokedDialog();
                }
            });
        }
    }

    /**
     * Clearing the observer stops further revoke events from building dialogs. The dialog is
     * dismissed only while showing, and that dismissal also runs the dismiss listener and with it
     * notifier.onWarningDialogOK.
     */
    public void release() {
        if (revokeObservation != null) {
            revokeObservation.setObserver(null);
            revokeObservation = null;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
