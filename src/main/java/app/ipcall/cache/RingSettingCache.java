/*
 * Keeps ring settings in a preferences store named after the current IP account: a ring-type
 * string and the last call rule as JSON. syncRingTypeFromCallRule asks the toolkit's CTI manager
 * for the call rule and maps its receive and transfer flags to a RingType value. The store name is
 * fixed when the class loads, so resetCache must be called after the account changes for later
 * reads and writes to reach the new account's store.
 */
package app.ipcall.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meltara.ipcall.data.model.RingType;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.cti.entity.CallRuleConfig;

import app.inject.AppUtils;
import app.ipcall.AppLog;
import app.ipcall.PrefsStore;
import app.util.StringBuilderFactory;

public class RingSettingCache {

    public static PrefsStore cache = new PrefsStore(StringBuilderFactory.create("setting_cache__schema").append(IpAccountStore.getIpAccount()).toString());

    public static String getRingType() {
        return cache.prefs.getString("ring_type", null);
    }

    public static void setRingType(String ringType) {
        cache.putString("ring_type", ringType);
    }

    public static void resetCache() {
        cache = new PrefsStore(StringBuilderFactory.create("setting_cache__schema").append(IpAccountStore.getIpAccount()).toString());
    }

    public static void syncRingTypeFromCallRule() {
        JMToolkit.instance().getCtiManager().getCallRule(new IJMCallback() {
            @Override
            public void onSuccess(Object o) {
                CallRuleConfig rule = (CallRuleConfig) o;
                AppLog.debug("SettingCache rule--", JSON.toJSONString(rule));
                if (IpAccountStore.hasIpAccount()) {
                    // Branches are tried in order, and each needs an exact flag pattern. App and
                    // extension only, with no transfer, gives APP_EXT; extension only gives
                    // SIP_LAND_LINE; mobile only with direct transfer alone gives MOBILE;
                    // extension only with transfer when unanswered and when offline gives
                    // TRANSFER. The NO_APP test must stay last, because the SIP_LAND_LINE, MOBILE
                    // and TRANSFER patterns also have the app flag off. A rule with the app flag
                    // on that fits no pattern leaves the stored ring type unchanged.
                    if (rule.getTcvRule().isTcvApp() && rule.getTcvRule().isTcvExtension() && !rule.getTcvRule().isTcvMobile() && !rule.getTcvRule().isTcvOther() && !rule.getTransferRule().isDirect() &&
                            !rule.getTransferRule().isWhenBusy() && !rule.getTransferRule().isWhenNoAnswer() && !rule.getTransferRule().isWhenOffline()) {
                        setRingType(RingType.APP_EXT.getValue());
                    } else if (!rule.getTcvRule().isTcvApp() && rule.getTcvRule().isTcvExtension() && !rule.getTcvRule().isTcvMobile() && !rule.getTcvRule().isTcvOther() && !rule.getTransferRule().isDirect() &&
                            !rule.getTransferRule().isWhenBusy() && !rule.getTransferRule().isWhenNoAnswer() && !rule.getTransferRule().isWhenOffline()) {
                        setRingType(RingType.SIP_LAND_LINE.getValue());
                    } else if (!rule.getTcvRule().isTcvApp() && !rule.getTcvRule().isTcvExtension() && rule.getTcvRule().isTcvMobile() && !rule.getTcvRule().isTcvOther() && rule.getTransferRule().isDirect() &&
                            !rule.getTransferRule().isWhenBusy() && !rule.getTransferRule().isWhenNoAnswer() && !rule.getTransferRule().isWhenOffline()) {
                        setRingType(RingType.MOBILE.getValue());
                    } else if (!rule.getTcvRule().isTcvApp() && rule.getTcvRule().isTcvExtension() && !rule.getTcvRule().isTcvMobile() && !rule.getTcvRule().isTcvOther() && !rule.getTransferRule().isDirect() &&
                            !rule.getTransferRule().isWhenBusy() && rule.getTransferRule().isWhenNoAnswer() && rule.getTransferRule().isWhenOffline()) {
                        setRingType(RingType.TRANSFER.getValue());
                    } else if (!rule.getTcvRule().isTcvApp()) {
                        setRingType(RingType.NO_APP.getValue());
                    }
                    AppLog.debug("SettingCache--", getRingType());
                }
            }
        
            @Override
            public void onError(Object o) {
                // The error result is cast but not used, so a failed fetch leaves the stored ring
                // type as it was.
                JMResult result = (JMResult) o;
            }
        });
    }

    public static void setRingRule(CallRuleConfig callRuleConfig) {
        if (callRuleConfig == null) {
            // A null rule removes the key, so getRingRule then returns null.
            cache.editor = cache.prefs.edit();
            cache.editor.remove("setting_ring_rule");
            cache.editor.apply();
        } else {
            cache.putString("setting_ring_rule", JSON.toJSONString(callRuleConfig));
        }

    }

    /**
     * Returns null when no rule is stored or the stored text is empty.
     */
    public static CallRuleConfig getRingRule() {
        CallRuleConfig rule = null;
        String ruleStr = cache.prefs.getString("setting_ring_rule", null);
        if (!TextUtils.isEmpty(ruleStr)) {
            rule = AppUtils.parseObject(ruleStr, new TypeReference<CallRuleConfig>() {
            });
        }
        return rule;
    }

}
