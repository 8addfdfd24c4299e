/*
 * Uploads stored logs to a per-type server URL from the IM process, taking entries both from the
 * database store and from log files. Per-type timers (LogTask) and a count of database inserts
 * both call upload(type), which checks the upload switch and the daily quota and then starts that
 * type's UpRunnable. The runnable runs uploadDb and then uploadFile on its own single thread. Both
 * paths hand string lists to upload(url, list), which posts them as JSON in batches limited by
 * count and size over HttpURLConnection. Timers are reset at startup and on every app state event,
 * and overdue logs are pruned once at startup.
 */
package com.meltara.zh.sdk.baselib.log.ctrl;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.db.base.IDataObserver;
import com.meltara.zh.sdk.baselib.event.AppStateEvent;
import com.meltara.zh.sdk.baselib.log.LogType;
import com.meltara.zh.sdk.baselib.log.model.ILogBuilder;
import com.meltara.zh.sdk.baselib.log.store.FileLog;
import com.meltara.zh.sdk.baselib.log.store.LogBean;
import com.meltara.zh.sdk.baselib.log.store.LogKeeper;
import com.meltara.zh.sdk.baselib.log.store.LogSetting;
import com.meltara.zh.sdk.baselib.log.store.LogWriteTask;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.record.DataSharer;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.android.Base64;
import com.meltara.zh.sdk.baselib.utils.encrypt.KyUtils;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.sdk.baselib.utils.lang.SecurityUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

@Observer("LogUploader")
public class LogUploader {

    private static final String TAG = "LogKit";

    /**
     * Batch cap used by upload(url, list): a list of 50 entries is sent as batches of 20, 20 and
     * 10, unless the byte limit below cuts a batch shorter.
     */
    private static final int MAX_UPLOAD_COUNT = 20; // 单次上传数量（不管是数据库还是文件）
    /**
     * Byte cap per batch, counted over the entries' default-charset bytes before JSON wrapping;
     * see the shrink step in upload(url, list).
     */
    private static final double MAX_UPLOAD_SIZE = 10000d; // 单次上传大小，单位字节

    /**
     * Marker added to a file name when uploadFile first reads the file; a name that already
     * contains it is read again without being renamed.
     */
    private static final String LOG_TEMP_FILE_NAME = ".tmp";

    /**
     * Holds one UpRunnable each for error, crash, business and operate, filled only in the IM
     * process; upload(type) looks up its entry here.
     */
    private HashMap<LogType, UpRunnable> upMap = new HashMap<>();

    /**
     * The JVM runs class initialization once, so the instance is built on the first init() call
     * and only one is ever built, even with concurrent first calls.
     */
    private static class Holder {
        private static LogUploader uploader = new LogUploader();
    }

    /**
     * Periodic upload timers for three types; crash has no timer and is uploaded directly each
     * time the timers are reset.
     */
    private LogTask errTask;
    private LogTask oprTask;
    private LogTask bizTask;

    public final static int LOG_UPLOAD_FAIL = 211001;

    /**
     * 上传日志的时候，url参数为空
     */
    public final static int LOG_UPLOAD_FAIL_URL_EMPTY = 211002;

    /**
     * 上传日志的时候，无网不上传
     */
    public final static int LOG_UPLOAD_FAIL_INVALID_NETWORK = 211003;

    private LogUploader() {
        // Outside the IM process the constructor returns here, leaving upMap empty and the three
        // tasks null, and registers no listeners.
        if (!LogKit.isImProcess()) return;

        ZLog.I(TAG, "IM进程开始初始化日志模块...");

        upMap.put(LogType.error, new UpRunnable(LogType.error));
        upMap.put(LogType.crash, new UpRunnable(LogType.crash));
        upMap.put(LogType.business, new UpRunnable(LogType.business));
        upMap.put(LogType.operate, new UpRunnable(LogType.operate));

        errTask = new LogTask(LogType.error);
        oprTask = new LogTask(LogType.operate);
        bizTask = new LogTask(LogType.business);

        // Startup work runs as a task off the calling thread: it stores a fresh hex UUID under
        // LOG_START_UUID, prunes overdue logs and then starts the timers.
        ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
            @Override
            public Object work() {
                // 记录日志标识
                LogSetting.put("LOG_START_UUID", CinHelper.getHexUUID());

                // 扫描删除超过保存期限的日志文件和数据
                delOverdue();
                triggerUploadByPeriod();
                return null;
            }

            @Override
            public void onError(Exception e) {
            }
        }).execute();

        // 监听应用前后台状态变化
        GodsEye.global().watch(GodsEye.focusOn(new AppStateEvent(false))).assignTo(this);

        // 通过共享数据注入日志实体
        DataSharer.getSharer(DefSupplier.inst().getAppContext(), "SHARE_KEY_ZH_LOG").registerReceiver(new DataSharer.DataReceiver() {
            @Override
            public void onData(Record.RecordReader reader) {

            }

            @Override
            public void onData(Serializable extra) {
                LogWriteTask.execute(new LogWriteTask((ILogBuilder) extra));
            }
        });
    }

    /**
     * Returns the single instance and builds it on the first call, and building it is what starts
     * the module.
     */
    public static LogUploader init() {
        return Holder.uploader;
    }

    @ActionToken(action = "*")
    void onAppState(AppStateEvent event) {
        triggerUploadByPeriod();
    }

    /**
     * Gate for every upload trigger: when uploads are switched off or today's remaining count is
     * zero or less, the runnable is stopped, which takes effect only if it is idle. Otherwise it
     * is started, and the start is ignored if a pass is already running.
     */
    private void upload(LogType type) {
        if (!LogCtrl.inst(type).canUpload()) {
            ZLog.I(TAG, "日志设置为不上传:" + type);
            upMap.get(type).stop();
            return;
        }

        if (LogSetting.getUploadRemain(type) <= 0) {
            ZLog.I(TAG, "日志达到每日上传上限，不再上传:" + type);
            upMap.get(type).stop();
            return;
        }

        upMap.get(type).start();
    }

    /**
     * 删除过期日志文件和数据
     */
    private void delOverdue() {
        for (LogType type : LogType.values()) {
            // Each type uses its own save days to compute the cutoff.
            LogKeeper.inst(type).deleteOverdue(getLogDeadLine(type));
        }
    }

    private ZHResult<Void> uploadDb(LogType type) {
        ZHResult<Void> result;
        final List<String> list = new ArrayList<>();
        // Entries are read against the type's deadline; an empty result counts as success with
        // nothing sent.
        List<LogBean> beans = LogKeeper.inst(type).getList(getLogDeadLine(type));
        if (ListUtils.isNullorEmpty(beans)) {
            result = new ZHResult<>(null);
        } else {
            ZLog.I(TAG, "开始上传数据库日志:" + type + "，条数:" + beans.size());

            for (LogBean bean : beans) {
                // Each entry's content is Base64-encoded into the upload list.
                list.add(Base64.encode(bean.getContent()));
            }

            // 当日的剩余上传条数减少ListSize
            LogSetting.descUploadRemain(type, beans.size());

            try {
                result = upload(LogCtrl.inst(type).getUploadUrl(), list);
                // Nothing is deleted on failure, so the same entries are read again on the next
                // pass. On success, records up to the last bean's id are removed, and a deletion
                // count that differs from the batch size is only logged.
                if (result.isSuc()) {
                    // 删除最后一条及之前的数据
                    long earlyDeleteCount = LogKeeper.inst(type).deleteEarly(beans.get(beans.size() - 1).getId());
                    if (earlyDeleteCount != beans.size())
                        ZLog.E(TAG, "find error");
                }
            } catch (Exception e) {
                ZLog.E(TAG, "DB日志上传异常", e);
                // Exceptions from the URL lookup or the deletion become a generic failure result.
                result = new ZHResult<>(LOG_UPLOAD_FAIL, "上传失败");
            }
        }

        return result;
    }

    /**
     * Walks the type's log files one by one and posts each file's lines as a separate list. It
     * returns success once the loop finishes, even if some posts failed, because those files are
     * simply left on disk.
     */
    private ZHResult<Void> uploadFile(LogType type) {
        ZHResult<Void> result;
        final List<File> files = FileLog.getLogFileList(type);
        if (ListUtils.isNullorEmpty(files)) {
            result = new ZHResult<>(null);
        } else {
            ZLog.I(TAG, "开始上传文件日志：" + type + "，文件数：" + files.size());

            try {
                for (File f : files) {
                    // Files with a date prefix older than the save days, files whose date can't be
                    // parsed, and empty files are deleted without upload.
                    if (fileExpired(f.getName(), type) || f.length() == 0) {
                        f.delete();
                        continue;
                    }

                    File file = f;
                    // Renaming first marks the file as taken: the new name is the old name plus
                    // the current millis plus ".tmp". If the post then fails, the .tmp file stays,
                    // and the next pass reads it under that name.
                    if (!f.getName().contains(LOG_TEMP_FILE_NAME)) {
                        // 重命名为临时文件，表示已读取
                        file = new File(f.getParent(), f.getName() + System.currentTimeMillis() + LOG_TEMP_FILE_NAME);
                        f.renameTo(file);
                    }

                    List<String> list = FileLog.readLog(file);
                    if (ListUtils.isNullorEmpty(list)) {
                        ZLog.I(TAG, "没有实际可上传的文件日志，type=" + type);
                        // A file with nothing readable is removed, and the pass moves on to the
                        // next file.
                        file.delete();
                        continue;
                    }

                    // 当日的剩余上传条数减少ListSize
                    LogSetting.descUploadRemain(type, list.size());
                    // Only a successful post deletes the file; a failed result leaves it in place
                    // and the loop continues with the next file.
                    try {
                        ZHResult zhResult = upload(LogCtrl.inst(type).getUploadUrl(), list);
                        if (zhResult.isSuc()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        ZLog.E(TAG, "" + e.toString());
                        // An exception while posting ends the whole pass, leaving any later files
                        // for the next run.
                        return new ZHResult<Void>(LOG_UPLOAD_FAIL, "上传失败:" + e.getStackTrace());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return new ZHResult<Void>(LOG_UPLOAD_FAIL, "上传失败:" + e.getStackTrace());
            }
            // Reached after every file has been handled, whatever each post returned.
            result = new ZHResult<>(null);
        }

        return result;
    }

    /**
     * 解析文件名，判断是否过期
     */
    private boolean fileExpired(String fileName, LogType type) {
        // Defaults to expired, so an empty name, a missing date part or a parse failure all lead
        // to deletion.
        boolean expired = true;
        if (!TextUtils.isEmpty(fileName)) {
            String[] da = fileName.split("_");
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                Date date = format.parse(da[0]);
                // Age in whole days, truncated, counted from midnight of the parsed date in the
                // default time zone: with 7 save days, an age of 7.9 days gives 7 and the file is
                // kept, while an age of 8 gives 8 and the file is expired.
                int dif = (int) ((new Date().getTime() - date.getTime()) / (1000 * 60 * 60 * 24));
                expired = dif > LogCtrl.inst(type).getSaveDays();
            } catch (Exception e) {
                expired = true;
            }
        }
        return expired;
    }

    /**
     * Cutoff passed to the store: midnight at the start of the day saveDays before today, in epoch
     * milliseconds. With 7 save days, that is the start of the day one week ago.
     */
    private long getLogDeadLine(LogType type) {
        int saveDays = LogCtrl.inst(type).getSaveDays();

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -saveDays);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Scheduled job that calls upload(type) for one type at a fixed delay. start must come after
     * cancel, as triggerUploadByPeriod does, because start replaces future and an earlier schedule
     * would otherwise keep running beside the new one.
     */
    class LogTask implements ZhTaskMaker.Task<Void> {

        private ZhTaskMaker.Future future;

        /**
         * Initial delays of 0, 1000 and 2000 ms stagger the three types, and the period is each
         * type's interval in milliseconds. Any other type leaves future unchanged.
         */
        public void start() {
            switch (type) {
                case error:
                    future = ZhTaskMaker.getInstance().scheduleFixedDelay(this, 0, LogCtrl.inst(LogType.error).getInterval(), TimeUnit.MILLISECONDS).schedule();
                    break;
                case operate:
                    future = ZhTaskMaker.getInstance().scheduleFixedDelay(this, 1000, LogCtrl.inst(LogType.operate).getInterval(), TimeUnit.MILLISECONDS).schedule();
                    break;
                case business:
                    future = ZhTaskMaker.getInstance().scheduleFixedDelay(this, 2000, LogCtrl.inst(LogType.business).getInterval(), TimeUnit.MILLISECONDS).schedule();
                    break;
            }
        }

        public void cancel() {
            if (future != null)
                future.cancel();
        }

        private LogType type;

        LogTask(LogType type) {
            this.type = type;
        }

        @Override
        public Void work() {
            upload(type);
            return null;
        }

        @Override
        public void onError(Exception e) {
            // Exceptions from a scheduled run are only logged here.
            ZLog.E(TAG, "定时上传日志发生异常" + type, e);
        }
    }

    /**
     * Synchronized so that two resets cannot interleave their cancel/start pairs. Crash logs get
     * one immediate upload attempt per reset.
     */
    private synchronized void triggerUploadByPeriod() {
        errTask.cancel();
        errTask.start();

        oprTask.cancel();
        oprTask.start();

        bizTask.cancel();
        bizTask.start();

        upload(LogType.crash);

        ZLog.I(TAG, "重置日志上传定时器");
    }

    /**
     * Runs one upload pass (database, then files) for its type on a private single-thread
     * executor. isIdle keeps at most one pass queued or running at a time, and counting database
     * inserts can trigger extra passes.
     */
    private class UpRunnable implements Runnable {
        private LogType type;
        /**
         * Cleared in start under the lock and set back in run's finally on the executor thread;
         * volatile makes that write visible to later start and stop calls.
         */
        private volatile boolean isIdle = true;
        private int count = 0;
        private ExecutorService exec;

        UpRunnable(LogType type) {
            this.type = type;
            initListener();
        }

        /**
         * After a stop, the executor and the insert listener are recreated lazily; a start while a
         * pass is in progress is only logged.
         */
        public synchronized void start() {
            if (isIdle) {
                isIdle = false;
                if (exec == null) {
                    exec = Executors.newSingleThreadExecutor();
                    initListener();
                }
                exec.execute(this);
            } else {
                ZLog.I(TAG, "正在上传中，不再继续发起请求：" + type);
            }
        }

        /**
         * Only an idle runnable is shut down, so a stop that arrives during a pass is ignored.
         * Removing the listener also stops insert counting until the next start.
         */
        public synchronized void stop() {
            if (isIdle && exec != null) {
                exec.shutdown();
                exec = null;
                destroyListener();
            }
        }

        @Override
        public void run() {
            try {
                ZHResult<Void> dRes = uploadDb(type);
                ZHResult<Void> fRes = uploadFile(type);
                if (!dRes.isSuc()) {
                    ZLog.E(TAG, "DB日志上传失败，type=" + type + ",desc:" + dRes.description());
                }
                if (!fRes.isSuc()) {
                    ZLog.E(TAG, "File日志上传失败，type=" + type + ",desc:" + fRes.description());
                }
            } catch (Exception e) {
                ZLog.E(TAG, "上传日志发生异常", e);
            } finally {
                // Reset even after an exception, so the next trigger can start a new pass.
                isIdle = true;
            }
        }

        /**
         * First registered from the constructor, so insert counting begins as soon as the runnable
         * exists.
         */
        private IDataObserver.OnChangeListener<LogKeeper.Event> listener;

        private void initListener() {
            if (listener == null) {
                listener = new IDataObserver.OnChangeListener<LogKeeper.Event>() {
                    @Override
                    public void onChanged(LogKeeper.Event event) {
                        if (event == LogKeeper.Event.INSERT) {
                            UpRunnable.this.count++;
                            int triggerCount = LogCtrl.inst(type).getUploadCount();
                            // Every triggerCount inserts an upload is requested and the count
                            // restarts at zero; with 50, the 50th insert triggers it. A trigger
                            // count of zero or less disables this path.
                            if (count > 0 && triggerCount > 0 && count % triggerCount == 0) {
                                ZLog.I(TAG, "已达条数" + count + ",可以上传：" + type);
                                upload(type);
                                count = 0;
                            }
                        }
                    }
                };
                LogKeeper.inst(type).registerOnChangeListener(listener);
            }
        }

        private void destroyListener() {
            if (listener != null) {
                LogKeeper.inst(type).unregisterOnChangeListener(listener);
                listener = null;
            }
        }
    }

    private static org.json.JSONArray getJsonArray(List<String> list) {
        org.json.JSONArray jsonArray = new org.json.JSONArray();
        for (String val : list) {
            jsonArray.put(val);
        }
        return jsonArray;
    }

    /**
     * Builds the JSON body and may set the gm-encrypt request header, so it must run before
     * connect(); HttpURLConnection rejects request properties once it is connected.
     */
    private String getUploadJsonParam(List<String> list, HttpURLConnection connection) throws org.json.JSONException {
        org.json.JSONObject obj = new org.json.JSONObject();
        obj.put("deviceType", "1");
        obj.put("uuid", LogKit.getStartUuid());
        obj.put("channel", GlobalConf.CHANNEL_ID);
        String timeStamp = Long.toString(System.currentTimeMillis());
        // The token starts from a fixed prefix joined by an underscore to the same timestamp that
        // is sent in the body.
        String plainToken = "<LOG_TOKEN_SALT>" + "_" + timeStamp;
        String token = plainToken;
        boolean tokenIsMd5 = true;
        // A mode saved from an earlier server reply takes precedence over the configured default;
        // "1" selects the KyUtils digest with a Base64 token, and any other value selects MD5.
        String uploadEncryptKey = LogSetting.get("LOG_UPLOAD_ENCRYPT_KEY");
        if (TextUtils.isEmpty(uploadEncryptKey)) {
            uploadEncryptKey = LogCtrl.getEncrypt();
        }
        if ("1".equals(uploadEncryptKey)) {
            try {
                tokenIsMd5 = false;
                byte[] bytes = KyUtils.CMBSM3Digest(token.getBytes());
                byte[] encodeBytes = android.util.Base64.encode(bytes, android.util.Base64.NO_WRAP);
                token = new String(encodeBytes);
                connection.setRequestProperty("gm-encrypt", uploadEncryptKey);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the digest path falls back to the MD5 token; the header is set
                // last in the try, so a failure leaves it unset.
                tokenIsMd5 = true;
            }
        }

        if (tokenIsMd5) {
            token = SecurityUtils.MD5String(plainToken);
        }
        obj.put("token", token);
        obj.put("timestamp", timeStamp);
        obj.put("logs", getJsonArray(list));
        return obj.toString();
    }

    /**
     * Posts the list in batches. It returns success for an empty list and specific codes for an
     * empty URL or no network, and it stops at the first failed batch and returns that failure.
     */
    private ZHResult<Void> upload(String logUrl, List<String> list) {
        ZHResult<Void> result = null;
        if (list.size() <= 0) {
            result = new ZHResult<>(null);
        } else if (TextUtils.isEmpty(logUrl)) {
            result = new ZHResult<>(LOG_UPLOAD_FAIL_URL_EMPTY, "上传地址为空");
        } else if (!NetworkUtils.isNetworkAvailable(DefSupplier.inst().getAppContext())) {
            result = new ZHResult<>(LOG_UPLOAD_FAIL_INVALID_NETWORK, "无网环境无法上传");
        } else {
            // 分批上传，每批限制条数和大小
            for (int fromIndex = 0; fromIndex < list.size(); ) {
                int toIndex = fromIndex + MAX_UPLOAD_COUNT;
                if (toIndex >= list.size()) toIndex = list.size();
                List<String> tmpList = list.subList(fromIndex, toIndex);

                // 限制日志上传大小
                long byteLength = 0;
                for (String log : tmpList) {
                    byteLength += log.getBytes().length;// 转为字节，统计大小
                }
                // Shrinks an oversized batch in proportion. For 20 entries totalling 25000 bytes,
                // 10000/25000 = 0.4 and ceil(20 × 0.4) = 8, so entries 0–7 go now and the next
                // batch starts at the 8th.
                if (byteLength > MAX_UPLOAD_SIZE) {
                    double dif = MAX_UPLOAD_SIZE / byteLength;
                    toIndex = fromIndex + (int) Math.ceil(tmpList.size() * dif);
                    tmpList = list.subList(fromIndex, toIndex);
                }
                // The ratio is positive and ceil rounds up, so each batch advances by at least one
                // entry and the loop ends.
                fromIndex = toIndex;

                boolean needFlush = true;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(logUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    connection.setDoOutput(true);//使用URL连接进行输出
                    connection.setDoInput(true);//使用URL连接进行输入
                    connection.setUseCaches(false);//忽略缓存
                    connection.setInstanceFollowRedirects(true);    //允许重定向跳转
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");

                    String params = getUploadJsonParam(tmpList, connection);
                    connection.connect();
                    OutputStream os = connection.getOutputStream();
                    os.write(params.getBytes());
                    os.flush();
                    os.close();
                    // Marks the body as fully written, so that finally does not touch the output
                    // stream again.
                    needFlush = false;

                    if (connection.getResponseCode() == 200) { // 成功
                        ZLog.I(TAG, "日志上传成功，url=" + logUrl);
                    } else {
                        // On any non-200 reply, a gm-encrypt header that differs from the saved
                        // mode is stored, and the next getUploadJsonParam call picks it up; later
                        // batches are not sent.
                        String value = connection.getHeaderField("gm-encrypt");
                        if (!TextUtils.isEmpty(value)) {
                            if (value.equals(LogSetting.get("LOG_UPLOAD_ENCRYPT_KEY"))) {
                                ZLog.I(TAG, "日志上传失败，gm-encrypt=" + value);
                            } else {
                                LogSetting.put("LOG_UPLOAD_ENCRYPT_KEY", value);
                            }
                        }

                        result = new ZHResult<Void>(LOG_UPLOAD_FAIL, "日志上传失败，code=" + connection.getResponseCode() + ",url=" + logUrl);
                        return result;
                    }
                } catch (MalformedURLException e) {
                    result = new ZHResult<Void>(LOG_UPLOAD_FAIL, "日志上传失败,URL异常:" + e.getMessage() + ",url=" + logUrl);
                    return result;
                } catch (IOException mae) {
                    result = new ZHResult<Void>(LOG_UPLOAD_FAIL, "日志上传失败,IO异常:" + mae.getMessage() + ",url=" + logUrl);
                    return result;
                } catch (Exception e) {
                    result = new ZHResult<Void>(LOG_UPLOAD_FAIL, "日志上传失败:" + e.getMessage() + ",url=" + logUrl);
                    return result;
                } finally {
                    // Runs after every batch, successful or not: it closes the output stream if
                    // writing was cut short, closes the input stream and disconnects. Errors here
                    // are printed and ignored.
                    if (connection != null) {
                        if (needFlush) {
                            try {
                                connection.getOutputStream().flush();
                                connection.getOutputStream().close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            connection.getInputStream().close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        connection.disconnect();
                    }
                }
            } // end of for

            // Every batch received a 200 reply.
            result = new ZHResult<>(null);
        }

        return result;
    }
}
