/*
 * Holds an Activity and shows a non-cancelable alert whose only button finishes that activity;
 * clearActivity drops the reference once the holder is done.
 */
package com.meldenix.amofficebase.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {
    private Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showFinishDialog(String msgTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity)
                .setTitle(msgTitle)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
        builder.setCancelable(false).create().show();
    }

    /**
     * showFinishDialog needs the activity, so call it only before this.
     */
    public void clearActivity() {
        this.activity = null;
    }
}
