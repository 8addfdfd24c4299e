/*
 * Runs the screen for booking a video meeting. initData fills the member strip with the login user
 * and sets a default start time and duration. It then wires the date, duration, member-list and
 * create controls; the chosen start and duration live as tags on their TextViews and are read back
 * at create time. Picking members goes out through CallBridge with request code 1 and comes back
 * in onActivityResult, which rebuilds mRemindMembers with the login user first. Create sends a
 * VideoChatBean to VideoChatCreator; on success it builds and posts a reminder, then opens
 * VideoChatCreateSucceedActivity and finishes.
 */
package com.meltara.zh.yst.rtc.cardcreate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.SystemInterface;

import app.meeting.CallBridge;

import app.meeting.util.TimeFormatter;

import app.velvidor.RemindHourOption;

import app.net.AuthManager;
import app.net.TokenCallback;

import app.rtc.meeting2.VideoChatCreator;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.ui.lib.ui.ZHSettingItemView;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.DuplicateClickUtil;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.rtc.meeting.MeetingMemberActivity;
import com.meltara.zh.yst.rtc.model.BaseRemindInfo;
import com.meltara.zh.yst.rtc.model.RemindInfo;
import com.meltara.zh.yst.rtc.model.RemindMember;
import com.meltara.zh.yst.rtc.model.VideoChatBean;
import com.meltara.zh.yst.videochat.widget.GridLayoutManagerWrapper;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class VideoChatCreateActivity extends BaseActivity {
    private RecyclerView mReminderRecyclerView;
    /**
     * Members shown in the horizontal strip and sent as participants; onActivityResult replaces
     * this list with the one the picker returns rather than editing it in place.
     */
    private List<RemindMember> mRemindMembers = new ArrayList<>();
    private MemberListAdapter mReminderAdapter;
    private GridLayoutManager mManager;
    private Button mBtnCreateVideoMeeting;
    /**
     * Its tag carries the chosen start as the value from RemindHourOption.getOffsetMillis(), cast
     * back to Long by the create button and by buildRemindInfo.
     */
    private TextView mVideoChatDate;
    /**
     * Its tag carries the chosen duration, which the create button reads back through toString and
     * Integer.parseInt.
     */
    private TextView videoMeetingDuration;
    private RemindMember selfMember;
    private TextView mVideoChatSubject;
    /**
     * Overwritten with the login user name each time buildRemindInfo runs.
     */
    private String sponsorName = "";
    private TextView meetingDetailPersonNext;
    private ZHSettingItemView meetingDetailPersonTitle;
    private ZHSettingItemView videoMeetingDurationTitle;
    private ZHSettingItemView videoMeetingDateTitle;

    private ImageView addView;
    private TextView addText;

    @Override
    protected int getLayoutId() {
        return R.layout.video_chat_create_page;
    }

    @Override
    protected void findViewById() {

        mBtnCreateVideoMeeting = findViewById(R.id.video_meeting_create_button);
        mVideoChatSubject = findViewById(R.id.video_chat_subject);
        // The hint is also the fallback meeting name: when the typed subject is empty after
        // filtering, the create button uses this hint text, the login user name followed by
        // "预定的会议".
        mVideoChatSubject.setHint(ZhServiceLocator.getService(SystemInterface.class).getLoginUserName() +"预定的会议");
        mVideoChatDate = findViewById(R.id.video_meeting_date);
        videoMeetingDuration = findViewById(R.id.video_meeting_duration);
        mReminderRecyclerView = findViewById(R.id.rv_select_meeting_reminder);
        videoMeetingDateTitle = findViewById(R.id.video_meeting_date_title);
        videoMeetingDurationTitle = findViewById(R.id.video_meeting_duration_title);
        meetingDetailPersonTitle = findViewById(R.id.meeting_detail_person_title);
        meetingDetailPersonNext = findViewById(R.id.meeting_detail_person_title_next);
        addView = findViewById(R.id.user_iv);
        addText = findViewById(R.id.user_tv);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle(getResources().getString(R.string.meeting_create_title));
        navBarLayout.setHomeAsUp(this);
    }

    /**
     * Closes the soft keyboard tied to v's window; if getSystemService returns null nothing
     * happens.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        addText.setText(R.string.add);
        mReminderAdapter = new MemberListAdapter(this);
        // Span count 1 with horizontal orientation lays the members out in one sideways-scrolling
        // row.
        mManager = new GridLayoutManagerWrapper(this, 1, GridLayoutManager.HORIZONTAL, false);
        mReminderRecyclerView.setLayoutManager(mManager);

            IUser selfInfo = ZhServiceLocator.getService(SystemInterface.class).getLoginUser();
            // The login user is held in this one field so it can be left out of the list handed
            // to the picker and put back at the head after a pick; -2 is passed as it stands.
            selfMember = new RemindMember(selfInfo.getId(), selfInfo.getShowName(), selfInfo.getOpenId(), -2);

            addView.setImageResource(R.drawable.meeting_user_add);
            addView.setOnClickListener(new ZHClickListener() {
                @Override
                public void singleTap(View v) {
                    // The picker gets a copy, so removing the login user here leaves
                    // mRemindMembers untouched; remove drops the first element equal to
                    // selfMember.
                    List<RemindMember> others = new ArrayList<>(mRemindMembers);
                    others.remove(selfMember);
                    // Request code 1 and the key "CURRENT_REMINDER" must match what
                    // onActivityResult checks and reads back.
                    CallBridge.getInstance().startReminderSelect(VideoChatCreateActivity.this, 1, "CURRENT_REMINDER", others);
                }
            });

            // The login user goes in before the adapter gets the list, so the strip and the count
            // label start with one member, shown as "1人".
            mRemindMembers.add(selfMember);

            mReminderRecyclerView.setAdapter(mReminderAdapter);
            mReminderAdapter.setMembers(mRemindMembers);
            mReminderAdapter.notifyDataSetChanged();

        // The default start's label is shown and its millis value is kept in the tag, so a create
        // with no picker use still has a Long to read.
        RemindHourOption remindHourOption = VideoChatTimePicker.getInstance().buildDefaultSelection();
        mVideoChatDate.setText(remindHourOption.getLabel());
        //tag保存所选的值
        mVideoChatDate.setTag(remindHourOption.getOffsetMillis());
        //初始化默认的会议时长
        remindHourOption = VideoChatTimePicker.getInstance().refreshDefaultDuration();
        videoMeetingDuration.setText(remindHourOption.getLabel());
        //tag保存所选的值
        videoMeetingDuration.setTag(remindHourOption.getOffsetMillis());
        // The count is the list size plus "人", e.g. three members give "3人"; onActivityResult
        // refreshes it the same way.
        String showDetail = mRemindMembers.size() + "人";
        meetingDetailPersonNext.setText(showDetail);

        videoMeetingDateTitle.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                // Closes the subject field's keyboard before the date picker opens.
                hideKeyboard(v);
                // onFailed does nothing, so a cancelled or failed pick keeps the earlier label and
                // tag.
                VideoChatTimePicker.getInstance().showDateTimePicker(VideoChatCreateActivity.this, videoMeetingDateTitle, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        updateDate((RemindHourOption) data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    private void updateDate(RemindHourOption remindHourOption) {
                        mVideoChatDate.setText(remindHourOption.getLabel());
                        //tag保存所选的值
                        mVideoChatDate.setTag(remindHourOption.getOffsetMillis());
                    }
                });
            }
        });
        videoMeetingDurationTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the date picker, a failed pick leaves the current duration label and tag
                // in place.
                VideoChatTimePicker.getInstance().showDurationPicker(VideoChatCreateActivity.this, videoMeetingDateTitle, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        updateDuration((RemindHourOption) data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    /*
                     * 显示时长
                     * */
                    private void updateDuration(RemindHourOption remindHourOption) {
                        videoMeetingDuration.setText(remindHourOption.getLabel());
                        //tag保存所选的值
                        videoMeetingDuration.setTag(remindHourOption.getOffsetMillis());
                    }

                });
            }
        });
        meetingDetailPersonTitle.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                // Only open ids go to the member page, as an ArrayList cast to Serializable under
                // "video_chat_card_item_members".
                Intent intent = new Intent(VideoChatCreateActivity.this, MeetingMemberActivity.class);
                List<String> members = new ArrayList<>();
                for (RemindMember remindMember : mRemindMembers) {
                    members.add(remindMember.getRemindOpenId());
                }
                intent.putExtra("video_chat_card_item_members", (Serializable) members);
                startActivity(intent);
            }
        });

        mBtnCreateVideoMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create work runs only when isFastClick(1000) returns false, so a click it
                // judges too close to the previous one does nothing.
                if (!DuplicateClickUtil.isFastClick(1000)) {
                    final VideoChatBean bean = new VideoChatBean();
                    String subject = mVideoChatSubject.getText().toString().replaceAll("[^a-zA-Z0-9\u4e00-\u9fa5_]", "");
                    String conferName = TextUtils.isEmpty(subject) ? mVideoChatSubject.getHint().toString() : subject;
                    bean.setConferName(conferName);
                    // The cast holds because both writers of this tag store the value from
                    // getOffsetMillis().
                    bean.setConferTime((Long) mVideoChatDate.getTag());
                    // Integer.parseInt throws NumberFormatException if the tag's text is outside
                    // int range or not a whole number.
                    bean.setDuration(Integer.parseInt(videoMeetingDuration.getTag().toString()));
                    bean.setSupplierId("SW");

                    List<VideoChatBean.VideoUser> participants = new ArrayList<>();
                    // Each member becomes one participant carrying its name and open id, in list
                    // order, so the login user comes first.
                    for (RemindMember remindMember : mRemindMembers) {
                        participants.add(new VideoChatBean.VideoUser(remindMember.getRemindName(), remindMember.getRemindOpenId()));
                    }

                    bean.setParticipants(participants);
                    VideoChatCreator.createVideoChat(bean, new VideoChatCreator.CreateResultListener() {
                        @Override
                        public void onConferCreated(String conferId) {
                            // The reminder is built before conferId is set; buildRemindInfo reads
                            // the conference name, the URL and the date tag, not the id.
                            RemindInfo remindInfo = buildRemindInfo(bean);
                            //发送提醒信息
                            postRemindInfo(remindInfo);

                            //跳转创建成功页面
                            bean.setConferId(conferId);
                            // The bean travels to the success page as a Parcelable under
                            // "video_chat_card_item_data", and finish removes this form from the
                            // back stack.
                            Intent intent = new Intent();
                            intent.setClass(VideoChatCreateActivity.this,VideoChatCreateSucceedActivity.class);
                            intent.putExtra("video_chat_card_item_data",bean);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onConferFailed(String error) {
                            // The failure toast is posted to the main handler so it shows on the
                            // UI thread whatever thread calls this listener.
                            ZHOpenSDK.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ZHToast.create(VideoChatCreateActivity.this).setText(R.string.video_meeting_network_error).show();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    //发送会议提醒信息
    private void postRemindInfo(RemindInfo remindInfo) {
        // A null reminder, which buildRemindInfo returns for an empty member list, means nothing
        // is sent.
        if (remindInfo != null) {
            String meetingNotifyUrl = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.MEETING_NOTIFY_URL);
            // Without a configured notify URL a toast is shown and no request is made.
            if (TextUtils.isEmpty(meetingNotifyUrl)) {
                ZHOpenSDK.getMainHandler().post(()->{
                    ZHToast.create(VideoChatCreateActivity.this).setText("会议提醒发送url不能为空").show();
                });
                return;
            }
            ZLog.I("postRemindInfo", "content: " + new Gson().toJson(remindInfo));
            // The reminder is serialized with Gson as the JSON body and sent as a token request
            // under OutSysId.MEETING_NOTIFY.
            AuthManager.getInstance().newAuthRequest(meetingNotifyUrl).setBody("application/json; charset=utf-8", new Gson().toJson(remindInfo)).execute(OutSysId.MEETING_NOTIFY, new TokenCallback() {
                @Override
                public void onFailed(String errMsg) {
                    ZLog.I("postRemindInfo", "errMsg: " + errMsg);
                    ZHOpenSDK.getMainHandler().post(() -> ZHToast.create(VideoChatCreateActivity.this).setText("会议提醒发送失败").show());
                }

                @Override
                public void onResponse(ResponseBody response, int code) {
                    ZLog.I("postRemindInfo", "code: " + code);
                    // Only 200 counts as delivered; any other code, 201 included, shows the
                    // failure toast.
                    if (code != 200) {
                        ZHOpenSDK.getMainHandler().post(() -> ZHToast.create(VideoChatCreateActivity.this).setText("会议提醒发送失败").show());
                    }
                }
            });
        }
    }

    //组装提醒信息
    private RemindInfo buildRemindInfo(VideoChatBean videoMeetingCardData) {
        // Returns null only when mRemindMembers is empty; otherwise it fills a RemindInfo from the
        // members, the login user and the date tag.
        RemindInfo remindInfo = null;
        if (!mRemindMembers.isEmpty()) {
            remindInfo = new RemindInfo();
            List<String> openIds = new ArrayList<>();
            List<BaseRemindInfo.ElementsBean> elements = new ArrayList<>();
            List<BaseRemindInfo.LinksBean> links = new ArrayList<>();
            for (RemindMember mRemindMember : mRemindMembers) {
                openIds.add(mRemindMember.getRemindOpenId());
            }
            String openId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
            // The login user's open id is appended only if not already present, so this step never
            // adds a second copy.
            if (!openIds.contains(openId)) {
                openIds.add(openId);
            }
            sponsorName = ZhServiceLocator.getService(SystemInterface.class).getLoginUserName();
            // The time line is formatted from the same date tag that the create button sent as the
            // conference time.
            String time = "会议时间：" + TimeFormatter.formatDateTime((Long) mVideoChatDate.getTag());
            String sponsor = "发起人：" + sponsorName;
            // Time and sponsor become two lines in the same grey colour.
            elements.add(new BaseRemindInfo.ElementsBean("#565656", time));
            elements.add(new BaseRemindInfo.ElementsBean("#565656", sponsor));
            // One link, labelled "立即参会", points at the bean's URL.
            links.add(new BaseRemindInfo.LinksBean("立即参会", videoMeetingCardData.getUrl()));
            remindInfo.setUrl("");
            //会议主题
            remindInfo.setSumarry(videoMeetingCardData.getConferName());
            remindInfo.setElements(elements);
            remindInfo.setOpenIds(openIds);
            remindInfo.setLinks(links);
            //会议时间
            remindInfo.setTime((Long) mVideoChatDate.getTag());
        }
        return remindInfo;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 1 is the request code passed to startReminderSelect.
            case 1:
                if (data != null) {
                    long myUserID = ZhServiceLocator.getService(SystemInterface.class).getUserId();
                    // The returned list replaces the field, so the adapter must be handed the new
                    // list below; the cast is unchecked.
                    mRemindMembers = (List<RemindMember>) data.getSerializableExtra("CURRENT_REMINDER");
                    if (mRemindMembers != null) {
                        // Only the first entry with the login user's id is removed. The break is
                        // needed because removing from a list inside a for-each loop would throw
                        // ConcurrentModificationException on the next step.
                        for (RemindMember members : mRemindMembers) {
                            if (members.getRemindId() == myUserID) {
                                mRemindMembers.remove(members);
                                break;
                            }
                        }
                        // For example, a pick returning [A, self, B] becomes [self, A, B] and the
                        // label shows "3人".
                        mRemindMembers.add(0, selfMember);
                        mReminderAdapter.setMembers(mRemindMembers);
                        String showDetail = mRemindMembers.size() + "人";
                        meetingDetailPersonNext.setText(showDetail);
                    }
                }
                break;
        }
    }
}
