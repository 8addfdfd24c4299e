/*
 * Startup component for the pub module. onCreate stores the context and config, initializes
 * AppPerform and UserConfigDAO with the application context, and registers ConfigManager and
 * PubFeatureService implementations with the Router. It then reports success. onStop removes the
 * ConfigManager registration and reports success.
 */
package com.meltara.zh.sdk.pub;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ZHInitListener;
import com.meltara.zh.sdk.baselib.db.compact.UserConfigDAO;
import com.meltara.zh.sdk.baselib.utils.processes.AppPerform;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.frame.aop.ZHComponent;
import com.meltara.zh.sdk.frame.component.IComponent;
import com.meltara.zh.sdk.frame.router.Router;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.PubFeatureService;

@ZHComponent
public class ZpubComponent implements IComponent {
    private ZHConfig zhConfig;
    private Context context;
    private Router router = Router.inst();

    @Override
    public void onCreate(Context appContext, ZHConfig config, ZHInitListener listener) {
        //注册模块
        context = appContext;
        zhConfig = config;
        AppPerform.initialize(appContext);
        UserConfigDAO.init(appContext);

        router.registerManager(ConfigManager.class, new ConfigManagerImpl(appContext));
        router.registerManager(PubFeatureService.class, new SettingManagerImpl());
        // The listener is optional; null skips the callback.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onStop(ZHInitListener listener) {
        router.unregisterManager(ConfigManager.class);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Both getters return null until onCreate has run.
     */
    public Context getContext() {
        return context;
    }

    public ZHConfig getZHConfig() {
        return zhConfig;
    }
}
