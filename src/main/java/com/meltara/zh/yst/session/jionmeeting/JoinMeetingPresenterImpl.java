/*
 * Joins a room by passing the view's activity context and the given id to the RecordApi service
 * that ZhServiceLocator returns. setActor must run before joinMeeting, because joinMeeting reads
 * the view.
 */
package com.meltara.zh.yst.session.jionmeeting;

import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;

import app.rtc.RecordApi;

public class JoinMeetingPresenterImpl implements JoinMeetingContract.JoinMeetingPresenter {
    private JoinMeetingContract.JoinMeetingView view;

    @Override
    public void setActor(JoinMeetingContract.JoinMeetingView actor) {
        setView(actor);
    }

    public void setView(JoinMeetingContract.JoinMeetingView view) {
        this.view = view;
    }

    @Override
    public void joinMeeting(String roomId) {
        ZhServiceLocator.getService(RecordApi.class).joinRoom(view.getContext(), roomId);
    }
}
