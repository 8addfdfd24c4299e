/*
 * A cancelable progress dialog with no title that shows the given message, or a default saving
 * message when the message is null.
 */
package com.meldenix.amoffice.ui.customview;

import android.app.ProgressDialog;
import android.content.Context;

public class SavingProgressDialog extends ProgressDialog {

    public SavingProgressDialog(final Context context, String msg) {
        super(context, 0);
        super.setTitle(null);
        if (msg != null) {
            super.setMessage(msg);
        } else {
            super.setMessage("Saving Settings....");
        }
        super.setCancelable(true);
    }
}
