/*
 * Shows a non-cancelable MaterialDialog with confirm and cancel buttons and reports the user's
 * choice through DialogCallback.
 */
package com.meldenix.amofficebase.utils;

import android.content.Context;
import android.view.View;

import com.meldenix.amofficebase.R;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;

public class DialogUtils {

    /**
     * The dialog is shown at once and returned so the caller can dismiss it. It cannot be
     * cancelled, so only the two buttons close it. The callback must be non-null because each
     * button calls it.
     */
    public static MaterialDialog showConfirmDialog(Context context, String title, String message,
                                                 final DialogCallback callback) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setPositiveButton(context.getString(R.string.alert_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissed before the callback runs, so the dialog is already gone when
                        // the callback code executes.
                        dialog.dismiss();
                        callback.onPositiveCallBack();
                    }
                });
        dialog.setNegativeButton(context.getString(R.string.alert_cancle),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        callback.onNegativeCallBack();
                    }
                });
        dialog.show();

        return dialog;
    }

    /**
     * Exactly one of these is called per dialog, matching the button pressed.
     */
    public interface DialogCallback {
        void onPositiveCallBack();

        void onNegativeCallBack();
    }

}
