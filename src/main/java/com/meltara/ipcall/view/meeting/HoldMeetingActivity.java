/*
 * Sets up a new conference call from a title and a grid of members, then creates it through
 * MeetingHelper. initView puts one entry for the local user in the grid and registers
 * refreshReceiver for two local broadcast actions; onDestroy unregisters it.
 * SelectedContactActivity sends its chosen contacts under one of those actions.
 * updateMeetingNumber refreshes the member count text and, through updateConfirmButton, the hold
 * button's look; initView and confirmed deletions call it. Pressing the hold button runs the title
 * and size checks, then account and network checks, then asks for RECORD_AUDIO before it builds
 * the Meeting.
 */
package com.meltara.ipcall.view.meeting;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.base.permission.GrantPermission;
import com.meltara.ipcall.data.model.Meeting;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.helper.BroadcastReceiverMgr;

import dialog.MessageDialog;

import app.inject.AppUtils;
import app.ipcall.MeetingHelper;
import app.ipcall.ToastUtil;
import app.ipcall.cache.IpAccountStore;
import app.ipcall.cache.SipCache;
import app.meeting.adapter.MeetingNumberAdapter;
import app.meeting.ui.MeetingNameWatcher;
import app.meeting.ui.MeetingUserReceiver;

import application.AppContext;

import permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class HoldMeetingActivity extends CustomerActivity implements View.OnClickListener, MeetingNumberAdapter.OnNumberDeleteListener{
	private static final String TAG = MeetingFragment.class.getSimpleName();
	public GridView numberGrid;
	public TextView meetingNumberView;
	public TextView holdMeetingButton;
	public EditText meetingNameEdit;
	public MeetingNumberAdapter adapter;
	public boolean resumed = false;
	public TextView holderNameView;
	public TextView meetingNameView;
	public TextView joinerView;
	/**
	 * Created with this activity as its argument. It is only registered in initView, for the two
	 * actions added to the filter there.
	 */
	public BroadcastReceiver refreshReceiver = new MeetingUserReceiver(this);
	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_meeting);

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		headerTitle.setText(R.string.hold_meeting_title);
		headerBack.setOnClickListener(this);
		headerRight.setVisibility(View.GONE);
		numberGrid = (GridView) findViewById(R.id.grid_numbers);
		meetingNumberView = (TextView) findViewById(R.id.tv_meeting_number);
		holdMeetingButton = (TextView) findViewById(R.id.tv_hold_meeting);
		meetingNameEdit = (EditText) findViewById(R.id.ed_meeting_name);

		holderNameView = (TextView) findViewById(R.id.tv_holder_name);
		meetingNameView = (TextView) findViewById(R.id.tv_meeting_name);
		joinerView = (TextView) findViewById(R.id.tv_joiner);
		adapter= new MeetingNumberAdapter(this);
		adapter.deleteListener = this;
		numberGrid.setAdapter(adapter);
		holdMeetingButton.setOnClickListener(this);
		// The default title is the meeting_def_title_format string filled with the stored user
		// name, so a fresh screen already has a non-blank title.
		meetingNameEdit.setText(String.format(getString(R.string.meeting_def_title_format), IpAccountStore.getUserName()));
		holderNameView.setText(IpAccountStore.getUserName());
		meetingNameEdit.addTextChangedListener(new MeetingNameWatcher(this));
		AppUtils.highlightText(meetingNameView, meetingNameView.getText().toString(), "*", "#ff3b30");
		AppUtils.highlightText(joinerView, joinerView.getText().toString(), "*", "#ff3b30");
		// Seeds the grid with exactly one entry, named by R.string.mine with an empty number, and
		// replaces anything already in the adapter's members.
		List<MeetingUser> users = new ArrayList<MeetingUser>();
		MeetingUser user = new MeetingUser();
		user.setName(getString(R.string.mine));
		user.setNumber("");
		users.add(user);
		adapter.members.clear();
		adapter.members.addAll(users);
		adapter.notifyDataSetChanged();
		// Runs after seeding, so the count text is based on that single member.
		updateMeetingNumber();
		IntentFilter filter = new IntentFilter(); 
		filter.addAction("com.meltara.ipcall.refresh.hand.input"); 
		filter.addAction("com.meltara.ipcall.add.meeting.number");
		// This registration is paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter ); 
	}
	
	/**
	 * These static wrappers expose fields and refresh methods to code holding an activity
	 * reference, such as the anonymous permission callback in onClick.
	 */
	public static void refreshConfirmButton(HoldMeetingActivity act) {
		act.updateConfirmButton();
	}
	
	public static EditText getMeetingNameEdit(HoldMeetingActivity act) {
		return act.meetingNameEdit;
	}
	
	public static MeetingNumberAdapter getAdapter(HoldMeetingActivity act) {
		return act.adapter;
	}
	
	public static void refreshMemberCount(HoldMeetingActivity act) {
		act.updateMeetingNumber();
	}
	
	@Override
	public void onClick(View v) {
		if(v == holdMeetingButton) {
			// The blank-title check runs before every other check, so it is the first toast the
			// user sees.
			if(AppUtils.isBlank(meetingNameEdit.getText().toString())){
				ToastUtil.showToastRes(R.string.meeting_title_toast);
				return;
			}
			
			// Rejects an adapter count below 4. For example, a count of 3 shows the person-number
			// toast and returns. updateConfirmButton uses the same threshold (<= 3) to pick the
			// button's look.
			if(adapter.getCount() < 4){
				ToastUtil.showToastRes(R.string.meeting_person_number_toast);
				return;
			}
			// The else-if chain stops at the first failing condition, so only one toast is shown.
			// flag stays true only when every check passes.
			boolean flag = true;
			if (!AppContext.isNetworkAvailable()) {
				ToastUtil.showToastRes(R.string.no_network);
				flag = false;
			} else if (!TextUtils.isEmpty(SipCache.getXmppLoginFailedMsg())) {
				ToastUtil.showToastText(SipCache.getXmppLoginFailedMsg());
				flag = false;
			} else if (SipCache.getSipConfig() == null) {
				ToastUtil.showToastRes(R.string.xmpp_auth_config_error);
				flag = false;
			} else if (IpAccountStore.getYstUser() == null) {
				ToastUtil.showToastRes(R.string.call_yst_user_null_alert);
				flag = false;
			} else if (IpAccountStore.isOutLine()) {
				ToastUtil.showToastRes(R.string.not_login_alert);
				flag = false;
			} else if (BroadcastReceiverMgr.isCallActive()) {
				ToastUtil.showToastRes(R.string.mobile_calling);
				flag = false;
			}
			
			if(flag){
				askPermissions(new PermissionCallback(){

					@Override
					public void onResult(int reqCode, @NonNull List<GrantPermission> grantPermList) {
						// Proceeds only when exactly one permission result comes back and its
						// granted value is 0; any other result opens the settings dialog instead.
						if (grantPermList.size() == 1 && grantPermList.get(0).getGranted() == 0) {
							List<MeetingUser> selectedUsers = getAdapter(HoldMeetingActivity.this).getOtherMembers();
							Meeting meeting = new Meeting();
							// The creation time is stored as a decimal string of epoch
							// milliseconds; MeetingFragment.scrollToMonth reads it back with
							// Long.parseLong.
							meeting.setCreateTime(System.currentTimeMillis() + "");
							meeting.setCreateUserName(IpAccountStore.getUserName());
							meeting.setCreatedUserId(IpAccountStore.getIpAccount());
							meeting.setTitle(getMeetingNameEdit(HoldMeetingActivity.this).getText().toString());
							// memberCount is taken from selectedUsers before the creator is
							// inserted, so it counts only the other members. For example, 3
							// selected users give "3".
							meeting.setMemberCount(selectedUsers.size() + "");
							meeting.setUserList(selectedUsers);
							YstUser user = IpAccountStore.getYstUser();
							MeetingUser creator = new MeetingUser();
							creator.setName(user.getUserName());
							creator.setNumber(IpAccountStore.getIpAccount());
							creator.setSipAccount(IpAccountStore.getIpAccount());
							// Puts the creator first in the list returned by getUserList. The
							// creator's number and SIP account are both the stored IP account.
							meeting.getUserList().add(0, creator);
							MeetingHelper helper = MeetingHelper.getInstance();
							helper.createMeeting(HoldMeetingActivity.this, meeting);
						} else {
							showSettingDialogNoCallback(R.string.call_out_need_audio_record_permission);
						}
					}}, Manifest.permission.RECORD_AUDIO);
			}
		} else if (v == headerBack) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (resumed) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
	}
	
	public final void updateMeetingNumber() {
		// Fills the meeting_nummber format with the current size of the member list and the
		// constant 9.
		String count = getResources().getString(R.string.meeting_nummber, adapter.members.size(), 9);
		meetingNumberView.setText(count);
		updateConfirmButton();
	}
	
	@Override
	public void onDelete(final int postion) {
		MessageDialog.Builder builder = MessageDialog.Builder.with(this).setMessage(getString(R.string.confirm_del_person));
		MessageDialog.DialogCallback callback = new MessageDialog.DialogCallback() {
			@Override
			public boolean onConfirm() {
				// Removes the item at the captured position, notifies the adapter, then recounts,
				// which also refreshes the button's look.
				adapter.members.remove(postion);
				adapter.notifyDataSetChanged();
				refreshMemberCount(HoldMeetingActivity.this);
				return true;
			}
			
			@Override
			public boolean onCancel() {
				return true;
			}
		};
		// The callback is put straight into the builder's params before show.
		builder.params.callback = callback;
		builder.show();
		
	}
	
	/**
	 * Returns the value it just stored, not the previous one.
	 */
	public static boolean setResumedFlag(HoldMeetingActivity act, boolean value) {
		act.resumed = value;
		return value;
	}
	
	/**
	 * The title is trimmed before the blank check. Example: a non-blank title with a count of 4
	 * takes the else branch, gets the recreate background and makes the button clickable and
	 * enabled.
	 */
	public final void updateConfirmButton() {
		String title = meetingNameEdit.getText().toString().trim();
		if(AppUtils.isBlank(title) || adapter.getCount() <= 3){
			holdMeetingButton.setBackgroundResource(R.drawable.common_blue_bg_5_normal_shape);
		}else{
			holdMeetingButton.setBackgroundResource(R.drawable.meeting_list_recreate_bg);
			holdMeetingButton.setClickable(true);
			holdMeetingButton.setEnabled(true);
		}
	}
}
