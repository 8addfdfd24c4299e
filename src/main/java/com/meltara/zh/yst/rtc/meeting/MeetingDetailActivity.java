/*
 * Displays one meeting's details: title, grouped meeting number, start and end time and date,
 * duration and a set of attender cells. The presenter is attached as the view and started in
 * initData, and updateView receives the model and member list to fill the screen. Tapping the
 * member row asks the presenter to open the member list and the join button asks it to open the
 * chat. Each attender cell is sized to a fifth of the window width worked out in findViewById.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import datetime.SessionTimeFormat;

import com.meltara.ipcall.widget.CircleImageView;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoAttender;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoModel;
import com.meltara.zh.sdk.rtc.api.data.meeting.IZHMeetingInfoModel;
import com.meltara.zh.ui.lib.activity.ZHMVPBaseActivity;
import com.meltara.zh.ui.lib.ui.ZHNavbar;
import com.meltara.zh.ui.lib.ui.ZHSettingItemView;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.util.ZHClickListener;

import java.util.List;

public class MeetingDetailActivity extends ZHMVPBaseActivity implements MeetingInfoContract.MeetingInfoView {
    private MeetingInfoContract.MeetingInfoPresenter mPresenter = new MeetingInfoPresenterImpl();

    private TextView title;
    private TextView duration;

    private TextView numberNext;
    private TextView personNext;

    private LinearLayout person_layout;

    private TextView startTime;
    private TextView startDate;
    private TextView endTime;
    private TextView endDate;

    private ZHSettingItemView personItem;
    private TextView join;

    private DipPixUtil.DisplayRect rect;
    /**
     * Pixel width of each attender cell; it stays 0 until findViewById sets it, so updateView
     * depends on findViewById having run first.
     */
    private int userWidth = 0;
    @Override
    protected void onInitPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meeting_detail_activity;
    }

    @Override
    protected void findViewById() {
        title = findViewById(R.id.meeting_detail_title);
        duration = findViewById(R.id.meeting_detail_duration);
        startTime = findViewById(R.id.meeting_detail_startTime);
        startDate = findViewById(R.id.meeting_detail_startDate);
        endTime = findViewById(R.id.meeting_detail_endTime);
        endDate = findViewById(R.id.meeting_detail_endDate);
        numberNext = findViewById(R.id.meeting_detail_number_title_next);
        personNext = findViewById(R.id.meeting_detail_person_title_next);
        join = findViewById(R.id.meeting_detail_join);
        person_layout = findViewById(R.id.meeting_detail_person_layout);
        personItem = findViewById(R.id.meeting_detail_person_title);

        //进入成员页面
        personItem.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View view) {
                mPresenter.openMemberList();
            }
        });
        //加入会议
        join.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View view) {
                mPresenter.openChat();
            }
        });
        rect = DipPixUtil.getWindowDisplay(getContext());
        // A 1080px-wide window gives cells of 216px, so five cells span the width.
        userWidth = (int) (rect.getWidth() / 5.0d);
    }

    @Override
    protected void initNavBar(ZHNavbar navbar) {
        navbar.setTitle(getString(R.string.meeting_detail_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.start();
    }

    @Override
    public void updateView(IMeetingInfoModel e, List<IMeetingInfoAttender> memberList) {
        // Name, start time and duration come from IZHMeetingInfoModel; a model of another type
        // makes this cast throw.
        IZHMeetingInfoModel model = (IZHMeetingInfoModel) e;
        //会议标题
        title.setText(model.getConferName());

        //会议号
        numberNext.setText(MeetingNumberUtils.formatNumberGroups(e.getMeetingId()));

        //开始时间，结束时间，日期
        long s = model.getConferTime();
        // Duration is taken as minutes and turned into milliseconds; 45 becomes 2,700,000.
        long d = model.getDuration() * 60 * 1000;
        startTime.setText(SessionTimeFormat.formatHourMinute(s));
        startDate.setText(SessionTimeFormat.formatChineseDate(s));
        // End values are start plus duration, so a meeting that runs past midnight shows the next
        // day as its end date.
        endTime.setText(SessionTimeFormat.formatHourMinute(d + s));
        endDate.setText(SessionTimeFormat.formatChineseDate(s + d));
        //持续时间
        duration.setText(SessionTimeFormat.formatDuration(d));
        // A null list hides the member row; an empty list still shows it, with a count of 0.
        if (memberList != null) {
            int n = memberList.size();
            // Count followed by the 人 suffix, for example 3人 for three members.
            String member = n + "人";
            //成员计数
            personNext.setText(member);
            personItem.setVisibility(View.VISIBLE);
            for (IMeetingInfoAttender user : memberList) {
                // Inflated with a null root, so the layout XML's own root params are dropped and
                // the LinearLayout params built next supply the fixed width.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.meeting_detail_user, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(userWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                person_layout.addView(v);
                v.setLayoutParams(params);

                CircleImageView user_iv = v.findViewById(R.id.user_iv);
                TextView user_tv = v.findViewById(R.id.user_tv);

                // Binds the avatar by user id, with default_portrait set as the default image.
                AvatarBinder.create(user_iv).setDefaultRes(R.drawable.default_portrait)
                        .bind(user.getUserId());
                user_tv.setText(user.getName());
            }
        } else {
            personItem.setVisibility(View.GONE);
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
