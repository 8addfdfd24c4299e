/*
 * Picks phone contacts to add to a meeting being set up. Once READ_CONTACTS is granted,
 * loadContacts fills ContactListAdapter and the alphabet index from LocalContactCache. Users
 * passed in as un_selected become the adapter's existingUsers. The adapter's onAdd and onRemove
 * callbacks keep selectedUsers in step, and the count text adds both lists. Typing a search swaps
 * the adapter to a filtered list. Confirm broadcasts selectedUsers under the action
 * HoldMeetingActivity registers for, then finishes.
 */
package com.meltara.ipcall.view.meeting;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import decoration.SpaceItemDecoration;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.base.permission.GrantPermission;
import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.widget.AlphabetView;

import app.inject.AppUtils;
import app.ipcall.AlphabetUtil;
import app.ipcall.LocalContactCache;
import app.meeting.adapter.ContactListAdapter;
import app.meeting.ui.AlphabetScrollListener;
import app.meeting.ui.ContactListTouchBlocker;
import app.meeting.ui.ContactScrollListener;
import app.meeting.ui.SearchTextWatcher;

import permission.PermissionCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectedContactActivity extends CustomerActivity implements
		ContactListAdapter.ContactSelectListener {
	public RecyclerView recyclerView;
	public LinearLayout maskLayout;
	public TextView numberView;
	public AlphabetView alphabetView;
	public RelativeLayout bottomLayout;
	public TextView fastPositionView;
	public TextView confirmView;
	public EditText searchEdit;
	public ContactListAdapter adapter;
	/**
	 * Built only from onAdd and onRemove. Each change is pushed back to the adapter through
	 * setSelectedUsers.
	 */
	public List<MeetingUser> selectedUsers = new ArrayList<MeetingUser>();
	/**
	 * Replaced in setContentLayout by the un_selected extra, and copied into the adapter's
	 * existingUsers when contacts load.
	 */
	public List<MeetingUser> unselectedUsers = new ArrayList<MeetingUser>();
	/**
	 * Replaced as a whole by loadContacts. filterContacts searches it, and clearSearch restores
	 * the adapter from it.
	 */
	public List<LocalContact> localContacts = new ArrayList<LocalContact>();
	private final static String TAG = SelectedContactActivity.class.getName();
	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_selected_contact);
		selectedUsers = new ArrayList<MeetingUser>();
		unselectedUsers = (List<MeetingUser>) getIntent().getSerializableExtra("un_selected");
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		headerTitle.setText(R.string.select_person);
		headerBack.setOnClickListener(this);
		headerRight.setVisibility(View.GONE);
		recyclerView = (RecyclerView) findViewById(R.id.recv_content);
		maskLayout = (LinearLayout) findViewById(R.id.ll_mask);
		numberView = (TextView) findViewById(R.id.tv_number);
		alphabetView = (AlphabetView) findViewById(R.id.v_alv);
		bottomLayout = (RelativeLayout) findViewById(R.id.re_bottom);
		fastPositionView = (TextView) findViewById(R.id.tv_fast_position);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		searchEdit = (EditText) findViewById(R.id.ed_search);
		
		confirmView.setOnClickListener(this);
		// The bottom bar gets a ContactListTouchBlocker as its touch listener.
		bottomLayout.setOnTouchListener(new ContactListTouchBlocker(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ContactListAdapter(this);
		recyclerView.addItemDecoration(new SpaceItemDecoration(adapter));
		recyclerView.setAdapter(adapter);
		adapter.listener = this;
		alphabetView
				.setOnTouchingLetterChangedListener(new AlphabetScrollListener(
						this));
		recyclerView.addOnScrollListener(new ContactScrollListener(this));
		// Runs before any contacts load, so the count reflects only the passed-in users. For
		// example, 2 un_selected users give a count of 2.
		updateSelectedCount();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public final void updateSelectedCount() {
		// The first format argument is the passed-in users plus the newly selected ones; the
		// second is the constant 9.
		String count = getResources().getString(R.string.select_join_nummber, unselectedUsers.size()+selectedUsers.size(), 9);
		numberView.setText(count);
	}
	
	@Override
	public void onInitialized() {
		askPermissions(new PermissionCallback() {

			@Override
			public void onResult(int reqCode, @NonNull List<GrantPermission> grantPermList) {
				// Contacts load only when exactly one result comes back with granted value 0;
				// otherwise the settings dialog is shown.
				if (grantPermList.size() == 1 && grantPermList.get(0).getGranted() == 0) {
					onPermissionGranted(SelectedContactActivity.this);
				} else {
					showSettingDialogNoCallback(R.string.need_read_contact_permission);
				}
			}
		}, Manifest.permission.READ_CONTACTS);
	}
	
	public static void onPermissionGranted(SelectedContactActivity act) {
		act.loadContacts();
	}

	public final void loadContacts() {
		new Thread() {
			public void run() {
				super.run();
				// Contacts are copied on a worker thread. localContacts and the adapter receive
				// them only afterwards, on the main thread.
				final List<LocalContact> loaded = new ArrayList<LocalContact>(
						LocalContactCache.getInstance().getContacts());

				runOnUiThread(new Runnable() {
					public void run() {
						// Every adapter input is set in one UI-thread pass before
						// notifyDataSetChanged. The alphabet keys are then rebuilt from the same
						// list.
						localContacts = loaded;
						adapter.setContacts(localContacts, false);
						adapter.setSelectedUsers(selectedUsers);
						adapter.existingUsers.clear();
						adapter.existingUsers.addAll(unselectedUsers);
						adapter.notifyDataSetChanged();
						alphabetView.setSortKey(AlphabetUtil
								.buildSortKeys(localContacts));
						alphabetView.invalidate();
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (v == headerBack) {
			finish();
		} else if (v == confirmView) {
			// This is one of the two actions HoldMeetingActivity's refreshReceiver is registered
			// for. The selected list travels in data_extra.
			Intent intent = new Intent("com.meltara.ipcall.add.meeting.number");
			intent.putExtra("data_extra", (Serializable)selectedUsers);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			finish();
		}
	}

	@Override
	public void onAdd(int postion, LocalContact contact) {
		// The new user takes the contact's phone number and name, and keeps the contact itself as
		// ext.
		MeetingUser user = new MeetingUser();
		user.setNumber(contact.getPhoneNo());
		user.setName(contact.getChinName());
		user.setExt(contact);
		selectedUsers.add(user);
		adapter.setSelectedUsers(selectedUsers);
		updateSelectedCount();
	}

	@Override
	public void onRemove(int postion, LocalContact contact) {
		removeSelectedContact(contact);
		updateSelectedCount();
	}
	
	/**
	 * Matches by phone number and removes only the first matching user, then hands the updated
	 * list back to the adapter.
	 */
	public void removeSelectedContact(LocalContact contact) {
		for(int i=0;i<selectedUsers.size();i++) {
			MeetingUser user = selectedUsers.get(i);
			if(user.getNumber().equals(contact.getPhoneNo())) {
				selectedUsers.remove(i);
				break;
			}
		}
		adapter.setSelectedUsers(selectedUsers);
	}
	
	public static TextView getFastPositionView(SelectedContactActivity act) {
		return act.fastPositionView;
	}
	
	public static RecyclerView getRecyclerView(SelectedContactActivity act) {
		return act.recyclerView;
	}
	
	public static AlphabetView getAlphabetView(SelectedContactActivity act) {
		return act.alphabetView;
	}
	
	public static LinearLayout getMaskLayout(SelectedContactActivity act) {
		return act.maskLayout;
	}
	
	public static List<LocalContact> getLocalContacts(SelectedContactActivity act) {
		return act.localContacts;
	}
	
	public static ContactListAdapter getAdapter(SelectedContactActivity act) {
		return act.adapter;
	}
	
	public static List<MeetingUser> getSelectedUsers(SelectedContactActivity act) {
		return act.selectedUsers;
	}
	
	/**
	 * The alphabet index is hidden while a search is active, and the mask appears when nothing
	 * matches. The adapter receives the filtered list with the flag true plus the search text.
	 */
	public static void filterContacts(SelectedContactActivity act, String s) {
		List<LocalContact> filteredList = AppUtils.searchContacts(s,
				act.localContacts);
		List<LocalContact> fullList = new ArrayList<LocalContact>();

		act.alphabetView.setVisibility(View.GONE);
		if (filteredList.size() == 0) {
			act.maskLayout.setVisibility(View.VISIBLE);
		} else {
			act.maskLayout.setVisibility(View.GONE);
		}

		act.adapter.setContacts(filteredList, true);
		act.adapter.filterText = s;
	}

	/**
	 * Ends a search: the adapter shows the full contact list again.
	 */
	public static void clearSearch(SelectedContactActivity act) {
		// Clears the search text and puts the full localContacts list back in the adapter with the
		// flag false.
		act.adapter.filterText = "";
		act.adapter.setContacts(act.localContacts, false);
	}
}
