/*
 * Shows a list of meeting users passed in through the intent, using KickoutUserAdapter. When no
 * users arrive it shows an empty mask instead. setContentLayout reads the extras and initView
 * builds the list from them; the back arrow finishes the screen.
 */
package com.meltara.ipcall.view.meeting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.data.model.MeetingUser;

import app.meeting.adapter.KickoutUserAdapter;

import java.util.ArrayList;
import java.util.List;

public class HoldMeetingKickOutUserListActivity extends CustomerActivity {
	private static final String TAG = HoldMeetingKickOutUserListActivity.class.getName();
	public List<MeetingUser> userList = new ArrayList<MeetingUser>();
	public RecyclerView userRecyclerView;
	public KickoutUserAdapter adapter;
	public LinearLayout emptyMaskLayout;
	public int memberCount = 0;

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hold_meeting_kick_out_list);
		// Replaces the field's initial empty list with the data_extra list, which is null when the
		// extra is absent.
		userList = (List<MeetingUser>) getIntent().getSerializableExtra("data_extra");
		// Defaults to 0 when member_count is missing. It is passed to the adapter's constructor in
		// initView.
		memberCount = getIntent().getIntExtra("member_count", 0);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		headerTitle.setText(getString(R.string.meeting_kickout_user_list));
		headerRight.setVisibility(View.GONE);
		userRecyclerView = (RecyclerView) findViewById(R.id.recv_content);
		emptyMaskLayout = (LinearLayout) findViewById(R.id.ll_mask);
		headerBack.setOnClickListener(this);

		userRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new KickoutUserAdapter(this, memberCount);
		userRecyclerView.setAdapter(adapter);
		
		// With a null or empty list, the mask is shown and the recycler hidden, and the adapter
		// stays empty.
		if(userList == null || userList.size() == 0){
			emptyMaskLayout.setVisibility(View.VISIBLE);
			userRecyclerView.setVisibility(View.GONE);
		}else{
			// Otherwise the adapter's members are cleared and refilled from the passed list.
			adapter.members.clear();
			if (userList != null && userList.size() > 0) {
				adapter.members.addAll(userList);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == headerBack) {
			finish();
		}
	}

}
