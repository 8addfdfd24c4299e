/*
 * Screen where the user types a meeting id and picks camera and microphone options before joining.
 * The checkbox states are read through SPUtil under the meeting camera and mic keys when the
 * screen starts, and they are written back on each valid join tap, so the next visit shows the
 * last choices. A join tap checks the id, normalizes it, hides the keyboard and hands the id to
 * the presenter, which opens the room.
 */
package com.meltara.zh.yst.session.jionmeeting;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meltara.zh.sdk.rtc.MeetingKeys;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.SPUtil;
import com.meltara.zh.yst.common.util.ZHClickListener;

public class JoinMeetingActivity extends MVPBaseActivity implements JoinMeetingContract.JoinMeetingView {

    private EditText mMeetingIdEt;
    private CheckBox mCameraCB;
    private CheckBox mMicCB;

    private JoinMeetingContract.JoinMeetingPresenter mPresenter = new JoinMeetingPresenterImpl();
    private ZHClickListener mOnClickListener = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            int id = v.getId();
            // Only the join button is handled; taps from any other view are ignored.
            if (!(id == R.id.video_meeting_create_button)) {
                return;
            }

            String meetingId = mMeetingIdEt.getText().toString();
            if (TextUtils.isEmpty(meetingId)){
                ZHToast.create(getContext())
                        .setText(R.string.toast_empty_meetingid_input)
                        .show();
            }
            else {
                SPUtil.put(getContext(),MeetingKeys.CAMERA_KEY,mCameraCB.isChecked());
                SPUtil.put(getContext(),MeetingKeys.MIC_KEY,mMicCB.isChecked());

                // An id made only of digits, such as 123456, becomes ZHHU_123456, while an id with
                // any other character, such as abc123, is passed on as typed; the empty case has
                // already been turned away above.
                if (meetingId.matches("^\\d*$")){
                    //纯数字，加上ZHHU_前缀
                    meetingId = "ZHHU_"+meetingId;
                }

                InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                mPresenter.joinMeeting(meetingId);
            }


        }
    };

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meeting_join_activity;
    }

    @Override
    protected void findViewById() {
        mMeetingIdEt = (EditText) findViewById(R.id.video_chat_subject);
        mCameraCB = (CheckBox) findViewById(R.id.cb_camera);
        mMicCB = (CheckBox) findViewById(R.id.cb_mic);
        findViewById(R.id.video_meeting_create_button)
                .setOnClickListener(mOnClickListener);
    }

    @Override
    protected void initTitle(NavBarLayout titleBar) {
        titleBar.setHomeAsUp(this);
        titleBar.setTitle(getString(R.string.join_meeting));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs after findViewById has bound the checkboxes; the mic box is checked when nothing is
        // stored, while the camera box uses SPUtil's own default.
        mCameraCB.setChecked(SPUtil.getBoolean(getContext(),MeetingKeys.CAMERA_KEY));
        mMicCB.setChecked(SPUtil.getBoolean(getContext(),MeetingKeys.MIC_KEY,true));
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
