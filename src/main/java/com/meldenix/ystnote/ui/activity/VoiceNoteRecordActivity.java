/*
 * Runs a voice note recording screen. Once the microphone permission is granted, it builds the
 * layout and creates a presenter, either for a new note or for the note named by the "noteId"
 * extra, and wires every button to presenter calls. The presenter reports back through the view
 * callbacks for volume, timer text, mark changes and save success, and these are forwarded to the
 * record view, waveform and timer. Before each start, onStartClick uses a stored preference and
 * the current connection to decide whether recording uses network recognition, sometimes after a
 * confirmation dialog. Two one-time guide overlays are tracked with SharedPreferences flags.
 */
package com.meldenix.ystnote.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.PermissionHelper;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.BaseNoteActivity;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.ui.customview.VoiceLineView;
import com.meldenix.ystnote.ui.customview.VoiceNoteRecordView;

import app.db3.NoteDatabase;
import app.note.util.DateUtils2;
import app.voice.presenter.VoiceRecognizeContract;
import app.voicenote.VoiceNotePresenter2;

/**
 * @desc 语音笔记录音界面
 */
public class VoiceNoteRecordActivity extends BaseNoteActivity implements PopupMenu.OnMenuItemClickListener, View.OnClickListener, VoiceRecognizeContract.VoiceRecognizeView {

    private TextView mTxtTimer;
    private ImageButton mBtnController;
    private Button mBtnMark, mBtnFinish;
    private TextView mBtnLanguage;

    private VoiceNoteRecordView mRecordView;
    private VoiceLineView mVoiceLine;

    private PopupMenu mPopupMenu;
    private ImageView iv_record_guide;

    private CheckBox mCheckBoxMeetingMode;
    private TextView mTxtMeetingModeGuide;

    private VoiceRecognizeContract.VoiceRecognizePresenter mPresenter;

    /**
     * Time of the last "adding marks too fast" toast; it limits that toast to one every 2000 ms.
     */
    private long mLastMarkToastTime;
    /**
     * Set once the no-network dialog has appeared, so later starts in this activity record without
     * showing it again.
     */
    private boolean mHasShowBadDialog = false;
    /**
     * Shared by all three preference toasts in onStartClick, so after any one of them has shown,
     * none shows again in this activity.
     */
    private boolean mHasShowToastPreference = false;
    /**
     * Set as soon as the mobile-data dialog is first shown; later starts reuse
     * mIsUsingMobileNetTemp instead of asking again.
     */
    private boolean mHasConfirmNetworkType = false;
    private boolean mIsUsingMobileNetTemp = true;
    /**
     * Loaded from "is_record_guide" in initActivity; it stays true while the pulsing guide over
     * the record button is visible.
     */
    private boolean isRecordGuide = true;

    /**
     * The screen is built here only when reqXPermissionBaseAct returns true; otherwise
     * initActivity waits for reqXPermissionBaseAct_Callback.
     */
    @Override
    protected void doOnCreate() {
        //请求录音权限
        if (reqXPermissionBaseAct("麦克风", PermissionHelper.extraPermissions[4])) {
            initActivity();
        }
    }

    /**
     * On denial a no-permission dialog is shown and initActivity never runs, so every view field
     * and mPresenter stay null.
     */
    @Override
    public void reqXPermissionBaseAct_Callback(boolean isGranted, String permission, String msg) {
        if (isGranted) {
            initActivity();
        } else {
            PermissionHelper.getInstance().showNoPermissionDialog(this, permission, msg, true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity returns to the foreground mid-recording, the record view is refreshed
        // from the presenter; the null check covers a screen that was never built.
        if (mRecordView != null && mRecordView.isRecording()) {
            mRecordView.updateData(mPresenter.getVoiceInfo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null if permission was refused; otherwise any recording in progress is
        // cancelled as the activity is destroyed.
        if (null != mPresenter) {
            mPresenter.cancelRecording();
        }
    }

    /**
     * Must run before any click or presenter callback, since all of them dereference the fields
     * assigned here.
     */
    private void initActivity() {
        setContentView(R.layout.activity_voice_note_record);

        // A missing or empty "noteId" starts a new note; otherwise the stored note is loaded and
        // handed to the presenter so recording continues on it.
        String voiceNoteId = getIntent().getStringExtra("noteId");
        if (TextUtils.isEmpty(voiceNoteId)) {
            mPresenter = new VoiceNotePresenter2(this);
        } else {
            NoteInfoBean infoBean = NoteDatabase.getInstance(this).getNote(voiceNoteId);
            mPresenter = new VoiceNotePresenter2(this, infoBean);
        }

        mTxtTimer = (TextView) findViewById(R.id.txt_timer);
        mBtnController = (ImageButton) findViewById(R.id.btn_record_controller);
        mBtnMark = (Button) findViewById(R.id.btn_mark);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);
        mBtnLanguage = (TextView) findViewById(R.id.btn_voice_lang);
        mRecordView = (VoiceNoteRecordView) findViewById(R.id.voice_note_record_view);
        mVoiceLine = (VoiceLineView) findViewById(R.id.view_voice_line);
        mCheckBoxMeetingMode = (CheckBox) findViewById(R.id.checkbox_meeting_mode);
        iv_record_guide = (ImageView) findViewById(R.id.iv_record_guide);
        iv_record_guide.setOnClickListener(this);
        isRecordGuide = (boolean) SharedPrefUtils.getSharedPreference(getApplicationContext(), "is_record_guide", true);

        if (isRecordGuide) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int btnW = getResources().getDimensionPixelSize(R.dimen.dp130);
            int small = getResources().getDimensionPixelSize(R.dimen.dp10);
            // Positions the guide relative to the screen centre. Example at density 3 with a 1080
            // px wide screen: dp130 is 390 px and dp10 is 30 px, so the end margin is 540 - 390 -
            // 30 = 120 px.
            int centerOffsetValue = screenWidth / 2 - btnW - small;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_record_guide.getLayoutParams();

            layoutParams.setMarginEnd(centerOffsetValue);
            iv_record_guide.setLayoutParams(layoutParams);

            iv_record_guide.setVisibility(View.VISIBLE);
            startGuideAnimate();
        }else {
            iv_record_guide.setVisibility(View.GONE);
        }

        boolean isNeedGuide = (boolean)SharedPrefUtils.getSharedPreference(getApplicationContext(), "is_need_meeting_mode_guide", true);
        mTxtMeetingModeGuide = (TextView) findViewById(R.id.txt_meeting_mode_guide);
        mTxtMeetingModeGuide.setOnClickListener(this);
        // The meeting-mode guide is hidden while the record guide shows. It appears only after the
        // record guide has been dismissed and while "is_need_meeting_mode_guide" is still true, so
        // at most one guide is visible.
        mTxtMeetingModeGuide.setVisibility((isRecordGuide || !isNeedGuide) ? View.GONE : View.VISIBLE);

        mBtnMark.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
        mBtnController.setOnClickListener(this);
        mBtnLanguage.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        // A new note initialises the record view from empty voice info. An existing note restores
        // its data and shows its total length on the timer.
        if (TextUtils.isEmpty(voiceNoteId)) {
            mRecordView.initData(mPresenter.getVoiceInfo());
        } else {
            mRecordView.updateData(mPresenter.getVoiceInfo());
            mTxtTimer.setText(DateUtils2.formatClockTime(mPresenter.getVoiceInfo().getTotalLength()));
        }

        // Both listeners are needed: the click listener only dismisses the meeting-mode guide,
        // while the checked-change listener sends the mode mark.
        mCheckBoxMeetingMode.setOnClickListener(this);
        mCheckBoxMeetingMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // These are the same two values onMenuItemClick sends for Mandarin with and
                // without meeting mode, which is why the language label is reset to Mandarin here.
                int mark = isChecked ? 19362 : 15362;
                mPresenter.addMark(mark);
                //切换模式后，更新为默认为普通话
                mBtnLanguage.setText(R.string.recognize_mandarin);
            }
        });
    }

    //指引动画
    private void startGuideAnimate(){
        // Pivot is the view's left edge (0) and bottom edge (1.0), so the image shrinks toward its
        // bottom-left corner down to 80%.
        ScaleAnimation animation = new ScaleAnimation(
                1.0f, /*起始X缩放比例*/
                0.8f, /*终止X缩放比例*/
                1.0f, /*起始Y缩放比例*/
                0.8f, /*终止Y缩放比例*/
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);

        animation.setDuration(800);/*设置动画执行时常*/

        // REVERSE with INFINITE makes it pulse between 100% and 80%, 800 ms each way, until
        // onClick calls clearAnimation.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        iv_record_guide.startAnimation(animation);
    }

    /**
     * 按钮点击回调
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_record_controller) {
            // The first press of the record button dismisses the record guide and stores the flag,
            // so the guide never returns.
            if (isRecordGuide){
                iv_record_guide.clearAnimation();
                iv_record_guide.setVisibility(View.GONE);
                isRecordGuide = false;
                SharedPrefUtils.putSharedPreference(getApplicationContext(),"is_record_guide", false);
            }
            // The selected state is the record/pause toggle. It flips before onStartClick runs, so
            // the button already shows as selected while the mobile-data dialog is still waiting
            // for an answer.
            view.setSelected(!view.isSelected());
            if (view.isSelected()) {
                onStartClick();
            } else {            //暂停录音时立即停止动画
                pauseAnimation();
                mPresenter.startRecognize();
            }
        } else if (id == R.id.btn_mark) {
            // While a mark is still being added, extra presses only toast, at most once per 2000
            // ms. Example: presses at 0, 1500 and 2500 ms toast at 0 and 2500 ms only, because
            // 1500 is not greater than 2000.
            if (mRecordView.isMarkAdding()) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - mLastMarkToastTime > 2000) {
                    ToastUtil.showToast(this.getApplicationContext(), R.string.add_mark_fast);
                    mLastMarkToastTime = currentTime;
                }
            } else {
                mPresenter.stopRecording();
            }
        } else if (id == R.id.img_back || id == R.id.btn_finish) {
            // With finish disabled the screen just closes without any presenter call;
            // startAnimation is the only code here that enables the button.
            if (!mBtnFinish.isEnabled()) {
                finish();
            } else {
                // onSaveNoteSuccess checks mBtnFinish's selected state. A press on the back arrow
                // selects the arrow, not mBtnFinish, so after saving the screen closes without
                // opening the editor.
                view.setSelected(true);
                // If recording is still running, the UI and presenter are paused the same way as a
                // manual pause before pauseRecording is called.
                if (mBtnController.isSelected()) {
                    pauseAnimation();
                    mPresenter.startRecognize();
                }
                mPresenter.pauseRecording();
            }
        } else if (id == R.id.btn_voice_lang) {
            // The popup is created on first use and reused afterwards; the themed wrapper supplies
            // the NoPopupAnimation style.
            if (null == mPopupMenu) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.NoPopupAnimation);
                mPopupMenu = new PopupMenu(wrapper, mBtnLanguage, Gravity.TOP);
                mPopupMenu.inflate(R.menu.menu_voice_note);
                mPopupMenu.setOnMenuItemClickListener(this);
            }
            // Opening the language menu also counts as having seen the meeting-mode guide, so the
            // guide is hidden and its flag cleared for good.
            if (mTxtMeetingModeGuide.getVisibility() == View.VISIBLE) {
                mTxtMeetingModeGuide.setVisibility(View.GONE);
                SharedPrefUtils.putSharedPreference(getApplicationContext(), "is_need_meeting_mode_guide", false);
            }
            mPopupMenu.show();
        } else if (id == R.id.txt_meeting_mode_guide || id == R.id.checkbox_meeting_mode) {
            if (mTxtMeetingModeGuide.getVisibility() == View.VISIBLE) {
                mTxtMeetingModeGuide.setVisibility(View.GONE);
                SharedPrefUtils.putSharedPreference(getApplicationContext(), "is_need_meeting_mode_guide", false);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Picking the language already shown does nothing, so no duplicate mark is sent.
        if (!TextUtils.equals(mBtnLanguage.getText(), menuItem.getTitle())) {
            // The default covers Mandarin without meeting mode and any unlisted item. Mandarin
            // with the checkbox checked sends 19362, matching the checkbox listener.
            int modeMark = 15362;
            int itemId = menuItem.getItemId();
            if (itemId == R.id.menu_item_mandarin) {
                if (mCheckBoxMeetingMode.isChecked()) {
                    modeMark = 19362;
                }
            } else if (itemId == R.id.menu_item_cantonese) {
                modeMark = 16372;
            } else if (itemId == R.id.menu_item_english) {
                modeMark = 17372;
            }
            // Meeting mode is selectable only with Mandarin. A disabled checkbox keeps its checked
            // state, but Cantonese and English send their own values regardless.
            mCheckBoxMeetingMode.setEnabled(itemId == R.id.menu_item_mandarin);
            mPresenter.addMark(modeMark);
            mBtnLanguage.setText(menuItem.getTitle());
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The back key goes through mBtnFinish, so unlike the back arrow it selects that button
        // and the editor opens after a successful save.
        mBtnFinish.performClick();
    }

    /**
     * 波线动画数据更新
     */
    @Override
    public void onVolumeValueUpdate(double value) {
        mVoiceLine.putValue(value);
    }

    /**
     * Timer动画数据更新
     */
    @Override
    public void onTimerTick(String timer) {
        mTxtTimer.setText(timer);
    }

    @Override
    public void onRecognizerClose() {

    }

    /**
     * 保存成功回调
     */
    @Override
    public void onSaveNoteSuccess() {
        // Only a save started from the finish button or the back key opens the editor with the
        // saved note's id; every path finishes this activity.
        if (mBtnFinish.isSelected()) {
            Intent intent = new Intent(this, VoiceNoteEditActivity.class);
            intent.putExtra("noteId", mPresenter.getNoteId());
            startActivity(intent);
        }
        finish();
    }

    /**
     * 录音开始按钮事件
     */
    private void onStartClick() {
        // Checks in order. Mode 2 records without recognition. No connection records without it
        // after a one-time dialog. Wi-Fi records with it. On other connections, mode 0 records
        // with it, mode 1 records without it, and any other value (default -1) asks once per
        // activity. Example: mode -1 on mobile data shows the dialog, and answering negative with
        // the box unchecked records without recognition and reuses that choice on later starts.
        int type = (Integer) SharedPrefUtils.getSharedPreference(this.getApplicationContext(), "voice_recognize_mode", -1);
        if (type == 2) {
            if (!mHasShowToastPreference) {
                mHasShowToastPreference = true;
                ToastUtil.showLongToast(this, "你已关闭语音实时转录功能，如需使用，请前往偏好设置页修改");
            }
            startRecord(false);
        } else if (!NetworkUtils2.isNetworkConnected(this.getApplicationContext())) {
            if (!mHasShowBadDialog) {
                mHasShowBadDialog = true;
                showBadNetworkDialog();
            }
            startRecord(false);
        } else if (NetworkUtils2.isWifiConnected(this.getApplicationContext())) {
            //wifi则直接录音
            startRecord(true);
        } else if (type == 0) {
            if (!mHasShowToastPreference) {
                mHasShowToastPreference = true;
                ToastUtil.showLongToast(this, "你已开启移动数据下的语音实时转录功能，请注意流量的消耗");
            }
            startRecord(true);
        } else if (type == 1) {
            if (!mHasShowToastPreference) {
                mHasShowToastPreference = true;
                ToastUtil.showLongToast(this, "你已关闭移动数据下的语音实时转录功能，如需使用，请前往偏好设置页修改");
            }
            startRecord(false);
        } else {
            if (mHasConfirmNetworkType) {
                //已经弹窗确认过一次，那么直接使用确认模式
                startRecord(mIsUsingMobileNetTemp);
            } else {
                mHasConfirmNetworkType = true;

                // The dialog cannot be cancelled, so recording starts only through one of its two
                // buttons. Ticking the checkbox stores the answer as mode 0 or 1, which later
                // starts then follow without asking.
                View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_remeber_chose, null);
                final MaterialDialog materialDialog = new MaterialDialog(this)
                        .setTitle(R.string.alert_tips)
                        .setMessageView(rootView)
                        .setCancelable(false);
                final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.checkbox);
                ((TextView) rootView.findViewById(R.id.message)).setText(R.string.use_mobile_net_recognize_voice);
                rootView.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            SharedPrefUtils.putSharedPreference(VoiceNoteRecordActivity.this.getApplicationContext(), "voice_recognize_mode", 0);
                        }
                        mIsUsingMobileNetTemp = true;
                        startRecord(true);
                        materialDialog.dismiss();
                    }
                });
                rootView.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            SharedPrefUtils.putSharedPreference(VoiceNoteRecordActivity.this.getApplicationContext(), "voice_recognize_mode", 1);
                        }
                        mIsUsingMobileNetTemp = false;
                        startRecord(false);
                        materialDialog.dismiss();
                    }
                });
                materialDialog.show();
            }
        }
    }

    /**
     * The recognition choice goes to both the record view and the presenter, with the control
     * updates from startAnimation in between.
     */
    private void startRecord(boolean useNetwork) {
        mRecordView.setIsRecognizing(useNetwork);
        startAnimation();
        mPresenter.setRecording(useNetwork);
    }

    private void startAnimation() {
        mBtnController.setImageResource(R.drawable.ic_record_pause);
        // The first start enables finish; from then on, back and finish save instead of just
        // closing.
        if (!mBtnFinish.isEnabled()) {
            mBtnFinish.setEnabled(true);
        }
        mBtnMark.setEnabled(true);
        mRecordView.start();
    }

    /**
     * Undoes startAnimation's icon and mark-button changes but leaves finish enabled once
     * recording has begun.
     */
    private void pauseAnimation() {
        mBtnController.setImageResource(R.drawable.ic_mic);
        mBtnMark.setEnabled(false);
        mRecordView.pause();
    }

    @Override
    public void showBadNetworkDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(this)
                .setTitle(R.string.alert_tips)
                .setMessage(R.string.voice_bad_network_reminder);
        materialDialog.setPositiveButton(R.string.dialog_positive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
        mRecordView.setIsRecognizing(false);
    }

    @Override
    public void notifyMarkPartialUpdate(int index) {
        mRecordView.notifyMarkPartialUpdate(index);
    }

    @Override
    public void notifyMarkCompleteUpdate(int index) {
        mRecordView.notifyMarkCompleteUpdate(index);
    }

    @Override
    public void notifyMarkInsert() {
        mRecordView.notifyNewMarkInsert();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
