/*
 * Runs the scan loop on the main thread. Each cycle asks the camera for one preview frame,
 * addressed to the decode thread's handler as DECODE, and the decode thread replies here. A failed
 * decode asks for the next frame. A success, a group part or a code from another group sets the
 * state to SUCCESS, which stops frame requests until restart_preview calls
 * restartPreviewAndDecode. The state field gates both the frame loop and the autofocus loop, and
 * quitSynchronously sets DONE so that neither loop restarts.
 */
package com.zenmerel.android.decoding;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.zenmerel.R;
import com.zenmerel.android.CaptureActivity;
import com.zenmerel.barcode.BarCode;
import com.zenmerel.barcode.MyResult;

import java.util.Vector;

/**
 * Drives the scan on the main thread: asks the camera for frames, hands them to the decode
 * thread and acts on its answers (3 no code in the frame, 4 a complete code, 12 one part of a
 * group read, 13 a code outside the group being read).
 */
public final class CaptureActivityHandler extends Handler {

    static final int AUTO_FOCUS = 1;
    static final int DECODE = 2;
    static final int DECODE_FAILED = 3;
    static final int DECODE_SUCCEEDED = 4;
    static final int QUIT = 8;
    static final int GROUP_PROGRESS = 12;
    static final int OTHER_GROUP = 13;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        // Set to SUCCESS first because restartPreviewAndDecode only starts a cycle from SUCCESS;
        // starting in PREVIEW would mean the first frame is never requested.
        state = State.SUCCESS;
        activity.getCameraManager().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
            return;
        }
        switch (message.what) {
            case AUTO_FOCUS:
                // Autofocus is re-requested only while previewing, so the focus loop stops by
                // itself after a result, or after quitSynchronously sets DONE.
                if (state == State.PREVIEW) {
                    activity.getCameraManager().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_FAILED:
                state = State.PREVIEW;
                // Each DECODE request carries a single frame, so asking again here is what keeps
                // the loop going after a miss.
                activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                activity.handleDecode((MyResult) message.obj, null);
                break;
            case GROUP_PROGRESS:
                // Shows which parts are still missing; a tap on the overlay scans on.
                state = State.SUCCESS;
                View overlay = activity.findViewById(R.id.zhengti);
                TextView text = (TextView) activity.findViewById(R.id.zhengtiT);
                if (text != null) {
                    text.setText((String) message.obj);
                }
                if (overlay != null) {
                    overlay.setVisibility(View.VISIBLE);
                }
                break;
            case OTHER_GROUP:
                state = State.SUCCESS;
                // The bare BarCode from the decode thread is wrapped so that handleDecode gets the
                // same type as for a complete code; width and height stay 0.
                MyResult result = new MyResult();
                result.bc = (BarCode) message.obj;
                activity.handleDecode(result, null);
                break;
            default:
                break;
        }
    }

    public void quitSynchronously() {
        // DONE is set before anything else so that a late AUTO_FOCUS or restart_preview no longer
        // starts camera work.
        state = State.DONE;
        activity.getCameraManager().stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), QUIT);
        quit.sendToTarget();
        try {
            // Waits at most half a second for the decode thread; if interrupted, the flag is
            // restored and the shutdown goes on.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results the decode thread posted before quitting, so none of them reach the
        // activity after shutdown.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(GROUP_PROGRESS);
        removeMessages(OTHER_GROUP);
    }

    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            activity.getCameraManager().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}
