/*
 * Public entry point for writing four kinds of log records: crash, error, operation and business.
 * A caller builds a record with one of the nested builders, whose static create methods set the
 * required key and whose chained setters fill the optional fields. The caller then passes it to
 * crash, error, operate or business. Each of these rejects a missing key with
 * IllegalArgumentException and hands the builder to a new LogWriteTask. Each builder reports its
 * kind through getType. Loading the class submits a one-off task that initializes LogUploader and
 * resets LogFileSetting.
 */
package com.meltara.zh.sdk.baselib.log;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meltara.zh.sdk.baselib.log.ctrl.DefSupplier;
import com.meltara.zh.sdk.baselib.log.ctrl.LogKit;
import com.meltara.zh.sdk.baselib.log.ctrl.LogUploader;
import com.meltara.zh.sdk.baselib.log.model.ILogBuilder;
import com.meltara.zh.sdk.baselib.log.store.LogFileSetting;
import com.meltara.zh.sdk.baselib.log.store.LogWriteTask;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;

/**
 * 外部使用类
 */
@Keep
public class ZhLog {

    /**
     * Being a constant true, the check in setSupplier always passes, so the supplier is always
     * forwarded to DefSupplier.
     */
    private static final boolean IS_MULTI_PROCESS_WRITE = true;

    static {
        // Submitted on first use of the class; inside the task the uploader is initialized before
        // the file settings are reset.
        ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
            @Override
            public Object work() {
                LogUploader.init();
                LogFileSetting.reset();
                return null;
            }

            // Failures in the start-up task are dropped here without any output.
            @Override
            public void onError(Exception e) {

            }
        }).execute();
    }

    /**
     * 设置外部数据提供者
     */
    public static void setSupplier(@NonNull ISupplier supplier) {
        if (IS_MULTI_PROCESS_WRITE) {
            // Stored in a static field of DefSupplier, so the latest call wins for every later
            // context, user id and time lookup made through DefSupplier.inst().
            DefSupplier.setOutSupplier(supplier);
        }
    }

    /**
     * 崩溃日志
     */
    public static void crash(CrashBuilder builder) {
        // Both the throwable and the crash type must be set, and a null builder is rejected here
        // rather than being passed to the write task.
        if (builder == null || builder.th == null || builder.ty == null) {
            throw new IllegalArgumentException("参数不合法，stack和crashType不可为空");
        }
        // The builder is handed over as is; the write task receives it through the ILogBuilder
        // type.
        LogWriteTask.execute(new LogWriteTask(builder));
    }

    /**
     * 错误日志
     */
    public static void error(ErrBuilder builder) {
        // Only the error code is required; content, stack and level may stay null.
        if (builder == null || builder.code == null) {
            throw new IllegalArgumentException("参数不合法，errCode不可为空");
        }
        // With no attached throwable, location and trace are filled from LogKit with a null
        // argument, replacing the empty strings set by the constructor; when a stack was attached
        // they stay empty at this point.
        if (builder.getTh() == null) {
            builder.location = LogKit.getErrorLocation(null);
            builder.traceInfo = LogKit.getExceptionDescription(null);
        }
        LogWriteTask.execute(new LogWriteTask(builder));
    }

    /**
     * 操作日志（包含异常事件）
     */
    public static void operate(OprBuilder builder) {
        if (builder == null || builder.eventId == null) {
            throw new IllegalArgumentException("参数不合法，OperationEvent不可为空");
        }
        LogWriteTask.execute(new LogWriteTask(builder));
    }

    /**
     * 操作日志（业务数据事件）
     */
    public static void business(BizBuilder builder) {
        if (builder == null || builder.eventId == null) {
            throw new IllegalArgumentException("参数不合法，businessEvent不可为空");
        }
        LogWriteTask.execute(new LogWriteTask(builder));
    }

    /**
     * Crash record made of a throwable and a crash type, both checked by ZhLog.crash.
     */
    public static class CrashBuilder implements ILogBuilder {
        private Throwable th;
        private CrashType ty;

        public Throwable getTh() {
            return th;
        }

        public CrashType getTy() {
            return ty;
        }

        public static CrashBuilder create(Throwable th, CrashType ty) {
            return new CrashBuilder(th, ty);
        }

        /**
         * Prints the stack trace to standard error as soon as the builder is created, before the
         * record is handed to the writer.
         */
        private CrashBuilder(Throwable th, CrashType ty) {
            th.printStackTrace();
            this.th = th;
            this.ty = ty;
        }

        @Override
        public LogType getType() {
            return LogType.crash;
        }
    }

    /**
     * Error record keyed by an error code, taken either from an ErrorCode value or from a raw
     * string; location and trace start as empty strings.
     */
    public static class ErrBuilder implements ILogBuilder {
        //错误码
        private String code;
        private String content;
        private Throwable th;
        private String location;
        private String traceInfo;
        private ErrLevel el;

        public String getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public Throwable getTh() {
            return th;
        }

        public String getLocation() {
            return location;
        }

        public String getTraceInfo() {
            return traceInfo;
        }

        public ErrLevel getEl() {
            return el;
        }

        public static ErrBuilder create(ErrorCode code) {
            return new ErrBuilder(code);
        }

        public static ErrBuilder create(String code) {
            return new ErrBuilder(code);
        }

        /**
         * Stores only the code's string value, so both create overloads produce the same field
         * layout.
         */
        private ErrBuilder(ErrorCode code) {
            this.code = code.getValue();
            this.location = "";
            this.traceInfo = "";
        }

        private ErrBuilder(String code) {
            this.code = code;
            this.location = "";
            this.traceInfo = "";
        }

        @Override
        public LogType getType() {
            return LogType.error;
        }

        /**
         * 错误内容
         */
        public ErrBuilder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * 输出调用栈信息
         */
        public ErrBuilder stack(Throwable th) {
            // Like CrashBuilder, prints the trace right away; attaching a stack also stops
            // ZhLog.error from overwriting location and traceInfo.
            th.printStackTrace();
            this.th = th;
            return this;
        }

        /**
         * 等级根据需求可以设置
         */
        public ErrBuilder level(ErrLevel level) {
            this.el = level;
            return this;
        }
    }

    /**
     * Operation or exception event record: an event id plus optional parameter and result strings.
     */
    public static class OprBuilder implements ILogBuilder {
        //操作和异常事件值
        private String eventId;
        private String param;
        private String result;

        public String getEventId() {
            return eventId;
        }

        public String getParam() {
            return param;
        }

        public String getResult() {
            return result;
        }

        @Override
        public LogType getType() {
            return LogType.operate;
        }

        public static OprBuilder create(OperationEvent event) {
            return new OprBuilder(event);
        }

        public static OprBuilder create(String eventId) {
            return new OprBuilder(eventId);
        }

        /**
         * Keeps only the event's string value, not the event object itself.
         */
        private OprBuilder(OperationEvent event) {
            this.eventId = event.getValue();
        }

        private OprBuilder(String eventId) {
            this.eventId = eventId;
        }

        /**
         * 记录操作参数
         */
        public OprBuilder param(String param) {
            this.param = param;
            return this;
        }

        /**
         * 记录操作结果
         */
        public OprBuilder result(String result) {
            this.result = result;
            return this;
        }
    }

    /**
     * Business event record: a required event id, with optional sub-type, target, parameter and
     * result set through chained setters that return the same builder.
     */
    public static class BizBuilder implements ILogBuilder {
        private String eventId;
        //子类型
        private String subType;
        private String target;
        //参数
        private String param;
        //结果
        private String result;

        public String getEventId() {
            return eventId;
        }

        public String getSubType() {
            return subType;
        }

        public String getTarget() {
            return target;
        }

        public String getParam() {
            return param;
        }

        public String getResult() {
            return result;
        }

        @Override
        public LogType getType() {
            return LogType.business;
        }

        public static BizBuilder create(BusinessEvent event) {
            return new BizBuilder(event);
        }

        public static BizBuilder create(String eventId) {
            return new BizBuilder(eventId);
        }

        /**
         * As in OprBuilder, only the event's string value is kept, so both create overloads give
         * identical records for the same id.
         */
        private BizBuilder(BusinessEvent event) {
            this.eventId = event.getValue();
        }

        private BizBuilder(String eventId) {
            this.eventId = eventId;
        }

        /**
         * 记录业务操作子类型 （非必填）
         */
        public BizBuilder subType(String subType) {
            this.subType = subType;
            return this;
        }

        /**
         * 记录业务操作目标 （非必填）
         */
        public BizBuilder target(String target) {
            this.target = target;
            return this;
        }

        /**
         * 记录操作参数 （非必填）
         */
        public BizBuilder param(String param) {
            this.param = param;
            return this;
        }

        /**
         * 记录操作结果 （非必填）
         */
        public BizBuilder result(String result) {
            this.result = result;
            return this;
        }
    }
}
