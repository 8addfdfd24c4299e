package com.meltara.zh.ui.lib.album.util;

/**
 * 界面库共用的值
 */
public class UIConst {

    /**
     * 网页注入脚本，首次读取 assets 后缓存，所有 ZhWebView 共用
     */
    public static String WEBVIEW_JS;
}
