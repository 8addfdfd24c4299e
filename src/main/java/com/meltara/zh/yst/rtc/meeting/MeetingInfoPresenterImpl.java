/*
 * Loads and shows one meeting's details. attachView must run before start. start reads "meetingId"
 * from the activity's intent and fetches the meeting through MeetingManager. On success, it stores
 * the info on the main thread, shows it without attendees, then fetches the inviter list and shows
 * it again with attendees. openMemberList passes the loaded attendee ids to MeetingMemberActivity,
 * and openChat joins a room for the same meeting id. Failures of either fetch do nothing, so the
 * view keeps what it last showed.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.app.Activity;
import android.content.Intent;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.MeetingCallback;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.MeetingManagerExt;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoAttender;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.data.meeting.IZHMeetingInfoModel;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;

import app.rtc.RecordApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingInfoPresenterImpl implements MeetingInfoContract.MeetingInfoPresenter{

    private MeetingInfoContract.MeetingInfoView view;

    private String meetingId;
    private IMeetingInfoModel meetingInfo;
    private List<IMeetingInfoAttender> attenders;
    private Activity activity;


    @Override
    public void attachView(MeetingInfoContract.MeetingInfoView view) {
        this.view = view;
    }

    @Override
    public void openMemberList() {
        // If attendees have not arrived yet, an empty list is passed. The extra key must match the
        // one MeetingMemberPresenterImpl reads.
        ArrayList<String> openIds = new ArrayList<>();
        if (attenders != null){
            for (IMeetingInfoAttender attender:attenders){
                openIds.add(attender.getUserId());
            }
        }
        Intent intent = new Intent(view.getContext(), MeetingMemberActivity.class);
        intent.putExtra("video_chat_card_item_members", (Serializable) openIds);
        view.getContext().startActivity(intent);
    }

    @Override
    public void start() {
        activity = view.getContext();
        Intent intent = activity.getIntent();
        // Without an intent, the screen closes and no fetch is made, so meetingId stays null.
        if (intent == null){
            activity.finish();
        }else{
            meetingId = intent.getStringExtra("meetingId");
            ZHOpenSDK.getManager(MeetingManager.class).fetchMeetingInfoById(meetingId, new MeetingCallback() {
                @Override
                public void onSuccess(IMeetingInfoModel iMeetingInfoModel) {
                    // Both success overloads cast to IZHMeetingInfoModel, so a result of any other
                    // type throws ClassCastException here.
                    handleMeetingInfo((IZHMeetingInfoModel) iMeetingInfoModel);
                }

                @Override
                public void onSuccess(Object result) {
                    IZHMeetingInfoModel iZhMeetingInfoModel = (IZHMeetingInfoModel)result;
                    handleMeetingInfo(iZhMeetingInfoModel);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {

                }

                public void handleMeetingInfo(final IZHMeetingInfoModel result){

                    // The callback can arrive off the main thread, so the field write and the view
                    // update are posted to the main handler.
                    ZHOpenSDK.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            meetingInfo = result;
                            showMeetingInfo(result);
                        }
                    });
                }
            });
        }
    }

    private void showMeetingInfo(final IMeetingInfoModel info){

        // The first render passes null attendees, and the view is updated a second time once the
        // inviter list arrives.
        view.updateView(info,null);

        ZHOpenSDK.getManager(MeetingManagerExt.class).fetchMeetingInviter(meetingId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<IMeetingInfoAttender> attenderList = (List<IMeetingInfoAttender>) result;
                handleInviter(attenderList);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }

            public void handleInviter(final List<IMeetingInfoAttender> attenderList){
                ZHOpenSDK.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored here so that openMemberList can build the member id list.
                        attenders = attenderList;
                        view.updateView(info,attenderList);
                    }
                });
            }
        });
    }

    @Override
    public void openChat() {
        ZhServiceLocator.getService(RecordApi.class).joinRoom(view.getContext(),meetingId);
    }
}
