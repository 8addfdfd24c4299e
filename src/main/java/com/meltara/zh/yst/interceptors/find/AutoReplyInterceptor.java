/*
 * Login-gated interceptor for the autoreplay path: once the base login check passes it writes a
 * debug log line and lets the chain continue; otherwise the base class has already interrupted it.
 */
package com.meltara.zh.yst.interceptors.find;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.interceptors.BaseLoginInterceptor;

import plugin.InterceptCallback;
import plugin.PluginHost;

import org.meltara.zh.Annotations.Intercept;

@Intercept(path = "autoreplay", priority = 1)
public class AutoReplyInterceptor extends BaseLoginInterceptor {

    @Override
    public String getName() {
        return "find2AutoReply";
    }

    @Override
    public void intercept(PluginHost pluginHost, InterceptCallback tracker) {
        // Must run first, because it sets the superIntercept flag read on the next line.
        super.intercept(pluginHost,tracker);
        if (!superIntercept){
            ZLog.D("testli","intercept:autoReply");
            tracker.proceed();
        }
    }

}
