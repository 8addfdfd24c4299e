/*
 * Lists the user's meetings and offers join, quick meeting and reserve actions. Each time the
 * screen resumes, it fetches the meeting list from the SDK's meeting manager. Through a post on
 * the list view, it then replaces the contents of mDataList, which is the same list object the
 * adapter reads, and refreshes the adapter. A tap on a row opens the meeting detail screen, and a
 * long press opens a popup at the last touch point with share and copy-id actions that act on the
 * row saved in bean.
 */
package com.meltara.zh.yst.session.jionmeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ClipboardUtils;
import com.meltara.zh.yst.rtc.meeting.MeetingDetailActivity;
import com.meltara.zh.yst.session.PopupMenu;

import app.meeting.CallBridge;

import java.util.ArrayList;
import java.util.List;

public class MeetingListActivity extends MVPBaseActivity implements MeetingListContract.MeetingListView {

    private MeetingListContract.MeetingListPresenter mPresenter = new MeetingListPresenterImpl();
    private ListView mMeetingLv;
    private MeetingListAdapter mAdapter;
    /**
     * Handed to MeetingListAdapter as is, so changes made here are what the list shows after
     * notifyDataSetChanged.
     */
    private ArrayList<IMeetingInfoModel> mDataList = new ArrayList<>();
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.meetinglist_join) {//加入会议
                startActivity(new Intent(getContext(), JoinMeetingActivity.class));
            } else if (id == R.id.meetinglist_fastjoin){//快速会议
                mPresenter.fastJoin();
            } else if (id == R.id.meetinglist_reserve){//预定会议
                mPresenter.reserveMeeting();
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent i = new Intent(MeetingListActivity.this, MeetingDetailActivity.class);
            // If the row's model is null, the detail screen still opens, but without a meetingId
            // extra.
            IMeetingInfoModel data = mDataList.get(position);
            if (data != null) {
                i.putExtra("meetingId", data.getMeetingId());
            }
            startActivity(i);
        }
    };
    /**
     * Raw screen coordinates of the latest touch on the list, used to place the long-press popup
     * where the finger is.
     */
    int touch_x, touch_y;
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touch_x = (int) event.getRawX();
            touch_y = (int) event.getRawY();
            // Returning false leaves the event to the list, so taps, long presses and scrolling
            // still work.
            return false;
        }
    };
    private IMeetingInfoModel bean;
    private PopupMenu popupMenu;
    private AdapterView.OnItemLongClickListener mItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Kept in a field because the popup's item callback runs later and receives only the
            // chosen index.
            bean = mDataList.get(position);
            // 创建动作菜单项
            popupMenu = new PopupMenu(getContext())
                    .showAt(touch_x, touch_y).setCancelable(true).setCancelVisible(false).setCloseOnTouchOutside(true)
                    .addItem(getContext().getString(R.string.share_meeting), PopupMenu.SheetItemColor.Black, onSheetItemClickListener)
                    .addItem(getContext().getString(R.string.copy_meeting_id), PopupMenu.SheetItemColor.Black, onSheetItemClickListener);
            // 显示菜单栏
            popupMenu.showTextMenu();

            return true;
        }
    };
    private PopupMenu.ItemClickListener onSheetItemClickListener = new PopupMenu.ItemClickListener() {
        @Override
        public void onClick(int which) {
            // Nothing happens until a row has been long-pressed at least once.
            if (bean == null) {
                return;
            }
            // Case 1 shares a card for the saved meeting; case 2 copies its id with every ZHHU_
            // removed, so ZHHU_123456 is copied as 123456, the form a user types on the join
            // screen.
            switch (which) {
                case 1:
                    CallBridge.getInstance().shareMeetingCard(MeetingListActivity.this, bean.getMeetingId(), 0);
                    break;
                case 2:
                    String meetingId = bean.getMeetingId().replace("ZHHU_", "");
                    ClipboardUtils.copyText(getContext(), meetingId, meetingId, true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meeting_list_activity;
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.meetinglist_join).setOnClickListener(mClickListener);
        findViewById(R.id.meetinglist_fastjoin).setOnClickListener(mClickListener);
        findViewById(R.id.meetinglist_reserve).setOnClickListener(mClickListener);
        mMeetingLv = (ListView) findViewById(R.id.meetinglist_list);
        mMeetingLv.setOnTouchListener(onTouchListener);
        mMeetingLv.setEmptyView(findViewById(R.id.meetinglist_empty_view));
    }

    @Override
    protected void initTitle(NavBarLayout titleBar) {
        titleBar.setHomeAsUp(this);
        titleBar.setTitle(getString(R.string.meeting));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new MeetingListAdapter(this, mDataList);
        mMeetingLv.setAdapter(mAdapter);
        mMeetingLv.setOnItemClickListener(mOnItemClickListener);
        mMeetingLv.setOnItemLongClickListener(mItemLongClickListener);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched on every resume, so it also refreshes after the user returns from
        // another screen; a failed fetch leaves the current rows as they were.
        ZHOpenSDK.getManager(MeetingManager.class).fetchMeetingList(new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                List<IMeetingInfoModel> result = (List<IMeetingInfoModel>)value;
                onMeetingsLoaded(result);
            }

            @Override
            public void onFailed(int errorCode, String summary) {
            }

            public void onMeetingsLoaded(final List<IMeetingInfoModel> meetings){
                // Posting to the list view makes the list and the adapter change on the UI thread,
                // whatever thread the callback came on.
                mMeetingLv.post(new Runnable() {
                    @Override
                    public void run() {
                        mDataList.clear();
                        mDataList.addAll(meetings);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });



    }
}
