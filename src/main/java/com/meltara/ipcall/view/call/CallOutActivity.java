/*
 * Places an outgoing SIP call through JMVoIPToolkit and runs the in-call screen until the call
 * ends. shouldInit reads the name, number and optional id from the intent and builds the
 * IpCallLog. initView fills the caller header, and onInitialized then dials, sets the speaker and
 * mute state and registers the local broadcast receiver. Toolkit events, delivered on the main
 * thread, advance callStatus, start the timer and schedule the delayed finish. onDestroy hangs up,
 * stores the log with the last status and broadcasts a refresh. The static accessors expose
 * hang-up, speaker state and user binding to code that holds the activity.
 */
package com.meltara.ipcall.view.call;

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
import com.jm.voiptoolkit.event.CallEvents;

import app.inject.AppUtils;

import app.dao.CallLogDao;
import app.dao.YstUserDao;

import app.ipcall.AppLog;
import app.ipcall.AvatarHelper;
import app.ipcall.CallConfig;
import app.ipcall.PhoneLookup;
import app.ipcall.SipHelper;
import app.ipcall.ToastUtil;
import app.ipcall.YstUserLoader;
import app.ipcall.cache.SipCache;

import ipcall.callui.CallOutFinishRunnable;
import ipcall.callui.CallOutHeadsetReceiver;
import ipcall.callui.CallOutUserCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: Sip呼出界面.<br/>
 */
public class CallOutActivity extends CustomerActivity {
    public final String TAG = CallOutActivity.class.getSimpleName();
    /**
     * Mute choice made on this screen; it is applied to the toolkit again when the call starts
     * going out, so a press made before then still takes effect.
     */
    public boolean muted = false;
    /**
     * Local copy of the speaker mode, refreshed from the toolkit in onInitialized and
     * toggleSpeaker.
     */
    public boolean speakerOn = false;
    public TextView timerView;
    public LinearLayout muteLayout;
    public LinearLayout hangUpLayout;
    public LinearLayout handsFreeLayout;
    public TextImgView avatarView;
    public TextView nameView;
    public TextView deptView;
    public TextView phoneNumberView;
    public String displayName;
    public String phoneNumber;
    public String ystId;

    /**
     * Created on the thread that builds the activity; onDestroy clears every callback it holds,
     * which stops the timer and any pending redial.
     */
    public Handler handler = new Handler();
    /**
     * In this class only timerRunnable reads it: the timer keeps rescheduling itself while this is
     * false.
     */
    public boolean connected = false;
    /**
     * Grows by 1000 per tick and is formatted by AppUtils.formatDuration for the timer label; the
     * duration stored in the log comes from the disconnect event instead.
     */
    public long durationSeconds = 0;
    public BroadcastReceiver headsetReceiver;
    public IpCallLog callLog;
    /**
     * Status code written into the log on destroy: "4" when built, "5" after the outgoing or
     * ringing event, "6" once connected; the last event received wins.
     */
    public String callStatus;
    public TextView showKeyboardView;
    public CallingKeyboardView keyboardView;
    public RelativeLayout callInfoLayout;
    public ImageView muteIcon;
    public ImageView handsFreeIcon;
    /**
     * Counts failed online checks in doMakeCall; the fourth failure stops retrying.
     */
    public int retryCount;

    /**
     * 呼出
     *
     * @param context
     * @param name
     * @param phoneNumber
     */
    public static void start(Context context, String name, String phoneNumber)
    {
        // Only name and number are passed, so ystId is null for calls started here.
        Intent intent = new Intent(context,CallOutActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("number",phoneNumber);
        context.startActivity(intent);
    }

    @Override
    public boolean shouldInit(Bundle savedInstanceState)
    {
        displayName  = getIntent().getStringExtra("name");
        phoneNumber  = getIntent().getStringExtra("number");
        ystId  = getIntent().getStringExtra("yst_id");

        // An empty number shows a toast, finishes the screen and returns false before any log or
        // listener is set up.
        if(TextUtils.isEmpty(phoneNumber))
        {
            ToastUtil.showToastRes(R.string.call_no_number);
            finish();
            return false;
        }

        // initView and the event handlers read callLog, so it is built here before either of them
        // can use it.
        generateCallLog();
        // Registers this activity for the toolkit's call events; onDestroy unregisters it.
        JMVoIPToolkit.instance().registerListener(this);

        super.shouldInit(savedInstanceState);
        return true;
    }

    /**
     * 生成通话记录
     */
    private void generateCallLog()
    {
        callLog = new IpCallLog();
        callLog.setCallNumber(phoneNumber);
        callLog.setYstId(ystId);
        callLog.setDisplayName(displayName);
        // Creation time is milliseconds since the epoch, stored as a string.
        callLog.setCreateTime(System.currentTimeMillis()+"");
        callLog.setCallType("1");
        // Duration stays "0" unless a disconnect event carries the call's duration.
        callLog.setDuration("0");
        callStatus = "4";
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        muteLayout = (LinearLayout)findViewById(R.id.linear_mute);
        hangUpLayout = (LinearLayout)findViewById(R.id.linear_hang_up);
        handsFreeLayout = (LinearLayout)findViewById(R.id.linear_hf);
        timerView = (TextView)findViewById(R.id.tv_timer);
        nameView = (TextView)findViewById(R.id.tv_name);
        phoneNumberView = (TextView)findViewById(R.id.tv_phone_number);
        avatarView = (TextImgView)findViewById(R.id.tiv_avatar);
        deptView = (TextView)findViewById(R.id.tv_dept);
        keyboardView = (CallingKeyboardView)findViewById(R.id.kbv_content);
        callInfoLayout = (RelativeLayout)findViewById(R.id.rl_call_info);
        muteIcon = (ImageView)findViewById(R.id.iv_mute);
        handsFreeIcon = (ImageView)findViewById(R.id.iv_hf);
        showKeyboardView = (TextView)findViewById(R.id.tv_show_keyboard);
        muteLayout.setOnClickListener(this);
        hangUpLayout.setOnClickListener(this);
        handsFreeLayout.setOnClickListener(this);
        showKeyboardView.setOnClickListener(this);
        avatarView.getTv().setTextSize(25);

        // Avatar drawn from the given name when there is one, otherwise the default image;
        // bindUser may redraw it later from the directory user.
        if(!TextUtils.isEmpty(displayName))
        {
            AvatarHelper.setAvatarFromText(displayName,avatarView);
        }else
        {
            avatarView.getIv().setImageResource(R.mipmap.ic_call_avatar_defult);
        }
        phoneNumberView.setText(phoneNumber);

        // With no name in the intent, a local contact matching the number supplies it; if none
        // matches, the name view keeps its layout visibility.
        if(TextUtils.isEmpty(callLog.getDisplayName()))
        {
            LocalContact contact = AppUtils.findContactByPhone(phoneNumber);
            if(contact != null)
            {
                callLog.setDisplayName(contact.getChinName());
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(contact.getChinName());
            }
        }else
        {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(callLog.getDisplayName());
        }

        // A cached directory user is bound at once; otherwise it is fetched by number, with a
        // CallOutUserCallback built on this activity.
        YstUser ystUser = YstUserDao.getInstance().getYstUserByNumber(phoneNumber);
        if(ystUser != null)
        {
            bindUser(ystUser);
        }else
        {
            CallOutUserCallback callback = new CallOutUserCallback(this);
            YstUserLoader.fetchYstUser(phoneNumber,callback);
        }
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState)
    {
        // Marks the SIP service active for the call's lifetime; onDestroy sets it back to false.
        SipHelper.getInstance().setServiceActive(true);
        setContentView(R.layout.activity_call_out);
        // Lets the call screen appear over the lock screen, wake the display and keep it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtils.setTransparentStatusBar(this);
    }

    @Override
    public void onInitialized()
    {
        // Dials first; the remaining steps only set up the icons, audio routing and receiver while
        // the call starts.
        doMakeCall(phoneNumber);
        speakerOn = JMVoIPToolkit.instance().getSipCallManager().isSpeakerMode();
        if (!speakerOn)
        {
            handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_nor);
        } else
        {
            handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_check);
        }

        muted = false;
        muteIcon.setImageResource(R.mipmap.ic_call_mute_nor);
        // The timer stays hidden until CallConnectedEvent shows it.
        timerView.setVisibility(View.GONE);
        // One receiver handles the headset, network timeout, offline and mobile-call actions; it
        // is registered locally and removed in onDestroy.
        headsetReceiver = new CallOutHeadsetReceiver(CallOutActivity.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("head_set_action");
        filter.addAction("no_net_time_out_action");
        filter.addAction("out_line");
        filter.addAction("mobile_calling_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(headsetReceiver, filter);

        // Config overrides the toolkit state: a connected headset forces the earpiece, otherwise pads
        // force the speaker on.
        if (CallConfig.connected)
        {
            this.speakerOn = false;
            handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_nor);
            JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(speakerOn);
        }else
        {
            if(SipHelper.getInstance().isPad())
            {
                this.speakerOn = true;
                handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_check);
                JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(speakerOn);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == hangUpLayout)
        {
            hangUp();
        } else if (v == handsFreeLayout)
        {
            // On pads the speaker button works only while CallConfig.connected is set; on other
            // devices it always toggles.
            if(SipHelper.getInstance().isPad())
            {
                if (CallConfig.connected)
                {
                    toggleSpeaker();
                }
            }else
            {
                toggleSpeaker();
            }

        } else if (v == muteLayout)
        {
            // Flips the local mute flag and icon, then pushes the new state to the toolkit.
            if (!muted)
            {
                muted = true;
                muteIcon.setImageResource(R.mipmap.ic_call_mute_check);
            } else
            {
                muted = false;
                muteIcon.setImageResource(R.mipmap.ic_call_mute_nor);
            }
            JMVoIPToolkit.instance().getSipCallManager().setMicMute(muted);
        }else if(v == showKeyboardView)
        {
            // Keypad and call info share the same space: showing one hides the other, and the
            // button label switches to match.
            if(keyboardView.getVisibility() == View.VISIBLE)
            {
                showKeyboardView.setText(getString(R.string.calling_show_keyboard));
                keyboardView.setVisibility(View.GONE);
                callInfoLayout.setVisibility(View.VISIBLE);
            }else
            {
                showKeyboardView.setText(getString(R.string.calling_hide_keyboard));
                keyboardView.setVisibility(View.VISIBLE);
                callInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void toggleSpeaker()
    {
        // Starts from the toolkit's mode rather than the field, then flips it: a reported false
        // gives speakerOn true, the checked icon and setSpeakerMode(true).
        speakerOn = JMVoIPToolkit.instance().getSipCallManager().isSpeakerMode();
        if (!speakerOn)
        {
            speakerOn = true;
            handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_check);
        } else
        {
            speakerOn = false;
            handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_nor);
        }
        JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(speakerOn);
    }

    @Override
    public void onBackPressed()
    {
        // 不可用
    }

    public final void hangUp()
    {
        AppLog.debug(TAG, "hangup  !!");
        // Also called from onDestroy, so it runs even when the call has already ended.
        JMVoIPToolkit.instance().getSipCallManager().hangupCall();
    }

    @Override
    public void onDestroy()
    {
        // Teardown after the base class: hang up, release the service flag, cancel the timer and
        // retry callbacks, save the log, then notify and unregister.
        super.onDestroy();
        hangUp();
        SipHelper.getInstance().setServiceActive(false);
        handler.removeCallbacksAndMessages(null);
        // The saved status is whichever event last set callStatus, e.g. "6" for a call that
        // connected.
        if(callLog != null)
        {
            callLog.setStatus(callStatus);
            CallLogDao.getInstance().insertLogAsync(callLog);
        }
        // Sent even when no log was stored; it tells call-log screens to reload.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_call_log"));
        JMVoIPToolkit.instance().unregisterListener(this);
        // Null when onInitialized never ran, so there is nothing to unregister.
        if(headsetReceiver!=null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.headsetReceiver);
        }
    }

    public Runnable timerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Each run adds 1000, so after three ticks the value passed to formatting is 3000.
            durationSeconds += 1000;
            timerView.setText(AppUtils.formatDuration(durationSeconds));
            // Reschedules itself every second; handler.removeCallbacksAndMessages in onDestroy
            // stops it.
            if (!connected)
            {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.CallingOutEvent event) {
        // Applies a mute chosen before the call went out.
        JMVoIPToolkit.instance().getSipCallManager().setMicMute(this.muted);
        AppLog.debug(TAG, "CallingOutEvent");
        callStatus = "5";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.CallConnectedEvent event)
    {
        timerView.setVisibility(View.VISIBLE);
        // The first tick comes one second after the connection, so the label counts from there.
        handler.postDelayed(timerRunnable,1000);
        AppLog.debug(TAG, "CallConnectedEvent");
        callStatus = "6";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.CalleeRingingEvent event) {
        callStatus = "5";
        AppLog.debug(TAG, "CalleeRingingEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.CallDisconnectedEvent event)
    {
        AppLog.debug(TAG, "CallDisconnectedEvent");
        // Without a call object the log keeps duration "0".
        if (event.getCall() == null)
        {
            AppLog.debug(TAG, "event call null");
        } else
        {
            callLog.setDuration(event.getCall().getCallDuration()+"");
        }

        // The finish is delayed one second through a main-looper Handler separate from handler, so
        // onDestroy's callback removal does not cancel it.
        new Handler(Looper.getMainLooper()).postDelayed(new CallOutFinishRunnable(this),1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.HangupEvent event) {
        AppLog.debug(TAG, "HangupEvent");
        // Same one-second delayed finish as on disconnect.
        new Handler(Looper.getMainLooper()).postDelayed(new CallOutFinishRunnable(this),1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvents.HangupFailEvent event) {
        // A failed hang-up is only logged; the screen stays open.
        AppLog.debug(TAG, "HangupFailEvent");
    }

    public final void doMakeCall(final String number) {
        // Dials only when the toolkit account is online and SipHelper reports registration;
        // otherwise it reconnects and retries.
        if (JMVoIPToolkit.instance().getSipCallManager().isSipAccountOnline() && SipHelper.getInstance().isSipRegistered()) {
            AppLog.error(TAG, "doMakeCall ");
            JMVoIPToolkit.instance().getSipCallManager().makeCall(number);
        } else {
            // retryCount starts at 0: failures one to three each retry after 2 s, so at most four
            // checks run, and the fourth failure gives up.
            retryCount++;
            if (retryCount <= 3) {
                AppLog.error(TAG, "retry");
                SipHelper.getInstance().reconnectIfNeeded();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doMakeCall(number);
                    }
                }, 2000);
            } else {
                // The give-up runs on a separate main-looper Handler that onDestroy does not
                // clear, hence the finishing and destroyed check.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            // The toast reason is chosen in order: the stored login failure
                            // message, else a config error when no SIP config is cached, else a
                            // timeout.
                            if (!TextUtils.isEmpty(SipCache.getXmppLoginFailedMsg())) {
                                ToastUtil.showToastText(SipCache.getXmppLoginFailedMsg());
                            } else {
                                if (SipCache.getSipConfig() == null) {
                                    ToastUtil.showToastRes(R.string.xmpp_auth_config_error);
                                } else {
                                    ToastUtil.showToastRes(R.string.call_time_out);
                                }
                            }
                            finish();
                        }
                    }
                }, 1000);
            }
        }
    }

    public final synchronized void bindUser(YstUser ystUser)
    {
        // Views are touched only while the activity is not finishing, but the log and the saved
        // user are updated either way; any exception is printed and swallowed.
        try {
            if (!this.isFinishing()) {
                deptView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                deptView.setText(ystUser.getDisplayPathName());
                nameView.setText(ystUser.getUserName());
                AvatarHelper.setAvatarFromText(ystUser.getUserName(), avatarView);
            }
            callLog.setYstId(ystUser.getUserId());
            callLog.setDisplayName(ystUser.getUserName());

            // 判断是否为外部号码
            if (PhoneLookup.isUnknownNumber(phoneNumber)) {
                // For such numbers the dialed number is stored as the user's SIP account before
                // saving.
                ystUser.setSipAccount(phoneNumber);
            }
            YstUserDao.getInstance().saveYstUser(ystUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Static accessors to the screen's state
    public static String getTag(CallOutActivity activity) {
        return activity.TAG;
    }

    public static void hangUp(CallOutActivity activity) {
        activity.hangUp();
    }

    public static boolean isSpeakerOn(CallOutActivity activity) {
        return activity.speakerOn;
    }

    /**
     * Changes only the field, not the toolkit mode or the icon, and returns the value given.
     */
    public static boolean setSpeakerOn(CallOutActivity activity, boolean speakerOn) {
        activity.speakerOn = speakerOn;
        return speakerOn;
    }

    /**
     * Hands out the icon so a caller can match it to a new speaker state.
     */
    public static ImageView getSpeakerIcon(CallOutActivity activity) {
        return activity.handsFreeIcon;
    }

    public static void updateUser(CallOutActivity activity, YstUser user) {
        // Goes through the synchronized bindUser, so bindings that arrive at the same time run one
        // at a time.
        activity.bindUser(user);
    }
}
