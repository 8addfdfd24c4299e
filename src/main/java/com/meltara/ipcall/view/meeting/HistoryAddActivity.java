/*
 * Lists past contacts so several can be picked as meeting participants. A HistoryAddLoader thread
 * fills the candidates, the adapter reports each pick or unpick through onAdd and onRemove, and
 * the count line shows earlier picks from the un_selected extra plus current ones against 9.
 * Confirm returns result 1001 with the number picked and broadcasts the picked list locally with
 * the add.meeting.number action before closing.
 */
package com.meltara.ipcall.view.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.widget.recyclerView.SwipeRecyclerView;

import app.meeting.adapter.MeetingUserAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.meeting.ui.HistoryAddTouchListener;
import app.meeting.ui.HistoryAddLoader;

/**
 * 历史联系人
 */
public class HistoryAddActivity extends CustomerActivity implements MeetingUserAdapter.UserSelectListener {

    //联系人展示列表
    public SwipeRecyclerView recyclerView;
    //数据适配器
    public MeetingUserAdapter adapter;
    //选择联系人数量展示
    public TextView numberCountText;
    //确定按钮
    public TextView confirmButton;
    //选择联系人列表
    public List<MeetingUser> selectedUsers = new ArrayList<>();
    //之前选择的人,与这选择人一起不能超过九人
    public List<MeetingUser> alreadySelected = new ArrayList<>();
    //候选联系人
    public List<MeetingUser> candidates = new ArrayList<>();
    //联系人列表底部联系人信息显示父布局
    public RelativeLayout bottomLayout;

    public static List<MeetingUser> getCandidates(HistoryAddActivity activity) {
        return activity.candidates;
    }

    public static MeetingUserAdapter getAdapter(HistoryAddActivity activity) {
        return activity.adapter;
    }

    public static List<MeetingUser> getSelectedUsers(HistoryAddActivity activity) {
        return activity.selectedUsers;
    }

    public static List<MeetingUser> getAlreadySelected(HistoryAddActivity activity) {
        return activity.alreadySelected;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == headerBack) {
            finish();
        } else if (v == confirmButton) {
            Intent intent = new Intent();
            // HandInputActivity reads this count to decide whether to close as well; 1001 matches
            // its request code.
            intent.putExtra("data_extra", selectedUsers.size());
            setResult(1001, intent);
            Intent local_intent = new Intent("com.meltara.ipcall.add.meeting.number");
            local_intent.putExtra("data_extra", (Serializable) selectedUsers);
            LocalBroadcastManager.getInstance(this).sendBroadcast(local_intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onAdd(int position, MeetingUser user) {
        // Appends without a duplicate check and hands the whole list back to the adapter.
        selectedUsers.add(user);
        adapter.setUsers(selectedUsers);
        updateCountText();
    }

    @Override
    public void onRemove(int position, MeetingUser user) {
        removeSelectedUser(user);
        updateCountText();
    }

    public void removeSelectedUser(MeetingUser user) {
        // Removes only the first entry with the same number, matching by number rather than by
        // object. Example: picks 111 and 222, removing 222 leaves 111.
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (selectedUsers.get(i).getNumber().equals(user.getNumber())) {
                selectedUsers.remove(i);
                break;
            }
        }
        adapter.setUsers(selectedUsers);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        headerTitle.setText(getString(R.string.history_add));
        headerRight.setVisibility(View.GONE);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        numberCountText = (TextView) findViewById(R.id.tv_number);
        bottomLayout = (RelativeLayout) findViewById(R.id.re_bottom);
        headerBack.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        bottomLayout.setOnTouchListener(new HistoryAddTouchListener(this));
        // Candidates load off the main thread.
        new Thread(new HistoryAddLoader(this)).start();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MeetingUserAdapter(this);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        updateCountText();
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history_add);
        selectedUsers = new ArrayList<>();
        // updateCountText reads this list's size, so the starting intent must carry the
        // un_selected extra.
        alreadySelected = (List<MeetingUser>) getIntent().getSerializableExtra("un_selected");
    }

    public final void updateCountText() {
        // Example: 3 earlier picks and 2 current ones format the string with 5 and 9.
        numberCountText.setText(getResources().getString(R.string.select_join_nummber,
                alreadySelected.size() + selectedUsers.size(), 9));
    }

}
