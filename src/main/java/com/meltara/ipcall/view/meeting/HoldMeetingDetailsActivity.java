/*
 * Shows one conference as a grid of participators with timer, mute, speaker, mute-all and kick-out
 * controls. The conference is picked by the serial number in the launch intent. Setup runs
 * setContentLayout, shouldInit, initView and onInitialized, and onInitialized starts queryMeeting.
 * Once a conference is loaded, refreshConferenceUi builds the meeting record and picks the
 * creator, invitee or join layout. After that, toolkit conference events keep the shared
 * conference, the adapter and removedUsers in step, and call events answer, hang up or close the
 * screen. Member actions go to the conference manager asynchronously, with failures posted to
 * tasks on the main looper, and onDestroy records the meeting and a call log entry once a meeting
 * exists.
 */
package com.meltara.ipcall.view.meeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.data.model.IpCallLog;
import com.meltara.ipcall.data.model.Meeting;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.widget.ProgressDlgBuilder;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.conference.entity.Conference;
import com.jm.toolkit.manager.conference.entity.MemberRole;
import com.jm.toolkit.manager.conference.entity.MemberState;
import com.jm.toolkit.manager.conference.entity.Participator;
import com.jm.toolkit.manager.conference.event.FinishConferenceEvent;
import com.jm.toolkit.manager.conference.event.UpdateConferenceEvent;
import com.jm.toolkit.manager.conference.event.UpdateParticipatorEvent;
import com.jm.toolkit.manager.conference.event.UpdateVolumeEvent;
import com.jm.voiptoolkit.JMVoIPToolkit;
import com.jm.voiptoolkit.entity.CallAction;
import com.jm.voiptoolkit.event.CallEvents;

import app.ipcall.cache.IpAccountStore;

import adapter.ItemClickAdapter;

import app.ipcall.AppLog;
import app.ipcall.CallConfig;
import app.ipcall.RingtoneHelper;
import app.ipcall.SipHelper;
import app.ipcall.ToastUtil;
import app.ipcall.YstUserLoader;

import app.dao.CallLogDao;
import app.dao.MeetingDao;
import app.dao.YstUserDao;

import app.meeting.adapter.ParticipatorAdapter;

import app.meeting.ui.AddMeetingDialog;
import app.meeting.ui.AddParticipatorCallback;
import app.meeting.ui.CallPermissionCallback;
import app.meeting.ui.HangupFailureToast;
import app.meeting.ui.HangupMeetingDialog;
import app.meeting.ui.HoldMeetingListener;
import app.meeting.ui.HoldMeetingReceiver;
import app.meeting.ui.KickoutMemberCallback;
import app.meeting.ui.MeetingCallListener;
import app.meeting.ui.MeetingMuteDialog;
import app.meeting.ui.MuteAllRunnable;
import app.meeting.ui.OperateFailureAltTask;
import app.meeting.ui.OperateFailureTask;
import app.meeting.ui.ParticipatorActionListener;
import app.meeting.ui.ParticipatorMuteListener;

import app.inject.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HoldMeetingDetailsActivity extends CustomerActivity implements ItemClickAdapter.OnItemClickListener {
  public final String TAG = HoldMeetingDetailsActivity.class.getSimpleName();

  public RelativeLayout contentLayout;
  public TextView titleText;
  public TextView timerText;
  public TextView memberCountText;

  public GridView memberGrid;

  public LinearLayout bottomAcceptedLayout;
  public LinearLayout acceptHangupLayout;
  public LinearLayout waitLayout;
  public LinearLayout waitHangupLayout;
  public LinearLayout waitAcceptedLayout;
  public LinearLayout muteAllLayout;
  public TextView muteAllText;
  public ImageView muteAllIcon;
  public LinearLayout kickOutLayout;

  public ImageView muteIcon;
  public ImageView handsFreeIcon;

  /**
   * Local mute choice for this device's own line. onClick flips it, the first CONNECTED update of
   * a non-creator sends it to the server, and later CONNECTED updates overwrite it with the
   * server's mute flag.
   */
  public boolean isMuted = false;
  public boolean isSpeakerOn;
  public boolean isCreator;
  public boolean isJoined;

  public ParticipatorAdapter memberAdapter;

  public Handler timerHandler = new Handler();
  public AddMeetingDialog confirmDialog;
  public ProgressDlgBuilder.ProgressDlg progressDlg;
  public MeetingMuteDialog participatorDialog;
  public BroadcastReceiver actionReceiver;

  /**
   * Call duration shown by timerText. timerRunnable adds 1000 ms per tick, and nothing in this
   * class resets it, so a restarted timer continues from the last value.
   */
  public long elapsedMillis = 0L;
  /**
   * Set on the first CONNECTED update for this device's own line as a non-creator, so the delayed
   * mute push in onEvent(UpdateParticipatorEvent) happens once and later updates take the server's
   * flag instead.
   */
  public boolean isCreatorFlag;

  public String serialNumber;
  public Conference conference;
  public Meeting meeting;
  /**
   * queryMeeting compares this against 2. With 0 or 1 it queries the conference; with 2 it deletes
   * the meeting, shows a toast and closes.
   */
  public int queryRetryCount;
  /**
   * True once this device answered the conference call. It gates auto-answer in
   * onEvent(IncomingCallEvent), the back-press handling and the call log status written in
   * onDestroy.
   */
  public boolean isInCall;
  /**
   * Read from the boolean extra "join". launch never puts that extra, so screens started through
   * launch have it false.
   */
  public boolean isJoinMode;
  /**
   * Meeting users that left while this device is the creator. Entries are added on STATE_DELETED
   * and dropped when a matching participator is added again, and the list is handed to the
   * kick-out list screen.
   */
  public List<MeetingUser> removedUsers = new ArrayList<>();
  /**
   * Names for participators. refreshConferenceUi looks them up by call number first, then by SIP
   * account. shouldInit replaces it with the intent's map, or an empty map when that extra is
   * absent.
   */
  public Map<String, MeetingUser> meetingUserMap = new HashMap<>();
  /**
   * One VolumeTracker per participator ID while its volume replay runs. A tracker removes itself
   * once its queue is empty, and a later volume event then creates a new one.
   */
  public Map<String, VolumeTracker> volumeTrackers = new ConcurrentHashMap<>();
  public Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Only used to debounce the mute-all tap in onClick; its queue is cleared wholesale on each tap.
   */
  public Handler delayHandler = new Handler();
  /**
   * Reposts itself every second until timerHandler's callbacks are removed. After 65 ticks
   * elapsedMillis is 65000, and that value is handed to AppUtils.formatDuration for the text.
   */
  public Runnable timerRunnable = new Runnable() {
    @Override
    public void run() {
      elapsedMillis += 1000;
      timerText.setText(AppUtils.formatDuration(elapsedMillis));
      timerHandler.postDelayed(this, 1000);
    }
  };

  /**
   * The window flags let the screen wake, show over the lock screen and stay on while the meeting
   * lasts. The progress dialog stays up until refreshConferenceUi dismisses it, or onDestroy when
   * no meeting was built.
   */
  @Override
  public void setContentLayout(Bundle savedInstanceState) {
    // Set active here and inactive again in onDestroy, so the pair brackets this screen's
    // lifetime.
    SipHelper.getInstance().setServiceActive(true);
    setContentView(R.layout.activity_hold_meeting_details);
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    // Registers this activity with both toolkits before any query is made; onDestroy undoes both
    // registrations.
    JMToolkit.instance().registerListener(this);
    JMVoIPToolkit.instance().registerListener(this);
    AppUtils.setTransparentStatusBar(this);
    ProgressDlgBuilder builder = ProgressDlgBuilder.create(this);
    builder.message = "";
    progressDlg = builder.build();
    progressDlg.show();
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
    titleText = (TextView) findViewById(R.id.tv_title);
    memberCountText = (TextView) findViewById(R.id.tv_member_count);
    timerText = (TextView) findViewById(R.id.tv_timer);
    muteAllIcon = (ImageView) findViewById(R.id.iv_mute_all);
    muteAllLayout = (LinearLayout) findViewById(R.id.linear_mute_all);
    muteAllText = (TextView) findViewById(R.id.tv_mute_all);
    memberGrid = (GridView) findViewById(R.id.grid_view);
    bottomAcceptedLayout = (LinearLayout) findViewById(R.id.ll_bottom_accepted);
    acceptHangupLayout = (LinearLayout) findViewById(R.id.ll_accept_hangup);
    muteIcon = (ImageView) findViewById(R.id.iv_mute);
    handsFreeIcon = (ImageView) findViewById(R.id.iv_hf);
    waitLayout = (LinearLayout) findViewById(R.id.ll_wait);
    waitHangupLayout = (LinearLayout) findViewById(R.id.ll_wait_hangup);
    waitAcceptedLayout = (LinearLayout) findViewById(R.id.ll_wait_accepted);
    kickOutLayout = (LinearLayout) findViewById(R.id.ll_kickout_users);

    muteAllLayout.setOnClickListener(this);
    waitHangupLayout.setOnClickListener(this);
    waitAcceptedLayout.setOnClickListener(this);
    acceptHangupLayout.setOnClickListener(this);
    muteIcon.setOnClickListener(this);
    handsFreeIcon.setOnClickListener(this);
    kickOutLayout.setOnClickListener(this);

    // Both stay hidden until refreshConferenceUi shows the content and, for a creator, the
    // kick-out entry.
    kickOutLayout.setVisibility(View.GONE);
    contentLayout.setVisibility(View.GONE);

    memberAdapter = new ParticipatorAdapter(this);
    memberGrid.setAdapter(memberAdapter);
    // Grid item clicks come back to onItemClick.
    memberAdapter.listener = this;

    // The icon follows the speaker mode the SIP manager already has, not a fixed default.
    isSpeakerOn = JMVoIPToolkit.instance().getSipCallManager().isSpeakerMode();
    if (!isSpeakerOn) {
      handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_nor);
    } else {
      handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_check);
    }
    // Mute always starts off. The state reaches the server only when a non-creator first connects
    // or the user taps the mute icon.
    isMuted = false;
    muteIcon.setImageResource(R.mipmap.ic_call_mute_nor);
  }

  @Override
  public boolean shouldInit(Bundle savedInstanceState) {
    // The serial number is required. Without it the activity finishes and reports false, so
    // initView and onInitialized are not meant to run.
    serialNumber = getIntent().getStringExtra("data_extra");
    isJoinMode = getIntent().getBooleanExtra("join", false);
    // An absent map becomes an empty one, so refreshConferenceUi can call get on it for every
    // participator.
    meetingUserMap = (Map<String, MeetingUser>) getIntent().getSerializableExtra("meeting_user_map");
    if (meetingUserMap == null) {
      meetingUserMap = new HashMap<>();
    }
    if (TextUtils.isEmpty(serialNumber)) {
      finish();
      return false;
    } else {
      super.shouldInit(savedInstanceState);
      return true;
    }
  }

  @Override
  public void onInitialized() {
    // The query goes out first; the content stays hidden behind the progress dialog until the
    // result is shown.
    queryMeeting();

    // The receiver holds a reference to this activity; both branches of onDestroy unregister it.
    actionReceiver = new HoldMeetingReceiver(this);
    IntentFilter actionFilter = new IntentFilter();
    actionFilter.addAction("com.meltara.ipcall.remove.meeting.number");
    actionFilter.addAction("com.meltara.ipcall.add.meeting.number");
    actionFilter.addAction("com.meltara.ipcall.refresh.hand.input");
    actionFilter.addAction("head_set_action");
    actionFilter.addAction("no_net_time_out_action");
    actionFilter.addAction("out_line");
    actionFilter.addAction("mobile_calling_action");
    LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, actionFilter);

    // Speaker default: when CallConfig.connected is set the call goes to the earpiece, otherwise a
    // pad switches to speaker. Any other device keeps the mode read in initView.
    if (CallConfig.connected) {
      isSpeakerOn = false;
      handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_nor);
      JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(isSpeakerOn);
    } else {
      if (SipHelper.getInstance().isPad()) {
        isSpeakerOn = true;
        handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_check);
        JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(isSpeakerOn);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Only a join-mode screen that has not answered reacts: it hangs up its own participator if
    // listed and closes. In any other state the press is consumed and the screen stays, because
    // super is not called.
    if (isJoinMode && !isInCall) {
      Participator self = memberAdapter.findParticipator(IpAccountStore.getIpAccount());
      if (self != null) {
        hangupSelf(self);
      }
      finish();
    }
  }

  @Override
  public void onItemClick(int position, View v) {
    final Participator participator = memberAdapter.participators.get(position);
    // Taps on this device's own entry, and any tap by a non-creator, do nothing.
    if (!SipHelper.getInstance().isSameAccount(participator.getCallNumber())) {
      if (isCreator) {
        // IDLE, FAIL and any state not listed get the kick-out and recall dialog. READY is
        // ignored. CALLING, and CONNECTED, HOLDING or VIDEO, each open MeetingMuteDialog with
        // their own flags and listener, passing the participator's current mute flag.
        switch (participator.getState()) {
          case STATE_IDLE:
          case STATE_FAIL:
            showParticipatorActions(participator);
            break;
          case STATE_READY:
            break;
          case STATE_CALLING:
            participatorDialog = new MeetingMuteDialog(this, false, false, true, participator.isMute());
            participatorDialog.listener = new ParticipatorActionListener(this, participator);
            participatorDialog.show();
            break;
          case STATE_CONNECTED:
          case STATE_HOLDING:
          case STATE_VIDEO:
            participatorDialog = new MeetingMuteDialog(this, false, true, true, participator.isMute());
            participatorDialog.listener = new ParticipatorMuteListener(this, participator);
            participatorDialog.show();
            break;
          default:
            showParticipatorActions(participator);
            break;
        }
      }
    }
  }


  /**
   * Dialog for a participator that is not in the call. Mute does nothing, kick-out deletes the
   * participator from the conference, and recall sends its ID, number and name back through
   * updateParticipator.
   */
  public final void showParticipatorActions(final Participator participator) {
    participatorDialog = new MeetingMuteDialog(HoldMeetingDetailsActivity.this, true, true);
    participatorDialog.listener = new MeetingMuteDialog.MuteDialogListener() {
      @Override
      public void onMute() {
      }

      @Override
      public void onKickout() {
        deleteParticipatorAction(HoldMeetingDetailsActivity.this, participator.getParticipatorID());
      }

      @Override
      public void onRecall() {
        recallParticipator(participator);
      }
    };
    participatorDialog.show();
  }

  public final void recallParticipator(Participator participator) {
    // Re-submits the participator's ID, number and name for this conference. Success needs no UI
    // change; failure shows OperateFailureAltTask.
    JMToolkit.instance().getConfManager().updateParticipator(serialNumber,
        participator.getParticipatorID(),
        participator.getCallNumber(),
        participator.getName(),
        new IJMCallback<Void, JMResult>() {
          @Override
          public void onSuccess(Void aVoid) {
          }

          @Override
          public void onError(JMResult error) {
            Log.e(TAG, "recallParticipator error:" + error);
            // Posted to the main looper so the failure task runs on the main thread, whichever
            // thread delivers the error.
            new Handler(Looper.getMainLooper()).post(new OperateFailureAltTask(this));
          }
        }
    );
  }

  public void muteParticipator(final Participator participator, final boolean mute) {
    // Mute is expressed as a role change that keeps chairman status. A muted chairman becomes
    // ROLE_CHAIRMAN_MUTE and a muted member ROLE_AUDIENCE; unmuting gives ROLE_CHAIRMAN or
    // ROLE_NORMAL. The role's numeric value is sent as a string.
    MemberRole role;
    if (mute) {
      if (participator.isChairMan()) {
        role = MemberRole.ROLE_CHAIRMAN_MUTE;
      } else {
        role = MemberRole.ROLE_AUDIENCE;
      }
    } else {
      if (participator.isChairMan()) {
        role = MemberRole.ROLE_CHAIRMAN;
      } else {
        role = MemberRole.ROLE_NORMAL;
      }
    }
    JMToolkit.instance().getConfManager().modifyParticipatorRole(serialNumber,
        participator.getParticipatorID(),
        String.valueOf(role.getValue()),
        participator.getName(),
        new IJMCallback<Void, JMResult>() {
          @Override
          public void onSuccess(Void aVoid) {
          }

          @Override
          public void onError(JMResult error) {
            AppLog.error(TAG, "muteParticipator error:" + error);
            // Failures are reported through OperateFailureTask on the main thread; isMuted and the
            // icon are not changed here.
            new Handler(Looper.getMainLooper()).post(new OperateFailureTask(this));
          }
        });
  }

  public final void hangupSelf(final Participator participator) {
    // Hangs up this device's own participator. Success stops the ringtone and closes the screen;
    // failure leaves the screen open and posts a toast task to the main looper.
    AppLog.error(TAG, "hangupSelf:" + participator.getParticipatorID());
    JMToolkit.instance().getConfManager().hangupParticipator(serialNumber,
        participator.getParticipatorID(),
        new IJMCallback<Void, JMResult>() {
          @Override
          public void onSuccess(Void aVoid) {
            RingtoneHelper.stopRinging();
            finish();
          }

          @Override
          public void onError(JMResult error) {
            Log.e(TAG, "hangupSelf error:" + error);
            new Handler(Looper.getMainLooper()).post(new HangupFailureToast(this));
          }
        });
  }

  @Override
  public void onClick(View view) {
    // Hang-up always asks first. The dialog gets isCreator, and HoldMeetingListener receives the
    // choice.
    if (view == acceptHangupLayout) {
      HangupMeetingDialog hangupDialog = new HangupMeetingDialog(HoldMeetingDetailsActivity.this, isCreator);
      hangupDialog.listener = new HoldMeetingListener(HoldMeetingDetailsActivity.this);
      hangupDialog.show();
    } else if (view == handsFreeIcon) {
      // On a pad the speaker only toggles while CallConfig.connected is set; other devices toggle
      // at any time.
      if (SipHelper.getInstance().isPad()) {
        if (CallConfig.connected) {
          toggleSpeaker();
        }
      } else {
        toggleSpeaker();
      }
    } else if (view == muteIcon) {
      // The icon flips immediately, and the new state is then sent as a role change for this
      // device's own participator.
      if (!isMuted) {
        isMuted = true;
        muteIcon.setImageResource(R.mipmap.ic_call_mute_check);
      } else {
        isMuted = false;
        muteIcon.setImageResource(R.mipmap.ic_call_mute_nor);
      }
      muteParticipator(memberAdapter.findParticipator(IpAccountStore.getIpAccount()), isMuted);
    } else if (view == muteAllLayout) {
      // Debounce: each tap cancels the pending run and schedules a new one 350 ms later. Three
      // taps 100 ms apart give a single MuteAllRunnable run, 350 ms after the last tap.
      delayHandler.removeCallbacksAndMessages(null);
      delayHandler.postDelayed(new MuteAllRunnable(this), 350);
    } else if (view == waitAcceptedLayout) {
      // Answering first needs the RECORD_AUDIO permission; CallPermissionCallback gets the result.
      askPermissions(new CallPermissionCallback(this), "android.permission.RECORD_AUDIO");
    } else if (view == waitHangupLayout) {
      // Declining while invited hangs up this device's own participator directly, without a
      // confirmation dialog.
      hangupSelf(memberAdapter.findParticipator(IpAccountStore.getIpAccount()));
    } else if (view == kickOutLayout) {
      // The kick-out list screen gets the removed users and the current participator count.
      Intent intent = new Intent(this, HoldMeetingKickOutUserListActivity.class);
      intent.putExtra("data_extra", (Serializable) removedUsers);
      intent.putExtra("member_count", conference.getParticipators().size());
      startActivity(intent);
    }
  }

  public final void toggleSpeaker() {
    // Starts from the SIP manager's actual mode rather than the field, so a mode changed elsewhere
    // is toggled from its real value.
    isSpeakerOn = JMVoIPToolkit.instance().getSipCallManager().isSpeakerMode();
    if (!isSpeakerOn) {
      isSpeakerOn = true;
      handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_check);
    } else {
      isSpeakerOn = false;
      handsFreeIcon.setImageResource(R.mipmap.ic_call_hf_nor);
    }
    JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(isSpeakerOn);
  }

  public final void queryMeeting() {
    // Example: with queryRetryCount 0 or 1 the conference is queried and QueryConferenceCallback
    // handles the answer. With 2 the meeting is deleted, a failure toast is shown and the screen
    // closes without waiting for the delete result.
    if (queryRetryCount < 2) {
      JMToolkit.instance().getConfManager().queryConference("", serialNumber, new QueryConferenceCallback(this));
    } else {
      deleteMeeting();
      ToastUtil.showToastRes(R.string.meeting_get_info_failure);
      finish();
    }
  }

  /**
   * Needs conference and meeting to be set, since both are read without checks. Only participators
   * that have both a SIP account and a call number are processed. A stored YstUser is reused,
   * otherwise one is fetched. Either way the adapter learns the user by SIP account, and the
   * meeting's user names and creator name are updated.
   */
  public final void syncParticipatorNames() {
    for (int i = 0; i < conference.getParticipators().size(); i++) {
      final String sipAccount = conference.getParticipators().get(i).getSipAccount();
      final String callNumber = conference.getParticipators().get(i).getCallNumber();
      AppLog.debug(TAG, "sip account:" + sipAccount);
      if (!TextUtils.isEmpty(sipAccount) && !TextUtils.isEmpty(callNumber)) {
        YstUser ystUser = YstUserDao.getInstance().getYstUserByNumber(callNumber);
        // Backfills a missing SIP account on the stored user, so the saved record carries it from
        // now on.
        if (ystUser != null && TextUtils.isEmpty(ystUser.getSipAccount())) {
          ystUser.setSipAccount(sipAccount);
          YstUserDao.getInstance().saveYstUser(ystUser);
        }
        if (ystUser != null) {
          memberAdapter.putYstUser(sipAccount, ystUser);
          for (int j = 0; j < meeting.getUserList().size(); j++) {
            // Every meeting user with this call number is renamed, not just the first match.
            if (callNumber.equals(meeting.getUserList().get(j).getNumber())) {
              meeting.getUserList().get(j).setName(ystUser.getUserName());
            }
          }
          // The creator name is set only when the conference chairman ID equals this
          // participator's SIP account.
          if (meeting.getCreatedUserId().equals(sipAccount)) {
            meeting.setCreateUserName(ystUser.getUserName());
          }
        } else {
          // Not cached locally: load the user and update the names once it arrives
          YstUserLoader.fetchYstUser(sipAccount, new YstUserLoader.UserFetchListener() {
            @Override
            public void onUserLoaded(YstUser ystUser) {
              // The fetched user is given the SIP account it was fetched by before it is saved.
              ystUser.setSipAccount(sipAccount);
              YstUserDao.getInstance().saveYstUser(ystUser);
              // The fetch can finish after the screen started closing. In that case the adapter is
              // left alone, while the meeting record is still updated.
              if (!isFinishing()) {
                memberAdapter.putYstUser(sipAccount, ystUser);
              }
              for (int i = 0; i < meeting.getUserList().size(); i++) {
                if (callNumber.equals(meeting.getUserList().get(i).getNumber())) {
                  meeting.getUserList().get(i).setName(ystUser.getUserName());
                }
              }
              if (meeting.getCreatedUserId().equals(sipAccount)) {
                meeting.setCreateUserName(ystUser.getUserName());
              }
            }

            @Override
            public void onFailure(int errorCode) {
            }
          });
        }
      }
    }
  }

  public final void deleteMeeting() {
    AppLog.debug(TAG, "deleteMeeting");
    // Deletes the conference on the server. Success closes the screen; an error is only logged.
    JMToolkit.instance().getConfManager().deleteConference(serialNumber, new IJMCallback<Void, JMResult>() {
      @Override
      public void onSuccess(Void aVoid) {
        finish();
      }

      @Override
      public void onError(JMResult error) {
        Log.e(TAG, "finish conference error:" + error);
      }
    });
  }

  public final void finishAfterDelay() {
    // Finishes one second later and skips finish if the screen is already closing, so several
    // disconnect or hangup events lead to one finish.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          finish();
        }
      }
    }, 1000);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UpdateConferenceEvent updateConferenceEvent) {
    AppLog.debug(TAG, "UpdateConferenceEvent " + " --" + updateConferenceEvent.getConference().getSerialNumber());
    // Events for other conferences, and events that arrive while closing, are dropped. A matching
    // event replaces the whole conference object and reloads the grid.
    if (isFinishing() || !serialNumber.equals(updateConferenceEvent.getConference().getSerialNumber())) {
      return;
    }
    conference = updateConferenceEvent.getConference();
    memberAdapter.setParticipators(conference.getParticipators(), isCreator);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final UpdateParticipatorEvent event) {
    if (!TextUtils.equals(event.getSerialNumber(), serialNumber)) {
      return;
    }
    AppLog.debug(TAG, "UpdateParticipatorEvent" + "---" + JSON.toJSONString(event.getParticipator()));
    // No conference is loaded yet, so the update cannot be applied; the conference is queried
    // again instead.
    if (conference == null) {
      AppLog.debug(TAG, "conference is null but receive UpdateParticipatorEvent");
      queryMeeting();
    } else {
      int index;
      // Linear search by participator ID. When nothing matches, index ends equal to the list size,
      // and the branches below treat that as "not present".
      for (index = 0; index < conference.getParticipators().size(); index++) {
        if (TextUtils.equals(conference.getParticipators().get(index).getParticipatorID(), event.getParticipator().getParticipatorID())) {
          break;
        }
      }
      // A deleted participator is removed from the list if present. For a creator with a meeting,
      // the matching meeting user is also recorded in removedUsers.
      if (event.getParticipator().getState() == MemberState.STATE_DELETED) {
        AppLog.debug(TAG, "remove member" + event.getParticipator().getCallNumber() + "  " + event.getParticipator().getSipAccount());
        if (isCreator && meeting != null) {
          String removeUser = event.getParticipator().getCallNumber();
          String removeUserName = event.getParticipator().getSipAccount();
          // Lookup order for the removed user: the adapter's meeting user by call number, then by
          // SIP account. Failing both, the meeting user list is scanned for a number or SIP
          // account equal to either value, and every match is added.
          if (memberAdapter.getMeetingUser(removeUser) != null) {
            removedUsers.add(memberAdapter.getMeetingUser(removeUser));
          } else if (memberAdapter.getMeetingUser(removeUserName) != null) {
            removedUsers.add(memberAdapter.getMeetingUser(removeUserName));
          } else {
            AppLog.error(TAG, "add user error:");
            for (int j = 0; j < meeting.getUserList().size(); j++) {
              if (removeUser.equals(meeting.getUserList().get(j).getNumber())) {
                removedUsers.add(meeting.getUserList().get(j));
                AppLog.debug(TAG, "add user:" + JSON.toJSONString(meeting.getUserList().get(j)));
              } else if (removeUser.equals(meeting.getUserList().get(j).getSipAccount())) {
                removedUsers.add(meeting.getUserList().get(j));
                AppLog.debug(TAG, "add user:" + JSON.toJSONString(meeting.getUserList().get(j)));
              } else if (!TextUtils.isEmpty(removeUserName) && (removeUserName).equals(meeting.getUserList().get(j).getSipAccount())) {
                removedUsers.add(meeting.getUserList().get(j));
                AppLog.debug(TAG, "add user:" + JSON.toJSONString(meeting.getUserList().get(j)));
              }
            }
          }
        }
        if (index < conference.getParticipators().size()) {
          conference.getParticipators().remove(index);
        }
      } else if (index < conference.getParticipators().size()) {
        conference.getParticipators().set(index, event.getParticipator());
        AppLog.debug(TAG, "UpdateParticipatorEvent" + "-----");
        if (SipHelper.getInstance().isSameAccount(event.getParticipator().getSipAccount())) {
          AppLog.debug(TAG, "UpdateParticipatorEvent" + "---" + event.getParticipator().getSipAccount() + "     " + event.getParticipator().getState());
          if (!isCreator) {
            AppLog.debug(TAG, "---" + event.getParticipator().getState());
            if (MemberState.STATE_IDLE == event.getParticipator().getState()) {
              AppLog.debug(TAG, "UpdateParticipatorEvent finish received meeting");
              finish();
            } else if (MemberState.STATE_CONNECTED == event.getParticipator().getState()) {
              // First connection: the mute choice is sent 300 ms later with the participator from
              // this event. Later CONNECTED events carry the server's mute flag, which then sets
              // isMuted and the icon.
              if (!isCreatorFlag) {
                isCreatorFlag = true;
                AppLog.debug(TAG, "UpdateParticipatorEvent set self mute" + isMuted);
                // Apply the local mute choice once the first connection is established
                new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    muteParticipator(event.getParticipator(), isMuted);
                  }
                }, 300);
              } else {
                AppLog.debug(TAG, "UpdateParticipatorEvent " + "uuu" + isMuted);
                isMuted = event.getParticipator().isMute();
                if (!isMuted) {
                  muteIcon.setImageResource(R.mipmap.ic_call_mute_nor);
                } else {
                  muteIcon.setImageResource(R.mipmap.ic_call_mute_check);
                }
              }
            }
          }
        }
      } else {
        AppLog.debug(TAG, "add member" + event.getParticipator().getCallNumber() + "  " + event.getParticipator().getSipAccount());
        // Unknown participator: appended to the list and names resynced. For a creator,
        // removedUsers entries matching its number or SIP account are dropped.
        conference.getParticipators().add(event.getParticipator());

        syncParticipatorNames();
        if (isCreator && meeting != null) {
          String removeUser = event.getParticipator().getCallNumber();
          String removeUserName = event.getParticipator().getSipAccount();
          // Matching uses the same three comparisons as the deleted branch. j-- after each removal
          // makes the loop re-check the element that shifted into slot j. Example: with [A, B]
          // both matching, A is removed at j=0, j goes to -1 then 0, and B, now at 0, is removed
          // too.
          for (int j = 0; j < removedUsers.size(); j++) {
            if (removeUser.equals(removedUsers.get(j).getNumber())) {
              AppLog.debug(TAG, "remove user:" + JSON.toJSONString(removedUsers.get(j)));
              removedUsers.remove(j);
              j--;
            } else if (removeUser.equals(removedUsers.get(j).getSipAccount())) {
              AppLog.debug(TAG, "remove user:" + JSON.toJSONString(removedUsers.get(j)));
              removedUsers.remove(j);
              j--;
            } else if (!TextUtils.isEmpty(removeUserName) && (removeUserName).equals(removedUsers.get(j).getSipAccount())) {
              AppLog.debug(TAG, "remove user:" + JSON.toJSONString(removedUsers.get(j)));
              removedUsers.remove(j);
              j--;
            }
          }
        }
      }
      // Count and grid are refreshed after every applied update, whichever branch ran.
      memberCountText.setText(String.format(getString(R.string.meeting_member_cont_hint), "" + conference.getParticipators().size()));
      memberAdapter.setParticipators(conference.getParticipators(), isCreator);
    }

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FinishConferenceEvent event) {
    AppLog.error(TAG, "FinishConferenceEvent" + event.getSerialNumber());
    // Only a FinishConferenceEvent carrying this screen's non-empty serial number hangs up and
    // closes. Any exception from hangupCall is ignored, so finish still runs.
    boolean isCur = !TextUtils.isEmpty(event.getSerialNumber())
        && event.getSerialNumber().equals(HoldMeetingDetailsActivity.this.serialNumber);

    if (isCur) {
      try {
        JMVoIPToolkit.instance().getSipCallManager().hangupCall();
      } catch (Exception e) {
      }
      finish();
    } else {
      AppLog.error(TAG, "FinishConferenceEvent not cur meeting");
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UpdateVolumeEvent updateVolumeEvent) {
    if (TextUtils.equals(updateVolumeEvent.getSerialNumber(), serialNumber)) {
      // Each participator's sampling list goes into its tracker. A new tracker is started once on
      // the UI thread; an existing one only gets fresh samples, since it is already rescheduling
      // itself.
      for (UpdateVolumeEvent.SamplingInfo samplingInfo : updateVolumeEvent.getParticipators()) {
        AppLog.debug(TAG, "update volume:" + samplingInfo.getParticipatorID() + ", sampling:" + samplingInfo.getSampling());
        VolumeTracker tracker = volumeTrackers.get(samplingInfo.getParticipatorID());
        if (tracker == null) {
          tracker = new VolumeTracker(samplingInfo.getParticipatorID());
          volumeTrackers.put(samplingInfo.getParticipatorID(), tracker);
          tracker.enqueueSamples(samplingInfo.getSampling(), updateVolumeEvent.getInterval());
          runOnUiThread(tracker);
        } else {
          tracker.enqueueSamples(samplingInfo.getSampling(), updateVolumeEvent.getInterval());
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CallEvents.IncomingCallEvent event) {
    // Auto-answers only a meeting call whose conference serial number is this screen's, and only
    // while not already in a call.
    if (isInCall) {
      AppLog.error(TAG, "in calling");
    } else {
      if (event.isMeetingCall() && this.serialNumber.equals(event.getConfSerialNumber())) {
        boolean result = JMVoIPToolkit.instance().getSipCallManager().answerCall();
        if (result) {
          isInCall = true;
          timerText.setVisibility(View.VISIBLE);
          // the creator's timer may already run (refreshConferenceUi, which may also come after this
          // call): either way one timerRunnable ticks, once a second
          timerHandler.removeCallbacks(timerRunnable);
          timerHandler.postDelayed(timerRunnable, 1000);
          bottomAcceptedLayout.setVisibility(View.VISIBLE);
          waitLayout.setVisibility(View.GONE);
          if (isCreator) {
            muteAllLayout.setVisibility(View.VISIBLE);
          }
        } else {
          // If answering fails, the user is told, this device's own participator is hung up, and
          // the screen closes without waiting for the hangup result.
          AppLog.error(TAG, "answer conf call failed");
          ToastUtil.showToastRes(R.string.meeting_accept_failure);
          hangupSelf(memberAdapter.findParticipator(IpAccountStore.getIpAccount()));
          finish();
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CallEvents.CallDisconnectedEvent callDisconnectedEvent) {
    AppLog.error(TAG, "CallDisconnectedEvent");
    if (callDisconnectedEvent.getCall() == null) {
      AppLog.debug(TAG, "event call null");
    } else {
      AppLog.debug(TAG, "----------" + JSON.toJSONString(callDisconnectedEvent.getCall()));
      if (CallAction.TYPE_ANSWER_BY_OTHER_DEVICE != callDisconnectedEvent.getCall().getCallAction()
          && CallAction.TYPE_CALL_CANCEL != callDisconnectedEvent.getCall().getCallAction()) {
        if (CallAction.TYPE_CALL_ANSWER == (callDisconnectedEvent.getCall().getCallAction()) ) {
        } else {
        }
      }
    }
    // Whatever the call object or its action, a disconnect closes the screen after the one-second
    // delay.
    finishAfterDelay();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CallEvents.HangupEvent hangupEvent) {
    AppLog.debug(TAG, "HangupEvent" + "---" + hangupEvent.getCall().getCallAction());
    // A hangup closes the screen the same way a disconnect does.
    finishAfterDelay();
  }

  @Override
  public void onDestroy() {
    // Ringing, the repeating timer and toolkit registrations are stopped first, in both branches
    // below.
    RingtoneHelper.stopRinging();
    SipHelper.getInstance().setServiceActive(false);
    timerHandler.removeCallbacksAndMessages(null);
    JMToolkit.instance().unregisterListener(this);
    JMVoIPToolkit.instance().unregisterListener(this);
    // No meeting was built, so nothing is recorded; only the progress dialog and the receiver are
    // cleaned up.
    if (meeting == null) {
      if (progressDlg != null && progressDlg.isShowing()) {
        progressDlg.dismiss();
      }
      if (actionReceiver != null) {
        LocalBroadcastManager.getInstance(HoldMeetingDetailsActivity.this).unregisterReceiver(actionReceiver);
      }
      super.onDestroy();
    } else {
      // The meeting is saved with the current time as its end time and a created-by-me flag of "1"
      // for the creator, "0" otherwise.
      meeting.setEndTime("" + System.currentTimeMillis());
      if (isCreator) {
        meeting.setIsMyCreated("1");
      } else {
        meeting.setIsMyCreated("0");
      }
      MeetingDao.getInstance().saveMeeting(meeting);
      // The newest existing log for this serial number is reused and overwritten. With none, a
      // fresh log is filled in.
      List<IpCallLog> ipCallLogs = CallLogDao.getInstance().queryByCallNumber(serialNumber);
      IpCallLog log = new IpCallLog();
      if (ipCallLogs.size() > 0) {
        log = ipCallLogs.get(ipCallLogs.size() - 1);
      }
      log.setCallNumber(serialNumber);
      log.setDisplayName(conference.getSubject());
      log.setCreateTime(meeting.getCreateTime());
      log.setMeetingSeriNo(serialNumber);
      // Status: "6" for the creator, "2" when this device answered, "2" kept when a reused log
      // already had "2", otherwise "1". Example: a non-creator who never answered and has no
      // earlier log gets "1".
      if (isCreator) {
        log.setStatus("6");
      } else if (isInCall) {
        log.setStatus("2");
      } else if ("2".equals(log.getStatus())) {
        log.setStatus("2");
      } else {
        log.setStatus("1");
      }
      CallLogDao.getInstance().insertLogAsync(log);
      // Dialogs still showing are dismissed before the activity goes away.
      if (confirmDialog != null && confirmDialog.isShowing()) {
        confirmDialog.dismiss();
      }
      if (participatorDialog != null && participatorDialog.isShowing()) {
        participatorDialog.dismiss();
      }
      if (actionReceiver != null) {
        LocalBroadcastManager.getInstance(HoldMeetingDetailsActivity.this).unregisterReceiver(actionReceiver);
      }
      super.onDestroy();
    }
  }

  public static void launch(Context context, String serialNumber, HashMap<String, MeetingUser> meetingUserHashMap) {
    // Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
    // "join" is not set, so isJoinMode is false.
    Intent intent = new Intent(context, HoldMeetingDetailsActivity.class);
    intent.putExtra("data_extra", serialNumber);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("meeting_user_map", meetingUserHashMap);
    context.startActivity(intent);
  }

  public static void refreshConferenceUi(HoldMeetingDetailsActivity activity) {
    // Expects activity.conference to be set, since its participator list and subject are read
    // without checks.
    if (activity.progressDlg.isShowing()) {
      activity.progressDlg.dismiss();
    }
    activity.contentLayout.setVisibility(View.VISIBLE);
    activity.memberAdapter.setParticipators(activity.conference.getParticipators(), activity.isCreator);
    ParticipatorAdapter memberAdpater = activity.memberAdapter;
    Map<String, MeetingUser> map = activity.meetingUserMap;
    // Cleared before copying, so names from an earlier load do not linger in the adapter.
    memberAdpater.meetingUsers.clear();
    if (map != null) {
      memberAdpater.meetingUsers.putAll(map);
    }
    activity.titleText.setText(activity.conference.getSubject());
    activity.memberCountText.setText(String.format(activity.getString(R.string.meeting_member_cont_hint), "" + activity.conference.getParticipators().size()));

    // A creator outside join mode starts straight in the call view, with the timer and mute-all
    // shown. Every creator gets the kick-out entry. An invitee hears the ringtone unless in join
    // mode, and sees the answer layout without timer or mute-all.
    if (activity.isCreator) {
      if (!activity.isJoinMode) {
        activity.timerText.setVisibility(View.VISIBLE);
        activity.timerHandler.removeCallbacks(activity.timerRunnable);
        activity.timerHandler.postDelayed(activity.timerRunnable, 1000);
        activity.muteAllLayout.setVisibility(View.VISIBLE);
        activity.bottomAcceptedLayout.setVisibility(View.VISIBLE);
        activity.waitLayout.setVisibility(View.GONE);
      }
      activity.kickOutLayout.setVisibility(View.VISIBLE);
    } else {
      if (!activity.isJoinMode) {
        RingtoneHelper.startRinging();
      }
      activity.timerText.setVisibility(View.GONE);
      activity.muteAllLayout.setVisibility(View.INVISIBLE);
      activity.bottomAcceptedLayout.setVisibility(View.GONE);
      activity.waitLayout.setVisibility(View.VISIBLE);
    }

    // Builds one MeetingUser per participator. The name comes from the participator when it has no
    // SIP account, otherwise from meetingUserMap keyed by call number, then by SIP account. Number
    // and SIP account are always copied.
    List<MeetingUser> users = new ArrayList<MeetingUser>();
    for (int i = 0; i < activity.conference.getParticipators().size(); i++) {
      MeetingUser meetingUser = new MeetingUser();
      if (TextUtils.isEmpty(activity.conference.getParticipators().get(i).getSipAccount())) {
        meetingUser.setName(activity.conference.getParticipators().get(i).getName());
      } else if (activity.meetingUserMap.get(activity.conference.getParticipators().get(i).getCallNumber()) != null) {
        meetingUser.setName(activity.meetingUserMap.get(activity.conference.getParticipators().get(i).getCallNumber()).getName());
      } else if (!TextUtils.isEmpty(activity.conference.getParticipators().get(i).getSipAccount())
          && activity.meetingUserMap.get(activity.conference.getParticipators().get(i).getSipAccount()) != null) {
        meetingUser.setName(activity.meetingUserMap.get(activity.conference.getParticipators().get(i).getSipAccount()).getName());
      }
      meetingUser.setNumber(activity.conference.getParticipators().get(i).getCallNumber());
      meetingUser.setSipAccount(activity.conference.getParticipators().get(i).getSipAccount());
      users.add(meetingUser);
    }
    // Move the current user to the front of the list
    MeetingUser self = null;
    // If more than one entry matches this device's account, all are removed and only the last one
    // is put back at index 0.
    for (int i = 0; i < users.size(); i++) {
      if (SipHelper.getInstance().isSameAccount(users.get(i).getSipAccount())) {
        self = users.get(i);
        users.remove(i);
        i--;
      }
    }
    if (self != null) {
      users.add(0, self);
    }

    // Each refresh replaces any earlier Meeting. The create time is now and the creator ID is the
    // conference chairman; only a creator gets its own user name set here.
    activity.meeting = new Meeting();
    activity.meeting.setMeetingSeriNo(activity.serialNumber);
    activity.meeting.setTitle(activity.conference.getSubject());
    activity.meeting.setUserList(users);
    activity.meeting.setCreateTime("" + System.currentTimeMillis());
    activity.meeting.setCreatedUserId(activity.conference.getChairman());
    if (activity.isCreator) {
      activity.meeting.setCreateUserName(IpAccountStore.getUserName());
    }
    // Join mode hides the answer layout and asks through AddMeetingDialog instead;
    // MeetingCallListener receives the answer.
    if (activity.isJoinMode) {
      activity.waitLayout.setVisibility(View.INVISIBLE);
      activity.confirmDialog = new AddMeetingDialog(activity);
      activity.confirmDialog.setListener(new MeetingCallListener(activity));
      activity.confirmDialog.show();
    }
  }

  public static void deleteParticipatorAction(final HoldMeetingDetailsActivity activity, String participatorId) {
    AppLog.debug(activity.TAG, "deleteMeeting");
    JMToolkit.instance().getConfManager().deleteParticipator(activity.serialNumber, participatorId, new KickoutMemberCallback(activity));
  }

  public static void addParticipatorAction(HoldMeetingDetailsActivity activity, MeetingUser meetingUser) {
    AppLog.debug(activity.TAG, "add member:" + meetingUser.getNumber() + "  " + meetingUser.getName());
    // Stored in the adapter by number before the request, so the name is on hand when the
    // participator event for that number arrives.
    activity.memberAdapter.meetingUsers.put(meetingUser.getNumber(), meetingUser);
    JMToolkit.instance().getConfManager().addParticipator(activity.serialNumber, "", meetingUser.getNumber(), meetingUser.getName(), "", new AddParticipatorCallback(activity));
  }

  /**
   * One volume reading plus the delay before the tracker shows the next one.
   */
  class VolumeSample {
    public int sampling;
    public int intervalMillis;

    public VolumeSample(int sampling, int intervalMillis) {
      this.sampling = sampling;
      this.intervalMillis = intervalMillis;
    }
  }

  // Replays the latest volume sample of a participator on the adapter
  class VolumeTracker implements Runnable {
    public String participatorId;
    public int currentSampling;
    public LinkedBlockingQueue<VolumeSample> samplingQueue = new LinkedBlockingQueue<VolumeSample>();

    public VolumeTracker(String participatorId) {
      this.participatorId = participatorId;
    }

    /**
     * The queue is cleared before each put, so only the last value of the list remains. Example:
     * samples [3, 7, 5] with interval 200 leave one sample, 5, to be shown for 200 ms.
     */
    public void enqueueSamples(List<Integer> samplingList, int intervalMillis) {
      for (Integer sampling : samplingList) {
        VolumeSample volumeSample = new VolumeSample(sampling, intervalMillis);
        try {
          samplingQueue.clear();
          samplingQueue.put(volumeSample);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }


    @Override
    public void run() {
      // Empty queue: the tracker drops itself from volumeTrackers, so the next volume event for
      // this ID creates and starts a new one.
      if (samplingQueue.size() == 0) {
        volumeTrackers.remove(participatorId);
      } else {
        VolumeSample volumeSample = samplingQueue.poll();
        currentSampling = volumeSample.sampling;
        // The volume is applied only while the participator is still in the conference. The
        // tracker then runs again on the main looper after the sample's interval.
        for (int i = 0; i < conference.getParticipators().size(); i++) {
          if (participatorId.equals(conference.getParticipators().get(i).getParticipatorID())) {
            memberAdapter.putVolume(participatorId, currentSampling);
          }
        }
        mainHandler.postDelayed(this, volumeSample.intervalMillis);
      }
    }

  }

  /**
   * Whether every participant is muted by the mute-all switch.
   */
  public boolean allMuted;

  /**
   * Static pass-throughs for the listeners and tasks of this screen in app.meeting.ui.
   */
  public static String getTag(HoldMeetingDetailsActivity activity) {
    return activity.TAG;
  }

  public static Handler getTimerHandler(HoldMeetingDetailsActivity activity) {
    return activity.timerHandler;
  }

  public static Runnable getTimerRunnable(HoldMeetingDetailsActivity activity) {
    return activity.timerRunnable;
  }

  public static Conference getConference(HoldMeetingDetailsActivity activity) {
    return activity.conference;
  }

  public static Conference getParticipatorList(HoldMeetingDetailsActivity activity) {
    return activity.conference;
  }

  public static String getConferenceId(HoldMeetingDetailsActivity activity) {
    return activity.serialNumber;
  }

  public static RelativeLayout getMeetingPanel(HoldMeetingDetailsActivity activity) {
    return activity.contentLayout;
  }

  public static LinearLayout getInMeetingLayout(HoldMeetingDetailsActivity activity) {
    return activity.bottomAcceptedLayout;
  }

  public static LinearLayout getAnswerLayout(HoldMeetingDetailsActivity activity) {
    return activity.waitLayout;
  }

  public static ImageView getMuteAllIcon(HoldMeetingDetailsActivity activity) {
    return activity.muteAllIcon;
  }

  public static TextView getMuteAllText(HoldMeetingDetailsActivity activity) {
    return activity.muteAllText;
  }

  public static boolean isAllMuted(HoldMeetingDetailsActivity activity) {
    return activity.allMuted;
  }

  public static void setAllMuted(HoldMeetingDetailsActivity activity, boolean allMuted) {
    activity.allMuted = allMuted;
  }

  public static boolean isMeetingOwner(HoldMeetingDetailsActivity activity) {
    return activity.isCreator;
  }

  public static void setInMeeting(HoldMeetingDetailsActivity activity, boolean inMeeting) {
    activity.isInCall = inMeeting;
  }
}
