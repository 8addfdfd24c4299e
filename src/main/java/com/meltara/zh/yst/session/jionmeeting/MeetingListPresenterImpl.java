/*
 * Handles the quick meeting and reserve actions for the meeting list screen. A quick meeting is
 * created to start now and last 30 minutes while a progress dialog shows. On success, the dialog
 * closes and the room is joined with the new id. On failure, a toast with the message is shown on
 * the main thread, the dialog closes and the view's activity finishes.
 */
package com.meltara.zh.yst.session.jionmeeting;

import android.app.Dialog;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.rtc.model.VideoChatBean;
import com.meltara.zh.yst.view.DialogFactory;

import app.rtc.RecordApi;
import app.rtc.meeting2.VideoChatCreator;

public class MeetingListPresenterImpl implements MeetingListContract.MeetingListPresenter {
    private MeetingListContract.MeetingListView view;

    private Dialog progressDialog;

    @Override
    public void setActor(MeetingListContract.MeetingListView actor) {
        setView(actor);
    }

    public void setView(MeetingListContract.MeetingListView view) {
        this.view = view;
    }

    @Override
    public void reserveMeeting() {
        SDKApi.inst().intoVideoChatCreatePageMessages(view.getContext());
    }

    @Override
    public void fastJoin() {
        // The dialog is built once, kept in a field and reused on later quick meetings.
        if (progressDialog == null) {
            progressDialog = DialogFactory.createIndeterminateProgressDialog(view.getContext(),
                    "", true, null);
        }
        progressDialog.show();

        VideoChatBean videoChatBean = new VideoChatBean();
        videoChatBean.setDuration(30);
        videoChatBean.setConferTime(System.currentTimeMillis());

        VideoChatCreator.createVideoChat(videoChatBean, new VideoChatCreator.CreateResultListener() {

            @Override
            public void onConferCreated(String meetingId) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                ZhServiceLocator.getService(RecordApi.class).joinRoom(view.getContext(), meetingId);
            }

            @Override
            public void onConferFailed(String errmsg) {
                // The failure path posts its UI work through the SDK's main handler, so the toast,
                // the dismiss and the finish run on the main thread.
                ZHOpenSDK.getMainHandler().post(
                        () -> {
                            ZHToast.create(view.getContext())
                                    .setText("发起会议失败 " + errmsg)
                                    .show();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            view.getContext().finish();
                        });
            }
        });
    }
}
