/*
 * Builds candidate CMP address lists, each entry in host:port form, from several sources: the
 * server-config list, per-environment defaults and fallbacks, the last address stored for the
 * current account, and zone-based main or backup lists. Each choice depends on GlobalConf.ENV. The
 * zone lists also depend on ZoneHelper.getCurrentZone(), which reads the zone that
 * ZoneHelper.saveZone stored. Some methods return null where others return an empty array, so
 * callers must handle both.
 */
package com.meltara.zh.sdk.im.utils;

import android.text.TextUtils;

import app.context.ImClient;
import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImComSet;
import com.meltara.zh.sdk.im.utils.fsm.PickerFactory;

public class CmpAddresses {

    /**
     * Set only through setStCmpOverride and null until then.
     */
    private static String[] stCmpOverride;

    public static void setStCmpOverride(String ipip) {
        stCmpOverride = new String[]{ipip};
    }

    public static String[] getStCmpOverride() {
        // The override applies only in the ST environment; elsewhere null is returned even if a
        // value was set.
        if (GlobalConf.ENV == ZHEnvironment.ST) {
            return stCmpOverride;
        }
        return null;
    }

    public static String[] getCmpConfigList() {
        // Reads the comma-separated "cmplist" server setting; an absent or empty value gives an
        // empty array.
        return ZoneHelper.splitAddresses(ZhInnerConfig.getServerConfig(ImClient.getContext()).getString("cmplist", ""));
    }

    /**
     * 获取默认的cmp地址列表
     */
    public static String[] getDefaultCmpList() {

        // Every branch returns exactly one address; an environment without its own case gets the
        // same host as PRD.
        switch (GlobalConf.ENV) {
            case DEV:
                return new String[] { "203.0.113.1:9086" };
            case DMZ_ST:
                return new String[] { "203.0.113.3:8085" };
            case ST:
                return new String[] { "203.0.113.2:8085" };
            case DMZ_UAT:
                return new String[] { "203.0.113.4:16001" };
            case UAT:
                return new String[] { "203.0.113.8:18086" };
            case GREY:
                return new String[] { "cmp2.im.example:8001" };
            case PRD:
                return new String[] { "cmp.im.example:8001" };

            default:
                return   new String[] { "cmp.im.example:8001" };
        }

    }

    public static String[] getFallbackCmpList() {

        // Only PRD, ST and GREY have fallback lists; every other environment gets null rather than
        // an empty array.
        switch (GlobalConf.ENV) {
            case PRD:
                return new String[] { "203.0.113.11:80" ,"203.0.113.11:8001" , "203.0.113.12:80" , "203.0.113.12:8001"};
            case ST:
                return new String[] { "203.0.113.9:80","203.0.113.9:8085"};
            case GREY:
                return new String[] { "203.0.113.10:8001"};
            default:
                break;

        }
        return null;
    }

    /**
     * 获取最后连接成功的cmp地址
     */
    public static String[] getLastCmpAddress() {
        // The key ends with PushStatusUrl.accountKey, so each account keeps its own last address;
        // ZoneHelper.saveZone blanks it when the zone changes.
        String lastAddr = ImComSet.getInstance(ImComSet.ComModule.System).getString(String.format("LastCmpAddress_%s", PushStatusUrl.accountKey), "");
        // An empty stored value yields a zero-length array.
        return !TextUtils.isEmpty(lastAddr) ? new String[]{lastAddr} : new String[0];
    }

    /**
     * 获取双活cmp地址
     */
    public static String[] getDoubleLiveCmpList(boolean main) {
        // The "double_live_cmp" setting must hold exactly two comma-separated entries, the first
        // for the SH side and the second for the SZ side; any other count gives an empty array.
        return ZoneHelper.selectZoneAddress(ZhInnerConfig.getServerConfig(ImClient.getContext()).getString("double_live_cmp", ""), main);
    }

    /**
     * 获取cmp地址
     */
    public static String[] getPickerCmpList(boolean main) {
        // Reads the sh_cmp_ip_list or sz_cmp_ip_list setting, chosen by the current zone and the
        // main flag.
        return ZoneHelper.selectZoneAddresses(PickerFactory.Type.CMP, main);
    }

    /**
     * 获取同城双活cmp地址
     */
    public static String[] getZoneCmpList(boolean main) {

        Zone zone = ZoneHelper.getCurrentZone();

        // Only GREY and PRD have zone lists. In PRD the two hosts swap roles by zone: for example,
        // zone SZ with main false returns the host that SH uses as main.
        switch (GlobalConf.ENV) {
            case GREY:
                // GREY offers only a main address, and only in SH; every other combination falls
                // through to the empty array.
                if (zone == Zone.SH && main) {
                    return new String[]{"cmp2.im.example:8001"};
                }
                break;
            case PRD:
                if (zone == Zone.SH) {
                    return main ? new String[]{"cmp.im.example:80"} : new String[]{"cmpsz.im.example:30001"};
                } else {
                    return main ? new String[]{"cmpsz.im.example:30001"} : new String[]{"cmp.im.example:80"};
                }
        }

        return new String[0];
    }

    /**
     * 获取同城双活的回滚地址
     */
    public static String[] getZoneFallbackCmpList(boolean main) {

        Zone zone = ZoneHelper.getCurrentZone();

        // Environments other than ST and PRD give a list only for SH with main true.
        switch (GlobalConf.ENV) {
            case DEV:
                if (zone == Zone.SH && main) {
                    return new String[]{"203.0.113.1:9086"};
                }
                break;
            case DMZ_ST:
                if (zone == Zone.SH && main) {
                    return new String[]{"203.0.113.3:8085"};
                }
                break;
            case DMZ_UAT:
                if (zone == Zone.SH && main) {
                    return new String[]{"203.0.113.4:16001"};
                }
                break;
            case ST:
                // ST mirrors by zone: in SH the address is the main list and the backup is empty;
                // in SZ the same address becomes the backup and main is empty.
                if (zone == Zone.SH) {
                    return main ? new String[]{"203.0.113.2:8085"} : new String[0];
                } else {
                    return main ? new String[0] : new String[]{"203.0.113.2:8085"};
                }
            case UAT:
                if (zone == Zone.SH && main) {
                    return new String[]{"203.0.113.8:18086"};
                }
                break;
            case GREY:
                if (zone == Zone.SH && main) {
                    return new String[] { "203.0.113.10:8001"};
                }
                break;
            case PRD:
                // PRD mirrors the same way as ST, with four fallback entries.
                if (zone == Zone.SH) {
                    return main ? new String[] { "203.0.113.11:80" ,"203.0.113.11:8001" , "203.0.113.12:80" , "203.0.113.12:8001"} : new String[0];
                } else {
                    return main ? new String[0] : new String[] { "203.0.113.11:80" ,"203.0.113.11:8001" , "203.0.113.12:80" , "203.0.113.12:8001"};
                }
        }

        // Reached through each break when the zone is SZ or main is false.
        return new String[0];
    }

}
