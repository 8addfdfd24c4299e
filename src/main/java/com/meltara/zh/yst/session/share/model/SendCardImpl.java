/*
 * Sends a forward item to the current session after the user confirms it in a dialog. Both send
 * overloads read the current session from SessionCache, wrap it in a SelectedModel and show a
 * forward dialog named after that session. One overload passes the user's choice to a caller's
 * listener. The other puts the item and the typed remark into the activity result and closes the
 * screen. Only sessionId is written to and read from a Parcel, so the context field is not carried
 * across parcelling.
 */
package com.meltara.zh.yst.session.share.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.forward.ForwardBase;
import com.meltara.zh.yst.common.forward.ForwardPersonCard;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.view.DialogFactory;

public class SendCardImpl implements ISendCard {

    private Context context;
    /**
     * Intent extra keys under which the confirmed forward item and the remark are returned to the
     * calling activity.
     */
    public final static String NODE_DATA_FORWARD = "node_data_forward";
    public final static String NODE_DATA_EXT = "node_data_ext";
    private long sessionId;

    public SendCardImpl(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * sendPersonMsg only has a context if the object was built through this constructor.
     */
    public SendCardImpl(Context context) {
        this.context = context;
    }

    public SendCardImpl() {

    }

    /**
     * Does nothing when there is no current session, and in that case the listener is never
     * called.
     */
    @Override
    public void send(final Context context, final ForwardBase forward, final DialogFactory.DialogRemarkListener listener) {
        UISession session = SessionCache.inst().getCurrentSession();
        if (session != null) {
            final SelectedModel model = new SelectedModel(session);
            DialogFactory.createWarningDialogForward(context, 0, context.getString(R.string.send_dialog_title),
                    model,
                    model.getSession().getFwdName(),
                    context.getString(R.string.general_send), context.getString(R.string.common_cancel),
                    forward, new DialogFactory.DialogRemarkListener() {

                        @Override
                        public void onWarningDialogCancel() {
                            // The listener may be null, so each callback checks it before passing
                            // the dialog result on.
                            if (null != listener) {
                                listener.onWarningDialogCancel();
                            }

                        }

                        @Override
                        public void onWarningDialogOK(String s) {
                            if (null != listener) {
                                listener.onWarningDialogOK(s);
                            }
                        }

                        @Override
                        public void onWarningDialogMiddle() {
                            if (null != listener) {
                                listener.onWarningDialogMiddle();
                            }
                        }
                    });

        }
    }

    /**
     * Does nothing without a current session; cancel and the middle button are ignored.
     */
    @Override
    public void send(final Context context, final ForwardBase forward) {
        UISession session = SessionCache.inst().getCurrentSession();
        if (session != null) {
            final SelectedModel model = new SelectedModel(session);
            DialogFactory.createWarningDialogForward(context, 0, context.getString(R.string.send_dialog_title),
                    model,
                    model.getSession().getFwdName(),
                    context.getString(R.string.general_send), context.getString(R.string.common_cancel),
                    forward, new DialogFactory.DialogRemarkListener() {
                        @Override
                        public void onWarningDialogCancel() {
                        }

                        @Override
                        public void onWarningDialogOK(String remark) {
                            // On confirm, the result holds the forward item and the remark. The
                            // context is cast to Activity, so a non-Activity context throws
                            // ClassCastException here. onBackPressed then closes the screen, which
                            // returns RESULT_OK to the caller.
                            Intent intent = new Intent();
                            intent.putExtra(NODE_DATA_FORWARD, forward);
                            intent.putExtra(NODE_DATA_EXT, remark);
                            ((Activity) context).setResult(Activity.RESULT_OK, intent);
                            ((Activity) context).onBackPressed();
                        }



                        @Override
                        public void onWarningDialogMiddle() {
                        }

                    });

        }
    }


    @Override
    public void sendPersonMsg(String id, String nickname, String headUrl, String msg, String showdisplayBusiness, String userIdentification) {
        // Wraps the person's details in a ForwardPersonCard and sends it through the two-argument
        // send, using the context stored by the constructor.
        ForwardPersonCard model = new ForwardPersonCard(id, "", nickname, headUrl, msg, showdisplayBusiness, userIdentification);
        send(context, model);
    }

    /**
     * Rebuilds the object from the single long that writeToParcel writes. The result has only
     * sessionId set and a null context.
     */
    public static final Parcelable.Creator<SendCardImpl> CREATOR = new Parcelable.Creator<SendCardImpl>() {
        @Override
        public SendCardImpl createFromParcel(Parcel in) {
            long sessionId = in.readLong();
            return new SendCardImpl(sessionId);
        }

        @Override
        public SendCardImpl[] newArray(int size) {
            return new SendCardImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only sessionId. The context is not parcelled, and this order must match
     * createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
    }
}
