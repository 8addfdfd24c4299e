/*
 * Captures microphone PCM on its own thread and hands it to a RecordListener one frame at a time.
 * startRecord stores the listener and starts the thread. run then calls initRecord, which gets an
 * AudioRecord through the AudioRecorder singleton, and loops over readData, which calls onData
 * with each frame. stopRecord, from any thread, sets the volatile stopped flag and moves the
 * listener into savedListener, which ends the loop. Either stopRecord(true) or the releaseRecord
 * call at the end of run then fires onStop on that saved listener, at most once, under the
 * instance lock. Failures are reported through onError with a SpeechError.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.iflytek.aipsdk.util.SpeechError;

import log2.Logger2;

/**
 * PCM录制类，基于Android AudioRecord实现.
 * 开始录音，非阻塞直接返回。
 * 使用 stopRecord(boolean) 结束录音。
 *
 * 调用步骤:
 * 1.使用 startRecord(RecordListener) 开始录音
 * 2.在RecordListener的回调函数中处理录音数据。
 * 3.使用 stopRecord(boolean) 停止录音。
 */
public class PcmRecorder extends Thread {

	protected byte[] audioBuffer = null;

	protected AudioRecord audioRecord = null;

	/**
	 * 录音监听器.
	 */
	protected RecordListener listener = null;

	/**
	 * 停止录音时保存的监听器,释放录音时回调onStop.
	 */
	protected RecordListener savedListener = null;

	/**
	 * 录音是否停止标志位.
	 */
	protected volatile boolean stopped = false;

	/**
	 * Also sets the sleep between reads in run, not only the frame size.
	 */
	protected int frameMillis = 40; //每帧语音，默认40ms

	protected int sampleRate = 16000;// 采样率

	protected int bitsPerSample = 16;// 采样位数

	protected int audioSource;

	/**
	 * 通道数.
	 */
	protected int mChannel = 1;

	/**
	 * 缓冲区大小相对单帧大小的倍数,默认为4.
	 */
	protected int bufferMultiplier = 4;

	/**
	 * mChannel and bufferMultiplier keep their defaults of 1 and 4.
	 */
	public PcmRecorder(int sampleRate, int bitsPerSample, int audioSource, int frameMillis) {
		this.bitsPerSample = bitsPerSample;
		this.sampleRate = sampleRate;
		this.audioSource = audioSource;
		this.frameMillis = frameMillis;
	}

    /**
     * 获取每毫秒的语音数据大小
     */
	public int getBytesPerMillisecond() {
		// sampleRate/1000 is integer division done first. Defaults give 1*16 *16/8 = 32 bytes/ms,
		// while 44100 Hz 16-bit mono gives 44*2 = 88 rather than 88.2.
		return mChannel * sampleRate / 1000 * bitsPerSample / 8;
	}

	/**
	 * 每秒的语音数据大小（字节）
	 */
	public int getRate() {
		// For the defaults, 32 * 1000 = 32000 bytes per second.
		return getBytesPerMillisecond() * 1000;
	}

	/**
	 * 初始化录音器.
	 *
	 * @throws SpeechError 麦克风关闭后重新打开间隔太短或创建AudioRecord失败
	 */
	protected void initRecord() throws SpeechError {

		// Re-initialising first stops the previous recording through releaseRecord.
		if (audioRecord != null) {
			releaseRecord();
		}

		//计算录音缓冲区大小
		int perFrame = mChannel * sampleRate * bitsPerSample / 8 * frameMillis / 1000; //单帧缓冲区
		// With the defaults, perFrame is 1*16000*16/8*40/1000 = 1280 bytes, and perPeriod is
		// 4*1280 = 5120 bytes.
		int perPeriod = bufferMultiplier * perFrame; //缓冲区大小

		// mChannel 1 picks mono. Any other value picks stereo.
		int channelConfig = mChannel == 1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO
				: AudioFormat.CHANNEL_CONFIGURATION_STEREO;

        // 检查缓冲是否足够，不足使用系统最小的buffer size
        int MinBufferSize = AudioRecord.getMinBufferSize(sampleRate,channelConfig,AudioFormat.ENCODING_PCM_16BIT);
         // The system minimum wins whenever it is larger than perPeriod, so AudioRecord is never
         // given a buffer under that minimum.
         if(perPeriod < MinBufferSize)
        {
            perPeriod = MinBufferSize;
        }
		//麦克风关闭后一秒内再次打开则报错
		long time = System.currentTimeMillis()- AudioRecorder.getInstance().getStartTime();
		// This compares against the AudioRecorder singleton's start time. A gap between 1 and 999
		// ms fails: for example, a start 400 ms earlier throws 20999. A gap of 0 or less, or 1000
		// or more, passes.
		if(0<time&&time<1000L){
			Logger2.error("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][initRecord] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber()
					+ "] ### \u9ea6\u514b\u98ce\u5173\u673a\u6253\u5f00\u95f4\u9694\u65f6\u95f4\u592a\u77ed"+time);
			// Caught in run, where the listener is told this error.
			throw new SpeechError(20999);
		}
		// A bitsPerSample of 8 selects 8-bit encoding, and any other value selects 16-bit.
		audioRecord = AudioRecorder.getInstance().startRecord(audioSource, sampleRate, channelConfig,
				bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT, perPeriod);

		// The read buffer is exactly one frame, so each onData call carries at most perFrame
		// bytes, 1280 with the defaults.
		audioBuffer = new byte[perFrame];
		Logger2.debug("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][initRecord] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] \nSampleRate:" +sampleRate  +
                    "\nChannel:" + channelConfig + "\nFormat:" + AudioFormat.ENCODING_PCM_16BIT + "\nperFrame:" + perFrame + "\n" + "perPeriod:" + perPeriod +
                    "\n" + "MinBufferSize:" +MinBufferSize + "\n" + "ActualBufferSize:"+audioBuffer.length +"\n");

		Logger2.debug("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][initRecord] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ###getState:" + audioRecord.getState());
		// Reported as 20006, the same code used when recording fails to start.
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			//创建AudioRecord 错误
			Logger2.debug("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][initRecord] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] create AudioRecord error");
			Logger2.error("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][initRecord] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20006");
			throw new SpeechError(20006);
		}
	}

	/**
	 * 读取一帧录音数据并回调给监听器.
	 *
	 * @return 读取到的字节数,未初始化或无监听器时为0
	 */
	private int readData() {

		int sizeAudio = 0;

		// After stopRecord clears listener, this returns 0. That 0 ends the loop in run.
		if (audioRecord == null  || listener == null)
			return sizeAudio;

		// Negative error codes from read are returned as they are; run ends the loop on them.
		sizeAudio = audioRecord.read(audioBuffer, 0, audioBuffer.length);

		// Zero and negative results are not passed to the listener.
		if (sizeAudio > 0) {

			// Checked again because stopRecord may null listener from another thread after the
			// check above.
			if(listener != null)
				listener.onData(audioBuffer, 0, sizeAudio);
		}

		return sizeAudio;
	}

	/**
	 * 停止录音.
	 */
	public void stopRecord(boolean isRelease) {
		// The field is volatile, so the run loop sees it on its next check.
		stopped = true;

		// Only the first stop saves the listener. A later call, when listener is already null,
		// does not wipe it.
		if(savedListener == null)  //记住上次的监听器
			savedListener = listener;

		listener = null;

        // With false, stopping the device and calling onStop are left to releaseRecord when run
        // exits.
        if(isRelease) {
			try {
				Logger2.debug("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][stopRecord] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] stopRecord...release");
				if (audioRecord != null) {
					AudioRecorder.getInstance().stopRecord();
					// Shares the lock with releaseRecord, so onStop fires once even if both paths
					// race.
					synchronized (this) {
						if(savedListener != null) {
							savedListener.onStop();
							savedListener = null;
						}
					}
				}
			} catch (Exception e) {
				Logger2.logThrowable(e);
			}
		}

		Logger2.debug("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][stopRecord] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] stop record");
	}

	/**
	 * 开始录音.
	 *
	 * @param listener 录音监听器
	 */
	public void startRecord(RecordListener listener) {
		// The listener must be set before start(), because run reads it from the new thread. A
		// second call on the same instance fails, since a Thread can only start once.
		this.listener = listener;
		setPriority(Thread.MAX_PRIORITY);
		start();
	}

	@Override
	public void run() {

		// Starts at 1 so the loop runs at least once.
		int readBytes = 1;

		try {
			initRecord();
			if (audioRecord != null) {
				audioRecord.startRecording();
				Logger2.debug("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][run] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ###getRecordingState:" + audioRecord.getRecordingState());
				// Failure to enter the recording state is thrown and then sent to onError by the
				// catch below.
				if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
					Logger2.error("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][run] [Line "
							+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20006");
					throw new SpeechError(20006);
				}
			}
			// Only success is ever signalled here. A failure goes to onError instead of
			// onReady(false).
			if (listener != null)
				listener.onReady(true);

			// There is one frame per pass, then a sleep of frameMillis, for example 40 ms, before
			// the next read.
			while (!stopped && readBytes > 0) {
				readBytes = readData();
				sleep(frameMillis);
			}
			// A 0 or negative read is an error here; after a stop the listener is null, so none is told.
			if (readBytes <= 0) {
				throw new SpeechError(20006);
			}
		} catch(Exception e) {
			Logger2.error("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][run] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20006");
			// Errors raised after a stop go unreported, because listener is already null.
			if(listener != null)
				listener.onError(e instanceof SpeechError ? (SpeechError) e : new SpeechError(20006));
		}
		// Runs on both the normal and the error path, so the device is stopped whenever run exits.
		releaseRecord();
	}

	@Override
	protected void finalize() throws Throwable {
		Logger2.debug("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][finalize] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] release record over -线程被杀死--finalize ");
		super.finalize();
	}


	/**
	 * 释放录音资源.
	 */
	private void releaseRecord() {
		try {
			// onStop only fires if stopRecord saved a listener earlier. A loop that ends on a
			// failed read without any stop gets onError but no onStop.
			if (audioRecord != null) {
				AudioRecorder.getInstance().stopRecord();
				synchronized (this) {
					if(savedListener != null) {
						savedListener.onStop();
						savedListener = null;
					}
				}
				Logger2.debug("AIPSDK", "[" + Thread.currentThread().getName() + "][PcmRecorder][release] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] release record over");
			}
		} catch (Exception e) {
			Logger2.logThrowable(e);
		}
	}
}
