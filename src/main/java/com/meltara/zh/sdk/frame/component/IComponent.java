/*
 * Contract for SDK components: onCreate takes the app context, config and a listener for its
 * result, and onStop takes a listener.
 */
package com.meltara.zh.sdk.frame.component;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.frame.ZHConfig;

public interface IComponent {

    void onCreate(Context appContext, ZHConfig config, ZHInitListener listener);

    void onStop(ZHInitListener listener);
}
