/*
 * Holds global SDK settings in mutable statics; isTest is true for any environment other than PRD
 * and GREY, including the default ST.
 */
package com.meltara.zh.sdk.baselib.utils;

import com.meltara.zh.sdk.baselib.api.ZHEnvironment;

public class GlobalConf {
    static final public String SDK_VERSION = "9.0.02";

    public static boolean isTest() {
        return ENV != ZHEnvironment.PRD && ENV != ZHEnvironment.GREY;
    }

    public static String CHANNEL_ID = "";
    public static boolean isLogged = true;
    public static ZHEnvironment ENV = ZHEnvironment.ST;

}
