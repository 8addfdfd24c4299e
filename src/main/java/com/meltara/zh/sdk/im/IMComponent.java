/*
 * Plugs the IM module into the component lifecycle: onCreate passes the context, config and
 * listener to ZHAppClient.initialize, while onStop tears nothing down and only reports success to
 * a non-null listener.
 */
package com.meltara.zh.sdk.im;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.frame.aop.ZHComponent;
import com.meltara.zh.sdk.frame.component.IComponent;
import com.meltara.zh.sdk.im.framework.ZHAppClient;

@ZHComponent
public class IMComponent implements IComponent{
    @Override
    public void onCreate(Context appContext, ZHConfig config, final ZHInitListener listener) {
        ZHAppClient.initialize(appContext, config, listener);
    }

    @Override
    public void onStop(ZHInitListener zhInitListener) {
        if(zhInitListener!=null){
            zhInitListener.onSuccess();
        }
    }
}
