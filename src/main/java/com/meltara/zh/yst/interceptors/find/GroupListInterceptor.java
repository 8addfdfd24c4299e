/*
 * Login-gated interceptor for the grouplist path: after the base check passes, it logs a
 * discovery-click event with sub-type 01 when the hosting activity's class name ends in
 * .FunctionMenuActivity, then proceeds.
 */
package com.meltara.zh.yst.interceptors.find;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.interceptors.BaseLoginInterceptor;

import plugin.InterceptCallback;
import plugin.PluginHost;

import org.meltara.zh.Annotations.Intercept;

@Intercept(path = "grouplist", priority = 1)
public class GroupListInterceptor extends BaseLoginInterceptor {
    @Override
    public void intercept(PluginHost pluginHost, InterceptCallback tracker) {
        super.intercept(pluginHost,tracker);
        if (!superIntercept){
            ZLog.D("testli","intercept grouplist");
            Context context = pluginHost.getContext();
            // Contexts that are not activities have no component name, so they skip the event and
            // go straight to proceed.
            if (context instanceof Activity) {
                ComponentName cn = ((Activity) context).getComponentName();
                // Matching by suffix counts a FunctionMenuActivity from any package, for example
                // a.b.FunctionMenuActivity.
                String cls = cn.getClassName();
                // getClassName() returns the fully qualified name
                if (cls.endsWith(".FunctionMenuActivity")) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.DISCOVERY_CLICK).subType("01"));
                }
            }
            // Called on every logged-in path, whether or not the event was recorded.
            tracker.proceed();
        }
    }

    @Override
    public String getName() {
        return "find2GroupListInterceptor";
    }

}
