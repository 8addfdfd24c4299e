package unnamed;

import com.iflytek.aipsdk.util.SpeechError;

/**
 * 录音监听器.
 *
 */

//请求的语音数据监听
public interface RecordListener {

	/**
	 * 当录音器准备好了之后回调此方法.
	 *
	 * @param success
	 *            boolean true表示录音准备成功,false表示录音准备失败.
	 */
	void onReady(boolean success);

	/**
	 * 录音数据监听.
	 *
	 * @param data
	 *            byte[] 录音数据.
	 * @param pos
	 *            int 录音数据的位置.
	 * @param len
	 *            int 录音数据长度.
	 */
    void onData(byte[] data, int pos, int len);

	/**
	 * 当录音停止的时候调用此方法.
	 */
    void onStop();

	/**
	 * 当录音失败的时候调用此方法.
	 *
	 * @param error
	 *            SpeechError 错误信息.
	 */
    void onError(SpeechError error);

}
