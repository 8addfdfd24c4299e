/*
 * Records microphone audio as 16-bit PCM on a dedicated thread and hands it to a RecordWriter.
 * configure must run before startRecord, because the record task passes config to the writer. A
 * listener must also be set, because the task calls it without a null check. startRecord takes
 * audio focus and starts the thread, which opens the first AudioRecord that initializes. It then
 * reads 800-sample blocks, queuing each as an AudioChunk and reporting a level, until
 * stopRequested is set, a read fails or the time cap is passed. stopThread, called by stopRecord
 * or by the thread itself at the cap, stops the recorder, signals the writer and releases focus.
 */
package app.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoiceRecorder;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoiceRecorderListener;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

/**
 * 录制 语音 实现
 */
public class VoiceRecorderImpl implements IVoiceRecorder {

    // TAG
    private static final String tag = VoiceRecorderImpl.class.getSimpleName();

    // 配置 音频 采样率 最小缓冲区大小 录音者
    private static int[] sampleRates = {8000, 16000, 44100, 22050};
    /**
     * Set by the record thread in run, then stopped and released by stopThread under the instance
     * lock.
     */
    private AudioRecord audioRecord;
    /**
     * Holds the minimum buffer size while openRecorder probes, then 800, the number of shorts each
     * read requests.
     */
    private int bufferSize; // 用于存放目前音频数据的大小
    private volatile Thread recordThread = null; // 录制时的线程
    private volatile RecordWriter recordWriter;

    private AudioManager audioManager = null;
    private AudioManager.OnAudioFocusChangeListener focusListener = null;
    /**
     * This is an eager singleton. The constructor reads the ImAppClient context at class load.
     */
    private static VoiceRecorderImpl instance = new VoiceRecorderImpl();
    private IVoiceRecorderListener listener;
    /**
     * Volatile because stopThread sets it on the caller's thread while the record loop polls it.
     */
    private volatile boolean stopRequested = false;
    private String voicePath;

    private VoiceRecorderImpl() {
        ZLog.D("record maxTime：300");
        // Field initializers run before this body, so the later maxSeconds = 0 declaration does
        // not undo this 300-second cap.
        this.maxSeconds = 300;
        audioManager = (AudioManager) ImAppClient.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
    }

    public static VoiceRecorderImpl getInstance() {
        return instance;
    }

    public void setListener(IVoiceRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public String getVoicePath() {
        BusinessLog businessLog= new BusinessLog();
        if (TextUtils.isEmpty(voicePath)) {
            businessLog.eventId(BusinessEvent.VOICE).subType("03").target("")
                    .params("").result("0")
                    .err("获取语音文件路径为空").write();
        } else {
            businessLog.eventId(BusinessEvent.VOICE).subType("03").target("")
                    .params("").result("1").write();
        }
        return voicePath;
    }

    /**
     * 配置录制参数
     *
     * @param mode  录制模式
     * @param speaker 录制输入源
     * @param path   录制文件路径
     * @param limit  录制时长限制
     */
    private void setConfig(int mode, boolean speaker, String path, int limit) {
        RecordConfig rc = new RecordConfig();
        rc.amrMode = mode;
        rc.timeLimit = limit;
        rc.volume = 0.0f;
        rc.speaker = speaker;
        rc.path = path;
        // voicePath is set at configure time, so getVoicePath returns the configured path even
        // before recording starts.
        voicePath = path;
        config = rc;
    }

    public void configure(int mode, boolean speaker, String path) {
        // Always passes a time limit of 0; the cap that the record loop enforces is maxSeconds.
        setConfig(mode, speaker, path, 0);
    }

    @Override
    public void startRecord() {
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Without focus, no thread starts and the listener receives no callback.
        if (result ==  AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            startThread();
        }
    }

    private synchronized void startThread() {
        // A new thread starts only when none exists or the last one has ended, and in both cases
        // the flag ends up false. If a thread is still alive, neither branch runs, so the flag
        // stays true and that thread's loop ends at its next check.
        stopRequested = true;
        if (recordThread == null) {
            stopRequested = false;
            recordThread = new Thread(recordTask, "RecorderThread");
            recordThread.start();
        } else if (!recordThread.isAlive()) {
            stopRequested = true;
            recordThread = new Thread(recordTask, "RecorderThread");
            stopRequested = false;
            recordThread.start();
        }
    }

    @Override
    public void stopRecord() {
        stopThread();
    }

    private synchronized void stopThread() {
        BusinessLog businessLog= new BusinessLog();
        // If no thread was ever started, only the focus release happens. recordThread is kept, so
        // startThread replaces it only after this thread has died.
        if (recordThread != null) {
            try {
                if (audioRecord != null) {
                    // Stopping the recorder makes later reads fail, and stopRequested ends the
                    // loop at its next check; the writer is told separately through its stopped
                    // field.
                    audioRecord.stop();
                    audioRecord.release();
                    businessLog.eventId(BusinessEvent.VOICE).subType("02").target("")
                            .params("").result("1").write();
                }
                stopRequested = true;
                if (recordWriter != null) {
                    recordWriter.stopped = true;
                }
            } catch (IllegalStateException e) {
                businessLog.eventId(BusinessEvent.VOICE).subType("02").target("")
                        .params("").result("0").err("停止录音失败").write();
                e.printStackTrace();
            }
        }
        audioManager.abandonAudioFocus(focusListener);
    }

    private RecordConfig config = null;
    /**
     * Samples per second across all channels (rate times channel count), used to turn the running
     * sample count into seconds.
     */
    private int bytesPerSecond = 0;
    private int maxSeconds = 0;

    private Runnable recordTask = new Runnable() {

        @Override
        public void run() {
            BusinessLog businessLog= new BusinessLog();
            try {
                // openRecorder returns null when no combination works; startRecording then throws,
                // and the catch below reports onRecordingFailed.
                audioRecord = openRecorder();
                audioRecord.startRecording();
                businessLog.eventId(BusinessEvent.VOICE).subType("01")
                        .target("").params("").result("1").write();
                listener.onRecordingStarted();
                ZLog.D(tag, "recorder Runnable startRecording begin...");
            } catch (Exception e) {
                ZLog.E(tag, "recorder Runnable startRecording failed...", e);
                businessLog.eventId(BusinessEvent.VOICE).subType("01")
                        .target("").params("").result("0").err("录制语音失败").write();
                listener.onRecordingFailed();
                return;
            }catch (Error e) {
                ZLog.E(tag, "recorder Runnable startRecording failed...", e);
                businessLog.eventId(BusinessEvent.VOICE).subType("01")
                        .target("").params("").result("0").err("录制语音失败").write();
                listener.onRecordingFailed();
                return;
            }

            // start stage processor
            recordWriter = new RecordWriter(config, listener);
            recordWriter.start();

            short[] shortbuffer;
            int num = 0;
            while (!stopRequested) {
                // A fresh array for each read, because the queued chunk keeps a reference to it.
                shortbuffer = new short[bufferSize];
                int ret = audioRecord.read(shortbuffer, 0, bufferSize);
                if (ret <= 0) {
                    ZLog.D("AudioRecord record error");
                    break;
                }
                num += ret;
                // Example: mono at 8000 Hz makes each 800-sample read 0.1 s. After 3000 reads time
                // is exactly 300, which is not over the cap, so the 3001st read (300.1 s) triggers
                // the stop.
                float time = num / (float) bytesPerSecond;
                ZLog.D("时间： " + time + " max: " + maxSeconds);
                if (maxSeconds > 0 && time > maxSeconds) {
                    ZLog.D("AudioRecord record time  exceed " + time + " " + maxSeconds);
                    // stopThread is synchronized on this instance and does the same work from the
                    // record thread as from stopRecord; the over-limit block is not queued.
                    stopThread();
                    break;
                }

                AudioChunk chunk = new AudioChunk(shortbuffer, 0, ret);
                recordWriter.addChunk(chunk);

                // report level
                int sum = 0;
                for (int i = 0; i < shortbuffer.length; i++) {
                    sum += Math.abs(shortbuffer[i]);
                }
                // Average absolute amplitude; for a full 800-sample read where every sample has
                // magnitude 100, the level is 100.
                int level = sum / ret;
                listener.onVoiceLevelNotify(level);

            }

            ZLog.D(tag, "recorder Runnable cancel-stop ");
        }
    };

    private AudioRecord openRecorder() {
        // Tries the rates in array order (8000, 16000, 44100, 22050), mono before stereo for each,
        // and returns the first AudioRecord that reaches STATE_INITIALIZED.
        for (int samplingRate : sampleRates) {
            final short[] channelConfigs = {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
            for (short channelConfig : channelConfigs) {
                try {
                    ZLog.D(tag, "Attempting rate " + samplingRate + ", channel: " + channelConfig);
                    bufferSize = AudioRecord.getMinBufferSize(samplingRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                    // ERROR_BAD_VALUE means this rate and channel pair is rejected, so no recorder
                    // is constructed for it.
                    if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                        // 缓冲区至少 1600
                        if (bufferSize < 1600) bufferSize = 1600;
                        // check if we can instantiate and have a success
                        AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, samplingRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                        if (stopRequested) {
                            rec.stop();
                            rec.release();
                        }
                        // 每次读取 800 个采样
                        bufferSize = 800;
                        if (rec.getState() == AudioRecord.STATE_INITIALIZED)
                        {
                            // 根据信道 计算每秒字节数据大小
                            int bps_factor = channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
                            // Example: stereo at 16000 Hz gives 2 × 16000 = 32000.
                            bytesPerSecond = bps_factor * samplingRate;

                            ZLog.D(tag, "AudioRecord mBufferSize =" + bufferSize+ " " +bytesPerSecond);
                            return rec;
                        }
                        // A recorder that did not initialize is released before the next
                        // combination is tried.
                        rec.release();
                    }
                } catch (Exception e) {
                    ZLog.E(tag, samplingRate + "Exception, keep trying.", e);
                }
            }
        }
        // Reached only when every combination failed or threw.
        return null;
    }

}
