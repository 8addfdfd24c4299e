package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.iflytek.aipsdk.util.SpeechError;

import java.io.IOException;

import log2.Logger2;
import params.HashParam;

/**
 * Base of a recognizer session: a Handler on the session's thread that runs the session as
 * messages (processMessage), keeps its parameters and its state, and ends it once (onEnd).
 * Message 0 starts the session; when speech_timeout is set, message 9 ends the listening that
 * many milliseconds later; message 21 ends the session after the messages queued before it.
 */
public abstract class BaseRecognizer extends Handler {

    private static final String TAG = "AIPSDK";

    protected static final int MSG_START = 0;
    protected static final int MSG_SPEECH_TIMEOUT = 9;
    protected static final int MSG_SESSION_FINISHED = 21;

    /** Unknown error of the engine. */
    protected static final int ERROR_UNKNOWN = 20999;

    protected Context mContext;
    /** Longest listening in milliseconds; 0 or less: no limit. */
    protected int mSpeechTimeOut = 60000;
    protected int mSampleRate = 16000;
    /** Time of the last result (SystemClock.elapsedRealtime). */
    protected long mResultTime = 0;
    protected volatile boolean mUserCancel = false;

    private HashParam mParam = new HashParam();
    private volatile RecognizerState mState = RecognizerState.init;
    private volatile boolean mEnded = false;

    public BaseRecognizer(Context context, HandlerThread thread) {
        super(thread.getLooper());
        mContext = context;
    }

    public void setParams(HashParam param) {
        mParam = param == null ? new HashParam() : param.copy();
        onParseParam();
    }

    public HashParam getParam() {
        return mParam;
    }

    /**
     * Reads the parameters the base uses; subclasses read theirs and then call this.
     */
    protected void onParseParam() {
        mSpeechTimeOut = mParam.getInt("speech_timeout", mSpeechTimeOut);
        mSampleRate = mParam.getInt("sample_rate", mSampleRate);
    }

    protected synchronized RecognizerState getState() {
        return mState;
    }

    protected synchronized void setState(RecognizerState state) {
        mState = state;
    }

    /**
     * Started and not yet ended.
     */
    public boolean isRunning() {
        RecognizerState state = getState();
        return state != RecognizerState.init && state != RecognizerState.exited;
    }

    protected void start() {
        mEnded = false;
        mUserCancel = false;
        setState(RecognizerState.start);
        sendMsg(MSG_START, RecognizeMode.max, false, 0);
    }

    protected void sendMsg(int what) {
        sendMsg(obtainMessage(what), RecognizeMode.normal, false, 0);
    }

    protected void sendMsg(int what, RecognizeMode mode, boolean clear, int delay) {
        sendMsg(obtainMessage(what), mode, clear, delay);
    }

    /**
     * Queues msg unless the session has ended: clear drops the queued messages of the same kind
     * first; max without delay puts it at the front of the queue.
     */
    protected void sendMsg(Message msg, RecognizeMode mode, boolean clear, int delay) {
        if (getState() == RecognizerState.exited) {
            return;
        }
        if (clear) {
            removeMessages(msg.what);
        }
        if (mode == RecognizeMode.max && delay <= 0) {
            sendMessageAtFrontOfQueue(msg);
        } else {
            sendMessageDelayed(msg, Math.max(delay, 0));
        }
    }

    protected void postMsg(Message msg) {
        sendMsg(msg, RecognizeMode.normal, false, 0);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            processMessage(msg);
        } catch (SpeechError e) {
            Logger2.error(TAG, "[BaseRecognizer][handleMessage] msg " + msg.what + " error " + e.getErrorCode());
            onMsgProcError(e);
        } catch (IOException e) {
            Logger2.error(TAG, "[BaseRecognizer][handleMessage] msg " + msg.what + " " + e);
            onMsgProcError(new SpeechError(ERROR_UNKNOWN));
        } catch (RuntimeException e) {
            Logger2.error(TAG, "[BaseRecognizer][handleMessage] msg " + msg.what + " " + e);
            onMsgProcError(new SpeechError(ERROR_UNKNOWN));
        }
    }

    /**
     * Runs one step of the session; the base arms the speech timeout when the session starts and
     * ends the session on MSG_SESSION_FINISHED.
     */
    protected void processMessage(Message msg) throws SpeechError, IOException {
        if (msg.what == MSG_START && mSpeechTimeOut > 0) {
            sendMsg(MSG_SPEECH_TIMEOUT, RecognizeMode.normal, true, mSpeechTimeOut);
        } else if (msg.what == MSG_SESSION_FINISHED) {
            exit(null);
        }
    }

    /**
     * Stops taking audio: audio steps still queued are dropped and the session waits for its
     * result.
     */
    protected void stopWork() {
        removeMessages(2);
        removeMessages(23);
        removeMessages(24);
        removeMessages(MSG_SPEECH_TIMEOUT);
        if (getState() != RecognizerState.exited) {
            setState(RecognizerState.waitresult);
        }
    }

    /**
     * The engine session is over: the recognizer ends once the messages queued so far (results)
     * have been handled.
     */
    protected void onSessionFinished() {
        sendMsg(MSG_SESSION_FINISHED);
    }

    /**
     * Ends the session, with error or without (null).
     */
    protected void exit(SpeechError error) {
        synchronized (this) {
            if (mEnded) {
                return;
            }
            mEnded = true;
        }
        onEnd(error);
    }

    /**
     * Runs once per session: marks it ended and drops whatever is still queued.
     */
    protected void onEnd(SpeechError error) {
        mEnded = true;
        setState(RecognizerState.exited);
        removeCallbacksAndMessages(null);
    }

    public void cancel(boolean force) {
        mUserCancel = true;
        if (force) {
            removeCallbacksAndMessages(null);
        }
        exit(null);
    }

    /**
     * A step failed: the session ends with the error.
     */
    protected void onMsgProcError(SpeechError error) {
        exit(error);
    }
}
