/*
 * Runs a screen that records microphone audio while a speech recognizer turns it into text, then
 * lets the user replay, save or discard the recording. Start and stop clicks drive startRecorder
 * and stopAudioRecord, which share savePath and unitedFileID to name the .pcm capture and the .wav
 * converted from it. Recognition text arrives as messages on handler and fills contentEt. Playback
 * plays a copy of the wav in the cache directory, while a Timer posts UPDATE messages so
 * updateView can move the progress bar. Saving, giving up, backing out and an unusable directory
 * all end in returnResToWeb, which puts a JSON string into the activity result and finishes.
 */
package com.meldenix.amoffice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.customview.ElapsedTimer;
import com.meldenix.ystnote.ui.customview.VoiceLineView;
import com.meldenix.amoffice.ui.service.RecordService;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.PermissionHelper;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.amofficebase.utils.WavUtils;
import com.google.gson.Gson;

import app.db2.FileInfoDbHelper;
import app.util2.FileUtils2;
import app.util2.LogInfo;
import app.util2.SessionHelper;
import app.voice3.SpeechRecognizerHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * 麦克风录音界面
 */
public class BDVoiceRecordActivity extends BaseActivity implements LogInfo {

    private static final Logger logger = Logger.getLogger(BDVoiceRecordActivity.class);

    private LinearLayout llrecord;
    private LinearLayout llrecordstop;
    private LinearLayout llAudioControl;
    private View audioView;
    private View playView;

    /**
     * Created in initView through presenter, stopped in stopRecorder, and released and set to null
     * in onDestroy.
     */
    private SpeechRecognizerHelper bdVoiceRecogManager;
    /**
     * voiceStringLast holds text already committed by final results; voiceStringTemp holds the
     * newest piece shown after it, so successive partial results replace each other instead of
     * piling up.
     */
    private String voiceStringTemp = "";
    private String voiceStringLast = "";
    /**
     * Set by message 8 and cleared by any result message; while true, returnResToWeb sends empty
     * text instead of the edit box contents.
     */
    private boolean isError = false;


    /**
     * Ticks once per 1000 ms while recording and shows the elapsed time in countTv.
     */
    private ElapsedTimer count = new ElapsedTimer(1000L) {

        private SimpleDateFormat format;

        @Override
        public void onTick(long elapsedTime) {
            // The formatter is built on the first tick and then reused. The UTC zone makes a
            // millisecond count read as a plain duration, so 125000 ms formats as 00:02:05 instead
            // of being shifted by the local offset.
            if (format == null){
                format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            }
            String textString = format.format(elapsedTime);
            // Drops the hour field when it is zero: "00:02:05" becomes "02:05", while 3725000 ms
            // stays "01:02:05".
            if ("00".equals(textString.split(":")[0])) {
                countTv.setText(textString.substring(textString.indexOf(":") + 1));
            } else {
                countTv.setText(textString);
            }
        }
    };

    private HashMap<String, String> paramsMap;
    private LinearLayout wave0;
    private TextView start;
    private TextView stop;
    private TextView save;
    private TextView giveup;
    private TextView play;
    private TextView pause;
    private TextView audioLenTv;
    private TextView tipsTv;
    private TextView errorTipsTv;
    private TextView countTv;
    private MediaPlayer mediaPlayer;
    /**
     * Elapsed recording time in ms, captured in stopRecorder; it feeds the shown length and the
     * audioDuration field of the result.
     */
    private long tmp_elapsed_time;
    private VoiceLineView mVoiceLineView;
    private String unitedFileName;
    private String savePath;
    private String unitedFileID;
    private String sysID;
    private CacheDataBean.UserDataBean userDataBean;
    private EditText contentEt;
    /**
     * Playback position in ms to resume from. It is set on pause or on an incoming call, used by
     * seekTo after prepare, and reset to 0 when playback completes.
     */
    private int currentPosition;
    private boolean isPause;
    private static final int UPDATE = 1;
    /**
     * Counts completions minus errors of the current playback; updateView treats the value 1 as
     * finished.
     */
    private int playTimes;
    private ScrollView contentSv;
    /**
     * Becomes true on the first start and is never cleared, so after any recording the back key
     * asks for confirmation.
     */
    private boolean isStartVoice;
    /**
     * True only between an incoming call stopping playback and the call ending, so only playback
     * stopped by the call is resumed.
     */
    private boolean isCellPlay;
    private PhoneCallStateListener callStateListener;
    private boolean returnAudio;

    /**
     * Runs on the main thread. Every message, including the 75 ms UPDATE ticks, pushes the value
     * 50 into the voice line view before dispatching on msg.what.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mVoiceLineView.putValue(50);
            switch (msg.what) {
                case UPDATE:
                    updateView();
                    break;

                case 6:
                    //识别成功返回结果
                    if (msg.arg2 == 1) {
                        isError = false;
                        voiceStringTemp = msg.obj.toString();
                        contentEt.setText(voiceStringLast + voiceStringTemp);
                        voiceStringLast = contentEt.getText().toString();
                        contentSv.fullScroll(ScrollView.FOCUS_DOWN);
                        if (TextUtils.isEmpty(contentEt.getText().toString())) {
                            tipsTv.setVisibility(View.VISIBLE);
                        } else {
                            tipsTv.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Shows voiceStringLast plus the newest piece without committing it, so the next
                // message of either kind overwrites this piece instead of appending to it.
                case 7:
                    //录音时识别返回结果
                    isError = false;
                    voiceStringTemp = msg.obj.toString();
                    contentEt.setText(voiceStringLast + voiceStringTemp);
                    contentSv.fullScroll(ScrollView.FOCUS_DOWN);
                    if (TextUtils.isEmpty(contentEt.getText().toString())) {
                        tipsTv.setVisibility(View.VISIBLE);
                    } else {
                        tipsTv.setVisibility(View.GONE);
                    }
                    break;
                // Any message 8 flags an error; only an obj of "1" also shows the error tip and
                // ends the recording through the same path as the stop button.
                case 8:
                    isError = true;
                    if (((String) msg.obj).equals("1")) {
                        errorTipsTv.setVisibility(View.VISIBLE);
                        tipsTv.setVisibility(View.GONE);
                        stopAudioRecord();
                    }
                    break;
                // Posted by startRecorder and initSavePath when the save directory cannot be used;
                // returns code -99 and closes the screen.
                case -99: // 录音目录无效
                    returnResToWeb(null, "-99");
                    break;
                default:
                    break;
            }
        }
    };

    private TimerTask timerTask;
    private Timer timer;

    /**
     * Declared after handler because field initializers run in textual order, so the launcher
     * receives the already built handler.
     */
    private RecognizerLauncher presenter = new RecognizerLauncher(this, handler);

    /****
     * 刷新播放进度及播放时长
     */
    private void updateView() {
        // playTimes reaches 1 when onCompletion fires. The timer is then stopped, the play button
        // comes back, and position and counter go to 0 so the next play starts from the beginning.
        if (playTimes == 1) {
            timer.cancel();
            timer = null;
            play.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
            currentPosition = 0;
            playTimes = 0;
        } else if (timer != null) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            String textString = format.format(mediaPlayer.getCurrentPosition());
            if ("00".equals(textString.split(":")[0])) {
                audioLenTv.setText(textString.substring(textString.indexOf(":") + 1));
            } else {
                audioLenTv.setText(textString);
            }
            // The bar width is the played share times the full bar width. For example, 30000 of
            // 120000 ms on an 800 px bar gives 200 px. The float cast keeps the division from
            // truncating to 0.
            int width = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()
                    * audioView.getMeasuredWidth());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playView.getLayoutParams();
            layoutParams.width = width;
            playView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void doOnCreate() {
        // Pan mode keeps the window from being resized when the keyboard opens over the text box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_webview_bdvoice_v2);
        // Values from the starting intent: sysID and the user data name the save folder, and
        // param_map supplies upload, uploadUrl and asyncData and is returned as bdvoiceRecord.
        sysID = getIntent().getStringExtra("sysID");
        userDataBean = (CacheDataBean.UserDataBean) getIntent().getSerializableExtra(RecordService.userDataKey);
        paramsMap = (HashMap<String, String>) getIntent().getSerializableExtra("param_map");
        initView();
    }

    /****
     * 初始化控件
     */
    private void initView() {
        llrecord = (LinearLayout) findViewById(R.id.llrecord);
        llrecordstop = (LinearLayout) findViewById(R.id.llrecordstop);
        llAudioControl = (LinearLayout) findViewById(R.id.ll_audio_control);
        audioView = findViewById(R.id.view_audio);
        playView = findViewById(R.id.view_play);
        wave0 = (LinearLayout) findViewById(R.id.wave0);
        mVoiceLineView = (VoiceLineView) findViewById(R.id.view_voice_line);
        start = (TextView) findViewById(R.id.start);
        stop = (TextView) findViewById(R.id.stop);
        save = (TextView) findViewById(R.id.save);
        giveup = (TextView) findViewById(R.id.giveup);
        play = (TextView) findViewById(R.id.play);
        pause = (TextView) findViewById(R.id.pause);
        audioLenTv = (TextView) findViewById(R.id.tv_audio_length);
        tipsTv = (TextView) findViewById(R.id.tips);
        errorTipsTv = (TextView) findViewById(R.id.error_tips);
        contentSv = (ScrollView) findViewById(R.id.sv_content);
        // Tapping the scroll area opens the keyboard on the text box only when the box is enabled,
        // which it is not during recording.
        contentSv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentEt.isEnabled()) {
                    contentEt.setFocusable(true);
                    contentEt.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.showSoftInput(contentEt, 2);
                    im.toggleSoftInput(2, 1);
                }
            }
        });
        // Assigned after the scroll view listener above; that listener reads contentEt only when
        // clicked, by which time initView has finished.
        contentEt = (EditText) findViewById(R.id.content);
        contentEt.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change hides the error tip and shows the hint only while the box is
                // empty.
                errorTipsTv.setVisibility(View.GONE);
                if (TextUtils.isEmpty(contentEt.getText().toString())) {
                    tipsTv.setVisibility(View.VISIBLE);
                } else {
                    tipsTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping the error tip clears the recognized text and opens the box for typing.
        errorTipsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEt.setText("");
                contentEt.setEnabled(true);
                errorTipsTv.setVisibility(View.GONE);
                contentEt.setFocusable(true);
                contentEt.requestFocus();
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.showSoftInput(contentEt, 2);
                im.toggleSoftInput(2, 1);
            }
        });
        countTv = (TextView) findViewById(R.id.count);

        // Asks for the microphone permission through the base activity before any recording can
        // start.
        reqXPermissionBaseAct("麦克风", PermissionHelper.extraPermissions[4]);

        if (bdVoiceRecogManager == null) {
            bdVoiceRecogManager = presenter.createRecognizer();
        }
        start.setOnClickListener(view -> startRecordAndRecognize());
        stop.setOnClickListener(view -> stopRecordAndRecognize());
        //计时器更新
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String textString = format.format(tmp_elapsed_time);
        if ("00".equals(textString.split(":")[0])) {
            countTv.setText(textString.substring(textString.indexOf(":") + 1));
        } else {
            countTv.setText(textString);
        }
        save.setOnClickListener(view -> saveRecord());
        play.setOnClickListener(view -> playRecord());

        pause.setOnClickListener(view -> pausePlayRecord());
        giveup.setOnClickListener(view -> giveUpRecord());
    }

    /**
     * Start button handler. It builds a join point, then passes a closure and this method's
     * AppEventLog annotation, read by reflection, to AppEventLogAspect's around call. The
     * recording work sits in startRecordAndRecognize_proceed, which the static aroundBody0
     * forwards to.
     */
    @AppEventLog("RecordAndRecognize")
    private Map<String, String> startRecordAndRecognize() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_startRecordAndRecognize, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.StartRecordAndRecognizeClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BDVoiceRecordActivity.class.getDeclaredMethod("startRecordAndRecognize").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // ajc$sneaky rethrows whatever came out, checked exceptions included, without wrapping
            // it.
            throw BDVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry point that takes the instance as _self and only forwards to the _proceed body.
     */
    static final Map<String, String> startRecordAndRecognize_aroundBody0(BDVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.startRecordAndRecognize_proceed();
    }

    private Map<String, String> startRecordAndRecognize_proceed() {
        // Marks recording as started so the back key shows a confirmation dialog from now on. The
        // returned map {"mode":"start"} is the value passed back through the aspect call.
        isStartVoice = true;
        startRecorder();
        Map<String, String> map = new HashMap<>();
        map.put("mode", "start");
        return map;
    }

    /**
     * Static signature of the start method (name, class, no parameters, Map return) that makeJP
     * uses to build the join point for each call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_startRecordAndRecognize = new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class).makeMethodSig(2, "startRecordAndRecognize", BDVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Stop button handler, using the same pattern and the same "RecordAndRecognize" name; the work
     * sits in stopRecordAndRecognize_proceed.
     */
    @AppEventLog("RecordAndRecognize")
    private Map<String, String> stopRecordAndRecognize() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_stopRecordAndRecognize, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.StopRecordAndRecognizeClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BDVoiceRecordActivity.class.getDeclaredMethod("stopRecordAndRecognize").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw BDVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> stopRecordAndRecognize_aroundBody2(BDVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.stopRecordAndRecognize_proceed();
    }

    /**
     * stopAudioRecord runs first, so countTv already holds the final recording length when it is
     * read into "duration".
     */
    private Map<String, String> stopRecordAndRecognize_proceed() {
        stopAudioRecord();
        Map<String, String> map = new HashMap<>();
        map.put("mode", "stop");
        map.put("duration", countTv.getText().toString());
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_stopRecordAndRecognize = new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class).makeMethodSig(2, "stopRecordAndRecognize", BDVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Save button handler, using the same join point pattern under "SaveAudioFile".
     */
    @AppEventLog("SaveAudioFile")
    private void saveRecord() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_saveRecord, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SaveRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BDVoiceRecordActivity.class.getDeclaredMethod("saveRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw BDVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void saveRecord_aroundBody4(BDVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.saveRecord_proceed();
    }

    private void saveRecord_proceed() {
        // Releases the player and its timer before storing, so no playback continues after the
        // screen returns its result.
        finishPlay();
        saveAudioInDB();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_saveRecord = new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class).makeMethodSig(2, "saveRecord", BDVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Discard button handler, using the same pattern under "DeleteAudioFile".
     */
    @AppEventLog("DeleteAudioFile")
    private void giveUpRecord() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_giveUpRecord, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.GiveUpRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BDVoiceRecordActivity.class.getDeclaredMethod("giveUpRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw BDVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void giveUpRecord_aroundBody6(BDVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.giveUpRecord_proceed();
    }

    /**
     * Removes both the wav and the pcm, then returns code -2, whose text comes from getRetMsg.
     */
    private void giveUpRecord_proceed() {
        finishPlay();
        deleteFile();
        returnResToWeb(null, "-2");
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_giveUpRecord = new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class).makeMethodSig(2, "giveUpRecord", BDVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Play button handler, using the same pattern under "AudioPlay".
     */
    @AppEventLog("AudioPlay")
    private void playRecord() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_playRecord, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.PlayRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BDVoiceRecordActivity.class.getDeclaredMethod("playRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw BDVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void playRecord_aroundBody8(BDVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.playRecord_proceed();
    }

    /**
     * Swaps to the pause button, then starts playback from currentPosition.
     */
    private void playRecord_proceed() {
        pause.setVisibility(View.VISIBLE);
        play.setVisibility(View.GONE);
        play();
        isPause = false;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_playRecord = new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class).makeMethodSig(2, "playRecord", BDVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Pause button handler, using the same pattern under "PauseAudioPlay".
     */
    @AppEventLog("PauseAudioPlay")
    private void pausePlayRecord() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_pausePlayRecord, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.PausePlayRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BDVoiceRecordActivity.class.getDeclaredMethod("pausePlayRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw BDVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void pausePlayRecord_aroundBody10(BDVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.pausePlayRecord_proceed();
    }

    /**
     * Stores the position before stopping, because play() later resets the player and seeks back
     * to this value once it is prepared.
     */
    private void pausePlayRecord_proceed() {
        pause.setVisibility(View.GONE);
        play.setVisibility(View.VISIBLE);
        isPause = true;
        currentPosition = mediaPlayer.getCurrentPosition();
        mediaPlayer.stop();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_pausePlayRecord = new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BDVoiceRecordActivity.java", BDVoiceRecordActivity.class).makeMethodSig(2, "pausePlayRecord", BDVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Creates the player on first use. reset returns an existing player to the idle state, which
     * setDataSource requires after an earlier stop or play.
     */
    public void play() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();

        playRecord(getFileInfoBean());
    }

    /**
     * Plays a cached copy of the wav rather than the recording itself. The call-state listener
     * is registered on the first play and unregistered in onDestroy.
     */
    private void playRecord(FileInfoBean fileInfoBean) {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (callStateListener == null) {
            callStateListener = new PhoneCallStateListener();
            tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Plays the copy made by moveFile. A null result means the copy failed and a toast was
        // already shown, so nothing more happens.
        File sourceFile = moveFile(fileInfoBean);

        if (sourceFile != null && sourceFile.exists()) {
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(sourceFile.getAbsolutePath());
                // Preparation is asynchronous; starting and seeking to the saved position happen
                // in onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.seekTo(currentPosition);
                    }
                });
                // Completion raises playTimes to 1, which the next UPDATE tick detects to reset
                // the screen; an error lowers it, and returning false leaves error handling to the
                // player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playTimes++;
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        playTimes--;
                        return false;
                    }
                });

                // An existing timer is reused. The new task posts UPDATE at once and then every 75
                // ms.
                if (timer == null) {
                    timer = new Timer();
                }
                timerTask = new TimerTask() {
                    public void run() {
                        Message message = new Message();
                        message.what = UPDATE;
                        handler.sendMessage(message);
                    }
                };
                timer.schedule(timerTask, 0, 75);

            } catch (Exception e) {
            }
        }
    }

    /**
     * View name reported through LogInfo; getLogExtInfo below supplies no extra data.
     */
    @Override
    public String getLogViewId() {
        return "AudioRecordV2";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }

    /**
     * Stops playback when the phone rings and starts it again when the call state returns to idle.
     */
    private class PhoneCallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Acts only if the player is really playing and the pause button shows. It
                    // saves the position, stops the player, cancels the timer and sets isCellPlay.
                    if (mediaPlayer != null && mediaPlayer.isPlaying() && pause.getVisibility() == View.VISIBLE) {
                        currentPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.stop();
                        isCellPlay = true;
                        pause.setVisibility(View.GONE);
                        play.setVisibility(View.VISIBLE);
                        timer.cancel();
                        timer = null;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Resumes through play(), which prepares the player again and seeks to the
                    // saved currentPosition.
                    if (isCellPlay) {
                        isCellPlay = false;
                        play();
                    }
                    break;
            }
        }
    }

    /**
     * 将文件复制至cache目录
     */
    private File moveFile(FileInfoBean fileInfoBean) {
        // Returns the copied file, or null on any failure; each failure is reported with the same
        // toast.
        File file = null;

        /**
         * 拼接源文件全路径
         */
        StringBuilder fullSrcPath = new StringBuilder(fileInfoBean.getFile_path()).append(fileInfoBean.getFile_id())
                .append(".").append(fileInfoBean.getFile_extension());
        File srcFile = new File(fullSrcPath.toString());
        /**
         * 拼接目标文件全路径
         */
        String ystid = fileInfoBean.getYst_id();
        // The destination mirrors the source path from the first occurrence of yst_id onward,
        // under the cache directory. For example, source folder ".../files/Y1/S1/" with yst_id
        // "Y1" becomes "<cache>/Y1/S1/". If the id is not in the path, no copy is made.
        int index = fileInfoBean.getFile_path().indexOf(ystid);
        if (index == -1) {
            // 没找到指定的路径
            ToastUtil.showLongToast(BDVoiceRecordActivity.this, getString(R.string.file_open_failed));
            return file;
        }
        String secondPath = fileInfoBean.getFile_path().substring(index);
        String fullDestPathDirs = getExternalCacheDir().getAbsolutePath() + "/" + secondPath;
        if (!FileUtils2.createDirs(fullDestPathDirs)) {
            // 创建目标文件路径失败
            ToastUtil.showLongToast(BDVoiceRecordActivity.this, getString(R.string.file_open_failed));
            return file;
        }

        // Keeps the source file name, so each play overwrites the previous copy.
        File destFile = new File(fullDestPathDirs + fileInfoBean.getFile_id() + "." + fileInfoBean.getFile_extension());
        try {
            InputStream in = new FileInputStream(srcFile);
            OutputStream out = new FileOutputStream(destFile);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            in.close();
            return destFile;

        } catch (FileNotFoundException ex) {
            // 原文件找不到

            ToastUtil.showLongToast(BDVoiceRecordActivity.this, getString(R.string.file_open_failed));
        } catch (IOException ioe) {
            // 其它文件异常

            ToastUtil.showLongToast(BDVoiceRecordActivity.this, getString(R.string.file_open_failed));
        }
        return file;
    }

    /****
     * 结束录音
     */
    private void stopAudioRecord() {
        stopRecorder();
        // Converts .pcm to .wav on a background thread behind a progress dialog, which is
        // dismissed on the UI thread when the conversion ends.
        showLoadProgress("正在转换音频格式", false);
        new Thread(() -> {
            WavUtils.pcmToWav(savePath + unitedFileID + ".pcm", //
                    savePath + unitedFileID + ".wav", 16000, 1, 16);
            runOnUiThread(() -> dismissLoadProgress());
        }).start();
        // Shows the final length both in the counter and in the player label.
        countTv.setText(new SimpleDateFormat("mm:ss", Locale.CHINA).format(tmp_elapsed_time));
        audioLenTv.setText(countTv.getText().toString());
        llAudioControl.setVisibility(View.VISIBLE);
        // Re-enables the text box so the recognized text can be edited.
        contentEt.setEnabled(true);
    }

    private void saveAudioInDB() {
        // Describes the recording just made, inserts it as a row, then returns result code "0"
        // with it.
        FileInfoBean fileInfoBean = getFileInfoBean();
        FileInfoDbHelper.getInstance(this).insert(fileInfoBean);
        ToastUtil.showToast(BDVoiceRecordActivity.this, getString(R.string.record_has_saved));
        returnResToWeb(fileInfoBean, "0");
    }


    @NonNull
    private FileInfoBean getFileInfoBean() {
        // Reads userDataBean directly, so it must be non-null here. The size is the .wav length at
        // call time, which File.length reports as 0 if the file does not exist.
        FileInfoBean fileInfoBean = new FileInfoBean();
        fileInfoBean.setYst_id(userDataBean.getYstID());
        fileInfoBean.setSys_id(sysID);
        fileInfoBean.setFile_id(unitedFileID);
        fileInfoBean.setFile_name(unitedFileName + ".wav");
        fileInfoBean.setFile_extension("wav");
        fileInfoBean.setFile_type(2);
        fileInfoBean.setFile_path(savePath);
        File file = new File(savePath, unitedFileID + ".wav");
        fileInfoBean.setFile_size(file.length()); // 应为文件实际字节长度
        fileInfoBean.setIsencrypt("N");

        String upload = SessionHelper.getMapValue(paramsMap, "upload");
        String uploadUrl = SessionHelper.getMapValue(paramsMap, "uploadUrl");
        // Only the exact string "false" means store without upload: state 0, and uploadUrl is
        // kept. Anything else, including a missing key, gives state 1.
        if ("false".equals(upload)) {
            //只存库，不上传
            fileInfoBean.setUpload_state(0);
            fileInfoBean.setUpload_url(uploadUrl);
        } else {
            fileInfoBean.setUpload_state(1);
        }
        return fileInfoBean;
    }


    /****
     * 开始录音
     */
    private void startRecorder() {

        // Locks the text box while recording and shows the live wave instead of the static one.
        contentEt.setEnabled(false);
        start.setVisibility(View.GONE);
        stop.setVisibility(View.VISIBLE);
        wave0.setVisibility(View.GONE);
        mVoiceLineView.setVisibility(View.VISIBLE);

        initSavePath();


        try {
            //录音文件保存目录
            File savePathDir = new File(savePath);
            // A failed mkdirs posts -99, which the main looper handles later, so the remaining
            // steps of this method still run first.
            if (!savePathDir.exists()) {
                boolean mk = savePathDir.mkdirs();// 创建文件夹
                if (!mk) {
                    logger.error("BDVoiceRecordActivity 创建录音文件目录失败");

                    ToastUtil.showLongToast(BDVoiceRecordActivity.this, getString(R.string.record_dir_notexist));
                    Message meg = handler.obtainMessage(-99);
                    handler.sendMessage(meg);
                }
            }

            // Each recording gets a new timestamp name and a new uuid; the uuid names the .pcm,
            // the .wav and the database row.
            unitedFileName = DateUtil.getCompactTimestamp();
            unitedFileID = SessionHelper.generateUuid();

        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);

            ToastUtil.showLongToast(BDVoiceRecordActivity.this, getString(R.string.record_dir_notexist));
            Message meg = handler.obtainMessage(-99);
            handler.sendMessage(meg);
        }


        // The recognizer writes the capture under savePath with unitedFileID, and the elapsed
        // counter starts ticking.
        bdVoiceRecogManager.startRecordingToFile(savePath, unitedFileID);
        count.start();
    }


    /**
     * 录音文件保存路径
     */
    private void initSavePath() {
        // The save folder is <files dir>/<ystID>/<sysID>/, with a trailing slash so file names can
        // be appended directly.
        if (userDataBean != null) {
            StringBuilder fullPath = new StringBuilder(getFilesDir().getAbsolutePath());
            fullPath.append("/").append(userDataBean.getYstID());
            fullPath.append("/").append(sysID);
            fullPath.append("/");
            savePath = fullPath.toString();
        }

        if (savePath == null) {
            ToastUtil.showToast(BDVoiceRecordActivity.this, getString(R.string.record_savepath_empty));
            Message meg = handler.obtainMessage(-99);
            handler.sendMessage(meg);
        }
    }


    /****
     * 停止录音
     */
    private void stopRecorder() {
        start.setVisibility(View.VISIBLE);
        stop.setVisibility(View.GONE);
        wave0.setVisibility(View.VISIBLE);
        mVoiceLineView.setVisibility(View.GONE);
        llrecord.setVisibility(View.GONE);
        llrecordstop.setVisibility(View.VISIBLE);
        wave0.setVisibility(View.VISIBLE);
        mVoiceLineView.setVisibility(View.GONE);
        // Stops the recognition engine, then reads the elapsed time before the counter stops.
        if (bdVoiceRecogManager != null) {
            bdVoiceRecogManager.stopEngine();
        }
        tmp_elapsed_time = count.getElapsedTime();
        if (count != null) {
            count.stop();
        }
    }


    /****
     * 删除文件
     */
    private void deleteFile() {
        // Deletes both outputs of the current recording, named by savePath and unitedFileID.
        File file = new File(savePath + unitedFileID + ".wav");
        if (file != null && file.exists()) {
            file.delete();
        }
        File tmpFile = new File(savePath + unitedFileID + ".pcm");
        if (tmpFile != null && tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the call-state listener with LISTEN_NONE; the listener exists only if
        // playback was started.
        if (callStateListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        finishPlay();
        if (bdVoiceRecogManager != null) {
            bdVoiceRecogManager.releaseRecognizer(); // 解除绑定
            bdVoiceRecogManager = null;
        }
    }

    /**
     * Clears both references so the next play() builds a fresh player and timer; the null checks
     * let it run even when nothing was played.
     */
    private void finishPlay() {
        if (timer != null) timer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        timer = null;
        mediaPlayer = null;
    }

    @Override
    public void onBackPressed() {
        // Before any recording, back just returns code -3; afterwards a dialog asks first.
        if (isStartVoice) {
            showRecordingDialog();
        } else {
            returnResToWeb(null, "-3");
            finish();
        }
    }

    private void showRecordingDialog() {
        final MaterialDialog dialog = new MaterialDialog(BDVoiceRecordActivity.this);
        dialog.setTitle(getString(R.string.alert_tips));
        // The message depends on whether recording is still running, which the visible stop button
        // shows.
        if (stop.getVisibility() == View.VISIBLE) {
            dialog.setMessage(getString(R.string.sure_record_quit));
        } else {
            dialog.setMessage(getString(R.string.sure_record_quit_with_nosave));
        }
        dialog.setPositiveButton(getString(R.string.alert_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming deletes only the wav, returns code -3 and closes the screen.
                File file = new File(savePath + unitedFileID + ".wav");
                if (file != null && file.exists()) {
                    file.delete();
                }
                returnResToWeb(null, "-3");

                finish();
            }
        }).setNegativeButton(getString(R.string.alert_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /****
     * 返回录音数据至H5
     *
     * @param fileInfoBean 如果存储成功传入，如果存储失败/录音失败/直接退出 传入 null
     * @param retCode       非0错误码
     */
    private void returnResToWeb(FileInfoBean fileInfoBean, String retCode) {
        // With a saved bean, the JSON carries retCode "0" and data with id, fileName,
        // audioDuration in ms, fileSize and text. Otherwise it carries the given code and its
        // message. asyncData is echoed in both cases.
        Intent intent = new Intent();
        Map<String, Object> resMap = new HashMap<>();
        if (fileInfoBean != null) {
            resMap.put("retCode", "0");
            resMap.put("retMsg", "");
            resMap.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
            Map<String, String> data = new HashMap<>();
            data.put("id", fileInfoBean.getFile_id());
            data.put("fileName", fileInfoBean.getFile_name());
            data.put("audioDuration", Long.toString(tmp_elapsed_time));

            File file = new File(savePath, unitedFileID + ".wav");
            data.put("fileSize", "" + file.length());
            // After a recognizer error, the text is replaced with an empty string.
            if (!isError) {
                data.put("text", contentEt.getText().toString());
            } else {
                data.put("text", "");
            }
            resMap.put("data", data);
        } else {
            resMap.put("retCode", retCode);
            resMap.put("retMsg", getRetMsg(retCode));
            resMap.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
        }
        String result = new Gson().toJson(resMap);

        // The result is RESULT_OK in every case, so the outcome lies in the retCode inside
        // jsonStr. The activity finishes here on every path.
        intent.putExtra("jsonStr", result);
        intent.putExtra("bdvoiceRecord", paramsMap);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /****
     * 根据错误码返回文字描述
     */
    private String getRetMsg(String retCode) {
        // Codes without a match, including "0", give an empty message.
        String msg = "";
        if ("-1".equals(retCode)) {
            msg = getString(R.string.record_audio_param_error);
        } else if ("-2".equals(retCode)) {
            msg = getString(R.string.record_audio_delete_file);
        } else if ("-3".equals(retCode)) {
            msg = getString(R.string.record_audio_cancel);
        } else if ("-98".equals(retCode)) {
            msg = getString(R.string.record_audio_no_permission);
        } else if ("-99".equals(retCode)) {
            msg = getString(R.string.record_audio_other_error);
        }
        return msg;
    }

    /**
     * The generic cast is unchecked at runtime because of erasure, so any Throwable, checked ones
     * included, escapes while callers see only a RuntimeException type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
