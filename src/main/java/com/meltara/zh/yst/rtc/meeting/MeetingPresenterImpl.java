/*
 * Drives the meeting attender screen: it keeps the attender list, loads it from the meeting
 * manager and keeps it current from two SDK observations. setActor must run before init, because
 * init reads the activity from the view, takes the meeting and user IDs from its intent and
 * registers the observers; fetchMembers then loads the initial list. Each change to the list is
 * pushed to the view as the same list instance, and head counts are also set as the activity
 * result under "number". destroy detaches both observers.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEventList;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoNumChange;
import com.meltara.zh.yst.base.mvpbase.BaseView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MeetingPresenterImpl implements MeetingContract.MeetingPresenter {
    private MeetingContract.MeetingView view;
    private Activity activity;
    private String meetingId = "";
    private String userId;
    private Observation<IMeetingAttendersEventList> attendersObservation;
    private Observation<IMeetingEvent> meetingObservation;

    /**
     * Edited in place by the observer callbacks and by the fetch result, then handed to
     * showMembers.
     */
    private List<IMeetingAttenderEntity> members = new ArrayList<>();

    public void setView(MeetingContract.MeetingView view) {
        this.view = view;
    }

    @Override
    public void setActor(BaseView provider) {
        setView((MeetingContract.MeetingView) provider);
    }

    @Override
    public void init() {
        activity = view.getContext();
        Intent intent = activity.getIntent();
        // Without an intent there are no meeting or user IDs, so the activity is closed and no
        // observers are registered.
        if (intent == null) {
            activity.finish();
        } else {
            meetingId = intent.getStringExtra("meetingId");
            userId = intent.getStringExtra("userid");
            registerObservers();
        }
    }

    private void registerObservers() {
        attendersObservation = ZHOpenSDK.getManager(MeetingManager.class).observeMeetingAttendersUpdate();

        // One notification may carry several events; they are applied to the members list in
        // order.
        attendersObservation.setObserver(data -> {
            List<IMeetingAttendersEvent> list = data.getList();
            for (int i = 0; i < list.size(); i++) {
                IMeetingAttendersEvent attendersEvent = list.get(i);
                IMeetingAttenderEntity entity = attendersEvent.getEntity();
                switch (attendersEvent.getType()) {
                    case AUDIO:
                    case VIDEO:
                    case VOLUME:
                        Log.e("mMeetingUserObservation", new Gson().toJson(attendersEvent));
                        // Media-state updates only replace an attender already in the list,
                        // matched by attender ID; an unknown ID is ignored and nothing is redrawn.
                        for (int pos = 0; pos < members.size(); pos++) {
                            if (TextUtils.equals(members.get(pos).getAttenderId(), entity.getAttenderId())) {
                                members.set(pos, entity);
                                view.showMembers(members);
                                break;
                            }
                        }
                        break;
                    case USER_STATUS:

                        Log.e("mMeetingUserObservation", new Gson().toJson(attendersEvent));
                        if (entity.getStatus() == IMeetingAttenderEntity.UserStatus.USER_LEAVE) {
                            // A leave event for the current user closes the whole screen instead
                            // of editing the list.
                            if (TextUtils.equals(entity.getAttenderId(), userId)) { //当自己离开会议
                                view.getContext().finish();
                            } else {
                                for (int pos = 0; pos < members.size(); pos++) {
                                    IMeetingAttenderEntity value = members.get(pos);
                                    // Another attender is removed only when the event reports
                                    // isFromControl; other leave events keep the row in place.
                                    if (entity.isFromControl()) {
                                        if (TextUtils.equals(value.getAttenderId(), entity.getAttenderId())) {
                                            members.remove(pos);
                                            view.showMembers(members);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (entity.getStatus() == IMeetingAttenderEntity.UserStatus.USER_JOIN) {
                            // The user's own join is ignored. A known attender is replaced and
                            // shown at once. A new one is appended and shown at once.
                            if (!TextUtils.equals(entity.getAttenderId(), userId)) {
                                boolean founded = false;
                                for (int pos = 0; pos < members.size(); pos++) {
                                    if (TextUtils.equals(members.get(pos).getAttenderId(), entity.getAttenderId())) {
                                        founded = true;
                                        members.set(pos, entity);
                                        view.showMembers(members);
                                        break;
                                    }
                                }
                                if (!founded) {
                                    members.add(entity);
                                    view.showMembers(members);
                                }
                            }
                        }
                        break;
                }
            }
        });

        // Detaches an earlier meeting observer before a new one replaces it, so a second
        // registration does not leave the old callback live.
        if (meetingObservation != null) {//避免重复注册
            meetingObservation.setObserver(null);
        }
        meetingObservation = ZHOpenSDK.getManager(MeetingManager.class).observeMeeting(null);
        meetingObservation.setObserver(data -> {
            if (data.type() == IMeetingEvent.MeetingChangeType.ATTENDERS_NUMBER_CHANGE) {
                // Skipped once the activity is finishing, so a late count event does not touch a
                // closing screen.
                if (view != null && !view.getContext().isFinishing()) {
                    IMeetingInfoNumChange numChange = (IMeetingInfoNumChange) data.getEventInfo();
                    // The count from this event is used as is, and may differ from members.size()
                    // since the list only changes on attender events.
                    int number = numChange.getNumbers();

                    view.updateTitle(number);
                    Intent intent = new Intent();
                    intent.putExtra("number", number);
                    // The latest count is returned to the starting activity as the "number" extra
                    // with RESULT_OK.
                    view.getContext().setResult(Activity.RESULT_OK, intent);
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void fetchMembers() {
        // The call is asynchronous; until a callback arrives, members keeps whatever it held
        // before.
        ZHOpenSDK.getManager(MeetingManager.class).fetchMeetingAttenders(meetingId, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The untyped result is cast to the attender list; a null result is treated in
                // handleMembers as an empty list.
                List<IMeetingAttenderEntity> list = (List<IMeetingAttenderEntity>) o;
                handleMembers(list);
            }

            @Override
            public void onFailed(int i, String s) {
                CommandListeners.getInstance().handleError(i);
                // After the error code is passed to handleError, the screen is closed.
                view.getContext().finish();
            }

            public void handleMembers(List<IMeetingAttenderEntity> list) {
                // Replaces the list rather than merging, so attenders added by earlier events are
                // dropped; a null list gives a count of 0 and an empty display.
                members.clear();
                int number = 0;
                if (list != null) {
                    members.addAll(list);
                    number = list.size();
                }
                view.updateTitle(number);
                Intent intent = new Intent();
                intent.putExtra("number", number);
                view.getContext().setResult(Activity.RESULT_OK, intent);
                view.showMembers(members);
            }
        });
    }

    @Override
    public void destroy() {
        // Each observer is detached and dropped; init must run again to receive events after this.
        if (attendersObservation != null) {
            attendersObservation.setObserver(null);
            attendersObservation = null;
        }
        if (meetingObservation != null) {
            meetingObservation.setObserver(null);
            meetingObservation = null;
        }
    }

    @Override
    public String getUserId() {
        // Null until init reads the userid extra.
        return userId;
    }
}
