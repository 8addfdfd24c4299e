/*
 * Runs one recording session for a caller that started this screen for a result, reading its
 * options from the launching intent. Depending on those options it feeds the microphone to a
 * speech recognizer (optionally also writing the audio to a file), or records straight to a file
 * through AudioRecordManager, while an elapsed-time counter runs. Recognizer callbacks arrive on
 * mHandler, which collects final text, remembers the last message code and turns error types into
 * negative result codes. Finishing, cancelling and every error handled here converge on
 * returnResToWeb, which serializes a result map to JSON, sets it as the activity result and closes
 * the screen; kept audio is first described by getFileInfoBean and inserted into the database.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.manager.AudioRecordManager;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.ystnote.ui.customview.VoiceLineView;
import com.meldenix.amoffice.ui.customview.ElapsedTimer;
import com.meldenix.amoffice.ui.service.RecordService;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.WavUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.voice3.SpeechRecognizerHelper;

import app.util2.LogInfo;
import app.util2.SessionHelper;

import app.db2.FileInfoDbHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class NewRecordActivity extends BaseActivity implements View.OnClickListener,LogInfo {

    private TextView mFinishTv; //录音完成
    private TextView mCancelTv; //录音取消
    private VoiceLineView mVoiceLineView; //实时语音
    private RelativeLayout mRootRl;
    private static final Logger logger = Logger.getLogger(NewRecordActivity.class);

    /**
     * unitedFileName is a compact timestamp used as the reported file name, and unitedFileID is a
     * UUID used as the name on disk; both are set only in initAudioRecord, so they stay null in
     * recognizer-only mode.
     */
    private String unitedFileName;
    private String unitedFileID;
    private String savePath; //放在应用私有目录（/files）下
    private boolean needTranslate;
    private boolean returnAudio;
    private SpeechRecognizerHelper bdVoiceRecogManager;
    /**
     * Every final recognition result is appended here, and the whole string goes out as "text" in
     * each success result, including file-only sessions where it stays empty.
     */
    private String result = "";
    private String txtTemp = "";
    /**
     * Holds the code of the last message the handler processed; finishSpeak_proceed compares it
     * with 6 to decide whether recognition has already ended.
     */
    private int whatTemp;
    private String sysID;
    private CacheDataBean.UserDataBean userDataBean;
    private HashMap<String, String> paramsMap;
    /**
     * Set only in the recognition branch of finishSpeak_proceed, so a final result arriving after
     * the finish click completes the session from the handler.
     */
    private boolean isClickFinish; // 点击完成还是返回

    private boolean hasSpoken = false; //是否已检测到说话
    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity; every
     * message, errors included, first pushes 50 into the voice line view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mVoiceLineView.putValue(50);
            whatTemp = msg.what;
            switch (msg.what) {
                case 4:   //检测到说话
                    hasSpoken = true;
                    break;
                case 6:// bd识别结束
                    // Only results with arg2 == 1 are appended; partial text from case 7 is kept
                    // only in txtTemp and never reaches result.
                    if (msg.arg2 == 1) { //标记是final识别结果
                        result += msg.obj.toString();
                        if (isClickFinish) { /** 点击完成按钮，界面返回给web即可*/
                            if (returnAudio) {
                                saveAudioInDB();    // insert2db
                            } else {
                                returnResToWeb(null, "0");
                            }
                        }
                    }
                    break;
                case 7:              // 处理临时识别结果
                    txtTemp = msg.obj.toString();
                    break;
                case 8: // 识别出错，返回错误码
                    String errorType = (String) msg.obj;
                    // Error types "1" to "4" become codes -4, -5, -98 and -99; any other value
                    // returns nothing and leaves the screen open.
                    if (errorType.equals("1")) {   //网络问题
                        returnResToWeb(null, "-4");
                    } else if (errorType.equals("2")) {   //识别错误
                        returnResToWeb(null, "-5");
                    } else if (errorType.equals("3")) {   //无权限
                        returnResToWeb(null, "-98");
                    } else if (errorType.equals("4")) {   //其他错误
                        returnResToWeb(null, "-99");
                    }
                    break;
                // Posted by initSavePath and initAudioRecord when the directory cannot be set up,
                // so the failure is reported after the current setup step returns.
                case -99: // 录音目录无效
                    returnResToWeb(null, "-99");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Ticks every 1000 ms; the formatter is built on the first tick with a UTC zone so a duration
     * such as 65000 ms would format as 00:01:05 regardless of the device's offset.
     */
    private ElapsedTimer count = new ElapsedTimer(1000) {
        private SimpleDateFormat timeFormat;

        @Override
        public void onTick(long millisUntilFinished) {
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            }
        }
    };
    /**
     * Captured from the counter at finish time and sent as audioDuration; it is still 0 when the
     * result goes out by cancel or error.
     */
    private long tmp_elapsed_time;

    /** 声音采集 */
    private AudioRecordManager audioRecordManager;
    /** 输出文件扩展名，默认wav */
    private String outFileExt = "wav";

    @Override
    protected void doOnCreate() {

        // Chooses one of three modes: recognizer with a file, recognizer only, or file only
        // through AudioRecordManager; the counter starts in every mode.
        setContentView(R.layout.activity_new_record);
        mFinishTv = (TextView) findViewById(R.id.tv_new_record_finish);
        mFinishTv.setOnClickListener(this);
        mCancelTv = (TextView) findViewById(R.id.tv_new_record_cancel);
        mCancelTv.setOnClickListener(this);
        mVoiceLineView = (VoiceLineView) findViewById(R.id.view_voice_line);
        sysID = getIntent().getStringExtra("sysID");
        userDataBean = (CacheDataBean.UserDataBean) getIntent().getSerializableExtra(RecordService.userDataKey);
        paramsMap = (HashMap<String, String>) getIntent().getSerializableExtra("param_map");
        // A missing or empty flag defaults to true; Boolean.valueOf is true only for "true" in any
        // case, so a value like "yes" turns the option off.
        String returnAudioStr = SessionHelper.getMapValue(paramsMap, "returnAudio");
        if (TextUtils.isEmpty(returnAudioStr))
            returnAudio = true;
        else
            returnAudio = Boolean.valueOf(returnAudioStr);
        String needTranslateStr = SessionHelper.getMapValue(paramsMap, "needTranslate");
        if (TextUtils.isEmpty(needTranslateStr))
            needTranslate = true;
        else
            needTranslate = Boolean.valueOf(needTranslateStr);

        /** 1 百度实时语音识别 */
        if (needTranslate) {/**1.1 需要翻译：启动识别引擎 */
            bdVoiceRecogManager = new SpeechRecognizerHelper(MainApplication.getInstance(),
                                      mHandler, false);
            bdVoiceRecogManager.initRecognizer();

            // initSavePath must run before initAudioRecord, which creates savePath on disk, and
            // both before startRecordingToFile, which needs savePath and unitedFileID to name the
            // file.
            if (returnAudio) {  // 需要生成音频文件
                initSavePath();
                initAudioRecord();
                bdVoiceRecogManager.startRecordingToFile(savePath, unitedFileID);

            } else {// 仅仅翻译，无音频文件，
                bdVoiceRecogManager.startRecognizerNoTimeout();
            }
        } else {
            /** 1.2 不需要翻译，有计时，无事件； 有savePath,需要生成文件 */
            initSavePath();
            initAudioRecord();
            /** 1.3 引入audioRecordManager */
            startRecordWithoutBDVoice();
        }

        // 启动计时器
        count.start();
    }

    /**
     * 不需要识别翻译
     */
    private void startRecordWithoutBDVoice() {
        /**
         * 1.2.1 采样率
         */
        String samplingRateStr = SessionHelper.getMapValue(paramsMap, "samplingRate");
        // A value that does not parse leaves 8000, and a parsed value is raised to at least 8000:
        // "44100" stays 44100, "4000" becomes 8000.
        int samplingRate = 8000;
        try {
            samplingRate = Integer.parseInt(samplingRateStr);
            samplingRate = samplingRate > 8000 ? samplingRate : 8000;
        } catch (NumberFormatException e) {
            logger.error("采样率[" + samplingRateStr + "]解析失败");
        }
        /**
         * 1.2.2 采样位数
         */
        String samplingBitsTemp = SessionHelper.getMapValue(paramsMap, "samplingBits");
        int samplingBits = 8;
        // Only the exact string "16" selects 16-bit samples; any other value gives 8 bits.
        if (samplingBitsTemp.equals("16")) {
            samplingBits = 16;
        } else {
            samplingBits = 8;
        }

        /**
         * 1.2.3 输出格式
         */
        String outFileExtTemp = SessionHelper.getMapValue(paramsMap, "outfileExt");
        if (!TextUtils.isEmpty(outFileExtTemp)) {
            // The extension is accepted only if the resulting file still resolves inside savePath,
            // so a value containing separators that leads out of the directory is rejected and
            // "wav" is kept.
            if (savePath != null
                    && isInsideDir(new File(savePath), new File(savePath, unitedFileID + "." + outFileExtTemp))) {
                outFileExt = outFileExtTemp;
            } else {
                logger.error("输出格式[" + outFileExtTemp + "]无效");
            }
        }

        if (audioRecordManager == null)
            audioRecordManager = new AudioRecordManager();
        // Mono capture (one channel) at the chosen rate and depth; the empty callback means the
        // samples are only written to the file.
        AudioRecordManager.AudioParams mIatAudioParams =
            new AudioRecordManager.AudioParams(samplingRate, 1, samplingBits);
        /** mic采集，写入录音文件*/
        audioRecordManager.recordToFile(savePath + unitedFileID + "." + outFileExt, mIatAudioParams, (data, length) -> {
        });

    }

    /**
     * Builds filesDir/ystID/sysID/ and keeps it only if it resolves inside the app's files
     * directory; with no user data or a path that escapes, savePath stays null and a -99 message
     * is posted.
     */
    private void initSavePath() {
        if (userDataBean != null) {
            savePath = new StringBuilder(getFilesDir().getAbsolutePath()).append("/")
                           .append(userDataBean.getYstID()).append("/").append(sysID).append("/")
                           .toString();
            if (!isInsideDir(getFilesDir(), new File(savePath))) {
                logger.error("录音文件目录[" + savePath + "]无效");
                savePath = null;
            }
        }
        if (savePath == null) {
            ToastUtil.showToast(this, getString(R.string.record_savepath_empty));
            Message errorMsg = mHandler.obtainMessage(-99);
            mHandler.sendMessage(errorMsg);
        }
    }

    /**
     * Canonical paths resolve ".." and links before comparing; adding the separator means the base
     * itself does not count and a sibling does not match, e.g. base /x/files accepts /x/files/a
     * but rejects /x/filesB. An IOException counts as outside.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    //生成pcm文件转为wav文件，解析并存入数据库；
    private void saveAudioInDB() {
        // The recognizer writes unitedFileID.pcm, converted here to a WAV file at 16000 Hz, mono,
        // 16 bit; outFileExt is still "wav" on this path, so the size read later comes from the
        // converted file.
        WavUtils.pcmToWav(savePath + unitedFileID + ".pcm", savePath + unitedFileID + ".wav", 16000, 1, 16);
        FileInfoBean fileInfoBean = getFileInfoBean();
        FileInfoDbHelper.getInstance(NewRecordActivity.this).insert(fileInfoBean);
        returnResToWeb(fileInfoBean, "0");

    }

    @NonNull
    private FileInfoBean getFileInfoBean() {
        FileInfoBean fileInfo = new FileInfoBean();
        fileInfo.setYst_id(userDataBean.getYstID());
        fileInfo.setSys_id(sysID);
        fileInfo.setFile_id(unitedFileID);
        fileInfo.setFile_name(unitedFileName + "." + outFileExt);
        fileInfo.setFile_extension(outFileExt);
        fileInfo.setFile_type(2);
        fileInfo.setFile_path(savePath);
        fileInfo.setFile_size(new File(savePath, unitedFileID + "." + outFileExt).length());
        fileInfo.setIsencrypt("N");
        String upload = SessionHelper.getMapValue(paramsMap, "upload");
        String uploadUrl = SessionHelper.getMapValue(paramsMap, "uploadUrl");
        if ("false".equals(upload)) {
            fileInfo.setUpload_state(0);
            fileInfo.setUpload_url(uploadUrl);
        } else {
            fileInfo.setUpload_state(1);
        }
        return fileInfo;
    }

    /**
     * A failed mkdirs posts -99 but still generates the names; any exception, such as new File on
     * a null savePath throwing NullPointerException, also posts -99.
     */
    private void initAudioRecord() {
        try {
            File file = new File(savePath);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    logger.error("NewRecordActivity 创建录音文件目录失败");
                    ToastUtil.showLongToast(this, getString(R.string.record_dir_notexist));

                    Message errorMsg = mHandler.obtainMessage(-99);
                    mHandler.sendMessage(errorMsg);
                }
            }
            unitedFileName = DateUtil.getCompactTimestamp();
            unitedFileID = SessionHelper.generateUuid();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ToastUtil.showLongToast(this, getString(R.string.record_dir_notexist));

            Message errorMsg = mHandler.obtainMessage(-99);
            mHandler.sendMessage(errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer and the recorder; clearing audioRecordManager makes the null
        // checks elsewhere skip the released recorder.
        super.onDestroy();

        if (bdVoiceRecogManager != null) {
            bdVoiceRecogManager.releaseRecognizer();
        }

        if (audioRecordManager != null) {
            audioRecordManager.release();
            audioRecordManager = null;
        }
    }

    //返回结果key => jsonStr
    private void returnResToWeb(FileInfoBean bean, String retCode) {
        Map<String, Object> resultMap = new HashMap<>();
        if ("0".equals(retCode)) {
            resultMap.put("retCode", "0");
            resultMap.put("retMsg", "");
            resultMap.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
            Map<String, Object> dataMap = new HashMap<>();
            if (bean != null) {
                dataMap.put("id", bean.getFile_id());
                dataMap.put("fileName", bean.getFile_name());
                dataMap.put("audioDuration", Long.toString(tmp_elapsed_time));
                dataMap.put("fileSize", "" + new File(savePath, unitedFileID + "." + outFileExt).length());
            }
            dataMap.put("text", result);
            resultMap.put("data", dataMap);
        } else {
            resultMap.put("retCode", retCode);
            resultMap.put("retMsg", getRetMsg(retCode));
            resultMap.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
        }
        String resultJson = new Gson().toJson(resultMap);

        Intent it = new Intent();
        it.putExtra("jsonStr", resultJson);
        it.putExtra("bdvoiceRecord", paramsMap);
        // Errors and cancel are also delivered as RESULT_OK, so the caller must read retCode from
        // jsonStr.
        setResult(RESULT_OK, it);

        finish();
        // Replaces the default close animation with zoomout for leaving and none for the screen
        // revealed underneath.
        overridePendingTransition(0, R.anim.zoomout);
    }

    private String getRetMsg(String retCode) {
        // A code with no mapping, including "0", yields an empty message.
        String retMsg = "";
        if ("-1".equals(retCode)) {
            retMsg = getString(R.string.record_audio_param_error);
        } else if ("-2".equals(retCode)) {
            retMsg = getString(R.string.record_audio_delete_file);
        } else if ("-3".equals(retCode)) {
            retMsg = getString(R.string.record_audio_cancel);
        } else if ("-4".equals(retCode)) {
            retMsg = getString(R.string.record_audio_network_error);
        } else if ("-5".equals(retCode)) {
            retMsg = getString(R.string.record_audio_recognize_error);
        } else if ("-98".equals(retCode)) {
            retMsg = getString(R.string.record_audio_no_permission);
        } else if ("-99".equals(retCode)) {
            retMsg = getString(R.string.record_audio_other_error);
        }
        return retMsg;
    }

    @Override
    public void onBackPressed() {
        // Only the file recorder is stopped here; the recognizer is released later in onDestroy
        // once finish takes effect.
        if (audioRecordManager != null)
            audioRecordManager.stopRecording();

        returnResToWeb(null, "-3");
    }

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            if (viewId == R.id.tv_new_record_finish) {
                finishSpeak();
            } else if (viewId == R.id.tv_new_record_cancel) {
                cancelSpeak();
            } else {
            }
        }
    }

    /**
     * The call is routed to AppEventLogAspect.aroundEventCall, which receives a closure holding
     * this instance and the join point, plus this method's AppEventLog annotation; the actual work
     * is in finishSpeak_proceed, reached through finishSpeak_aroundBody0.
     */
    @AppEventLog("FinishSpeak")
    private void finishSpeak() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_finishSpeak, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.NewRecordFinishSpeakClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    NewRecordActivity.class.getDeclaredMethod("finishSpeak").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable from the aspect, checked ones included, is rethrown unchanged through
            // ajc$sneaky.
            throw NewRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void finishSpeak_aroundBody0(NewRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.finishSpeak_proceed();
    }

    private void finishSpeak_proceed() {
        /** 1 停止计时*/
        tmp_elapsed_time = count.getElapsedTime();
        if (count != null) {
            count.stop();
        }

        /** 2 停止语音识别会话并生成录音文件，或者手动生成录音文件*/
        if (!needTranslate) {
            /** 2.1 不需要语音识别*/
            if (audioRecordManager != null) {
                audioRecordManager.stopRecording();
                // The database insert and result are posted 200 ms after stopRecording, so the
                // file size is read at that point rather than right after the stop call.
                new Handler().postDelayed(() -> {
                    FileInfoBean fileInfo = getFileInfoBean();
                    FileInfoDbHelper.getInstance(NewRecordActivity.this).insert(fileInfo);
                    returnResToWeb(fileInfo, "0");
                }, 200);
            }

        } else {
            /** 2.2 需要语音识别*/
            isClickFinish = true;
            // Returns at once if the last message was 6 (even a non-final one) or if no speech was
            // ever detected; otherwise the button shows the recognizing state and startEngine
            // runs, and the final result in handler case 6 completes the session because
            // isClickFinish is now true.
            if (whatTemp == 6) {//识别已结束，直接返回
                if (returnAudio) {
                    saveAudioInDB();

                } else {
                    returnResToWeb(null, "0");
                }
            } else if (!hasSpoken) {  //首次录音未说话
                if (returnAudio) {
                    saveAudioInDB();

                } else {
                    returnResToWeb(null, "0");
                }
            } else {
                mFinishTv.setTextColor(getResources().getColor(R.color.contact_gray_font));
                mFinishTv.setText(R.string.record_audio_recognizing);
                bdVoiceRecogManager.startEngine();
            }
        }

    }

    /**
     * Static descriptor for the finishSpeak join point: modifier 2 (private), no parameters, void
     * return; makeJP combines it with this instance on each call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_finishSpeak = new org.aspectj.runtime.reflect.Factory("NewRecordActivity.java", NewRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("NewRecordActivity.java", NewRecordActivity.class).makeMethodSig(2, "finishSpeak", NewRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Same routing as finishSpeak; its body, cancelSpeak_proceed, calls onBackPressed, so the
     * cancel button and the back key both return code -3.
     */
    @AppEventLog("CancelSpeak")
    private void cancelSpeak() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelSpeak, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.NewRecordCancelSpeakClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    NewRecordActivity.class.getDeclaredMethod("cancelSpeak").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw NewRecordActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void cancelSpeak_aroundBody2(NewRecordActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.cancelSpeak_proceed();
    }

    private void cancelSpeak_proceed() {
        onBackPressed();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelSpeak = new org.aspectj.runtime.reflect.Factory("NewRecordActivity.java", NewRecordActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("NewRecordActivity.java", NewRecordActivity.class).makeMethodSig(2, "cancelSpeak", NewRecordActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @Override
    public String getLogViewId() {
        // Fixed view id reported through LogInfo for event logging of this screen.
        return "AudioRecordV3";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // No extra logging fields are supplied for this screen.
        return null;
    }

    /**
     * The cast to T is erased at run time, so the Throwable is rethrown as is, never wrapped; the
     * RuntimeException return type only lets callers write "throw" before the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
