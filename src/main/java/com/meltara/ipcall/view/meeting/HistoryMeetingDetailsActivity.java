/*
 * Shows a past meeting received in the data_extra extra: its title, its initiator and a grid of
 * its participants. Only meetings whose isMyCreated flag is "1" show the hold button, which opens
 * ConfirmMeetingDialog for this meeting.
 */
package com.meltara.ipcall.view.meeting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.data.model.Meeting;
import com.meltara.ipcall.data.model.MeetingUser;

import app.meeting.adapter.MeetingUserAdapter2;

import java.util.List;

import app.ipcall.YstUserLoader;

import app.meeting.ui.ConfirmMeetingDialog;

public class HistoryMeetingDetailsActivity extends CustomerActivity {
    //会议号码列表
    public GridView numbersGrid;
    //会议号码列表适配器
    public MeetingUserAdapter2 numbersAdapter;
    //会议信息
    public Meeting meeting;
    //发起方昵称展示
    public TextView initiatorText;
    //是否是自己创建的会议
    public boolean isMyMeeting;
    //发起会议按钮
    public TextView holdMeetingButton;
    //会议名称
    public TextView titleText;

    @Override
    public boolean shouldInit(Bundle savedInstanceState) {
        // Without the extra the screen closes and returning false stops initialization;
        // isMyMeeting is set before super.shouldInit runs.
        meeting = (Meeting) getIntent().getSerializableExtra("data_extra");
        if (meeting == null) {
            finish();
            return false;
        }

        isMyMeeting = "1".equals(meeting.getIsMyCreated());
        super.shouldInit(savedInstanceState);
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        headerBack.setOnClickListener(this);
        headerTitle.setText(R.string.history_meeting_details_title);
        headerRight.setVisibility(View.GONE);
        holdMeetingButton = (TextView) findViewById(R.id.tv_hold_meeting);
        titleText = (TextView) findViewById(R.id.tv_meeting_title);
        initiatorText = (TextView) findViewById(R.id.tv_initiate_name);
        numbersGrid = (GridView) findViewById(R.id.grid_numbers);
        numbersAdapter = new MeetingUserAdapter2(this);
        numbersGrid.setAdapter(numbersAdapter);
        holdMeetingButton.setOnClickListener(this);
        titleText.setText(meeting.getTitle());
        // An empty stored name is resolved from the creator id through YstUserLoader into the text
        // view.
        if (TextUtils.isEmpty(meeting.getCreateUserName())) {
            YstUserLoader.bindUserName(meeting.getCreatedUserId(), initiatorText, null);
        } else {
            initiatorText.setText(meeting.getCreateUserName());
        }
        List<MeetingUser> userList = meeting.getUserList();
        // The adapter's list is replaced in place; getUserList must not return null, since addAll
        // needs a collection.
        numbersAdapter.meetingUsers.clear();
        numbersAdapter.meetingUsers.addAll(userList);
        numbersAdapter.notifyDataSetChanged();
        if (isMyMeeting) {
            holdMeetingButton.setVisibility(View.VISIBLE);
        } else {
            holdMeetingButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history_meeting_details);
    }

    @Override
    public void onClick(View v) {
        if (v == headerBack) {
            finish();
        } else if (v == holdMeetingButton) {
            ConfirmMeetingDialog confirmMeetingDialog = new ConfirmMeetingDialog(this, meeting);
            confirmMeetingDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid each time the screen returns to the front.
        numbersAdapter.notifyDataSetChanged();
    }
}
