/*
 * Serialises SBC detection requests through one process-wide instance, so at most one
 * SBCServerDetect runs at a time and only the latest waiting request is kept. Each request is
 * wrapped with a listener that forwards the result to the caller and drives the queue forward.
 */
package com.jm.voiptoolkit.sbc;

import com.jm.toolkit.Log;

import java.util.ArrayDeque;

public class SBCDetectManager {
    private static final String TAG = SBCDetectManager.class.getSimpleName();
    private static SBCDetectManager sDetectManager;
    private ArrayDeque<SBCServerDetect> mTaskQueue = new ArrayDeque<>();
    private SBCServerDetect mCurrentTask = null;

    public static SBCDetectManager getInstance() {
        if (sDetectManager == null)
            sDetectManager = new SBCDetectManager();
        return sDetectManager;
    }

    public void detect(String SBCServersJSON, SBCServer defaultSBCServer, int times, IDetectResult result) {
        Log.i(TAG, "detect --- " + SBCServersJSON);

        SBCServerDetect detect = new SBCServerDetect(SBCServersJSON, defaultSBCServer, times);
        detect.setResultCallback(new IDetectManagerListener() {
            @Override
            public void next() {
                Log.i(TAG, "detect --- scheduleNext");
                // Fires after a failure; the next queued request, if any, starts now.
                mCurrentTask = null;
                scheduleNext();
            }

            @Override
            public void onSuccess(SBCServer sbcServer) {
                Log.i(TAG, "detect --- onSuccess");
                // A success also drops any request queued in the meantime, so that request never
                // runs.
                mCurrentTask = null;
                mTaskQueue.clear();
                result.onSuccess(sbcServer);
            }

            @Override
            public void onFail() {
                Log.i(TAG, "detect --- onFail");
                // Only forwards the failure; the task follows onFail with next, which advances the
                // queue.
                result.onFail();
            }
        });
        // Clearing before offering keeps just this newest request; if a detection is already
        // running, the new one starts when that one calls next. For example, two calls made during
        // one run leave only the second queued.
        mTaskQueue.clear();
        mTaskQueue.offer(detect);
        if (mCurrentTask == null) {
            scheduleNext();
        }
    }

    public void scheduleNext() {
        mCurrentTask = mTaskQueue.poll();
        if (mCurrentTask != null)
            mCurrentTask.detect();
    }


}
