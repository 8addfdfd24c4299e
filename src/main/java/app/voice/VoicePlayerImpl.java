/*
 * Plays AMR voice files through an AudioTrack at 8 kHz mono. startPlay cancels any earlier
 * PlayTask, takes audio focus and starts a new PlayTask. On the calling thread it then reads the
 * file into that task's queue in ten-frame chunks and queues an empty array as the end marker. The
 * task's background thread decodes each chunk and writes it to the track until it meets the
 * marker. switchPlayerMode leaves a requested mode in a field, and the decode loop applies it
 * between writes by rebuilding the track. Listener callbacks report progress, errors, stops and
 * completion; playing, playingPath and audio focus are reset when a task finishes or is stopped.
 */
package app.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoicePlayer;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoicePlayerListener;
import com.meltara.zh.sdk.im.api.attachment.voice.PlayerMode;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;
import com.obvalin.feiliao.utils.media.voice.OpenCoreAmr;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 播放  语音 Player 实现
 */
public class VoicePlayerImpl implements IVoicePlayer {


    private static final String tag = VoicePlayerImpl.class.getSimpleName();

    /**
     * This is an eager singleton. Its instance initializer runs at class load, so ImAppClient
     * must already hold an application context.
     */
    private static VoicePlayerImpl instance = new VoicePlayerImpl();

    /**
     * The current task, or null when none; finishPlayTask(true) clears it, and onPostExecute
     * clears it only if it still refers to the finishing task.
     */
    private volatile PlayTask playTask;

    //  播放模式
    private PlayerMode playerMode = null;

    //  监听器
    private IVoicePlayerListener listener = null;

    //  状态
    private boolean playing = false;

    //  播放文件路径
    private String playingPath = null;

    //  停止状态
    private boolean stopped = false;

    //  配置对象
    private PlaybackConfig currentConfig = null;

    //  音频播放管理
    private AudioManager audioManager = null;

    /**
     * The same listener object is passed to requestAudioFocus and abandonAudioFocus so each
     * release matches its request; its callback ignores focus changes.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = null;
    {
        audioManager = (AudioManager) ImAppClient.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
    }

    private VoicePlayerImpl() {
    }

    public static VoicePlayerImpl getInstance() {
        return instance;
    }

    @Override
    public void setListener(IVoicePlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void startPlay(String file, PlayerMode playerMode) {
        // Cancels and drops any running task before a new one is built, so the old track is
        // stopped before the new one starts.
        finishPlayTask(true);
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // When focus is denied nothing starts, and playing, playingPath and the listener are left
        // unchanged.
        if (result ==  AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            BusinessLog businessLog= new BusinessLog();
            playing = true;

            // 创建config 和 playTask 对象
            currentConfig = new PlaybackConfig();
            // Every playback uses AMR mode 4, both for decodeSessionSetAmrMode and for the chunk
            // size in feedFile.
            currentConfig.amrMode = 4;
            currentConfig.playerMode = playerMode;

            // The PlayTask constructor builds the AudioTrack here on the calling thread; execute
            // then starts doInBackground, which blocks on the queue until chunks arrive.
            playTask = (PlayTask) new PlayTask(currentConfig).execute(currentConfig);

            // 如果文件路径不为空则添加到队列
            if (!TextUtils.isEmpty(file)) {
                // Reads the whole file into the queue before returning, and the end marker queued
                // next must follow those chunks. A missing or unreadable file queues nothing, so
                // the task meets only the marker and finishes at once.
                feedPlayFile(file);
            }

            // 加入结束标志
            finishPlayTask(false);
            playingPath = file;
            businessLog.eventId(BusinessEvent.VOICE).subType("04")
                    .target("").params(playingPath==null?"":playingPath).result("1").write();

        }
    }

    @Override
    public void stopVoice() {
        BusinessLog businessLog= new BusinessLog();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the state that
        // onPostExecute would reset is reset here instead.
        finishPlayTask(true);
        playing = false;
        playingPath = null;
        audioManager.abandonAudioFocus(focusListener);
        businessLog.eventId(BusinessEvent.VOICE).subType("05")
                .target("").params("").result("1").write();
        ZLog.I(tag, "stopPlay immediate! ");
    }

    @Override
    public boolean isPlaying() {
        new BusinessLog().eventId(BusinessEvent.VOICE).subType("06")
                .target("").params(playingPath==null?"":playingPath).result("1").write();
        return playing;
    }

    @Override
    public String getPlayingPath() {
        BusinessLog businessLog= new BusinessLog();
        if (TextUtils.isEmpty(playingPath)) {
            businessLog.eventId(BusinessEvent.VOICE).subType("07")
                    .target("").params("").result("0").write();
        }else {
            businessLog.eventId(BusinessEvent.VOICE).subType("07")
                    .target("").params("").result("1").write();
        }
        return playingPath;
    }


    @Override
    public void switchPlayerMode(PlayerMode mode) {
        ZLog.D(mode + "");

        // 加锁
        synchronized (this) {
            // Only records the request, under the same lock that applyPlayerMode takes; the decode
            // loop applies it after its next successful track write.
            playerMode = mode;
        }
    }


    /**
     * With immediate true, the task is cancelled and forgotten. With false, only the end marker is
     * queued, so the task plays what is already queued and then finishes on its own.
     */
    private void finishPlayTask(boolean immediate) {

        // 缓存当前 playTask
        PlayTask currentPlayTask = playTask;

        // 立即停止
        if (immediate) {
            // cancel current playback now
            if (currentPlayTask != null) {
                currentPlayTask.cancelPlayback();
            }
            // clear playTask so the next startPlay can start a new one
            playTask = null;
        } else {
            // signal playTask as being end
            if (currentPlayTask != null) {
                currentPlayTask.signalEnd();
            }
        }
    }


    private void feedPlayFile(String playpath) {
        PlayTask currentPlayTask = playTask;
        if (currentPlayTask != null) {
            currentPlayTask.feedFile(playpath);
        }
    }


    // Playback progress description
    class PlayProgress {
        int errorCode;
        int sampleCount;

        PlayProgress(int err, int count) {
            errorCode = err;
            sampleCount = count;
        }
    }


    // AsyncTask<Params,  Progress, Result>
    private final class PlayTask extends AsyncTask<PlaybackConfig,PlayProgress, Object> {

        /**
         * Same object as currentConfig, so a change that applyPlayerMode makes to
         * currentConfig.playerMode is what configureTrack reads when it rebuilds the track.
         */
        private PlaybackConfig config;
        /**
         * Unbounded queue of AMR chunks, filled by feedFile on the caller's thread and drained by
         * decodeLoop; a zero-length array marks the end.
         */
        private LinkedBlockingQueue<byte[]> chunkQueue;
        private AudioTrack audioTrack;

        PlayTask(PlaybackConfig config) {
            this.config = config;
            chunkQueue = new LinkedBlockingQueue<>();
            configureTrack();
        }

        //configure audio Track
        void configureTrack() {
            int SAMPLE_RATE = 8000; // 8 kHz
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // volLevel only drives the low-volume log below. For example, volume 3 of 15 gives
            // 0.2, which is logged when the stream is STREAM_MUSIC.
            float volLevel = (float) curVolume / (float) maxVolume;
            // Speaker mode plays on the music stream; every other mode uses the voice-call stream.
            int streamType = config.playerMode == PlayerMode.PlayWithSpeaker
                    ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;

            int bufSize = 3 * AudioTrack.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);// 3 倍最小缓冲区

            if (volLevel <= 0.3 && streamType == AudioManager.STREAM_MUSIC) {
                ZLog.D("音量太小");
            }

            audioTrack = new AudioTrack(streamType,
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufSize,
                    AudioTrack.MODE_STREAM);
        }

        // 在音频播放的过程中，如果用户选择播放的模式发生了变化，更新一下配置
        void applyPlayerMode() {
            synchronized (VoicePlayerImpl.this) {
                // Runs only when a new mode was requested and differs from the current one;
                // clearing playerMode means each request is applied once.
                if (playerMode != null && playerMode != currentConfig.playerMode) {
                    ZLog.D("切换播放模式 " + currentConfig.playerMode + " -> " + playerMode);
                    currentConfig.playerMode = playerMode;
                    playerMode = null;

                    // 重新配置
                    audioTrack.stop();
                    audioTrack.release();
                    audioTrack = null;

                    configureTrack();
                    ZLog.D("Track 重起  " + (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED));
                    audioTrack.play();
                }
            }
        }

        @Override
        protected void onProgressUpdate(PlayProgress... values) {
            // AsyncTask calls this on the main thread for each publishProgress; a non-zero
            // errorCode and a positive count are reported independently.
            if (listener != null) {
                if (values[0].errorCode != 0) {
                    listener.onPlayError();
                }
                if (values[0].sampleCount > 0) {
                    listener.onPlayAudioReady(values[0].sampleCount);
                }
            }
        }

        /**
         * cancel(true) interrupts a blocked take in decodeLoop. Stopping the track makes the loop
         * skip the remaining chunks through its PLAYSTATE_STOPPED checks.
         */
        void cancelPlayback() {
            cancel(true);
            AudioTrack track = audioTrack;
            // stop is attempted only on an initialized track, and an IllegalStateException from it
            // is ignored.
            if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
                try {
                    track.stop();
                } catch (IllegalStateException ignored) {
                }
            }
            // onPlayStopped and the focus release happen only when a listener is set and stopped
            // is false; stopVoice abandons focus itself in either case.
            if (listener != null && !stopped) {
                listener.onPlayStopped();
                audioManager.abandonAudioFocus(focusListener);
            }
            stopped = false;
        }

        void enqueueChunk(byte[] data)
        {
            try {
                // put does not block on this unbounded queue; if the thread is interrupted, the
                // chunk is dropped.
                chunkQueue.put(data);
            } catch (InterruptedException ignored) {
            }
        }

        void feedFile(String filename) {

            // Check file existence and get length
            FileInputStream fis;
            try {
                File file = new File(filename);
                if (!file.exists()) {
                    return;
                }
                fis = new FileInputStream(file);
            } catch (Exception e) {
                return;
            }
            try {
                // Read the file in chunks of ten AMR frames
                int avail = fis.available();
                if (avail > 0) {
                    int frameSize = OpenCoreAmr.getFrameSizeByAmrMode(config.amrMode);
                    while (avail > 0) {
                        // Each chunk holds up to ten frames of the file's available bytes. For
                        // example, with a 32-byte frame, 700 bytes become chunks of 320, 320 and
                        // 60.
                        int n = Math.min(frameSize * 10, avail);
                        byte[] data = new byte[n];
                        fis.read(data);
                        enqueueChunk(data);
                        avail -= n;
                    }
                }
            } catch (IOException ignored) {
            }
            try {
                fis.close();
            } catch (IOException ignored) {
            }
        }

        // 标志结束
        void signalEnd() {
            // A zero-length array is the end marker that makes decodeLoop break.
            byte[] data = new byte[0];
            try {
                chunkQueue.put(data);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        protected Object doInBackground(PlaybackConfig... args) {
            final PlaybackConfig config = args[0];
            // If the track failed to initialize, it is released and nothing plays; onPostExecute
            // still runs and reports onPlayFinished.
            if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.release();
                audioTrack = null;
                return null;
            }

            // 解码，播放
            audioTrack.play();
            // A decoder session is opened for each task and closed once the loop ends, whether by
            // end marker, interrupt or cancellation.
            final long decoder = OpenCoreAmr.openDecodeSession();
            decodeLoop(decoder, config);
            OpenCoreAmr.closeDecodeSession(decoder);

            // The pause lets samples still buffered in the track play before stop. An interrupt
            // from cancel(true) skips straight to release.
            try {
                Thread.sleep(200);// 稍候再停止播放
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            } catch (IllegalStateException ignored) {

            } catch (InterruptedException ignored) {
                audioTrack.release();
                audioTrack = null;
            }
            return null;
        }

        private void decodeLoop(long decoder, PlaybackConfig config)
        {
            // decode with selected amrMode

            if (config != null) {
                // config is args[0], the same PlaybackConfig that was passed to the constructor;
                // its amrMode sets how the session decodes.
                OpenCoreAmr.decodeSessionSetAmrMode(decoder, config.amrMode);
            }

            while (true) {

                //当解码完成的时候会通过结束标志加入队列，这里需要停止循环
                byte[] frame = null;
                int frameLen = 0;
                try {
                    // take blocks until a chunk or the end marker arrives. An interrupt from
                    // cancel(true) leaves frame null, which ends the loop below.
                    frame = chunkQueue.take();
                    frameLen = frame.length;
                } catch (InterruptedException ignored) {
                }

                if (frame == null || frameLen == 0) {
                    break;
                }

                // After cancelPlayback stops the track, the remaining chunks are taken and dropped
                // without decoding until the marker or an interrupt ends the loop.
                if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                    continue;
                }

                // short 类型数据，解码
                final short[] decoded = OpenCoreAmr.decodeSessionDecode(decoder, frame, 0, frame.length);

                int written = 0;
                // write can accept fewer samples than offered, so the loop advances by its return
                // value until the decoded block is fully written.
                while (written < decoded.length) {
                    if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                        break;
                    }


                    int nret = audioTrack.write(decoded, written, decoded.length - written);
                    ZLog.D(tag,"play speech data: " + decoded.length + ", and ret: " + nret);
                    // A negative return is an AudioTrack error code; it abandons the rest of this
                    // block, but the outer loop moves on to the next chunk.
                    if (nret < 0) {
                        break;
                    }

                    // nret/8 turns samples into milliseconds at 8000 samples per second, so 160
                    // samples are reported as 20.
                    publishProgress(new PlayProgress(0, nret/8));

                    audioTrack.flush();
                    written += nret;

                    // 自适应 播放模式  取值为null 或 选择相同的模式后 不作操作
                    applyPlayerMode();
                }
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            // Clears playTask only when it still refers to this task, so a task started by a later
            // startPlay is kept.
            if (playTask == this) {
                playTask = null;
            }
            // playing and audio focus are reset whether or not a listener is set.
            playing = false;
            if (listener != null) {
                listener.onPlayFinished();
            }
            audioManager.abandonAudioFocus(focusListener);
            playingPath = null;
        }
    }
}
