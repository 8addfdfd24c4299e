/*
 * Applies fetched record state to the presenter on the main thread, after MeetingInfoCallback has
 * copied meeting info into recordParam. run reads recordStatus through JsonAspect and sets
 * recording only when the status equals 1. It takes recordStartTime from beginRecordTime while
 * recording, or 0 otherwise, and then tells the view. Both reads use closures that call back into
 * readRecordStatus and readBeginRecordTime.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class RecordStatusRunnable implements Runnable {
    private static JoinPoint.StaticPart recordStatusPart;
    private static JoinPoint.StaticPart beginRecordTimePart;
    final MeetingInfoCallback callback;

    static {
        initJoinPoints();
    }

    /**
     * RecordParam 的字段读取都经由 JsonAspect 处理
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MeetingVideoRecordPresenter.java", RecordStatusRunnable.class);
        recordStatusPart = factory.makeSJP("field-get",
                factory.makeFieldSig("1", "recordStatus", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "int"), 394);
        beginRecordTimePart = factory.makeSJP("field-get",
                factory.makeFieldSig("1", "beginRecordTime", "com.meltara.zh.sdk.rtc.api.model.RecordParam", "long"), 396);
    }

    RecordStatusRunnable(MeetingInfoCallback callback) {
        this.callback = callback;
    }

    static final int readRecordStatus(RecordStatusRunnable runnable, RecordParam param, JoinPoint joinPoint) {
        return param.recordStatus;
    }

    @Override
    public void run() {
        // Reads the presenter's current recordParam, the object MeetingInfoCallback filled. Both
        // it and recordView must be non-null when this runs.
        RecordParam statusParam = callback.presenter.recordParam;
        JoinPoint statusPoint = Factory.makeJP(recordStatusPart, this, statusParam);
        JsonAspect statusAspect = JsonAspect.aspectOf();
        Object[] statusArgs = {this, statusParam, statusPoint};
        // For example, recordStatus 1 gives recording true, while 0, 2 or any other value gives
        // false.
        callback.presenter.recording = Conversions.intValue(statusAspect.aroundGetValue(new RecordStatusClosure(statusArgs).linkClosureAndJoinPoint(4112))) == 1;
        if (callback.presenter.recording) {
            RecordParam timeParam = callback.presenter.recordParam;
            JoinPoint timePoint = Factory.makeJP(beginRecordTimePart, this, timeParam);
            JsonAspect timeAspect = JsonAspect.aspectOf();
            Object[] timeArgs = {this, timeParam, timePoint};
            // Timing from the server begin time lets onRefreshTick show the full elapsed time of a
            // recording that was already running.
            callback.presenter.recordStartTime = Conversions.longValue(timeAspect.aroundGetValue(new RecordBeginTimeClosure(timeArgs).linkClosureAndJoinPoint(4112)));
        } else {
            callback.presenter.recordStartTime = 0;
        }
        // The view is told on every run, whether or not the state changed.
        callback.presenter.recordView.onRecordStatusChanged(callback.presenter.recording, callback.presenter.recordParam);
    }

    static final long readBeginRecordTime(RecordStatusRunnable runnable, RecordParam param, JoinPoint joinPoint) {
        return param.beginRecordTime;
    }
}
