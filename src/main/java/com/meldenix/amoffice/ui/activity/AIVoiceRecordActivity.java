/*
 * Records speech while a speech-recognition SDK transcribes it live into an editable text box,
 * then lets the user play back, save or discard the recording and hands a JSON result back to the
 * calling activity. startRecorder builds the recognizer parameters, including a raw output path,
 * and stopAudioRecord converts the first file found under that path into a 16 kHz mono 16-bit WAV
 * on a background thread. Playback copies that WAV into the external cache and drives a
 * MediaPlayer, while a Timer posts progress ticks through a Handler and a call-state listener
 * pauses and resumes playback around incoming calls. Each button action first passes through an
 * event-logging aspect and then runs its _proceed body. Saving, discarding, backing out and error
 * paths all end in returnResToWeb, which sets the result and finishes.
 */
package com.meldenix.amoffice.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import com.meldenix.ystnote.ui.customview.VoiceLineView;
import com.meldenix.amoffice.ui.customview.ElapsedTimer;
import com.meldenix.amoffice.ui.service.RecordService;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.LogUtils;
import com.meldenix.amofficebase.utils.PermissionHelper;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.amofficebase.utils.WavUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aipsdk.asr.RecognizerResult;
import com.iflytek.aipsdk.asr.SpeechRecognizer;
import com.iflytek.aipsdk.util.SpeechError;

import app.db2.FileInfoDbHelper;
import com.iflytek.aipsdk.asr.InitListener;
import app.util2.FileUtils2;
import app.util2.LogInfo;
import app.util2.SessionHelper;
import app.note.util.DateUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class AIVoiceRecordActivity extends BaseActivity implements LogInfo {

    private LinearLayout wave0;
    private VoiceLineView mVoiceLineView;
    private TextView start;
    private TextView stop;
    private TextView save;
    private TextView play, pause;
    private TextView audioLenTv;
    private TextView tipsTv, errorTipsTv;
    private TextView countTv;
    private TextView giveup;
    private LinearLayout llrecord, llrecordstop, llAudioControl;
    private View audioView, playView;

    private CacheDataBean.UserDataBean userDataBean;
    private String sysID;
    /**
     * Launch parameters from the "param_map" extra. They are read for the upload flag, the upload
     * URL and asyncData, and are echoed back whole in the result intent.
     */
    private HashMap<String, String> paramsMap;

    /**
     * isStartVoice becomes true on the first start and is not cleared in this class, so back
     * presses show the confirm dialog from then on. isCellPlay is true only while playback has
     * been stopped by a ringing call and is waiting for the call to end.
     */
    private boolean isStartVoice, isCellPlay;
    private static final Logger logger = Logger.getLogger(BDVoiceRecordActivity.class);
    private long tmp_elapsed_time;//用于保存临时的计时时间

    /**
     * unitedFileName is a compact timestamp used as the recognizer output path under savePath and
     * as the display name. unitedFileID is a UUID that names the converted WAV and serves as the
     * stored file ID.
     */
    private String unitedFileName;
    private String unitedFileID;
    /**
     * Set by initSavePath to files/<ystID>/<sysID>/ with a trailing slash, so file names are
     * appended directly. It stays null when no user data was passed in.
     */
    private String savePath;
    private ScrollView contentSv;
    private EditText contentEt;

    /**录音已停止**/
    private boolean mHasStopped;

    private static final int UPDATE = 1;

    private MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds saved on pause or on an incoming call. onPrepared seeks
     * back to it. It is reset to 0 when playback completes.
     */
    private int currentPosition;
    /**
     * Raised by the completion listener and checked by updateView. A value of exactly 1 means
     * playback finished, and updateView then resets the player UI and sets it back to 0.
     */
    private int playTimes;
    /**
     * One Timer is reused across plays. Each play schedules a new TimerTask, and pausing cancels
     * only that task.
     */
    private Timer timer;
    private TimerTask timerTask;
    private PhoneCallStateListener phoneCallStateListener;


    @Override
    protected void doOnCreate() {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_ai_voice_record);

        // All three extras must be present for later steps: userDataBean feeds the save path and
        // the stored ystID, and paramsMap is read when the result is built.
        sysID = getIntent().getStringExtra("sysID");
        userDataBean = (CacheDataBean.UserDataBean) getIntent().getSerializableExtra(RecordService.userDataKey);
        paramsMap = (HashMap<String, String>) getIntent().getSerializableExtra("param_map");
        initView();
        initData();

    }

    /**
     * 更新进度条
     */
    private void updateView() {
        // Runs every 75 ms while playing. Completion is handled here rather than in the completion
        // listener so that the view changes happen on the UI thread.
        if(playTimes == 1){
            timer.cancel();
            timer = null;
            play.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
            currentPosition = 0;
            playTimes = 0;
        } else if(timer != null) {
            // Formatting milliseconds as a clock in GMT makes the value read as an elapsed time.
            // For example, 65000 ms gives "00:01:05", and because the hours are "00" the label
            // shows "01:05".
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            //一定要设置时区  所有时区都是从GMT（格林尼治）时间开始的
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

            String text = formatter.format(mediaPlayer.getCurrentPosition());
            if("00".equals(text.split(":")[0])){
                audioLenTv.setText(text.substring(text.indexOf(":") + 1));
            } else {
                audioLenTv.setText(text);
            }

            // The played part grows in proportion to progress. With 30000 ms played of 120000 ms
            // and a 400 px track, the played view is set to 0.25 × 400 = 100 px wide.
            int audioWidth = audioView.getMeasuredWidth();
            float position = (float) mediaPlayer.getCurrentPosition();
            float duration = mediaPlayer.getDuration();
            int playViewWidth = (int) ((position / duration) * audioWidth);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playView.getLayoutParams();
            lp.width = playViewWidth;
            playView.setLayoutParams(lp);
        }
    }

    /**
     * Timer tasks run off the main thread and post UPDATE here, so view changes happen on the UI
     * thread. UPDATE refreshes the progress; -99 returns that error code to the caller and finishes.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE:
                    updateView();
                    break;
                case -99:
                    returnResToWeb(null, "-99");
                    break;
            }
        }
    };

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
        // Tapping the scroll area around the text opens the keyboard on the text box, but only
        // while editing is enabled. Editing is disabled during recording and enabled again after
        // stop.
        contentSv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentEt.isEnabled()){
                    contentEt.setFocusable(true);
                    contentEt.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(contentEt, InputMethodManager.SHOW_FORCED);
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });
        contentEt = (EditText) findViewById(R.id.content);
        contentEt.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error tip and clears the error flag. The hint shows only while
                // the text is empty.
                errorTipsTv.setVisibility(View.GONE);
                isError = false;
                if(TextUtils.isEmpty(contentEt.getText().toString())){
                    tipsTv.setVisibility(View.VISIBLE);
                }else{
                    tipsTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the error tip discards whatever partial transcript is shown, re-enables editing
        // and opens the keyboard, so the user can type the text by hand.
        errorTipsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEt.setText("");
                contentEt.setEnabled(true);
                errorTipsTv.setVisibility(View.GONE);
                contentEt.setFocusable(true);
                contentEt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(contentEt, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        countTv = (TextView) findViewById(R.id.count);

        start.setOnClickListener(v -> startRecordAndRecognize());

        stop.setOnClickListener(v -> stopRecordAndRecognize());

        // tmp_elapsed_time is still 0 here, so the counter starts at "00:00:00", which is
        // shortened to "00:00".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        //一定要设置时区  所有时区都是从GMT（格林尼治）时间开始的
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String text = formatter.format(tmp_elapsed_time);
        if("00".equals(text.split(":")[0])){
            countTv.setText(text.substring(text.indexOf(":") + 1));
        } else {
            countTv.setText(text);
        }

        save.setOnClickListener(v -> saveRecord());

        play.setOnClickListener(v -> playRecord());

        pause.setOnClickListener(v -> pausePlayRecord());

        giveup.setOnClickListener(v -> giveUpRecord());

        // Asks the base activity for the microphone permission before any recording starts, using
        // the Chinese tip text as the reason shown to the user.
        String permission = PermissionHelper.extraPermissions[4];
        String perTips = "麦克风";
        reqXPermissionBaseAct(perTips, permission);
    }

    private void initData() {
        // The recognizer is created once per activity and destroyed in onDestroy. A non-zero init
        // code is only logged, and startRecorder still uses the recognizer afterwards.
        mRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int errorCode) {
                if (errorCode != 0) {
                    LogUtils.logMessage("AI语音初始化失败");
                }
            }
        });

        if (null == mRecognizer) {

        }
    }


    @AppEventLog("RecordAndRecognize")
    private Map<String, String> startRecordAndRecognize() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_startRecordAndRecognize, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.AIVoiceRecordStartRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AIVoiceRecordActivity.class.getDeclaredMethod("startRecordAndRecognize").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw AIVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge the closure calls so the aspect can reach the private _proceed body.
     */
    static final Map<String, String> startRecordAndRecognize_aroundBody0(AIVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.startRecordAndRecognize_proceed();
    }

    /**
     * Marks that recording has begun, which changes back-press handling, and returns
     * {"mode":"start"} through the aspect call.
     */
    private Map<String, String> startRecordAndRecognize_proceed() {
        //开始录音
        isStartVoice = true;
        startRecorder();

        Map<String, String> extInfoMap = new HashMap<>();
        extInfoMap.put("mode", "start");
        return extInfoMap;
    }

    /**
     * Static join-point description for startRecordAndRecognize. The aspect receives it through
     * makeJP on every call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_startRecordAndRecognize = new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class).makeMethodSig(2, "startRecordAndRecognize", AIVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @AppEventLog("RecordAndRecognize")
    private Map<String, String> stopRecordAndRecognize() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_stopRecordAndRecognize, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.AIVoiceRecordStopRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AIVoiceRecordActivity.class.getDeclaredMethod("stopRecordAndRecognize").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw AIVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> stopRecordAndRecognize_aroundBody2(AIVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.stopRecordAndRecognize_proceed();
    }

    /**
     * stopAudioRecord must run before the map is built because it rewrites countTv with the final
     * elapsed time. For example, after 65 s the map holds duration "01:05".
     */
    private Map<String, String> stopRecordAndRecognize_proceed() {
        //结束录音
        stopAudioRecord();

        Map<String, String> extInfoMap = new HashMap<>();
        extInfoMap.put("mode", "stop");
        extInfoMap.put("duration", countTv.getText().toString());
        return extInfoMap;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_stopRecordAndRecognize = new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class).makeMethodSig(2, "stopRecordAndRecognize", AIVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @AppEventLog("SaveAudioFile")
    private void saveRecord() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_saveRecord, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.AIVoiceRecordSaveRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AIVoiceRecordActivity.class.getDeclaredMethod("saveRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw AIVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void saveRecord_aroundBody4(AIVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.saveRecord_proceed();
    }

    /**
     * Releases the player first so no Timer tick or playback holds the WAV. saveAudioInDB inserts
     * the record and sends the result, and deleteFile(false) then removes only the recognizer
     * output path and keeps the WAV that the stored record points to. finish() inside
     * returnResToWeb does not stop this method, so the delete still runs.
     */
    private void saveRecord_proceed() {
        finishPlay();
        // 保存数据库
        saveAudioInDB();
        // 删除文件
        deleteFile(false);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_saveRecord = new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class).makeMethodSig(2, "saveRecord", AIVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("DeleteAudioFile")
    private void giveUpRecord() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_giveUpRecord, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.AIVoiceRecordGiveUpClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AIVoiceRecordActivity.class.getDeclaredMethod("giveUpRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw AIVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void giveUpRecord_aroundBody6(AIVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.giveUpRecord_proceed();
    }

    /**
     * Discarding removes both the WAV and the recognizer output path, then returns retCode "-2"
     * and finishes.
     */
    private void giveUpRecord_proceed() {
        finishPlay();
        deleteFile(true);
        returnResToWeb(null,"-2");
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_giveUpRecord = new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class).makeMethodSig(2, "giveUpRecord", AIVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("AudioPlay")
    private void playRecord() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_playRecord, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.AIVoiceRecordPlayClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AIVoiceRecordActivity.class.getDeclaredMethod("playRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw AIVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void playRecord_aroundBody8(AIVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.playRecord_proceed();
    }

    /**
     * Swaps to the pause button before play() starts, so the exception path in playRecord can swap
     * back if opening the file fails.
     */
    private void playRecord_proceed() {
        //播放录音
        pause.setVisibility(View.VISIBLE);
        play.setVisibility(View.GONE);
        play();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_playRecord = new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class).makeMethodSig(2, "playRecord", AIVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("PauseAudioPlay")
    private void pausePlayRecord() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_pausePlayRecord, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.AIVoiceRecordPausePlayClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AIVoiceRecordActivity.class.getDeclaredMethod("pausePlayRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw AIVoiceRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void pausePlayRecord_aroundBody10(AIVoiceRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.pausePlayRecord_proceed();
    }

    /**
     * The player is stopped rather than paused. Resuming therefore goes through play(), which
     * resets and prepares it again and seeks to the saved currentPosition. The Timer itself keeps
     * running and only its task is cancelled.
     */
    private void pausePlayRecord_proceed() {
        pause.setVisibility(View.GONE);
        play.setVisibility(View.VISIBLE);
        currentPosition = mediaPlayer.getCurrentPosition();
        mediaPlayer.stop();
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_pausePlayRecord = new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AIVoiceRecordActivity.java", AIVoiceRecordActivity.class).makeMethodSig(2, "pausePlayRecord", AIVoiceRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);



    /**
     * reset() returns a reused player to its idle state, which setDataSource requires after an
     * earlier stop() or play. finishPlay nulls the player, so the next play creates a new one.
     */
    public void play() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        FileInfoBean fileInfoBean = getFileInfoBean();

        playRecord(fileInfoBean);
    }

    /**
     * The call-state listener is registered once. Playback uses a copy of the WAV made by
     * moveFile, not the file under savePath.
     */
    private void playRecord(FileInfoBean fileInfoBean) {
        //设置电话监听
        TelephonyManager tm = (TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE);
        if (phoneCallStateListener == null) {
            phoneCallStateListener = new PhoneCallStateListener();
            tm.listen(phoneCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        File file = moveFile(fileInfoBean);
        if(file != null && file.exists()){
            try{
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        mediaPlayer.seekTo(currentPosition);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playTimes++;
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        playTimes--;
                        return false;
                    }
                });
                if(timer == null){
                    timer = new Timer();
                }
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = UPDATE;
                        handler.sendMessage(msg);
                    }
                };
                // The first tick fires immediately and later ticks come every 75 ms. Ticks run on
                // the Timer thread and only post UPDATE, and the view work happens in the handler
                // on the UI thread.
                timer.schedule(timerTask, 0, 75);
            }catch (Exception e){
                logger.error(e.getMessage(), e);
                ToastUtil.showLongToast(this, getString(R.string.file_open_failed));
                pause.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getLogViewId() {
        return "AudioRecordV2";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }

    /**
     * Copies the stored WAV into the external cache and returns the copy. The source is file_path
     * + file_id + "." + extension. The destination keeps the part of file_path from the first
     * occurrence of the ystID onward; for a path ending "/u1/s9/" with ystID "u1", the copy goes
     * to <externalCache>/u1/s9/<id>.wav. It returns null after a toast if the ystID is not in the
     * path, if the directories cannot be made, or if an IOException occurs.
     */
    private File moveFile(FileInfoBean fileInfoBean){

        File result = null;

        // 文件
        String fullPathStr =
                new StringBuilder(fileInfoBean.getFile_path()).append(fileInfoBean.getFile_id())
                        .append(".").append(fileInfoBean.getFile_extension()).toString();

        File downloadFile = new File(fullPathStr);

        FileInputStream fis = null;
        FileOutputStream fos = null;

        String ystid = fileInfoBean.getYst_id();
        int i = fileInfoBean.getFile_path().indexOf(ystid);
        if (i == -1) {
            ToastUtil.showLongToast(this, getString(R.string.file_open_failed));
            return result;
        }

        String storeSubDir = fileInfoBean.getFile_path().substring(i);
        StringBuilder builder = new StringBuilder(getExternalCacheDir().getAbsolutePath());
        builder.append("/").append(storeSubDir);

        boolean dirsResult = FileUtils2.createDirs(builder.toString());
        if (!dirsResult) {
            ToastUtil.showLongToast(this, getString(R.string.file_open_failed));
            return result;
        }

        builder.append(fileInfoBean.getFile_id()).append(".").
                append(fileInfoBean.getFile_extension());

        File desFile = new File(builder.toString());

        try {
            fis = new FileInputStream(downloadFile);
            fos = new FileOutputStream(desFile);
            // Copies in 1 KB chunks and writes only the bytes actually read, so the last partial
            // chunk is not padded.
            byte[] bytes = new byte[1024];
            int realRead = -1;
            while ((realRead = fis.read(bytes)) != -1) {
                fos.write(bytes, 0, realRead);
            }
            fos.flush();
            result = desFile;
        } catch (IOException e) {
            ToastUtil.showLongToast(this, getString(R.string.file_open_failed));
        } finally {
            // Both streams are closed even if the copy failed. Errors while closing are ignored
            // and do not change the result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return result;

    }

    private SpeechRecognizer mRecognizer;

    /**
     * Listener for the recognizer started in startRecorder. It updates the transcript, the
     * waveform and the error state, and it can end recording by itself.
     */
    private com.iflytek.aipsdk.asr.RecognizerListener mRecognizerListener = new com.iflytek.aipsdk.asr.RecognizerListener() {

        @Override
        public void onError(SpeechError error) {
            // The error flag makes the result return empty text even if a partial transcript
            // remains on screen, until the user edits the text, which clears the flag.
            isError = true;
            if (error != null) {
                errorTipsTv.setVisibility(View.VISIBLE);
                tipsTv.setVisibility(View.GONE);

                // mHasStopped is only ever set to true, so an error or end-of-speech after a
                // manual stop does not run the stop sequence again.
                if (!mHasStopped) {
                    stopAudioRecord();
                }

            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            isError = false;
            String text = "";
            double pgs = 0d;
            // Each result is JSON holding "result" (the current segment text) and "pgs". Gson
            // reads JSON numbers in an untyped map as Double, hence the cast. On a parse failure
            // text stays "" and pgs stays 0, so only the text already committed is shown.
            try {
                Gson gson = new Gson();
                Type mapType = new TypeToken<HashMap>() {
                }.getType();
                HashMap<String, Object> bean = gson.fromJson(results.getResultString(), mapType);
                text = (String) bean.get("result");
                pgs = (Double) bean.get("pgs");
            } catch (Exception e) {
                logger.error(e);
            }

            // Partial text is shown after the committed text, and it becomes committed once pgs
            // reaches 1. For example, with committed "Hi." a partial "how ar" at pgs 0 shows
            // "Hi.how ar", and then "how are you" at pgs 1 shows and commits "Hi.how are you".
            contentEt.setText(voiceStringLast + text);
            if (pgs >= 1) {
                voiceStringLast = contentEt.getText().toString();
            }
            contentSv.fullScroll(View.FOCUS_DOWN);

            if (TextUtils.isEmpty(contentEt.getText().toString())) {
                tipsTv.setVisibility(View.VISIBLE);
            } else {
                tipsTv.setVisibility(View.GONE);
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Feeds each volume level to the waveform view, which is visible only while recording.
            mVoiceLineView.putValue(volume);
        }

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            // When the recognizer detects the end of speech, recording stops automatically, just
            // as if the stop button had been pressed.
            if (!mHasStopped) {
                stopAudioRecord();
            }

        }
    };

    private void stopAudioRecord() {
        // The flag is set before anything else so that recognizer callbacks arriving during the
        // stop see it and do not start a second stop.
        mHasStopped = true;
        stopRecorder();
        // The recognizer output path is listed as a directory, and its first entry is taken as the
        // raw PCM. The WAV settings (16000 Hz, 1 channel, 16 bits) match the auf rate given in
        // startRecorder's parameters.
        File[] files = new File(savePath + this.unitedFileName).listFiles();
        if (files != null && files.length > 0 && !files[0].isDirectory()) {
            showLoadProgress("\u6b63\u5728\u8f6c\u6362\u97f3\u9891\u683c\u5f0f", false);
            // The conversion runs off the UI thread behind a non-cancelable progress dialog, and
            // the dialog is dismissed back on the UI thread. Saving or playing before the
            // conversion ends can meet a missing or partial WAV.
            new Thread(() -> {
                WavUtils.pcmToWav(files[0].getAbsolutePath(), savePath + this.unitedFileID + ".wav", 16000, 1, 16);
                AIVoiceRecordActivity.this.runOnUiThread(() -> AIVoiceRecordActivity.this.dismissLoadProgress());
            }).start();
        } else {
            // With no recorded file, the -99 message makes the handler return the generic error
            // code and finish.
            ToastUtil.showToast(AIVoiceRecordActivity.this, getString(R.string.record_savepath_empty));
            Message msg = handler.obtainMessage(-99);
            handler.sendMessage(msg);
        }

        // The final time comes from tmp_elapsed_time, which stopRecorder captured just before. It
        // is shown on both the counter and the playback label.
        countTv.setText(DateUtils2.formatClockTime(tmp_elapsed_time));
        audioLenTv.setText(countTv.getText().toString());

        llAudioControl.setVisibility(View.VISIBLE);
        contentEt.setEnabled(true);
    }

    private void saveAudioInDB() {
        // The bean describes the converted WAV. After the insert, a non-null bean sends the
        // success result with retCode "0" and finishes.
        FileInfoBean fileInfoBean = getFileInfoBean();

        FileInfoDbHelper.getInstance(AIVoiceRecordActivity.this).insert(fileInfoBean);
        ToastUtil.showToast(AIVoiceRecordActivity.this, getString(R.string.record_has_saved));
        returnResToWeb(fileInfoBean,"0");
    }

    @NonNull
    private FileInfoBean getFileInfoBean() {
        FileInfoBean fileInfoBean = new FileInfoBean();
        fileInfoBean.setYst_id(userDataBean.getYstID());
        fileInfoBean.setSys_id(sysID);
        fileInfoBean.setFile_id(this.unitedFileID);
        fileInfoBean.setFile_name(this.unitedFileName + ".wav");
        fileInfoBean.setFile_extension("wav");
        fileInfoBean.setFile_type(2);
        fileInfoBean.setFile_path(savePath);
        fileInfoBean.setFile_size(new File(savePath, this.unitedFileID + ".wav").length());
        fileInfoBean.setIsencrypt("N");

        String noUpload = SessionHelper.getMapValue(paramsMap, "upload");
        String uploadUrl = SessionHelper.getMapValue(paramsMap, "uploadUrl");
        if ("false".equals(noUpload)) {
            fileInfoBean.setUpload_state(0);
            fileInfoBean.setUpload_url(uploadUrl);
        } else {
            fileInfoBean.setUpload_state(1);
        }
        return fileInfoBean;
    }

    /**
     * 开始记录语音
     */
    private void startRecorder() {
        // Editing is disabled while recognition writes into the text box and is enabled again in
        // stopAudioRecord.
        contentEt.setEnabled(false);
        start.setVisibility(View.GONE);
        stop.setVisibility(View.VISIBLE);
        wave0.setVisibility(View.GONE);
        mVoiceLineView.setVisibility(View.VISIBLE);

        // 保存文件
        initSavePath();
        try {
            // Directory failure posts -99 but does not return, so the names and parameters are
            // still set up. The handler finishes the activity only when it processes the message
            // later.
            File dir = new File(savePath);
            if (!dir.exists()) {
                boolean mkdirsResult = dir.mkdirs();
                if (!mkdirsResult) {
                    logger.error("BDVoiceRecordActivity 创建录音文件目录失败");
                    ToastUtil.showLongToast(AIVoiceRecordActivity.this, getString(R.string.record_dir_notexist));
                    Message msg = handler.obtainMessage(-99);
                    handler.sendMessage(msg);
                }
            }

            this.unitedFileName = DateUtil.getCompactTimestamp();
            this.unitedFileID = SessionHelper.generateUuid();

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ToastUtil.showLongToast(AIVoiceRecordActivity.this, getString(R.string.record_dir_notexist));
            Message msg = handler.obtainMessage(-99);
            handler.sendMessage(msg);
        }

        // The recognizer writes its raw capture to savePath + unitedFileName, which is the same
        // path stopAudioRecord lists and deleteFile removes.
        StringBuilder paraBuilder = new StringBuilder();
        paraBuilder.append("url=http://voicecloud.example/iat/")
                .append(",svc=iat")
                .append(",auf=audio/L16;rate=16000")
                .append(",aue=raw,type=1,appid=YOUR_APP_ID")
                .append(",output=").append(savePath).append(this.unitedFileName);
        paraBuilder.append(",extend_params={\"params\":\"dwa=wpgs,token=YOUR_TOKEN,ability=ab_asr,eos=300000\"}");
        String params = paraBuilder.toString();
        mRecognizer.setParameter("param", params);

        mRecognizer.startListening(mRecognizerListener);
        // The elapsed timer starts together with listening and ticks once a second into countTv.
        count.start();

    }

    private void initSavePath() {
        // Builds files/<ystID>/<sysID>/. For ystID "u1" and sysID "s9" the result is
        // <filesDir>/u1/s9/.
        if (this.userDataBean != null) {
            StringBuilder builder = new StringBuilder(getFilesDir().getAbsolutePath());

            savePath = builder.append("/")
                    .append(this.userDataBean.getYstID()).append("/").append(this.sysID).append("/").toString();
        }

        if (savePath == null) {
            ToastUtil.showToast(AIVoiceRecordActivity.this, getString(R.string.record_savepath_empty));
            Message msg = handler.obtainMessage(-99);
            handler.sendMessage(msg);
        }
    }


    /**
     * Switches to the stopped layout (start shown, waveform hidden, record bar replaced by the
     * stop bar) before the recognizer is told to stop.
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

        if (mRecognizer != null) {
            mRecognizer.stopListening();
        }

        // The elapsed time is read before the timer stops, and it feeds the displayed duration and
        // the audioDuration in the result.
        tmp_elapsed_time = count.getElapsedTime();
        //取消计时
        if (null != count) {
            count.stop();
        }

    }

    /**
     * isDeleteWav selects whether the converted WAV goes too. Saving keeps it and discarding
     * removes it. The recognizer output path is always removed.
     */
    private void deleteFile(boolean isDeleteWav) {

        if (isDeleteWav) {
            File wavfile = new File(savePath + this.unitedFileID + ".wav");
            if (wavfile != null && wavfile.exists()) {
                wavfile.delete();
            }
        }

        File file = new File(savePath + this.unitedFileName);
        if (file != null && file.exists()) {
            file.delete();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player, call listener and recognizer are released after the activity is torn down.
        finishPlay();
        // Registering LISTEN_NONE with the same listener detaches it from the TelephonyManager.
        if (phoneCallStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(phoneCallStateListener, PhoneStateListener.LISTEN_NONE);
            phoneCallStateListener = null;
        }
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }

    /**
     * Cancels the Timer and releases the player. Both are then nulled so that play() and
     * updateView start fresh, and a second call does nothing.
     */
    private void finishPlay() {
        if(timer != null) {
            timer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        timer = null;
        mediaPlayer = null;
    }

    @Override
    public void onBackPressed() {
        // Once recording has started, leaving needs confirmation. Before that, back returns
        // retCode "-3" at once.
        if (this.isStartVoice) {
            showRecordingDialog();
        } else {
            returnResToWeb(null,"-3");
            this.finish();
        }
    }

    private void showRecordingDialog() {

        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(getString(R.string.alert_tips));

        // A visible stop button means recording is still in progress, so the dialog text differs
        // from the one shown after a stop, when the recording is unsaved.
        if (stop.getVisibility() == View.VISIBLE){
            dialog.setMessage(getString(R.string.sure_record_quit));
        } else {
            dialog.setMessage(getString(R.string.sure_record_quit_with_nosave));
        }

        dialog.setPositiveButton(getString(R.string.alert_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming deletes only the converted WAV, returns "-3" and finishes. Cancel
                // just closes the dialog.
                File file = new File(savePath + AIVoiceRecordActivity.this.unitedFileID + ".wav");
                if (file != null && file.exists()) {
                    file.delete();
                }
                returnResToWeb(null,"-3");
                finish();
            }
        }).setNegativeButton(getString(R.string.alert_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * A non-null bean produces a success payload with retCode "0", file details, the duration in
     * milliseconds and the transcript. A null bean produces errorCode with its message. Both carry
     * asyncData, are serialized to JSON under "jsonStr" with the launch parameters under
     * "bdvoiceRecord", use RESULT_OK and finish.
     */
    private void returnResToWeb(FileInfoBean fileInfoBean, String errorCode) {
        Intent data = new Intent();
        Map<String, Object> resultMap = new HashMap<>();
        if (fileInfoBean != null) {
            resultMap.put("retCode", "0");
            resultMap.put("retMsg", "");
            resultMap.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("id", fileInfoBean.getFile_id());
            dataMap.put("fileName", fileInfoBean.getFile_name());
            dataMap.put("audioDuration", Long.toString(tmp_elapsed_time));

            dataMap.put("fileSize", new File(savePath, this.unitedFileID + ".wav").length() + "");
            // After a recognizer error the transcript is returned empty even if partial text is
            // still on screen.
            if (!isError){
                dataMap.put("text", contentEt.getText().toString());
            } else {
                dataMap.put("text", "");
            }
            resultMap.put("data", dataMap);
        } else {
            resultMap.put("retCode", errorCode);
            resultMap.put("retMsg", getRetMsg(errorCode));
            resultMap.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
        }

        String jsonStr = new Gson().toJson(resultMap);
        data.putExtra("jsonStr", jsonStr);
        data.putExtra("bdvoiceRecord", paramsMap);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Maps the known codes "-1", "-2", "-3", "-98" and "-99" to localized messages. Any other code
     * gives an empty message.
     */
    private String getRetMsg(String errorCode) {

        String retMsg = "";
        if ("-1".equals(errorCode)) {
            retMsg = getString(R.string.record_audio_param_error);
        } else if ("-2".equals(errorCode)) {
            retMsg = getString(R.string.record_audio_delete_file);
        } else if ("-3".equals(errorCode)) {
            retMsg = getString(R.string.record_audio_cancel);
        } else if ("-98".equals(errorCode)) {
            retMsg = getString(R.string.record_audio_no_permission);
        } else if ("-99".equals(errorCode)) {
            retMsg = getString(R.string.record_audio_other_error);
        }
        return retMsg;
    }

    /**
     * Ticks every 1000 ms while recording. The formatter is created on the first tick and reused.
     * For example, 3725000 ms formats as "01:02:05" and is shown in full, while 65000 ms shows
     * "01:05".
     */
    private ElapsedTimer count = new ElapsedTimer(1000) {

        private SimpleDateFormat formatter;

        @Override
        public void onTick(long millisElapsedTime) {
            if (formatter == null) {
                formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                //一定要设置时区  所有时区都是从GMT（格林尼治）时间开始的，如果不设置，默认是本地时区
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            }
            String text = formatter.format(millisElapsedTime);
            if("00".equals(text.split(":")[0])){
                countTv.setText(text.substring(text.indexOf(":") + 1));
            } else {
                countTv.setText(text);
            }
        }


    };

    /**
     * Transcript text committed so far. onResult shows each new partial segment after it. It
     * starts empty and carries over across recordings in the same activity.
     */
    private String voiceStringLast = "";
    /**
     * Set by recognizer errors and cleared by a new result or any text edit. It decides whether
     * the saved result includes the transcript.
     */
    private boolean isError = false;

    /**
     * Pauses playback when a call rings and resumes it when the phone returns to idle, using the
     * position saved at the moment the call rang.
     */
    private class PhoneCallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    //无电话状态录音包括正在播放状态
                    //当有电话进来的时候录音先停止播放状态，当电话结束后再自启动录音
                    if (isCellPlay) {
                        isCellPlay = false;
                        play();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    //来电响铃时停止播放状态
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        if (pause.getVisibility() == View.VISIBLE) {
                            currentPosition = mediaPlayer.getCurrentPosition();
                            mediaPlayer.stop();
                            isCellPlay = true;
                            pause.setVisibility(View.GONE);
                            play.setVisibility(View.VISIBLE);
                            timer.cancel();
                            timer = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The unchecked cast is erased at runtime, so the original Throwable, even a checked one, is
     * rethrown without being declared. Callers write throw on its result only to satisfy the
     * compiler, since the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
