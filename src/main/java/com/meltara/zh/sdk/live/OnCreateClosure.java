/*
 * Holds the arguments of LiveComponent.onCreate so that, when ZHAspect proceeds, run unpacks them
 * from state and calls onCreateBody. The args given to run are ignored, and run returns null.
 */
package com.meltara.zh.sdk.live;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.frame.ZHConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
    public OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // These indices must match the order LiveComponent.onCreate stores: component, context,
        // config, listener, join point.
        Object component = state[0];
        Context appContext = (Context) state[1];
        ZHConfig config = (ZHConfig) state[2];
        ZHInitListener listener = (ZHInitListener) state[3];
        JoinPoint joinPoint = (JoinPoint) state[4];
        LiveComponent.onCreateBody((LiveComponent) component, appContext, config, listener, joinPoint);
        return null;
    }

}
