/*
 * Records audio into a per-user folder under the app's files directory for a web page, shows the
 * controls as system overlay windows, and returns the outcome as JSON to the WebViewActivity
 * stored under webKey in the application's shared data. Each start intent carries an "op" code,
 * and onStartCommand routes it to opening the panel, stopping, cancelling or asking whether to
 * quit. The field state moves from 0 (not started) to 1 (recording) to 3 (stopped), and the panel,
 * float bar, focus listener and timer all branch on it. beginRecording sets recordDir, fileName
 * and fileExt, and later steps read them to delete, play, save or measure the file, so those steps
 * assume recording has begun. finishService is the common exit: it reports to the page, removes
 * the overlays, releases the recorder and audio focus, and stops the service.
 */
package com.meldenix.amoffice.ui.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.manager.AudioRecordManager;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.customview.ElapsedTimer;
import com.meldenix.amoffice.ui.customview.WaveView;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.PermissionHelper;
import com.meldenix.amofficebase.utils.ScreenUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.util2.AppLogUtils;
import app.util2.FileHelper;
import app.util2.LogInfo;
import app.util2.SessionHelper;
import app.db2.FileInfoDbHelper;
import app.note.util.DateUtils2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * 录音SERVICE
 */
public class RecordService extends Service implements LogInfo {
    /**
     * Intent extra key under which the opStart command passes the serializable user data that is
     * read into userData.
     */
    public static String userDataKey = "userDataBean";
    // 指令
    public static int opStart = 1;// 打开录音面板
    public static int opStop = 3;
    public static int opFinish = 4;
    public static int opShowPanel = 5;// 再次展示录音面板
    private static Logger log = Logger.getLogger(RecordService.class);
    /**
     * Created in beginRecording and set to null after stopRecording or release, so
     * stopAudioRecorder and finishService use null to skip work that is already done.
     */
    private AudioRecordManager audioRecorder;
    //音频存储路径
    private String recordDir;
    // 文件ID
    private String fileName;
    // 音频文件扩展名
    private String fileExt = "m4a";
    // 文件TITLE
    private String fileTitle;
    // 状态
    private int state = 0;
    // 已录时长（毫秒）
    private long recordedMillis;
    /**
     * Map of open pages, taken from MainApplication on each non-null command; the value under
     * webKey is cast to WebViewActivity for results, dialogs and bridge removal.
     */
    private HashMap<String, Object> webViewActivities;
    // 呼叫web webkey
    private String webKey;
    // 操作码
    private int opCode;
    // sysID
    private String sysId;

    /**
     * Despite its name, holds the status bar height read in onCreate; it sizes the float bar,
     * offsets the panel and scales the start button.
     */
    private int screenHeight;
    private WindowManager windowManager;
    // 录音面板
    private LinearLayout bigPanel;
    private LinearLayout startContainer;
    private LinearLayout stopContainer;
    private TextView startButton, stopButton, saveButton, giveUpButton, playButton;
    private TextView floatButton; // 顶部悬浮条
    private TextView countText;
    private WaveView waveView;
    private LinearLayout waveContainer;

    /**
     * Set only by the opStart command, unlike sysId, which each command overwrites; it names the
     * record folder and becomes the saved file's sys id.
     */
    private String recordSysId;
    /**
     * Set by opStart from the userDataKey extra; prepareRecordPath and buildFileInfo read its
     * ystID.
     */
    private CacheDataBean.UserDataBean userData;
    /**
     * Settings from the "param_map" extra, read for samplingRate, samplingBits, outfileExt,
     * upload, uploadUrl and asyncData, and passed back with each result.
     */
    private HashMap<String, String> paramMap;

    /**
     * Handles message -99 by finishing with code "-99". beginRecording and prepareRecordPath post
     * here instead of calling finishService directly, so teardown runs on a later loop turn, after
     * the current method has returned.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case -99:
                    // 录音结束
                    finishService(null, "-99");
                    break;
            }
        }
    };

    /**
     * Ticks with the 1000 ms period passed to the timer while recording and writes the elapsed
     * time into countText.
     */
    private ElapsedTimer elapsedTimer = new ElapsedTimer(1000) {
        private SimpleDateFormat dateFormat;


        @Override
        public void onTick(long elapsedTime) {

            // 按UTC格式化已录时长
            if (dateFormat == null) {
                // Formatting the duration as a UTC time of day turns a millisecond count into a
                // clock reading; in any other zone the hour would be shifted by the zone's offset.
                dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            }
            // Ticks while the panel is hidden change nothing, and the float bar shows no time.
            if (bigPanel != null) {
                // Example: 65000 ms gives "00:01:05", whose hour is "00", so "01:05" is shown;
                // 3725000 ms gives "01:02:05" and is shown whole. HH wraps at 24 hours, so 25
                // hours shows as "01:00:00".
                String currSeconds = dateFormat.format(elapsedTime);
                if ("00".equals(currSeconds.split(":")[0])) {
                    countText.setText(currSeconds.substring(currSeconds.indexOf(":") + 1));
                } else {
                    countText.setText(currSeconds); // 录音时间显示
                }
            }
        }
    };

    /**
     * Message 0 refreshes the controls; beginRecording sends it after setting state 1, so the
     * panel swaps the start view for the stop view.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // 更新录音UI
                    updateControls(startButton, stopButton, startContainer, stopContainer);
                    break;
                default:
            }
        }
    };


    /**
     * Registered by beginRecording when it requests focus and released in finishService with the
     * same listener, so any focus change in between reaches this code.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        /**
         * 焦点改变
         */
        @Override
        public void onAudioFocusChange(int focusChange) {

            // With value -1 and state 0 the service ends with "-3". In every other case, whether
            // the value is -1 in state 1 or 3 or some other value in any state, the recorder is
            // stopped, the controls are updated and recordedMillis is shown. stopAudioRecorder
            // does nothing when the recorder is already null, so in state 3 only the UI is
            // refreshed.
            if (focusChange == -1) {
                if (state == 0) {
                    finishService(null, "-3");
                } else {
                    if (1 == state) {
                        stopAudioRecorder();
                        updateControls(startButton, stopButton, startContainer, stopContainer);
                        countText.setText(DateUtils2.formatClockTime(recordedMillis));
                    }

                    if (3 == state) {
                        stopAudioRecorder();
                        updateControls(startButton, stopButton, startContainer, stopContainer);
                        countText.setText(DateUtils2.formatClockTime(recordedMillis));
                    }
                }
            } else {
                stopAudioRecorder();
                updateControls(startButton, stopButton, startContainer, stopContainer);
                countText.setText(DateUtils2.formatClockTime(recordedMillis));

            }
        }
    };
    private String deviceId;


    /**
     * The status bar height is read once here, before any overlay is built.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        screenHeight = ScreenUtils.getStatusBarHeight(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * startForegroundIfNeeded runs on every command, the null-intent case included, before any
     * other work.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.startForegroundIfNeeded(2000, this, intent);
        // A null intent ends the service with "-99". webViewActivities is not loaded on this path,
        // so sendResultToWeb has no page to report to.
        if (intent == null) {
            finishService(null, "-99");

            return super.onStartCommand(intent, flags, startId);
        } else {
            // 已打开的WebView页面
            webViewActivities = ((MainApplication) getApplication()).getSharedData();
            // A missing "op" extra yields -1, which matches no branch below, so after the
            // permission check the command only refreshes webViewActivities, sysId and webKey.
            opCode = intent.getIntExtra("op", -1);
            sysId = intent.getStringExtra("sysID");
            webKey = intent.getStringExtra("randWebKey");

            // 检测录音所需权限
            boolean bPermission = PermissionHelper.getInstance().checkPermissionWithDialog(ActivityStack.getTopActivity(), PermissionHelper.extraPermissions[4]);

            // Without permission the service ends with "-98" whatever the op code, even
            // mid-recording; finishService still stops an active recorder.
            if (!bPermission) {// 没有录音权限
                finishService(null, "-98");
            } else {
                // Op codes: 101 deletes the current file and ends with "-2"; 100, 102, 104 and 105
                // mean another function was requested, which ends with "-3" before recording
                // starts and otherwise asks the user; 103 only stops; opStart and opShowPanel open
                // the panel. Any other code is ignored.
                if (101 == opCode) {
                    // 取消录音，文件删除
                    File tmpFile = new File(recordDir + fileName + "." + fileExt);
                    if (tmpFile != null && tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    finishService(null, "-2");
                } else if ((100 == opCode) || (102 == opCode) || (opCode == 104) || (opCode == 105)) {
                    // 在录音过程中，如果调用了录音以外的功能，则询问是否关闭录音窗口
                    if (state == 0) { // 录音机未开始
                        // 取消录音
                        finishService(null, "-3");
                    } else {
                        // State is 1 or 3 here. The dialog decides whether the file is discarded
                        // and the requested op replayed on the page.
                        showQuitConfirm();
                    }
                } else if (103 == opCode) {// 停止录音时，只停止录音，录音UI停留，直到点击保存时关闭录音UI
                    // In state 0 or 3 this does nothing. In state 1 it stops and leaves the panel
                    // up with the final duration, so the user can still save, play or discard.
                    if (state == 1) {
                        stopAudioRecorder();
                        updateControls(startButton, stopButton, startContainer, stopContainer);
                        countText.setText(DateUtils2.formatClockTime(recordedMillis));
                    }
                } else if (opStart == opCode) {
                    // 打开录音面板
                    if (state == 0) {
                        // A second opStart while state is 1 or 3 is ignored, which keeps the
                        // running recording and its file. deviceId takes the DateUtil timestamp
                        // that pairs this view log with the duration log in onDestroy.
                        deviceId = DateUtil.formatServerTimeWithMillis(this);
                        // showBigPanel runs before userData and paramMap are read; it uses
                        // neither, and they are needed only once the start button reaches
                        // beginRecording.
                        showBigPanel();
                        recordSysId = intent.getStringExtra("sysID");
                        userData = ((CacheDataBean.UserDataBean) intent.getSerializableExtra(userDataKey));
                        paramMap = (HashMap) intent.getSerializableExtra("param_map");

                        AppLogUtils.getInstance().logViewIfValid(this, getLogViewId(), deviceId, null);
                    }
                } else if (opShowPanel == opCode) {
                    // 呼出录音面板
                    if (state != 0) {
                        // If the panel is already showing it is not added a second time, and any
                        // float bar stays as it is.
                        if (bigPanel == null) {
                            showBigPanel();
                        }
                    } else {
                        // 取消录音
                        finishService(null, "-99");
                    }
                }


            }
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Runs when the service is destroyed, for example after finishService calls stopSelf. It
     * detaches from the page's bridge and logs the view duration with the same view id and
     * deviceId as the opStart log.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterFromBridge();
        AppLogUtils.getInstance().logViewDuration(this, getLogViewId(), deviceId, null);
    }

    /**
     * Removes the entry keyed by this class's name from the page's bridge. It does nothing if the
     * page map was never loaded or no page is stored under webKey.
     */
    public void unregisterFromBridge() {
        if (webViewActivities != null) {
            WebViewActivity tmpWeb = (WebViewActivity) webViewActivities.get(webKey);
            if (tmpWeb != null && tmpWeb.getBridgeToServices() != null) {
                tmpWeb.getBridgeToServices().removeService(RecordService.class.getName());
            }
        }
    }

    /**
     * 询问是否关闭录音
     */
    private void showQuitConfirm() {
        // The float bar is made unclickable while the dialog is up, so a tap on it cannot reopen
        // the panel; both dialog buttons make it clickable again.
        if (floatButton != null) {
            floatButton.setClickable(false);
        }
        Activity webActivity = (WebViewActivity) webViewActivities.get(webKey);
        // The page that issued the command hosts the dialog when it is known; otherwise the top
        // activity does.
        final MaterialDialog dialog = new MaterialDialog(webActivity != null ? webActivity : ActivityStack.getTopActivity());
        dialog.setTitle(getString(R.string.alert_tips));
        dialog.setMessage(getString(R.string.sure_record_quit));
        dialog.setPositiveButton(getString(R.string.alert_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm deletes the partial file and detaches from the bridge, then lets
                        // the page carry out the op that opened this dialog.
                        dialog.dismiss();
                        // 取消录音，文件删除
                        File tmpFile = new File(recordDir + fileName + "." + fileExt);
                        if (tmpFile != null && tmpFile.exists()) {
                            tmpFile.delete();
                        }

                        unregisterFromBridge();
                        WebViewActivity tmpWeb = (WebViewActivity) webViewActivities.get(webKey);
                        // doOperation receives the opCode and sysId of the command that led to
                        // this dialog, and runs only when the bridge's stopServicesWithOp returns
                        // false.
                        if (tmpWeb != null && !tmpWeb.getBridgeToServices().stopServicesWithOp(opCode)) {
                            tmpWeb.doOperation(opCode, sysId);
                        }

                        if (floatButton != null) {
                            floatButton.setClickable(true);
                        }

                        if (bigPanel != null) {
                            bigPanel.setClickable(true);
                        }

                        // Ends with "-2", the same code as a discard from the panel.
                        finishService(null, "-2");
                    }
                })
                .setNegativeButton(getString(R.string.alert_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog and restores clickability; the recording,
                        // state and file are untouched.
                        dialog.dismiss();
                        if (floatButton != null) {
                            floatButton.setClickable(true);
                        }
                        if (bigPanel != null) {
                            bigPanel.setClickable(true);
                        }
                    }
                }).show();
    }

    /**
     * 目录路径为 应用files目录/ystID/recordSysId/
     */
    private void prepareRecordPath() {
        // With no user data, recordDir keeps its earlier value; on a first recording that is null,
        // and the service ends.
        if (userData != null) {
            // Builds files/<ystID>/<recordSysId>/ with a trailing slash, which the other methods
            // rely on when they append fileName directly to recordDir.
            String dir = new StringBuilder(getFilesDir().getAbsolutePath()).append("/")
                    .append(userData.getYstID())
                    .append("/")
                    .append(recordSysId).append("/").toString();
            // Cleared first, so a failed check or an IOException below leaves it null, which
            // beginRecording treats as failure.
            recordDir = null;
            try {
                File userDir = new File(getFilesDir(), String.valueOf(userData.getYstID()));
                // Both levels are compared on canonical paths, so a ystID or recordSysId
                // containing ".." or a link that resolves outside its parent is refused.
                if (isWithinDir(getFilesDir(), userDir) && isWithinDir(userDir, new File(dir))) {
                    recordDir = dir;
                } else {
                    log.error("RecordService 录音文件目录不在应用目录内");
                }
            } catch (IOException ex) {
                log.error(ex.getMessage(), ex);
            }
        }

        if (recordDir == null) {
            // 音频存储目录为空
            ToastUtil.showToast(this, getString(R.string.record_savepath_empty));
            // The finish is posted through errorHandler, so it runs after beginRecording has
            // returned on its own null check.
            Message failMsg = errorHandler.obtainMessage(-99);
            errorHandler.sendMessage(failMsg);
        }
    }

    /**
     * Compares canonical forms, and a target equal to the base counts as inside. Adding the
     * separator stops prefix matches on sibling names: base /a/files with target /a/files2 gives
     * false, while /a/files/7 gives true.
     */
    private static boolean isWithinDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Does nothing while state is 1. Any failure before the recorder starts is logged, posts -99
     * to errorHandler and returns with state unchanged, so the start button stays visible until
     * the service finishes.
     */
    private void beginRecording() {
        if (1 != state) {
            prepareRecordPath();
            if (recordDir == null) {
                return;
            }
            try {
                try {
                    // exists is checked first because mkdirs also returns false when the folder is
                    // already there; here false can only mean the folder could not be created.
                    File recordDirFile = new File(recordDir);
                    if (!recordDirFile.exists()) {
                        boolean bCreate = recordDirFile.mkdirs();
                        if (!bCreate) {
                            // 录音文件目录不存在
                            log.error("RecordService 创建录音文件目录失败");
                            ToastUtil.showLongToast(this, getString(R.string.record_dir_notexist));
                            Message failMsg = errorHandler.obtainMessage(-99);
                            errorHandler.sendMessage(failMsg);
                            return;
                        }
                    }

                    // Every call makes a fresh UUID file name and a timestamp title. The file on
                    // disk is named by the UUID, and the title is only the display name that
                    // buildFileInfo builds.
                    fileTitle = DateUtil.getCompactTimestamp();
                    fileName = SessionHelper.generateUuid();
                } catch (Exception ex) {
                    log.error(ex.getMessage(), ex);
                    ToastUtil.showLongToast(this, getString(R.string.record_dir_notexist));
                    Message failMsg = errorHandler.obtainMessage(-99);
                    errorHandler.sendMessage(failMsg);
                    return;
                }

                // The sample rate comes from "samplingRate": values at or below 8000 become 8000,
                // larger ones are kept, and a missing or unparsable value leaves 8000. Example:
                // "16000" gives 16000, "4000" gives 8000, and "abc" is logged and gives 8000.
                int sampleRate = 8000;
                String sse = SessionHelper.getMapValue(paramMap, "samplingRate");
                try {
                    sampleRate = Integer.parseInt(sse);
                    if (sampleRate <= 8000) {
                        sampleRate = 8000;
                    }
                } catch (NumberFormatException ex) {
                    log.error("采样率[" + sse + "]解析失败");
                }

                // Only the exact text "16" selects 16 bits; anything else, such as "24", gives 8.
                int bitNum = 8;
                String bitStr = SessionHelper.getMapValue(paramMap, "samplingBits");
                if (bitStr.equals("16")) {
                    bitNum = 16;
                }

                // A custom extension is accepted only if fileName + "." + extension resolves to a
                // file directly inside recordDir. Example: "wav" is kept, while "x/../../y"
                // resolves to another parent, is logged, and fileExt keeps its earlier value. An
                // IOException from getCanonicalFile reaches the outer catch and ends with "-99".
                String outfileExt = SessionHelper.getMapValue(paramMap, "outfileExt");
                if (!TextUtils.isEmpty(outfileExt)) {
                    File recordFile = new File(recordDir, fileName + "." + outfileExt).getCanonicalFile();
                    if (new File(recordDir).getCanonicalFile().equals(recordFile.getParentFile())) {
                        fileExt = outfileExt;
                    } else {
                        log.error("音频文件扩展名[" + outfileExt + "]无效");
                    }
                }

                if (audioRecorder == null) {
                    audioRecorder = new AudioRecordManager();
                }
                // The output path recordDir + fileName + "." + fileExt is the same string the
                // delete paths rebuild. If recordToFile throws, the service ends with "-99" and
                // state stays 0.
                audioRecorder.recordToFile(recordDir + fileName + "." + fileExt,
                        new AudioRecordManager.AudioParams(sampleRate, 1, bitNum), (buffer, size) -> {
                        });
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
                Message failMsg = errorHandler.obtainMessage(-99);
                errorHandler.sendMessage(failMsg);
                return;
            }

            // Timer, state and focus change only after recordToFile returned without throwing.
            // State 1 is what later lets stopAudioRecorder call stopRecording.
            elapsedTimer.start();
            state = 1;

            // Focus is held with focusListener from here on, so a later focus change stops this
            // recording.
            SessionHelper.requestAudioFocus(this, true, focusListener);
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Acts only when a recorder exists. From state 1 it stops the recorder and drops it, so a
     * second call finds null and changes nothing, and state 3 and recordedMillis keep their first
     * values.
     */
    private void stopAudioRecorder() {
        if (audioRecorder != null) {
            if (1 == state) {
                audioRecorder.stopRecording();
                audioRecorder = null;
            }

            // The elapsed time is read before the timer stops. recordedMillis is the duration that
            // the panel, the focus listener and the web result all report.
            recordedMillis = elapsedTimer.getElapsedTime();
            state = 3;

            if (elapsedTimer != null) {
                elapsedTimer.stop();
            }

            if (floatButton != null) {
                floatButton.setText(getString(R.string.recorded));
            }
        }

    }

    /**
     * Reports to the page first, while paramMap, recordDir and fileName are still set. Then it
     * stops an active recording, removes whichever overlays exist, releases any recorder, abandons
     * focus and calls stopSelf. Codes used here: "0" with a file for a save, "-2" for a discard,
     * "-3" for cancelling before recording, "-98" for no permission, "-99" for other errors.
     */
    private void finishService(FileInfoBean fileInfo, String retCode) {
        sendResultToWeb(fileInfo, retCode);

        // 取消录音或录音完毕
        if (state != 0 && 3 != state) {
            // Reached in state 1, so the recorder is stopped and recordedMillis is captured before
            // the release below.
            stopAudioRecorder();
        }
        if (windowManager != null) {
            if (floatButton != null) {
                windowManager.removeView(floatButton);
            }
            if (bigPanel != null) {
                windowManager.removeView(bigPanel);
            }
        }

        // Only a recorder that stopAudioRecorder has not already set to null gets here, such as
        // one created before recordToFile threw.
        if (audioRecorder != null) {
            audioRecorder.release();
            audioRecorder = null;
        }

        // 焦点放开
        SessionHelper.requestAudioFocus(this, false, focusListener);

        stopSelf();
    }

    /**
     * 悬浮按钮
     */
    private void showFloatButton() {
        // Shows a red bar the height of the status bar across the top while the panel is hidden.
        // Tapping it brings the panel back, and dragging moves it.
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Android8.0以下使用TYPE_TOAST
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Android8.0及以上使用TYPE_APPLICATION_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }


        /**
         * FLAG_NOT_FOCUSABLE  不能获得按键输入焦点
         * FLAG_NOT_TOUCH_MODAL  窗口以外的触摸事件传给后面的窗口
         */
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        //设置窗口宽高
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // screenHeight holds the status bar height, so the bar covers exactly that strip.
        layoutParams.height = screenHeight;

        layoutParams.x = 0;
        layoutParams.y = 0;

        layoutParams.windowAnimations = R.style.Animations_PopDownMenu;

        //初始化view
        if (floatButton == null) {
            floatButton = new TextView(getApplicationContext());
        }
        floatButton.setBackgroundColor(Color.RED);
        floatButton.setTextColor(Color.WHITE);
        floatButton.setGravity(Gravity.CENTER);

        floatButton.setClickable(true);

        if (1 == state) {
            floatButton.setText(getString(R.string.recording));
        } else if (state == 0) {
            floatButton.setText(getString(R.string.not_start_record));
        } else if (3 == state) {
            floatButton.setText(getString(R.string.recorded));
        }

        floatButton.setFocusable(true);
        // The bar removes itself and clears the field before showing the panel, so it never stays
        // behind the reopened panel.
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowManager != null && floatButton != null) {
                    windowManager.removeView(floatButton);
                    floatButton = null;

                }
                if (bigPanel == null) {
                    showBigPanel();
                }
            }
        });
        // The bar moves only once the summed vertical movement passes 25 px. Returning true then
        // consumes the event, so releasing after a drag does not also fire the click. dx and dy
        // add each move's delta since the previous event and are reset only when a gesture ended
        // as a drag, so small moves from taps carry over. Example: three moves of 10 px down give
        // dy 30, and the bar moves to downButtonY + 30.
        floatButton.setOnTouchListener(new View.OnTouchListener() {
            private int dx, dy;
            private float x1, y1, x2, y2; // 上一次触摸事件的xy坐标
            private int downButtonX, downButtonY;    // ACTION_DOWN 触发时，FloatButton的xy坐标
            // dragged is reset on each touch-down and set false again by any move that leaves |dy|
            // at 25 or less. A drag that comes back near its start therefore ends as a tap, and
            // the click fires.
            private boolean dragged = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = motionEvent.getRawX();
                        y1 = motionEvent.getRawY();
                        // The bar's window position at touch-down is the base to which dx and dy
                        // are added.
                        downButtonX = layoutParams.x;
                        downButtonY = layoutParams.y;
                        dragged = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        x2 = motionEvent.getRawX();
                        y2 = motionEvent.getRawY();
                        dx += (int) (x2 - x1);
                        dy += (int) (y2 - y1);

                        // 纵向移动超过25像素才算拖动
                        if (Math.abs(dy) > 25) {
                            // 更新坐标
                            layoutParams.x = downButtonX + dx;
                            layoutParams.y = downButtonY + dy;
                            // 即时生效坐标
                            windowManager.updateViewLayout(view, layoutParams);

                            dragged = true;
                        } else {
                            dragged = false;
                        }

                        x1 = motionEvent.getRawX();
                        y1 = motionEvent.getRawY();

                        break;
                    case MotionEvent.ACTION_UP:
                        if (dragged) {
                            dx = 0;
                            dy = 0;
                        }
                        break;
                }
                return dragged;
            }
        });
        // If addView throws, as it can without the overlay permission, the field is cleared and
        // showOverlayError ends the service with "-99".
        try {
            windowManager.addView(floatButton, layoutParams);
        } catch (Exception ex) {
            floatButton = null;
            showOverlayError(ex);
        }
    }


    /**
     * 显示录音UI
     */
    private void showBigPanel() {
        // Shows the full-screen recording panel below the status bar and binds its child views to
        // the fields used by updateControls and the timer.
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Android8.0以下使用TYPE_TOAST
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Android8.0及以上使用TYPE_APPLICATION_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }


        /**
         * FLAG_NOT_FOCUSABLE  不能获得按键输入焦点
         * FLAG_NOT_TOUCH_MODAL  窗口以外的触摸事件传给后面的窗口
         * FLAG_LAYOUT_IN_SCREEN  窗口布局占满整个屏幕
         * FLAG_FULLSCREEN  全屏显示
         */
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        //设置窗口宽高
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.x = 0;
        // Starting at y equal to the status bar height keeps the panel below the strip where the
        // float bar sits.
        layoutParams.y = screenHeight;

        layoutParams.windowAnimations = R.style.Animations_PopDownMenu;

        // view 的初始化要放在这里
        if (bigPanel == null) {
            // The panel is inflated only when absent, but its child views are looked up again on
            // every call, so the fields match the panel in use after it was dropped and
            // reinflated.
            bigPanel = (LinearLayout) View.inflate(getApplicationContext(), R.layout.record_bigview, null);
        }
        startContainer = (LinearLayout) bigPanel.findViewById(R.id.llrecord); // 没有开始录音的状态容器
        stopContainer = (LinearLayout) bigPanel.findViewById(R.id.llrecordstop); // 已经开始录音的状态容器
        waveContainer = (LinearLayout) bigPanel.findViewById(R.id.wave0);
        waveView = (WaveView) bigPanel.findViewById(R.id.wave1);
        startButton = (TextView) bigPanel.findViewById(R.id.start);

        // 放大比例为3
        startButton.setHeight(screenHeight * 3);
        // The start button is a square three times the status bar height; for example, a 24 px bar
        // gives 72 by 72.
        startButton.setWidth(screenHeight * 3);
        stopButton = (TextView) bigPanel.findViewById(R.id.stop);
        saveButton = (TextView) bigPanel.findViewById(R.id.save);
        giveUpButton = (TextView) bigPanel.findViewById(R.id.giveup);
        playButton = (TextView) bigPanel.findViewById(R.id.play);

        countText = (TextView) bigPanel.findViewById(R.id.count);
        SimpleDateFormat formatter = null;
        // Must follow the lookups above, because updateControls writes to the waveContainer and
        // waveView fields set here.
        updateControls(startButton, stopButton, startContainer, stopContainer);

        // In state 3 the final duration is shown at once, in the same UTC format as the timer; in
        // state 1 the next tick fills the counter.
        if (3 == state) {
            // 录音结束，需求记录时间
            formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            String currSeconds = formatter.format(recordedMillis);
            if ("00".equals(currSeconds.split(":")[0])) {
                countText.setText(currSeconds.substring(currSeconds.indexOf(":") + 1));
            } else {
                countText.setText(currSeconds); // 录音时间显示
            }
        }
        startButton.setOnClickListener((v) -> startRecord());
        stopButton.setOnClickListener((v) -> stopRecord());
        saveButton.setOnClickListener((v) -> saveRecord());
        playButton.setOnClickListener((v) -> playRecord());
        giveUpButton.setOnClickListener((v) -> giveUpRecord());
        // A tap on the panel outside its buttons hides it. Once recording has started, the float
        // bar takes its place; before that, the service ends with "-3".
        bigPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowManager != null && bigPanel != null) {
                    windowManager.removeView(bigPanel);
                    bigPanel = null;
                }
                if (state != 0) {
                    showFloatButton();
                } else {
                    finishService(null, "-3");
                }
            }
        });

        bigPanel.setFocusable(true);
        // Fails the same way as the float bar: the field is cleared and the service ends with
        // "-99".
        try {
            windowManager.addView(bigPanel, layoutParams);
        } catch (Exception ex) {
            bigPanel = null;
            showOverlayError(ex);
        }
    }

    /**
     * 开始
     */
    @AppEventLog("RecordAudio")
    private Map<String, String> startRecord() {
        // Builds the join point, wraps this instance and the join point in a StartRecordClosure,
        // and returns whatever AppEventLogAspect.aroundEventCallWithExtInfo returns for it,
        // together with the RecordAudio annotation read by reflection.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_startRecord, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.service.StartRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RecordService.class.getDeclaredMethod("startRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, checked or not, including a NoSuchMethodException from
            // getDeclaredMethod, is rethrown unchanged through ajc$sneaky.
            throw RecordService.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry that takes the instance explicitly and only forwards to startRecord_proceed.
     */
    static final Map<String, String> startRecordBody(RecordService _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.startRecord_proceed();
    }

    private Map<String, String> startRecord_proceed() {
        this.beginRecording();

        // Extra info for the RecordAudio event: mode "start" here and "stop" from
        // stopRecord_proceed. It is returned even when beginRecording failed and returned early.
        Map<String, String> ext = new HashMap<>();
        ext.put("mode", "start");

        return ext;
    }

    /**
     * Static description of startRecord used each time its join point is made: a method-execution
     * join point for a no-argument method that returns Map.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_startRecord = new org.aspectj.runtime.reflect.Factory("RecordService.java", RecordService.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RecordService.java", RecordService.class).makeMethodSig(2, "startRecord", RecordService.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * 停止不保存
     */
    @AppEventLog("RecordAudio")
    private Map<String, String> stopRecord() {
        // Same wrapping as startRecord, for the stop action under the same RecordAudio event.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_stopRecord, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.service.StopRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RecordService.class.getDeclaredMethod("stopRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RecordService.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> stopRecordBody(RecordService _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.stopRecord_proceed();
    }

    private Map<String, String> stopRecord_proceed() {
        // Returns the map for the RecordAudio event log. Its duration is the text just
        // written to the counter.
        this.stopAudioRecorder();
        this.updateControls(startButton, stopButton, startContainer, stopContainer);
        countText.setText(DateUtils2.formatClockTime(recordedMillis));

        Map<String, String> ext = new HashMap<>();
        ext.put("mode", "stop");
        ext.put("duration", this.countText.getText().toString());

        return ext;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_stopRecord = new org.aspectj.runtime.reflect.Factory("RecordService.java", RecordService.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RecordService.java", RecordService.class).makeMethodSig(2, "stopRecord", RecordService.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * 保存
     */
    @AppEventLog("SaveAudioFile")
    private void saveRecord() {
        // Uses aroundEventCall with no extra info, under the SaveAudioFile event.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_saveRecord, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.service.SaveRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RecordService.class.getDeclaredMethod("saveRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RecordService.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void saveRecordBody(RecordService _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.saveRecord_proceed();
    }

    /**
     * Hides the panel before saving; saveRecordFile then finishes the service, which also removes
     * the float bar if one exists.
     */
    private void saveRecord_proceed() {

        if (windowManager != null && bigPanel != null) {
            windowManager.removeView(bigPanel);
            bigPanel = null;
        }
        this.saveRecordFile();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_saveRecord = new org.aspectj.runtime.reflect.Factory("RecordService.java", RecordService.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RecordService.java", RecordService.class).makeMethodSig(2, "saveRecord", RecordService.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("AudioPlay")
    private void playRecord() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_playRecord, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.service.PlayRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RecordService.class.getDeclaredMethod("playRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RecordService.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void playRecordBody(RecordService _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.playRecord_proceed();
    }

    /**
     * Playing hides the panel and shows the float bar so the user can return to the panel, then
     * hands the file record to FileHelper.openCachedFile with the top activity.
     */
    private void playRecord_proceed() {
        if (windowManager != null && bigPanel != null) {
            windowManager.removeView(bigPanel);
            bigPanel = null;
        }

        if (floatButton == null) {
            showFloatButton();
        }


        FileInfoBean fileInfo = buildFileInfo();
        FileHelper.openCachedFile(ActivityStack.getTopActivity(), fileInfo);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_playRecord = new org.aspectj.runtime.reflect.Factory("RecordService.java", RecordService.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RecordService.java", RecordService.class).makeMethodSig(2, "playRecord", RecordService.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    // 放弃录音
    @AppEventLog("DeleteAudioFile")
    private void giveUpRecord() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_giveUpRecord, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.service.GiveUpRecordClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    RecordService.class.getDeclaredMethod("giveUpRecord").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw RecordService.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void giveUpRecordBody(RecordService _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.giveUpRecord_proceed();
    }

    /**
     * Deletes the file at the same path beginRecording wrote to, hides the panel, and ends with
     * "-2"; a recorder still running is stopped inside finishService.
     */
    private void giveUpRecord_proceed() {
        // 删除录音文件
        File tmpFile = new File(recordDir + fileName + "." + fileExt);
        if (tmpFile != null && tmpFile.exists()) {
            tmpFile.delete();
        }

        if (windowManager != null && bigPanel != null) {
            windowManager.removeView(bigPanel);
            bigPanel = null;
        }

        finishService(null, "-2");
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_giveUpRecord = new org.aspectj.runtime.reflect.Factory("RecordService.java", RecordService.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("RecordService.java", RecordService.class).makeMethodSig(2, "giveUpRecord", RecordService.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 无弹窗权限
     */
    private void showOverlayError(Exception ex) {
        // Called when an overlay cannot be added: it logs the exception, asks the user by toast to
        // grant overlay permission and ends with "-99".
        log.error(ex.getMessage(), ex);
        ToastUtil.showLongToast(this, getString(R.string.grant_overlay_permission));
        finishService(null, "-99");
    }

    /**
     * 更新录音控制按钮显示
     */
    private void updateControls(TextView startButton, TextView stopButton, LinearLayout startContainer, LinearLayout stopContainer) {
        // States 0 and 1 swap the start and stop buttons and the two wave views. State 3 swaps the
        // whole containers instead and leaves the buttons' own visibility as it was. The
        // waveContainer and waveView fields are used rather than parameters, so showBigPanel must
        // have bound them first.
        if (state == 0) {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            this.waveContainer.setVisibility(View.VISIBLE);
            this.waveView.setVisibility(View.GONE);

        } else if (1 == state) {
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            this.waveContainer.setVisibility(View.GONE);
            this.waveView.setVisibility(View.VISIBLE);
        } else if (3 == state) {
            startContainer.setVisibility(View.GONE);
            stopContainer.setVisibility(View.VISIBLE);
            this.waveContainer.setVisibility(View.VISIBLE);
            this.waveView.setVisibility(View.GONE);
        }
    }

    /**
     * 保存数据库记录
     */
    private void saveRecordFile() {
        // Writes the database row, then finishes with code "0" and the same FileInfoBean, which
        // sendResultToWeb turns into the success data.
        FileInfoBean fileInfo = buildFileInfo();
        FileInfoDbHelper.getInstance(this).insert(fileInfo);

        ToastUtil.showToast(this, getString(R.string.record_has_saved));
        finishService(fileInfo, "0");
    }

    /**
     * Describes the current recording: file_id is the UUID name on disk, file_name is the
     * timestamp title plus the extension, and file_type 2 and isencrypt "N" are fixed. The file
     * size is measured at call time, so it reflects what the recorder has written so far.
     */
    @NonNull
    private FileInfoBean buildFileInfo() {
        FileInfoBean fileInfo = new FileInfoBean();
        fileInfo.setYst_id(userData.getYstID());
        fileInfo.setSys_id(recordSysId);
        fileInfo.setFile_id(this.fileName);
        fileInfo.setFile_name(this.fileTitle + "." + this.fileExt);
        fileInfo.setFile_extension(this.fileExt);
        fileInfo.setFile_type(2);
        fileInfo.setFile_path(recordDir);
        fileInfo.setFile_size(new File(recordDir, fileName + "." + fileExt).length());
        fileInfo.setIsencrypt("N");

        String isUpload = SessionHelper.getMapValue(paramMap, "upload");
        String uploadUrl = SessionHelper.getMapValue(paramMap, "uploadUrl");
        // Only the exact text "false" for "upload" gives upload_state 0 and stores uploadUrl; any
        // other value gives 1 with no URL.
        if ("false".equals(isUpload)) {
            fileInfo.setUpload_state(0);
            fileInfo.setUpload_url(uploadUrl);
        } else {
            fileInfo.setUpload_state(1);
        }
        return fileInfo;
    }

    /**
     * 录音结束，发送结果至web端
     */
    private void sendResultToWeb(FileInfoBean fileInfo, String ret) {
        // Success is signalled only by a non-null fileInfo: retCode is then "0" and the ret
        // argument is ignored. Every other call sends ret with its message. Both forms echo
        // asyncData from paramMap.
        HashMap<String, Object> resData = new HashMap<>();
        if (fileInfo != null) {
            resData.put("retCode", "0");
            resData.put("retMsg", "");
            resData.put("asyncData", SessionHelper.getMapValue(paramMap, "asyncData"));
            HashMap<String, Object> data = new HashMap<>();
            data.put("id", fileInfo.getFile_id());
            data.put("fileName", fileInfo.getFile_name());
            // audioDuration is recordedMillis as text, for example "65000". fileSize is the byte
            // length as text, and File.length gives 0 if the file does not exist.
            data.put("audioDuration", Long.toString(recordedMillis));
            data.put("fileSize", "" + new File(recordDir, fileName + "." + fileExt).length());
            resData.put("data", data);
        } else {
            resData.put("retCode", ret);
            resData.put("retMsg", errorMessageFor(ret));
            resData.put("asyncData", SessionHelper.getMapValue(paramMap, "asyncData"));
        }

        String result = new Gson().toJson(resData);
        // Nothing is sent when the page map was never loaded or when no page is stored under
        // webKey.
        WebViewActivity tmpWeb = webViewActivities != null ? (WebViewActivity) webViewActivities.get(webKey) : null;
        if (tmpWeb != null) {
            tmpWeb.setResultToWebView(paramMap, result);
        }
    }


    /**
     * 异常提示
     */
    private String errorMessageFor(String retCode) {
        // Codes not listed here, "0" included, map to an empty message.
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
     * View id shared by the opStart view log and the duration log in onDestroy.
     */
    @Override
    public String getLogViewId() {
        return "AudioRecordV1";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }

    /**
     * Declared to throw a type variable, so the unchecked cast to T is erased and any Throwable
     * leaves unwrapped without a throws clause at the caller. The RuntimeException return type
     * lets callers write throw in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
