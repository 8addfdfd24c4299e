package com.meltara.zh.yst.session;

import android.support.annotation.Keep;
import com.meltara.zh.sdk.baselib.aop.GetCheck;
import java.io.Serializable;

/**
 * “发现”页的一个插件：编号、名称、入口地址、图标，以及打开前是否要先授权。
 */
@Keep
@GetCheck
public class FunctionMenuPlugin implements Serializable {

    private String pluginId;
    private String pluginName;
    private String pluginURL;
    private String appIcon;
    private String msgIcon;
    private boolean auth;

    public String getPluginId() {
        return pluginId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginURL() {
        return pluginURL;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getMsgIcon() {
        return msgIcon;
    }

    public boolean isAuth() {
        return auth;
    }
}
