package app.ipcall;

import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.cti.entity.SipConfig;

import app.ipcall.cache.SipCache;

/**
 * Receives the SIP account the CTI server gives this user after login: keeps it in SipCache and
 * registers the SIP account with it.
 */
public class SipConfigCallback implements IJMCallback<SipConfig, JMResult> {
    public final SipHelper helper;

    public SipConfigCallback(SipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(SipConfig sipConfig) {
        if (sipConfig == null) {
            AppLog.error("SipSdkHelper", "no sip config");
            return;
        }
        AppLog.info("SipSdkHelper", "got sip config");
        SipCache.setSipConfig(sipConfig);
        helper.registerSip(sipConfig);
    }

    @Override
    public void onError(JMResult error) {
        AppLog.error("SipSdkHelper", "get sip config failed:" + error);
    }
}
