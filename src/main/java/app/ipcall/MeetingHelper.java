/*
 * Coordinates creating and joining IP conference calls, and sends incoming meeting calls to the
 * meeting details screen. One shared instance holds the creating and inMeeting flags, the meeting
 * being created, the conference being joined, the progress dialog and a main-thread handler that
 * drives a 20 s call timer. createMeeting and joinMeeting show the dialog, start the timer and
 * install a call rule through setMeetingRule. createConference and its ConfCreateCallback obtain
 * and store the server's serial number. Incoming calls pass through onEvent into
 * handleMeetingIcmCall, which either opens and saves the self-created meeting or queries the
 * conference and lets ConfQueryCallback open details.
 */
package app.ipcall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.Meeting;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.helper.BroadcastReceiverMgr;
import com.meltara.ipcall.helper.PhoneDeviceHelper;
import com.meltara.ipcall.view.main.MainActivity;
import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.meltara.ipcall.widget.ProgressDlgBuilder;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.conference.entity.ConfMember;
import com.jm.toolkit.manager.conference.entity.Conference;
import com.jm.voiptoolkit.JMVoIPToolkit;
import com.jm.voiptoolkit.event.CallEvents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dao.MeetingDao;
import app.ipcall.cache.IpAccountStore;
import app.meeting.ui.AddMeetingDialog;
import application.AppContext;

public class MeetingHelper {
    /**
     * Set only after registerListener succeeds, so a failed attempt lets a later register call try
     * again.
     */
    public boolean registered = false;
    /**
     * True from createMeeting until the self-created call arrives, the timer times out, the rule
     * fails or release runs; while true, createMeeting refuses to start another meeting.
     */
    public boolean creating;
    /**
     * Every post to this field comes from the call timer, so removeCallbacksAndMessages(null) on
     * it stops the timer.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built lazily by getInstance; release clears it, so the next getInstance returns a fresh
     * helper.
     */
    public static MeetingHelper instance;
    /**
     * Held weakly and checked for null and isFinishing before a create retry or a stored serial
     * number.
     */
    public WeakReference<Activity> activityRef;
    public Meeting meeting;
    /**
     * Milliseconds counted by the call timer in steps of 1000.
     */
    public int elapsedTime;
    /**
     * Set on create or join; onEvent compares serial numbers only while both this and creating are
     * set.
     */
    public boolean inMeeting;
    public ProgressDlgBuilder.ProgressDlg progressDlg;
    /**
     * Conference being joined; set by joinMeeting and cleared on cancel, join timeout or rule
     * failure.
     */
    public Conference conference;

    /**
     * Subscribes this object to toolkit events, which is how onEvent gets called, and drops any
     * pending timer posts first.
     */
    public void register() {
        if (registered) return;
        try {
            if(handler != null)
                handler.removeCallbacksAndMessages(null);
            JMVoIPToolkit.instance().registerListener(this);
            registered = true;
        } catch (Exception e) {
            registered = false;
            e.printStackTrace();
        }
    }

    // Polls once a second for up to 20 s, keeping the SIP login alive every 5 s, then reports a failure.
    public final void startCallTimer(final boolean isJoin) {
        // Resetting both the count and pending posts makes a second call restart the 20 s window
        // instead of running two timers.
        elapsedTime = 0;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Checked on every tick; going offline aborts create or join at once and clears
                // all call state.
                if(IpAccountStore.isOutLine()){
                    MeetingCall.getInstance().cancel();
                    ToastUtil.showToastRes(R.string.calling_out_line);
                    creating = false;
                    conference = null;
                    inMeeting = false;
                    if (progressDlg != null && progressDlg.isShowing()) {
                        progressDlg.dismiss();
                    }
                    return;
                }

                // Trace: ticks raise elapsedTime to 1000 through 20000 one second apart.
                // Keepalives fire at 5000, 10000, 15000 and 20000. The tick after 20000 takes the
                // failure branch about 20 s after start.
                if (elapsedTime < 20000) {
                    elapsedTime += 1000;
                    if (elapsedTime % 5000 == 0) {
                        AppLog.error("MeetingHelper", "sip  keepalive");
                        SipHelper.getInstance().reconnectIfNeeded();
                        if(JMToolkit.instance().getLoginManager() != null) {
                            JMToolkit.instance().getLoginManager().setAutoReconnect(true);
                        }
                    }
                    handler.postDelayed(this, 1000);
                } else {
                    if (isJoin) {
                        MeetingCall.getInstance().cancel();
                        ToastUtil.showToastRes(R.string.meeting_accept_failure);
                        inMeeting = false;
                        conference = null;
                        if (progressDlg != null && progressDlg.isShowing()) {
                            progressDlg.dismiss();
                        }
                    } else {
                        // A create timeout is reported only if creation is still pending;
                        // handleMeetingIcmCall clears creating and stops the timer when the call
                        // arrives.
                        if (creating) {
                            MeetingCall.getInstance().cancel();
                            ToastUtil.showToastRes(R.string.meeting_create_failure);
                            creating = false;
                            meeting = null;
                            inMeeting = false;
                            if (progressDlg != null && progressDlg.isShowing()) {
                                progressDlg.dismiss();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Stops the timer, dismisses the dialog, unregisters from toolkit events, resets the flags and
     * drops the shared instance.
     */
    public void release() {
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if(IpAccountStore.isOutLine()){
            ToastUtil.showToastRes(R.string.calling_out_line);
        }


        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
        JMVoIPToolkit.instance().unregisterListener(this);
        registered = false;
        creating = false;
        meeting = null;
        inMeeting = false;
        instance = null;
    }

    /**
     * Delivered on the main thread. Calls outside a meeting, and non-meeting calls, go straight to
     * handleMeetingIcmCall.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CallEvents.IncomingCallEvent event) {
        AppLog.debug("MeetingHelper", "IncomingCallEvent " + event.isMeetingCall());
        if (!inMeeting || !event.isMeetingCall()) {
            handleMeetingIcmCall(event);
        } else {
            // Only a mismatching call during creation is delayed. After 2 s it is handled only if
            // its serial now matches meeting; otherwise it is just logged.
            if (creating && !event.getConfSerialNumber().equals(meeting.getMeetingSeriNo())) {
                // The serial number may not be known yet while the conference is still being created.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(meeting != null && event.getConfSerialNumber().equals(meeting.getMeetingSeriNo())){
                            handleMeetingIcmCall(event);
                        }else {
                            AppLog.error("MeetingHelper", "busy  not current meeting:"+event.getConfSerialNumber());
                        }
                    }
                }, 2000);
                AppLog.info("MeetingHelper", "creating.");
            } else {
                handleMeetingIcmCall(event);
            }
        }
    }


    public static MeetingHelper getInstance() {
        if (instance == null)
            instance = new MeetingHelper();
        return instance;
    }

    public boolean isInMeeting() {
        return inMeeting;
    }

    /**
     * Asks the user to confirm joining conf. On confirmation it shows a non-cancelable dialog,
     * sets inMeeting and starts the join timer.
     */
    public void joinMeeting(final Context context, Conference conf) {
        this.conference = conf;
        AddMeetingDialog dialog = new AddMeetingDialog(context);
        dialog.listener = new AddMeetingDialog.AddMeetingListener() {
            @Override
            public void onAdd() {
                ProgressDlgBuilder builder = ProgressDlgBuilder.create(context);
                builder.message = "";
                progressDlg = builder.build();
                progressDlg.setCancelable(false);
                progressDlg.show();
                inMeeting = true;
                startCallTimer(true);
                // When this account chairs the conference the call rule is applied directly.
                // Otherwise the account is first added as a participant.
                if (SipHelper.getInstance().isSameAccount(conference.getChairman())) {
                    AppLog.debug("MeetingHelper", "join self meeting");
                    setMeetingRule(true);
                } else {
                    joinConference(MeetingHelper.this);
                }
            }

            @Override
            public void onCancel() {
                // Declining drops the conference so a later join starts clean.
                conference = null;
            }
        };
        dialog.show();
    }

    /**
     * Adds this device's IP account to the stored conference's participants, with MeetingCallback2
     * receiving the reply. It does nothing but log when no conference is set.
     */
    public static void joinConference(final MeetingHelper helper) {
        if(helper.conference == null){
            AppLog.error("MeetingHelper", " mJoinConf null" );
            return;
        }
        JMToolkit.instance().getConfManager().updateParticipator(helper.conference.getSerialNumber(), null, IpAccountStore.getIpAccount(), "", new MeetingCallback2(helper));
    }

    /**
     * Creation is ignored while one is pending. Otherwise it sets both flags, keeps the activity
     * weakly, reconnects SIP if needed, shows a non-cancelable dialog and starts the create timer
     * before applying the call rule.
     */
    public void createMeeting(Activity activity, Meeting meeting) {
        if (creating) {
            AppLog.error("MeetingHelper", "mIsCreating");
            return;
        }
        creating = true;
        inMeeting = true;
        this.activityRef = new WeakReference<>(activity);
        this.meeting = meeting;
        // Mutates the caller's Meeting. An empty serial number is what lets createConference run
        // and marks the conference as not yet known.
        this.meeting.setMeetingSeriNo(null);
        SipHelper.getInstance().reconnectIfNeeded();
        AppLog.debug("MeetingHelper", "createMeeting:" + JSON.toJSONString(meeting));

        ProgressDlgBuilder builder = ProgressDlgBuilder.create(activity);
        builder.message = "";
        builder.cancelable = false;
        progressDlg = builder.build();
        progressDlg.setCancelable(false);
        progressDlg.show();
        JMToolkit.instance().getSystemManager().getMyJid();
        startCallTimer(false);
        setMeetingRule(false);
    }

    /**
     * Builds one ConfMember per meeting user from that user's name and number, then asks the
     * server to create a conference named after the meeting title. It runs only while meeting has
     * no serial number and only logs otherwise.
     */
    public final void createConference(final Meeting meeting) {
        if (meeting != null && TextUtils.isEmpty(meeting.getMeetingSeriNo())) {
            AppLog.debug("MeetingHelper", "reqMeeting");
            SipHelper.getInstance().reconnectIfNeeded();
            final List<ConfMember> membrsList = new ArrayList<ConfMember>();
            for (int j = 0; j < meeting.getUserList().size(); j++) {
                final ConfMember memberBean = new ConfMember();
                memberBean.setName(meeting.getUserList().get(j).getName());
                memberBean.setCallNumber(meeting.getUserList().get(j).getNumber());
                membrsList.add(memberBean);
            }
            JMToolkit.instance().getConfManager().createConference(meeting.getTitle(), membrsList, new ConfCreateCallback(this, meeting));
        } else {
            AppLog.error("MeetingHelper", "meeting null or meeting create success");
        }
    }

    /**
     * Result of createConference. An error posts an immediate reconnect and a retry check 3 s
     * later; a success records the serial number.
     */
    class ConfCreateCallback implements IJMCallback {
        final MeetingHelper helper;
        final Meeting meeting;

        ConfCreateCallback(MeetingHelper meetingHelper, Meeting meeting) {
            this.helper = meetingHelper;
            this.meeting = meeting;
        }

        @Override
        public void onError(Object err) {
            JMResult result = (JMResult) err;
            AppLog.error("MeetingHelper", "create conf error:" + result);
            new Handler(Looper.getMainLooper()).post(new ReconnectTask(this));
            new Handler(Looper.getMainLooper()).postDelayed(new ConfErrorTask(this, result), 3000);
        }

        @Override
        public void onSuccess(final Object result) {
            Conference conference = (Conference) result;
            // Success is dropped if the create screen is gone or finishing, so no serial is stored
            // and no follow-up task is posted.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                AppLog.info("MeetingHelper", "create conf success  " + conference.getSerialNumber() + "    " + JSON.toJSONString(conference));
                // onEvent and handleMeetingIcmCall compare incoming calls against this serial
                // number.
                helper.meeting.setMeetingSeriNo(conference.getSerialNumber());
                new Handler(Looper.getMainLooper()).postDelayed(new ConfCreatedTask(this), 2000);
            }
        }
    }

    /**
     * Resets the MeetingCall retry count and installs a listener for join or create. On failure it
     * clears all meeting state, stops the timer and shows the message only if the dialog was still
     * showing.
     */
    public final void setMeetingRule(final boolean join) {
        MeetingCall meetingCall = MeetingCall.getInstance();
        meetingCall.retryCount = 0;
        meetingCall.setRule(new CallStatusListener(this, join) {
            @Override
            public void onFailure(String message) {
                AppLog.debug("MeetingHelper", "set rule failure");
                meeting = null;
                conference = null;
                creating = false;
                inMeeting = false;
                handler.removeCallbacksAndMessages(null);
                if (progressDlg != null && progressDlg.isShowing()) {
                    progressDlg.dismiss();
                    if (join) {
                        ToastUtil.showToastText(message);
                    } else {
                        ToastUtil.showToastText(message);
                    }
                }
            }
        });
    }

    /**
     * Handles the conference lookup for an incoming meeting call not created here. Each outcome
     * stops the timer and closes a showing dialog on the main thread.
     */
    class ConfQueryCallback implements IJMCallback {
        final MeetingHelper helper;
        final CallEvents.IncomingCallEvent event;

        ConfQueryCallback(MeetingHelper meetingHelper, CallEvents.IncomingCallEvent event) {
            this.helper = meetingHelper;
            this.event = event;
        }

        @Override
        public void onError(Object err) {
            AppLog.error("MeetingHelper", ((JMResult) err).getMessage());
            handler.removeCallbacksAndMessages(null);
            if (progressDlg != null && progressDlg.isShowing()) {
                new Handler(Looper.getMainLooper()).post(new DismissRunnable(this));
            }
        }

        @Override
        public void onSuccess(final Object result) {
            Conference conference = (Conference) result;
            AppLog.debug("MeetingHelper", "query conference success ");
            handler.removeCallbacksAndMessages(null);
            if (progressDlg != null && progressDlg.isShowing()) {
                new Handler(Looper.getMainLooper()).post(new DismissDialogTask(this));
            }
            // For this account's own conference, details open only if this device saved the
            // meeting under that serial number. They open with a number-to-user map, where a later
            // user with the same number replaces an earlier one. Another chairman's conference
            // opens details without a map.
            if (conference.getChairman().equals(IpAccountStore.getIpAccount())) {
                Meeting localMeeting = MeetingDao.getInstance().getMeetingBySeriNo(event.getConfSerialNumber());
                if (localMeeting == null) {
                    AppLog.debug("MeetingHelper", "self meeting  not this device created ");
                } else {
                    HashMap<String, MeetingUser> userMaps = new HashMap<>();
                    for (int index = 0; index < localMeeting.getUserList().size(); index++) {
                        userMaps.put(localMeeting.getUserList().get(index).getNumber(), localMeeting.getUserList().get(index));
                    }
                    new Handler(Looper.getMainLooper()).post(new OpenDetailsWithMapTask(this, userMaps));
                }
            } else {
                new Handler(Looper.getMainLooper()).post(new OpenDetailsTask(this));
            }
        }
    }

    /**
     * Acts only on meeting calls when the SIP service is not running, the account is online, an IP
     * account exists and no phone call is active. Any other event is ignored.
     */
    public final void handleMeetingIcmCall(final CallEvents.IncomingCallEvent event) {
        AppLog.info("MeetingHelper", "hanldeMeetingIcmCall.");
        if (event.isMeetingCall() && !SipHelper.getInstance().isServiceRunning() && !IpAccountStore.isOutLine() && IpAccountStore.hasIpAccount() && !BroadcastReceiverMgr.isCallActive()) {
            // Self-created path: stops the timer and closes the dialog. It finishes the create
            // screen unless that screen is MainActivity, then opens details.
            if (creating && this.meeting != null) {
                AppLog.debug("MeetingHelper", "self created meeting ");
                handler.removeCallbacksAndMessages(null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDlg != null && progressDlg.isShowing()) {
                            progressDlg.dismiss();
                        }
                    }
                });
                if (activityRef != null && activityRef.get() != null) {
                    if (!activityRef.get().getClass().getName().equals(MainActivity.class.getName()) && !activityRef.get().isFinishing())
                        activityRef.get().finish();
                    activityRef = null;
                }
                // With a matching serial the details screen gets a number-to-user map built from
                // meeting; otherwise it opens with null.
                if (meeting != null && event.getConfSerialNumber().equals(meeting.getMeetingSeriNo())) {
                    HashMap<String, MeetingUser> userMaps = new HashMap<>();
                    for (int i = 0; i < meeting.getUserList().size(); i++) {
                        userMaps.put(meeting.getUserList().get(i).getNumber(), meeting.getUserList().get(i));
                    }
                    HoldMeetingDetailsActivity.launch(AppContext.application, event.getConfSerialNumber(), userMaps);
                } else {
                    HoldMeetingDetailsActivity.launch(AppContext.application, event.getConfSerialNumber(), null);
                }

                if (meeting != null && event.getConfSerialNumber().equals(meeting.getMeetingSeriNo())) {
                    // The create time is stored as epoch milliseconds in a string, and the meeting
                    // is saved as created by this user.
                    meeting.setCreateTime("" + System.currentTimeMillis());
                    meeting.setIsMyCreated("1");
                    MeetingDao.getInstance().saveMeeting(meeting);
                }

                // Ends the create phase, so createMeeting can run again and ConfErrorTask no
                // longer retries. inMeeting is left set.
                creating = false;
                meeting = null;
                // One second later, a guest on the one device brand checked here sees a
                // no-permission notification when AppContext.isSameAccount is false for the
                // details activity name.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if (AppContext.isGuest() && PhoneDeviceHelper.DeviceBrand.XiaoMi == PhoneDeviceHelper.getDeviceBrand() && !AppContext.isSameAccount(HoldMeetingDetailsActivity.class.getName())) {
                            SipHelper.getInstance().showNoPermissionNotification();
                        }
                    }
                }, 1000);
            } else {
                // Calls not created here are looked up by serial number, and ConfQueryCallback
                // opens the details.
                AppLog.debug("MeetingHelper", "not self create meeting ");
                JMToolkit.instance().getConfManager().queryConference("", event.getConfSerialNumber(), new ConfQueryCallback(this, event));
            }
        }
    }

}
