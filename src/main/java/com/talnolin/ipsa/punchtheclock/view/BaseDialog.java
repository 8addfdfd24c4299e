package com.talnolin.ipsa.punchtheclock.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

/**
 * Base of the attendance dialogs: a DialogFragment without title and with a transparent window,
 * so the layout draws its own card; the dialog is not closed by a touch outside it.
 */
public class BaseDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * Closes the dialog; a non-empty message is logged as the reason.
     */
    public void dismissDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.d("BaseDialog", message);
        }
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
