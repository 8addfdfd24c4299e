/*
 * Click handler that closes the given TipsDialog, checking isShowing first so a click on a dialog
 * that is already closed does nothing.
 */
package ipcall.callui;

import android.view.View;

public class DismissOnClickListener implements View.OnClickListener {
    public final TipsDialog dialog;

    public DismissOnClickListener(TipsDialog tipsDialog) {
        this.dialog = tipsDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
