/*
 * Read-only accessors for a page load: URL, headers, post data, type and auth id.
 */
package com.meltara.zh.yst.webview;

import java.util.Map;

public interface WebViewParams
{

    String getUrl();

    Map getHeader();

    boolean isNeedAppendUid();

    int getType();

    byte[] getData();

    long getAuthId();

}
