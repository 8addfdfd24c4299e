/*
 * Records a call into an MPEG-4 file by mixing local microphone audio and remote playback audio,
 * both taken from WebRtc callbacks, into one AAC track, with an optional H.264 track encoded from
 * a Surface that an IVideoProvider draws into. The callbacks copy each PCM chunk into one of two
 * bounded queues. A feed thread pairs one chunk from each queue, averages them and queues the
 * result into the audio encoder. Write threads drain both encoders into one shared MediaMuxer,
 * which starts once both track indices are non-negative. Recording starts from STATE_IDLE and
 * release returns it there.
 */
package com.jm.voiptoolkit.recorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.jm.toolkit.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jmav.voiceengine.WebRtcAudioRecord;
import org.jmav.voiceengine.WebRtcAudioTrack;

public class AVRecorder {
    private static final String TAG = "AVRecorder";
    /**
     * Guards onCreate so the two WebRtc callbacks are registered at most once for this instance.
     */
    private AtomicBoolean mIsCreate = new AtomicBoolean(false);
    private boolean mMicMute; // 通话中话筒静音状态

    private static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";
    private static final String VIDEO_MIME_TYPE = "video/avc";

    /**
     * Timeout for every dequeueInputBuffer and dequeueOutputBuffer call. MediaCodec measures it in
     * microseconds, so each wait is at most 0.1 ms.
     */
    private static final long DEQUEUE_TIME_OUT = 100;

    /**
     * Presentation time of the last audio sample handed to the muxer. writeAudioData compares
     * against it so only strictly increasing timestamps reach the muxer.
     */
    private long mLastAudioPresentationTimeUs = 0;

    /**
     * Muxer track indices. -1 means the track has not been added yet. The muxer is started only
     * when both are non-negative.
     */
    private int mVideoTrackIndex = -1;
    private int mAudioTrackIndex = -1;

    /**
     * Capacity of each PCM queue. offer on a full LinkedBlockingQueue returns false, so chunks
     * arriving while 100 are already waiting are dropped.
     */
    private static final int QUEUE_MAX_COUNT = 100;
    private static final int FRAME_RATE = 15;               // 15fps
    private static final int I_FRAME_INTERVAL = 10;          // 10 seconds between I-frames

    private LinkedBlockingQueue<AudioData> mAudioOutBufferQueue; // 来电时自己的声音

    /**
     * Each flag is set by its init callback. Once both are set, judgeAudioParams derives the
     * encoder parameters from the two sources.
     */
    private AtomicBoolean mIsAudioOutInit = new AtomicBoolean(false);
    private AtomicBoolean mIsAudioInInit = new AtomicBoolean(false);

    private int mAudioOutSource;            // （自己的）音频来源
    private int mAudioOutSampleRate;        // 音频取样频率
    private int mAudioOutChannels;          // 音频取样声道数
    private int mAudioOutFormat;            // 音频格式：8bit或16bit（一般16bit）
    private int mAudioOutBitsPerSample;     // 音频采样精度（bit）
    private int mAudioOutBuffersPerSecond;  // 音频一秒采样buffer数
    private int mAudioOutBufferSize;        // 音频单个buffer大小

    private int mAudioInSampleRate;         // 音频取样频率
    private int mAudioInChannels;           // 音频取样声道数
    private LinkedBlockingQueue<AudioData> mAudioInBufferQueue; // 来电方的声音

    private int mAudioInFormat;             // 音频格式：8bit或16bit（一般16bit）
    private int mAudioInBitsPerSample;      // 音频采样精度（bit）
    private int mAudioInBuffersPerSecond;   // 音频一秒采样buffer数
    private int mAudioInBufferSize;         // 音频单个buffer大小

    /**
     * Derived by judgeAudioParams as the larger of the in and out values. They configure the AAC
     * encoder, so both init callbacks must have run before prepareRecordAudio.
     */
    private int mAudioSampleRate;       // 生成最后的视频文件的取样频率
    private int mAudioChannels;         // 生成最后的视频文件的取样声道数
    private int mAudioBitsPerSample;    // 生成最后的视频文件的音频采样精度（bit）
    private int mAudioBufferSize;       // 生成最后的视频文件的音频单个buffer大小

    private static final int STATE_IDLE = 0; // 当前( 录像 / 录音 )状态 - 空闲
    private static final int STATE_PREPARING = 1; //  正在准备工作
    private static final int STATE_RECORDING = 2; //  正在( 录像 / 录音 )
    private static final int STATE_STOPPING = 3; //  正在结束( 录像 / 录音 )

    /**
     * Moves IDLE, PREPARING, RECORDING, STOPPING and back to IDLE. Only isIdle gates a new start.
     */
    private int mState = STATE_IDLE;
    private long mNanoTime;         // 编码开始系统时间
    private String mDstPath;        // 录像文件保存绝对路径

    private Thread mVideoThread;
    private Thread mAudioFeedThread;
    private Thread mAudioWriteThread;
    /**
     * Cancel flags start as true, so the WebRtc callbacks queue nothing until prepareRecordAudio
     * clears the audio flag.
     */
    private AtomicBoolean mVideoThreadCancel = new AtomicBoolean(true);
    private AtomicBoolean mAudioThreadCancel = new AtomicBoolean(true);

    private MediaCodec mAudioCodec;
    private MediaCodec mVideoCodec;

    private IVideoProvider mVideoProvider;  // 视频数据的提供者（相机/录屏）
    private Surface mSurface;                   // 视频编码的Surface

    private MediaMuxer mMediaMuxer;
    /**
     * Set by whichever write thread adds the second track and starts the muxer. release reads it
     * to decide whether the muxer must be stopped.
     */
    private AtomicBoolean mMuxerStarted = new AtomicBoolean(false);

    private AVRecorder.OnRecordListener mOnRecordListener;

    /**
     * Supplies frames for the video track. Width and height are read once to size the encoder.
     * start receives the encoder's input surface, and stop is called from release.
     */
    public interface IVideoProvider {
        int getVideoHeight();

        int getVideoWidth();

        void start(Surface surface);

        void stop();
    }

    /**
     * onFinish receives the destination path after release has closed the muxer, but only for a
     * recording that had left STATE_IDLE.
     */
    public interface OnRecordListener {
        void onFinish(String filePath);
    }

    public AVRecorder() {
        onCreate();
    }

    private void onCreate() {
        mState = STATE_IDLE;
        if (!mIsCreate.get()) {
            mIsCreate.set(true);
            // The local side's callback creates the out queue at init and fills it while
            // recording.
            WebRtcAudioRecord.setWebRtcAudioRecordCallback(new WebRtcAudioRecord.WebRtcAudioRecordCallback() {

                @Override
                public void onWebRtcAudioRecordInit(int audioSource, int audioFormat, int sampleRate,
                                                    int channels, int bitsPerSample, int buffersPerSecond, int bufferSize) {
                    mIsAudioOutInit.set(true);

                    mAudioOutSource = audioSource;
                    mAudioOutFormat = audioFormat;
                    mAudioOutSampleRate = sampleRate;
                    mAudioOutChannels = channels;
                    mAudioOutBitsPerSample = bitsPerSample;
                    mAudioOutBuffersPerSecond = buffersPerSecond;
                    mAudioOutBufferSize = bufferSize;

                    // Each init replaces the queue with an empty one, so chunks still waiting in
                    // an earlier queue are discarded.
                    mAudioOutBufferQueue = new LinkedBlockingQueue<>(QUEUE_MAX_COUNT);

                    // Whichever side initialises second triggers judgeAudioParams, so the merged
                    // parameters always see both sides' values.
                    if (mIsAudioInInit.get()) {
                        judgeAudioParams();
                    }

                    Log.d(TAG, "onWebRtcAudioRecordInit" +
                            " audioSource:" + audioSource +
                            ", audioFormat:" + audioFormat +
                            ", sampleRate:" + sampleRate +
                            ", channels:" + channels +
                            ", bitsPerSample:" + bitsPerSample +
                            ", buffersPerSecond:" + buffersPerSecond +
                            ", bufferSize:" + bufferSize);
                }

                @Override
                public void onWebRtcAudioRecordStart() {
                    Log.d(TAG, "onWebRtcAudioRecordStart");

                }

                @Override
                public void onWebRtcAudioRecording(ByteBuffer audioBuffer, int bufferSize, boolean isSilence) {
                    // Chunks are queued only while the audio threads run, i.e. after
                    // prepareRecordAudio cleared the cancel flag and before release set it.
                    if (!mAudioThreadCancel.get()) {
                        // Copies bufferSize bytes from audioBuffer's backing array into a new
                        // direct buffer owned by the queued AudioData. array() requires
                        // audioBuffer to be array-backed.
                        ByteBuffer newBuffer = ByteBuffer.allocateDirect(bufferSize);
                        newBuffer.order(audioBuffer.order());
                        // When muted, a zero-filled chunk of the same size is queued instead of
                        // being skipped, so the mixer still gets one local chunk per callback and
                        // stays paired with the remote side.
                        if (mMicMute) {
                            newBuffer.put(new byte[bufferSize], 0, bufferSize);
                        } else {
                            newBuffer.put(audioBuffer.array(), audioBuffer.arrayOffset(), bufferSize);
                        }
                        // rewind sets position 0 and limit sets bufferSize, so feedAudioData reads
                        // exactly the bytes that were copied.
                        newBuffer.rewind();
                        newBuffer.limit(bufferSize);

                        // Timestamp in microseconds (nanoTime / 1000). Type 1 marks the local
                        // voice.
                        AudioData data = new AudioData(newBuffer, System.nanoTime() / 1000, bufferSize, 1);
                        mAudioOutBufferQueue.offer(data);
                        // clear only resets position and limit. Because capacity equals
                        // bufferSize, the readable bytes stay the same for the consumer.
                        newBuffer.clear();
                    }

                }

                @Override
                public void onWebRtcAudioRecordStop() {
                    Log.d(TAG, "onWebRtcAudioRecordStop");
                }
            });

            // The remote side's callback mirrors the local one: it fills the in queue with type 2
            // chunks and has no mute handling.
            WebRtcAudioTrack.setWebRtcAudioTrackCallback(new WebRtcAudioTrack.WebRtcAudioTrackCallback() {

                @Override
                public void onWebRtcAudioTrackInit(int audioFormat, int sampleRate, int channels,
                                                   int bitsPerSample, int buffersPerSecond, int bufferSize) {
                    mIsAudioInInit.set(true);

                    mAudioInFormat = audioFormat;
                    mAudioInSampleRate = sampleRate;
                    mAudioInChannels = channels;
                    mAudioInBitsPerSample = bitsPerSample;
                    mAudioInBuffersPerSecond = buffersPerSecond;
                    mAudioInBufferSize = bufferSize;

                    mAudioInBufferQueue = new LinkedBlockingQueue<>(QUEUE_MAX_COUNT);
                    if (mIsAudioOutInit.get()) {
                        judgeAudioParams();
                    }
                    Log.d(TAG, "onWebRtcAudioTrackInit" +
                            " audioFormat:" + audioFormat +
                            ", sampleRate:" + sampleRate +
                            ", channels:" + channels +
                            ", bitsPerSample:" + bitsPerSample +
                            ", buffersPerSecond:" + buffersPerSecond +
                            ", bufferSize:" + bufferSize);
                }

                @Override
                public void onWebRtcAudioTrackStart() {
                    Log.d(TAG, "onWebRtcAudioTrackStart");
                }

                @Override
                public void onWebRtcAudioTracking(ByteBuffer audioData, int bufferSize, boolean isSilence) {
                    if (!mAudioThreadCancel.get()) {
                        ByteBuffer newBuffer = ByteBuffer.allocateDirect(bufferSize);
                        newBuffer.order(audioData.order());
                        newBuffer.put(audioData.array(), audioData.arrayOffset(), bufferSize);
                        newBuffer.rewind();
                        newBuffer.limit(bufferSize);

                        AudioData data = new AudioData(newBuffer, System.nanoTime() / 1000, bufferSize, 2);
                        // A full queue drops this chunk without any signal, like the local side.
                        mAudioInBufferQueue.offer(data);
                        newBuffer.clear();
                    }
                }

                @Override
                public void onWebRtcAudioTrackStop() {
                    Log.d(TAG, "onWebRtcAudioTrackStop");
                }
            });
        }
    }

    /**
     * Takes each parameter as the larger of the two sides. Example: remote 16000 Hz mono with
     * 640-byte buffers and local 48000 Hz stereo with 1920-byte buffers give 48000 Hz, 2 channels
     * and 1920 bytes. That size becomes the encoder's maximum input size, which fits a mixed chunk
     * sized by the larger input.
     */
    private synchronized void judgeAudioParams() {
        mAudioSampleRate = Math.max(mAudioInSampleRate, mAudioOutSampleRate);
        mAudioChannels = Math.max(mAudioInChannels, mAudioOutChannels);
        mAudioBitsPerSample = Math.max(mAudioInBitsPerSample, mAudioOutBitsPerSample);
        mAudioBufferSize = Math.max(mAudioInBufferSize, mAudioOutBufferSize);
    }

    public boolean isRecording() {
        return mState == STATE_RECORDING;
    }

    public boolean isIdle() {
        return mState == STATE_IDLE;
    }


    public void setMicMute(boolean mute) {
        mMicMute = mute;
    }

    /**
     * A recording may start only from STATE_IDLE. It stores the target path, creates missing
     * parent directories and takes the start time.
     */
    private boolean preStartRecord(String dstPath, OnRecordListener onRecordListener) {
        if (!isIdle()) {
            return false;
        }

        Log.i(TAG, "startRecordAudio:" + dstPath);

        mOnRecordListener = onRecordListener;

        mDstPath = dstPath;

        File file = new File(mDstPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        mNanoTime = System.nanoTime();

        return true;
    }

    /**
     * 配置音频编码器
     *
     * @throws IOException
     */
    private void prepareRecordAudio() throws IOException {
        // 等待音频线程结束
        try {
            if (mAudioFeedThread != null && mAudioFeedThread.isAlive()) {
                // The old threads watch this shared flag. It is set before each join so the loops
                // exit, and cleared again only after the new encoder exists.
                mAudioThreadCancel.set(true);
                mAudioFeedThread.join();
            }
            if (mAudioWriteThread != null && mAudioWriteThread.isAlive()) {
                mAudioThreadCancel.set(true);
                mAudioWriteThread.join();
            }
        } catch (Exception e) {
            Log.e(TAG, "prepareRecordAudio:stop audio thread exception:", e);
        }

        MediaFormat audioFormat = MediaFormat.createAudioFormat(AUDIO_MIME_TYPE, mAudioSampleRate, mAudioChannels);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // AAC-LC at 128 * 1024 = 131072 bits per second.
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1024);
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mAudioBufferSize);
        Log.d(TAG, "created audio format: " + audioFormat);

        mAudioCodec = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE);
        mAudioCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mAudioCodec.start();


        // Reuses a muxer already created in this session. In startRecordVideo this step runs
        // first, so the video path finds the muxer already present.
        if (mMediaMuxer == null) {
            mMediaMuxer = new MediaMuxer(mDstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }

        // start the thread which feeds audio data into the encoder
        mAudioThreadCancel.set(false);
        // Runs feedAudioData until the cancel flag is set. feedAudioData always returns false, so
        // the break is never taken and only the flag ends this loop.
        mAudioFeedThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mAudioThreadCancel.get()) {
                    if (feedAudioData()) {
                        break;
                    }
                }
            }
        });
        mAudioFeedThread.start();

        // Drains encoded audio into the muxer until cancelled or until the encoder emits an
        // end-of-stream buffer.
        mAudioWriteThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mAudioThreadCancel.get()) {
                    if (writeAudioData()){
                        // end of stream
                        break;
                    }
                }
            }
        });
        mAudioWriteThread.start();
    }


    /**
     * Like prepareRecordAudio, it first joins any earlier video thread. A null provider returns
     * without an exception, so startRecordVideo still moves to STATE_RECORDING while the video
     * track index stays -1.
     */
    private void prepareRecordVideo() throws IOException {
        // 等待视频线程结束
        try {
            if(mVideoThread != null && mVideoThread.isAlive()) {
                mVideoThreadCancel.set(true);
                mVideoThread.join();
            }
        } catch (Exception e) {
            Log.e(TAG, "stop video thread exception:", e);
        }

        if (mVideoProvider == null) {
            Log.e(TAG, "VIDEO PROVIDER IS NULL");
            return;
        }

        MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, mVideoProvider.getVideoWidth(), mVideoProvider.getVideoHeight());
        // Surface input format: frames come from the provider drawing into mSurface, not from
        // queued byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // 2000 * 1024 = 2048000 bits per second, 15 fps, with a key frame every 10 seconds.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2000 * 1024);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);

        Log.d(TAG, "created video format: " + format);
        mVideoCodec = MediaCodec.createEncoderByType(VIDEO_MIME_TYPE);
        mVideoCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires createInputSurface between configure and start.
        mSurface = mVideoCodec.createInputSurface();
        Log.d(TAG, "created input surface: " + mSurface);
        mVideoCodec.start();


        if (mMediaMuxer == null) {
            mMediaMuxer = new MediaMuxer(mDstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }

        // The provider starts drawing only after the encoder is running, so frames reach a live
        // codec.
        mVideoProvider.start(mSurface);
        mVideoThreadCancel.set(false);
        mVideoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mVideoThreadCancel.get()) {
                    if (writeVideoData()) {
                        // end of stream
                        break;
                    }
                }
            }
        });
        mVideoThread.start();
    }
    /* ***********************************************
	 * 
	 * 							开始录像
	 * 
  	   ***********************************************/

    public boolean startRecordVideo(String dstPath, IVideoProvider videoProvider, OnRecordListener onRecordListener) {
        if (!preStartRecord(dstPath, onRecordListener)) {
            return false;
        }

        Log.i(TAG, "startRecordVideo:state change to STATE_PREPARING");
        mState = STATE_PREPARING;

        mVideoProvider = videoProvider;

        // A failure in either prepare step releases what was set up, and false is returned.
        try {
            prepareRecordAudio();
            prepareRecordVideo();
        } catch (Exception e) {
            Log.e(TAG, "startRecordVideo prepare record FAILED:", e);
            mState = STATE_IDLE;
            release(false);
            return false;
        }

        Log.i(TAG, "startRecordVideo:state change to STATE_RECORDING");
        mState = STATE_RECORDING;
        return true;
    }

    /**
     * Audio-only variant: no video track is added, so the muxer depends on the audio track alone.
     */
    public boolean startRecordAudio(String dstPath, AVRecorder.OnRecordListener onRecordListener) {
        if (!preStartRecord(dstPath, onRecordListener)) {
            return false;
        }

        Log.i(TAG, "startRecordAudio:state change to STATE_PREPARING");
        mState = STATE_PREPARING;

        try {
            prepareRecordAudio();
        } catch (Exception e) {
            Log.e(TAG, "startRecordAudio:prepareAudioEncoder FAILED:", e);
            mState = STATE_IDLE;
            release(false);
            return false;
        }

        // A placeholder non-negative video index lets writeAudioData start the muxer once the
        // audio track is added. It is assigned only after the write thread has been started by
        // prepareRecordAudio.
        mVideoTrackIndex = 0;

        Log.i(TAG, "startRecordAudio:state change to STATE_RECORDING");
        mState = STATE_RECORDING;
        return true;
    }


    /* ***********************************************
	 * 
	 * 							停止录制
	 * 
	   ***********************************************/
    public final synchronized void stopRecord() {
        release(false);
    }

    /**
     * Teardown in order: join the three threads, stop the provider, release the codecs and
     * surface, then stop the muxer, notify, and return to STATE_IDLE. Every step catches its own
     * failure, so later steps still run. releaseListener also drops the listener and provider and
     * unregisters both WebRtc callbacks.
     */
    public void release(boolean releaseListener) {
        Log.i(TAG, "release destroy:" + releaseListener);
        // Captured before switching to STATE_STOPPING so the notification below can tell whether a
        // recording had started.
        int oldState = mState;
        mState = STATE_STOPPING;
        try {
            // The writers are joined before the codecs and muxer are released, so no thread uses
            // them afterwards.
            if (mAudioFeedThread != null && mAudioFeedThread.isAlive()) {
                mAudioThreadCancel.set(true);
                mAudioFeedThread.join();
            }
        } catch (Exception e) {
            Log.e(TAG, "STOP mAudioFeedThread FAILED:", e);
        }
        try {
            if (mAudioWriteThread != null && mAudioWriteThread.isAlive()) {
                mAudioThreadCancel.set(true);
                mAudioWriteThread.join();
            }
        } catch (Exception e) {
            Log.e(TAG, "STOP AudioWriteThread FAILED:", e);
        }
        try {
            if (mVideoThread != null && mVideoThread.isAlive()) {
                mVideoThreadCancel.set(true);
                mVideoThread.join();
            }
        } catch (Exception e) {
            Log.e(TAG, "STOP VideoThread FAILED:", e);
        }

        // video provider stop
        if (mVideoProvider != null) {
            mVideoProvider.stop();
        }

        // audio codec stop
        try {
            if (mAudioCodec != null) {
                mAudioCodec.stop();
                mAudioCodec.release();
                mAudioCodec = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "RELEASE AudioCodec ERROR:", e);
        } finally {
            // Clearing in finally means a failed stop still leaves no reference to a half-released
            // codec.
            mAudioCodec = null;
        }

        // video codec stop
        try {
            if (mVideoCodec != null) {
                mVideoCodec.stop();
                mVideoCodec.release();
                mVideoCodec = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "RELEASE VideoCodec ERROR:", e);
        } finally {
            mVideoCodec = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }


        // 封装器stop
        mAudioTrackIndex = -1;
        mVideoTrackIndex = -1;

        try {
            // The muxer is stopped only if it was started. Either way it is released and the
            // reference is cleared below.
            if (mMuxerStarted.get()) {
                mMuxerStarted.set(false);
                if (mMediaMuxer != null) {
                    mMediaMuxer.stop();
                    mMediaMuxer.release();
                    mMediaMuxer = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "release MediaMuxer Failed", e);
        } finally {
            // Reached on every path. A muxer that was never started, or whose stop threw, is
            // released here.
            if (mMediaMuxer != null) {
                mMediaMuxer.release();
            }
            mMediaMuxer = null;
        }

        // onFinish listener
        if (mOnRecordListener != null && oldState != STATE_IDLE) {
            mOnRecordListener.onFinish(mDstPath);
        }

        // other
        if (releaseListener) {
            mOnRecordListener = null;
            mVideoProvider = null;
            WebRtcAudioRecord.setWebRtcAudioRecordCallback(null);
            WebRtcAudioTrack.setWebRtcAudioTrackCallback(null);
        }

        mState = STATE_IDLE;

        Log.d(TAG, "released, state change to STATE_IDLE");
    }

    /**
     * Precondition: both init callbacks have run, because the two queues are created there. With
     * either queue empty it sleeps 5 ms and returns, so the feed loop polls about every 5 ms until
     * both sides have data.
     */
    private boolean feedAudioData() {
        if (mAudioOutBufferQueue.size() < 1 || mAudioInBufferQueue.size() < 1) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return false;
        }

        // 混音
        // 找出大的size
        AudioData data1 = mAudioOutBufferQueue.poll();
        AudioData data2 = mAudioInBufferQueue.poll();

        ByteBuffer buffer1 = data1.mData;
        ByteBuffer buffer2 = data2.mData;

        int bufferSize1 = data1.mSize;
        int bufferSize2 = data2.mSize;


        byte[][] rawData;
        int bufferSize = Math.max(bufferSize1, bufferSize2);

        // The mixed chunk takes the local chunk's timestamp, so the remote chunk's time is
        // ignored.
        long currentTimeUs = data1.mPresentationTimeUs;

        // Both rows have the larger size. The shorter chunk's tail is zero-filled below, so
        // averageMix gets rows of equal length. Example: sizes 1920 and 640 leave bytes 640 to
        // 1919 of the remote row as silence.
        rawData = new byte[][]{new byte[bufferSize], new byte[bufferSize]};
        buffer1.get(rawData[0], 0, bufferSize1);
        buffer2.get(rawData[1], 0, bufferSize2);


        int bufferSizeTmp;

        // 将buffer2较小对齐到buffer1较大
        if (bufferSize1 > bufferSize2) {
            bufferSizeTmp = bufferSize2;
            for (int i = bufferSizeTmp; i < bufferSize1; i++) {
                rawData[1][i] = 0;
            }
        } else {
            bufferSizeTmp = bufferSize1;
            // 将buffer1较小对齐到buffer2较大
            for (int i = bufferSizeTmp; i < bufferSize2; i++) {
                rawData[0][i] = 0;
            }
        }

        // 得到混音均值
        byte[] avgRawData = averageMix(rawData);

        // If no input buffer frees up within the timeout, this mixed chunk is dropped, and both
        // source chunks are already gone from their queues.
        int inputBufferIndex = mAudioCodec.dequeueInputBuffer(DEQUEUE_TIME_OUT);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = mAudioCodec.getInputBuffer(inputBufferIndex);
            inputBuffer.clear();
            inputBuffer.put(avgRawData);
            // Queues bufferSize bytes, the larger input size, which matches the encoder's maximum
            // input size when that side's init size equals its chunk size. End of stream is
            // flagged only if the cancel flag is already set at this point.
            mAudioCodec.queueInputBuffer(inputBufferIndex, 0, bufferSize, currentTimeUs, mAudioThreadCancel.get() ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        }
        return false;
    }

    /**
     * Handles one dequeue result per call. A format change adds the audio track, and possibly
     * starts the muxer. A timeout sleeps 10 ms. A data buffer is written, then returned to the
     * codec. Returns true only on the end-of-stream buffer.
     */
    private boolean writeAudioData() {
        boolean finished = false;

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex = mAudioCodec.dequeueOutputBuffer(bufferInfo, DEQUEUE_TIME_OUT);

        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (mMuxerStarted.get()) {
                // The muxer accepts tracks only before it starts, so a second format change after
                // starting is treated as fatal and ends the write thread.
                throw new IllegalStateException("output format already changed!");
            }

            MediaFormat newFormat = mAudioCodec.getOutputFormat();
            // Locks the recorder so this thread and the video thread do not both see the other
            // index set and start the muxer twice.
            synchronized (AVRecorder.this) {
                mAudioTrackIndex = mMediaMuxer.addTrack(newFormat);
                if (mAudioTrackIndex >= 0 && mVideoTrackIndex >= 0) {
                    mMediaMuxer.start();
                    mMuxerStarted.set(true);
                    Log.d(TAG, "started media muxer, mAudioTrackIndex=" + mAudioTrackIndex + ",mVideoTrackIndex=" + mVideoTrackIndex);
                }
            }
        } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        } else if (outputBufferIndex >= 0) {
            ByteBuffer encodedData = mAudioCodec.getOutputBuffer(outputBufferIndex);
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                // The codec config data was pulled out and fed to the muxer when we got
                // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                bufferInfo.size = 0;
            }

            // Config buffers arrive through the format change, so they are zeroed here and never
            // written.
            if (bufferInfo.size == 0) {
                Log.d(TAG, "info.size == 0, drop it.");
                encodedData = null;
            }
            if (encodedData != null) {
                // Output produced before the muxer starts is released without being written, so
                // the first recorded audio can be later than the encoder's first output.
                if (mMuxerStarted.get()) {
                    // 只写入时间戳递增的音频数据
                    if (mLastAudioPresentationTimeUs < bufferInfo.presentationTimeUs) {
                        mMediaMuxer.writeSampleData(mAudioTrackIndex, encodedData, bufferInfo);
                        mLastAudioPresentationTimeUs = bufferInfo.presentationTimeUs;
                    }
                }
            }

            // Every dequeued buffer is returned to the codec, written or not, so the encoder never
            // runs out of output buffers.
            mAudioCodec.releaseOutputBuffer(outputBufferIndex, false);
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                finished = true;
            }
        }
        return finished;
    }

    /**
     * Video counterpart of writeAudioData with the same steps. It has no timestamp filter, and a
     * failed writeSampleData is logged rather than ending the thread.
     */
    private boolean writeVideoData() {
        boolean finished = false;
        MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();

        int videoOutputBufferIndex = mVideoCodec.dequeueOutputBuffer(videoBufferInfo, DEQUEUE_TIME_OUT);

        if (videoOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (mMuxerStarted.get()) {
                throw new IllegalStateException("output format already changed!");
            }

            MediaFormat newFormat = mVideoCodec.getOutputFormat();
            synchronized (AVRecorder.this) {
                mVideoTrackIndex = mMediaMuxer.addTrack(newFormat);
                if (mAudioTrackIndex >= 0 && mVideoTrackIndex >= 0) {
                    mMediaMuxer.start();
                    mMuxerStarted.set(true);
                    Log.d(TAG, "started media muxer, mAudioTrackIndex=" + mAudioTrackIndex + ",mVideoTrackIndex=" + mVideoTrackIndex);
                }
            }
        } else if (videoOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        } else if (videoOutputBufferIndex >= 0) {
            ByteBuffer encodedData = mVideoCodec.getOutputBuffer(videoOutputBufferIndex);
            if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                // The codec config data was pulled out and fed to the muxer when we got
                // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                videoBufferInfo.size = 0;
            }

            if (videoBufferInfo.size == 0) {
                Log.d(TAG, "info.size == 0, drop it.");
                encodedData = null;
            }
            try {
                if (encodedData != null) {
                    if (mMuxerStarted.get()) {
                        mMediaMuxer.writeSampleData(mVideoTrackIndex, encodedData, videoBufferInfo);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "mMediaMuxer.writeSampleData ERROR:" + e);
            }

            mVideoCodec.releaseOutputBuffer(videoOutputBufferIndex, false);
            if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                finished = true;
            }
        }
        return finished;
    }

    /**
     * 音频叠加处理
     *
     * @return
     */
    private byte[] averageMix(byte[][] rawData) {
        if (rawData == null || rawData.length == 0) {
            return null;
        }
        byte[] data = rawData[0];
        if (rawData.length == 1)
            return data;
        for (int colunm = 0; colunm < rawData.length; colunm++) {
            if (rawData[colunm].length != data.length) {
                Log.d(TAG, "column of the road of audio + " + colunm + " is different.");
                return null;
            }
        }
        int voiceValue = 0;
        short shortValues[][] = new short[rawData.length][data.length / 2];
        // 2个字节 转为 一个short采样点
        for (int i = 0; i < rawData.length; i++) {
            for (int j = 0; j < data.length / 2; j++) {
                // Example: low byte 0x10 and high byte 0x27 give 0x2710 = 10000. The short cast
                // keeps the sign, so 0x00, 0xF0 give -4096.
                shortValues[i][j] = (short) ((rawData[i][j * 2] & 0xff) | ((rawData[i][j * 2 + 1] & 0xff) << 8));
            }
        }
        short mixShorts[] = new short[data.length / 2];
        for (int i = 0; i < data.length / 2; i++) {
            voiceValue = 0;
            for (int j = 0; j < rawData.length; j++) {
                // Sums in an int, so with two rows the sum stays inside the int range and the
                // average always fits back into a short. Example: 1000 and -3000 sum to -2000 and
                // average to -1000.
                voiceValue += shortValues[j][i];
            }
            mixShorts[i] = (short) (voiceValue / rawData.length);
        }
        for (int i = 0; i < data.length / 2; i++) {
            // Writes the sample back little-endian: the low byte first, then bits 8 to 15.
            data[i * 2] = (byte) (mixShorts[i] & 0XFF);
            data[i * 2 + 1] = (byte) ((mixShorts[i] & 0XFF00) >> 8);
        }
        return data;
    }

    /**
     * One queued PCM chunk. mData holds mSize readable bytes from position 0, and
     * mPresentationTimeUs is the callback time in microseconds.
     */
    class AudioData {
        ByteBuffer mData;
        long mPresentationTimeUs;
        int mSize;
        int mType;  // 1自己的  2:来电的

        public AudioData(ByteBuffer data, long presentationTimeUs, int size, int type) {
            mData = data;
            mPresentationTimeUs = presentationTimeUs;
            mSize = size;
            mType = type;
        }
    }
}
