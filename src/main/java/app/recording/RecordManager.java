/*
 * Declares the recording operations: start, stop, URL lookup and status query. Each operation
 * reports its outcome through a ResultCallback. getInstance hands out one shared
 * VideoRecordUtilImpl as the implementation.
 */
package app.recording;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData;

/**
 * Record Manager
 */
public abstract class RecordManager {

    public abstract void startRecord(StartRecordRequestData requestData, ResultCallback resultCallback);

    public abstract void stopRecord(String callId, ResultCallback resultCallback);

    public abstract void getRecordUrl(String checkCode, String callId, ResultCallback resultCallback);

    public abstract void queryRecordStatus(String checkCode, String callID, ResultCallback resultCallback);

    /**
     * The holder class defers building the instance until getInstance first touches it. JVM class
     * initialization then creates it exactly once.
     */
    private static class InstanceHolder{
        private static final VideoRecordUtilImpl instance = new VideoRecordUtilImpl();
    }

    public static RecordManager getInstance(){
        return InstanceHolder.instance;
    }

}
