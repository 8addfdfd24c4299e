/*
 * Shows one AlertDialog, built on the first showDialog and reused after that, asking the user to
 * face the phone in good light and take a frontal photo of themself. The positive button calls the
 * listener from setConfirmListener. That listener is read when the button is clicked, so it can be
 * set after the dialog is shown. The negative button only closes the dialog.
 */
package people.com.wifiauth.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether to take the face photo now; confirming calls the confirm listener, which opens
 * the camera.
 */
public class PhotoPickDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;
    private AlertDialog dialog;
    private OnConfirmListener confirmListener;

    public PhotoPickDialog(Context context) {
        this.context = context;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void showDialog() {
        // Built once on first use, so the title, message and buttons are fixed at that point. The
        // constructor's context must be able to show a dialog then.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle("拍摄人脸照片")
                    .setMessage("请正对手机，保持光线充足，拍摄本人正面照片")
                    .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (confirmListener != null) {
                                confirmListener.onConfirm();
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }
        dialog.show();
    }

    public void dismissDialog() {
        // Checking isShowing makes a call made before any show, or a second call, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
