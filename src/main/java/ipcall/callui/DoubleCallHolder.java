package ipcall.callui;

import android.os.Handler;
import android.os.Looper;

import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;
import com.meltara.ipcall.widget.ProgressDlgBuilder;

/**
 * Result of a CTI "all-call" request made from the choose-call dialog; the outcome is shown on the
 * main thread, where both dialogs close.
 */
public class DoubleCallHolder implements IJMCallback<Void, JMResult> {
    public final ChooseCallDialog chooseDialog;
    public final ProgressDlgBuilder.ProgressDlg progressDialog;

    public DoubleCallHolder(ChooseCallDialog chooseDialog, ProgressDlgBuilder.ProgressDlg progressDialog) {
        this.chooseDialog = chooseDialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Void aVoid) {
        new Handler(Looper.getMainLooper()).post(new DoubleCallSuccessRunnable(this));
    }

    @Override
    public void onError(JMResult error) {
        new Handler(Looper.getMainLooper()).post(new DoubleCallFailureRunnable(this));
    }
}
