/*
 * Registers five interceptor entries with the shared InterceptorRegistry singleton when
 * prepareIntercept is called. Each entry is a string key, the value 1, and a class named only as
 * text, so a wrong class name is not caught at compile time. Registry exceptions propagate to the
 * caller.
 */
package com.meltara.zhaohu.zhenai.intercept;

import plugin.InterceptPreparer;

import org.meltara.zh.moonold.InterceptorRegistry;

public class InterceptUtil_1591953545489 implements InterceptPreparer {
    @Override
    public void prepareIntercept() throws Exception {
        InterceptorRegistry.getInstance().register("autoreplay", 1, "com.meltara.zh.yst.interceptors.find.AutoReplyInterceptor");
        InterceptorRegistry.getInstance().register("favoritelist", 1, "com.meltara.zh.yst.interceptors.find.FavoriteListInterceptor");
        InterceptorRegistry.getInstance().register("publiclist", 1, "com.meltara.zh.yst.interceptors.find.PulicListInterceptor");
        InterceptorRegistry.getInstance().register("grouplist", 1, "com.meltara.zh.yst.interceptors.find.GroupListInterceptor");
        InterceptorRegistry.getInstance().register("spaceclean", 1, "com.meltara.zh.yst.interceptors.find.SpaceCleanInterceptor");
    }
}
