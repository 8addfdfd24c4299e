/*
 * Entry point of the SDK. init validates the context and config, stores them in static fields, and
 * registers four fixed components as tasks on a thread pool, all sharing one listener. That
 * listener posts its success or error result to the main handler. The outcome is logged, kept in
 * isInitSuc, and passed to the caller's listener and then to each listener added through
 * regInitListener. The other static getters return the stored values or delegate to Router.
 */
package com.meltara.zh.sdk.frame;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;
import com.meltara.zh.sdk.frame.router.Router;
import com.meltara.zh.sdk.frame.utils.BusinessLog;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @Description: ZhaoHuSDK入口类
 */
public final class ZHOpenSDK {

    private final static String TAG = "ZHOpenSDK";

    /**
     * Created at the start of every init call because both outcome handlers write to it, including
     * the early validation failures.
     */
    private static BusinessLog businessLog;

    private static ZHConfig zhConfig;
    /**
     * Assigned only after validation passes, so a rejected init leaves the earlier value in place,
     * or null if none was set.
     */
    private static Context mAppContext;

    /**
     * Copy-on-write, so the outcome handlers iterate over a snapshot while other threads add or
     * remove listeners.
     */
    private static final CopyOnWriteArrayList<ZHInitListener> INIT_LISTENERS = new CopyOnWriteArrayList<>();

    /**
     * Set to true on success, and set back to false by any later failure.
     */
    private static boolean isInitSuc = false;

    private ZHOpenSDK() {
    }

    /**
     * 判断是否为app主进程
     *
     * @param context: Context入参
     * @return : boolean
     */
    public static boolean isAppProcess(Context context) {
        return ProcessUtil.isMainProcess(context);
    }

    /**
     * 获取app级别的Context对象
     *
     * @return : 成功返回Context对象，未进行初始化时返回null
     */
    public static Context getAppContext() {
        return mAppContext;
    }

    public static ZHConfig config() {
        return zhConfig;
    }

    /**
     * 初始化
     *
     * @param appContext : 主进程的Applcation的Context
     * @param config     : 初始化配置类
     * @param listener   : 初始化结果回调
     */
    public static void init(Context appContext, ZHConfig config, ZHInitListener listener) {
        businessLog = new BusinessLog();
        // config is checked for null before the next check reads config.channel, which avoids a
        // NullPointerException.
        if (appContext == null || config == null) {
            onInitFailed(-1, "Context和ZHConfig不可为空", listener);
            return;
        }
        if(TextUtils.isEmpty(config.channel)){
            onInitFailed(-1, "ZHConfig中的渠道ID不可为空", listener);
            return;
        }
        if (!isAppProcess(appContext)) {
            onInitFailed(-1, "初始化接口只允许主进程的调用", listener);
            return;
        }
        mAppContext = appContext;
        zhConfig = config;
        // Holds four class names, so the shared listener below is created with a count of 4.
        final String[] compArr = getCompArr();
        ZLog.I(TAG, "SDK compList is " + Arrays.toString(compArr));
        // Every component registration shares this one listener, and both of its callbacks post to
        // the main handler, so onInitSuc and onInitFailed run on that handler's thread.
        ZHInitListener.OnlyOnce initListener = new ZHInitListener.OnlyOnce(compArr.length) {
            @Override
            public void onAllSuccess() {
                Router.inst().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onInitSuc(listener);
                    }
                });

            }

            @Override
            public void onAnyError(final int code, final String description) {
                Router.inst().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onInitFailed(code, description, listener);
                    }
                });
            }
        };

        // Built with 4, 4 and an unbounded LinkedBlockingQueue; each submit returns a new future
        // that replaces taskAll.
        ZhTaskMaker.ZHCustomTaskFuture taskAll = ZhTaskMaker.getInstance().newThreadPool(4,4,new LinkedBlockingQueue<Runnable>()).execute();
        for (final String comp : compArr) {
            taskAll = taskAll.submit(new ZhTaskMaker.Task() {
                @Override
                public Object work() {
                    // Registers one component by its class name, passing the same context, config
                    // and shared listener to each.
                    Router.registerComponent(comp, appContext, config, initListener);
                    return null;
                }

                @Override
                public void onError(Exception e) {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                            .content("初始化线程执行异常")
                            .stack(e));

                    // This call is made directly rather than posted, so this failure path runs on
                    // the pool thread.
                    onInitFailed(-1, "初始化线程执行异常", listener);
                }
            }).execute();
        }
    }

    private static void onInitSuc(ZHInitListener listener) {
        ZLog.I(TAG, "init Suc");
        businessLog.eventId(BusinessEvent.BASIC).subType("01").result("1").write();

        // Set before any callback runs, so a listener that calls isInitSuc() sees true.
        isInitSuc = true;
        if (listener != null) {
            listener.onSuccess();
        }
        // Registered listeners are notified after the caller's listener, in the order they were
        // added.
        for (Iterator<ZHInitListener> it = INIT_LISTENERS.iterator(); it.hasNext(); ) {
            ZHInitListener ele = it.next();
            if (ele == null) {
                it.remove();
            } else {
                ele.onSuccess();
            }
        }

    }

    private static void onInitFailed(int code, String description, ZHInitListener listener) {
        ZLog.I(TAG, "init Failed：" + description);
        businessLog.eventId(BusinessEvent.BASIC).subType("01").result("0").err(description).write();

        isInitSuc = false;
        if (listener != null) {
            listener.onError(code, description);
        }
        for (Iterator<ZHInitListener> it = INIT_LISTENERS.iterator(); it.hasNext(); ) {
            ZHInitListener ele = it.next();
            if (ele == null) {
                it.remove();
            } else {
                ele.onError(code, description);
            }
        }
    }

    /**
     * Adding does not check for duplicates, so a listener added twice is notified twice. Removing
     * drops only the first entry that is the same reference, so each add needs its own removal. A
     * null listener is ignored in both cases.
     */
    public static void regInitListener(ZHInitListener listener, boolean add) {
        if (listener == null) {
            return;
        }
        if (!add) {
            int index = 0;
            for (ZHInitListener it : INIT_LISTENERS) {
                if (it == null || it == listener) {
                    // The method returns at the first match, so the index counted over the
                    // snapshot points to that entry.
                    INIT_LISTENERS.remove(index);
                    return;
                }
                index++;
            }
        } else {
            INIT_LISTENERS.add(listener);
        }
    }

    public static boolean isInitSuc() {
        return isInitSuc;
    }

    public static <T> T getManager(Class<T> tClass) {
        return Router.inst().getManager(tClass);
    }

    public static Handler getMainHandler() {
        return Router.inst().getMainHandler();
    }

    /**
     * 获取SDK版本号
     */
    public static String getVersion() {
        return "9.0.02";
    }

    /**
     * One registration task is submitted per entry, in this order, and the array length sets the
     * listener count in init.
     */
    private static String[] getCompArr() {
        return new String[]{"com.meltara.zh.sdk.im.IMComponent",
                "com.meltara.zh.sdk.pub.ZpubComponent",
                "com.meltara.zh.sdk.rtc.RTCComponent",
                "com.meltara.zh.sdk.live.LiveComponent"};
    }


}
