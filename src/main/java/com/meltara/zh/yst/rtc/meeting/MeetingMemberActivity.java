/*
 * Lists meeting members as users in the shared meeting_call_members layout under a fixed title.
 * The presenter is bound and started in onInitPresenter; initData creates MeetingMemberAdapter2
 * and asks the presenter to load members, and showMembers hands the users to the adapter and
 * refreshes it. Item clicks are registered only in loadComplete and forwarded to the presenter
 * with the tapped view and position.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;

import java.util.List;

public class MeetingMemberActivity extends MVPBaseActivity implements AdapterView.OnItemClickListener, MeetingMemberContract.MeetingMemberView {
    private ListView mListView;
    private MeetingMemberAdapter2 membersAdapter = null;
    private MeetingMemberContract.MeetingMemberPresenter mPresenter = new MeetingMemberPresenterImpl();

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
        mPresenter.start();
    }

    @Override
    protected int getLayoutId() {
        // Reuses the call-members layout, which must provide the listview id read in findViewById.
        return R.layout.meeting_call_members;
    }

    @Override
    protected void findViewById() {
        mListView = findViewById(R.id.listview);
    }

    @Override
    public void loadComplete(boolean boo) {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(R.string.odc_loading, false, null);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle(getString(R.string.meeting_person));
        navBarLayout.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        membersAdapter = new MeetingMemberAdapter2(getContext());
        // The adapter is created before loadMembers so a callback to showMembers finds it in
        // place.
        mPresenter.loadMembers();
        mListView.setAdapter(membersAdapter);
    }

    @Override
    public void showMembers(List<IUser> textHolders) {
        // The adapter is changed directly here, so the presenter has to call showMembers on the UI
        // thread.
        membersAdapter.setUsers(textHolders);
        membersAdapter.notifyDataSetChanged();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPresenter.onItemClick(view, position);
    }
}
