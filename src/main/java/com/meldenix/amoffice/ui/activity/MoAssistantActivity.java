/*
 * Runs an assistant screen where the user speaks or types a question, sends it to
 * VoiceCommandPresenter and renders the answer the presenter returns through the View2 callbacks
 * (showBizView, showUserBeanView, showOAConfigView, showCommonQA, showRequestError). Speech input
 * comes from SpeechRecognizerHelper and answers are read aloud by SpeechSynthesizerHelper. The
 * presenter, the synthesizer and the result adapters are all given mHandler, so their messages are
 * handled in MoAssistantHandler and turned back into calls on this activity. Shared state ties the
 * flow together: mCurrentPageIndex picks the visible container, the selected flag of mImgMic means
 * "listening", the selected flag of mImgSpeechSwitch means "speech output muted", and the current
 * question and answer move into the history list when the next question is asked. Several user
 * actions pass through AppEventLogAspect before their _proceed bodies run.
 */
package com.meldenix.amoffice.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.ipcall.IpCall;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.MoAssistantOAResBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.UserListBean;
import com.meldenix.amoffice.presenter.adapter.AssistantResultAdapter;
import com.meldenix.amoffice.presenter.adapter.ConfigListAdapter;
import com.meldenix.amoffice.presenter.adapter.HeaderTextAdapter;
import com.meldenix.amoffice.ui.customview.bdvoice.MoAssistantBgView;
import com.meldenix.amoffice.ui.customview.bdvoice.MoAssistantChatViewGroup;
import com.meldenix.amoffice.ui.customview.bdvoice.TipsShowLinearLayout;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.PermissionHelper;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.ui.activity.NoteListActivity;

import app.presenter.VoiceCommandPresenter;
import app.voice3.AnimationHelper;
import app.voice3.SpeechRecognizerHelper;
import app.voice3.SpeechSynthesizerHelper;
import app.util2.AppLogUtils;
import app.util2.KeyboardUtil;
import app.util2.LogInfo;
import app.util2.PhoneUtil;
import app.util2.SessionHelper;
import app.util2.UrlRouter;
import app.util2.WebApiUtils;
import callback.AssistantContract;
import dialog.AddBizDialog;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import pl.droidsonroids.gif.GifImageView;

public class MoAssistantActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, AssistantContract.View2, LogInfo {

    /**
     * Message codes for taps inside the answer list; MoAssistantHandler.handleMessage dispatches
     * on them, and the result adapters built with mHandler are the views that send them.
     */
    public static final int MSG_CLICK_CONTAINER_EMAIL = 96;
    public static final int MSG_CLICK_CONTAINER_MOBILE = 98;
    public static final int MSG_CLICK_CONTAINER_TEL = 97;
    public static final int MSG_CLICK_OA_CONFIG = 94;
    public static final int MSG_CLICK_RESPONSE_DATA = 99;
    public static final int MSG_CLICK_USER_AVATAR = 95;

    /**
     * Page indexes accepted by switchToPage; the value last passed there is kept in
     * mCurrentPageIndex.
     */
    private static final int PAGE_ROBOT_HELLO = 0;
    private static final int PAGE_ROBOT_CHATTING = 1;
    private static final int PAGE_ERROR_RECOGNIZE = 2;
    private static final int PAGE_ERROR_NETWORK = 3;
    private static final int PAGE_ERROR_SERVICES = 4;
    private static final Logger LOGGER = Logger.getLogger(MoAssistantActivity.class);

    /**
     * Read by the robot-out listener, clickToSpeak and recognizer error message 8 to decide
     * whether the greeting page is still showing.
     */
    private int mCurrentPageIndex = PAGE_ROBOT_HELLO;
    /**
     * Field initializers run in textual order, so the handler must be created before the presenter
     * that receives it.
     */
    private MoAssistantHandler mHandler = new MoAssistantHandler(this);
    private VoiceCommandPresenter mPresenter = new VoiceCommandPresenter(this, mHandler);
    /**
     * Holds earlier question and answer beans; setCurrentQuestion appends to it each time a new
     * question replaces the current one.
     */
    private HeaderTextAdapter mHistoryAdapter = new HeaderTextAdapter();

    /**
     * Intent and operation of the last answer, set by every show callback; onItemClick switches on
     * the intent and messages 107/108 read the operation to decide whether to reopen the mic.
     */
    private String mCurrentIntent;
    private String mCurrentOperation;
    /**
     * User that the next call or email targets; set from a tapped row or from a single goto result
     * and read by callTel and callBySystem.
     */
    private UsersBean mCurrentSelectedUser;

    /**
     * Touch-down position kept by dispatchTouchEvent so the matching ACTION_UP can tell a tap
     * (under 50 px of movement) from a drag.
     */
    private float lastDownX;
    private float lastDownY;
    /**
     * The question and answer on screen now; null until the first question, and dispatchTouchEvent
     * does nothing special while the question is null.
     */
    private UserListBean mCurrentQuestion;
    private UserListBean mCurrentAnswer;
    /**
     * Result type of the last OA answer; MSG_CLICK_OA_CONFIG uses it to choose between asking
     * again and opening the item's URL.
     */
    private String mCurrentOAConfigType;
    private AudioManager mAudioManager;

    /**
     * The recognizer is obtained from the presenter in doOnCreate; both helpers are released and
     * set to null in onBackPressed or onDestroy, whichever runs first.
     */
    private SpeechRecognizerHelper bdVoiceRecogManager;
    private SpeechSynthesizerHelper bdVoiceSpeechManager;
    private AnimationHelper bdVoiceAnimationUtils = new AnimationHelper(this);

    private ImageView mImgClose;
    private RecyclerView mRecyclerHistory, mRecyclerAnswerData;
    private MoAssistantChatViewGroup mContainerChat;
    private ViewGroup mContainerMic, mContainerKeyboard, mContainerRobotDisplay, mContainerError, mContainerAnswer, mContainerBottomBtnBar;
    private TipsShowLinearLayout mContainerTips;
    private HorizontalScrollView mContainerNFW;
    private GifImageView mImgMic, mImgProgress;
    private TextView mTxtRobot, mTxtErrorTitle, mTxtErrorDetail, mTxtCurrentAnswer, mTxtRespeak, mTxtHistoryFooter, mTxtClickToEdit, mTxtHistoryEmpty, mTxtBDVoiceErrorTips;
    private RadioGroup mRadioGroup;
    private Button mBtnDirectEnterSys;
    private NestedScrollView mScrollCurrentChat, mScrollHistory;
    private ImageView mImgRobot, mImgError, mImgSpeechSwitch;
    private MoAssistantBgView mViewBackground;
    private EditText mEdtUserInput, mEdtCurrentQuestion;
    /**
     * Set from the request in doOnCreate or later from the permission callback; clickToSpeak
     * refuses to listen while it is false.
     */
    private boolean hasMicPermission;
    /**
     * Number and user id of a call waiting on the CALL_PHONE permission;
     * reqXPermissionBaseAct_Callback retries the call with them and then clears them.
     */
    private String mUnCallTel, mUnCallYstId;
    private AddBizDialog showAddBizDialog;

    /**
     * Scrolls the history to the height of its first child, i.e. to the bottom, so the newest
     * entry is visible; posted so it runs after the new item is laid out.
     */
    private Runnable mRunnableHistoryScrollToEnd = new Runnable() {
        @Override
        public void run() {
            mScrollHistory.scrollTo(0, mScrollHistory.getChildAt(0).getHeight());
        }
    };

    /**
     * Posted with a 500 ms delay from switchToPage so the chat panel slides open after the page
     * change has shown.
     */
    private Runnable mRunnableOpenChat = new Runnable() {
        @Override
        public void run() {
            mContainerChat.smoothOpen(true);
        }
    };

    /**
     * One step of the hint loop: hide the tips panel, then startHintShow shows the next hint and
     * posts this runnable again after 4000 ms, repeating while the robot still shows a greeting
     * text.
     */
    private Runnable tipsUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            bdVoiceAnimationUtils.hidePanel(mContainerTips.getShowTv(), mContainerTips.getTipsTv(), mContainerTips, new AnimationHelper.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    startHintShow();
                }
            });
        }
    };

    /**
     * Posted after a new answer adapter is set so the current chat starts at its top.
     */
    private Runnable mRunnableCurrentChatScrollToTop = new Runnable() {
        @Override
        public void run() {
            mScrollCurrentChat.scrollTo(0, 0);
        }
    };

    /**
     * Posted after the name buttons are rebuilt so the horizontal strip starts at its first
     * button.
     */
    private Runnable mRunnableNFWScrollToStart = new Runnable() {
        @Override
        public void run() {
            mContainerNFW.scrollTo(0, 0);
        }
    };

    /**
     * Keeps the speech switch in step with the ringer mode while the screen is in the foreground;
     * registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver mRingerModeReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This string is the value of AudioManager.RINGER_MODE_CHANGED_ACTION, the only action
            // added to the filter in onResume.
            if (intent.getAction().equals("android.media.RINGER_MODE_CHANGED")) {
                // The preference key carries the current user's id, so each user keeps their own
                // setting; the stored value means "speech on" and defaults to true.
                boolean isOpenBDVoice = (boolean) SharedPrefUtils.getSharedPreference(context, "isMoAssistantSpeechOpen" + getCurrentUserDataBean().getYstID(), true);
                // Fetched here as well as in initView so the receiver still works if the field has
                // not been set.
                if (mAudioManager == null){
                    mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                }

                // Silent or vibrate mode forces speech to muted whatever the preference says; in
                // normal mode the switch shows the stored choice, so a stored true gives an
                // unselected, unmuted switch.
                if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                    mImgSpeechSwitch.setSelected(true);
                    if (bdVoiceSpeechManager != null) {
                        bdVoiceSpeechManager.getStatus();
                    }
                } else {
                    mImgSpeechSwitch.setSelected(!isOpenBDVoice);
                }
            }
        }
    };

    /**
     * Builds the screen and the voice helpers in an order the later steps rely on: initView must
     * run before the mic can be clicked, and both helpers must exist before clickToSpeak uses
     * them. If the microphone permission is already granted the screen starts listening at once;
     * otherwise reqXPermissionBaseAct_Callback does the same click once the user grants it.
     */
    @Override
    protected void doOnCreate() {
        // Window bar colours can only be set from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
            getWindow().setStatusBarColor(Color.BLACK);
        }
        setContentView(R.layout.activity_mo_assistant);
        initView();
        mPresenter.start();
        bdVoiceRecogManager = mPresenter.createProgressDialog();
        bdVoiceSpeechManager = new SpeechSynthesizerHelper(this, mHandler);
        // The same permission entry is compared in reqXPermissionBaseAct_Callback to recognise the
        // answer to this request.
        hasMicPermission = reqXPermissionBaseAct("麦克风", PermissionHelper.extraPermissions[4]);
        if (hasMicPermission) {
            // performClick goes through onClick and clickToSpeak, so the automatic start is logged
            // as a ClickToSpeak event like a real tap.
            mImgMic.performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with the unregister in onPause, so the receiver only runs while
        // the activity is in the foreground.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        registerReceiver(mRingerModeReceive, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRingerModeReceive != null) {
            unregisterReceiver(mRingerModeReceive);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message and runnable stops the delayed actions (the 1000 ms auto
        // open, the 3000 ms follow-up screen, the hint loop) from running against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        // The null checks matter because onBackPressed may already have released both helpers and
        // set them to null.
        if (bdVoiceRecogManager != null) {
            bdVoiceRecogManager.releaseRecognizer();
            bdVoiceRecogManager = null;
        }
        if (bdVoiceSpeechManager != null) {
            bdVoiceSpeechManager.release();
            bdVoiceSpeechManager = null;
        }

        // Clearing the field makes the null check in onPause skip unregistering from then on.
        mRingerModeReceive = null;
        mViewBackground.onDestroy();
        super.onDestroy();
    }

    /**
     * findView must run first because every later step here uses the views it looks up. The speech
     * switch is set from the ringer mode and the user's stored choice in the same way as in the
     * ringer receiver.
     */
    private void initView() {
        findView();
        boolean isOpenBDVoice = (boolean) SharedPrefUtils.getSharedPreference(this, "isMoAssistantSpeechOpen" + getCurrentUserDataBean().getYstID(), true);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            mImgSpeechSwitch.setSelected(true);
        } else {
            mImgSpeechSwitch.setSelected(!isOpenBDVoice);
        }
        mRecyclerHistory.setAdapter(mHistoryAdapter);
        mRecyclerHistory.setLayoutManager(new LinearLayoutManager(this));
        // New history items fade in over 300 ms.
        mRecyclerHistory.getItemAnimator().setAddDuration(300);
        // Both lists sit inside NestedScrollView containers, so their own nested scrolling is
        // turned off and the outer views do the scrolling.
        mRecyclerHistory.setNestedScrollingEnabled(false);
        mRecyclerAnswerData.setNestedScrollingEnabled(false);
        mRecyclerAnswerData.setLayoutManager(new LinearLayoutManager(this));
        // When the chat panel opens or closes, the footer text flips between the two pull hints
        // and the change is logged as PushToSession or PullToHistory with its start time.
        mContainerChat.setOnSlideDetailsListener(new MoAssistantChatViewGroup.OnSlideDetailsListener() {
            @Override
            public void onStatusChanged(MoAssistantChatViewGroup.Status status) {
                String startTime = DateUtil.formatServerTimeWithMillis(getApplicationContext());
                mTxtHistoryFooter.setText(status == MoAssistantChatViewGroup.Status.OPEN
                        ? R.string.pull_down_to_history
                        : R.string.pull_up_to_chat);
                AppLogUtils.getInstance().logEventWithStart(getApplicationContext(), status == MoAssistantChatViewGroup.Status.OPEN
                        ? "PushToSession" : "PullToHistory", getLogViewId(), startTime, null);
            }
        });

        // The first hint text view starts hidden; startHintShow and the AnimationHelper panel
        // calls manage it later.
        mContainerTips.getShowTv().setVisibility(View.GONE);

        // Runs when the background animation has brought the robot out. The robot image is placed
        // just above the robot view, and on the greeting page the robot text fades in over 100 ms,
        // waits 1000 ms, then changes to the "what you can ask me" text and starts the hint loop.
        // Each stage checks the page again, because a question or an error may have moved away
        // from the greeting page in the meantime; then the text is simply shown at full alpha.
        mViewBackground.setOnRobotOutEndListener(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mImgRobot.getLayoutParams();
                // For example, a robot view top of 600 px and an icon height of 120 px give a top
                // margin of 480 px.
                layoutParams.topMargin = (int) (mViewBackground.getRobotViewTop() - getResources().getDimension(R.dimen.height_assistant_speech_icon));
                mImgRobot.setLayoutParams(layoutParams);
                if (mCurrentPageIndex != PAGE_ROBOT_HELLO) {
                    mTxtRobot.setAlpha(1f);
                } else {
                    mContainerRobotDisplay.setVisibility(View.VISIBLE);
                    mTxtRobot.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (mCurrentPageIndex != PAGE_ROBOT_HELLO) {
                                mTxtRobot.setAlpha(1f);
                            } else {
                                mTxtRobot.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mCurrentPageIndex != PAGE_ROBOT_HELLO) {
                                            mTxtRobot.setAlpha(1f);
                                        } else {
                                            bdVoiceAnimationUtils.animateTextChange(mTxtRobot, getString(R.string.what_you_can_ask_me), null);
                                            startHintShow();
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks up every view once; the fields are used without null checks afterwards, so the layout
     * must contain all these ids.
     */
    private void findView() {
        mImgClose = (ImageView) findViewById(R.id.img_close);
        mImgRobot = (ImageView) findViewById(R.id.img_robot);
        mViewBackground = (MoAssistantBgView) findViewById(R.id.view_mo_assistant_bg);
        mImgMic = (GifImageView) findViewById(R.id.img_mic);
        mTxtRobot = (TextView) findViewById(R.id.txt_robot);
        mContainerKeyboard = (ViewGroup) findViewById(R.id.container_keyboard);
        mContainerMic = (ViewGroup) findViewById(R.id.container_mic);
        mContainerRobotDisplay = (ViewGroup) findViewById(R.id.container_robot_display);
        mRecyclerHistory = (RecyclerView) findViewById(R.id.recycler_assistant_history);
        mEdtUserInput = (EditText) findViewById(R.id.edt_user_input);
        mContainerTips = (TipsShowLinearLayout) findViewById(R.id.ll_show);
        mContainerError = (ViewGroup) findViewById(R.id.container_error);
        mTxtErrorTitle = (TextView) findViewById(R.id.txt_error_title);
        mTxtErrorDetail = (TextView) findViewById(R.id.txt_error_detail);
        mImgError = (ImageView) findViewById(R.id.img_robot_error);
        mContainerChat = (MoAssistantChatViewGroup) findViewById(R.id.container_assistant_chat);
        mRecyclerAnswerData = (RecyclerView) findViewById(R.id.recycler_assistant_answer_data);
        mTxtCurrentAnswer = (TextView) findViewById(R.id.txt_current_answer);
        mEdtCurrentQuestion = (EditText) findViewById(R.id.edt_question);
        mTxtRespeak = (TextView) findViewById(R.id.txt_assistant_respeak);
        mTxtHistoryFooter = (TextView) findViewById(R.id.txt_history_footer);
        mScrollCurrentChat = (NestedScrollView) findViewById(R.id.scroll_current_chat);
        mScrollHistory = (NestedScrollView) findViewById(R.id.scroll_history);
        mContainerNFW = (HorizontalScrollView) findViewById(R.id.container_nfw);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mTxtClickToEdit = (TextView) findViewById(R.id.txt_click_to_edit);
        mImgProgress = (GifImageView) findViewById(R.id.img_progress);
        mContainerAnswer = (ViewGroup) findViewById(R.id.container_answer);
        mTxtHistoryEmpty = (TextView) findViewById(R.id.txt_empty_history);
        mImgSpeechSwitch = (ImageView) findViewById(R.id.img_speech_switch);
        mTxtBDVoiceErrorTips = (TextView) findViewById(R.id.txt_bd_voice_error_tips);
        mContainerBottomBtnBar = (ViewGroup) findViewById(R.id.container_assistant_bottom_btn);
        mBtnDirectEnterSys = (Button) findViewById(R.id.btn_directly_enter_system);

        // All clicks go to onClick, and both text fields send their IME actions to onEditorAction.
        mImgClose.setOnClickListener(this);
        mImgMic.setOnClickListener(this);
        mBtnDirectEnterSys.setOnClickListener(this);
        mImgSpeechSwitch.setOnClickListener(this);
        findViewById(R.id.btn_switch_to_keyboard).setOnClickListener(this);
        findViewById(R.id.btn_switch_to_mic).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        mEdtUserInput.setOnEditorActionListener(this);
        mEdtCurrentQuestion.setOnEditorActionListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Releases the recognizer and synthesizer and sets them to null before finishing, so
     * onDestroy's null checks skip them; the exit uses an alpha fade animation.
     */
    @Override
    public void onBackPressed() {
        if (bdVoiceRecogManager != null) {
            bdVoiceRecogManager.releaseRecognizer();
            bdVoiceRecogManager = null;
        }
        if (bdVoiceSpeechManager != null) {
            bdVoiceSpeechManager.release();
            bdVoiceSpeechManager = null;
        }
        finish();
        overridePendingTransition(0, R.anim.alphaout);
    }

    @AppEventLog("CloseAI")
    private void closeMoAssistant() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_closeMoAssistant, this, this);
        try {
            // getDeclaredMethod can throw a checked exception, which is why the call sits in a try
            // block.
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.MoAssistantCloseClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MoAssistantActivity.class.getDeclaredMethod("closeMoAssistant").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, checked or not, is rethrown unchanged through ajc$sneaky without
            // being wrapped.
            throw MoAssistantActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge that takes the activity as a parameter and runs the private body on it.
     */
    static final void closeMoAssistant_aroundBody0(MoAssistantActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.closeMoAssistant_proceed();
    }

    /**
     * Leaves the screen through onBackPressed so the helpers are released, then hides any keyboard
     * still open for the question field.
     */
    private void closeMoAssistant_proceed() {
        onBackPressed();
        KeyboardUtil.hideKeyboard(mEdtCurrentQuestion, this);
    }

    /**
     * Signature of closeMoAssistant for the join point: modifier 2 is Modifier.PRIVATE, with no
     * parameters and a void return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_closeMoAssistant = new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class).makeMethodSig(2, "closeMoAssistant", MoAssistantActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Logged as SwitchVoiceInput through the same aspect pattern as closeMoAssistant; the body is
     * switchToMic_proceed.
     */
    @AppEventLog("SwitchVoiceInput")
    private void switchToMic() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_switchToMic, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.MoAssistantSwitchToMicClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MoAssistantActivity.class.getDeclaredMethod("switchToMic").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MoAssistantActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void switchToMic_aroundBody2(MoAssistantActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.switchToMic_proceed();
    }

    /**
     * Shows the mic bar, hides the keyboard bar and the soft keyboard, and then starts listening
     * straight away through the mic click.
     */
    private void switchToMic_proceed() {
        mContainerMic.setVisibility(View.VISIBLE);
        mContainerKeyboard.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(mEdtUserInput, this);
        mImgMic.performClick();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_switchToMic = new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class).makeMethodSig(2, "switchToMic", MoAssistantActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Logged as SwitchTextInput through the aspect; the body is switchToKeyBoard_proceed.
     */
    @AppEventLog("SwitchTextInput")
    private void switchToKeyBoard() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_switchToKeyBoard, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.MoAssistantSwitchToKeyBoardClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MoAssistantActivity.class.getDeclaredMethod("switchToKeyBoard").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MoAssistantActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void switchToKeyBoard_aroundBody4(MoAssistantActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.switchToKeyBoard_proceed();
    }

    private void switchToKeyBoard_proceed() {
        // Stops any recognition in progress so the recognizer is not left listening while the user
        // types.
        if (mImgMic.isSelected()) {
            stopMicRecognizing();
        }
        mContainerMic.setVisibility(View.GONE);
        mContainerKeyboard.setVisibility(View.VISIBLE);
        KeyboardUtil.showKeyboard(mEdtUserInput, this);
        mEdtUserInput.requestFocus();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_switchToKeyBoard = new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class).makeMethodSig(2, "switchToKeyBoard", MoAssistantActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Logged as ClickToSpeak through the aspect's aroundEventCallWithBool, which is handed the
     * boolean that clickToSpeak_proceed returns.
     */
    @AppEventLog("ClickToSpeak")
    private boolean clickToSpeak() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickToSpeak, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.MoAssistantClickToSpeakClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MoAssistantActivity.class.getDeclaredMethod("clickToSpeak").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MoAssistantActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean clickToSpeak_aroundBody6(MoAssistantActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickToSpeak_proceed();
    }

    /**
     * Starts listening only if the mic is not already selected. Returns false with a toast when
     * there is no microphone permission, false after showing the network error page when offline,
     * and false when already listening; it returns true only after the mic is marked selected, its
     * animated image is set and the recognizer is started.
     */
    private boolean clickToSpeak_proceed() {
        if (!mImgMic.isSelected()) {
            if (!hasMicPermission) {
                ToastUtil.showToast(this, "未授予麦克风权限，请使用键盘操作");
                return false;
            }
            if (!NetworkUtils2.checkNetworkAvailable(this)) {
                switchToPage(PAGE_ERROR_NETWORK);
                return false;
            }
            mImgMic.setSelected(true);
            mImgMic.setImageResource(R.drawable.gif_mo_assistant_mic);
            mTxtRespeak.setVisibility(View.GONE);
            // The synthesizer status is queried before recognition starts.
            bdVoiceSpeechManager.getStatus();
            bdVoiceRecogManager.startRecognizer();
            // A new attempt from any of the three error pages returns to the greeting page.
            if (mCurrentPageIndex == PAGE_ERROR_RECOGNIZE || mCurrentPageIndex == PAGE_ERROR_NETWORK || mCurrentPageIndex == PAGE_ERROR_SERVICES) {
                switchToPage(PAGE_ROBOT_HELLO);
            }
            return true;
        }
        return false;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickToSpeak = new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class).makeMethodSig(2, "clickToSpeak", MoAssistantActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    /**
     * Logged as SendText through aroundEventCallWithExtInfo, which is handed the map returned by
     * sendText_proceed.
     */
    @AppEventLog("SendText")
    private Map<String, String> sendText() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_sendText, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.MoAssistantSendTextClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MoAssistantActivity.class.getDeclaredMethod("sendText").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MoAssistantActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> sendText_aroundBody8(MoAssistantActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.sendText_proceed();
    }

    private Map<String, String> sendText_proceed() {
        Map<String, String> map = null;
        // The text is read before onEditorAction runs, because that call clears the input field
        // once the question is sent.
        String text = mEdtUserInput.getText().toString().trim();
        // The send button reuses the IME path; the map with the sent text is only built when a
        // question was actually sent, and stays null for empty input or no network.
        if (onEditorAction(mEdtUserInput, EditorInfo.IME_ACTION_DONE, null)) {
            map = new HashMap<>();
            map.put("sendText", text);
        }
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_sendText = new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class).makeMethodSig(2, "sendText", MoAssistantActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Routes every registered click by view id; the mic, close, switch and send actions go through
     * their logged wrappers.
     */
    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            if (viewId == R.id.img_close) {
                closeMoAssistant();
            } else if (viewId == R.id.img_mic) {
                clickToSpeak();
            } else if (viewId == R.id.btn_switch_to_keyboard) {
                switchToKeyBoard();
            } else if (viewId == R.id.btn_switch_to_mic) {
                switchToMic();
            } else if (viewId == R.id.btn_send) {
                sendText();
            } else if (viewId == R.id.img_speech_switch) {
                speechSwitch();
            } else if (viewId == R.id.btn_directly_enter_system) {
                // The direct-enter button opens the URL that showOAConfigView stored in its tag,
                // after the presenter generates a new request id and the bottom bar is hidden. The
                // tag is cleared afterwards, so a second tap does nothing until a new answer sets
                // it again.
                mPresenter.generateRequestId();
                mContainerBottomBtnBar.setVisibility(View.GONE);
                mBtnDirectEnterSys.setVisibility(View.GONE);
                if (mBtnDirectEnterSys.getTag() instanceof String) {
                    UrlRouter.handleUrl(4, this, (String) mBtnDirectEnterSys.getTag());
                    if (mImgMic.isSelected()) {
                        stopMicRecognizing();
                    }
                }
                mBtnDirectEnterSys.setTag(null);
            } else {
            }
        }
    }

    /**
     * Logged as SetVoiceBroadcast with the map from speechSwitch_proceed.
     */
    @AppEventLog("SetVoiceBroadcast")
    private Map<String, String> speechSwitch() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_speechSwitch, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.MoAssistantSpeechSwitchClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MoAssistantActivity.class.getDeclaredMethod("speechSwitch").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MoAssistantActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> speechSwitch_aroundBody10(MoAssistantActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.speechSwitch_proceed();
    }

    private Map<String, String> speechSwitch_proceed() {
        // isAllowVoice records the state the switch moves to: a selected (muted) switch becomes
        // unmuted, so it logs "Y"; an unselected one becomes muted and logs "N".
        Map<String, String> map = new HashMap<>();
        map.put("isAllowVoice", mImgSpeechSwitch.isSelected() ? "Y" : "N");
        mImgSpeechSwitch.setSelected(!mImgSpeechSwitch.isSelected());
        // The stored value is the inverse of the selected flag, so true means speech is on; the
        // key carries the current user's id.
        SharedPrefUtils.putSharedPreference(this, "isMoAssistantSpeechOpen" + getCurrentUserDataBean().getYstID(), !mImgSpeechSwitch.isSelected());
        // Once speech is muted the synthesizer status is queried.
        if (mImgSpeechSwitch.isSelected()) {
            bdVoiceSpeechManager.getStatus();
        }
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_speechSwitch = new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class).makeMethodSig(2, "speechSwitch", MoAssistantActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Name buttons carry their name as a String tag; picking one asks the question again for that
     * name through onNfwNameClick.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = (RadioButton) group.findViewById(checkedId);
        if (button != null && button.getTag() instanceof String) {
            onNfwNameClick((String) button.getTag());
        }
    }

    /**
     * Stops listening first, then acts on the tapped person according to the last answer's intent:
     * send an email, search email, say hello, or, for any other intent, open PersonDetailActivity.
     * mCurrentIntent was set by showUserBeanView before the list was shown.
     */
    private void onItemClick(UsersBean usersBean) {
        if (mImgMic.isSelected()) {
            stopMicRecognizing();
        }
        switch (mCurrentIntent) {
            case "sendEmail":
                mPresenter.sendEmail(this, usersBean);
                break;
            case "searchEmail":
                mPresenter.searchEmail(this, usersBean);
                break;
            case "sayHello":
                mPresenter.sendHello(usersBean);
                break;
            default:
                Intent intent = new Intent(this, PersonDetailActivity.class);
                intent.putExtra("userdetail", usersBean);
                intent.putExtra("fromView", getLogViewId());
                startActivity(intent);
                break;
        }
    }

    /**
     * Stops listening first, then checks by id whether the tapped config is already in the user's
     * checked list. Only the addBiz intent (any case) makes showBizAddDialog show the add dialog;
     * any other intent opens the app directly.
     */
    private void onItemClick(ConfigDataBean configDataBean, int openType) {
        if (mImgMic.isSelected()) {
            stopMicRecognizing();
        }
        List<String> checkedSysDatas = mPresenter.getCheckedSysData();
        boolean isAdded = false;
        // Linear scan; stops at the first matching id.
        for (String s : checkedSysDatas) {
            if (s.equals(configDataBean.getId())) {
                isAdded = true;
                break;
            }
        }
        showBizAddDialog(configDataBean, openType, isAdded, mCurrentIntent.equalsIgnoreCase("addBiz"));
    }

    /**
     * Asks the last question again for a chosen name. Offline, it shows the network error page;
     * online, it shows the progress image, hides the old answer and bars, makes the name the
     * current question and calls resendWithIntent.
     */
    private void onNfwNameClick(String name) {
        if (mImgMic.isSelected()) {
            stopMicRecognizing();
        }
        if (!NetworkUtils2.checkNetworkAvailable(this)) {
            switchToPage(PAGE_ERROR_NETWORK);
        } else {
            mImgProgress.setVisibility(View.VISIBLE);
            mContainerAnswer.setVisibility(View.GONE);
            mContainerBottomBtnBar.setVisibility(View.GONE);
            mContainerNFW.setVisibility(View.GONE);
            mBtnDirectEnterSys.setVisibility(View.GONE);
            // UserListBean(0) is used for every question bean in this class and UserListBean(1)
            // for every answer bean.
            UserListBean question = new UserListBean(0);
            question.setName(name);
            setCurrentQuestion(question);
            mPresenter.resendWithIntent(name);
        }
    }

    /**
     * The index is stored before the views change, so callbacks that read mCurrentPageIndex see
     * the new page. Hello shows the robot and restarts the hints; chatting shows the chat and
     * opens the panel after 500 ms; recognize error shows the robot with the error image, stops
     * the hint loop and resets the mic; network and service errors show the error container with
     * their own image and texts. The services case does not bring the robot out and leaves the
     * answer container visible.
     */
    private void switchToPage(int page) {
        mCurrentPageIndex = page;
        switch (page) {
            case PAGE_ROBOT_HELLO:
                mContainerRobotDisplay.setVisibility(View.VISIBLE);
                mScrollCurrentChat.setVisibility(View.GONE);
                mContainerError.setVisibility(View.GONE);
                mTxtBDVoiceErrorTips.setVisibility(View.GONE);
                mImgRobot.setImageResource(R.drawable.mo_assistant_robot);
                mTxtRobot.setText(R.string.what_you_can_ask_me);
                startHintShow();
                break;
            case PAGE_ROBOT_CHATTING:
                // The chatting and the two speech and network error pages skip the robot entrance
                // animation if it has not finished.
                if (!mViewBackground.isRobotAlreadyOut()) {
                    mViewBackground.fastToRobotOutState();
                }
                mImgProgress.setVisibility(View.GONE);
                mContainerError.setVisibility(View.GONE);
                mContainerRobotDisplay.setVisibility(View.GONE);
                mScrollCurrentChat.setVisibility(View.VISIBLE);
                if (!mContainerChat.isOpen()) {
                    mContainerChat.postDelayed(mRunnableOpenChat, 500);
                }
                break;
            case PAGE_ERROR_RECOGNIZE:
                if (!mViewBackground.isRobotAlreadyOut()) {
                    mViewBackground.fastToRobotOutState();
                }
                mContainerRobotDisplay.setVisibility(View.VISIBLE);
                mScrollCurrentChat.setVisibility(View.GONE);
                mContainerError.setVisibility(View.GONE);
                mContainerTips.setVisibility(View.GONE);
                mContainerBottomBtnBar.setVisibility(View.GONE);
                mContainerNFW.setVisibility(View.GONE);
                mBtnDirectEnterSys.setVisibility(View.GONE);
                // Removing the pending hint step ends the hint loop, since its hide step is what
                // calls startHintShow again.
                mHandler.removeCallbacks(tipsUpdateRunnable);
                mImgRobot.setImageResource(R.drawable.mo_assistant_bd_voice_error);
                mTxtRobot.setText(R.string.assistant_bd_voice_error);
                mContainerTips.setVisibility(View.GONE);
                mTxtBDVoiceErrorTips.setVisibility(View.VISIBLE);
                mImgMic.setSelected(false);
                mImgMic.setImageResource(R.drawable.mo_assistant_mic);
                mTxtRespeak.setVisibility(View.VISIBLE);
                mTxtRespeak.setText(R.string.click_to_respeak);
                break;
            case PAGE_ERROR_NETWORK:
                if (!mViewBackground.isRobotAlreadyOut()) {
                    mViewBackground.fastToRobotOutState();
                }
                mImgProgress.setVisibility(View.GONE);
                mContainerRobotDisplay.setVisibility(View.GONE);
                mScrollCurrentChat.setVisibility(View.GONE);
                mContainerError.setVisibility(View.VISIBLE);
                mContainerBottomBtnBar.setVisibility(View.GONE);
                mContainerNFW.setVisibility(View.GONE);
                mBtnDirectEnterSys.setVisibility(View.GONE);
                mImgError.setImageResource(R.drawable.mo_assistant_unconnected);
                mTxtErrorTitle.setText(R.string.assistant_network_error);
                mTxtErrorDetail.setText(R.string.assistant_network_error_detail);
                break;
            case PAGE_ERROR_SERVICES:
                mImgProgress.setVisibility(View.GONE);
                mContainerAnswer.setVisibility(View.VISIBLE);
                mContainerRobotDisplay.setVisibility(View.GONE);
                mScrollCurrentChat.setVisibility(View.GONE);
                mContainerError.setVisibility(View.VISIBLE);
                mContainerBottomBtnBar.setVisibility(View.GONE);
                mContainerNFW.setVisibility(View.GONE);
                mBtnDirectEnterSys.setVisibility(View.GONE);
                mImgError.setImageResource(R.drawable.mo_assistant_failed);
                mTxtErrorTitle.setText(R.string.assistant_request_error);
                mTxtErrorDetail.setText(R.string.assistant_request_error_detail);
                break;
        }
    }

    /**
     * Handles the IME action of both text fields and is also called by sendText_proceed. Editing
     * of the shown question is switched off and the keyboard hidden first. Empty input restores
     * the current question's text in the question field, or clears the input field. Non-empty
     * input goes to the network page when offline; otherwise it shows the chat with progress,
     * becomes the current question and is sent with source 1 (recognized speech uses 0). Returns
     * true only when a command was sent.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (v instanceof EditText) {
            setCurrentQuestionEditable(false);
            EditText edt = (EditText) v;
            KeyboardUtil.hideKeyboard(edt, this);
            String question = edt.getText().toString().trim();
            if (TextUtils.isEmpty(question)) {
                if (edt.getId() == R.id.edt_question) {
                    // Relies on mCurrentQuestion being set, which it is whenever the question
                    // field has been made editable by a tap.
                    edt.setText(mCurrentQuestion.getName());
                } else {
                    edt.setText("");
                }
            } else {
                if (!NetworkUtils2.checkNetworkAvailable(this)) {
                    switchToPage(PAGE_ERROR_NETWORK);
                } else {
                    switchToPage(PAGE_ROBOT_CHATTING);
                    mImgProgress.setVisibility(View.VISIBLE);
                    mContainerAnswer.setVisibility(View.GONE);
                    mContainerBottomBtnBar.setVisibility(View.GONE);
                    mContainerNFW.setVisibility(View.GONE);
                    mBtnDirectEnterSys.setVisibility(View.GONE);
                    // Only the bottom input is cleared; the question field keeps the edited text
                    // as the new question.
                    if (edt.getId() == R.id.edt_user_input) {
                        edt.setText("");
                    }
                    UserListBean questionBean = new UserListBean(0);
                    questionBean.setName(question);
                    setCurrentQuestion(questionBean);
                    mPresenter.sendCommand(question, 1);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Moves the previous question, and its answer if the answer has text, into the history before
     * replacing them; an answer with an empty name is dropped. The history replaces the
     * empty-history text once it has items, is scrolled to its end, and the current answer views
     * are hidden until the next show callback fills them.
     */
    private void setCurrentQuestion(UserListBean questionBean) {
        if (mCurrentQuestion != null) {
            mHistoryAdapter.addItem(mCurrentQuestion);
            mCurrentQuestion = null;
        }
        if (mCurrentAnswer != null) {
            if (!TextUtils.isEmpty(mCurrentAnswer.getName())) {
                mHistoryAdapter.addItem(mCurrentAnswer);
            }
            mCurrentAnswer = null;
        }
        if (mHistoryAdapter.getItemCount() != 0) {
            mTxtHistoryEmpty.setVisibility(View.GONE);
            mRecyclerHistory.setVisibility(View.VISIBLE);
        }
        mRecyclerHistory.post(mRunnableHistoryScrollToEnd);
        mCurrentQuestion = questionBean;
        mTxtCurrentAnswer.setVisibility(View.GONE);
        mRecyclerAnswerData.setVisibility(View.GONE);
        mEdtCurrentQuestion.setText(questionBean.getName());
    }

    /**
     * Turns taps on the shown question into editing. On a down touch outside the question band
     * editing is switched off; on an up touch inside the band, while not editable, with less than
     * 50 px of movement on each axis since the down touch, editing is switched on. The band runs
     * from the field's top down past the field and the "click to edit" text. Events are always
     * passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCurrentQuestion == null) {
                return super.dispatchTouchEvent(ev);
            }
            lastDownX = ev.getX();
            lastDownY = ev.getY();
            int[] location = new int[]{0, 0};
            mEdtCurrentQuestion.getLocationInWindow(location);
            // As && binds tighter than ||, this reads (enabled and below the band) or above the
            // band.
            if (mEdtCurrentQuestion.isEnabled() && ev.getY() > location[1] + mEdtCurrentQuestion.getHeight() + mTxtClickToEdit.getHeight()
                    || ev.getY() < location[1]) {
                setCurrentQuestionEditable(false);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mCurrentQuestion == null) {
                return super.dispatchTouchEvent(ev);
            }
            int[] location = new int[]{0, 0};
            mEdtCurrentQuestion.getLocationInWindow(location);
            // For example, down at (100, 300) and up at (130, 320) move 30 and 20 px, both under
            // 50, so the touch counts as a tap.
            if (!mEdtCurrentQuestion.isEnabled() && ev.getY() < location[1] + mEdtCurrentQuestion.getHeight() + mTxtClickToEdit.getHeight()
                    && ev.getY() > location[1] && Math.abs(ev.getX() - lastDownX) < 50 && Math.abs(ev.getY() - lastDownY) < 50) {
                setCurrentQuestionEditable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows a business-system answer: the config ids are resolved to config beans by the presenter
     * and listed through AssistantResultAdapter. With exactly one config it opens that config
     * after 1000 ms using the first source type. The answer is spoken unless muted; with speech
     * muted and an operation other than goto, listening restarts at once.
     */
    @Override
    public void showBizView(String operation, String intent, List<String> configItemIds, String answer) {
        mImgProgress.setVisibility(View.GONE);
        mContainerAnswer.setVisibility(View.VISIBLE);
        mContainerBottomBtnBar.setVisibility(View.GONE);
        mContainerNFW.setVisibility(View.GONE);
        mBtnDirectEnterSys.setVisibility(View.GONE);
        UserListBean answerBean = new UserListBean(1);
        answerBean.setName(answer);
        List<ConfigDataBean> list = mPresenter.findConfigsById(configItemIds);
        answerBean.setConfigs(list);
        mCurrentIntent = intent;
        mCurrentOperation = operation;
        mCurrentAnswer = answerBean;
        mTxtCurrentAnswer.setText(answerBean.getName());
        mTxtCurrentAnswer.setVisibility(View.VISIBLE);
        mRecyclerAnswerData.setVisibility(View.VISIBLE);
        AssistantResultAdapter adapter = new AssistantResultAdapter(mHandler);
        adapter.setConfigResults(list);
        mRecyclerAnswerData.setAdapter(adapter);
        mRecyclerAnswerData.post(mRunnableCurrentChatScrollToTop);
        final ConfigDataBean config;
        int openType = -1;
        // Several or zero configs give no automatic open, so openType stays -1, the value
        // openWebApp treats as "no open type".
        if (list.size() == 1) {
            config = list.get(0);
            openType = mPresenter.getSourceTypes().get(0);
        } else {
            config = null;
        }
        final int finalOpenType = openType;
        if (config != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClick(config, finalOpenType);
                }
            }, 1000);
        }
        speakHint(answer);
        if (mImgSpeechSwitch.isSelected() && !"goto".equals(operation)) {
            mImgMic.performClick();
        }
    }

    /**
     * Shows a people answer. Name buttons appear only when there is more than one name and more
     * than one user: 3 names with 5 users show the bar, while 1 name, or 1 user, hides it. The
     * names are kept as the container's tag and each button's tag. For the goto operation with
     * exactly one user, the action for the intent runs at once; otherwise, with speech muted,
     * listening restarts.
     */
    @Override
    public void showUserBeanView(String operation, String intent, List<UsersBean> dataBeans, String[] allNfwName, String answer, String tel) {
        mImgProgress.setVisibility(View.GONE);
        mContainerAnswer.setVisibility(View.VISIBLE);
        if (allNfwName != null && allNfwName.length > 1 && dataBeans.size() > 1) {
            mContainerNFW.setTag(allNfwName);
            mContainerBottomBtnBar.setVisibility(View.VISIBLE);
            mContainerNFW.setVisibility(View.VISIBLE);
            // Buttons from the previous answer are removed before the new ones are added.
            mRadioGroup.removeAllViews();
            for (String nfw : allNfwName) {
                RadioButton btn = (RadioButton) LayoutInflater.from(this).inflate(R.layout.btn_assistant_nfw_name, mRadioGroup, false);
                btn.setText(nfw);
                btn.setTag(nfw);
                mRadioGroup.addView(btn);
            }
            mRadioGroup.post(mRunnableNFWScrollToStart);
        } else {
            mContainerNFW.setTag(null);
            mContainerBottomBtnBar.setVisibility(View.GONE);
            mContainerNFW.setVisibility(View.GONE);
        }
        UserListBean answerBean = new UserListBean(1);
        answerBean.setName(answer);
        answerBean.setUsers(dataBeans);
        mCurrentIntent = intent;
        mCurrentOperation = operation;
        mCurrentAnswer = answerBean;
        mTxtCurrentAnswer.setText(answerBean.getName());
        mTxtCurrentAnswer.setVisibility(View.VISIBLE);
        mRecyclerAnswerData.setVisibility(View.VISIBLE);
        AssistantResultAdapter adapter = new AssistantResultAdapter(mHandler);
        adapter.setUserResults(dataBeans, intent);
        mRecyclerAnswerData.setAdapter(adapter);
        mRecyclerAnswerData.post(mRunnableCurrentChatScrollToTop);
        speakHint(answer);
        if (TextUtils.equals(operation, "goto")) { // 如果是goto，自动触发后续动作
            UsersBean usersBean = null;
            if (dataBeans != null && dataBeans.size() == 1) {
                usersBean = dataBeans.get(0);
            }
            if (usersBean != null) {
                // The single result becomes the selected user, so callTel and the presenter calls
                // act on it.
                mCurrentSelectedUser = usersBean;
                switch (mCurrentIntent) {
                    case "callPhone":
                        // The phone number comes from the callback's tel argument, not from the
                        // user bean.
                        callTel(tel, mCurrentSelectedUser.getUserID());
                        break;
                    case "sendEmail":
                        mPresenter.sendEmail(this, mCurrentSelectedUser);
                        break;
                    case "searchEmail":
                        mPresenter.searchEmail(this, mCurrentSelectedUser);
                        break;
                    case "sayHello":
                        mPresenter.sendHello(mCurrentSelectedUser);
                        break;
                    // searchDetail with goto only shows the list.
                    case "searchDetail":
                        break;
                }
            }
        } else if (mImgSpeechSwitch.isSelected()) {
            mImgMic.performClick();
        }
    }

    /**
     * Shows an OA answer. The text is set and spoken first, so it appears even when the result has
     * no items and the method returns early. For displayOrGoto, a non-empty first URL is offered
     * through the direct-enter button; any other type is listed with ConfigListAdapter, and a
     * single goto item is opened after 1000 ms.
     */
    @Override
    public void showOAConfigView(String operation, String intent, final MoAssistantOAResBean oaResBean, String answer) {
        mImgProgress.setVisibility(View.GONE);
        mContainerAnswer.setVisibility(View.VISIBLE);
        mContainerBottomBtnBar.setVisibility(View.GONE);
        mContainerNFW.setVisibility(View.GONE);
        mBtnDirectEnterSys.setVisibility(View.GONE);
        UserListBean answerBean = new UserListBean(1);
        answerBean.setName(answer);
        mCurrentIntent = intent;
        mCurrentOperation = operation;
        mCurrentAnswer = answerBean;
        mTxtCurrentAnswer.setText(answerBean.getName());
        mRecyclerAnswerData.setVisibility(View.GONE);
        mTxtCurrentAnswer.setVisibility(View.VISIBLE);
        speakHint(answer);
        if (oaResBean == null || oaResBean.getRes_info() == null || oaResBean.getRes_info().length == 0) {
            return;
        }
        // Kept for MSG_CLICK_OA_CONFIG, which treats a tap as a new question only when this is
        // display.
        mCurrentOAConfigType = oaResBean.getResType();
        if ("displayOrGoto".equalsIgnoreCase(mCurrentOAConfigType)) {
            if (!TextUtils.isEmpty(oaResBean.getRes_info()[0].getUrl())) {
                mContainerBottomBtnBar.setVisibility(View.VISIBLE);
                mBtnDirectEnterSys.setVisibility(View.VISIBLE);
                mBtnDirectEnterSys.setTag(oaResBean.getRes_info()[0].getUrl());
            }
        } else {
            mRecyclerAnswerData.setAdapter(new ConfigListAdapter(Arrays.asList(oaResBean.getRes_info()), mHandler));
            mRecyclerAnswerData.setVisibility(View.VISIBLE);
            // The type check ignores case, so GOTO and goto both open automatically.
            if (oaResBean.getRes_info().length == 1 && "goto".equalsIgnoreCase(mCurrentOAConfigType)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UrlRouter.handleUrl(4, MoAssistantActivity.this, oaResBean.getRes_info()[0].getUrl());
                    }
                }, 1000);
            }
        }
    }

    /**
     * Shows a plain text answer with a fixed commonQA intent and display operation; no list is
     * shown, and the answer is spoken unless muted.
     */
    @Override
    public void showCommonQA(String answer) {
        mImgProgress.setVisibility(View.GONE);
        mContainerAnswer.setVisibility(View.VISIBLE);
        mContainerBottomBtnBar.setVisibility(View.GONE);
        mContainerNFW.setVisibility(View.GONE);
        mBtnDirectEnterSys.setVisibility(View.GONE);
        UserListBean answerBean = new UserListBean(1);
        answerBean.setName(answer);
        mCurrentIntent = "commonQA";
        mCurrentOperation = "display";
        mCurrentAnswer = answerBean;
        mTxtCurrentAnswer.setText(answerBean.getName());
        mRecyclerAnswerData.setVisibility(View.GONE);
        mTxtCurrentAnswer.setVisibility(View.VISIBLE);
        speakHint(answer);
    }

    @Override
    public void runActionByOperation(String operation, String intent, String nfwName) {

    }

    /**
     * Any request failure reported by the presenter shows the service error page.
     */
    @Override
    public void showRequestError() {
        switchToPage(PAGE_ERROR_SERVICES);
    }

    /**
     * Starts one round of the hint loop, but only while the robot text is one of the three
     * greeting strings, so the loop stops by itself once the text changes. The hint array is
     * personalised by the presenter with the user's name and handed to the tips layout; when the
     * show animation finishes, the hide step is scheduled 4000 ms later.
     */
    private void startHintShow() {
        if (TextUtils.equals(mTxtRobot.getText(), getString(R.string.assistant_hello))
                || TextUtils.equals(mTxtRobot.getText(), getString(R.string.what_you_can_ask_me))
                || TextUtils.equals(mTxtRobot.getText(), getString(R.string.assistant_hello_2))) {
            mContainerTips.setVisibility(View.VISIBLE);
            String[] tipsArray = getResources().getStringArray(R.array.bdvoice_hint);
            String[] formatTipsArray = mPresenter.formatWithUserName(tipsArray);
            mContainerTips.initTipsData(formatTipsArray);
            bdVoiceAnimationUtils.showPanel(mContainerTips.getShowTv(), mContainerTips.getTipsTv(), mContainerTips, new AnimationHelper.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    // Removing before posting keeps at most one hint step pending, even when
                    // startHintShow is called from several places.
                    mHandler.removeCallbacks(tipsUpdateRunnable);
                    mHandler.postDelayed(tipsUpdateRunnable, 4000);
                }
            });
        }
    }

    /**
     * Editable mode gives the question field its input background, focus and the keyboard, and
     * stops listening so speech does not overwrite what the user types; read-only mode removes the
     * background and disables the field.
     */
    private void setCurrentQuestionEditable(boolean editable) {
        if (editable) {
            mEdtCurrentQuestion.setBackgroundResource(R.drawable.bg_mo_assistant_question_input);
            mEdtCurrentQuestion.setEnabled(true);
            mEdtCurrentQuestion.requestFocus();
            KeyboardUtil.showKeyboard(mEdtCurrentQuestion, this);
            if (mImgMic.isSelected()) {
                stopMicRecognizing();
            }
        } else {
            mEdtCurrentQuestion.setBackground(null);
            mEdtCurrentQuestion.setEnabled(false);
        }
    }

    /**
     * Stops the recognizer and puts the mic back in its idle look with the "click to speak"
     * prompt; clearing the selected flag lets the next mic tap start again.
     */
    private void stopMicRecognizing() {
        bdVoiceRecogManager.stopEngine();
        mImgMic.setSelected(false);
        mImgMic.setImageResource(R.drawable.mo_assistant_mic);
        mTxtRespeak.setVisibility(View.VISIBLE);
        mTxtRespeak.setText(R.string.click_to_speak);
    }

    /**
     * Logged as OpenWebApp through aroundEventCallWithExtInfo; the join point carries all four
     * arguments boxed.
     */
    @AppEventLog("OpenWebApp")
    private Map<String, String> openWebApp(final ConfigDataBean configDataBean, final int openType, final boolean isExist, boolean isAddAndOpen) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openWebApp_4, this, this, new Object[]{configDataBean, org.aspectj.runtime.internal.Conversions.intObject(openType), org.aspectj.runtime.internal.Conversions.booleanObject(isExist), org.aspectj.runtime.internal.Conversions.booleanObject(isAddAndOpen)});
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.MoAssistantOpenWebAppClosure(new Object[]{this, configDataBean, org.aspectj.runtime.internal.Conversions.intObject(openType), org.aspectj.runtime.internal.Conversions.booleanObject(isExist), org.aspectj.runtime.internal.Conversions.booleanObject(isAddAndOpen), ajc$jp}).linkClosureAndJoinPoint(69648),
                    MoAssistantActivity.class.getDeclaredMethod("openWebApp", ConfigDataBean.class, int.class, boolean.class, boolean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MoAssistantActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openWebApp_aroundBody12(MoAssistantActivity _self, final ConfigDataBean configDataBean, final int openType, final boolean isExist, boolean isAddAndOpen, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openWebApp_proceed(configDataBean, openType, isExist, isAddAndOpen);
    }

    /**
     * Opens a config by item type. "0" is native, and only the YstNote id opens; "1" opens
     * WebViewActivity through openBusinessSys with the item's safe level and timeout and request
     * code 102; "2" is an external app that needs a package id and scheme; "3" opens through
     * SDKApi when logged in; anything else shows an unsupported toast. isExist says whether the
     * item is already in the user's list and controls the bdvoiceIsOpenBiz flag.
     */
    private Map<String, String> openWebApp_proceed(final ConfigDataBean configDataBean, final int openType, final boolean isExist, boolean isAddAndOpen) {
        Map<String, String> map = null;
        if (configDataBean != null) {
            // 只有真正打开了应用才返回日志参数
            Map<String, String> params = new HashMap<>();
            params.put("webAppId", configDataBean.getId());
            if ("0".equals(configDataBean.getItemType())) {
                if ("YstNote".equals(configDataBean.getId())) {
                    NoteListActivity.startActivity(this);
                    map = params;
                } else {
                    ToastUtil.showToast(this, getString(R.string.version_unsupport));
                }
            } else if ("1".equals(configDataBean.getItemType())) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("fromView", getLogViewId());
                intent.putExtra("ConfigDataBean", configDataBean);
                // The flag is only added when the item is not yet in the user's list and
                // SessionHelper.containsConfig accepts it.
                if (!isExist && (SessionHelper.containsConfig(configDataBean))) {
                    intent.putExtra("bdvoiceIsOpenBiz", true);
                }
                // -1 means no open type was chosen, so the extra is left out.
                if (openType != -1) {
                    intent.putExtra("openType", openType);
                }
                WebApiUtils.openBusinessSys(this, configDataBean
                        .getSafeLevel(), configDataBean.getTimeOut(), intent, true, 102);
                map = params;
            } else if ("2".equals(configDataBean.getItemType())) {
                // 三方应用
                String packageID = configDataBean.getPackageID();
                String scheme = configDataBean.getScheme();
                if (!TextUtils.isEmpty(packageID) && !TextUtils.isEmpty(scheme)) {
                    // An app that is not installed gets the download dialog instead of opening,
                    // and no log map is returned.
                    if (!AppUtils.isPackageInstalled(this, packageID)) {
                        showGotoDownload(configDataBean, openType, isExist);
                    } else if (!AppUtils.isAppAvailable(this, packageID, scheme)) {
                        ToastUtil.showToast(this, "该外部应用配置的scheme不可用");
                    } else {
                        Intent intent = new Intent(this, AuthorizeLoginActivity.class);
                        intent.putExtra("fromView", getLogViewId());
                        intent.putExtra("ConfigDataBean", configDataBean);
                        if (!isExist) {
                            intent.putExtra("bdvoiceIsOpenBiz", true);
                        }
                        WebApiUtils.openBusinessSys(this, configDataBean
                                .getSafeLevel(), configDataBean.getTimeOut(), intent, true, 102);
                        map = params;
                    }
                } else {
                    ToastUtil.showToast(this, "该外部应用没有配置PackageID或Scheme");
                }
            } else if ("3".equals(configDataBean.getItemType())) {
                if (!SDKApi.inst().isLogged()) {
                    ToastUtil.showToast(this, "请先登录招乎");
                } else {
                    // The log map is only returned when openZHWebView reports success; for items
                    // not yet in the list, BDVoiceOpenBizAcitivty is started 3000 ms later.
                    if (SDKApi.inst().openZHWebView(configDataBean.getWebUrl(), configDataBean.getName())) {
                        if (!isExist) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(getApplicationContext(), BDVoiceOpenBizAcitivty.class);
                                    intent.putExtra("fromView", getLogViewId());
                                    intent.putExtra("ConfigDataBean", configDataBean);
                                    startActivity(intent);
                                }
                            }, 3000);
                        }
                        map = params;
                    }
                }
            } else {
                ToastUtil.showToast(this, getString(R.string.version_unsupport));
            }
        }
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openWebApp_4 = new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class).makeMethodSig(2, "openWebApp", MoAssistantActivity.class,
            new Class[]{ConfigDataBean.class, int.class, boolean.class, boolean.class}, new String[]{"configDataBean", "openType", "isExist", "isAddAndOpen"}, new Class[0], Map.class), 0);


    /**
     * Without add-and-open the item opens at once. Otherwise AddBizDialog offers three actions:
     * confirm adds the item before the last entry and saves the list; open only opens it (passing
     * false); add-and-open adds, opens (passing true) and saves. The dialog is kept in a field so
     * its key listener can dismiss it.
     */
    private void showBizAddDialog(final ConfigDataBean configDataBean, final int openType, boolean isExist, boolean isAddAndOpen) {
        if (!isAddAndOpen) {
            openWebApp(configDataBean, openType, isExist, isAddAndOpen);
        } else {
            showAddBizDialog = new AddBizDialog(this, R.style.all_no_dialog, configDataBean, isExist);
            showAddBizDialog.setListener(new AddBizDialog.AddBizListener() {
                @Override
                public void onConfirm() {
                    ToastUtil.showLongToast(MoAssistantActivity.this, getString(R.string.url_add_success));
                    mPresenter.addConfigBeforeLast(configDataBean);
                    mPresenter.saveCheckedSysDatas();
                }

                @Override
                public void onOpen() {
                    mPresenter.openConfigItem(MoAssistantActivity.this, configDataBean, openType, false);
                }

                @Override
                public void onAddAndOpen() {
                    ToastUtil.showLongToast(MoAssistantActivity.this, getString(R.string.url_add_success));
                    mPresenter.addConfigBeforeLast(configDataBean);
                    mPresenter.openConfigItem(MoAssistantActivity.this, configDataBean, openType, true);
                    mPresenter.saveCheckedSysDatas();
                }
            });

            showAddBizDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The listener returns true for every key, so only the first back press
                    // (repeat count 0) reaches the dialog, and it dismisses it.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        showAddBizDialog.dismiss();
                    }
                    return true;
                }
            });
            showAddBizDialog.show();
        }

    }

    /**
     * Asks whether to download the missing app; yes starts WebViewActivity directly with the same
     * extras as openWebApp, without going through openBusinessSys, and no closes the dialog.
     */
    private void showGotoDownload(final ConfigDataBean configDataBean, final int openType, final boolean isExist) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.alert_tips);
        dialog.setMessage(R.string.download_app);
        dialog.setPositiveButton(R.string.record_yes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(MoAssistantActivity.this, WebViewActivity.class);
                intent.putExtra("fromView", getLogViewId());
                intent.putExtra("ConfigDataBean", configDataBean);
                if (!isExist) {
                    intent.putExtra("bdvoiceIsOpenBiz", true);
                }
                if (openType != -1) {
                    intent.putExtra("openType", openType);
                }
                startActivity(intent);
            }
        });
        dialog.setNegativeButton(R.string.record_no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Calls the selected user. An empty number shows a toast. If the current user has no IP-phone
     * id, the system dialer path is used. Otherwise IpCall is used: a number other than the
     * contact's mobile, for a contact with an IP-phone id, dials their IP number, or their
     * extension when that is empty; the mobile, or a contact without an IP-phone id, dials the
     * first number parsed from tel for the user type.
     */
    @SuppressLint("MissingPermission")
    private void callTel(String tel, String yid) {
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast(this, getString(R.string.call_empty_number));
            return;
        }
        String ipaddr = getCurrentUserDataBean().getIpTelUid();
        if (TextUtils.isEmpty(ipaddr)) { // 无IPTel权限
            callBySystem(tel, yid);
        } else {
            // The start time is taken before dialing so the CallIPPhone log covers the call start.
            String startTime = DateUtil.formatServerTimeWithMillis(this);
            if (!tel.equals(mCurrentSelectedUser.getMobile()) && !TextUtils.isEmpty(mCurrentSelectedUser.getIpTelUid())) {
                if (TextUtils.isEmpty(mCurrentSelectedUser.getIpTel())) {
                    IpCall.makeCall(this, mCurrentSelectedUser.getUserID(), mCurrentSelectedUser.getUserName(), mCurrentSelectedUser.getIpTelExt());
                } else {
                    IpCall.makeCall(this, mCurrentSelectedUser.getUserID(), mCurrentSelectedUser.getUserName(), mCurrentSelectedUser.getIpTel());
                }
            } else {
                // For example, the MOBILE row passes getMobile(), which equals the contact's
                // mobile and lands here; the TEL row passes getTel(), which goes to the IP branch
                // above when it differs and the contact has an IP-phone id.
                String phoneNum = PhoneUtil.parseFirstNumber(mCurrentSelectedUser.getUserType(), tel);
                IpCall.makeCall(this, mCurrentSelectedUser.getUserID(), mCurrentSelectedUser.getUserName(), phoneNum);
            }
            AppLogUtils.getInstance().logEventWithStart(this, "CallIPPhone", getLogViewId(), startTime, getLogExtInfo());
        }
    }

    /**
     * Places a normal phone call. Devices without telephony get a toast. Without CALL_PHONE, the
     * number and id are kept and the request result continues in reqXPermissionBaseAct_Callback.
     * With permission, an ACTION_CALL intent is built and, only if some activity can handle it, a
     * confirm dialog shows the contact's name and number; confirming starts the call and logs
     * CallPhone.
     */
    private void callBySystem(final String tel, String currentUserID) {
        if (!AppUtils.hasTelephony(this)) {
            ToastUtil.showToast(this, getString(R.string.unsupport_call));
            return;
        }
        boolean hasPermission = reqXPermissionBaseAct("拨打电话", Manifest.permission.CALL_PHONE);
        if (!hasPermission) {
            this.mUnCallTel = tel;
            this.mUnCallYstId = currentUserID;
            return;
        }

        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            DialogUtils.showConfirmDialog(this, this.getString(R.string.alert_tips), String.format("即将拨打%s的电话(%s)，是否确认无误？", mCurrentSelectedUser.getUserName(), tel), new DialogUtils.DialogCallback() {
                @SuppressLint("MissingPermission")
                @Override
                public void onPositiveCallBack() {
                    final String startTime = DateUtil.formatServerTimeWithMillis(getApplicationContext());
                    startActivity(intent);
                    AppLogUtils.getInstance().logEventWithStart(getApplicationContext(), "CallPhone", getLogViewId(), startTime, getLogExtInfo());
                }

                @Override
                public void onNegativeCallBack() {
                    Log.d(getClass().getSimpleName(), "onNegativeCallBack");
                }
            });
        }
    }

    /**
     * A CALL_PHONE grant retries callTel with the stored number and id and then clears them; a
     * refusal only shows a toast. A microphone grant sets hasMicPermission before clicking the
     * mic, because clickToSpeak checks that flag first.
     */
    @Override
    public void reqXPermissionBaseAct_Callback(boolean granted, String permission, String permissionName) {
        if (permission.equals(Manifest.permission.CALL_PHONE)) {
            if (granted) {
                callTel(mUnCallTel, mUnCallYstId);
                mUnCallTel = null;
                mUnCallYstId = null;
            } else {
                ToastUtil.showToast(this, "未授予拨打电话的权限，请授权后重试");
            }
        } else if (permission.equals(PermissionHelper.extraPermissions[4])) {
            if (granted) {
                hasMicPermission = true;
                mImgMic.performClick();
            } else {
                ToastUtil.showToast(this, "未授予麦克风权限，请使用键盘操作");
            }
        }
    }

    /**
     * Speaks only when speech is not muted, the mic is not listening and the answer has text, so
     * the assistant never talks over the user.
     */
    private void speakHint(String answer) {
        if (!mImgSpeechSwitch.isSelected() && !mImgMic.isSelected() && !TextUtils.isEmpty(answer)) {
            bdVoiceSpeechManager.speak(answer);
        }
    }

    /**
     * "AI" is used both as this screen's log view id and as the fromView extra passed to the
     * screens it opens.
     */
    @Override
    public String getLogViewId() {
        return "AI";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }

    /**
     * Logged as OpenContactDetail through aroundEventCallWithExtInfo with the tapped user in the
     * join point.
     */
    @AppEventLog("OpenContactDetail")
    private Map<String, String> openContactDetail(UsersBean usersBean) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openContactDetail_1, this, this, usersBean);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.MoAssistantOpenContactDetailClosure(new Object[]{this, usersBean, ajc$jp}).linkClosureAndJoinPoint(69648),
                    MoAssistantActivity.class.getDeclaredMethod("openContactDetail", UsersBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw MoAssistantActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openContactDetail_aroundBody14(MoAssistantActivity _self, UsersBean usersBean, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openContactDetail_proceed(usersBean);
    }

    /**
     * Stops listening, opens the person's detail screen and returns the person's user id under
     * otherYstId for the event log.
     */
    private Map<String, String> openContactDetail_proceed(UsersBean usersBean) {
        if (mImgMic.isSelected()) {
            stopMicRecognizing();
        }
        Intent intent = new Intent(this, PersonDetailActivity.class);
        intent.putExtra("fromView", getLogViewId());
        intent.putExtra("userdetail", usersBean);
        startActivity(intent);
        Map<String, String> map = new HashMap<>();
        map.put("otherYstId", usersBean.getUserID());
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openContactDetail_1 = new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("MoAssistantActivity.java", MoAssistantActivity.class).makeMethodSig(2, "openContactDetail", MoAssistantActivity.class,
            new Class[]{UsersBean.class}, new String[]{"usersBean"}, new Class[0], Map.class), 0);


    /**
     * Holds the activity through a WeakReference so queued messages do not keep a closed activity
     * in memory, and drops any message that arrives once the activity is gone or finishing.
     */
    private static class MoAssistantHandler extends Handler {
        private WeakReference<MoAssistantActivity> activityRef;

        MoAssistantHandler(MoAssistantActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MoAssistantActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Recognition ended. The mic always returns to idle; only when arg2 is 1 is obj
                // taken as the final text, shown as the new question and sent with source 0.
                case 6: // 结束识别
                    activity.mImgMic.setSelected(false);
                    activity.mImgMic.setImageResource(R.drawable.mo_assistant_mic);
                    activity.mTxtRespeak.setVisibility(View.VISIBLE);
                    activity.mTxtRespeak.setText(R.string.click_to_speak);
                    if (msg.arg2 == 1) {
                        activity.switchToPage(PAGE_ROBOT_CHATTING);
                        activity.mImgProgress.setVisibility(View.VISIBLE);
                        activity.mContainerAnswer.setVisibility(View.GONE);
                        activity.mContainerBottomBtnBar.setVisibility(View.GONE);
                        activity.mContainerNFW.setVisibility(View.GONE);
                        activity.mBtnDirectEnterSys.setVisibility(View.GONE);
                        String question = msg.obj.toString();
                        UserListBean questionBean = new UserListBean(0);
                        questionBean.setName(question);
                        activity.setCurrentQuestion(questionBean);
                        activity.mPresenter.sendCommand(question, 0);
                    }
                    break;
                // Partial result while listening: the chat page shows the text recognized so far
                // in the question field and hides the previous answer.
                case 7: // 正在识别并返回
                    activity.switchToPage(PAGE_ROBOT_CHATTING);
                    activity.mContainerBottomBtnBar.setVisibility(View.GONE);
                    activity.mContainerNFW.setVisibility(View.GONE);
                    activity.mBtnDirectEnterSys.setVisibility(View.GONE);
                    activity.mTxtCurrentAnswer.setVisibility(View.GONE);
                    activity.mRecyclerAnswerData.setVisibility(View.GONE);
                    String recognizing = msg.obj.toString();
                    activity.mEdtCurrentQuestion.setText(recognizing);
                    break;
                // Recognition error. On the greeting page the recognize error page is shown; on
                // any other page only the mic is reset, with the "click to respeak" prompt.
                case 8:
                    LOGGER.error("语音助手识别错误：" + msg.obj);
                    if (activity.mCurrentPageIndex == PAGE_ROBOT_HELLO) {
                        activity.switchToPage(PAGE_ERROR_RECOGNIZE);
                    } else {
                        activity.mImgMic.setSelected(false);
                        activity.mImgMic.setImageResource(R.drawable.mo_assistant_mic);
                        activity.mTxtRespeak.setVisibility(View.VISIBLE);
                        activity.mTxtRespeak.setText(R.string.click_to_respeak);
                    }
                    break;
                // Listening stops first. With the display type, the tapped item's name becomes the
                // question and arg1 is sent as the command text with source 1; for example arg1 5
                // sends "5". Any other type opens the item's URL.
                case MoAssistantActivity.MSG_CLICK_OA_CONFIG:
                    activity.stopMicRecognizing();
                    MoAssistantOAResBean.MoAssistantOAInfoBean oaInfoBean = (MoAssistantOAResBean.MoAssistantOAInfoBean) msg.obj;
                    if ("display".equalsIgnoreCase(activity.mCurrentOAConfigType)) {
                        UserListBean questionBean = new UserListBean(0);
                        questionBean.setName(oaInfoBean.getName());
                        activity.setCurrentQuestion(questionBean);
                        activity.switchToPage(PAGE_ROBOT_CHATTING);
                        activity.mImgProgress.setVisibility(View.VISIBLE);
                        activity.mContainerAnswer.setVisibility(View.GONE);
                        activity.mContainerBottomBtnBar.setVisibility(View.GONE);
                        activity.mContainerNFW.setVisibility(View.GONE);
                        activity.mBtnDirectEnterSys.setVisibility(View.GONE);
                        activity.mPresenter.sendCommand(String.valueOf(msg.arg1), 1);
                    } else {
                        UrlRouter.handleUrl(4, activity, oaInfoBean.getUrl());
                    }
                    break;
                // Email, phone and mobile taps first store the tapped user as
                // mCurrentSelectedUser, because callTel and callBySystem read it.
                case MoAssistantActivity.MSG_CLICK_CONTAINER_EMAIL:
                    activity.mCurrentSelectedUser = (UsersBean) msg.obj;
                    activity.mPresenter.sendEmail(activity, activity.mCurrentSelectedUser);
                    break;
                case MoAssistantActivity.MSG_CLICK_CONTAINER_TEL:
                    activity.mCurrentSelectedUser = (UsersBean) msg.obj;
                    activity.callTel(activity.mCurrentSelectedUser.getTel(), activity.mCurrentSelectedUser.getUserID());
                    break;
                case MoAssistantActivity.MSG_CLICK_CONTAINER_MOBILE:
                    activity.mCurrentSelectedUser = (UsersBean) msg.obj;
                    activity.callTel(activity.mCurrentSelectedUser.getMobile(), activity.mCurrentSelectedUser.getUserID());
                    break;
                // A tapped result row is either a person or a config; for a config, arg1 picks the
                // entry in the presenter's source type list that becomes the open type.
                case MoAssistantActivity.MSG_CLICK_RESPONSE_DATA:
                    Object object = msg.obj;
                    if (object instanceof UsersBean) {
                        activity.onItemClick((UsersBean) object);
                    } else if (object instanceof ConfigDataBean) {
                        activity.onItemClick((ConfigDataBean) object, activity.mPresenter.getSourceTypes().get(msg.arg1));
                    }
                    break;
                case MoAssistantActivity.MSG_CLICK_USER_AVATAR:
                    activity.openContactDetail((UsersBean) msg.obj);
                    break;
                // Codes 107 and 108 share one branch. In voice mode the mic is reopened unless the
                // last operation was goto or the answer is a single person from searchPhone or
                // searchDetail; it is only clicked if not already listening.
                case 107:
                case 108: {
                    boolean isPersonInfoSpeak = false;
                    if ((("searchPhone".equals(activity.mCurrentIntent))
                            || ("searchDetail".equals(activity.mCurrentIntent)))
                            && activity.mRecyclerAnswerData.getAdapter().getItemCount() == 1) {
                        isPersonInfoSpeak = true;
                    }
                    // 单个联系人的查询结果不自动打开麦克风
                    if (!"goto".equals(activity.mCurrentOperation) && !isPersonInfoSpeak) {
                        if (activity.mContainerMic.getVisibility() == View.VISIBLE) { // 语音模式下自动打开麦克风
                            if (!activity.mImgMic.isSelected()) {
                                activity.mImgMic.performClick();
                            }
                        }
                    }
                    break;
                }
            }
        }
    }


    /**
     * Rethrows any Throwable without declaring it: the cast to the type parameter is unchecked and
     * erased, so checked exceptions pass through unchanged. The RuntimeException return type lets
     * callers write throw in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
