/*
 * Keeps one process-wide registry of SDK components and of the managers they publish, plus a
 * main-thread Handler and a background worker Handler. Components are created by class name.
 * registerComponent instantiates a component by reflection and records it only after its onCreate
 * reports success. It also sets the flag that lets getManager wait. Managers are stored per
 * interface Class, and getManager blocks on that Class object for up to five seconds until
 * registerManager stores an implementation and calls notifyAll on the same Class. If none arrives,
 * the caller gets a dynamic proxy that returns failure results or default values instead of null.
 */
package com.meltara.zh.sdk.frame.router;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.component.IComponent;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IComponent实现管理类，用于各子Component的统一管理
 */
public class Router {

    private static final String TAG = "Router";

    // 标记是否已开始注册组件
    private static boolean hasCallInit = false;

    /**
     * Both handlers are static but assigned in the private constructor, so they stay null until
     * inst() has run once.
     */
    private static Handler mainHandler;
    private static Handler wkHandler;

    /**
     * volatile lets the double-checked locking in inst() hand other threads a fully constructed
     * Router.
     */
    private static volatile Router instance;

    /**
     * Maps a component class name to its live instance. Entries are added only from a successful
     * onCreate callback and removed only from a successful onStop callback.
     */
    private static HashMap<String, IComponent> components = new HashMap<>();

    /**
     * Sentinel stored in managers for a Class whose timed wait already ran out, so later lookups
     * skip the five-second wait and go straight to the proxy.
     */
    private static final Object DUMMY_MANAGER = new Object();

    /**
     * Keyed by the manager's interface Class. Besides the map's own locking, every write here and
     * the waiting lookup synchronize on that Class object, which is also the monitor used for wait
     * and notifyAll.
     */
    private ConcurrentHashMap<Class<?>, Object> managers = new ConcurrentHashMap<>();

    /**
     * Placeholder Observation handed out by the fallback proxy; setObserver discards the observer,
     * so no events reach it.
     */
    private final Observation FAKE_OBV = new Observation() {
        @Override
        public void setObserver(EventObserver observer) {
        }
    };

    private Router() {
        mainHandler = new Handler(Looper.getMainLooper());
        // The thread is started before its Looper is read, and HandlerThread.getLooper blocks
        // until the thread has prepared one.
        HandlerThread wkThread = new HandlerThread("wkThread");
        wkThread.start();
        wkHandler = new Handler(wkThread.getLooper());
    }

    /**
     * instance
     *
     * @return Router
     */
    public static Router inst() {
        // The outer null check avoids locking on every call; the inner one, inside the lock, stops
        // two racing threads from each building a Router.
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getWorkHandler() {
        return wkHandler;
    }

    /**
     * registerManager
     *
     * @param cls cls
     * @param manager manager
     */
    public <T, O extends T> void registerManager(Class<T> cls, O manager) {
        // A null class or manager is ignored. The put replaces a DUMMY_MANAGER sentinel if one was
        // stored, and notifyAll wakes any getManager call parked in cls.wait for this interface.
        if (cls != null && manager != null) {
            synchronized(cls){
                managers.put(cls, manager);
                ZLog.I(TAG, "manager is ok " + cls);
                cls.notifyAll();
            }
        }
    }

    /**
     * Removes without storing the sentinel, so the next getManager for this class waits up to five
     * seconds again before falling back.
     */
    public void unregisterManager(Class<?> cls) {
        if (cls != null) {
            synchronized(cls){
                managers.remove(cls);
            }

        }
    }

    /**
     * getManager
     *
     * @param cls cls
     * @return T
     */
    public <T> T getManager(Class<T> cls) {
        if (cls != null) {
            // Until registerComponent has handled a new class name, lookups do not wait at all and
            // go straight to the fallback proxy.
            if (hasCallInit == true) {
                synchronized (cls) {
                    Object result = managers.get(cls);
                    // A stored sentinel means an earlier lookup already waited in vain, so this
                    // one falls through to the proxy immediately.
                    if (result != DUMMY_MANAGER) {
                        if (result == null) {
                            ZLog.E(TAG, "manager is null " + cls);
                            try {
                                // wait releases the monitor on cls, letting registerManager enter
                                // its synchronized block and notify. A manager registered 2
                                // seconds later wakes this call after about 2 seconds; if none is
                                // registered, the call returns after 5000 ms.
                                cls.wait(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                ZLog.E(TAG, "manager is null(err) " + cls);
                            }
                        }
                        // Re-read after the wait, because the wake-up may come from notifyAll, the
                        // timeout or an interrupt.
                        result = managers.get(cls);
                        if (result == null) {
                            // Record the miss so the next caller does not wait again.
                            managers.put(cls, DUMMY_MANAGER);
                            ZLog.E(TAG, "no manager exist " + cls);
                        }
                        else if(result != DUMMY_MANAGER){
                            return (T) result;
                        }
                    }
                }
            }
            // The exception is created only to print the caller's stack trace for the failed
            // lookup; nothing is thrown.
            new RuntimeException("无法获取manager，代理返回失败！"+ cls).printStackTrace();
            // cls must be an interface, otherwise Proxy.newProxyInstance throws
            // IllegalArgumentException.
            return (T) Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[]{cls}, new FakedManager());
        }
        return null;
    }

    /**
     * registerComponent
     *
     * @param classname classname
     * @param context context 
     * @param config config
     * @param lis lis
     */
    public static void registerComponent(final String classname, final Context context, final ZHConfig config, final ZHInitListener lis) {
        // A null or empty class name does nothing, and the listener is never called.
        if (!TextUtils.isEmpty(classname)) {
            ZLog.I(TAG, "init " + classname + ":" + ZHOpenSDK.isAppProcess(context));
            // An already registered name reports success right away without creating another
            // instance.
            if (components.keySet().contains(classname)) {
                // 组件已注册过，直接返回成功
                if (lis != null) {
                    lis.onSuccess();
                }
            } else {
                // Set before instantiation, so getManager starts waiting for managers even if this
                // component then fails.
                hasCallInit = true;

                try {
                    // Needs an accessible no-argument constructor. A missing class, a failed cast
                    // to IComponent or an exception thrown synchronously from onCreate all end in
                    // the catch below.
                    final IComponent comp = (IComponent) Class.forName(classname).newInstance();
                    comp.onCreate(context, config, new ZHInitListener() {
                        @Override
                        public void onSuccess() {
                            // Because the component is stored only on success, one whose onCreate
                            // reported an error is not kept, and a later call with the same name
                            // tries again.
                            components.put(classname, comp);
                            if (lis != null) {
                                lis.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int errno, String info) {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT).content("初始化组件失败,code=" + errno + ",desc=" + info));
                            if (lis != null) {
                                // The component's own code is only logged; the caller always
                                // receives -1 together with the class name and description.
                                lis.onError(-1, "注册" + classname + "组件失败" + info);
                            }
                        }
                    });
                } catch (Exception e) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_SDK_INIT).content("初始化组件异常").stack(e));
                    if (lis != null) {
                        lis.onError(-1, "注册" + classname + "组件异常" + e.toString());
                    }
                }
            }
        }
    }

    /**
     * unregisterComponent
     *
     * @param classname classname
     * @param lis lis
     */
    public static void unregisterComponent(final String classname, final ZHInitListener lis) {
        if (!TextUtils.isEmpty(classname)) {
            // A registered component is stopped through its stored instance and dropped from the
            // map once onStop succeeds.
            if(components.keySet().contains(classname)){
                components.get(classname).onStop(new ZHInitListener() {
                    @Override
                    public void onSuccess() {
                        components.remove(classname);
                        if(lis != null){
                            lis.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (lis != null) {
                            lis.onError(-1, "卸载" + classname + "组件失败" + msg);
                        }
                    }
                });
            }else{
                try {
                    // For a name that is not registered, a new instance is created only to run its
                    // onStop, so the listener still gets an outcome. The remove in onSuccess then
                    // finds nothing to drop.
                    final IComponent comp = (IComponent) Class.forName(classname).newInstance();
                    comp.onStop(new ZHInitListener() {
                        @Override
                        public void onSuccess() {
                            components.remove(classname);
                            if(lis != null){
                                lis.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (lis != null) {
                                lis.onError(-1, "卸载" + classname + "组件失败" + msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (lis != null) {
                        lis.onError(-1, "卸载" + classname + "组件失败" + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Answers every call on the fallback proxy, including hashCode, equals and toString, which
     * Proxy also routes through invoke.
     */
    private class FakedManager implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Class retCls = method.getReturnType();
            // Result-returning methods get a ZHResult with code 100001, and Observation-returning
            // methods get the inert placeholder.
            if(Result.class.isAssignableFrom(retCls)){
                return new ZHResult<>(100001, "组件尚未初始化成功");
            }else if(Observation.class.isAssignableFrom(retCls)){
                return FAKE_OBV;
            }else if((retCls == Void.TYPE || retCls == Void.class) && args != null && args.length > 0 && args[args.length - 1] != null && args[args.length - 1] instanceof ResultCallback){
                ((ResultCallback)args[args.length - 1]).onFailed(100001, "组件尚未初始化成功");
            }
            // Void methods whose last argument is a ResultCallback were failed with 100001 above;
            // primitive returns get their default value and everything else returns null.
            if (retCls.isPrimitive() && retCls != Void.TYPE) {
                // A new array of length one holds the type's default value, so an int method
                // returns 0 and a boolean method returns false. Void.class is not primitive and
                // returns null.
                return Array.get(Array.newInstance(retCls, 1), 0);
            }
            return null;
        }
    }

}
