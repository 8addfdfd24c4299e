/*
 * Defines the operations a jsapi handler provides: validating its request with checkParams,
 * running it with handleJsapi, receiving native activity results, and releasing resources.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

/**
 *  jsapi接口
 **/
public interface IJsapi {
    /**
     * Request parameter names common to all calls. The handlers in this package copy asyncData
     * back into each JSON reply they send.
     */
    public static final String COMMON_PARAM_ASYNCDATA = "asyncData";
    public static final String COMMON_PARAM_CALLBACK = "callback";
    public static final String COMMON_PARAM_VERSION = "version";

    /**
     * 检查参数是否正确
     * @return 如果正确返回true，否则返回false
     */
    boolean checkParams(WebViewActivity webViewActivity);

    /**
     * 处理jsapi
     */
    void handleJsapi(WebViewActivity webViewActivity, Object... args);

    /**
     * 用于处理activity原生界面回调
     */
    void handleActivityResult(WebViewActivity webViewActivity, int requestCode, int resultCode, Intent data);

    /**
     * 释放资源
     */
    void releaseRes();

}
