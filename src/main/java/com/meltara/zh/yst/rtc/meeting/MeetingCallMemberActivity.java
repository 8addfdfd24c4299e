/*
 * Shows the members of a meeting call in a list and keeps their volume indicators current.
 * initData creates the adapter with the current user id and asks the presenter for members;
 * showMembers sorts them by user type and updates the adapter on the main thread. updateVolume
 * touches only the rows on screen, matching each row's holder text to a volume uid. Item clicks
 * are registered only in loadComplete and forwarded to the presenter, which is destroyed with the
 * activity.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.model.Volume;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.rtc.model.TextHolder;

import java.util.Collections;
import java.util.List;

/**
 * 会议通话成员列表页面
 */
public class MeetingCallMemberActivity extends MVPBaseActivity implements AdapterView.OnItemClickListener, MeetingContract.MeetingView {

    private ListView mListView;

    private MeetingMemberAdapter membersAdapter = null;
    private MeetingContract.MeetingPresenter mPresenter = new MeetingPresenterImpl();

    private NavBarLayout navBarLayout;

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
        mPresenter.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meeting_call_members;
    }

    @Override
    protected void findViewById() {
        mListView = findViewById(R.id.listview);
    }

    public void loadComplete(boolean boo) {
        mListView.setOnItemClickListener(this);
    }

    public void dismissDialog() {
        dismissProgressDialog();
    }

    public void showProgressDialog() {
        showProgressDialog(R.string.odc_loading, false, null);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setHomeAsUp(this);
        this.navBarLayout = navBarLayout;
        // Shows a count of 0 at first; updateTitle replaces it with the real count later.
        updateTitle(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter exists before fetchMembers runs, so a synchronous showMembers callback still
        // has an adapter to fill.
        membersAdapter = new MeetingMemberAdapter(getContext(),mPresenter.getUserId());
        mPresenter.fetchMembers();
        mListView.setAdapter(membersAdapter);
    }

    @Override
    public void showMembers(List<IMeetingAttenderEntity> textHolders) {
         if (textHolders != null) {
             // 按用户类型排序
             Collections.sort(textHolders, (v1, v2) ->
                     (v1.getUtype() > v2.getUtype() ? 1 : (v1.getUtype() == v2.getUtype() ? 0 : -1)));

             // Sorting runs on the caller's thread; only the adapter change is posted to the main
             // handler, since list views must be changed on the UI thread.
             ZHOpenSDK.getMainHandler().post(() ->{
                 membersAdapter.setMembers(textHolders);
                 membersAdapter.notifyDataSetChanged();
             });
         }
    }

    public void updateVolume(List<Volume> volumes) {
        // Returns early when the list view is missing or has no rows, for example before members
        // arrive.
        if(mListView == null || membersAdapter.getCount() == 0){
            return;
        }

        // 只遍历当前可见的条目
        int index = mListView.getFirstVisiblePosition();
        // With rows 4 to 9 on screen, index is 4 and nums is 6; getChildAt counts from the first
        // visible child, so child i maps to adapter item index + i.
        int nums = mListView.getLastVisiblePosition() - index + 1;

        for (int i = 0;i < nums;i ++){
            View itemView = mListView.getChildAt(i);
            //查找控件
            MeetingAudioView audioView = itemView.findViewById(R.id.audio_auth);
            int volume = getUserVolume((TextHolder) membersAdapter.getItem(index + i),volumes);
            //没有获取到用户音量,不进行处理
            if(volume != -1){
                audioView.setVolume(volume);
            }
        }

    }

    /**
     * Linear scan that returns the volume of the first entry whose uid equals the holder's text,
     * or -1 when the holder, the list or a match is missing; -1 is the marker updateVolume checks
     * to leave a row alone.
     */
    private int getUserVolume(TextHolder holder, List<Volume> volumes) {
        if(holder == null || volumes == null || volumes.size() == 0){
            return -1;
        }

        //遍历音量数据
        for (Volume v : volumes) {
            if(holder.getText() == null || !holder.getText().equals(v.uid)){
                continue;
            }else{
                return v.volume;
            }
        }
        return -1;
    }

    /**
     * 更新标题中的人数
     *
     * @param count count
     */
    @Override
    public void updateTitle(int count) {
        // Fills the count into the meeting_call_member format string.
        navBarLayout.setTitle(getString(R.string.meeting_call_member,count));
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPresenter.onItemClick(view, position);
    }
}
