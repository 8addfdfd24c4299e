/*
 * Registers the RTC managers with the Router when the component is created, and unregisters the
 * meeting manager on stop. onCreate does not register anything itself. It builds an AspectJ
 * JoinPoint and a closure over its arguments and hands them to ZHAspect.aroundCreateComp. The
 * closure's run calls onCreateBody when the advice proceeds. onCreateStaticPart must be set by the
 * static initializer before any onCreate call.
 */
package com.meltara.zh.sdk.rtc;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHComponent;
import com.meltara.zh.sdk.frame.component.IComponent;
import com.meltara.zh.sdk.frame.router.Router;
import com.meltara.zh.sdk.rtc.api.CallHistoryManager;
import com.meltara.zh.sdk.rtc.api.CallManager;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.MeetingManagerExt;
import com.meltara.zh.sdk.rtc.callhistory.CallHistoryManagerImpl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <p>Class: com.meltara.zh.sdk.rtc.RTCComponent </p>
 * 会议组件
 */
@ZHComponent()
public class RTCComponent implements IComponent{
    // join point of onCreate, handed to ZHAspect's around advice
    private static JoinPoint.StaticPart onCreateStaticPart;

    static {
        // Runs once at class load, so every onCreate call reuses the same static part.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("RTCComponent.java", RTCComponent.class);
        // The signature lists onCreate's declaring type, parameter types and names, and void
        // return, matching the method below.
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.meltara.zh.sdk.rtc.RTCComponent",
                "android.content.Context:com.meltara.zh.sdk.frame.ZHConfig:com.meltara.zh.sdk.baselib.api.ZHInitListener",
                "appContext:config:listener", "", "void"), 28);
    }

    /**
     * 会议组件通用的初始化的操作
     */
    static final void onCreateBody(RTCComponent component, Context appContext, ZHConfig config,
            ZHInitListener listener, JoinPoint point) {
        ZLog.I("RTCComponent","onCreate");
        // MeetingManager is bound to MeetingManagerImpl2 and MeetingManagerExt to
        // MeetingManagerImpl. The listener is told of success only after all four registrations,
        // and a null listener is skipped.
        Router.inst().registerManager(MeetingManager.class, new MeetingManagerImpl2());
        Router.inst().registerManager(MeetingManagerExt.class, new MeetingManagerImpl());
        Router.inst().registerManager(CallManager.class, new CallManagerImpl(appContext));
        Router.inst().registerManager(CallHistoryManager.class, new CallHistoryManagerImpl(appContext));
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * 会议组件通用的初始化的操作, 经由ZHAspect的around通知执行
     */
    @Override
    public void onCreate(Context appContext, ZHConfig config, ZHInitListener listener) {
        try {
            // The join point records this component as both this and target, along with the three
            // call arguments.
            JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, new Object[]{appContext, config, listener});
            ZHAspect aspect = ZHAspect.aspectOf();
            // The order must match the casts in RTCComponentOnCreateClosure.run: component,
            // context, config, listener, join point.
            Object[] state = {this, appContext, config, listener, point};
            aspect.aroundCreateComp(new RTCComponentOnCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Any throwable from the advice, checked or not, is rethrown unchanged even though
            // onCreate declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * 会议组件通用的stop操作
     */
    @Override
    public void onStop(ZHInitListener listener) {
        // Only MeetingManager is removed here; MeetingManagerExt, CallManager and
        // CallHistoryManager stay registered.
        Router.inst().unregisterManager(MeetingManager.class);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as-is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
