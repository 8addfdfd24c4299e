/*
 * Runs the incoming-call screen: it takes the caller's number from the launching intent, shows
 * caller details from local contacts and a user store, rings, and lets the user answer, refuse,
 * mute, switch the speaker or open a keypad. Call progress comes back as toolkit events handled on
 * the main thread; they start the duration timer, set the status code and, on answer failure,
 * hangup and disconnect, close the screen one second later. shouldInit must run before initView
 * and bindUser, since both read phoneNumber and callLog, and bindUser also needs the views found
 * in initView. On destroy the call is hung up and the record built during the call is written to
 * the call log.
 */
package com.meltara.ipcall.view.call;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.data.model.IpCallLog;
import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.widget.CallingKeyboardView;
import com.meltara.ipcall.widget.TextImgView;
import com.jm.voiptoolkit.JMVoIPToolkit;
import com.jm.voiptoolkit.entity.CallAction;
import com.jm.voiptoolkit.event.CallEvents;

import app.inject.AppUtils;

import app.dao.CallLogDao;
import app.dao.YstUserDao;

import app.ipcall.ToastUtil;
import app.ipcall.RingtoneHelper;
import app.ipcall.CallConfig;
import app.ipcall.AppLog;
import app.ipcall.YstUserLoader;
import app.ipcall.SipHelper;
import app.ipcall.PhoneLookup;
import app.ipcall.AvatarHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ipcall.callui.HeadsetCallInReceiver;
import ipcall.callui.CallInPermissionCallback;
import ipcall.callui.CallInUserCallback;

public class CallInActivity extends CustomerActivity {

    public final String TAG = CallInActivity.class.getSimpleName();

    public String phoneNumber;

    public LinearLayout agreeLayout;
    public LinearLayout refuseLayout;
    public LinearLayout hangUpLayout;
    public LinearLayout muteLayout;
    public LinearLayout callingLayout;
    public LinearLayout handsFreeLayout;
    public LinearLayout waitLayout;

    public TextView deptView;
    public TextView nameView;
    public TextView timerView;
    public TextView showKeyboardView;
    public CallingKeyboardView keyboardView;
    public TextView phoneNumberView;
    public RelativeLayout callInfoLayout;

    public TextImgView avatarView;

    public ImageView muteIcon;
    
    public ImageView speakerIcon;
    /**
     * Mirrors the toolkit's speaker mode; it is re-read from the toolkit in initView and
     * toggleSpeaker rather than trusted alone.
     */
    public boolean speakerOn = false;
    
    public boolean muted = false;

    /**
     * Drives the call timer; onDestroy clears every callback on it, which stops the timer.
     */
    public Handler handler = new Handler();
    public long elapsedTime = 0;
    /**
     * Adds one second per tick and reposts itself, so after three ticks elapsedTime is 3000 ms and
     * that value is formatted into timerView; it keeps running until the handler's callbacks are
     * removed.
     */
    public Runnable timerRunnable = new Runnable() {
        @Override public void run() {
            elapsedTime += 1000;
            timerView.setText(AppUtils.formatDuration(elapsedTime));
            handler.postDelayed(this, 1000);
        }
    };
    public IpCallLog callLog;

    /**
     * Status code stored into callLog in onDestroy: "1" from the start and on ringing, "2" once
     * connected, "8" when the call action is answered by another device.
     */
    public String callStatus;

    /**
     * context开始呼入
     */
    public static void startCallIn(Context context, String phoneNumber) {
        // NEW_TASK is added so the screen can be started from a non-activity context such as a
        // service or receiver.
        Intent intent = new Intent(context, CallInActivity.class);
        intent.putExtra("data_extra", phoneNumber);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Registers for toolkit events before the layout is set, so events are delivered to the
     * onEvent methods below; the window flags let the screen wake and show over the lock screen.
     */
    @Override public void setContentLayout(Bundle mSavedInstanceState) {
        JMVoIPToolkit.instance().registerListener(this);
        SipHelper.getInstance().setServiceActive(true);
        setContentView(R.layout.activity_call_in);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        AppUtils.setTransparentStatusBar(this);
    }

    @Override public boolean shouldInit(Bundle mSavedInstanceState) {
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("data_extra");
        // callLog is created before the empty-number check so that onDestroy, which runs after
        // finish(), still has a record to set the status on.
        callLog = new IpCallLog();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToastRes(R.string.call_no_number);
            finish();
            return false;
        }
        callLog.setCallNumber(phoneNumber);
        // Defaults for a fresh record: creation time in milliseconds as text, and a duration of
        // "0" that is only replaced when a normal disconnect reports one.
        callLog.setCreateTime(System.currentTimeMillis() + "");
        callLog.setCallType("1");
        callLog.setDuration("0");
        callStatus = "1";
        // The base init is only reached when a number is present; with an empty number the screen
        // shows a toast, finishes and returns false.
        super.shouldInit(mSavedInstanceState);
        return true;
    }

    @Override public void initView(Bundle mSavedInstanceState) {
        refuseLayout = (LinearLayout) findViewById(R.id.linear_refuse);
        agreeLayout = (LinearLayout) findViewById(R.id.linear_agree);
        muteLayout = (LinearLayout) findViewById(R.id.linear_mute);
        hangUpLayout = (LinearLayout) findViewById(R.id.linear_hang_up);
        handsFreeLayout = (LinearLayout) findViewById(R.id.linear_hf);

        muteIcon = (ImageView) findViewById(R.id.iv_mute);
        speakerIcon = (ImageView) findViewById(R.id.iv_hf);
        phoneNumberView = (TextView) findViewById(R.id.tv_phone_number);

        avatarView = (TextImgView) findViewById(R.id.tiv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        deptView = (TextView) findViewById(R.id.tv_dept);

        callingLayout = (LinearLayout) findViewById(R.id.linear_calling);
        waitLayout = (LinearLayout) findViewById(R.id.re_wait);
        timerView = (TextView) findViewById(R.id.tv_timer);
        keyboardView = (CallingKeyboardView) findViewById(R.id.kbv_content);
        callInfoLayout = (RelativeLayout) findViewById(R.id.rl_call_info);

        showKeyboardView = (TextView) findViewById(R.id.tv_show_keyboard);

        refuseLayout.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);
        hangUpLayout.setOnClickListener(this);
        handsFreeLayout.setOnClickListener(this);
        showKeyboardView.setOnClickListener(this);

        timerView.setVisibility(View.GONE);
        avatarView.getTv().setTextSize(25);

        // Empty text gives a placeholder avatar until a user is bound.
        AvatarHelper.setAvatarFromText("", avatarView);
        if (PhoneLookup.isUnknownNumber(phoneNumber)) {
            phoneNumberView.setVisibility(View.GONE);
        } else {
            phoneNumberView.setText(phoneNumber);
            phoneNumberView.setVisibility(View.VISIBLE);
        }
        nameView.setVisibility(View.GONE);
        // Icon follows the toolkit's current speaker mode; onInitialized may override it
        // afterwards.
        speakerOn = JMVoIPToolkit.instance().getSipCallManager().isSpeakerMode();
        if (!speakerOn){
            speakerIcon.setImageResource(R.mipmap.ic_call_hf_nor);
        } else {
            speakerIcon.setImageResource(R.mipmap.ic_call_hf_check);
        }
        muted = false;
        muteIcon.setImageResource(R.mipmap.ic_call_mute_nor);

        LocalContact contact = AppUtils.findContactByPhone(phoneNumber);
        // A contact name is only used when no display name is set yet on the log.
        if (contact != null && TextUtils.isEmpty(callLog.getDisplayName())) {
            callLog.setDisplayName(contact.getChinName());
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(contact.getChinName());
        }
        // A locally stored user is shown at once; the fetch below may bind a fresher copy later
        // through its callback.
        YstUser user = YstUserDao.getInstance().getYstUserByNumber(phoneNumber);
        if (user != null) {
            bindUser(user);
        }
        YstUserLoader.fetchYstUser(phoneNumber, new CallInUserCallback(this));
        RingtoneHelper.startRinging();
    }

    /**
     * Synchronized because it can be called both here and from the user-fetch callback. View
     * updates are skipped once the screen is finishing, but the log fields are still filled and
     * the user is still saved.
     */
    public final synchronized void bindUser(YstUser user) {
        try {
            if (!isFinishing()) {
                deptView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                deptView.setText(user.getDisplayPathName());
                nameView.setText(user.getUserName());
                AvatarHelper.setAvatarFromText(user.getUserName(), avatarView);
            }
            // For an unknown number the log stores the user's IP extension as the call number, and
            // the user's SIP account is set to the incoming number before saving.
            if (PhoneLookup.isUnknownNumber(phoneNumber)) {
                callLog.setCallNumber(user.getIpTelExt());
            }
            callLog.setYstId(user.getUserId() + "");
            callLog.setDisplayName(user.getUserName());
            if (PhoneLookup.isUnknownNumber(phoneNumber)) {
                user.setSipAccount(phoneNumber);
            }
            YstUserDao.getInstance().saveYstUser(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onClick(View view) {
        if (view == refuseLayout) {
            hangUp();
            return;
        }
        if (view == agreeLayout) {
            // Answering needs the microphone; the answer step itself is left to the callback given
            // to askPermissions.
            askPermissions(new CallInPermissionCallback(this), Manifest.permission.RECORD_AUDIO);
            return;
        }
        if (view == hangUpLayout) {
            hangUp();
            return;
        }
        if (view == handsFreeLayout) {
            // On a pad the speaker can only be toggled while CallConfig.connected is set;
            // elsewhere it toggles at any time.
            if (SipHelper.getInstance().isPad()) {
                if (CallConfig.connected) {
                    toggleSpeaker();
                }
            } else {
                toggleSpeaker();
            }
            return;
        }
        if (view == muteLayout) {
            if (!muted) {
                muted = true;
                muteIcon.setImageResource(R.mipmap.ic_call_mute_check);
            } else {
                muted = false;
                muteIcon.setImageResource(R.mipmap.ic_call_mute_nor);
            }
            // The local flag flips first and the toolkit is then told the new state, so flag and
            // icon stay in step.
            JMVoIPToolkit.instance().getSipCallManager().setMicMute(muted);
            return;
        }
        if (view == showKeyboardView) {
            // Keypad and call info share the space: showing one hides the other and swaps the
            // button text.
            if (keyboardView.getVisibility() == View.VISIBLE) {
                showKeyboardView.setText(getString(R.string.calling_show_keyboard));
                keyboardView.setVisibility(View.GONE);
                callInfoLayout.setVisibility(View.VISIBLE);
            } else {
                showKeyboardView.setText(getString(R.string.calling_hide_keyboard));
                keyboardView.setVisibility(View.VISIBLE);
                callInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used for refuse, hang-up and destroy alike; it also stops the ringtone, which matters when
     * the call is refused before being answered.
     */
    public final void hangUp() {
        JMVoIPToolkit.instance().getSipCallManager().hangupCall();
        RingtoneHelper.stopRinging();
    }

    public final void toggleSpeaker() {
        // Starts from the toolkit's real mode, so if it is on, the next toggle turns it off and
        // shows the normal icon.
        speakerOn = JMVoIPToolkit.instance().getSipCallManager().isSpeakerMode();
        if (!speakerOn) {
            speakerOn = true;
            speakerIcon.setImageResource(R.mipmap.ic_call_hf_check);
        } else {
            speakerOn = false;
            speakerIcon.setImageResource(R.mipmap.ic_call_hf_nor);
        }
        JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(speakerOn);
    }

    public final void finishDelayed() {
        // Uses its own main-looper Handler, so clearing the timer's handler does not cancel it;
        // the one-second delay leaves any toast shown in time to be seen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override public void run() {
                finish();
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.CalleeRingingEvent event) {
        AppLog.debug(TAG, "CalleeRingingEvent");
        callStatus = "1";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.CallingOutEvent event) {
        AppLog.debug(TAG, "CallingOutEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.CallConnectedEvent event) {
        // The first tick is posted one second after connection, so the timer shows 1 second once a
        // full second has passed.
        timerView.setVisibility(View.VISIBLE);
        handler.postDelayed(timerRunnable, 1000);
        AppLog.debug(TAG, "CallConnectedEvent");
        callStatus = "2";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.AnswerFailEvent event) {
        ToastUtil.showToastRes(R.string.call_accept_failure);
        finishDelayed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.CallDisconnectedEvent event) {
        AppLog.debug(TAG, "CallDisconnectedEvent");
        // A disconnect with no call only logs; one answered on another device sets status "8" and
        // keeps duration "0"; otherwise the call's own duration is stored. Every branch closes the
        // screen.
        if (event.getCall() == null) {
            AppLog.debug(TAG, "event call null");
        } else if (CallAction.TYPE_ANSWER_BY_OTHER_DEVICE == event.getCall().getCallAction()) {
            callStatus = "8";
        } else {
            callLog.setDuration(event.getCall().getCallDuration() + "");
        }
        finishDelayed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.HangupEvent event) {
        AppLog.debug(TAG, "HangupEvent");
        finishDelayed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.HangupFailEvent event) {
        AppLog.debug(TAG, "HangupFailEvent");
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Hangs up even after a normal end, so leaving the screen by any path ends the call and
        // stops ringing.
        hangUp();
        SipHelper.getInstance().setServiceActive(false);
        handler.removeCallbacksAndMessages(null);
        callLog.setStatus(callStatus);
        CallLogDao.getInstance().insertLogAsync(callLog);
        JMVoIPToolkit.instance().unregisterListener(this);
        // receiver is only set in onInitialized, so it may still be null if the screen finished
        // early.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    // Back is ignored on the incoming-call screen
    @Override public void onBackPressed() {
    }

    @Override public void onResume() {
        super.onResume();
    }

    public BroadcastReceiver receiver;

    @Override public void onInitialized() {
        // Listens on the local broadcast bus for four actions; the same instance is unregistered
        // in onDestroy.
        receiver = new HeadsetCallInReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("head_set_action");
        filter.addAction("no_net_time_out_action");
        filter.addAction("out_line");
        filter.addAction("mobile_calling_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // When connected the speaker is forced off, otherwise on a pad it is forced on; in any
        // other case the mode read in initView stays.
        if (CallConfig.connected) {
            speakerOn = false;
            speakerIcon.setImageResource(R.mipmap.ic_call_hf_nor);
            JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(speakerOn);
        } else if (SipHelper.getInstance().isPad()) {
            speakerOn = true;
            speakerIcon.setImageResource(R.mipmap.ic_call_hf_check);
            JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(speakerOn);
        }
    }

    // Static accessors to the screen's state
    public static long getElapsedTime(CallInActivity activity) {
        return activity.elapsedTime;
    }

    /**
     * Stores the value and returns it, so setElapsedTime(activity, 5000) returns 5000.
     */
    public static long setElapsedTime(CallInActivity activity, long elapsedTime) {
        activity.elapsedTime = elapsedTime;
        return elapsedTime;
    }

    public static TextView getTimerView(CallInActivity activity) {
        return activity.timerView;
    }

    public static String getTag(CallInActivity activity) {
        return activity.TAG;
    }

    public static Handler getHandler(CallInActivity activity) {
        return activity.handler;
    }

    public static LinearLayout getWaitLayout(CallInActivity activity) {
        return activity.waitLayout;
    }

    public static LinearLayout getCallingLayout(CallInActivity activity) {
        return activity.callingLayout;
    }

    public static boolean isMuted(CallInActivity activity) {
        return activity.muted;
    }

    public static void hangUpCall(CallInActivity activity) {
        activity.hangUp();
    }

    public static boolean isSpeakerOn(CallInActivity activity) {
        return activity.speakerOn;
    }

    /**
     * Changes only the flag; neither the icon nor the toolkit's speaker mode is updated here.
     */
    public static boolean setSpeakerOn(CallInActivity activity, boolean speakerOn) {
        activity.speakerOn = speakerOn;
        return speakerOn;
    }

    public static ImageView getSpeakerIcon(CallInActivity activity) {
        return activity.speakerIcon;
    }

    /**
     * Goes through bindUser, so the same finishing check and locking apply.
     */
    public static void bindUserInfo(CallInActivity activity, YstUser user) {
        activity.bindUser(user);
    }
}
