/*
 * Contract for the native open API: opening a web page, binding an avatar to an id, and two
 * JSON-driven dispatchers that answer through an OpenZHResult.
 */
package com.meltara.zh.yst.api.zhnative;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public interface ZhOpenApi {
    boolean openWebPage(Context context, String url, String name);
    void bindAvatar(ImageView imageView, long id);
    void openZHHandle(String jsonParam, Activity activity, SDKApi.OpenZHResult result);
    void openZHHandleByParams(String jsonParam, Activity activity, SDKApi.OpenZHResult result);
}
