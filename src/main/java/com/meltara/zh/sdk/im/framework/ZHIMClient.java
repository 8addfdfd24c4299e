/*
 * Runs the IM back end inside the app's ":CMCoreService" process. It creates one process-wide
 * client and drives a one-time initialization through worker objects held in an atomic reference.
 * It also exposes an IBinder server through which callers wait for that initialization, look up
 * services and call them. The state moves from not initialized, to in progress, to either
 * completed or a failed not-initialized state that a later doInit can retry; callbacks that arrive
 * while init is in progress are answered once it ends. Services added by registerService are
 * indexed by interface name, and that wakes any findService call blocked for up to five seconds on
 * the same name.
 */
package com.meltara.zh.sdk.im.framework;

import app.AttachmentObserverHost;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.log.CrashType;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.frame.router.Router;
import com.meltara.zh.sdk.im.logic.black.service.system.event.ServiceInitEvent;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.OpticNerve;

/**
 * initWorker starts as a NotInitWorker with code 1001, so getInitResult called before any init
 * attempt fails with 1001 "Not init!".
 */
public abstract class ZHIMClient extends ZHBaseClient {
    /**
     * Replaced on every getAndInit call in the core process, even after initialization has
     * started.
     */
    protected ZHConfig config;
    /**
     * Set only when the single instance is first created; later initialize calls keep this first
     * context.
     */
    protected Context context;
    private static final String TAG = ZHIMClient.class.getSimpleName();
    /**
     * Written once by initialize under double-checked locking; volatile so other threads see the
     * fully built object. It holds an AttachmentObserverHost, which is returned as a ZHIMClient.
     */
    private static volatile AttachmentObserverHost instance;

    /**
     * IM 后台端
     */
    private final IMServer mServer = new IMServer();

    /**
     * 获取初始化标识
     */
    private final AtomicReference<CompletedInitWorker> initWorker = new AtomicReference<>(new NotInitWorker(1001, "Not init!"));


    /**
     * Returns null until initialize has run.
     */
    protected static ZHIMClient getInstance() {
        return instance;
    }

    /**
     * Only the first caller creates the instance and stores its context; every later call returns
     * that same object and ignores its argument.
     */
    static ZHIMClient initialize(Context context) {
        if (instance == null) {
            synchronized (ZHIMClient.class) {
                if (instance == null) {
                    instance = new AttachmentObserverHost();
                    instance.context = context;
                }
            }
        }
        return instance;
    }

    /**
     * Binder-side implementation that answers from this client's init state and service mapping.
     */
    private class IMServer extends ZHIMServer.Stub {

        @Override
        public void getInitResult(ResultCallback<Void> back) {
            // A null callback is dropped here, since the current worker would call it.
            if (back != null) {
                // Delegates to whatever worker is current: the answer is immediate once init has
                // finished or failed, and is queued while init is running.
                initWorker.get()
                        .getResult(back);
            }
        }

        @Override
        public int findService(String name) {
            // Locks the interned name, the same monitor registerService notifies after adding that
            // interface, so a registration cannot land between the check and the wait.
            synchronized (name.intern()) {
                if (mappedService(name) == null) {
                    ZLog.I(TAG, "service is null "+name);
                    try {
                        // Waits at most 5000 ms, once; either a notify or the timeout leads to the
                        // recheck below.
                        name.intern().wait(5000);
                    } catch (InterruptedException e) {
                        // MANAGER_NOT_INIT (-2) reports an interrupted wait rather than a missing
                        // service.
                        e.printStackTrace();
                        //等待被中断
                        return ZHIMServer.MANAGER_NOT_INIT;
                    }
                }
                // 0 when the service is now present, MANAGER_NOT_EXIST (-1) when it still is not.
                return mappedService(name) == null ? ZHIMServer.MANAGER_NOT_EXIST : 0;
            }

        }

        @Override
        ZHIMServer.ServiceInfo getServiceInfo(String name) {
            // null when nothing is registered under that name; Stub turns this into error 101002.
            return mappedService(name);
        }

        @Override
        public void regOpticNerve(OpticNerve opticNerve) {
            // Adds a caller's OpticNerve, which may be a remote one wrapped by Stub, to the global
            // GodsEye.
            GodsEye.global().mixOpticNerve(opticNerve);
        }
    }


    /**
     * Init runs only in the process named after the package plus ":CMCoreService": for package p
     * the process must be "p:CMCoreService". In any other process the call logs an error and
     * returns.
     */
    public static void getAndInit(Context context, ZHConfig config) {
        String myProcessName = ProcessUtil.getProcessName(context);
        //判断是否在 CoreService 进程中调用，否则直接返回
        if (!(context.getPackageName() + ":CMCoreService").equals(myProcessName)) {
            ZLog.I(TAG, "not CoreService init black, return:" + myProcessName);
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                    .content("非IM进程不允许初始化后台服务：" + myProcessName));
        } else {
            ZHIMClient client = initialize(context);
            client.config = config;
            // Only the NotInitWorker state starts any work; in the in-progress and completed
            // states doInit does nothing.
            client.initWorker.get().doInit(context, config);
        }
    }


// ============ 后台 ============

    /**
     * 初始化
     */
    private static class CompletedInitWorker {

        /**
         * Completed state: further init requests are ignored.
         */
        void doInit(Context context, ZHConfig config) {

        }

        void getResult(ResultCallback<Void> back) {
            // Reports success at once to every caller after initialization.
            back.onSuccess(null);
        }
    }

    /**
     * The initial state, and also the state after a failed attempt; it keeps that failure's code
     * and description for getResult.
     */
    private class NotInitWorker extends CompletedInitWorker {
        int code;
        String description;

        NotInitWorker(int code, String description) {
            this.code = code;
            this.description = description;
        }

        @Override
        void doInit(Context context, ZHConfig config) {
            // The compareAndSet lets just one caller move the state to in progress and schedule
            // the work; a caller that loses posts nothing.
            final DoingInitWorker newWorker = new DoingInitWorker(0, null);
            if (initWorker.compareAndSet(this, newWorker))
                Router.inst().getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the Router work handler thread, not the caller's thread.
                            Router.registerComponent("com.meltara.zh.sdk.pub.ZpubComponent", context, config, null);
                            /**
                             * 允许系统的looper异常
                             */
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    while (true) {
                                        try {
                                            Looper.loop();
                                        } catch (Throwable e) {
                                            ZhLog.crash(ZhLog.CrashBuilder.create(e, CrashType.BLACK));
                                        }
                                    }
                                }
                            });
                            //设置未捕获异常的处理
                            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                                @Override
                                public void uncaughtException(Thread t, Throwable e) {
                                    ZhLog.crash(ZhLog.CrashBuilder.create(e, CrashType.BLACK));
                                }
                            });
                            // newWorker is passed as the ZHInitListener, so its onSuccess or
                            // onError ends the in-progress state.
                            ZHIMClient.this.init(context, config, newWorker);
                            GodsEye.global()
                                    .publish(GodsEye.possessOn(new ServiceInitEvent()));
                        } catch (Throwable t) {
                            ZhLog.error(ZhLog.ErrBuilder
                                    .create(ErrorCode.BASIC_SUBTYPE_SDK_INIT)
                                    .content("后台进程初始化异常").stack(t).level(ErrLevel.ERROR));
                            // A throw from registration or from init leaves a failed NotInitWorker
                            // with code 3000 and answers the queued callbacks with it.
                            newWorker.onError(3000, "Black doInit exception.");
                        }
                    }
                });
        }

        @Override
        void getResult(ResultCallback<Void> back) {
            // Fails with the stored code: 1001 "Not init!" before any attempt, or the code that a
            // failed attempt reported.
            back.onFailed(code, description);
        }
    }

    /**
     * In-progress state; it holds getResult callers until onSuccess or onError is called.
     */
    private class DoingInitWorker extends NotInitWorker implements ZHInitListener {

        /**
         * Pending callbacks; set to null once finished, which is how getResult knows to forward a
         * call instead of queuing it.
         */
        private ArrayList<ResultCallback<Void>> callbacks = new ArrayList<>(1);

        DoingInitWorker(int code, String description) {
            super(code, description);
        }

        @Override
        void doInit(Context context, ZHConfig config) {
            // do nothing
        }

        /**
         * Hands over the pending list only once; a second call returns null, so no callback is
         * answered twice.
         */
        private ArrayList<ResultCallback<Void>> finish() {
            synchronized (this) {
                ArrayList<ResultCallback<Void>> res = callbacks;
                callbacks = null;
                return res;
            }
        }

        @Override
        public void onError(int code, String description) {
            // The state is swapped before the list is drained, so a getResult that arrives after
            // finish is forwarded to the new worker rather than back to this one.
            initWorker.compareAndSet(this, new NotInitWorker(code, description));

            ArrayList<ResultCallback<Void>> callbacks = finish();
            if (callbacks != null) for (ResultCallback<Void> callback : callbacks)
                callback.onFailed(code, description);
        }

        @Override
        public void onSuccess() {
            // A completed worker makes later getResult calls succeed at once and later doInit
            // calls do nothing.
            initWorker.compareAndSet(this, new CompletedInitWorker());

            ArrayList<ResultCallback<Void>> callbacks = finish();
            if (callbacks != null) for (ResultCallback<Void> callback : callbacks)
                callback.onSuccess(null);
        }

        @Override
        void getResult(ResultCallback<Void> back) {
            // Pairs with finish: a callback is either added before the list is taken, and answered
            // from it, or it finds null and is forwarded.
            synchronized (this) {
                if (callbacks != null) {
                    callbacks.add(back);
                    return;
                }
            }

            // Reached only after finish has run, when initWorker already holds the outcome.
            initWorker.get().getResult(back);
        }
    }

    /**
     * A local caller that passes this binder to Stub.asInterface gets mServer itself back.
     */
    IBinder getIBinder() {
        return mServer;
    }


    /**
     * 注册到服务
     */
    @Override
    protected final <T, B extends T> void registerService(Class<T> type, B service) {
        // A null service is ignored and not registered.
        if (service != null) {
            modules.put(type, service);
            // Holds the interned-name monitor that findService waits on, so notifyAll wakes
            // callers waiting for this interface.
            synchronized (type.getName().intern()) {
                synchronized (innerMapping) {
                    // Keyed by the interface's full class name, which is the string that
                    // findService and transaction 4 look up. Building ServiceInfo throws
                    // RuntimeException if the interface has overloaded method names.
                    innerMapping.put(type.getName(), new ZHIMServer.ServiceInfo(type, service));
                }
                ZLog.I(TAG, "service is ok "+type.getName());
                type.getName().intern().notifyAll();
            }

        }
    }

    /**
     * 将接口类 -> 当前 service 的数据映射
     */
    private final HashMap<String, ZHIMServer.ServiceInfo> innerMapping = new HashMap<>();

    /**
     * Guarded by innerMapping's own monitor, like the write in registerService.
     */
    private ZHIMServer.ServiceInfo mappedService(String name) {
        synchronized (innerMapping) {
            return innerMapping.get(name);
        }
    }

    /**
     * Returns arg as argType when it is already a bridging proxy, or when it is, by identity, one
     * of the arguments in Invocation.get(); in that case it is wrapped in a ProxyHandler for that
     * index and bridge binder. Otherwise returns null, including for a null arg or one of the
     * wrong type.
     */
    public static <T> T getParallelAs(Object arg, Class<T> argType) {
        if (arg == null || !argType.isInstance(arg)) {
            return null;
        }

        if (ParcelTool.isProxyCallback(arg)) {
            return (T) arg;
        }

        try {
            // getInvocationHandler throws for an object that is not a dynamic proxy; the exception
            // is printed and the checks continue.
            InvocationHandler handler = java.lang.reflect.Proxy.getInvocationHandler(arg);
            if (handler != null && handler instanceof MagpieBridge.ProxyHandler)
                return (T) arg;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Invocation info = Invocation.get();
        if (info != null && info.bridgeBinder != null && info.args != null) {
            for (int i = 0; i < info.args.length; i++) {
                // Identity, not equals, so an equal but distinct object is not matched. Example:
                // if arg is info.args[1], the result is a proxy with ProxyHandler(1,
                // bridgeBinder).
                if (arg == info.args[i]) {
                    arg = (T) java.lang.reflect.Proxy.newProxyInstance(loader(), new Class[]{argType}, new MagpieBridge.ProxyHandler(i, info.bridgeBinder));
                    return (T) arg;
                }
            }
        }

        return null;
    }
}
