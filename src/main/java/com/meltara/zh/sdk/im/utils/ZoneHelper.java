/*
 * Tracks which zone, SH or SZ, the current account connects through, and picks main or backup
 * addresses for it. getCurrentZone reads the zone stored under the account key and treats a
 * missing or unknown value as SH. saveZone writes a changed zone, blanks both stored last-success
 * addresses and resets the ACP and CMP pickers. The address lists come from comma-separated server
 * settings that splitAddresses breaks apart.
 */
package com.meltara.zh.sdk.im.utils;

import android.text.TextUtils;

import app.context.ImClient;
import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImComSet;
import com.meltara.zh.sdk.im.utils.fsm.PickerFactory;

/**
 * 同城双活助手
 */
public class ZoneHelper {

    public static String[] selectZoneAddress(String addresses, boolean main) {
        String[] adds = splitAddresses(addresses);
        // Example: "a,b" in SH gives [a] for main and [b] for backup, and in SZ gives [b] and [a];
        // "a" or "a,b,c" gives an empty array.
        if (adds.length != 2) {
            return new String[0];
        }
        Zone z = getCurrentZone();
        // getCurrentZone never returns null, so this switch always has a zone; the final return
        // matches no current constant.
        switch (z) {
            case SH:
                return main ? new String[]{adds[0]} : new String[]{adds[1]};
            case SZ:
                return main ? new String[]{adds[1]} : new String[]{adds[0]};
        }

        return new String[0];
    }

    public static String[] selectZoneAddresses(PickerFactory.Type type, boolean main) {
        Zone z = getCurrentZone();
        switch (z) {
            case SH:
                // In SH the SH list is main and the SZ list is the backup; SZ reverses this.
                return main ? getShAddresses(type) : getSzAddresses(type);
            case SZ:
                return main ? getSzAddresses(type) : getShAddresses(type);
        }

        return new String[0];
    }

    public static Zone getCurrentZone() {
        String currentZone = ImComSet.getInstance(ImComSet.ComModule.System).getString(String.format("ConnectZone_%s", PushStatusUrl.accountKey), "");
        Zone zone = Zone.typeOfValue(currentZone);
        // A missing or unrecognised stored zone defaults to SH.
        return zone == null ? Zone.SH : zone;
    }

    public static void saveZone(String zone) {

        ZLog.I("Picker","saveZone:" + zone);

        Zone newZone = Zone.typeOfValue(zone);
        Zone lastZone = Zone.typeOfValue(ImComSet.getInstance(ImComSet.ComModule.System)
                .getString(String.format("ConnectZone_%s", PushStatusUrl.accountKey), ""));
        // A null or unknown zone string is ignored, and an unchanged zone does nothing.
        if (newZone != null) {
            if (lastZone != newZone) {
                ImComSet.getInstance(ImComSet.ComModule.System)
                        .put(String.format("ConnectZone_%s", PushStatusUrl.accountKey), newZone.value());
                // The last-success addresses belong to the old zone. Without clearing them,
                // getLastAcpAddress and getLastCmpAddress would still return addresses from that
                // zone.
                clearLastAddresses();
                // Both pickers are reset only after the new zone and the cleared addresses are
                // stored.
                PickerFactory.getPicker(PickerFactory.Type.ACP).reset();
                PickerFactory.getPicker(PickerFactory.Type.CMP).reset();
            }
        }
    }

    private static void clearLastAddresses() {
        ImComSet.getInstance(ImComSet.ComModule.System).put(
                String.format("LastAcpAddress_%s", PushStatusUrl.accountKey), "");
        ImComSet.getInstance(ImComSet.ComModule.System).put(
                String.format("LastCmpAddress_%s", PushStatusUrl.accountKey), "");
    }

    /**
     * Any type other than ACP reads the CMP setting.
     */
    private static String[] getShAddresses(PickerFactory.Type type) {
        if (type == PickerFactory.Type.ACP) {
            return splitAddresses(ZhInnerConfig.getServerConfig(ImClient.getContext()).getString("sh_acp_ip_list", ""));
        } else {
            return splitAddresses(ZhInnerConfig.getServerConfig(ImClient.getContext()).getString("sh_cmp_ip_list", ""));
        }

    }

    private static String[] getSzAddresses(PickerFactory.Type type) {
        if (type == PickerFactory.Type.ACP) {
            return splitAddresses(ZhInnerConfig.getServerConfig(ImClient.getContext()).getString("sz_acp_ip_list", ""));
        } else {
            return splitAddresses(ZhInnerConfig.getServerConfig(ImClient.getContext()).getString("sz_cmp_ip_list", ""));
        }

    }

    /**
     * 解析acp/cmp地址
     */
    public static String[] splitAddresses(String addresses) {
        // Null or empty input gives an empty array. Entries are not trimmed, and String.split
        // drops trailing empty entries, so "a,b," gives two entries.
        return TextUtils.isEmpty(addresses) ? new String[0] : addresses.split(",");
    }
}
