/*
 * Holds one AudioRecord for the shared instance: startRecord releases any earlier recorder, builds
 * a new one and records the wall-clock start time, and stopRecord releases and clears it under the
 * instance lock.
 */
package unnamed;

import android.media.AudioRecord;

/**
 * 录音辅助类
 *
 */
public class AudioRecorder 
{
	private AudioRecord audioRecord;
	private long startTime = 0;
	
	public long getStartTime()
	{
		return startTime;
	}

	/**
	 * 单例
	 */
    public static final AudioRecorder getInstance()
    {
        return AudioRecorderHolder.INSTANCE;
    }
    
    AudioRecorder()
    {
    	
    }
	
	/**
	 * 开始录音
	 */
	public AudioRecord startRecord(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSizeInBytes)
	{
		// Called first so a repeated start never leaves the earlier recorder unreleased.
		stopRecord();
		
		audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSizeInBytes);
		
		startTime = System.currentTimeMillis();
		
    	return audioRecord;
	}
	
	/**
	 * 停止录音
	 */
	public void stopRecord()
	{
		synchronized(this)
		{
			if(audioRecord != null)
			{
				audioRecord.release();
				audioRecord = null;
			}
		}
	}
}
