/*
 * Builds and shows a modal loading spinner as a support DialogFragment. The builder holds the
 * defaults, which are cancelable and a loading message from resources, and callers may overwrite
 * the public fields before build copies them into a new ProgressDlg. ProgressDlg keeps its own
 * showing flag, set by show and cleared when its view is destroyed or the inner dialog is
 * dismissed, so callers can check isShowing before opening another. Its LoadingDialog lays out the
 * message and a rotating image.
 */
package com.meltara.ipcall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.ipcall.R;

import java.util.ArrayList;
import java.util.List;

import app.ipcall.AppLog;

public class ProgressDlgBuilder {

    private FragmentActivity activity;
    public boolean cancelable;
    private List<DialogInterface.OnDismissListener> dismissListeners;
    public String message;
    private ProgressDlg dialog;

    public ProgressDlgBuilder(Context activity) {
        // The context must be a FragmentActivity, because the dialog is shown through its support
        // fragment manager; any other context fails this cast.
        this.activity = (FragmentActivity) activity;

        this.cancelable = true;
        this.dismissListeners = new ArrayList<DialogInterface.OnDismissListener>();
        this.message = activity.getString(R.string.wait_loading);
    }

    public static ProgressDlgBuilder create(Context activity) {
        return new ProgressDlgBuilder(activity);
    }

    /**
     * Each call creates a new ProgressDlg; the dismiss listener list is passed by reference, not
     * copied, so all dialogs from one builder share it.
     */
    public ProgressDlg build() {
        dialog = new ProgressDlg();
        dialog.message = message;
        dialog.activity = activity;
        dialog.cancelable = cancelable;
        dialog.setCancelable(cancelable);
        dialog.dismissListeners = dismissListeners;
        return dialog;
    }

    public static class ProgressDlg extends DialogFragment {

        private final String logTag = ProgressDlg.class.getSimpleName();
        private List<DialogInterface.OnDismissListener> dismissListeners;
        private String message;
        private boolean showing;
        private FragmentActivity activity;
        private boolean cancelable;
        private ImageView loadingView;
        private TextView messageView;

        public boolean isShowing() {
            return showing;
        }

        /**
         * showing is set before the transaction, so isShowing reports true even when show throws
         * and the error is only logged. The current time in the tag gives each show its own
         * fragment tag.
         */
        public void show() {
            showing = true;
            try {
                super.show(activity.getSupportFragmentManager(), logTag + System.currentTimeMillis());
            } catch (Exception e) {
                AppLog.error(logTag, e.getMessage());
            }
        }

        @Override
        public void dismiss() {
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception e) {
                AppLog.error(logTag, e.getMessage());
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The activity field is refreshed from the host before LoadingDialog is built, since
            // its constructor uses it as the Dialog context.
            activity = getActivity();
            return new LoadingDialog();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            this.showing = false;
        }

        class LoadingDialog extends Dialog {

            public LoadingDialog() {
                super(activity, R.style.progressDlg);

                setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back closes the dialog only when it is cancelable, and then consumes the
                        // key; other keys, or back while not cancelable, fall through to default
                        // handling.
                        if (KeyEvent.KEYCODE_BACK == keyCode && isCancelable()) {
                            dismiss();
                            return true;
                        }
                        return false;
                    }
                });

                setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clears showing and forwards the dismiss to every listener collected by
                        // the builder, in list order.
                        showing = false;
                        if (dismissListeners != null) {
                            for (int i = 0; i < dismissListeners.size(); i++) {
                                dismissListeners.get(i).onDismiss(dialog);
                            }
                        }
                    }
                });
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.progress_dlg);
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.gravity = Gravity.CENTER;
                // Centres the window and dims what lies behind it by 30 percent.
                lp.dimAmount = 0.30f;
                getWindow().setAttributes(lp);
                messageView = findViewById(R.id.id_tv_loadingmsg);
                loadingView = findViewById(R.id.loadingImageView);      //加载动画图片
                // An empty or null message hides the text row, leaving only the spinning image.
                if (TextUtils.isEmpty(message)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(message);
                }
                //加载动画
                Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.img_rotate_anim);
                // A linear interpolator keeps the rotation speed constant through each turn
                // instead of easing in and out.
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnim.setInterpolator(lin);
                loadingView.startAnimation(rotateAnim);
            }
        }
    }
}
