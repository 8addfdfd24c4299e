/*
 * onCreate stores the singleton and initialises the map library before other map parts. It then
 * creates the location service, tracks the current activity, installs the crash handler, registers
 * AppHostImpl in ObjectCache and configures and starts the messaging SDK, repointing it at the
 * override host if one is set. Last it installs the bridges. The fields hold process-wide state
 * that other classes set and read: a shared map, also returned as the activity map; a pending uri
 * and callback; the preview file list; four session strings whose getters double as cipher iv and
 * key values; and the background flag.
 */
package com.meldenix.amoffice.application;

import com.meldenix.amoffice.ui.service.LocationService;
import android.app.Activity;
import android.app.Application;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WelcomeActivity;
import com.meltara.ipcall.helper.IpCallHelper;
import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.frame.NotificationConfig;
import com.meltara.zh.sdk.frame.EmotionConfig;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.common.util.Const;
import com.meltara.zh.yst.manager.AppModuleConfig;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.ipcall.IpCall;
import com.talnolin.ipsa.punchtheclock.bean.LocationInfo;

import org.apache.log4j.Logger;
import org.json.JSONObject;

import app.data.AppHost;
import crash.CrashHandler;
import app.data.ObjectCache;
import app.rtc.RecordApi;

import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meltara.zh.sdk.baselib.api.ResultCallback;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.util2.SessionHelper;

/**
 * 应用程序入口：进程内共享的数据（活动表、待处理的回调与链接、文件加解密密钥等）
 */
public class MainApplication extends Application {

    private static final Logger logger = Logger.getLogger(MainApplication.class);

    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    private static MainApplication instance;

    /**
     * 上一次电话广播是否为去电（PhoneStateReceiver 读写）
     */
    public static boolean initialized = false;

    /**
     * 进程内共享数据，webKey → WebViewActivity 等
     */
    private final HashMap<String, Object> sharedData = new HashMap<>();

    /**
     * The most recently created or resumed activity, cleared only when that same activity is
     * destroyed.
     */
    private Activity currentActivity;

    /**
     * Held until a caller replaces it; nothing in this class clears it.
     */
    private Uri pendingUri;

    /**
     * Like pendingUri, it stays until a caller overwrites it.
     */
    private ResultCallback<String> pendingCallback;

    /**
     * Replaced by each AppHostImpl.previewImages call.
     */
    private List<FileInfoBean> fileInfoList;

    // 3DES iv / key，SM4 iv / key（SessionHelper.updateIvKey 以 sysId、ystUserName、token、ystUserId 写入）
    private String sysId;
    private String ystUserName;
    private String token;
    private String ystUserId;

    /**
     * False at start; AppHostImpl sets it false on resume and true when the current activity is
     * destroyed.
     */
    private boolean inBackground;

    /**
     * The shared Baidu location client that app.location.LocationHelper uses for every request;
     * made in onCreate, idle until a request starts it.
     */
    public LocationService backgroundService;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so anything created below can already reach the application through
        // getInstance.
        instance = this;
        // 百度地图 SDK：须先于其他地图组件（逆地理编码、周边检索）初始化
        LocationInfo.initBaidu(this);
        backgroundService = new LocationService(getApplicationContext());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Also set on creation, so an activity counts as current before its first resume.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The comparison keeps an older activity, destroyed after a newer one became
                // current, from clearing the newer reference.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });

        CrashHandler.getInstance().init(this);

        // 笔记等模块经 LocaleUtils.getConfigBean() 读取的宿主设置
        AppHostImpl appHost = new AppHostImpl();
        appHost.init(this);
        // Stored under the simple class name, "AppHost", which is the key readers must use.
        ObjectCache.getInstance().put(AppHost.class.getSimpleName(), appHost);

        // 招乎 SDK：设置了服务器地址时，IM 与会议服务器指向该主机
        ZHConfig config = new ZHConfig();
        config.channel = getPackageName();
        config.storageRootPath = getFilesDir().getAbsolutePath();
        config.notifyConfig = new NotificationConfig();
        config.notifyConfig.entrance = WelcomeActivity.class;
        config.notifyConfig.notifyName = getString(R.string.app_name);
        // 系统表情：代码与图片按下标一一对应
        config.emotionConfig = new EmotionConfig();
        config.emotionConfig.emotionStrArrayId = R.array.basic_smiley_code_array;
        // Entry i of this array is the drawable for code i of the code array; getResourceId falls
        // back to 0 for a non-resource entry, and recycle must follow use.
        TypedArray faces = getResources().obtainTypedArray(R.array.basic_smiley_res_array);
        config.emotionConfig.emotionResIds = new int[faces.length()];
        for (int i = 0; i < faces.length(); i++) {
            config.emotionConfig.emotionResIds[i] = faces.getResourceId(i, 0);
        }
        faces.recycle();
        // 已读回执：对方已读到的版本随通知到达，聊天据此显示“已读/未读”
        config.functionProfile.isSyncRead = true;
        // Read before init and passed to IpCallHelper.init at the end of onCreate.
        final int env = config.environment.value();
        SDKApi.inst().init(this, config, new ZHInitListener() {
            @Override
            public void onSuccess() {
                // On success the record service from the service locator is released, and the
                // version entry is written into the module config.
                ZhServiceLocator.getService(RecordApi.class).release();
                // this host is the 3.0 app (its WelcomeActivity is Const.Page.YST_WELCOME)
                AppModuleConfig.getInstance().putConfig("yst_version", Const.Page.YST_V3_VERSION);
            }

            @Override
            public void onError(int code, String message) {
                logger.error("ZH SDK init failed: " + code + " " + message);
            }
        });
        // With an override, fixed entries for the IM and conference servers are written first.
        if (!TextUtils.isEmpty(AppHostImpl.SERVER)) {
            ZhInnerConfig server = ZhInnerConfig.getServerConfig(this);
            server.put("acplist", "http://" + AppHostImpl.SERVER + ":8087");
            // Unlike the other entries, this one is host:port with no scheme.
            server.put("cmplist", AppHostImpl.SERVER + ":8088");
            server.put("ConferWsUrl", "ws://" + AppHostImpl.SERVER + ":8089/imserver/handle");
            server.put("ConferHttpDomain", "http://" + AppHostImpl.SERVER + ":8087");
            // and the rest of the server configuration that the IM server hands out
            new Thread(() -> {
                try (InputStream in = new URL("http://" + AppHostImpl.SERVER + ":8087/config").openStream()) {
                    // Each served key is written as a string, replacing any fixed entry of the
                    // same name; any failure is logged, and entries written before the failure
                    // remain.
                    JSONObject served = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                    for (Iterator<String> keys = served.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        server.put(key, served.getString(key));
                    }
                } catch (Exception e) {
                    logger.error("server config not loaded: " + e);
                }
            }, "server-config").start();
            server.put("MessageToMail", "http://" + AppHostImpl.SERVER + ":8090/mail/token");
        }

        BaseActivityBridge.setCallback(new AmofficeBridgeCallback(this));
        IpCall.setIpCallBridge(new YstUserBridge(this));
        IpCallHelper.init(this, env);
    }

    public HashMap<String, Object> getSharedData() {
        return sharedData;
    }

    /**
     * 以 webKey 登记的活动（与共享数据同一张表）
     */
    public HashMap<String, Object> getActivityMap() {
        // This is the same map instance as getSharedData, so activity keys and other shared keys
        // share one namespace.
        return sharedData;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Uri getPendingUri() {
        return pendingUri;
    }

    public void setPendingUri(Uri pendingUri) {
        this.pendingUri = pendingUri;
    }

    public ResultCallback<String> getPendingCallback() {
        return pendingCallback;
    }

    public void setPendingCallback(ResultCallback<String> pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    public List<FileInfoBean> getFileInfoList() {
        return fileInfoList;
    }

    public void setFileInfoList(List<FileInfoBean> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getYstUserName() {
        return ystUserName;
    }

    public void setYstUserName(String ystUserName) {
        this.ystUserName = ystUserName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getYstUserId() {
        return ystUserId;
    }

    public void setYstUserId(String ystUserId) {
        this.ystUserId = ystUserId;
    }

    /** 3DES iv */
    public String getIv() {
        // The session strings double as cipher material: sysId and ystUserName for 3DES, token and
        // ystUserId for SM4; every SM4-related getter below returns one of those two fields.
        return sysId;
    }

    /** 3DES key */
    public String getKey() {
        return ystUserName;
    }

    /** SM4 iv */
    public String getIvSM() {
        return token;
    }

    /** SM4 key */
    public String getKeySM() {
        return ystUserId;
    }

    /** 预览缓存加密 key（SM4） */
    public String getEncryptKey() {
        return ystUserId;
    }

    /** 预览缓存加密 iv（SM4） */
    public String getEncryptIv() {
        return token;
    }

    /** 下载文件解密用：SM4 iv */
    public String getAppToken() {
        return token;
    }

    /** 下载文件解密用：SM4 key */
    public String getAppData() {
        return ystUserId;
    }

    /** WPS 文件加解密 key（SM4） */
    public String getSuperemanID() {
        return ystUserId;
    }

    /**
     * 白名单用户的文件不加密存放
     */
    public boolean isPlainFileMode() {
        // Asked of the session helper on each call, not cached.
        return SessionHelper.isWhiteListUser();
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }
}
