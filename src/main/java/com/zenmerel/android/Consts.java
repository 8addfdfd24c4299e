/*
 * Shared string keys for intent extras and for the JSON result map that CaptureActivity builds;
 * PARAM_MAP and SCAN_RESULT equal the literals the activity uses for the same extras.
 */
package com.zenmerel.android;

public class Consts {

    public static final String PARAM_MAP = "param_map";
    public static final String SCAN_RESULT = "scan_result";

    /**
     * 传入参数
     */
    public static final String COMMON_PARAM_CALLBACK = "callback";
    public static final String COMMON_PARAM_VERSION = "version";
    public static final String COMMON_PARAM_ASYNCDATA = "asyncData";

    /**
     * 返回参数
     */
    public static final String COMMON_PARAM_RETCODE = "retCode";
    public static final String COMMON_PARAM_RETMSG = "retMsg";
    public static final String COMMON_PARAM_DATA = "data";
}
