/*
 * Replays a raw PCM file at a frame-by-frame pace on its own thread. startRecord stores the
 * listener and starts the thread; run opens the file, signals onReady, then reads one frame-sized
 * block per pass, hands it to onData and sleeps one frame. This continues until stopRecord sets
 * stopped or the file ends. Any failure reaches the listener as SpeechError 20006, and
 * releaseRecord then closes the file, sends onStop and drops the buffer.
 */
package unnamed;

import com.iflytek.aipsdk.util.SpeechError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import log2.Logger2;

/**
 *pcm文件录音类
 *
 */
public class FilePcmRecorder extends PcmRecorder
{
	/**
	 * 文件操作
	 */
	private RandomAccessFile pcmFile;
	
	/**
	 * 文件路径
	 */
	private String filePath;
	
	/**
	 * 初始化
	 */
	@Override
	protected void initRecord() throws SpeechError 
	{
		//初始化录音buffer
		audioBuffer = new byte[((mChannel * sampleRate * bitsPerSample / 8) * frameMillis) / 1000];

		// The buffer just sized holds one frame: for one channel at 16000 Hz, 16 bits and 40 ms
		// frames it is 16000 * 16 / 8 * 40 / 1000 = 1280 bytes.
		Logger2.logDebug("AIPSDK", "[" + Thread.currentThread().getName() + "][FilePcmRecorder][initRecord] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] FILEPCMRECORDER INIT");
		
		//打开文件，同时抛出异常供上一层捕捉
		try
		{
			// Opened read-only; a missing file becomes SpeechError 20006, which the catch in run
			// reports through onError.
			pcmFile = new RandomAccessFile(filePath, "r");
		}
		catch (FileNotFoundException e) { 
			Logger2.logError("AIPSDK", "[" + Thread.currentThread().getName() + "][FilePcmRecorder][initRecord] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] OPEN PCM FILE FAILED");
			
			Logger2.logError("AIPSDK", "[" + Thread.currentThread().getName() + "][FilePcmRecorder][initRecord] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20006");
			throw new SpeechError(20006);
		}
	}

	/**
	 * 读取数据
	 */
	private int readData()
	throws SpeechError
	{
		int size = 0;
		int counts = 0;

		// Without an open file or a listener nothing is read and 0 is returned, so run keeps
		// looping and sleeping.
		if (pcmFile != null && listener != null)
		{
			try
			{
				counts = pcmFile.read(audioBuffer, 0, audioBuffer.length);
			}
			catch (IOException e)
			{
				Logger2.logError("AIPSDK", "[" + Thread.currentThread().getName() + "][FilePcmRecorder][readRecordData] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20006");
				throw new SpeechError(20006);
			}
			
			size = counts;
			
			// A negative count marks end of file, and run stops on it; a short final read still
			// passes only its counts bytes to onData.
			if (counts < 0)
			{
				size = -1;
			}
			else if (counts > 0 && listener != null)
			{
				Logger2.logDebug("AIPSDK", "[" + Thread.currentThread().getName() + "][FilePcmRecorder][readRecordData] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onRecordBuffer");
				
				listener.onData(audioBuffer, 0, counts);
			}
		}

		return size;
	}

	/**
	 * 停止录音
	 */
	@Override
	public void stopRecord(boolean flush)
	{
		// Only sets the flag, which the loop sees after its current read and sleep.
		stopped = true;
	}

	/**
	 * 开始录音
	 */
	@Override
	public void startRecord(RecordListener listener)
	{
		this.listener = listener;

		setPriority(Thread.MAX_PRIORITY);
		// This object is itself the thread, so it can be started only once.
		start();
	}

	/**
	 * 运行线程
	 */
	@Override
	public void run()
	{
		try
		{
			Logger2.logDebug("AIPSDK", "[" + Thread.currentThread().getName() + "][FilePcmRecorder][run] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] initRecord");
			
			initRecord();

			if (listener != null)
			{
				listener.onReady(true);
			}

			Logger2.logDebug("AIPSDK", "[" + Thread.currentThread().getName() + "][FilePcmRecorder][run] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] exit = " + stopped);
			while (!stopped)
			{
				Logger2.logDebug("AIPSDK", "[" + Thread.currentThread().getName() + "][FilePcmRecorder][run] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] readRecordData");
				
				if (readData() < 0)
				{
					stopped = true;
					break;
				}

				sleep(frameMillis);
			}
		}
		catch (Exception e)
		{
			Logger2.logThrowable(e);

			if (listener != null)
			{
				Logger2.logError("AIPSDK", "[" + Thread.currentThread().getName() + "][FilePcmRecorder][readRecordData] [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20006");
				
				listener.onError(new SpeechError(20006));
			}
		}

		// Reached after normal end and after an error alike; if the file never opened, pcmFile is
		// null and no onStop is sent.
		releaseRecord();
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		// A later call after run has released finds pcmFile null and only clears the buffer.
		releaseRecord();

		super.finalize();
	}

	/**
	 * 释放录音
	 */
	private void releaseRecord()
	{
		if (pcmFile != null)
		{
			Logger2.logDebug("AIPSDK", "[" + Thread.currentThread().getName() + "][FilePcmRecorder][release] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] release record begin");
			
			try
			{
				pcmFile.close();
			}
			catch (IOException e)
			{
				Logger2.logThrowable(e);
			}
			
			pcmFile = null;

			if (listener != null)
			{
				listener.onStop();
				// Cleared after onStop so the listener is notified at most once.
				listener = null;
			}
			
			Logger2.logDebug("AIPSDK", "[" + Thread.currentThread().getName() + "][FilePcmRecorder][release] [Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] release record over");
		}

		if (audioBuffer != null)
		{
			audioBuffer = null;
		}
	}

	/**
	 * 构造
	 */
	protected FilePcmRecorder(String filePath)
	{
		super(16000, 16, 0, 40);
		this.filePath = filePath;
	}

}
