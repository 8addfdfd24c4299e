/*
 * Wraps the system WifiManager for the authentication pages: whether Wi-Fi is on, the scan
 * results, the current connection, and the cipher class of a capabilities string. A network is
 * joined in two steps. findWifiConfig returns a saved configuration, or createWifiConfig builds
 * one from a name, a password and a cipher type. connectToWifi then adds the configuration if it
 * has no id yet and enables it. Each call fetches the manager from the application context, and
 * every method that uses it returns null or false when the manager is unavailable.
 */
package people.com.wifiauth;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wi-Fi helpers of the authentication pages: Wi-Fi state, scan results, the cipher of a network
 * and joining a network through a WifiConfiguration.
 */
public class WifiCipherHelper {

    public enum CipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = wifiManager(context);
        return manager != null && manager.isWifiEnabled();
    }

    public static List<ScanResult> getScanResults(Context context) {
        WifiManager manager = wifiManager(context);
        if (manager == null) {
            // Returns null here rather than an empty list, but filterScanResults accepts null and
            // turns it into an empty list.
            return null;
        }
        return manager.getScanResults();
    }

    /**
     * Drops entries without a name and keeps only the strongest entry of each SSID, in scan order.
     */
    public static List<ScanResult> filterScanResults(List<ScanResult> scanResults) {
        List<ScanResult> result = new ArrayList<>();
        if (scanResults == null) {
            return result;
        }
        Map<String, ScanResult> bySsid = new LinkedHashMap<>();
        for (ScanResult scanResult : scanResults) {
            if (TextUtils.isEmpty(scanResult.SSID)) {
                continue;
            }
            ScanResult kept = bySsid.get(scanResult.SSID);
            // A strict less-than keeps the first entry when two entries have equal strength. For
            // example, the scans A(-70), A(-60), B(-50) give A(-60), B(-50). Replacing the value
            // of a key in a LinkedHashMap keeps that key's first position, so the output follows
            // the order in which each SSID first appeared.
            if (kept == null || kept.level < scanResult.level) {
                bySsid.put(scanResult.SSID, scanResult);
            }
        }
        result.addAll(bySsid.values());
        return result;
    }

    /**
     * Signal strength on a scale of 0 to 4.
     */
    public static int getSignalLevel(int rssi) {
        // With 5 levels the result runs from 0 to 4, and a less negative RSSI gives a higher
        // level.
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    public static CipherType getCipherType(String capabilities) {
        if (TextUtils.isEmpty(capabilities)) {
            return CipherType.WIFICIPHER_INVALID;
        }
        // WEP is tested first, so a string that names WEP is never classed as WPA. A non-empty
        // string with none of these markers, such as "[ESS]", counts as open.
        if (capabilities.contains("WEP")) {
            return CipherType.WIFICIPHER_WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("EAP")
                || capabilities.contains("SAE")) {
            return CipherType.WIFICIPHER_WPA;
        }
        return CipherType.WIFICIPHER_NOPASS;
    }

    public static WifiInfo getConnectedWifiInfo(Context context) {
        WifiManager manager = wifiManager(context);
        return manager == null ? null : manager.getConnectionInfo();
    }

    /**
     * The saved configuration of the network named ssid, or null.
     */
    public static WifiConfiguration findWifiConfig(String ssid, Context context) {
        WifiManager manager = wifiManager(context);
        if (manager == null) {
            return null;
        }
        List<WifiConfiguration> configs = manager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        // Saved configurations hold the SSID inside double quotes, the same form that
        // createWifiConfig writes, so the name is quoted before the comparison.
        String quoted = "\"" + ssid + "\"";
        for (WifiConfiguration config : configs) {
            if (quoted.equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    public static WifiConfiguration createWifiConfig(String ssid, String password, CipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID and both password forms below are wrapped in double quotes, which marks them as
        // text rather than hex.
        config.SSID = "\"" + ssid + "\"";
        if (type == CipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == CipherType.WIFICIPHER_WEP) {
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == CipherType.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    /**
     * Joins the network of config: a saved one by its id, a new one after adding it.
     */
    public static boolean connectToWifi(WifiConfiguration config, Context context) {
        WifiManager manager = wifiManager(context);
        if (manager == null || config == null) {
            return false;
        }
        // A networkId of -1 marks a configuration that was never added, such as one from
        // createWifiConfig. A configuration from findWifiConfig keeps its saved id and is enabled
        // without being added again.
        int networkId = config.networkId;
        if (networkId == -1) {
            networkId = manager.addNetwork(config);
        }
        if (networkId == -1) {
            return false;
        }
        // Passing true disables the other saved networks so that the device tries this one. The
        // result only says the request was accepted, not that the connection succeeded.
        return manager.enableNetwork(networkId, true);
    }
}
