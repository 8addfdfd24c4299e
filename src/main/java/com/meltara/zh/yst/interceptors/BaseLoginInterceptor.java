/*
 * Blocks an intercepted plugin route when the SDK reports no successful login, and records the
 * outcome in superIntercept so subclasses know whether to continue.
 */
package com.meltara.zh.yst.interceptors;

import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;

import plugin.InterceptCallback;
import plugin.Interceptor2;
import plugin.PluginHost;

public abstract class BaseLoginInterceptor implements Interceptor2 {

    /**
     * Reset on every intercept call; true means the chain was already interrupted, so subclasses
     * skip their own work and never proceed.
     */
    protected boolean superIntercept = false;

    @Override
    public void intercept(PluginHost pluginHost, InterceptCallback tracker) {
        if (!ZHOpenSDK.getManager(SystemManager.class).getLoginUser().isSuc()) {
            tracker.interrupt();
            superIntercept = true;
        } else {
            superIntercept = false;
        }
    }
}
