/*
 * Bound Android service that records voice note audio while running speech recognition on it, and
 * reports progress to a Handler supplied by the caller. The client gets the service through
 * LocalBinder. It must call setup first, which stores the handler, resolves the note's audio path
 * and builds the recognizer. It then drives startRecording, pauseRecording, setPid and
 * clearRecordings. Recognizer callbacks, the amplitude listener and the one-second timer post
 * Messages to that handler with what codes 0 to 5, and the timer also keeps a foreground
 * notification up to date. Recognition runs in segments, each with its own timestamped .pcm file,
 * and a new segment starts after an error or a pid change.
 */
package com.meldenix.ystnote.ui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.meldenix.ystnote.R;
import com.meldenix.ystnote.model.bean.NoteFileInfoBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.note.voice.StreamAudioRecorder;

import app.voice.asr.AsrListener;
import app.voice.asr.AsrResult;
import app.voice.asr.SpeechRecognizer;

import app.note.util.AudioFocusHelper;
import app.note.util.DateUtils2;
import com.meldenix.amoffice.ui.customview.ElapsedTimer;
import app.note.util.StorageUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class VoiceNoteRecordService extends Service {
    private static final Logger logger = Logger.getLogger(VoiceNoteRecordService.class);
    /**
     * Timestamped segment .pcm files are written here; setup creates the folder and
     * clearRecordings deletes every .pcm file in it.
     */
    private static final String voiceDir = Environment.getExternalStorageDirectory() + "/ystnote/voice/";
    private LocalBinder binder = new LocalBinder();
    private Handler handler;
    // 0 = paused, 1 = recording
    private int state = 0;
    private StreamAudioRecorder audioRecorder = StreamAudioRecorder.getInstance();
    /**
     * When false, startRecording writes no segment file and starts no recognition, and setPid does
     * not restart a segment.
     */
    private boolean saveAudio = true;
    /**
     * Recognizer parameters passed on every startRecognition call; setPid replaces the pid entry,
     * so the next segment uses the new value.
     */
    private Map<String, Object> params = new HashMap<>();
    private ElapsedTimer timer = new ElapsedTimer(1000) {
        @Override
        public void onTick(long elapsedTime) {
            // A tick that lands just before a whole second is rounded up to it. For example, 2960
            // ms gives ms 960 and becomes 3000, while 2940 stays as it is.
            long ms = elapsedTime % 1000;
            if (ms > 950)
                elapsedTime += 1000 - ms;
            // what 3 carries the elapsed milliseconds as a Long.
            Message.obtain(handler, 3, elapsedTime).sendToTarget();
            String content = DateUtils2.formatClockTime(elapsedTime);
            updateNotification(content);
        }
    };
    private String noteFilePath;//笔记录音路径
    private NoteInfoBean noteInfo;
    private SpeechRecognizer recognizer;

    /**
     * errorNotified and retryPending form a two-step error policy in onFinishError: the first
     * failure retries once and a later one is reported once. Both flags are cleared when a final
     * result arrives.
     */
    private boolean errorNotified = false;//是否提示了出错

    private boolean retryPending = false;//是否等待重连
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            startSegment();
        }
    };
    /**
     * Tag for the delayed recognition start posted by startSegment, so pauseRecording and
     * clearRecordings can remove it without touching other queued messages.
     */
    private final Object segmentToken = new Object();
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private AsrListener recognizerListener = new AsrListener() {
        @Override
        public void onReady() {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialText(String s) {
        }

        @Override
        public void onPartialResults(String[] strings, AsrResult cancelEditOuterUserClosure) {
            // what 1 carries the first partial hypothesis; what 0 in onFinalResults carries the
            // first final one.
            Message.obtain(handler, 1, strings[0]).sendToTarget();
        }

        @Override
        public void onFinalResult(AsrResult cancelEditOuterUserClosure) {
        }

        @Override
        public void onFinalResults(String[] strings, AsrResult cancelEditOuterUserClosure) {
            Message.obtain(handler, 0, strings[0]).sendToTarget();
            if (retryPending)//恢复
                retryPending = false;
            if (errorNotified)//恢复后重置
                errorNotified = false;
        }

        @Override
        public void onLongSpeechFinished() {
        }

        @Override
        public void onAudioData(byte[] buffer, int offset, int length) {
        }


        @Override
        public void onExit() {
            // what 5 tells the handler that the recognizer has exited.
            Message.obtain(handler, 5).sendToTarget();
        }

        @Override
        public void onVolumeChanged(int volumePercent, int volume) {
        }

        @Override
        public void onLoaded() {
        }

        @Override
        public void onUnloaded() {
        }

        @Override
        public void onFinishError(int ErrorCode, int SubErrorCode, String ErrorMessage, String DescMessage) {
            logger.error("onAsrFinishError,ErrorCode=" + ErrorCode + ";SubErrorCode=" + SubErrorCode + ";ErrorMessage=" + ErrorMessage + ";DescMessage=" + DescMessage);
            // Example: a first error sets retryPending and starts a new segment 2 s later. If that
            // segment also fails before any final result, codes 1 and 2 send what 4 once, and
            // other codes send nothing.
            if (retryPending == false) {//首先重连一次
                logger.error("百度语音 sdk 错误，2s 后自动重连，ErrorMsg=" + DescMessage);
                retryPending = true;
                handler.postDelayed(reconnectTask, 2000);
            } else if (errorNotified == false) {//反馈错误
                switch (ErrorCode) {
                    case 1:
                        Message.obtain(handler, 4).sendToTarget();
                        errorNotified = true;
                        break;
                    case 2:
                        Message.obtain(handler, 4).sendToTarget();
                        errorNotified = true;
                        break;
                }
            }
        }
    };

    private StreamAudioRecorder.AudioDataListener amplitudeListener = new StreamAudioRecorder.AudioDataListener() {
        @Override
        public void onAmplitude(double amplitude) {
            // what 2 carries the amplitude as a Double.
            Message.obtain(handler, 2, amplitude).sendToTarget();
        }
    };

    /**
     * Must run before the other public methods, since they use the handler and recognizer set
     * here. The note's audio path joins the storage path directly with the id and extension of the
     * first file entry.
     */
    public void setup(Handler handler, NoteInfoBean noteInfo) {
        this.handler = handler;
        this.noteInfo = noteInfo;
        NoteFileInfoBean fileInfoBean = noteInfo.getNoteFileInfo().get(0);
        noteFilePath = StorageUtils.getStoragePath(getApplicationContext()) + fileInfoBean.getFileId() + fileInfoBean.getFileExtension();

        recognizer = new SpeechRecognizer(this, recognizerListener);
        // Default pid until setPid overrides it.
        params.put("pid", 15362);

        params.put("vad.endpoint-timeout", "0");
        params.put("infile", "#com.meldenix.ystnote.note.voice.FileAudioInputStream.getInstance()");
        {
            File file = new File(voiceDir);
            if (file.exists() == false)
                file.mkdirs();
        }
    }

    /**
     * The recorder always writes to noteFilePath. With saveAudio it also writes to a new segment
     * file, and the recognizer is given that same path, so both work on the same audio.
     */
    public void startRecording(boolean saveAudio) {
        state = 1;
        this.saveAudio = saveAudio;
        AudioFocusHelper.setAudioFocus(getApplicationContext(), true, null);
        timer.start();
        updateTitle(getString(R.string.recoding_notification));
        if (this.saveAudio) {
            final String path = voiceDir + System.currentTimeMillis() + ".pcm";
            audioRecorder.startRecording(path, noteFilePath, amplitudeListener);
            recognizer.startRecognition(params, path);
        } else {
            audioRecorder.startRecording(null, noteFilePath, amplitudeListener);
        }

    }

    public void pauseRecording() {
        state = 0;
        // Queued reconnects and delayed segment starts are dropped so recognition does not restart
        // after the pause. Resetting retryPending means the next error after resuming gets its
        // retry again.
        handler.removeCallbacks(reconnectTask);
        handler.removeCallbacksAndMessages(segmentToken);
        retryPending = false;
        AudioFocusHelper.setAudioFocus(getApplicationContext(), false, null);
        audioRecorder.stopRecording();
        recognizer.stopRecognition();
        timer.pause();
        updateTitle(getString(R.string.paused_notification));
    }

    public long getElapsedTime() {
        return timer.getElapsedTime();
    }

    public void setElapsedTime(long value) {
        timer.setElapsedTime(value);
    }

    /**
     * Sets the recognizer pid and restarts the current segment while recording.
     *
     * @param pid baidu sdk pid
     */
    public void setPid(int pid) {
        params.put("pid", pid);
        // Restarts only when recognition is actually running, that is, while recording with
        // saveAudio.
        if (state == 1&&saveAudio)
            startSegment();
    }

    /**
     * clears the temp recording data.
     */
    public void clearRecordings() {
        // The pending reconnect and segment start are removed first so they cannot restart
        // recognition on the released recognizer.
        handler.removeCallbacks(reconnectTask);
        handler.removeCallbacksAndMessages(segmentToken);
        recognizer.release();
        audioRecorder.stopRecording();
        File folder = new File(voiceDir);
        String[] list = folder.list(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.endsWith(".pcm");
            }
        });
        // list is null when the folder is missing or cannot be read.
        if (list == null || list.length == 0)
            return;
        for (String name : list) {
            new File(folder, name).delete();
        }
    }

    private void updateTitle(String value) {
        // Does nothing until the first timer tick has built the notification.
        if (notificationBuilder != null) {
            notificationBuilder.setContentTitle(value);
            notificationManager.notify(4, notificationBuilder.build());
        }
    }

    private void updateNotification(String text) {
        // The manager and channel are created lazily on the first tick; the channel is required
        // from Android O on.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("channel_voice_note_mo", "移事通语音笔记", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "channel_voice_note_mo");
            notificationBuilder.setTicker(getText(R.string.recoding_notification));
            notificationBuilder.setContentTitle(getText(R.string.recoding_notification));
            notificationBuilder.setSmallIcon(R.drawable.icon_app);
            // The first build promotes the service to the foreground with notification id 4, the
            // same id that later updates reuse.
            startForeground(4, notificationBuilder.build());
        }
        notificationBuilder.setContentText(text);
        notificationManager.notify(4, notificationBuilder.build());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // cancelAll removes every notification this app has posted, not just id 4.
        if (notificationManager != null)
            notificationManager.cancelAll();

        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
        public VoiceNoteRecordService getService() {
            return VoiceNoteRecordService.this;
        }
    }

    //切换输出文件并重新开始识别
    private void startSegment() {
        final String path = voiceDir + System.currentTimeMillis() + ".pcm";
        //切换输出文件
        audioRecorder.setOutputPath(path);
        // The recorder already writes to the new path while the old recognition is cancelled. The
        // new recognition starts 500 ms later, tagged with segmentToken.
        recognizer.cancelRecognition();
        //结束后 500ms 后开启新任务
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                //start recognition
                recognizer.startRecognition(params, path);
            }
        }, segmentToken, SystemClock.uptimeMillis() + 500);
    }
}
