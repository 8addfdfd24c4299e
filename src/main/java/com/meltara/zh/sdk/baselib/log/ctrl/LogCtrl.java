/*
 * Holds per-log-type upload and retention settings, with one shared instance each for crash,
 * error, operate and business, obtained through inst. Each instance starts from built-in defaults
 * and from a default upload URL chosen by log type and GlobalConf.ENV. loadCtrl then overwrites
 * these from JSON and URL entries in the server config. A change listener, registered when the
 * holder class loads, re-runs loadCtrl on all four instances. canUpload applies the upload-control
 * value to the current network type, and updateRecord counts today's rows against a daily cap and
 * closes recording through LogSetting once the cap is reached.
 */
package com.meltara.zh.sdk.baselib.log.ctrl;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.db.base.IDataObserver;
import com.meltara.zh.sdk.baselib.db.config.ConfigEvent;
import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.baselib.log.LogType;
import com.meltara.zh.sdk.baselib.log.store.LogSetting;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.android.refresh.LimitHandler;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：日志上传限制
 */
public class LogCtrl {

    /**
     * Daily row caps checked by updateRecord; crash and error both use ERROR_LOG_DAY_LIMIT because
     * getLogDayLimit starts from it and only overrides it for operate and business.
     */
    public static final int ERROR_LOG_DAY_LIMIT = 1000;
    public static final int OPERATE_LOG_DAY_LIMIT = 20000;
    public static final int BUSINESS_LOG_DAY_LIMIT = 10000;

    private static final String TAG = "LogKit";

    /**
     * Values of the isUpload config field: "1" allows upload on WiFi only, "0" allows no upload,
     * and "2" allows upload on any network.
     */
    private static final String UPLOAD_WIFI = "1";
    private static final String UPLOAD_NONE = "0";
    private static final String UPLOAD_ANYWAY = "2";

    private static final String TAG_IS_UPLOAD = "isUpload";
    private static final String TAG_INTERVAL = "interval";
    private static final String TAG_LOG_COUNT = "logCount";
    private static final String TAG_SAVE_DAYS = "logSaveDays";

    private static final String LOG_ENCRYPT_SUPPLIER = "LogEncryptSupplier";

    /**
     * Server config keys that hold each type's JSON control object, read by loadCtrl.
     */
    private static final String LOG_CRA_CONTROL = "crash_logcl";
    private static final String LOG_ERR_CONTROL = "error_logcl";
    private static final String LOG_OPR_CONTROL = "operation_logcl";
    private static final String LOG_BUS_CONTROL = "business_logcl";

    /**
     * Server config keys that hold each type's upload URL override; an empty value keeps the
     * current URL.
     */
    private static final String LOG_CRA_URL = "CrashPBUploadUrl";
    private static final String LOG_ERR_URL = "ErrorPBUploadUrl";
    private static final String LOG_OPR_URL = "OperatePBUploadUrl";
    private static final String LOG_BUS_URL = "BusinessPBUploadUrl";

    /**
     * Five minutes in milliseconds, the same unit loadCtrl produces when it converts the config's
     * seconds.
     */
    private static final int DEF_INTERVAL = 5 * 60 * 1000;
    private static final int DEF_UPLOAD_LIMIT = 20;

    private String uploadUrl;

    private LogType logType;
    //配置项：是否上传
    private String uploadControl;
    //配置项：时间间隔
    private int interval;
    //配置项：单次上传条数
    private int uploadCount;
    //配置项：保留天数
    private int saveDays;

    /**
     * Returns the preallocated instance for the type; the first use loads Holder, which builds all
     * four instances and registers the config listener. Any other LogType throws.
     */
    @NonNull
    public static LogCtrl inst(LogType type) {
        LogCtrl ctrl;
        switch (type) {
            case crash:
                ctrl = Holder.crsCtrl;
                break;
            case error:
                ctrl = Holder.errCtrl;
                break;
            case operate:
                ctrl = Holder.oprCtrl;
                break;
            case business:
                ctrl = Holder.busCtrl;
                break;
            default:
                throw new IllegalArgumentException("日志类型不存在！");
        }
        return ctrl;
    }

    /**
     * Defaults are set before loadCtrl, so the instance is usable right away; loadCtrl later
     * overwrites them from the server config inside a task.
     */
    private LogCtrl(LogType type, int interval, int uploadCount, int saveDays) {
        this.logType = type;
        this.interval = interval;
        this.uploadCount = uploadCount;
        this.saveDays = saveDays;
        this.uploadUrl = getDefaultUrl();
        // Until the server config says otherwise, upload is limited to WiFi.
        this.uploadControl = UPLOAD_WIFI;
        this.curDate = LogSetting.getCurrentDate();
        loadCtrl();
    }

    public int getInterval() {
        return interval;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public int getSaveDays() {
        return saveDays;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Returns the configured encryption supplier entry, or an empty string when the config has
     * none.
     */
    public static String getEncrypt() {
        return ZhInnerConfig.getServerConfig(DefSupplier.inst().getAppContext()).getString(LOG_ENCRYPT_SUPPLIER, "");
    }

    private int getLogDayLimit() {
        int limit = ERROR_LOG_DAY_LIMIT;
        switch (logType) {
            case operate:
                limit = OPERATE_LOG_DAY_LIMIT;
                break;
            case business:
                limit = BUSINESS_LOG_DAY_LIMIT;
                break;
        }
        return limit;
    }


    /**
     * The day whose first row id is held in initRowId; comparing it with LogSetting.getCurrentDate
     * detects a day change.
     */
    private String curDate;
    /**
     * MAX_VALUE marks the first row as not loaded yet, so the first updateRecord call always
     * consults the persisted value.
     */
    private long initRowId = Long.MAX_VALUE;

    /**
     * 更新当天第一条记录
     */
    public void updateRecord(long rowId) {
        boolean isUpdate = false;
        String date = LogSetting.getCurrentDate();
        // Re-resolves the day's first row when the date changes or on the first call after
        // creation.
        if (!date.equals(curDate) || initRowId == Long.MAX_VALUE) {
            curDate = date;
            isUpdate = true;
            //校验下rowId
            String[] strs = LogSetting.getInitId(logType);
            // A persisted [date, rowId] pair from today is reused, so a restart within the same
            // day keeps counting from the same first row; otherwise this row becomes today's first
            // and is persisted.
            if (strs != null && date.equals(strs[0])) {
                initRowId = Long.valueOf(strs[1]);
                isUpdate = false;
            }
        }
        // For error logs, a first row id of 500 and a new row of 1500 give 1500 - 500 = 1000,
        // which reaches the cap of 1000, so the check below closes recording for this type.
        if (isUpdate) {
            LogSetting.putInitId(logType, rowId);
            initRowId = rowId;
        }
        //判断是否超出范围
        if ((rowId - initRowId) >= getLogDayLimit()) {
            //关闭记录，不再记录新的日志
            LogSetting.closeRecord(logType);
        }
    }

    /**
     * 是否满足上传条件
     */
    public boolean canUpload() {
        // Control values other than the three constants leave this true, so upload is allowed.
        boolean iu = true;
        switch (this.uploadControl) {
            case LogCtrl.UPLOAD_WIFI:
                // In WiFi-only mode, any network type other than WiFi blocks upload.
                if (NetworkUtils.getNetWorkType(DefSupplier.inst().getAppContext()) != NetworkUtils.NetworkType.NETWORK_TYPE_WIFI) {
                    iu = false;
                }
                break;
            case LogCtrl.UPLOAD_NONE:
                iu = false;
                break;
            case LogCtrl.UPLOAD_ANYWAY:
                break;
        }
        return iu;
    }

    /**
     * Reloads all four instances; called from the config change listener set up in Holder.
     */
    private static void refreshCtrlInfo() {
        Holder.errCtrl.loadCtrl();
        Holder.oprCtrl.loadCtrl();
        Holder.busCtrl.loadCtrl();
        Holder.crsCtrl.loadCtrl();
        ZLog.I(TAG, "refresh log config end.");
    }

    private void loadCtrl() {
        // Empty keys skip the lookups below; every listed LogType sets both keys.
        String mControlKey = "";
        String mUrlKey = "";
        switch (logType) {
            case crash:
                mControlKey = LOG_CRA_CONTROL;
                mUrlKey = LOG_CRA_URL;
                break;
            case error:
                mControlKey = LOG_ERR_CONTROL;
                mUrlKey = LOG_ERR_URL;
                break;
            case operate:
                mControlKey = LOG_OPR_CONTROL;
                mUrlKey = LOG_OPR_URL;
                break;
            case business:
                mControlKey = LOG_BUS_CONTROL;
                mUrlKey = LOG_BUS_URL;
                break;
        }
        final String finalCtrlKey = mControlKey;
        final String finalUrlKey = mUrlKey;
        // The config reads and field writes happen inside a ZhTaskMaker task, so the current
        // values stay in effect until the task runs.
        ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
            @Override
            public Object work() {
                if (!TextUtils.isEmpty(finalCtrlKey)) {
                    String logCrlStr = ZhInnerConfig.getServerConfig(DefSupplier.inst().getAppContext()).getString(finalCtrlKey, "");
                    if (!TextUtils.isEmpty(logCrlStr)) {
                        try {
                            JSONObject crlObj = new JSONObject(logCrlStr);
                            // The config interval is in seconds, so 300 becomes 300000 ms, the
                            // same as DEF_INTERVAL. The fields are written one at a time, so if a
                            // later key such as logSaveDays is missing, the JSONException leaves
                            // interval and uploadCount already updated and the rest unchanged.
                            interval = crlObj.getInt(TAG_INTERVAL) * 1000;
                            uploadCount = crlObj.getInt(TAG_LOG_COUNT);
                            saveDays = crlObj.getInt(TAG_SAVE_DAYS);
                            uploadControl = crlObj.getString(TAG_IS_UPLOAD);
                            ZLog.I(TAG, logType + " load ctrl:" + logCrlStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!TextUtils.isEmpty(finalUrlKey)) {
                    String url = ZhInnerConfig.getServerConfig(DefSupplier.inst().getAppContext()).getString(finalUrlKey, "");
                    if (!TextUtils.isEmpty(url)) {
                        // Only a non-empty config URL replaces the current one, so removing the
                        // entry keeps the last loaded or default URL.
                        uploadUrl = url;
                    }
                }
                return null;
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        }).execute();
    }

    /**
     * Initialized on first access from inst, creating all four instances with their defaults.
     * Crash uploads one row per batch with a zero interval and keeps seven days. The other types
     * upload 20 rows every five minutes and keep one day.
     */
    private static class Holder {
        private static LogCtrl crsCtrl = new LogCtrl(LogType.crash, 0, 1, 7);
        private static LogCtrl errCtrl = new LogCtrl(LogType.error, DEF_INTERVAL, DEF_UPLOAD_LIMIT, 1);
        private static LogCtrl oprCtrl = new LogCtrl(LogType.operate, DEF_INTERVAL, DEF_UPLOAD_LIMIT, 1);
        private static LogCtrl busCtrl = new LogCtrl(LogType.business, DEF_INTERVAL, DEF_UPLOAD_LIMIT, 1);

        static {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    refreshCtrlInfo();
                }
            };

            // Config change events post refreshCtrlInfo through a LimitHandler on the main looper,
            // built with 5000 and true, instead of reloading inline on each event.
            Handler handler = new Handler(Looper.getMainLooper());
            final LimitHandler limitHandler = new LimitHandler(handler, 5000, true);
            ZhInnerConfig.getServerConfig(DefSupplier.inst().getAppContext()).registerOnChangeListener(new IDataObserver.OnChangeListener<ConfigEvent>() {
                @Override
                public void onChanged(ConfigEvent event) {
                    limitHandler.postLimit(run);
                }
            });
        }
    }

    /**
     * Chooses the built-in URL for the log type and environment; an environment not listed in the
     * switch leaves it empty.
     */
    private String getDefaultUrl() {
        String url = "";
        switch (logType) {
            case crash:
                switch (GlobalConf.ENV) {
                    case DEV:
                    case ST:
                        url = "http://203.0.113.10:9123/crashsystem/pb/crash.action";
                        break;
                    case PRD:
                    case GREY:
                        url = "https://log.logserver.example/crashsystem/pb/crash.action";
                        break;
                    case DMZ_ST:
                    case DMZ_UAT:
                        url = "http://203.0.113.12:8077/crashsystem/pb/crash.action";
                        break;
                }
                break;
            case error:
                switch (GlobalConf.ENV) {
                    case DEV:
                    case ST:
                        url = "http://203.0.113.11/crashsystem/pb/error.action";
                        break;
                    case PRD:
                    case GREY:
                        url = "https://log.logserver.example/crashsystem/pb/error.action";
                        break;
                    case DMZ_ST:
                    case DMZ_UAT:
                        url = "http://203.0.113.12:8077/crashsystem/pb/error.action";
                        break;
                }
                break;
            case operate:
                switch (GlobalConf.ENV) {
                    case DEV:
                    case ST:
                        url = "http://203.0.113.10:9123/crashsystem/pb/operate.action";
                        break;
                    case PRD:
                    case GREY:
                        url = "https://log.logserver.example/crashsystem/pb/operate.action";
                        break;
                    case DMZ_ST:
                    case DMZ_UAT:
                        url = "http://203.0.113.12:8077/crashsystem/pb/operate.action";
                        break;
                }
                break;
            case business:
                switch (GlobalConf.ENV) {
                    case DEV:
                    case ST:
                        url = "http://203.0.113.11/businesslog/pb/business.action";
                        break;
                    case PRD:
                    case GREY:
                        url = "https://log.logserver.example/applog/pb/business.action";
                        break;
                    case DMZ_ST:
                    case DMZ_UAT:
                        url = "http://203.0.113.12:8077/crashsystem/pb/business.action";
                        break;
                }
                break;
        }
        // When the system property names a server and a default URL exists, the regex strips the
        // scheme and host part of the URL. The remaining path is then placed behind http, that
        // server and port 8090, so only the host changes and the path is kept.
        String server = System.getProperty("amoffice.server", "");
        return server.isEmpty() || url.isEmpty() ? url : "http://" + server + ":8090" + url.replaceFirst("^[a-z]+://[^/]*", "");
    }
}
