/*
 * Shows the success toast for a call request made from ChooseCallDialog, then dismisses both the
 * choose dialog and the progress dialog held by DoubleCallHolder.
 */
package ipcall.callui;

import com.meltara.ipcall.R;

import app.ipcall.ToastUtil;

public class DoubleCallSuccessRunnable implements Runnable {
    public final DoubleCallHolder holder;

    public DoubleCallSuccessRunnable(DoubleCallHolder doubleCallHolder) {
        this.holder = doubleCallHolder;
    }

    @Override
    public void run() {
        ToastUtil.showToastRes(R.string.dial_double_call_success);
        holder.chooseDialog.dismiss();
        holder.progressDialog.dismiss();
    }
}
