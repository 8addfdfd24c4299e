/*
 * Keeps per-account SIP state in a preferences store whose name joins "ip_account_cache" with the
 * current IP account. It holds the last XMPP login error text and the SIP configuration as JSON.
 * The name is fixed at class load, so resetCache must run after the account changes.
 */
package app.ipcall.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.jm.toolkit.manager.cti.entity.SipConfig;

import app.inject.AppUtils;
import app.ipcall.PrefsStore;
import app.util.StringBuilderFactory;

public class SipCache {

    public static PrefsStore cache = new PrefsStore(StringBuilderFactory.create("ip_account_cache").append(IpAccountStore.getIpAccount()).toString());

    public static void resetCache() {
        cache = new PrefsStore(StringBuilderFactory.create("ip_account_cache").append(IpAccountStore.getIpAccount()).toString());
    }

    public static void setXmppLoginFailedMsg(String xmlError) {
        cache.putString("xmpp_login_failed_msg", xmlError);
    }

    public static String getXmppLoginFailedMsg() {
        String errorMsg = cache.prefs.getString("xmpp_login_failed_msg", null);
        return errorMsg;
    }

    /**
     * Returns null when no config is stored or the stored text is empty; otherwise returns a new
     * object parsed from the JSON.
     */
    public static SipConfig getSipConfig() {
        SipConfig config = null;
            String configJson = cache.prefs.getString("sip_config", null);
            if (!TextUtils.isEmpty(configJson)) {
                config = AppUtils.parseObject(configJson, new TypeReference<SipConfig>() {
                });
        }
        return config;

    }

    /**
     * Stored as JSON under "sip_config", where getSipConfig reads it.
     */
    public static void setSipConfig(SipConfig config) {
        cache.putString("sip_config", com.alibaba.fastjson.JSON.toJSONString(config));
    }
}
