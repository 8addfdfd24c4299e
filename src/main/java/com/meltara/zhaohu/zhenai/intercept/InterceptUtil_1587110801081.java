/*
 * Adds interceptors for five route keys, all of them paths that the aiai Util classes register, to
 * the Router singleton. Each entry passes the value 1.
 */
package com.meltara.zhaohu.zhenai.intercept;

import plugin.InterceptPreparer;

import org.meltara.zh.moonold.Router;

public class InterceptUtil_1587110801081 implements InterceptPreparer {
    @Override
    public void prepareIntercept() throws Exception {
                // The class names are plain strings, so a typo compiles. A throw here skips the
                // later calls and leaves through the throws Exception clause.
                Router.getInstance().addInterceptor("autoreplay", 1, "com.meltara.zh.yst.interceptors.find.AutoReplyInterceptor");
                Router.getInstance().addInterceptor("favoritelist", 1, "com.meltara.zh.yst.interceptors.find.FavoriteListInterceptor");
                Router.getInstance().addInterceptor("publiclist", 1, "com.meltara.zh.yst.interceptors.find.PulicListInterceptor");
                Router.getInstance().addInterceptor("grouplist", 1, "com.meltara.zh.yst.interceptors.find.GroupListInterceptor");
                Router.getInstance().addInterceptor("spaceclean", 1, "com.meltara.zh.yst.interceptors.find.SpaceCleanInterceptor");
    }
}
