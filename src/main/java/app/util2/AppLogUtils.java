/*
 * Builds analytics records for views, events, JS bridge calls and web API calls, fills in user,
 * device, version, time and network fields, and appends each one as a JSON line marked with "cmb]"
 * to a per-day text file through a log4j file appender. uploadLogFiles later sends these records
 * on a small thread pool: live day files are copied into a temp folder as bare JSON lines, and
 * each temp file is posted as a multipart upload and deleted once the server accepts it. The
 * uploadingFiles list is shared between the scanner, the copy step and the HTTP callbacks, so a
 * file already queued or in flight is not scheduled again. saveLog must call initAppender before
 * it writes, so that the current appender points at today's file.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meldenix.amoffice.model.applog.AppLogBean;
import com.meldenix.amoffice.application.AppHostImpl;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.DeviceUtils;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.ApplicationData;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class AppLogUtils {

    /**
     * Records go to this logger only, and initAppender attaches the daily file to it. classLogger
     * is a separate logger named after the class, so its error messages do not pass through that
     * appender.
     */
    private static final Logger logger = Logger.getLogger("AppLogUtils");
    private static final Logger classLogger = Logger.getLogger(AppLogUtils.class);

    /**
     * The pool size follows the core count. For example, 4 processors give 5 core threads and at
     * most 9 threads.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Threads are named "AppLogUtils #1", "AppLogUtils #2" and so on, from a counter shared by
     * every thread the pool creates.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AppLogUtils #" + counter.getAndIncrement());
        }
    };

    /**
     * At most 128 tasks can wait. ThreadPoolExecutor starts threads beyond the core size only once
     * this queue is full. When the queue is full and the maximum is reached, execute throws
     * RejectedExecutionException under the default policy.
     */
    private static final BlockingQueue<Runnable> POOL_QUEUE = new LinkedBlockingQueue<>(128);
    /**
     * Threads above the core size are dropped after one idle second.
     */
    private static final Executor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE, 1, TimeUnit.SECONDS, POOL_QUEUE, THREAD_FACTORY);

    /**
     * One layout is shared by every appender this class creates. initAppender sets its pattern
     * again on each call.
     */
    private PatternLayout patternLayout = new PatternLayout();
    /**
     * This is the appender for the current day's file. It is null until the first saveLog, and
     * initAppender replaces it when the date in its path no longer matches today.
     */
    private FileAppender fileAppender;
    /**
     * getScreenshotProperty loads these on its first call, then reuses them.
     */
    private Properties properties;
    /**
     * Holds the files that are queued for copying or upload, or are in flight. A file is added
     * before its task is submitted and removed on upload success, on upload failure or on a failed
     * copy. Lookups compare File objects, which compare by path.
     */
    private List<File> uploadingFiles = Collections.synchronizedList(new ArrayList<File>());

    /**
     * The holder class is first loaded, and the single instance built, on the first getInstance
     * call. JVM class initialisation makes that construction happen once.
     */
    private static class InstanceHolder {
        private static final AppLogUtils INSTANCE = new AppLogUtils();
    }

    private AppLogUtils() {
        super();
    }

    public static AppLogUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 记录View页面响应时间(数值化指标)
     *
     * @param context   UI上下文
     * @param id        开发者定义的视图ID
     * @param startTime 开始时间
     * @param duration  页面响应时间
     * @param extInfo   扩展字段
     */
    public void logViewWithDuration(Context context, String id, String startTime, long duration,
                                    Map<String, String> extInfo) {

        // Takes the caller's duration as given, with no check against start and end. If startTime
        // is empty, saveLog still drops the record.
        AppLogBean bean = new AppLogBean();
        bean.setId(id);
        bean.setType("View"); // 开发者定义的类型标识
        bean.setRelationId("init"); // 开发者定义的关联ID
        bean.setStartTime(startTime); // 开始时间
        bean.setEndTime(DateUtil.formatServerTimeWithMillis(context)); // 结束时间，取服务器时间
        bean.setDurationTime(duration); // 页面响应时间，取开发者手动计算的值
        bean.setExtInfo(extInfo); // 扩展字段

        saveLog(context, bean);

    }

    /**
     * 记录View页面浏览量(数量统计)
     *
     * @param context      UI上下文
     * @param id           开发者定义的视图ID
     * @param startTime    开始时间
     * @param extInfo      扩展字段
     */
    public void logViewIfValid(Context context, String id, String startTime,
                               Map<String, String> extInfo){

        // Saves only when startTime is non-empty and the server end time is not before it; in
        // every other case nothing is written. No duration is set. For example, a start of 1000 ms
        // and an end of 1500 ms is saved, while a start of 1000 and an end of 900 is skipped.
        AppLogBean bean = new AppLogBean();
        bean.setId(id);
        bean.setType("View"); // 开发者定义的类型标识
        bean.setRelationId("init"); // 开发者定义的关联ID
        bean.setStartTime(startTime); // 开始时间，取开发者手动计算的值
        bean.setEndTime(DateUtil.formatServerTimeWithMillis(context)); // 结束时间

        // Both strings are parsed with the same pattern, "yyyy-MM-dd HH:mm:ss.SSS". What an
        // unparseable string yields is decided inside DateUtil.parseTimeMillis.
        if (!TextUtils.isEmpty(startTime)) {
            long startTimeMills = DateUtil.parseTimeMillis(startTime, "yyyy-MM-dd HH:mm:ss.SSS");
            long endTimeMills = DateUtil.parseTimeMillis(bean.getEndTime(), "yyyy-MM-dd HH:mm:ss.SSS");
            if(endTimeMills >= startTimeMills){
                bean.setExtInfo(extInfo); // 扩展字段
                saveLog(context, bean);
            }
        }

    }

    /**
     * 记录View页面停留时长(时长统计)
     *
     * @param context   UI上下文
     * @param id        开发者定义的视图ID
     * @param startTime 开始时间
     * @param extInfo   扩展字段
     */
    public void logViewDuration(Context context, String id, String startTime,
                                Map<String, String> extInfo) {

        // The stay time is computed here and not taken from the caller. For example, a start of
        // 10000 ms and an end of 12500 ms give a duration of 2500. A negative difference drops the
        // record.
        AppLogBean bean = new AppLogBean();
        bean.setId(id);
        bean.setType("View"); // 开发者定义的类型标识
        bean.setRelationId("duration"); // 开发者定义的关联ID
        bean.setStartTime(startTime); // 开始时间，取开发者手动计算的值
        bean.setEndTime(DateUtil.formatServerTimeWithMillis(context)); // 结束时间

        if (!TextUtils.isEmpty(startTime)) {
            long startTimeMills = DateUtil.parseTimeMillis(startTime, "yyyy-MM-dd HH:mm:ss.SSS");
            long endTimeMills = DateUtil.parseTimeMillis(bean.getEndTime(), "yyyy-MM-dd HH:mm:ss.SSS");
            if(endTimeMills >= startTimeMills){
                bean.setDurationTime(endTimeMills - startTimeMills); // 页面停留时长，此处手动计算
                bean.setExtInfo(extInfo); // 扩展字段
                saveLog(context, bean);
            }
        }

    }

    /**
     * 记录View页面停留时长(数值化指标)
     *
     * @param context   UI上下文
     * @param id        开发者定义的视图ID
     * @param startTime 开始时间
     * @param duration  页面停留时长
     * @param extInfo   扩展字段
     */
    public void logViewFixedDuration(Context context, String id, String startTime, long duration,
                                     Map<String, String> extInfo) {

        // Differs from logViewDuration only in taking the caller's duration, with no ordering
        // check.
        AppLogBean bean = new AppLogBean();
        bean.setId(id);
        bean.setType("View"); // 开发者定义的类型标识
        bean.setRelationId("duration"); // 开发者定义的关联ID
        bean.setStartTime(startTime); // 开始时间
        bean.setEndTime(DateUtil.formatServerTimeWithMillis(context)); // 结束时间，取服务器时间
        bean.setDurationTime(duration); // 页面停留时长，取开发者手动计算的值
        bean.setExtInfo(extInfo); // 扩展字段

        saveLog(context, bean);
    }

    /**
     * 记录JS-Native交互调用次数(数量统计)
     *
     * @param context    UI上下文
     * @param id         开发者定义的交互ID
     * @param relationId 开发者定义的关联ID
     * @param extInfo    扩展字段
     */
    public void logJsApi(Context context, String id, String relationId,
                         Map<String, String> extInfo) {

        // Marks a single moment. The server time is read once, so start and end are exactly the
        // same string.
        AppLogBean bean = new AppLogBean();
        bean.setId(id);
        bean.setType("JsApi"); // 开发者定义的类型标识
        bean.setRelationId(relationId); // 开发者定义的关联ID
        String serverTime = DateUtil.formatServerTimeWithMillis(context);
        bean.setStartTime(serverTime); // 开始时间，取服务器时间
        bean.setEndTime(serverTime); // 结束时间，取服务器时间
        bean.setDurationTime(0); // 时长固定为0
        bean.setExtInfo(extInfo); // 扩展字段

        saveLog(context, bean);
    }

    /**
     * 记录接口响应时间与成功率(数值化指标)
     *
     * @param context   UI上下文
     * @param id        开发者定义的请求接口url
     * @param startTime 开始时间
     * @param duration  接口响应时间
     * @param extInfo   扩展字段
     */
    public void logWebApiWithDuration(Context context, String id, String startTime,
                                      long duration, JsonObject extInfo) {
        // Unlike the view and event methods, the extra info is a JsonObject rather than a string
        // map. The relation ID is always empty for web API records.
        AppLogBean bean = new AppLogBean();

        bean.setId(id);
        bean.setType("WebApi"); // 固定为WebApi类型
        bean.setRelationId(""); // 固定为空
        bean.setStartTime(startTime); // 开始时间
        bean.setEndTime(DateUtil.formatServerTimeWithMillis(context)); // 结束时间，取服务器时间
        bean.setDurationTime(duration); // 接口响应时间
        bean.setExtInfo(extInfo); // 扩展字段

        saveLog(context, bean);
    }

    /**
     * 记录接口调用次数与成功次数(数量统计)
     *
     * @param context    UI上下文
     * @param id         开发者定义的请求接口url
     * @param startTime  开始时间
     * @param extInfo    扩展字段
     */
    public void logWebApiIfValid(Context context, String id, String startTime,
                                 JsonObject extInfo) {
        // Counts a call only when startTime is non-empty and not after the server end time. No
        // duration is set.
        AppLogBean bean = new AppLogBean();

        bean.setId(id);
        bean.setType("WebApi"); // 固定为WebApi类型
        bean.setRelationId(""); // 固定为空
        bean.setStartTime(startTime); // 开始时间，取开发者手动计算的值
        bean.setEndTime(DateUtil.formatServerTimeWithMillis(context)); // 结束时间，取服务器时间

        if (!TextUtils.isEmpty(startTime)) {
            long startTimeMills = DateUtil.parseTimeMillis(startTime, "yyyy-MM-dd HH:mm:ss.SSS");
            long endTimeMills = DateUtil.parseTimeMillis(bean.getEndTime(), "yyyy-MM-dd HH:mm:ss.SSS");
            if(endTimeMills >= startTimeMills){
                bean.setExtInfo(extInfo); // 扩展字段
                saveLog(context, bean);
            }
        }

    }

    /**
     * 记录事件点击次数(数量统计)
     *
     * @param context    UI上下文
     * @param id         开发者定义的事件ID
     * @param relationId 开发者定义的关联ID
     * @param extInfo    扩展字段
     */
    public void logEvent(Context context, String id, String relationId,
                         Map<String, String> extInfo) {

        // Like logEventNow, but with a caller-supplied relation ID.
        AppLogBean bean = new AppLogBean();
        bean.setId(id);
        bean.setType("Event"); // 开发者定义的类型标识
        bean.setRelationId(relationId); // 开发者定义的关联ID
        String serverTime = DateUtil.formatServerTimeWithMillis(context);
        bean.setStartTime(serverTime); // 开始时间，取服务器时间
        bean.setEndTime(serverTime); // 结束时间，取服务器时间
        bean.setDurationTime(0); // 时长固定为0
        bean.setExtInfo(extInfo); // 扩展字段

        saveLog(context, bean);

    }

    /**
     * 记录事件响应时间(数值化指标)
     *
     * @param context   UI上下文
     * @param id        开发者定义的事件ID
     * @param relationId 开发者定义的关联ID
     * @param startTime 开始时间
     * @param extInfo   扩展字段
     */
    public void logEventWithStart(Context context, String id, String relationId,
                               String startTime, Map<String, String> extInfo) {

        // Works like logEventIfValid, except that the relation ID comes from the caller. The
        // duration is end minus start, and it is saved only when that difference is zero or more.
        AppLogBean bean = new AppLogBean();
        bean.setId(id);
        bean.setType("Event"); // 开发者定义的类型标识
        bean.setRelationId(relationId); // 开发者定义的关联ID
        bean.setStartTime(startTime); // 开始时间
        bean.setEndTime(DateUtil.formatServerTimeWithMillis(context)); // 结束时间
        if (!TextUtils.isEmpty(startTime)) {
            long startTimeMills = DateUtil.parseTimeMillis(startTime, "yyyy-MM-dd HH:mm:ss.SSS");
            long endTimeMills = DateUtil.parseTimeMillis(bean.getEndTime(), "yyyy-MM-dd HH:mm:ss.SSS");
            if (endTimeMills >= startTimeMills) {
                bean.setDurationTime(endTimeMills - startTimeMills); // 页面响应时间
                bean.setExtInfo(extInfo); // 扩展字段
                saveLog(context, bean);
            }
        }
    }

    /**
     * 记录事件响应时间(数值化指标)
     *
     * @param context   UI上下文
     * @param id        开发者定义的事件ID
     * @param startTime 开始时间
     * @param duration  响应时间
     * @param extInfo   扩展字段
     */
    public void logEventWithDuration(Context context, String id, String startTime,
                                     long duration, Map<String, String> extInfo) {

        // Takes the caller's duration as given. The relation ID is always empty.
        AppLogBean bean = new AppLogBean();
        bean.setId(id);
        bean.setType("Event"); // 开发者定义的类型标识
        bean.setRelationId(""); // 关联ID为空
        bean.setStartTime(startTime); // 开始时间
        bean.setEndTime(DateUtil.formatServerTimeWithMillis(context)); // 结束时间
        bean.setDurationTime(duration); // 响应时间
        bean.setExtInfo(extInfo); // 扩展字段

        saveLog(context, bean);

    }

    /**
     * 记录事件耗时(时长统计)
     *
     * @param context   UI上下文
     * @param id        开发者定义的事件ID
     * @param startTime 开始时间
     * @param extInfo   扩展字段
     */
    public void logEventIfValid(Context context, String id, String startTime,
                                Map<String, String> extInfo) {

        // Computes the duration as server end time minus startTime and saves only if it is not
        // negative. An empty startTime writes nothing.
        AppLogBean bean = new AppLogBean();

        bean.setId(id);
        bean.setType("Event"); // 开发者定义的类型标识
        bean.setRelationId(""); // 开发者定义的关联ID，默认为空
        bean.setStartTime(startTime); // 统计开始时间
        bean.setEndTime(DateUtil.formatServerTimeWithMillis(context)); // 统计结束时间

        if (!TextUtils.isEmpty(startTime)) {
            long startTimeMills = DateUtil.parseTimeMillis(startTime, "yyyy-MM-dd HH:mm:ss.SSS");
            long endTimeMills = DateUtil.parseTimeMillis(bean.getEndTime(), "yyyy-MM-dd HH:mm:ss.SSS");
            if(endTimeMills >= startTimeMills){
                bean.setDurationTime(endTimeMills - startTimeMills); // 统计时间
                bean.setExtInfo(extInfo); // 扩展字段
                saveLog(context, bean);
            }
        }

    }

    /**
     * 记录事件点击次数(数量统计)
     *
     * @param context UI上下文
     * @param id      开发者定义的事件ID
     * @param extInfo 扩展字段
     */
    public void logEventNow(Context context, String id, Map<String, String> extInfo) {

        // Start and end are the same server-time string, read once, and the duration is zero.
        AppLogBean bean = new AppLogBean();
        bean.setId(id);
        bean.setType("Event"); // 开发者定义的类型标识
        bean.setRelationId(""); // 关联ID为空
        String serverTime = DateUtil.formatServerTimeWithMillis(context);
        bean.setStartTime(serverTime); // 开始时间，取服务器时间
        bean.setEndTime(serverTime); // 结束时间，取服务器时间
        bean.setDurationTime(0); // 时长固定为0
        bean.setExtInfo(extInfo); // 扩展字段

        saveLog(context, bean);
    }

    /**
     * 保存记录至本地缓存文件
     *
     * @param context
     * @param bean
     */
    private void saveLog(Context context, AppLogBean bean) {
        // This goes to logcat on every call, before any check, so dropped records also show up
        // there.
        Log.e("AppLogUtils", "记录日志：id:" + bean.getId() + "|type:" + bean.getType()
                + "|relationId:" + bean.getRelationId() + "|threadId:" + Thread.currentThread().getId()
                + "|extInfo:" + bean.getExtInfo());
        // Without a current user the record is discarded: the remaining fields are not filled and
        // nothing reaches the file.
        CacheDataBean.UserDataBean user = ApplicationData.getInstance().getCurrentUser(context);
        if (user == null) {
            classLogger.error("currentUser is null");
            Log.e("AppLogUtils", "记录日志(currentUser为空)：id:" + bean.getId() + "|type:" + bean.getType()
                    + "|relationId:" + bean.getRelationId() + "|threadId:" + Thread.currentThread().getId()
                    + "|extInfo:" + bean.getExtInfo());
            return;
        }
        // The user ID and device ID must be set before the required-field check below, because
        // that check reads them.
        bean.setYstId(user.getYstID());
        bean.setDeviceId(ApplicationData.getInstance().getDeviceId(context));
        // The platform value depends only on whether AppUtils reports a tablet.
        if (AppUtils.isTablet(context)) {
            bean.setPlatform("anPad");
        } else {
            bean.setPlatform("anPhone");
        }
        // These five fields are required, and the record is dropped if any is empty. This is also
        // where the count methods end up when given an empty startTime. The relation ID and extra
        // info may be empty.
        if (TextUtils.isEmpty(bean.getType()) || TextUtils.isEmpty(bean.getId())
                || TextUtils.isEmpty(bean.getStartTime()) || TextUtils.isEmpty(bean.getYstId())
                || TextUtils.isEmpty(bean.getDeviceId())) {
            Log.e("AppLogUtils", "记录日志(关键字段为空)：id:" + bean.getId() + "|type:" + bean.getType()
                    + "|relationId:" + bean.getRelationId() + "|threadId:" + Thread.currentThread().getId()
                    + "|extInfo:" + bean.getExtInfo());
            return;
        }
        // The remaining fields are filled in only after the record has passed the checks.
        bean.setBuildVer(String.valueOf(DeviceUtils.getAppVersionCode(context)));
        bean.setPubVer(DeviceUtils.getAppVersionName(context));
        bean.setDeviceModel(DeviceUtils.getDeviceModel());
        // Both times are recorded: the server time as DateUtil reports it, and the device clock
        // formatted with the same millisecond pattern used for parsing.
        bean.setServerTime(DateUtil.formatServerTimeWithMillis(context));
        bean.setDeviceTime(DateUtil.formatMillis(
                System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"));
        // This runs before the IP and network getters below read their values from
        // ApplicationData.
        NetworkUtils2.cacheNetworkInfo(context);
        bean.setIp(ApplicationData.getInstance().getServerIp());
        bean.setNetworkType(ApplicationData.getInstance().getNetworkType());
        bean.setNetworkName(ApplicationData.getInstance().getWifiName());
        bean.setGpsLng(ApplicationData.getInstance().getLongitude());
        bean.setGpsLat(ApplicationData.getInstance().getLatitude());
        // A missing ID falls back to "000000", so this field is never empty in a saved record.
        String inuseID = user.getInuseID();
        if (!TextUtils.isEmpty(inuseID)) {
            bean.setInuseId(inuseID);
        } else {
            bean.setInuseId("000000");
        }
        // Must run before the write, so that the record lands in the file named for today's date.
        initAppender();
        // The "cmb]" marker is what writeTempLogs searches for. Everything the layout puts before
        // it, such as the timestamp, level, logger and line number, is cut off, leaving only the
        // JSON.
        logger.error("cmb]" + new Gson().toJson(bean));
    }

    /**
     * 上传日志文件至服务器
     *
     * @param context
     */
    public synchronized void uploadLogFiles(final Context context) {
        // The method is synchronized, so two callers cannot both pass the contains check for the
        // same file and queue it twice.
        File dir = new File(getTempDir());
        if (dir.exists()) {
            // Scans the temp folder first. Copies left behind by earlier rounds, for example after
            // a failed upload, are sent again from here.
            File[] files = dir.listFiles((file, s) -> s.endsWith(".txt"));
            // The date comes from the first ten characters of the file name, so both a day file
            // and its temp copy named "<date>-<deviceId>.txt" parse. Files older than one month
            // are deleted without being uploaded. Names shorter than ten characters are neither
            // deleted nor uploaded.
            long earliestMillis = DateUtil.getOneMonthAgoMillis();
            for (final File file : files) {
                String fileName = file.getName();
                if (fileName.length() >= 10) {
                    long fileDate = DateUtil.parseTimeMillis(fileName.substring(0, 10), "yyyy-MM-dd");
                    if (earliestMillis > fileDate) {
                        file.delete();
                    } else {
                        // A file already queued or in flight is skipped, so overlapping calls do
                        // not start duplicate uploads.
                        if (!uploadingFiles.contains(file)) {
                            uploadingFiles.add(file);
                            EXECUTOR.execute(() -> uploadFile(file, context));
                        }
                    }
                }
            }
        }
        // Live log files are copied only when nothing is pending. Any retry queued just above
        // keeps this step for a later call, so a round either resends leftovers or copies new
        // records, not both.
        if (uploadingFiles.isEmpty()) {
            File logDir = new File(LocaleUtils.getInstance().getLogDirectory());
            if (logDir.exists()) {
                File[] logFiles = logDir.listFiles((file, s) -> s.endsWith(".txt"));
                // Every ".txt" file in the log folder is handled, including today's file, which
                // the appender may still be writing.
                for (File file : logFiles) {
                    // the copy writeTempLogs makes of it is listed as it is queued, as the copies above are
                    uploadingFiles.add(tempLogFile(file, context));
                    EXECUTOR.execute(() -> writeTempLogs(file, context));
                }
            }
        }
    }

    /**
     * The temp copy that writeTempLogs makes of a live log file.
     */
    private File tempLogFile(File file, Context context) {
        // Every "." in the name is replaced, so a name with one dot, such as X.txt, becomes
        // X-<deviceId>.txt. getTempDir ends with a separator, so the name can be appended
        // directly.
        String fileName = file.getName();
        String deviceId = ApplicationData.getInstance().getDeviceId(context);
        return new File(getTempDir() + fileName.replace(".", "-" + deviceId + "."));
    }

    /**
     * The lock the current appender writes under, or this instance when none exists yet.
     */
    private synchronized Object appenderLock() {
        // Because the method is synchronized, it reads fileAppender under the same monitor that
        // initAppender uses when it swaps the appender.
        return fileAppender != null ? fileAppender : this;
    }

    /**
     * 将正式日志文件内容写入temp目录下的临时文件，然后上传该临时文件
     *
     * @param file
     * @param context
     */
    private void writeTempLogs(File file, Context context) {
        // The temp folder may not exist on the first run, and opening the output stream below
        // would fail without it.
        File tempDirFile = new File(getTempDir());
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs();
        }

        // The path is built the same way as the entry uploadLogFiles added to uploadingFiles. That
        // lets the removal in the catch block and in the upload callbacks find that entry.
        String tempPath = tempLogFile(file, context).getPath();

        // Opened in append mode, so if a temp copy of the same name is still waiting, new lines
        // are added after its content instead of replacing it.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempPath, true)))) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                String line;
                // The appender's lock is held so no record is appended between the read and the
                // delete or overwrite.
                synchronized (appenderLock()) {
                    // Reading stops at the end of the file, where readLine returns null and
                    // TextUtils.isEmpty treats null as empty, and also at the first empty line.
                    while (!TextUtils.isEmpty(line = reader.readLine())) {
                        // Lines without the marker, such as lines from other output, are not
                        // copied.
                        if (line.contains("cmb]")) {
                            writer.write(line.substring(line.indexOf("cmb]") + 4) + "\r\n");
                        }
                    }
                    // A past day's file is no longer written by the appender and is deleted.
                    // Today's file is still open for appending, so it is overwritten instead,
                    // which leaves it holding a single zero byte rather than nothing.
                    if (!file.getName().contains(DateUtil.getCurrentDate())) {
                        file.delete(); // 如果是已经过天的文件，删除清空
                    } else {
                        try (FileOutputStream stream = new FileOutputStream(file)) {
                            stream.write(new byte[1]);
                        } catch (Exception e) {
                            classLogger.error("清空当日日志文件异常", e);
                        }
                    }
                }
                // The upload starts only after the copy and the delete or overwrite of the source
                // have finished: the copy is flushed first, as the upload reads the file on another
                // thread (an unflushed copy went up empty and was then deleted as sent).
                writer.flush();
                // The upload is started on this pool thread, but HttpUtils.send reports success or
                // failure later through the callbacks in uploadFile.
                uploadFile(new File(tempPath), context);
            }
        } catch (Exception e) {
            // The entry is cleared so that a later call can try again. The temp file itself stays
            // on disk and is picked up by the temp-folder scan.
            uploadingFiles.remove(new File(tempPath));
            classLogger.error("当日日志内容写入temp异常", e);
        }
    }

    /**
     * 上传日志文件至服务器
     *
     * @param file
     * @param context
     */
    private void uploadFile(final File file, Context context) {
        // Without a current user the upload still goes ahead, with sessionID sent as an empty
        // string and sessionIDSM left out.
        String sessionId = "";
        String sessionIdSm = "";
        CacheDataBean.UserDataBean user = ApplicationData.getInstance().getCurrentUser(context);
        if (user != null) {
            sessionId = user.getSessionID();
            sessionIdSm = user.getSessionIDSM();
        }

        RequestParams requestParams = new RequestParams();
        // The file is sent as a multipart form part named "file", next to the session fields.
        requestParams.addBodyParameter("file", file, "multipart/form-data");
        requestParams.addBodyParameter("sessionID", sessionId);
        if (!TextUtils.isEmpty(sessionIdSm)) {
            requestParams.addBodyParameter("sessionIDSM", sessionIdSm);
        }

        // The HTTP client is created with a 30-second timeout.
        HttpUtils httpUtils = new HttpUtils(30 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, AppHostImpl.url(LocaleUtils.getInstance().getUploadUrl()),
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the file is kept and only dropped from the pending list, so
                        // the next uploadLogFiles schedules it again.
                        uploadingFiles.remove(file);
                        classLogger.error("上传日志文件失败" + error.getMessage());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        classLogger.error("上传日志文件成功");
                        // Only a successful response deletes the file. It is then removed from the
                        // pending list, so a later scan sees neither the file nor its entry.
                        file.delete();
                        uploadingFiles.remove(file);
                    }
                });

    }

    /**
     * 初始化log4j Appender
     */
    private synchronized void initAppender() {

        // The method is synchronized on the instance, the same monitor as uploadLogFiles and
        // appenderLock, so the swap of fileAppender is never seen half done.
        String logDirectory = LocaleUtils.getInstance().getLogDirectory();

        File dir = new File(logDirectory);
        if (!dir.exists()) {
            dir.mkdirs(); // 无则创建
        }

        // The file path is the log directory followed directly by "<date>.txt", so the directory
        // string needs its own trailing separator, as getTempDir also assumes.
        String fileName = DateUtil.getCurrentDate();

        try {
            // The pattern writes date, level, the last two parts of the logger name, the line
            // number and the message. writeTempLogs later removes everything up to the marker.
            patternLayout.setConversionPattern("%d %-5p [%c{2}]-[%L] %m%n");
            if (fileAppender == null) {
                fileAppender = new FileAppender(patternLayout, logDirectory + fileName + ".txt");
            } else {
                // When today's date is not in the current file's path, the old appender is
                // detached and closed before the new one is created, so records stop reaching the
                // previous day's file.
                if (!fileAppender.getFile().contains(fileName)) {
                    logger.removeAppender(fileAppender);
                    fileAppender.close();
                    fileAppender = new FileAppender(patternLayout, logDirectory + fileName + ".txt");
                }
            }
            fileAppender.setEncoding("UTF-8");
            // This runs on every saveLog. log4j's Logger.addAppender ignores an appender that is
            // already attached, so the same appender is not added twice.
            logger.addAppender(fileAppender);
            // Turning off additivity keeps these records out of the appenders of parent and root
            // loggers.
            logger.setAdditivity(false);
        } catch (IOException e) {
            classLogger.error("初始化埋点日志记录对象异常", e);
        }
    }

    /**
     * 获取日志文件临时目录
     *
     * @return 临时目录路径
     */
    private String getTempDir() {
        // The temp folder is the "temp" subfolder of the log directory, returned with a trailing
        // separator so file names can be appended directly.
        StringBuilder builder = new StringBuilder();
        builder.append(LocaleUtils.getInstance().getLogDirectory()).append("temp").append(File.separator);
        return builder.toString();
    }

    /**
     * 获取截屏白名单配置
     *
     * @param property 要获取的视图处理类全路径
     * @return
     */
    public String getScreenshotProperty(Context context, String property) {
        // Loading happens once. If the asset cannot be opened, properties stays empty but not
        // null, so the load is not retried and every lookup returns the default.
        if (null == properties) {
            properties = new Properties();
            InputStream s = null;
            try {
                s = context.getAssets().open("ScreenshotVC.properties");
                properties.load(s);
            } catch (IOException e) {
                classLogger.error(e.getMessage(), e);
            } finally {
                if (null != s) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        classLogger.error(e.getMessage(), e);
                    }
                }
            }
        }
        // A key that is not in the file, or a failed load, gives "undefined" rather than null.
        return properties.getProperty(property, "undefined");
    }

}
