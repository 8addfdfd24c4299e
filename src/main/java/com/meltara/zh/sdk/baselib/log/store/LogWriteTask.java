/*
 * Turns one log builder into a protobuf record and stores it away from the caller's thread. Tasks
 * passed to execute share one single-thread executor, so they run one at a time in the order they
 * were submitted. run checks the daily gate in LogSetting, then serializes the builder through
 * createBean and one of the three build overloads. It inserts the result through the LogKeeper for
 * its type and reports the new id to LogCtrl; a failed insert sends the bytes to FileLog instead.
 */
package com.meltara.zh.sdk.baselib.log.store;

import android.util.Log;

import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.log.ctrl.DefSupplier;
import com.meltara.zh.sdk.baselib.log.ctrl.LogCtrl;
import com.meltara.zh.sdk.baselib.log.ctrl.LogKit;
import com.meltara.zh.sdk.baselib.log.model.BusinessLogProto;
import com.meltara.zh.sdk.baselib.log.model.ErrorLogProto;
import com.meltara.zh.sdk.baselib.log.model.ILogBuilder;
import com.meltara.zh.sdk.baselib.log.model.OperateLogProto;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.android.Base64;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Log write db
 **/
public class LogWriteTask implements Runnable {
    private static final String TAG = "LogKit";
    /**
     * The single worker thread shared by all tasks, created on the first call to execute.
     */
    private static ExecutorService writeWorkers = null;

    private ILogBuilder logBuilder;
    /**
     * Captured when the task is built, so the stored row time is the moment of enqueueing even if
     * the write runs later.
     */
    private long time;

    public LogWriteTask(ILogBuilder logBuilder) {
        this.logBuilder = logBuilder;
        this.time = System.currentTimeMillis();
    }

    @Override
    public void run() {
        try {
            // Once closeRecord has closed today for this type, the entry is dropped and only a
            // message is logged.
            if(LogSetting.canRecord(logBuilder.getType())) {
                LogBean bean = createBean();
                long result = LogKeeper.inst(logBuilder.getType()).insert(bean);
                // Positive values are row ids from LogKeeper.insert; -1 or any other non-positive
                // result takes the file path instead, where the serialized content is stored
                // Base64-encoded through FileLog.
                if(result > 0) {
                    LogCtrl.inst(logBuilder.getType()).updateRecord(result);
                } else {
                    ZLog.E(TAG, "插入数据库失败，写入文件" + result);
                    FileLog.write(Base64.encode(bean.getContent()), logBuilder.getType());
                }
            } else {
                ZLog.I(TAG, "日志达到每日记录上限，不再入库:" + logBuilder.getType());
            }
        } catch (Exception e) {
            // Catches everything, including a failed cast in createBean and errors from the
            // fallback file write, so failures are only logged and never reach the executor.
            ZLog.E(TAG, "写日志异常", e);
        }
    }

    private LogBean createBean() {
        LogBean bean = new LogBean();
        // Each case casts logBuilder to the builder class for its type, so a builder whose getType
        // disagrees with its class fails the cast.
        switch (logBuilder.getType()) {
            case error:
                ZhLog.ErrBuilder errBuilder = (ZhLog.ErrBuilder)logBuilder;
                // With a throwable, the location and summary are derived from it; otherwise the
                // builder's own location and trace text are used, and the level falls back to
                // ErrLevel.ERROR when none is set.
                String location = (errBuilder.getTh() == null) ? errBuilder.getLocation() : LogKit.getErrorLocation(errBuilder.getTh());
                String summary = (errBuilder.getTh() == null) ? errBuilder.getTraceInfo() : LogKit.getExceptionDescription(errBuilder.getTh());
                int level = (errBuilder.getEl() == null) ? ErrLevel.ERROR.getValue() : errBuilder.getEl().getValue();
                ErrorLogProto.ErrorLog errorLog = build(errBuilder.getCode(), errBuilder.getContent(), location, summary, level);
                bean.setContent(errorLog.toByteArray());
                break;
            case crash:
                ZhLog.CrashBuilder crashBuilder = (ZhLog.CrashBuilder)logBuilder;
                // A crash record has an empty error code, the throwable's message as summary, the
                // full stack trace, and its level taken from getTy().
                ErrorLogProto.ErrorLog crashLog = build("", crashBuilder.getTh().getMessage(), LogKit.getErrorLocation(crashBuilder.getTh()),
                        Log.getStackTraceString(crashBuilder.getTh()), crashBuilder.getTy().getValue());
                bean.setContent(crashLog.toByteArray());
                break;
            case business:
                ZhLog.BizBuilder bizBuilder = (ZhLog.BizBuilder)logBuilder;
                BusinessLogProto.BusinessLog businessLog = build(bizBuilder.getEventId(), bizBuilder.getParam(), bizBuilder.getTarget(),
                        bizBuilder.getSubType(), bizBuilder.getResult());
                bean.setContent(businessLog.toByteArray());
                break;
            case operate:
                ZhLog.OprBuilder oprBuilder = (ZhLog.OprBuilder)logBuilder;
                OperateLogProto.OperateLog operateLog = build(oprBuilder.getEventId(), oprBuilder.getParam(), oprBuilder.getResult());
                bean.setContent(operateLog.toByteArray());
                break;
            default:
                throw new IllegalArgumentException("该类型不支持");
        }
        // Set after the switch so every type uses the time captured in the constructor.
        bean.setTime(time);
        return bean;
    }

    public static void execute(Runnable run) {
        // The double check means concurrent first calls build only one executor.
        if(writeWorkers == null) {
            synchronized (LogWriteTask.class) {
                if(writeWorkers == null) {
                    writeWorkers = Executors.newSingleThreadExecutor();
                }
            }
        }

        try {
            writeWorkers.execute(run);
        } catch (RejectedExecutionException e) {
            writeWorkers = null;
        }
    }

    /**
     * Error and crash records share this builder: eventId becomes the error code, and the
     * free-text summary and trace pass through LogKit.getLogString.
     */
    private static ErrorLogProto.ErrorLog build(String eventId, String summary,
                                  String errorLocation, String stackTrace,
                                  int level) {
        return ErrorLogProto.ErrorLog.newBuilder()
                .setUuid(LogKit.getStartUuid())
                .setUniqueExtended(DefSupplier.inst().getCurTime() + "")
                .setDeviceId(LogKit.getDeviceId())
                .setTime(DefSupplier.inst().getCurTime())
                .setChannel(GlobalConf.CHANNEL_ID)
                .setOpenId(DefSupplier.inst().getUserId())
                .setAppVersion(LogKit.getVersionName())
                .setSdkVersion("9.0.02")
                .setDeviceType(LogKit.getDeviceType())
                .setErrorLocation(errorLocation)
                .setErrorCode(eventId)
                .setNetwork(LogKit.getNetWork())
                .setMobile(LogKit.getDeviceInfo())
                .setSummary(LogKit.getLogString(summary))
                .setStackTrace(LogKit.getLogString(stackTrace))
                .setSerialNo(LogFileSetting.generateSerialNo())
                .setLevel(level + "")
                .build();
    }

    /**
     * Same header fields as the error record, plus the event id, params and results.
     */
    private static OperateLogProto.OperateLog build(String eventId, String params, String results) {
        return OperateLogProto.OperateLog.newBuilder()
                .setUuid(LogKit.getStartUuid())
                .setUniqueExtended(DefSupplier.inst().getCurTime() + "")
                .setDeviceId(LogKit.getDeviceId())
                .setTime(DefSupplier.inst().getCurTime())
                .setChannel(GlobalConf.CHANNEL_ID)
                .setOpenId(DefSupplier.inst().getUserId())
                .setAppVersion(LogKit.getVersionName())
                .setSdkVersion("9.0.02")
                .setDeviceType(LogKit.getDeviceType())
                .setNetwork(LogKit.getNetWork())
                .setMobile(LogKit.getDeviceInfo())
                .setEventId(LogKit.getLogString(eventId))
                .setParams(LogKit.getLogString(params))
                .setResults(LogKit.getLogString(results))
                .setSerialNo(LogFileSetting.generateSerialNo())
                .build();
    }

    /**
     * Like the operate record but adds target and subType and leaves out the network and device
     * info fields.
     */
    private static BusinessLogProto.BusinessLog build(String eventId, String params,
                                     String target, String subType, String results) {
        return BusinessLogProto.BusinessLog.newBuilder()
                .setUuid(LogKit.getStartUuid())
                .setUniqueExtended(DefSupplier.inst().getCurTime() + "")
                .setDeviceId(LogKit.getDeviceId())
                .setTime(DefSupplier.inst().getCurTime())
                .setChannel(GlobalConf.CHANNEL_ID)
                .setOpenId(DefSupplier.inst().getUserId())
                .setAppVersion(LogKit.getVersionName())
                .setSdkVersion("9.0.02")
                .setDeviceType(LogKit.getDeviceType())
                .setEventId(LogKit.getLogString(eventId))
                .setTarget(LogKit.getLogString(target))
                .setSubType(LogKit.getLogString(subType))
                .setParams(LogKit.getLogString(params))
                .setResults(LogKit.getLogString(results))
                .setSerialNo(LogFileSetting.generateSerialNo())
                .build();
    }

}
