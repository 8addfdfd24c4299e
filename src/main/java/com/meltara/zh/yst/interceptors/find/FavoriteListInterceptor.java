/*
 * Login-gated interceptor for the favoritelist path: after the base check passes, it records a
 * discovery-click business event with sub-type 03 when the host context is a FunctionMenuActivity,
 * then proceeds.
 */
package com.meltara.zh.yst.interceptors.find;

import android.content.Context;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.chat.activity.BaseChatActivity;
import com.meltara.zh.yst.interceptors.BaseLoginInterceptor;
import com.meltara.zh.yst.session.find.FunctionMenuActivity;

import plugin.InterceptCallback;
import plugin.PluginHost;

import org.meltara.zh.Annotations.Intercept;

@Intercept(path = "favoritelist", priority = 1)
public class FavoriteListInterceptor extends BaseLoginInterceptor {

    @Override
    public String getName() {
        return "favoriteListInterceptor";
    }

    @Override
    public void intercept(PluginHost pluginHost, InterceptCallback tracker) {
        // Sets superIntercept, so it has to run before the check below.
        super.intercept(pluginHost,tracker);
        if (!superIntercept){
            ZLog.D("testli","intercept favorite");

            Context context = pluginHost.getContext();
            if (context instanceof BaseChatActivity) {
            }
            // This is a type check, not a name match, so only instances of that activity class are
            // counted. Other contexts proceed without logging.
            if (context instanceof FunctionMenuActivity) {
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.DISCOVERY_CLICK).subType("03"));
            }
            // Reached on every logged-in path, whether or not the event was logged.
            tracker.proceed();
        }

    }
}
