/*
 * Registers the live module with the framework. onCreate packs its arguments and a join point into
 * an OnCreateClosure and hands it to ZHAspect.aroundCreateComp. When the closure runs,
 * onCreateBody registers a new LiveManagerImpl under LiveManager with Router and reports success
 * to the listener. onStop removes that registration and also reports success.
 */
package com.meltara.zh.sdk.live;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHComponent;
import com.meltara.zh.sdk.frame.component.IComponent;
import com.meltara.zh.sdk.frame.router.Router;
import com.meltara.zh.sdk.live.api.LiveManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 直播模块
 *
 */
@ZHComponent
public class LiveComponent implements IComponent {
    /**
     * Describes the onCreate execution join point. It is built once in the static initializer,
     * before any instance exists, and read on every onCreate call.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("LiveComponent.java", LiveComponent.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.meltara.zh.sdk.live.LiveComponent",
                "android.content.Context:com.meltara.zh.sdk.frame.ZHConfig:com.meltara.zh.sdk.baselib.api.ZHInitListener",
                "appContext:config:listener", "", "void"), 23);
    }

    /**
     * Holds onCreate's actual work and is reached only through OnCreateClosure.run. The config and
     * join point are accepted here but not used.
     */
    static final void onCreateBody(LiveComponent component, Context appContext, ZHConfig config,
            ZHInitListener listener, JoinPoint joinPoint) {
        Router.inst().registerManager(LiveManager.class, new LiveManagerImpl());
        if (listener != null) {
            listener.onSuccess();
        }
    }

    // 组件创建由 ZHAspect 环绕执行
    @Override
    public void onCreate(Context appContext, ZHConfig config, ZHInitListener listener) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, new Object[]{appContext, config, listener});
            ZHAspect aspect = ZHAspect.aspectOf();
            Object[] args = {this, appContext, config, listener, joinPoint};
            // The array order must match the indices OnCreateClosure.run reads: component,
            // context, config, listener, then join point.
            aspect.aroundCreateComp(new OnCreateClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked ones included, reaches the caller of onCreate
            // unchanged and unwrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Unlike onCreate, this is not routed through the aspect: it unregisters LiveManager directly,
     * then notifies the listener if one is given.
     */
    @Override
    public void onStop(ZHInitListener listener) {
        Router.inst().unregisterManager(LiveManager.class);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    // 不经检查地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // It never returns normally; the RuntimeException return type only lets callers write
        // throw rethrow(t) so the catch block ends there.
        throw (T) thrown;
    }
}
