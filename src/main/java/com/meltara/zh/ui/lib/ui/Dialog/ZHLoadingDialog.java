/*
 * Shows a borderless loading dialog with a single text message. create() builds it, and the
 * setters chain because each one returns the same wrapper. The window background is transparent
 * and the dialog starts non-cancelable, so neither the back key nor an outside touch closes it
 * until setCancelable(true) is called.
 */
package com.meltara.zh.ui.lib.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.meltara.zh.ui.lib.R;

public class ZHLoadingDialog {

    private Dialog dialog;
    private TextView progressContent;

    private ZHLoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.zh_MyDialog);
        dialog.setContentView(R.layout.cmbzh_dialog_progress_style);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0f); // Dialog背景变暗设置为0
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The message view exists only once the layout above is set, so setText works before or
        // after show.
        progressContent = dialog.findViewById(R.id.dialog_downloading);
    }

    public static ZHLoadingDialog create(Context context) {
        return new ZHLoadingDialog(context);
    }

    public ZHLoadingDialog setText(String text) {
        progressContent.setText(text);
        return this;
    }

    public ZHLoadingDialog setText(@StringRes int resid) {
        progressContent.setText(resid);
        return this;
    }

    public ZHLoadingDialog show() {
        // An already visible dialog is dismissed and shown again, so repeated show calls leave a
        // single window.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog.show();
        return this;
    }

    public ZHLoadingDialog dismiss() {
        // The check makes dismiss harmless when nothing is showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        return this;
    }

    public ZHLoadingDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * The listener fires only for cancels, which need setCancelable(true) first.
     */
    public ZHLoadingDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
