/*
 * Builds candidate ACP address lists, each entry a full http or https base, from the same kinds of
 * sources as CmpAddresses: the "acplist" server setting, per-environment defaults and fallbacks,
 * the per-account last successful address, and zone-based main or backup lists. The choices depend
 * on GlobalConf.ENV and ZoneHelper.getCurrentZone(). The fallback method returns null outside GREY
 * and PRD, while the other methods return empty arrays.
 */
package com.meltara.zh.sdk.im.utils;

import android.text.TextUtils;

import app.context.ImClient;
import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImComSet;
import com.meltara.zh.sdk.im.utils.fsm.PickerFactory;

/**
 * acp 建链地址列表：配置地址、默认地址、备份地址、上次成功连接的地址以及同城双活地址
 */

public class ServerAddresses {

    public static String[] getAcpConfigList() {
        // The list is comma-separated and its entries are not trimmed; an absent setting gives an
        // empty array.
        return ZoneHelper.splitAddresses(ZhInnerConfig.getServerConfig(ImClient.getContext()).getString("acplist", ""));
    }

    /**
     * 获取默认的acp地址列表
     */
    public static String[] getDefaultAcpList() {

        // Exactly one entry per environment; an unlisted environment gets the PRD address.
        switch (GlobalConf.ENV) {
            case DEV:
                return new String[] { "http://203.0.113.1:8086" };
            case DMZ_ST:
                return new String[] { "http://203.0.113.3:8086" };
            case DMZ_UAT:
                return new String[] { "http://203.0.113.4:8086" };
            case ST:
                return new String[] { "http://203.0.113.2:8086" };
            case UAT:
                return new String[] { "http://203.0.113.5:8086" };
            case GREY:
                return new String[] {"https://acp2.im.example"};
            case PRD:
                return new String[] {"https://acp.im.example"};

            default:
                return new String[] {"https://acp.im.example"};
        }

    }

    public static String[] getFallbackAcpList() {

        // Only GREY and PRD have a fallback; the other environments fall through to null.
        switch (GlobalConf.ENV) {
            case GREY:
                return new String[] {"https://203.0.113.6"};
            case PRD:
                return new String[] {"https://203.0.113.7"};
            default:
        }

        return null;

    }

    /**
     * 获取最后连接成功的acp地址
     */
    public static String[] getLastAcpAddress() {
        // The per-account key is blanked by ZoneHelper.saveZone when the zone changes; an empty
        // stored value gives a zero-length array.
        String lastAddr = ImComSet.getInstance(ImComSet.ComModule.System).getString(String.format("LastAcpAddress_%s", PushStatusUrl.accountKey), "");
        return !TextUtils.isEmpty(lastAddr) ? new String[]{lastAddr} : new String[0];
    }

    /**
     * 获取双活acp地址
     */
    public static String[] getDoubleLiveAcpList(boolean main) {

        // Needs exactly two comma-separated entries in "double_live_acp": the first is the SH side
        // and the second the SZ side.
        return ZoneHelper.selectZoneAddress(ZhInnerConfig.getServerConfig(ImClient.getContext()).getString("double_live_acp", ""), main);
    }

    /**
     * 获取acp地址
     */
    public static String[] getPickerAcpList(boolean main) {
        // Reads sh_acp_ip_list or sz_acp_ip_list, depending on the current zone and the main flag.
        return ZoneHelper.selectZoneAddresses(PickerFactory.Type.ACP, main);
    }

    /**
     * 获取同城双活acp地址
     */
    public static String[] getZoneAcpList(boolean main) {

        Zone zone = ZoneHelper.getCurrentZone();

        // GREY gives a main address only in SH, and PRD swaps its two hosts by zone. ST, unlike
        // the CMP list, gives a main address only in SZ.
        switch (GlobalConf.ENV) {
            case GREY:
                if (zone == Zone.SH && main) {
                    return new String[]{"https://acp2.im.example"};
                }
                break;
            case PRD:
                if (zone == Zone.SH) {
                    return main ? new String[]{"https://acp.im.example"} : new String[]{"https://acpsz.im.example"};
                } else {
                    return main ? new String[]{"https://acpsz.im.example"} : new String[]{"https://acp.im.example"};
                }
            // For example, ST with zone SH returns an empty array whatever main is.
            case ST:
                if (zone == Zone.SZ && main) {
                    return new String[]{"http://acp.paas.example"};
                }
                break;
            default:
                break;

        }

        return new String[0];
    }

    /**
     * 获取同城双活的回滚地址
     */
    public static String[] getZoneFallbackAcpList(boolean main) {

        Zone zone = ZoneHelper.getCurrentZone();

        // Non-mirrored environments return a list only for SH with main true. ST and PRD put their
        // single address on main in SH and on backup in SZ.
        switch (GlobalConf.ENV) {
            case DEV:
                if (zone == Zone.SH && main) {
                    return new String[]{"http://203.0.113.1:8086"};
                }
                break;
            case DMZ_ST:
                if (zone == Zone.SH && main) {
                    return new String[]{"http://203.0.113.3:8086"};
                }
                break;
            case DMZ_UAT:
                if (zone == Zone.SH && main) {
                    return new String[]{"http://203.0.113.4:8086"};
                }
                break;
            case ST:
                if (zone == Zone.SH) {
                    return main ? new String[]{"http://203.0.113.2:8086"} : new String[0];
                } else {
                    return main ? new String[0] : new String[]{"http://203.0.113.2:8086"};
                }
            case UAT:
                if (zone == Zone.SH && main) {
                    return new String[]{"http://203.0.113.5:8086"};
                }
                break;
            case GREY:
                if (zone == Zone.SH && main) {
                    return new String[]{"https://203.0.113.6"};
                }
                break;
            case PRD:
                if (zone == Zone.SH) {
                    return main ? new String[]{"https://203.0.113.7"} : new String[0];
                } else {
                    return main ? new String[0] : new String[]{"https://203.0.113.7"};
                }
        }

        // Reached through each break, that is for zone SZ or a backup request in the non-mirrored
        // environments.
        return new String[0];
    }
}
