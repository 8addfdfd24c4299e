/*
 * Lists the meetings the current user created and lets the user jump to a month or open
 * HoldMeetingActivity. Meetings come from MeetingDao on a background thread and reach
 * HistoryMeetingAdapter on the UI thread. afterViewCreated does the first load and registers a
 * local receiver for refresh_meeting_log; onDestroy unregisters it. selectedTime seeds the month
 * picker, and scrollToMonth scrolls to the first listed meeting of a given calendar month. Static
 * accessors expose views, the adapter and refresh methods to code holding a fragment reference.
 */
package com.meltara.ipcall.view.meeting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerFragment;
import com.meltara.ipcall.data.model.Meeting;
import com.meltara.ipcall.widget.recyclerView.SwipeRecyclerView;

import app.dao.MeetingDao;
import app.ipcall.AppLog;
import app.ipcall.ToastUtil;
import app.ipcall.cache.IpAccountStore;
import app.ipcall.cache.SipCache;
import app.meeting.adapter.HistoryMeetingAdapter;
import app.meeting.ui.MeetingFragmentListener;
import app.meeting.ui.MeetingFragmentScrollListener;
import app.meeting.ui.MeetingLayoutManager;
import app.meeting.ui.MeetingRefreshReceiver;
import app.timepick.TimePcStyle;
import app.timepick.TimePickDialog;

import java.util.Calendar;
import java.util.List;

public class MeetingFragment extends CustomerFragment {
	public TextView timeView;
	public SwipeRecyclerView recyclerView;
	public RelativeLayout maskView;
	public TextView holdMeetingButton;
	public HistoryMeetingAdapter meetingAdapter;
	public static final String TAG = MeetingFragment.class.getSimpleName();
	/**
	 * Epoch milliseconds. initView sets it to the current time, it is passed to the picker as
	 * initTime, and setSelectedTime replaces it.
	 */
	public long selectedTime;
	
	public BroadcastReceiver refreshReceiver;

	@Override
	public void onClick(View v) {
		if (v == timeView) {
			// The picker opens at selectedTime, and its selection is reported to a
			// MonthPickListener bound to this fragment.
			TimePickDialog pickDialog = new TimePickDialog(getActivity());
			TimePcStyle pickDialogStyle = new TimePcStyle();
			pickDialogStyle.initTime = selectedTime;
			TimePickDialog.setStyle(pickDialog, pickDialogStyle);
			TimePickDialog.setCancelText(pickDialog, getString(R.string.time_picker_cancel));
			TimePickDialog.setConfirmText(pickDialog, getString(R.string.time_picker_confirm));
			TimePickDialog.setTitleText(pickDialog, getString(R.string.time_picker_title));
			TimePickDialog.setOnDateSelectedListener(pickDialog, new MonthPickListener(this));
			pickDialog.show();
		} else if (v == holdMeetingButton) {
			// These checks are a subset of HoldMeetingActivity's. The network and active-call
			// checks run only when that screen's hold button is pressed.
			boolean isValid = false;
			if (!TextUtils.isEmpty(SipCache.getXmppLoginFailedMsg())) {
				ToastUtil.showToastText(SipCache.getXmppLoginFailedMsg());
			} else if (SipCache.getSipConfig() == null) {
				ToastUtil.showToastRes(R.string.xmpp_auth_config_error);
			} else if (IpAccountStore.getYstUser() == null) {
				ToastUtil.showToastRes(R.string.call_yst_user_null_alert);
			} else if (IpAccountStore.isOutLine()) {
				ToastUtil.showToastRes(R.string.not_login_alert);
			} else {
				isValid = true;
			}
			
			if(isValid) {
				startActivity(new Intent(getActivity(), HoldMeetingActivity.class));
			}
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_history_meeting, null);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// Sets the starting value that the month picker receives as initTime.
		selectedTime = System.currentTimeMillis();
		maskView = (RelativeLayout)getView().findViewById(R.id.re_mask);
		holdMeetingButton = (TextView)getView().findViewById(R.id.tv_hold_meeting);
		recyclerView = (SwipeRecyclerView)getView().findViewById(R.id.recycler_view);
		timeView = (TextView)getView().findViewById(R.id.tv_time);
		meetingAdapter = new HistoryMeetingAdapter(getActivity());

		timeView.setOnClickListener(this);
		holdMeetingButton.setOnClickListener(this);
		MeetingLayoutManager layoutManager = new MeetingLayoutManager(this, getActivity());
        recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new MeetingFragmentScrollListener(this));
		recyclerView.setAdapter(meetingAdapter);
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. A calendar in March gives 2, which becomes 3
		// here.
		int month = cal.get(Calendar.MONTH) + 1;
		// Months below 10 get a leading zero, so March shows as "-03" and November as "-11" after
		// the year.
		timeView.setText(year + "-" + (month < 10 ? "0"+month : month));
		meetingAdapter.callback = new MeetingFragmentListener(this);
	}
	
	@Override
	public void afterViewCreated() {
		// The first load starts before the refresh receiver exists. Later refresh_meeting_log
		// broadcasts go to MeetingRefreshReceiver.
		loadMeetings();
		refreshReceiver = new MeetingRefreshReceiver(this);
		IntentFilter filter = new IntentFilter(); 
		filter.addAction("refresh_meeting_log"); 
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter );
	}
	
	public final void loadMeetings() {
		// The DAO query and formatUserList run off the main thread. Only the view and adapter
		// updates are posted back to the UI thread.
		new Thread() {
			public void run() {
				super.run();
				final List<Meeting> meetings = MeetingDao.getInstance().getMyCreatedMeetings();
				for(int i=0;i<meetings.size();i++){
					Meeting meeting = meetings.get(i);
					meeting.formatUserList();
				}
				
				// A null activity means the fragment is no longer attached, so the loaded list is
				// dropped without touching any views.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// An empty result only shows the mask. A non-empty one hides the mask and
						// replaces the adapter's meetings with the new list.
						if(meetings.size() == 0){
							getMaskView(MeetingFragment.this).setVisibility(View.VISIBLE);
						} else {
							getMaskView(MeetingFragment.this).setVisibility(View.GONE);
							HistoryMeetingAdapter historyAdapter = getMeetingAdapter(MeetingFragment.this);
							historyAdapter.meetings.clear();
							if (meetings != null && meetings.size() > 0) {
								historyAdapter.meetings.addAll(meetings);
							}
							historyAdapter.notifyDataSetChanged();
						}
					}});
			}
		}.start();
	}
	
	/**
	 * Both months are zero-based Calendar.MONTH values, so they compare directly. Example: for a
	 * picked month index 4, with meetings 0–2 in month 5 and meeting 3 in month 4 of the same
	 * year, scrollPos becomes 3.
	 */
	public final boolean scrollToMonth(Calendar cal) {
		boolean scrollSuccess = false;
		int selectedYear = cal.get(Calendar.YEAR);
		int selectedMonth = cal.get(Calendar.MONTH);
		AppLog.debug(TAG, selectedYear + "-" + selectedMonth);
		Calendar meetingCal = Calendar.getInstance();
		int scrollPos = -1;
		for(int i=0;i<meetingAdapter.meetings.size();i++) {
			Meeting meeting = meetingAdapter.getMeeting(i);
			// createTime must be a decimal millisecond string, as HoldMeetingActivity writes it.
			meetingCal.setTimeInMillis(Long.parseLong(meeting.getCreateTime()));
			int meetingYear = meetingCal.get(Calendar.YEAR);
			int meetingMonth = meetingCal.get(Calendar.MONTH);
			if(meetingYear == selectedYear && meetingMonth == selectedMonth) {
				// Stops at the first match in adapter order, so the scroll target depends on the
				// order the DAO returned.
				scrollPos = i;
				break;
			}
		}
		// When no meeting matches, the list does not scroll and the method returns false.
		if(scrollPos >= 0) {
			recyclerView.smoothScrollToPosition(scrollPos);
			scrollSuccess = true;
		}
		return scrollSuccess;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is only created in afterViewCreated, so it can still be null here.
		if (refreshReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public static void refreshMeetings(MeetingFragment fragment) {
		fragment.loadMeetings();
	}
	
	public static RelativeLayout getMaskView(MeetingFragment fragment) {
		return fragment.maskView;
	}
	
	public static SwipeRecyclerView getRecyclerView(MeetingFragment fragment) {
		return fragment.recyclerView;
	}
	
	public static HistoryMeetingAdapter getMeetingAdapter(MeetingFragment fragment) {
		return fragment.meetingAdapter;
	}
	
	/**
	 * Stores the time and returns the stored value.
	 */
	public static long setSelectedTime(MeetingFragment fragment, long t) {
		fragment.selectedTime = t;
		return fragment.selectedTime;
	}
	
	public static TextView getTimeView(MeetingFragment fragment) {
		return fragment.timeView;
	}
	
	public static boolean scrollFragmentToMonth(MeetingFragment fragment, Calendar cal) {
		return fragment.scrollToMonth(cal);
	}
	

	/**
	 * Whether a meeting of cal's month is listed; the list scrolls to the first one if so.
	 */
	public static boolean hasMonthHistory(MeetingFragment fragment, Calendar cal) {
		return scrollFragmentToMonth(fragment, cal);
	}

	public static TextView getMonthView(MeetingFragment fragment) {
		return fragment.timeView;
	}

	/**
	 * Listener of the month picker: TimePickDialog filters this page by the picked month.
	 */
	public static class MonthPickListener implements TimePickDialog.OnDateSelectedListener {
		public final MeetingFragment fragment;

		public MonthPickListener(MeetingFragment fragment) {
			this.fragment = fragment;
		}
	}
}
