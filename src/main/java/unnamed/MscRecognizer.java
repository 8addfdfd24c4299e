/*
 * Runs one speech-recognition session: it records PCM, feeds it to the engine returned by
 * SpeechUtility.getEngine(), and reports engine results to a RecognizerListener. Every step runs
 * as a numbered message on the handler thread passed to the constructor. Message 0 (procStart)
 * opens the recorder, message 1 (procSessionBegin) opens an engine session, message 2 (procAudio)
 * carries each chunk that onData copies, message 3 (procRecordStopped) ends the stream, and
 * message 4 (procResult) delivers results. When the parameters contain vad_path, chunks are
 * buffered and a worker thread is started instead of writing directly, and results come back
 * through messages 23 and 24. The session id iat_sid, toStop and bGet are shared by all these
 * steps and decide which end-of-speech and final-result callbacks fire.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.aipsdk.asr.RecognizerResult;
import com.iflytek.aipsdk.asr.RecognizerListener;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.mt_scylla.mt_scylla;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentLinkedQueue;

import log2.Logger2;
import org.json.JSONException;
import org.json.JSONObject;
import params.HashParam;
import speech.SpeechUtility;

public class MscRecognizer extends BaseRecognizer implements RecordListener {
	private static final String TAG = "AIPSDK";
	// 音频大小
	private static int MAX_FILE_SIZE = 100 * 1024 * 1024;
	/**
	 * Collects every chunk in VAD mode, where uploadData appends here instead of writing to the
	 * engine.
	 */
	AudioBuffer buffer = new AudioBuffer();
	// 音频处理唯一编号
	volatile String audioHandle = "";

	/**
	 * Set once uploadData sees a non-empty savePcm value; it is not reset here, so the data, ah
	 * and end debug files keep growing for the life of this object.
	 */
	boolean bSave = false;

	/**
	 * True when the parameter string contains vad_path; it selects the buffered path in procAudio,
	 * the worker thread in procStart, and the non-final handling of results in procResult.
	 */
	boolean vadEnable = false;

	/**
	 * Marks that the session should really finish; in VAD mode onEndOfSpeech is called from
	 * sessionEnd only after this is set, and procResult reports a type 5 result as last only then.
	 */
	boolean toStop = false;

	/**
	 * Set by procStart in VAD mode so the next successful session begin copies its id into vadSID,
	 * then cleared; stopListening also clears it.
	 */
	boolean bFinal = false;

	/**
	 * Session id kept from the first VAD session, used by vadToFile and prepareOutputFile to name
	 * output files.
	 */
	String vadSID = "";

	// 是否已回调最后结果
	boolean bGet = false;

	/**
	 * Folder for the VAD debug files, taken from savePcm; it is null when savePcm is empty.
	 */
	String head = "";
	File datafile = null;
	File headfile = null;
	File endfile = null;

	/**
	 * Set when the parameters contain both vad_path and multiPcm=true; writeAudio then writes
	 * output with writeToFile instead of vadToFile.
	 */
	Boolean bmore = false;

	//参数
	private String asrParam;
	/**
	 * getParam().toString() plus a trailing comma, searched by substring for vad_path,
	 * multiPcm=true and savePcm.
	 */
	private String paramStr = null;

	//回调接口
	protected volatile RecognizerListener listener = null;

	//内部参数
	protected boolean hasAudio = false;    //是否收到音频
	/**
	 * False until the first non-VAD chunk is written; that chunk goes to the engine with status 1
	 * and raises event 22002, and later chunks use status 2.
	 */
	protected boolean firstData = false;

	/**
	 * Set by the first partial or final result; the shown code sets it but never reads it.
	 */
	protected boolean mResultReceived = false; //是否收到第一个结果
	/**
	 * Set from the abort flag of stopListening.
	 */
	protected boolean mAbortOnClose = false;

	//录音机控制
	protected int mAudioSource = 1;
	/**
	 * Recorder switch; the shown code never reads it.
	 */
	protected boolean mRecordEnable = true;       //录音机开关
	/**
	 * Live recorder, or null for audio source -2 and after releaseRecord; releaseRecord both stops
	 * it and clears this field.
	 */
	protected PcmRecorder mRecorder = null;

	/**
	 * Bytes still to drop from the start of the recording; onParseParam sets it and onData counts
	 * it down to 0.
	 */
	private int mFilterBytes = 0;

	//会话控制
	private int mBeginRetrys = 0;  //开启会话失败时执行重连

	/**
	 * When true, deliverAudio also sends every raw chunk to the listener as event 21003.
	 */
	private boolean mNotifyRecData = false;
	
	/**
	 * Engine handle; when it is null, procSessionBegin throws error 10111.
	 */
	mt_scylla mtts = null;
	/**
	 * Current engine session id; empty means no open session. procSessionBegin sets it, and
	 * sessionEnd clears it after ending the session.
	 */
	private String iat_sid = "";
	/**
	 * Bytes sent to the engine in this session, used only for timing logs; reset by procStart and
	 * sessionEnd.
	 */
	private long total_size=0;
	/**
	 * Time procStart began, the base for the elapsed-time logs.
	 */
	private long startTime=0;
	/**
	 * Value passed as the last argument of PcmRecorder; procStart limits it to 40, 80, 100 or 160
	 * and uses 40 for any other value.
	 */
	private int mi = 40;
	/**
	 * Holds the parsed key/value pairs of the "param" string; startListening fills it and later
	 * steps read savePcm, output, mi, sample_rate and time_out from it.
	 */
	HashParam param = new HashParam();

	/**
	 * Raw "output" parameter; when it is non-empty together with output_dir, audio sent to the
	 * engine is also copied to disk.
	 */
	private String out_put;
	/**
	 * Folder for copies of the sent audio, or null to turn the copies off; chosen in
	 * procSessionBegin.
	 */
	private String output_dir;
	/**
	 * Suffix of the output file name; it goes up when a file passes MAX_FILE_SIZE.
	 */
	private long item=0;

	/**
	 * Session id of the last file writeToFile wrote; a different id restarts item at 0.
	 */
	private String lastId = "";


	/**
	 * Clears the abort flag, takes the shared engine, and passes the parameters to setParams
	 * before any session starts.
	 */
	public MscRecognizer(Context context, HashParam param, HandlerThread thread) {
		super(context, thread);
		mAbortOnClose = false;
		mtts = SpeechUtility.getEngine();

		setParams(param);
	}

	public ConcurrentLinkedQueue<byte[]> getAudioQueue() {
		return null;
	}


	/**
	 * Gives the listener the level of one chunk (uploadData passes calcVolume's result as len)
	 * together with its bytes, and does nothing once the recognizer is not running.
	 */
	public void deliverAudio(byte[] data, int len){
		if(listener != null && isRunning()){
			listener.onVolumeChanged(len, data);

			if(mNotifyRecData){
				Bundle bundle = new Bundle();
				bundle.putByteArray("data", data);
				listener.onEvent(21003, len, 0, bundle);
			}
		}
	}

	/**
	 * Entry point for callers; it is synchronized so that two starts can't interleave their
	 * parameter setup.
	 */
	public synchronized void startListening(RecognizerListener listener) {
		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][startListening] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:" + iat_sid);


		// Passing null removes every pending message and callback, so steps queued by an earlier
		// run can't act on the new one.
		removeCallbacksAndMessages(null);
		// The trailing comma lets later substring checks and the vad_path split see a separator
		// after the last value.
		paramStr = getParam().toString()+",";
		this.listener = listener;
		// Parses only the nested "param" value into param; keys outside it are read through
		// getParam().
		if ( getParam() != null ){
			asrParam = getParam().getString( "param" );
			param.parse( asrParam );
		}

		// A plain substring test: any vad_path key, even with an empty value, turns on VAD mode.
		if( paramStr.indexOf("vad_path") != -1 ){
			vadEnable = true;
			if(  paramStr.indexOf("multiPcm=true") != -1 ){
				bmore = true;
			}
		}

		// Hands control to the base class; the shown code's only entry into this class's steps is
		// the message loop through processMessage.
		start();
	}
	@Override
	protected void start() {
		super.start();
	}

	/**
	 * 消息处理
	 */
	@Override
	protected void processMessage(Message msg) throws SpeechError, IOException {
		// The base class sees every message first, and then the switch handles the codes this
		// recognizer uses.
		super.processMessage(msg);
		switch(msg.what)
		{
			// Message codes: 0 start recording, 1 begin session, 2 audio chunk, 3 recording
			// stopped, 4 result, 9 end, 14 microphone failure, 15 clean up before exit, 23 VAD
			// write with result polling, 24 VAD write without polling.
			case 0:
			{
				//开始录音
				procStart();
				break;
			}
			//开启会话
			case 1:
			{
				procSessionBegin();
				break;
			}
			case 2:
			{
				//数据处理
				procAudio(msg);
				break;
			}
			//录音完成处理
			case 3:
			{
				procRecordStopped();
				break;
			}
			//结果处理
			case 4:
			{
				procResult(msg);
				break;
			}
			case 9://onEnd
			{
				procEnd();
				break;
			}
			case 14:
			{
				procMicOpenFail();
				break;
			}
			case 15://清资源后再退出
			{
				clearBeforeQuit();
				break;
			}
			/*降噪回调sse请求结果 */
			case 23:
			{
				// msg.arg1 is the audio status given to the engine; procRecordStopped posts this
				// code with status 4 to close a VAD stream.
				writeAudioSse(msg, msg.arg1);
				break;
			}
			/*无降噪回调sse请求结果 */
			case 24:
			{			        
				// Same as case 23, but it doesn't wait for the final result and it ends the
				// session only when the engine reports status 5.
				writeAudio(msg, msg.arg1);
				break;
			}
			default:
				break;
		}
	}
	//创建vad音频处理句柄
	void audioCreate() throws SpeechError, IOException {
		//vad音频处理模块参数设置
		//获取vad资源路径
		String vadFile = paramStr.split("vad_path=")[1];
		
		// A path that contains "assets" is replaced by a copy of the bundled model on the file
		// system, since the engine is given a file path.
		if(vadFile.contains("assets"))
		{
			// A relative path, so it resolves against the process working directory rather than
			// external storage.
			File file = new File("sdcard/voicebot/vad/");
			
			if(!file.exists())
			{
				file.mkdirs();
			}

			// The same file name is reused and overwritten on each call, because FileOutputStream
			// without append truncates it.
			File parent = new File(file.getAbsolutePath(), "meta_vad_16k.jet");		
			
			if (!parent.exists()){
				parent.createNewFile();
			}
		
			String tmpPath = parent.getAbsolutePath();
			// The comma ends the value, matching the comma-separated format of params below.
			vadFile = tmpPath + ",";
	
			// Copies the asset in 2048-byte blocks; try-with-resources closes both streams even
			// when the copy fails.
			try (BufferedInputStream bufferedInputStream = new BufferedInputStream(mContext.getAssets().open("vad/meta_vad_16k.jet"));
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(parent))) {
	
		    byte[] data = new byte[2048];         
		    int len = 0;    
		    while ((len = bufferedInputStream.read(data)) != -1)         
		    {         
		        bufferedOutputStream.write(data, 0, len);         
		    }         
		    bufferedOutputStream.flush();         
			}
		}
			
		//vad参数处理
		int[] audioerr = {-1};
		// vadFile here is the text after the first vad_path= in paramStr, or the copied path plus
		// a comma.
		String params = "aue=raw,vad_res="+vadFile;
		Logger2.info(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][audioCreate] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] vadParam:" + params);
		// The engine reports its status through the one-element array; 0 means the handle in
		// audioHandle can be used.
		audioHandle = mtts.SCYMTAudioCreate(params, audioerr, null);

		// On failure the state becomes exited and any open session is ended before the engine code
		// is thrown to the message loop.
		if(audioerr[0]!=0){
			Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][audioCreate] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + audioerr[0]);
			if (vadEnable) {
				toStop = true;
			}
			setState(RecognizerState.exited);
			sessionEnd(iat_sid);
			throw new SpeechError(audioerr[0]);
		}
	}

	/**
	 * 开始录音和上传数据
	 */
	protected void procStart() throws SpeechError, IOException {

		// bFinal asks procSessionBegin to keep the first VAD session id in vadSID.
		if( vadEnable ) {
			bFinal = true;
		}
		//核对网络连接
		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] start connecting");

		// The network check is on unless net_check is false.
		if( getParam().getBoolean("net_check", true)) {
			NetworkUtil.checkNetwork(mContext);
		}


		//开启录音
		int sampleRate = getParam().getInt("sample_rate", 16000);
		// sample_bit is read from the outer parameters, while the rate below is decided from the
		// nested param values.
		int bitRate = getParam().getInt("sample_bit", 16);
		Logger2.debug(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] start record, mAudioSource = " + mAudioSource);

		// Source -2 opens no recorder and only logs asr_source_path; in VAD mode the VAD handle is
		// created here, because the onBeginOfSpeech block below needs a source above -1.
		if(mAudioSource==-2){


			String path = getParam().getString("asr_source_path");
			Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] start record, path_source = " + path);
			this.mRecorder = null;
			if( vadEnable ) {
				audioCreate();
			}
		}else{
			// Only 16000 is kept, and any other nested rate becomes 8000; for example, 44100 gives
			// an 8000 recorder.
			if (param.getInt("sample_rate", 16000) != 16000) {
				sampleRate = 8000;
			}
			mi = param.getInt("mi", 40);
			// Keeps only the listed values; for example, mi=60 becomes 40.
			switch(mi){
				case 40:
					mi = 40;
					break;
				case 80:
					mi = 80;
					break;
				case 100:
					mi = 100;
					break;
				case 160:
					mi = 160;
					break;
				default:
					mi = 40;
			}

			Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] mi:" + mi);
			mRecorder = new PcmRecorder(sampleRate, bitRate, mAudioSource, mi);
			// A pending message 3 means stop came before the recorder started, so the start is
			// aborted with error 10118 and end of speech is reported.
			if( hasMessages(3)) {
				Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + new SpeechError(10118));
				if (vadEnable) {
					toStop = true;
				}
				if(listener != null){
					listener.onEndOfSpeech();
				}
				throw new SpeechError(10118);
			}
			// From here on, recorded chunks reach onData on the recorder's side and go back to
			// this thread as message 2.
			mRecorder.startRecord(this);
		}

		// The byte counter and timer restart for every start.
		total_size=0;
		startTime=System.currentTimeMillis();
		Logger2.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] start recording... ");
		// Real recorder sources (above -1) create the VAD handle and report the beginning of
		// speech here; the -2 file path skips both.
		if(listener != null && mAudioSource>-1){
			Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] 录音调用");
			if( vadEnable ) {
				audioCreate();
			}
			listener.onBeginOfSpeech();
		}


		if(vadEnable) {
			//vad保存
			head = param.getString("savePcm");
			// A blank savePcm turns the debug files off; otherwise the folder is created, and if
			// it still doesn't exist the VadSource folder on external storage is used.
			if( head == null || head.trim().equals("")){
			    head = null;
			}else{
				File path = new File(head);
				if ( path.exists() ){
					head = head;
				}else{
					path.mkdirs();
					if ( path.exists() ){
						head = head;
					}else{
						head = Environment.getExternalStorageDirectory().getPath() +"/VadSource";
					}
				}

				// The three debug files: data.pcm gets every buffered chunk, ah.pcm gets chunks
				// before the engine write, and end.pcm gets them after it.
				datafile = new File(head+"/data.pcm");
				headfile = new File(head+"/ah.pcm");
				endfile = new File(head+"/end.pcm");
			}

			// vad_Thread is a single field, and a Java thread can be started only once, so this
			// branch can run only once for each recognizer object.
			vad_Thread.start();
		}else{
			Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] MSG_SESSION_BEGIN");
			// Without VAD the engine session is requested right after the recorder starts.
			sendMsg(1, RecognizeMode.max, false, 0);
		}
	}
	/**
	 * Opens an engine session from the nested "param" string, ends any session still open first,
	 * retries failed opens, and then picks the folder for audio copies.
	 */
	protected void procSessionBegin() throws SpeechError {

		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:" + iat_sid);
		//引擎未初始化
		if(mtts==null){
			Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBegin is error, mtscylla not init ");
			if (vadEnable) {
				toStop = true;
			}
			sessionEnd(iat_sid);
			throw new SpeechError(10111);
		}

		//开启会话
		String sessionParam = getParam().getString("param");
		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] asr param:" + sessionParam);

		// Ends a session left open by an earlier run so that only one engine session is open at a
		// time.
		if(mtts!=null && !TextUtils.isEmpty(iat_sid)){
			Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx beign, sid:" + iat_sid);
			mtts.SCYMTSessionEndEx(iat_sid);

			iat_sid = "";
			Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx end:");
		}

		int[] ret = new int[1];
		Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBeginEx begin");
		// ret[0] receives the engine error code, and it is only read if the open fails.
		iat_sid = mtts.SCYMTSessionBeginEx(sessionParam, ret, null);
		Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBeginEx end sid:" + iat_sid);

		// In VAD mode the first id returned after procStart is kept as the file name root in
		// vadSID.
		if(bFinal && !iat_sid.equals("")){
			vadSID = iat_sid;
			bFinal = false;
		}

		// Success moves the state to recording only if the recognizer is still running, so a stop
		// that came during the open isn't overridden.
		if(mtts!=null && !TextUtils.isEmpty(iat_sid))
		{
			if(isRunning()){
				setState(RecognizerState.recording);

				Logger2.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] session begin... ");
			}
		}else{
			// Failures are counted: the first two are retried, and the third resets the count and
			// throws the engine code from ret[0].
			mBeginRetrys++;

			//重连失败超过次数，直接退出
			if(mBeginRetrys > 2){
				// Reset so that a later start gets its own tries.
				mBeginRetrys = 0;
				Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + ret[0]);
				if (vadEnable) {
					toStop = true;
				}
				if(listener != null){
					listener.onEndOfSpeech();
				}
				throw new SpeechError(ret[0]);
			}

			//先判断是否继续处理会话
			if(isRunning()){
				// The 500 ms pause blocks the handler thread, so other queued messages wait until
				// it ends.
				try {
				   //休眠500ms后重新开启会话
				   Thread.sleep(500);
				} catch (InterruptedException e) {
					Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
				}
				//执行开启会话流程
				sendMsg(1, RecognizeMode.max, false, 0);
			}
		}

		/**
		 * 输出音频路径
		 * */
		out_put = param.getString("output");
	    
	    // An output folder is used only if "output" is set; if that folder can't be prepared,
	    // ttsAudio on external storage is used.
	    if(iat_sid!=null&&out_put!=null&&!out_put.trim().equals("")){
	    	if ( prepareOutputFile(out_put) ){
	    		output_dir = out_put;
	    	}else{
	    		// prepareOutputFile returns false only when the file can't be opened; the fallback
	    		// folder is not prepared here.
	    		output_dir = Environment.getExternalStorageDirectory().getPath() +"/ttsAudio";
	    	}
	    }else{

	    	// null turns off audio copies for this session.
	    	output_dir = null;
	    }
		
	}
	/**
	 * Sends a non-empty chunk on: in VAD mode uploadData only buffers it, and otherwise it is
	 * written to the engine.
	 */
	protected void procAudio(Message msg) throws SpeechError {

		byte audio[] = (byte[])msg.obj;

		if(audio != null && audio.length != 0){
			
			 /*开启vad检测*/
			if( vadEnable ) {
				uploadData(audio, true);
			} else {
				uploadData(audio, false);
			}			
			
		}
	}
	//处理结果
	void procResult(Message msg) throws UnsupportedEncodingException{

		// arg1 is the engine status: 0 marks a partial result and 5 a final one, and any other
		// value is dropped.
		int type = msg.arg1;	
		byte[] result = null;
		String cur_result = null;
		// Sequence.getValue() decides the payload type: a String when it is 1, otherwise a byte
		// array.
		if(Sequence.getValue() == 1) {
			// For string results, the "ed" field is read from the JSON only for the timing log,
			// and parse errors are logged and otherwise ignored.
			cur_result = (String) msg.obj;

			if(cur_result != null && !cur_result.equals("")){
				try {
					JSONObject jsonObj = new JSONObject(cur_result);
					if(jsonObj.has("ed")){
						int ed = jsonObj.getInt("ed");
						if(ed != -1){
							Logger2.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Result] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] RECV RESULT: ED="+ ed);
						}
					}
				} catch (Exception e) {
					Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Result] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e:" + e);
				}
			}
		}else{
			result = (byte[]) msg.obj;
		}
		switch(type){
			//处理中间结果
			case 0:
				if(!mResultReceived){
					mResultReceived = true;
				}

				if(Sequence.getValue() == 1) {
					notifyResultEx(false, cur_result);
				}else {
					notifyResult(false, result);
				}
				break;
				//处理最终结果
			case 5:
				if(!mResultReceived){
					mResultReceived = true;
				}
				if(Sequence.getValue() == 1) {
					// In VAD mode a status-5 result is reported as not last until toStop is set,
					// so the listener keeps listening across segments.
					if( vadEnable && toStop!=true ) {
						notifyResultEx(false, cur_result);
					} else {
						notifyResultEx(true, cur_result);
					}
				}else {
					// Same rule for byte results; notifyResult with true also calls exit(null).
					if( vadEnable && toStop!=true) {
						notifyResult(false, result);
					} else {
						notifyResult(true, result);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Appends a chunk to <folder>/<session id>_<item>.pcm and moves to the next number when a file
	 * grows past MAX_FILE_SIZE (100 * 1024 * 1024 bytes).
	 */
	protected void writeToFile(byte[] buffer,String localpaht){
		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] localpaht=" +localpaht);
		FileOutputStream fos = null;
	    //以sid为文件名
	    if( iat_sid != null ){
			File fd;

			// A new session id starts its files again at suffix 0.
			if(!lastId.equals(iat_sid)){
				this.item=0;
			}

			try {
			    String filepath =localpaht+"/"+ iat_sid +"_"+this.item+".pcm";
				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] filepath=" +filepath);

				fd = new File(filepath);
				// A full file is skipped by raising item and calling this method again; for
				// example, if abc_0.pcm passes the limit, the chunk goes to abc_1.pcm.
				if(fd.length()>MAX_FILE_SIZE){
					this.item++;
					writeToFile(buffer, localpaht);
					return;
				}
				if (!fd.exists()) {
				    fd.createNewFile();
				}
				// lastId is updated only after a size check passes, so the recursive call keeps
				// the raised item.
				lastId = iat_sid;
				// Append mode, so every chunk of a session adds to the same file.
				fos = new FileOutputStream(fd, true);
				fos.write(buffer);
				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] data.length="+buffer.length);
				fos.flush();
			} catch (IOException e) {
				Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
			} finally{	  
		    	try {
		    		if (null != fos)
		    			fos.close();
				} catch (IOException e) {
					Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
				}    
		    }
	    } else {
	    	Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid为空");
	    }
	}
	
	/**
	 * Like writeToFile, but the name uses vadSID and the search restarts from suffix 0 on every
	 * call, so it finds the first file that isn't over the limit.
	 */
	protected void vadToFile(byte[] buffer,String localpaht){
		
		FileOutputStream fos = null;
	    try {	    	
	    	//以sid为文件名 
	    	if( vadSID != null&& !vadSID.equals("")){
	    		File fd;
	            
	    		// Starting at 0 each time means item doesn't carry over between calls.
	    		this.item=0;	    		
	    		try {
	    		     
				    // With an empty vadSID nothing is written.
				    String filepath =localpaht+"/"+ vadSID +"_"+this.item+".pcm";
					Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][vadToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] filepath=" + filepath);	
					fd = new File(filepath);		 
						
					// 文件超过上限时改写下一个编号的文件
					while(fd.length()>MAX_FILE_SIZE){
						this.item++;
						fd = new File(localpaht+"/"+ vadSID +"_"+this.item+".pcm");
					}
					// The file is created if needed and then opened for appending; the finally
					// block closes the stream.
					if (!fd.exists()) {
					    fd.createNewFile();
					}					
					// fos is declared outside the try so the outer finally can close it.
					fos = new FileOutputStream(fd, true);
					fos.write(buffer);	
					Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][vadToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] data.length="+buffer.length);
					   
					fos.flush();
			     } catch (IOException e) {
					 Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][vadToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
	    	     }
	    	 }
	    }finally{
	    			
	    	try {
	    		if (null != fos)
	    			fos.close();
			} catch (IOException e) {
				Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][vadToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
			}
	    	
	    }
	}
	
	/**
	 * 停止会话
	 */
	public synchronized boolean stopListening(boolean abort) {

		// Set first so every later end-of-session path treats this as a real stop.
		toStop = true;

		Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][stopListening] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
		// Kept so later steps can tell an abort from a normal stop.
		mAbortOnClose = abort;
		// Queues message 3, where procRecordStopped sends the end of the stream and collects the
		// final result on the handler thread.
		sendMsg(3);
		// The recorder is stopped on the caller's thread right away, so no more chunks are
		// recorded.
		releaseRecord();
		// Stops a later session begin from replacing vadSID.
		bFinal = false;
		return true;
	}

	/**
	 * 释放资源
	 */
	public void release(){
		// Ends the open engine session, stops the recorder, and then marks the state exited.
		if(mtts!=null && !TextUtils.isEmpty(iat_sid)){
	        sessionEnd(iat_sid);
		}
		// With no open session, releaseRecord also sends an empty final result if none was sent
		// yet.
		releaseRecord();
		setState(RecognizerState.exited);
	}


	/**
	 * Ends the audio stream: in VAD mode it sends the closing write to message 23, and otherwise
	 * it sends an empty end-of-stream write (status 4) and polls until status 5.
	 */
	private synchronized void procRecordStopped() throws SpeechError, UnsupportedEncodingException{

		Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");

		// The recorder is stopped again in case message 3 came from somewhere other than
		// stopListening.
		releaseRecord();

		if(vadEnable){
			// The one-byte array lets writeAudioSse pass its empty-audio check; status 4 tells the
			// engine no more audio follows.
			if(!TextUtils.isEmpty(iat_sid)){
				postMsg(obtainMessage(23, 4, 0, new byte[1]));
			}
			else {
				// With no session, the listener is told speech ended because no result is coming.
				if(null!=listener) {
					listener.onEndOfSpeech();
				}
			}
			// Destroys the VAD handle once and clears it; toStop is set so later session ends
			// report end of speech.
			if(audioHandle != "" && audioHandle != null  ){
				mtts.SCYMTAudioDestory(audioHandle);
				toStop = true;
				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioDestory toStop:" + toStop);
				audioHandle = "";
			}

		}else{
			int[] ret = new int[1];
			int[] recogStatus = new int[1];
			String cur_result = null;
			// An empty array with length 0 and status 4 closes the stream without new audio.
			byte[] audio = new byte[0];
			Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] DEBUG: mtts: " + mtts +", iat_sid:" + iat_sid);
			if(mtts!=null && !TextUtils.isEmpty(iat_sid)){
				int[] save_err = new int[1];
				// The empty chunk is also passed to the audio copy, so the file is opened and
				// closed but nothing is added.
				if(out_put!=null&&output_dir!=null){
	    			writeToFile(audio,output_dir);
				}
				// ret, recogStatus and save_err are out values: the engine status goes to
				// recogStatus[0], and a write error goes to save_err[0].
				cur_result = mtts.SCYMTAudioWriteEx(iat_sid,audio, 0, 4, ret, recogStatus, save_err, null);

				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  cur_result:" + cur_result);

				// On a write error the work is stopped, the session is ended, and the code is
				// thrown, but only if there is a listener to receive it; otherwise it is only
				// logged.
				if (save_err[0] != 0){
					Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTGetResultEx,SCYMTAudioWriteEx error, ret is "+save_err[0]);
					stopWork();

					if( listener != null ) {
						sessionEnd(iat_sid);
						throw new SpeechError( save_err[0] );
					}else{
						Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] -proc_Msg_Record_Stoped--SCYMTAudioWriteEx--");
					}

				} else {
					// Status 5 is not queued here; it is sent as the final message in the block
					// below.
					if(recogStatus[0] == 5){
					}else{
						// Any other status goes to procResult, where only 0 is shown.
						Message _msg = obtainMessage(4, recogStatus[0], 0,cur_result);
						Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_Record_Stoped,cur_result is " + cur_result);
						// If a result message is already waiting, this one is queued with normal
						// priority; otherwise with max priority.
						if( hasMessages(4) ){
							sendMsg(_msg, RecognizeMode.normal, false, 0);
						}else{
							sendMsg(_msg, RecognizeMode.max, false, 0);
						}

					}


				}
				//回调结果
				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] DEBUG: recogStatus[0]: " + recogStatus[0]);
				// Starts at 0 and is filled by the polling call; the loop below ends when it
				// becomes non-zero.
				int[] sse_err = {0};
				// Collects the non-empty results of this stop; the joined text is only logged.
				StringBuffer recog_rsl=new StringBuffer();

				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWriteEx: cur_result: " + cur_result);

				// When the end write already returned status 5, that result is the final one and
				// no polling is needed.
				if(recogStatus[0] == 5&&sse_err[0] == 0){
					Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWriteEx: cur_result: " + cur_result);						
					recog_rsl.append(cur_result);

					Message _msg = obtainMessage(4, 5, 0,cur_result);

					Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_Record_Stoped, the last msg is " + cur_result);

					if( hasMessages(4) ){
						sendMsg(_msg, RecognizeMode.normal, true, 0);
					}else{
						sendMsg(_msg, RecognizeMode.max, true, 0);
					}
				}


				// Polls until the engine reports status 5 or an error; each call waits up to
				// time_out (5 by default).
				while((recogStatus[0] !=5)&&sse_err[0] == 0 ) {	
					// 超时设置
					int time_out = param.getInt("time_out", 5);

					// recogStatus and sse_err are updated by each call, which is what moves the
					// loop on.
					cur_result = mtts.SCYMTGetResultEx(iat_sid, recogStatus, time_out, sse_err, null);

					Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTGetResultEx cur_result: " + cur_result);
					// Results are kept only if they contain a non-empty result or rec_result
					// field, but every result that parses as JSON is queued as message 4.
					if (sse_err[0] == 0) {
						try{
							JSONObject jsonstr = new JSONObject(cur_result);
							String recog_result = null;
							if(jsonstr.has("result")){
								recog_result=jsonstr.getString("result");
							}
							else if(jsonstr.has("rec_result")){
								recog_result=jsonstr.getString("rec_result");
							}
							if(recog_result!=null && recog_result.length() > 0)
								recog_rsl.append(cur_result);

							Message _msg = obtainMessage(4, recogStatus[0], 0,cur_result);

							Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_Record_Stoped, the last msg is " + cur_result);

							if(hasMessages(4)){
								sendMsg(_msg, RecognizeMode.normal, false, 0);
							}else{
								sendMsg(_msg, RecognizeMode.max, false, 0);
							}
						}catch(JSONException e){
							Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
						}
					}
				}


				// A polling error is handled like the write error above: stop the work, end the
				// session, and throw only when a listener exists.
				if (sse_err[0] != 0){
					Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTGetResultEx,SCYMTGetResultEx error, ret is "+sse_err[0]);
					stopWork();

					if( listener != null ) {
						sessionEnd(iat_sid);
						throw new SpeechError( sse_err[0] );
					}else{
						Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] -proc_Msg_Record_Stoped--SCYMTGetResultEx--");
					}
				}

				// Turns the collected text into bytes with the default charset and reads them back
				// as UTF-8; the value is only logged.
				String final_result = new String(recog_rsl.toString().getBytes(), "UTF-8");

				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_Record_Stoped, the last msg is " + final_result);
				// The session is ended on both branches before onSessionFinished runs.
				sessionEnd(iat_sid);

			}else{
				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWrite error, mtts or iat_sid error");
				sessionEnd(iat_sid);
			}
			// Runs after every non-VAD stop, whether or not a session was open.
			onSessionFinished();
		}
	}


	/**
	 * 取消会话
	 */
	@Override
	public void cancel(boolean force) {
		// Cancels the session: the recorder is stopped, any open session is closed with an empty
		// status-4 write, and the listener gets an empty last result.
		Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][cancel] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:" + iat_sid);
		// Set before ending the session so sessionEnd reports end of speech in VAD mode too.
		toStop = true;
		releaseRecord();

		if( mtts!=null  && !TextUtils.isEmpty(iat_sid)) {
			Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][cancel] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWrite 4");
			// All out values are thrown away; the write only tells the engine the stream is over
			// before the session ends.
			mtts.SCYMTAudioWriteEx(iat_sid, new byte[0], 0, 4, new int[1], new int[1], new int[1], new byte[1]);

			if( mtts!=null && !TextUtils.isEmpty(iat_sid)) {
				sessionEnd(iat_sid);
			}

			// Gives the listener an empty last result so it always gets a final callback after
			// cancel.
			notifyResultEx(true, "");
		} else {
			// With no session, only end of speech is reported.
			if( listener != null ) {
				listener.onEndOfSpeech();
			}
		}
		// The base cancel runs last, after the engine work is finished.
		super.cancel(force);
	}
	/**
	 * 录音机打开失败
	 */
	private void procMicOpenFail() {
		// Microphone failure (message 14, queued by onError) only ends any open session; the
		// listener was already told in onError.
		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_MicOpenFail] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:" + iat_sid);
		if( !TextUtils.isEmpty(iat_sid) ) {
	        sessionEnd(iat_sid);
		}
	}
	/**
	 * Stops the work and ends the session before the handler quits (message 15).
	 */
	private void clearBeforeQuit() {
		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][clearBeforeQuit] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:" + iat_sid);
		stopWork();
		sessionEnd(iat_sid);
	}
	@Override
	protected void onEnd(SpeechError error) {
		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onSessionEnd");

		// Closes the recorder and session before the base class handles the end, and then reports
		// any error to the listener.
		releaseRecord();

		if(mtts!=null && !TextUtils.isEmpty(iat_sid)){
			sessionEnd(iat_sid);
			// Cleared here as well as in sessionEnd, so the id is empty even if mtts was null.
			iat_sid = "";
		}

		super.onEnd(error);

		if( listener != null ) {
			// After a user cancel no error is reported.
			if (mUserCancel) {
				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] RecognizerListener#onCancel");
			} else {
				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] RecognizerListener#onEnd");
				if(error != null){
					// Event 20001 with the session id always comes right before onError, the same
					// as before each result.
					Bundle bundle = new Bundle();
					bundle.putString("session_id", getSessionId());
					listener.onEvent(20001, 0, 0, bundle);
					Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + error);
					listener.onError(error);
				}
			}
		}
		// Cleared so no later callback reaches a listener from an ended run.
		listener = null;	
	}

	//结束处理
	public void procEnd(){
		// Only a recorder in the recording state is stopped; otherwise message 9 does nothing.
		if(RecognizerState.recording == getState()){
			if( listener != null ) {
				if( vadEnable ) {
					toStop = true;
				}
			}
			// Stops the same way a caller's stopListening(false) does.
			stopListening(false);
		}
	}

	/**
	 * 处理VAD后的最终结果
	 */
	private void notifyResultEx(boolean last, String recog_result) {
		// bGet records that a last result was sent, so releaseRecord doesn't send an empty one
		// later.
		if(last){
			bGet = true;
		}
		// Time of the latest result, kept in mResultTime.
		mResultTime = SystemClock.elapsedRealtime();
		if(listener != null){
			Bundle bundle = new Bundle();
			bundle.putString("session_id", getSessionId());
			// Every result comes after event 20001 with the current session id.
			listener.onEvent(20001, 0, 0, bundle);
			RecognizerResult recResult = new RecognizerResult(recog_result);
			Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][notifyResultEx] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onResult--reresult：" + recResult + ";;;isLast : " + last);
			// A null recog_result is passed on as is; RecognizerResult decides how to treat it.
			listener.onResult(recResult, last);
		}
	}


	/**
	 * 处理结果
	 **/
	private void notifyResult(boolean isLast,byte []recog_result) throws UnsupportedEncodingException {
		// Same bookkeeping as notifyResultEx, for results that come as bytes.
		if(isLast){
			bGet = true;
		}
		mResultTime = SystemClock.elapsedRealtime();
		// Null or empty bytes become an empty string, so the listener always gets a result object.
		String data = "";
		if( recog_result!=null && recog_result.length>0 ){
			data = new String( recog_result,"utf-8" );
		}

		if( listener != null ) {
			Bundle bundle = new Bundle();
			bundle.putString("session_id", getSessionId());
			listener.onEvent(20001, 0, 0, bundle);
			RecognizerResult recResult = new RecognizerResult(data);
			Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][notifyResult] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onResult--reresult：" + recResult + "isLast" + isLast);
			listener.onResult(recResult, isLast);
		}
		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][notifyResult] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] msc result time:" + System.currentTimeMillis() );
		// A last result ends the run; exit(null) is called after the listener has received it.
		if( isLast ){
			exit(null);
		}
	}
	@Override
	protected void onParseParam() {
		// The source defaults to 1; -2 makes procStart open no recorder.
		mAudioSource = getParam().getInt("audio_source", 1);
		// Bytes to drop are milliseconds times bytes per millisecond at 16-bit mono; for example,
		// 200 ms at 16000 Hz gives 200 * (16000/1000 * 16/8) = 6400 bytes.
		mFilterBytes = getParam().getInt("filter_audio_time", 0)*((getParam().getInt("sample_rate", mSampleRate)/1000)*16/8);
		mSpeechTimeOut = getParam().getInt("speech_timeout", mSpeechTimeOut);
		// Turns on event 21003 with raw bytes in deliverAudio.
		mNotifyRecData = getParam().getBoolean("notify_record_data", false);
		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][onParseParam] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] mSpeechTimeOut=" + mSpeechTimeOut);

		//处理业务变量设置
		super.onParseParam();
	}
	@Override
	protected void onMsgProcError(SpeechError error){
		Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][onMsgProcError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + error);

		// The listener hears of the error before anything is released, so it can still read the
		// session id.
		if( listener != null ) {
			listener.onError(error);
		}

		// release ends the session when mtts is set, so the check below usually finds iat_sid
		// already empty.
		release();

		if(!TextUtils.isEmpty(iat_sid))
		{
			Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][onMsgProcError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sessionEnd");
	        sessionEnd(iat_sid);
		}
		// End of speech is reported after the error, so the listener sees both callbacks.
		if( listener != null ) {
			listener.onEndOfSpeech();
		}
	}

	private void releaseRecord() {
		Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][releaseRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] iat_sid:" + iat_sid);
		// Stops and drops the recorder once; the null check makes repeated calls from stop, cancel
		// and end harmless.
		if(mRecorder != null) {
			Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][releaseRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] releaseRecord");
			// Event 22003 is sent only when a recorder was really stopped.
			mRecorder.stopRecord(true);
			mRecorder = null;

			if(listener != null){
				listener.onEvent(22003, 0, 0, null);
			}
		}

		// If there is no session and no final result was sent, an empty last result keeps the
		// listener from waiting.
		if(iat_sid== null || iat_sid.equals("")){
			if (!bGet) {
				notifyResultEx(true, "");
			}
		}
	}

	/**
	 * 音频文件处理方法
	 */
	public synchronized static void appendFile(File path, byte[] content) {
		// Opens, writes and closes the file on every call; the static synchronized lock serializes
		// writes from all recognizers.
		FileOutputStream output = null;
		try {
			// An I/O error is printed and the chunk is skipped; nothing is thrown to the caller.
			output = new FileOutputStream(path,true); //true,追加
			output.write(content);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The flag is true in VAD mode and means buffer only; when it is false the chunk is written
	 * straight to the engine session.
	 */
	protected synchronized void uploadData(byte[] audio, boolean isLastData) throws SpeechError {
		int iAudiostatus = 1;
		// bSave needs savePcm in both the raw parameter string and the parsed nested values.
		String savePcm = param.getString("savePcm");
		if (paramStr.indexOf("savePcm") != -1 && savePcm != null && !savePcm.trim().equals("")){
			bSave = true;
		}

		// The volume is computed for every chunk before either path, so the listener gets levels
		// in both modes.
		deliverAudio(audio, calcVolume(audio,audio.length));

		if(isLastData) {
			//保存录音文件
			buffer.append(audio);
			// The data file is set only when savePcm was non-empty in procStart, and bSave depends
			// on the same value.
			if (bSave) {
				appendFile(datafile, audio);
			}
			if(mtts==null){
			}

		}else{
			// The engine statuses come back through these out arrays.
			int[] sse_err = new int[1];
			int[] recogStatus = new int[1];
			// The first chunk goes with audio status 1 and raises event 22002; later chunks use
			// status 2.
			if( !firstData ){
				firstData = true;
				if( listener != null ){
					listener.onEvent(22002, 0, 0, null);
				}
			}else{
				iAudiostatus = 2;
			}
			String cur_result = null;

			// Chunks that come before the session opens, or after it ends, are dropped.
			if(mtts!=null  && !TextUtils.isEmpty(iat_sid)){
				int[] save_err = new int[1];
				// The copy is written before the engine write, so it has the chunk even if the
				// write fails.
				if(out_put!=null&&output_dir!=null){
	    			writeToFile(audio,output_dir);
				}
				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  data.lenght:" + audio.length);
				// Writes the whole chunk; sse_err, recogStatus and save_err are filled by the
				// engine.
				cur_result = mtts.SCYMTAudioWriteEx(iat_sid, audio, audio.length, iAudiostatus, sse_err, recogStatus, save_err, null);

				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  asrResult:" + cur_result);
				total_size=total_size+audio.length;
				if (mRecorder != null) {
					Logger2.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SEND DATA: " + total_size + ", ts:" + ((float) total_size / mRecorder.getRate()));
				}

				Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  recogStatus:" + recogStatus[0]);

				// Status 5 means the engine has finished: the session is ended and the recognizer
				// is released while audio is still coming.
				if(recogStatus[0] == 5 ){
					if (iat_sid != null || !iat_sid.equals("")) {
						sessionEnd(iat_sid);
					}
					release();
				}

				// Only status 0 with a non-empty result is queued as a partial result.
				if (save_err[0] == 0 && recogStatus[0] == 0 && !TextUtils.isEmpty(cur_result)) {
					Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  ex result:" + cur_result);
					Message _msg = obtainMessage(4, 0, 0, cur_result);
					if (hasMessages(4)) {
						sendMsg(_msg, RecognizeMode.normal, false, 0);
					} else {
						sendMsg(_msg, RecognizeMode.max, false, 0);
					}
				}

				// A write error stops the work, marks the state exited, and throws only when a
				// listener exists.
				if ( save_err[0] != 0 ){
					stopWork();
					setState(RecognizerState.exited);
					Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWrite error, ret is "+save_err[0]);
					if(listener != null){
						sessionEnd(iat_sid);
						throw new SpeechError(save_err[0]);
					}

				}

			}
		}
	}

	/** 写入音频并处理结果 */
	protected void writeAudio(Message msg, int cmd) throws SpeechError {

		// cmd becomes the audio status of this write, so the caller decides whether this chunk
		// ends the stream.
		int[]  ret_status = new int[1];
		int[] recogStatus = new int[1];
	    String cur_result = null;
		int iAudiostatus = cmd;
		byte[] audio = (byte[]) msg.obj;

		// Nothing is sent without audio, an engine or an open session.
		if(audio==null || audio.length==0 || mtts==null || TextUtils.isEmpty(iat_sid)){
			return;
		}
		
		int[] save_err = new int[1];	
		
		//写入录音数据
		if (bSave) {
			// The ah and end debug files record the chunk before and after the engine write.
			appendFile(headfile, audio);
		}

		if(out_put!=null&&output_dir!=null){
			// With multiPcm the chunks go to files named by the current session; otherwise to
			// files named by the first VAD session.
			if(bmore){
				writeToFile(audio,output_dir);
			}else{
				vadToFile(audio, output_dir);
			}
		}
		// One write; unlike writeAudioSse, this method doesn't poll for later results.
		cur_result = mtts.SCYMTAudioWriteEx( iat_sid,audio, audio.length, iAudiostatus, ret_status, recogStatus, save_err, null);

		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  asrResult:" + cur_result + ";recogStatus : " + recogStatus[0]);
		if (bSave) {
			appendFile(endfile, audio);
		}


		total_size=total_size+audio.length;
		if(mRecorder != null ){
			Logger2.logElapsed(startTime, "["+Thread.currentThread().getName()+"][MscRecognizer][uploadData] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] SEND DATA: " +total_size+", ts:" + ((float)total_size / mRecorder.getRate()) );
		}
		// Status 5 sets toStop so sessionEnd reports end of speech, then ends the session and
		// releases.
		if(recogStatus[0] == 5 ){
			if(iat_sid != null || !iat_sid.equals("")){
				toStop = true;
				sessionEnd(iat_sid);
			}
			release();
		}

		// A partial result is queued with normal priority on both branches.
		if(save_err[0] == 0 && recogStatus[0] == 0 && !TextUtils.isEmpty(cur_result)){
			Logger2.debug(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  ex result:" + cur_result);
			Message _msg = obtainMessage(4, 0, 0,cur_result);			
			if( hasMessages(4) ){
				sendMsg(_msg, RecognizeMode.normal, false, 0);
			}else{
				sendMsg(_msg, RecognizeMode.normal, false, 0);
			}
		}

		// On a write error the state becomes exited and the session is ended before the code is
		// thrown; with no listener it is only logged.
		if( save_err[0] != 0 ) {
			Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWrite error, ret is " + save_err[0]);
			if( listener != null ) {
				toStop = true;

				setState(RecognizerState.exited);
				sessionEnd(iat_sid);
				throw new SpeechError( save_err[0] );
			}
		}
	}

	/***降噪请求sse结果*/
	protected synchronized void writeAudioSse(Message msg, int cmd) throws SpeechError{

        // Handles message 23: writes one chunk with status cmd, polls the engine until it reports
        // status 5 or an error, and then ends the session.
        int[]  ret_status = new int[1];
		int[] recogStatus = new int[1];
	    String cur_result = null;
		int iAudiostatus =cmd;
		byte[] audio = (byte[]) msg.obj;

		// Same guard as writeAudio, which is why procRecordStopped sends one byte instead of an
		// empty array.
		if(audio==null || audio.length==0 || mtts==null || TextUtils.isEmpty(iat_sid)){
			return;
		}

		int[] save_err = new int[1];	

		//写入录音数据
		if (bSave) {
			appendFile(headfile, audio);
		}

		// Output always goes to the vadSID file series here.
		if(out_put!=null&&output_dir!=null){
			vadToFile(audio, output_dir);
		}
		// The write's error is in save_err; it is copied to write_err below because the polling
		// loop reuses save_err.
		cur_result = mtts.SCYMTAudioWriteEx( iat_sid,audio, audio.length, iAudiostatus, ret_status, recogStatus, save_err, null);

		Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  asrResult:" + cur_result + "; recogStatus : "+recogStatus[0]);
		if (bSave) {
			appendFile(endfile, audio);
		}

		total_size=total_size+audio.length;
		if(mRecorder != null ){
			Logger2.logElapsed(startTime, "["+Thread.currentThread().getName()+"][MscRecognizer][auw_grs_sse] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] SEND DATA: " +total_size+", ts:" + ((float)total_size / mRecorder.getRate()) );
		}
		// Status 5 right away ends the session, and the loop below is skipped because recogStatus
		// is already 5.
		if(recogStatus[0] == 5 ){
			if( iat_sid != null || !iat_sid.equals("") ){
                 toStop = true;
                 sessionEnd(iat_sid);
			}
			release();
		}

		// 写入音频时的错误码
		int write_err = save_err[0];
		// A partial result from the write is queued as message 4 with status 0.
		if(write_err == 0 && recogStatus[0] == 0 && !TextUtils.isEmpty(cur_result)){

			Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  asrResult:" + cur_result);

			Message _msg = obtainMessage(4, 0, 0, cur_result); 
			if( hasMessages(4) ){
				sendMsg(_msg, RecognizeMode.normal, false, 0);
			}else{
				sendMsg(_msg, RecognizeMode.normal, false, 0);
			}
		}


		// Waits on the handler thread until the final result comes, so other messages wait while
		// it polls.
		while((recogStatus[0] != 5)&&save_err[0] == 0 ) {
			// The timeout comes from the outer parameters here, and from the nested ones in
			// procRecordStopped.
			int time_out = getParam().getInt("time_out", 5);

			// Polling errors overwrite save_err, which ends the loop.
			cur_result = mtts.SCYMTGetResultEx(iat_sid, recogStatus, time_out, save_err, null);

			Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTGetResultEx cur_result: " + cur_result);
			if (save_err[0] == 0) {
				try {
					JSONObject jsonstr = new JSONObject(cur_result);

					String recog_result = null;
					if (jsonstr.has("result")) {
						recog_result = jsonstr.getString("result");
					} else if (jsonstr.has("rec_result")) {
						recog_result = jsonstr.getString("rec_result");
					}

					// Every parsed poll result is queued with its status; recog_result is read but
					// doesn't filter here.
					Message _msg = obtainMessage(4, recogStatus[0], 0, cur_result);

					Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] auw_grs_sse, the last msg is " + cur_result);

					if(hasMessages(4)) {
						sendMsg(_msg, RecognizeMode.normal, false, 0);
					}else{
						sendMsg(_msg, RecognizeMode.normal, false, 0);
					}
				} catch (JSONException e) {
					Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
				}
			}

		}


		// A polling error stops the work and ends the session; the throw happens only with a
		// listener, and otherwise the method goes on.
		if (save_err[0] != 0 ){
			Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTGetResultEx,SCYMTGetResultEx error, ret is "+save_err[0]);
			stopWork();

			if( listener != null ) {
				toStop = true;

				sessionEnd(iat_sid);
				throw new SpeechError( save_err[0] );
			}else{
				Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] -proc_Msg_Record_Stoped--SCYMTGetResultEx--");
			}
		}


		// The session is always ended here, so the next chunk for message 23 finds no session and
		// is dropped.
		sessionEnd(iat_sid);
		
		// A write error is reported after the session end, using the code saved before polling.
		if( write_err != 0 ) {
			Logger2.verbose(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWrite error, ret is " + write_err);

			if( listener != null ) {
				toStop = true;

				setState(RecognizerState.exited);
				sessionEnd(iat_sid);
				throw new SpeechError(write_err);
			}
		}
		
	
	}
	/**
	 * 数据回调
	 */
	@Override
	public void onData(final byte[] data, final int offset, final int length) {

		// Chunks that are null, empty or longer than their array are ignored, and so are chunks
		// that come after the recognizer stops running.
		if(data != null && length > 0){
			if(data.length < length || length<=0){
				return;
			}

			if(isRunning()){
				if(!hasAudio)
					hasAudio = true;

				// Drops the first mFilterBytes bytes; for example, 6400 with 1000-byte chunks
				// drops six whole chunks (400 left) and keeps 600 bytes of the seventh.
				if(mFilterBytes > 0){
					if(mFilterBytes >= length){
						mFilterBytes -= length;
					}else{
						// The kept part starts mFilterBytes past offset, and the counter is then
						// 0, so later chunks go through whole.
						byte[] tmp = new byte[length - mFilterBytes];
						System.arraycopy(data, mFilterBytes+offset, tmp, 0, tmp.length);
						postMsg(obtainMessage(2, tmp));
						mFilterBytes = 0;
					}
				}else{
					// Copies out of the caller's array so later changes to data don't affect
					// chunks already queued.
					byte[] tmp = new byte[length];
					System.arraycopy(data, offset, tmp, 0, tmp.length);
					postMsg(obtainMessage(2, tmp));
				}
			}
		}
	}
	/**
	 * 录音机出错回调
	 */
	@Override
	public void onError(SpeechError err) {
		// Microphone error: message 14 is queued with max priority to end the session, and the
		// listener is told right away on this thread.
		Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][onError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + err);
		sendMsg(14, RecognizeMode.max, false, 0);

		if( listener != null ) {
			listener.onError(err);
			listener.onEndOfSpeech();
		}
	}

	/**
	 * mic准备就绪回调
	 */
	@Override
	public void onReady(boolean vad) {
	}

	/**
	 * mic停止录音回调
	 */
	@Override
	public void onStop() {

		// Only a file-backed recorder ends the session when it stops; for a live recorder this
		// callback does nothing.
		if( mRecorder != null && mRecorder instanceof FilePcmRecorder){
			stopListening(true);
		}
	}
	/**
	 * 获得sessionId
	 */
	public String getSessionId() {
		// Returns "" when there is no open session.
		if( TextUtils.isEmpty(iat_sid)) return "";

		return iat_sid;
	}
	//会话结束
		private synchronized void sessionEnd(String sesId){
			// Ends the session in iat_sid; the sesId argument is not read.
			Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");

			Logger2.logElapsed( startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " );

			// Runs only with an engine and an open session, so repeated calls after the first do
			// nothing.
			if (mtts!=null && !TextUtils.isEmpty(iat_sid)) {
				Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx beign, sid:" + iat_sid);
				// The id is cleared right after the end call, which keeps other paths from ending
				// it twice.
				mtts.SCYMTSessionEndEx(iat_sid);

				iat_sid = "";
				Logger2.error(TAG, "[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx end:");

				// In VAD mode listener.onEndOfSpeech() is called only once toStop is set. Without VAD it is
				// called on every session end.
				if( (vadEnable&&toStop)
						|| !vadEnable ) {
					if( listener != null ) {
						listener.onEndOfSpeech();
					}
				}

				// The byte counter restarts for the next session.
				total_size=0;
				Logger2.logElapsed( startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] session end... " );
			}
	
		}
		
	/**
	 * Returns a loudness value of 10 * log10(sum of squared samples / byte length), with a minimum
	 * of 0.
	 */
	private int calcVolume(final byte[] data, final int length) {
		int volume = 0;
		long sum = 0L;
		short[] pcms;

		// Turns the bytes into 16-bit samples; length counts bytes, so the mean is taken over
		// twice the sample count.
		pcms = AudioUtil.getInstance().toShorts(data);//将pcm字节数据转化为short型数据  
		
		// Each product of two shorts is at most 32768 squared, which fits in an int, and the sum
		// is a long.
		for (int i = 0, mSize = pcms.length; i < mSize; i++) {            
			sum += (long) (pcms[i] * pcms[i]);       
		}
		
		// Example: 160 samples of 100 in 320 bytes give 1,600,000 / 320 = 5000, and 10 *
		// log10(5000) is about 37.0, so the volume is 36.
		double logmeans=Math.log10((double)sum / length) * 10;
		// Silence gives log10(0), which is negative infinity; it is set to 1, so silence returns
		// volume 1, not 0.
		if(Double.isInfinite(logmeans)) logmeans = 1d;
		// Values of 0 or below leave volume at 0.
		if (logmeans > 0) {
			volume =(int)logmeans;
		}

		if (volume < 0){
			volume = 0;
		}
				
		return volume;
	}

	/**
	 * Makes the folder and opens the first output file once in append mode to check that it can be
	 * written; the file is kept in the vadFile field.
	 */
	public boolean prepareOutputFile(String path)
	{
        boolean result = true;
		// mkdirs errors are not checked; opening the file below tests whether the folder works.
		File fdir = new File(path);
		if (!fdir.exists()) {
			fdir.mkdirs();
		}
		
		 try {			  
			 // The file name comes from vadSID in VAD mode and from iat_sid otherwise, plus the
			 // current item suffix.
			 if(vadEnable){
				 vadFile = new File(fdir, vadSID + "_"+this.item+".pcm");
			 }else{
				 vadFile = new File(fdir, iat_sid + "_"+this.item+".pcm");
			 }
			   
			 // Opening in append mode creates the file if needed without erasing earlier data, and
			 // it is closed right away.
			 FileOutputStream fout = new FileOutputStream(vadFile, true);
			 fout.close();
		 } catch (FileNotFoundException e) {
			 e.printStackTrace();
			 // Only a file that can't be opened returns false; a failure while closing is printed
			 // but still returns true.
			 result = false;
		 } catch (IOException e) {
			 e.printStackTrace();
		}
		
		return result;
	}



	/**
	 * Last file chosen by prepareOutputFile.
	 */
	File vadFile = null;

	/**
	 * Worker for VAD mode, started by procStart; it gets this recognizer so it can reach its
	 * buffer and messages.
	 */
	Thread vad_Thread = new Thread(new AudioWorker(this),"tVad");
}
