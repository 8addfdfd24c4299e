/*
 * Shows an alert dialog with a title, a message, a checkbox as its view and two buttons. It cannot
 * be cancelled, so it closes through one of the buttons. Each button dismisses the dialog and
 * passes the checkbox's state at the moment of the tap to the matching listener method.
 */
package app.note.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * A yes/no question with a "remember my choice" box; the listener learns the answer and whether
 * it is to be remembered.
 */
public class RememberChoiceDialog {

    public interface ChoiceListener {

        void onPositive(boolean isRemember);

        void onNegative(boolean isRemember);
    }

    public static void show(Activity activity, String title, String message, final ChoiceListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final CheckBox remember = new CheckBox(activity);
        remember.setText("记住我的选择");
        // Converts 20 dp to pixels; at a density of 2.0 that is 40 px, giving a left padding of
        // 10, a top and bottom of 20 and a right of 40.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        remember.setPadding(padding / 4, padding / 2, padding, padding / 2);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(remember)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            // The box is read when the button is tapped, so later changes made by
                            // the user before answering count.
                            listener.onPositive(remember.isChecked());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onNegative(remember.isChecked());
                        }
                    }
                })
                .show();
    }
}
