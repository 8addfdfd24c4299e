/*
 * Logs errors under one tag and times named sections per thread. startTiming pushes the current
 * uptime and thread CPU time onto a thread-local stack, and stopTiming pops the newest entry and
 * logs both elapsed times. Calls must therefore pair up on the same thread and nest like brackets.
 */
package com.meltara.zh.sdk.baselib.magi.tracker;

import android.os.SystemClock;

import com.meltara.zh.sdk.baselib.magi.util.LinkNode;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

public class Tracker {

    private static final String TAG = "MagiTracker";

    private static final boolean DEBUG = true;

    private static class TimeTrace {
        String name;
        long start;
        long execution;

        TimeTrace(String name) {
            this.name = name;
            this.start = SystemClock.uptimeMillis();
            this.execution = SystemClock.currentThreadTimeMillis();
        }
    }

    /**
     * Head of a per-thread linked stack; start A, start B, stop, stop logs B first, then A.
     */
    private static ThreadLocal<LinkNode<TimeTrace>> TIMEKEEPER = new ThreadLocal<LinkNode<TimeTrace>>();

    public static void e(String msg) {
        ZLog.E(TAG, msg);
    }

    private static String formatArgs(Object[] traceData) {
        String tip = "";
        // The first element is a format string and the rest are its arguments: ("%d items", 3)
        // gives "3 items"; a null array, an empty array or a null first element gives an empty
        // string.
        if (traceData != null && traceData.length >= 1 && traceData[0] != null) {
            /* message is to be formatted */
            tip = traceData[0].toString();
            if (1 != traceData.length) {
                /* number of extra format args is 1 or above */
                Object[] formatArgs = new Object[traceData.length - 1];
                System.arraycopy(traceData, 1, formatArgs, 0, formatArgs.length);
                tip = String.format(tip, formatArgs);
            }
        }
        return tip;
    }

    public static void e(Throwable defect, Object... traceData) {
        if (!DEBUG) return;
        String tip = formatArgs(traceData);
        ZLog.E(TAG, tip, defect);
    }

    public static void startTiming(String timingName) {
        if (DEBUG) {
            LinkNode<TimeTrace> past = TIMEKEEPER.get();
            LinkNode<TimeTrace> timeKeeper = new LinkNode<TimeTrace>();
            timeKeeper.next = past;
            TIMEKEEPER.set(timeKeeper);
            timeKeeper.value = new TimeTrace(timingName);
        }
    }

    public static void stopTiming() {
        if (DEBUG) {
            LinkNode<TimeTrace> timeKeeper = TIMEKEEPER.get();
            if (timeKeeper != null) {
                // Logs e.g. "load" cost:120ms;run:40ms, where cost is elapsed uptime and run is
                // the CPU time this thread used.
                e(String.format("\"%s\" cost:%dms;run:%dms",
                        timeKeeper.value.name,
                        SystemClock.uptimeMillis() - timeKeeper.value.start,
                        SystemClock.currentThreadTimeMillis() - timeKeeper.value.execution));
                // Popping lets an enclosing timing become current again; stopTiming with nothing
                // started logs nothing.
                TIMEKEEPER.set(timeKeeper.next);
            }
        }
    }
}
