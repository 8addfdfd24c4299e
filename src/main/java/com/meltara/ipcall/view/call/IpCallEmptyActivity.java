/*
 * Opens ChooseCallDialog for the user named in the intent and ends this screen when the dialog
 * reports through its finish listener. No layout is ever set, so the dialog is the only visible
 * UI.
 */
package com.meltara.ipcall.view.call;

import android.os.Bundle;

import com.meltara.ipcall.base.CustomerActivity;

import ipcall.callui.ChooseCallDialog;

/**
 * Description: IPCALL呼出入口页面<br/>
 */
public class IpCallEmptyActivity extends CustomerActivity {
    public String userId;
    public String userName;
    public String userNumber;

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        // Extras are passed to the dialog as read; a missing one reaches it as null.
        userId = getIntent().getStringExtra("make_call_user_id");
        userName = getIntent().getStringExtra("make_call_uer_name");
        userNumber = getIntent().getStringExtra("make_call_user_number");
        ChooseCallDialog dialog = new ChooseCallDialog(this, userName, userNumber, userId);
        // The override does what FinishAction.answer already does, which is to finish this
        // activity.
        dialog.finishListener = new FinishAction(this) {
            @Override
            public void answer() {
                finish();
            }
        };
        dialog.show();

    }

    /**
     * Finish listener of the choose-call dialog: ends this screen with the dialog.
     */
    public static class FinishAction implements ChooseCallDialog.FinishListener {
        /**
         * The screen that answer closes.
         */
        public final IpCallEmptyActivity activity;

        public FinishAction(IpCallEmptyActivity activity) {
            this.activity = activity;
        }

        public void answer() {
            activity.finish();
        }
    }
}
