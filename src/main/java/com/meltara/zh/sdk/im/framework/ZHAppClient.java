/*
 * Runs the app-process side of the IM SDK. One instance, created as ImAppClient, keeps the Context
 * from the first initialize call and runs the subclass's local init. It then starts and binds
 * ZHIMService on the work handler; if starting fails, it retries every second while the app is in
 * front. When the binder connects, mService is set, a death link is registered and the InitManager
 * asks the server for its init result. The listener gets onSuccess only after both the local init
 * and the remote result succeed, or onError on the first failure. getService hands out cached
 * dynamic proxies that forward calls over the binder, or fail with code 101006 when no connection
 * exists; disconnects, binder death and some call failures all lead back to connectService.
 */
package com.meltara.zh.sdk.im.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHException;
import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.frame.router.Router;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.system.event.SystemNotice;
import com.meltara.zh.sdk.im.logic.black.service.system.event.SystemNoticeEvent;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * 前台组件请调用 {@link ZHAppClient}
 * <p>
 * 这是一个发起应用自身的连接，同时会主动连接 zhIMService；
 * </p><p>
 * <b>通过检查进程判断通信服务是否存在，不存在会主动启动；</b>
 * </p><p>
 * <b>管理连接后连接{@link ZHIMServer}，初始化操作将在 {@link ZHIMService} 中管理完成；</b>
 * </p>
 */
public abstract class ZHAppClient extends ZHBaseClient {

    private static final String TAG = "ZHAppClient";
    /**
     * Eager singleton; the concrete class is ImAppClient, so the local init and onIMInitSuccess
     * come from it.
     */
    private static final ZHAppClient instance = new ImAppClient();

    /**
     * Sentinel cached in remoteServices for interfaces the server reported as nonexistent (-1), so
     * later getService calls skip the IPC; such entries are dropped on each new connection.
     */
    private static final Object DUMMY_MANAGER =  new Object();

    /**
     * Doubles as the initialized flag: setInit sets it once and getInstance tests it.
     */
    protected Context mContext = null;
    private ZHConfig zhConfig;

    /**
     * Non-null only while bound; isInitOk and both proxy handlers read it, and it is reset to null
     * on disconnect or binder death.
     */
    private ZHIMServer mService;

    /**
     * Last exception message logged by startIMServiceAsync, so a repeated identical start failure
     * is logged once rather than on every attempt.
     */
    private String errMsg = null;

    /**
     * Created on the first failed start; it polls every second and shuts itself down once mService
     * is set.
     */
    private ScheduledThreadPoolExecutor checkScheduler = null;
    /**
     * Per-interface cache of RemoteCaller proxies or DUMMY_MANAGER; writes happen under
     * synchronized(this), the same lock onServiceConnected takes to purge sentinels.
     */
    private final HashMap<Class<?>, Object> remoteServices = new HashMap<>();
    private final IMConnection mConnection = new IMConnection();

    /**
     * Holds the pending InitManager until it reports a final outcome; each terminal path clears it
     * by compare-and-set, so the listener hears only once.
     */
    private final AtomicReference<InitManager> initRef = new AtomicReference<>(null);

    public static void initialize(Context context, ZHConfig cfg, ZHInitListener listener) {
        // A second call keeps the first Context and config and only reports error 1001 to the new
        // listener.
        if (instance.setInit(context)) {
            instance.init(cfg, listener);
        } else if (listener != null) {
            listener.onError(1001, "Should invokeService initialized only once.");
        }
    }

    public static ZHAppClient getInstance() {
        // Null until initialize has stored a Context.
        return instance.mContext == null ? null : instance;
    }

    public boolean isInitOk(){
        // True from onServiceConnected until disconnect; it does not wait for the server's init
        // result.
        return mService != null;
    }

    /**
     * 初始化成功回调，由子类实现
     */
    protected abstract void onIMInitSuccess();

/****** 内部程序使用 ******/

    /**
     * 单例模式
     */
    private synchronized boolean setInit(Context context){
        final boolean first;
        // Because the method is synchronized, exactly one of several concurrent initialize calls
        // sees mContext null and wins.
        if (mContext == null) {
            mContext = context;
            first = true;
        } else {
            first = false;
        }
        return first;
    }

    private void init(ZHConfig config, ZHInitListener listener) {
        zhConfig = config;
        InitManager manager = new InitManager();
        manager.listener = listener;
        // Published before init runs, so connection callbacks arriving on other threads can find
        // the manager.
        initRef.set(manager);
        try {
            // The subclass's local init gets the manager as its listener; its onSuccess sets bit
            // 0x01.
            init(mContext, zhConfig, manager);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                    .content("前台进程初始化异常").stack(e));
            // Error 2000 clears initRef, so a later remote result for this manager is no longer
            // delivered; the service is still started below.
            manager.onError(2000, "White doInit exception.");
        }
        try {
            /*
             * 启动主服务
             */
            startIMServiceAsync();
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                    .content("后台服务启动异常").stack(e));
            manager.onError(3000, "Failed start IM service.");
        }
    }

    /**
     * 未连接时主动连接通信服务
     */
    private void connectService() {
        // Does nothing while a binder is held, so the many callers (proxies, callbacks, poller)
        // are harmless when already connected.
        if (!isInitOk()) {
            /*
            * 检查宿主是否存在,不存在则启动服务，存在即连接
            */
            boolean isExist = ProcessUtil.isRunning(mContext, mContext.getPackageName()+":CMCoreService");

            if(!isExist){
                startIMServiceAsync();
            } else {
                bindIMService();
            }
        }
    }

    /**
     * 在工作线程中启动并连接IM服务；失败时定时重试；
     */
    private void startIMServiceAsync() {
        Router.inst().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread; any exception switches to the reporting and retry
                    // path below.
                    startIMService();
                } catch (Exception e) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                            .content("首次启动IMService异常").stack(e));
                    // Failure is reported on the main handler; if the manager already finished,
                    // initRef is null and nothing is sent.
                    Router.inst().getMainHandler().post(new Runnable(){
                        @Override
                        public void run() {
                            InitManager manager = initRef.get();
                            if (manager != null) {
                                manager.onError(3000, "Failed start IM service.");
                            }
                        }
                    });

                    // Only one poller exists at a time; later failures while it runs just log.
                    if (checkScheduler == null) {
                        checkScheduler = new ScheduledThreadPoolExecutor(1);
                        // First run is immediate, then each run follows 1 s after the previous one
                        // ends; a restart is tried only while the app's own process is in front.
                        checkScheduler.scheduleWithFixedDelay(new Runnable() {
                            @Override
                            public void run() {
                                ZLog.I(TAG, "take a update for service");
                                if (!isInitOk()) {
                                    try {
                                        boolean front = ProcessUtil.isProcessInFront(mContext, mContext.getPackageName());
                                        if (front)
                                            startIMService();
                                    } catch (Exception ignored) {

                                    }
                                } else {
                                    // Clearing the field lets a later failed start create a fresh
                                    // poller.
                                    checkScheduler.shutdown();
                                    checkScheduler = null;
                                }
                            }
                        }, 0, 1, TimeUnit.SECONDS);
                    }

                    // Logs when no message is stored yet or the message changed; two identical
                    // failures in a row log once.
                    if (TextUtils.isEmpty(errMsg) || !errMsg.equals(e.getMessage())) {
                        errMsg = e.getMessage();
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                                .content("重启IMService异常").stack(e));
                    }
                }
            }
        });
    }

    private void startIMService() {
        ZLog.E(TAG, "startIMService");
        Intent it = new Intent(mContext, ZHIMService.class);
        it.setAction("com.meltara.zhopensdk.ACTION_IM_SERVICE");
        it.putExtra("ZHConfig", zhConfig);
        it.setPackage(mContext.getPackageName());
        // startService keeps the service running apart from the binding, and bindService with
        // BIND_AUTO_CREATE delivers the binder to mConnection.
        mContext.startService(it);
        mContext.bindService(it, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void bindIMService() {
        ZLog.E(TAG, "bindIMService");
        Intent it = new Intent(mContext, ZHIMService.class);
        it.setAction("com.meltara.zhopensdk.ACTION_IM_SERVICE");
        it.putExtra("ZHConfig", zhConfig);
        it.setPackage(mContext.getPackageName());
        try {
            // Unlike startIMService, a failure here is only logged and no retry is scheduled.
            mContext.bindService(it, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                    .content("bindIMService异常").stack(e));
        }
    }

    private void unbindIMService() {
        ZLog.E(TAG, "unbindIMService");
        try {
            mContext.unbindService(mConnection);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                    .content("unbindIMService异常").stack(e));
        }
    }

    private void stopIMService() {
        ZLog.E(TAG, "stopIMService");
        Intent it = new Intent(mContext, ZHIMService.class);
        it.setAction("com.meltara.zhopensdk.ACTION_IM_SERVICE");
        it.setPackage(mContext.getPackageName());
        try {
            mContext.stopService(it);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                    .content("stopIMService异常").stack(e));
        }
    }

    @Override
    public <T> T getService(Class<T> type){
        // Lock-free fast path: a cached proxy is returned directly, while a cached DUMMY_MANAGER
        // falls through to the fake proxy.
        T remote = (T)remoteServices.get(type);
        if (remote != null) {
            if (remote != DUMMY_MANAGER) {
                return remote;
            }
        } else {
            synchronized (this) {
                // Re-read under the lock, so two threads that both missed the cache create only
                // one proxy.
                remote = (T) remoteServices.get(type);
                if (remote != null && remote != DUMMY_MANAGER) {
                    return remote;
                }
                if(remote == null) {
                    ZHIMServer server = mService;
                    if (server != null) {
                        try {
                            // A result of -1 caches DUMMY_MANAGER until the next connection; -2
                            // (not yet initialized) is not cached, so the next call asks again;
                            // any other value builds and caches a RemoteCaller proxy.
                            int ret = server.findService(type.getName());
                            if (ret == -1) {
                                remoteServices.put(type, DUMMY_MANAGER);
                                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                                        .stack( new RuntimeException("无法获取服务，该服务不存在！" + type.getName())));
                            } else if (ret == -2) {
                                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                                        .stack(new RuntimeException("无法获取服务，该服务尚未初始化！" + type.getName())));
                            } else {
                                remote = (T)Proxy.newProxyInstance(loader(), new Class[] { type }, new RemoteCaller(type));
                                remoteServices.put(type, remote);
                                return remote;
                            }
                        } catch (Exception e) {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_AIDL)
                                    .content("无法获取服务，进程通信异常！" + type.getName()).stack(e));
                        }
                    } else {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_AIDL)
                                .stack(new RuntimeException("无法获取服务，进程通信未建立or已中断！" + type.getName())));
                    }
                }
            }
        }

        ZLog.E(TAG, "无法获取服务，代理返回失败！" + type.getName());
        // Every failure path ends here: the caller still gets a non-null proxy, uncached, whose
        // calls fail with 101006 and trigger connectService.
        return (T)Proxy.newProxyInstance(loader(), new Class[] { type }, new FakedCaller(type));
    }

    /**
     * 本地服务获取
     */
    public <T> T getLocalService(Class<T> type){
        // Skips the remote lookup and returns only a module registered in this process, or null.
        return super.getService(type);
    }

    @Override
    final protected <T, B extends T> void registerService(Class<T> type, B module) {
        if (module != null) {
            modules.put(type, module);
            // Interning gives every caller the same String object per type, so notifyAll wakes
            // threads waiting on that name for this module.
            synchronized (type.getName().intern()) {
                ZLog.I(TAG, "service is ok " + type.getName());
                type.getName().intern().notifyAll();
            }
        }
    }

    private class InitManager implements ResultCallback<Void>, ZHInitListener{
        /**
         * Bit 0x01 is the local init (ZHInitListener.onSuccess) and bit 0x02 the remote result
         * (ResultCallback.onSuccess); 0x03 means both are done.
         */
        int mFlag = 0x00;
        ZHInitListener listener;

        private synchronized void setSuccess(int flag) {
            mFlag |= flag;
            // Order does not matter: 0x02 then 0x01 gives 0x03 and fires; repeating one bit leaves
            // the value below 0x03.
            if (mFlag == (0x01 | 0x02)) { // 初始化都执行完，包括sdk内部和sdk外部
                // 成功后清空，防止重复init
                if (initRef.compareAndSet(this, null) && listener != null) {
                    listener.onSuccess();
                }
            }
        }

        @Override
        public void onSuccess() {
            setSuccess(0x01);
        }

        @Override
        public void onSuccess(Void result) {
            setSuccess(0x02);
            // Posted check: a non-null SystemService publishes IM_INIT_OK through GodsEye, a null
            // one unbinds and logs, and an exception calls connectService.
            Router.inst().getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        SystemService systemService = ImAppClient.findService(SystemService.class);
                        if (systemService != null) {
                            GodsEye.global().publish(GodsEye.possessOn(new SystemNoticeEvent(SystemNotice.IM_INIT_OK)));
                        } else {
                            unbindIMService();

                            ZLog.E(TAG,"前后台进程连接建立成功后，获取service为空");
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_CONTEXT)
                                    .content("前后台进程连接建立成功后，获取service为空"));
                        }
                    } catch (Exception e) {
                        connectService();
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_CONTEXT)
                                .content("进程连接建立后，发生异常").stack(e));
                    }
                }
            });
            // Runs right away on the calling thread, without waiting for the posted check or for
            // bit 0x01.
            onIMInitSuccess();
        }

        @Override
        public void onError(int errCode, String errMsg) {
            // Only the first failure is passed on; later ones, and any after success, are dropped
            // because initRef no longer holds this manager.
            if (initRef.compareAndSet(this, null) && listener != null) {
                listener.onError(errCode, errMsg);
            }
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            onError(errCode, errMsg);

            ZLog.E(TAG,"前后台进程连接建立成功后，获取后台结果失败"+errCode+"_"+errMsg);
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_AIDL)
                    .content("前后台进程连接建立成功后，获取后台结果失败"+errCode+"_"+errMsg));
        }

        void onConnectService(ZHIMServer server) {
            if(server == null) {
                // A null server comes from onServiceDisconnected and ends a pending init with
                // 2000.
                onError(2000, "No connection to IM service");
            } else {
                try {
                    // Passes this manager as the callback, so the server's answer arrives through
                    // onSuccess(Void) or onFailed.
                    server.getInitResult(this);
                } catch (RemoteException e) {
                    onError(3000, "Communicate to IM service failed.");
                    ZLog.E(TAG,"前后台进程连接建立成功后，获取后台结果发生异常", e);
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_AIDL)
                            .content("前后台进程连接建立成功后，获取后台结果发生异常").stack(e));
                }
            }
        }
    }

    /**
     * aidl call remote方法调用
     */
    private class RemoteCaller implements InvocationHandler {

        private final String serviceName;

        RemoteCaller(Class<?> cls) {
            serviceName = cls.getName();
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Read once into a local, so a concurrent disconnect cannot null it partway through
            // the call.
            ZHIMServer server = mService;
            Object rtn = null;
            if (server == null) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_AIDL)
                        .content("AIDL通信失败，service未连接：" +serviceName +"/"+method.getName()));
                connectService();
                // The failure is returned in whatever form the method allows: a ZHResult 101001
                // for a Result return type, otherwise onFailed on a void method's trailing
                // ResultCallback argument; any other shape is logged and returns null.
                if (Result.class.isAssignableFrom(method.getReturnType())) {
                    rtn = new ZHResult(101001, "service dead");
                } else {
                    if ((method.getReturnType() == void.class || method.getReturnType() == Void.class)
                            && args != null && args.length > 0) {
                        Object callback = args[args.length - 1];
                        if (callback != null && callback instanceof ResultCallback) {
                            ((ResultCallback)callback).onFailed(101001, "IM Service dead.");
                            return null;
                        }
                    }
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_AIDL)
                            .content("AIDL通信失败，发现非法调用：" +serviceName +"/"+method.getName()));
                }
            } else {
                try {
                    String mtdName = method.getName();
                    Class<?>[] mtdTypes = method.getParameterTypes();
                    // Zero-parameter methods send null instead of an empty type array.
                    rtn = server.invokeService(serviceName, mtdName, mtdTypes.length == 0 ? null : mtdTypes, args);
                } catch (Exception ex) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_AIDL)
                            .content("Service接口调用异常：" +serviceName +"/"+method.getName()).stack(ex));
                    ZHException e;
                    if (ex instanceof ZHException) {
                        e = (ZHException)ex;
                    } else {
                        // Exceptions from outside the SDK get code 101005, while a ZHException
                        // keeps its own code.
                        e = new ZHException(101005, ex);
                    }
                    // Only code 101004 triggers a reconnect attempt.
                    if (e.getCode() == 101004) {
                        connectService();
                    }
                    if (Result.class.isAssignableFrom(method.getReturnType())) {
                        rtn = new ZHResult<>(e.getCode(), e.getMessage());
                    } else {
                        if ((method.getReturnType() == void.class || method.getReturnType() == Void.class)
                                && args != null && args.length > 0) {
                            Object callback = args[args.length - 1];
                            if (callback != null && callback instanceof ResultCallback) {
                                ((ResultCallback) callback).onFailed(e.getCode(), e.getMessage());
                                return null;
                            }
                        }
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_AIDL)
                                .content("AIDL通信异常，发现非法调用：" +serviceName +"/"+method.getName()));
                        rtn = null;
                    }
                }
            }
            return rtn;
        }
    }

    private class FakedCaller implements InvocationHandler {

        private final String serviceName;

        FakedCaller(Class<?> cls) {
            serviceName = cls.getName();
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_CONTEXT)
                    .content("后台进程未连接成功："+ serviceName + "/" + method.getName()));
            // Every call on the fake proxy tries to reconnect, so a later getService call may get
            // a real proxy.
            ZHAppClient.this.connectService();
            Object rtn = null;
            if (Result.class.isAssignableFrom(method.getReturnType())) {
                rtn = new ZHResult<>(101006, "后台进程未连接成功");
            } else {
                if ((method.getReturnType() == void.class || method.getReturnType() == Void.class)
                        && args != null && args.length > 0) {
                    Object callback = args[args.length - 1];
                    if (callback != null && callback instanceof ResultCallback) {
                        ((ResultCallback) callback).onFailed(101006, "后台进程未连接成功");
                        return null;
                    }
                }
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_CONTEXT)
                        .content("后台进程未连接成功，发现非法调用："+ serviceName + "/" + method.getName()));
            }
            return rtn;
        }
    }

    private class IMConnection implements ServiceConnection, IBinder.DeathRecipient{
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            /**
             * 这一步的结果会直接影响到主进程 getService(class)
             */
            ZLog.E(TAG, "service connected:" + name);
            // Set before linkToDeath and the GodsEye registration, so the binder is kept and used
            // even if those throw.
            mService = ZHIMServer.Stub.asInterface(service);
            try{
                service.linkToDeath(this, 0);
                mService.regOpticNerve(GodsEye.global().divideOpticNerve());
            }catch(Throwable e){
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                        .content("注册GodsEye接口异常").stack(e));
            }
            // Posted so the init-result request runs on the work thread instead of the main
            // thread, where Android delivers ServiceConnection callbacks.
            Router.inst().getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    InitManager manager = initRef.get();
                    if (manager != null) {
                        manager.onConnectService(mService);
                    }
                }
            });
            // Takes the same lock as getService; dropping DUMMY_MANAGER entries lets services
            // reported missing on the old connection be looked up again on this one.
            synchronized (ZHAppClient.this) {
                Iterator<Map.Entry<Class<?>, Object>> iterator = remoteServices.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Class<?>, Object> entry = iterator.next();
                    if (DUMMY_MANAGER == entry.getValue()) {
                        iterator.remove();
                        ZLog.E(TAG, "remove: " + entry.getKey());
                    }
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ZLog.E(TAG, "service disConnected:" + name);
            // Cleared first, so proxies fail fast and connectService sees the client as not
            // connected.
            mService = null;
            connectService();
            InitManager manager = initRef.get();
            if (manager != null) {
                manager.onConnectService(null);
            }
        }

        @Override
        public void binderDied() {
            ZLog.E(TAG, "service binderDied");
            // Local copy avoids racing with onServiceDisconnected, which also sets mService to
            // null.
            ZHIMServer server = mService;
            if (server != null) {
                server.asBinder().unlinkToDeath(this, 0);
                mService = null;
            }
            connectService();
        }
    }
}
