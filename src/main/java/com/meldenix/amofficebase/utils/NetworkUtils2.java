/*
 * Answers connectivity questions using ConnectivityManager and WifiManager, and records a snapshot
 * of the current network into the ApplicationData singleton. getNetworkType reduces the active
 * network to a one-letter code. It uses isConnectedToAllowedWifi to split Wi-Fi into networks
 * listed in the cached global SSID/BSSID settings and all others. cacheNetworkInfo stores a
 * network label, a name and an address for other code to read back from ApplicationData. The
 * address comes from the Wi-Fi gateway or the device's own IPv4 address. The class is static-only
 * and its constructor throws.
 */
package com.meldenix.amofficebase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meldenix.amofficebase.R;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.log4j.Logger;

import app.data.ApplicationData;

public class NetworkUtils2 {

    private static final Logger logger = Logger
            .getLogger(NetworkUtils2.class);

    private NetworkUtils2() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 判断网络是否连接（不知道连接的是WiFi还是移动数据）
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                connected = networkInfo.isConnected();
                connected &= networkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        }

        return connected;
    }

    /**
     * 判断当前是否连接的是WiFi
     */
    public static boolean isWifiConnected(Context context) {
        boolean wifiConnected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network, so Wi-Fi that is not the active network does not
        // count.
        if (connectivityManager != null)
            if (connectivityManager.getActiveNetworkInfo() != null)
                wifiConnected = connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
        return wifiConnected;
    }

    public static String getNetworkType(Context context) {
        // Codes: O for no manager, no active network or an unavailable one; H for allowed Wi-Fi; W
        // for other Wi-Fi; A for mobile; U for any other transport type.
        String networkType = "O";

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            networkType = "O";
            return networkType;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            networkType = "O";
            return networkType;
        }

        if (!networkInfo.isAvailable()) {
            networkType = "O";
        } else {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // "H" - 允许的WIFI
                // "W" - 非指定的WIFI
                if (isConnectedToAllowedWifi(context))
                    networkType = "H";
                else
                    networkType = "W";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = "A";
            } else {
                networkType = "U";
            }
        }

        return networkType;
    }

    /**
     * 判断当前已连接的WIFI是否为允许的WIFI
     */
    public static boolean isConnectedToAllowedWifi(Context ctx) {
        boolean wifiConnected = false;

        CacheDataBean cacheDataBean = ApplicationData.getInstance().getCacheData(ctx);
        if (cacheDataBean == null)
            return wifiConnected;

        String allowedWifiSSIDs = cacheDataBean.getGlobal().getSSID();
        String allowedWifiBSSIDs = cacheDataBean.getGlobal().getBSSID();
        // If either list is empty, no Wi-Fi counts as allowed.
        if (TextUtils.isEmpty(allowedWifiSSIDs) || TextUtils.isEmpty(allowedWifiBSSIDs))
            return wifiConnected;

        // Splits on a literal pipe, so "Office|Lab" becomes two SSIDs. The SSID and BSSID lists
        // are checked independently, not pairwise.
        String[] bssids = allowedWifiBSSIDs.split("\\|");
        String[] ssids = allowedWifiSSIDs.split("\\|");
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String connectedWifiSSID = wifiInfo.getSSID();
        // The platform may wrap the SSID in double quotes, so they are stripped before comparing
        // with the stored names.
        if (!TextUtils.isEmpty(connectedWifiSSID))
            connectedWifiSSID = connectedWifiSSID.replaceAll("\"", "");
        else
            connectedWifiSSID = "";
        String connectedWifiBSSID = wifiInfo.getBSSID();
        if (!TextUtils.isEmpty(connectedWifiBSSID))
            connectedWifiBSSID = connectedWifiBSSID.replaceAll("\"", "");
        else
            connectedWifiBSSID = "";

        for (int i = 0; i < ssids.length; i++) {
            if (ssids[i].equals(connectedWifiSSID)) {
                wifiConnected = true;
                break;
            }
        }

        // A prefix match lets one entry cover several access points: entry "AA:BB:CC" matches
        // connected BSSID "aa:bb:cc:01:02:03". An empty entry, as in "x||y", matches any BSSID.
        if (wifiConnected) {
            // 过滤bssid
            wifiConnected = false;
            for (int j = 0; j < bssids.length; j++) {
                String itemBssid = bssids[j];
                if (connectedWifiBSSID.toLowerCase(Locale.getDefault()).startsWith(
                        itemBssid.toLowerCase(Locale.getDefault()))) {
                    wifiConnected = true;
                    break;
                }
            }
        }

        return wifiConnected;
    }

    /**
     * 当前有没有网络（false没网络，true有网络）
     */
    public static boolean checkNetworkAvailable(Context context) {
        // Unlike isNetworkConnected, this shows a toast asking for Wi-Fi or mobile data whenever
        // it returns false. It calls the ConnectivityManager without a null check.
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            ToastUtil.showToast(context, context.getString(R.string.open_wifi_or_gprs));
        } else {
            if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                result = true;
            } else {
                ToastUtil.showToast(context, context.getString(R.string.open_wifi_or_gprs));
            }
        }
        return result;
    }

    public static boolean isNetworkConnecting(Context context) {
        // Reads the mobile and Wi-Fi entries directly rather than the active network, and counts
        // CONNECTING as well as CONNECTED, so it is true while a link is still being set up.
        boolean connecting = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetWorkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mobileNetWorkInfo != null) {
            NetworkInfo.State mobileState = mobileNetWorkInfo.getState();
            if ((mobileState == NetworkInfo.State.CONNECTED)
                    || (mobileState == NetworkInfo.State.CONNECTING)) {
                connecting = true;
            }
        }
        if (wifiNetworkInfo != null) {
            NetworkInfo.State wifiState = wifiNetworkInfo.getState();
            if ((wifiState == NetworkInfo.State.CONNECTED)
                    || (wifiState == NetworkInfo.State.CONNECTING)) {
                connecting = true;
            }
        }

        return connecting;
    }

    public static void cacheNetworkInfo(Context context) {
        String sid = "noNet";
        String wifiName = "noName";
        String serverIp = "127.0.0.1";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable()) {
                if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);
                    if (wm != null) {
                        WifiInfo wi = wm.getConnectionInfo();
                        if (wi != null) {
                            // Labeled as Wi-Fi as soon as connection info exists, even if the SSID
                            // is empty and the name stays "noName".
                            sid = "WIFI";
                            if (!TextUtils.isEmpty(wi.getSSID())) {
                                wifiName = wi.getSSID().replaceAll("\"", "");
                            }
                        }

                        DhcpInfo dhcp = wm.getDhcpInfo();
                        if (dhcp != null) {
                            // A zero gateway is treated as absent, and the loopback default is
                            // kept.
                            if (dhcp.gateway != 0) {
                                serverIp = intToIp(dhcp.gateway);
                            } else {
                                serverIp = "127.0.0.1";
                            }
                        } else {
                            serverIp = "127.0.0.1";
                        }
                    }
                } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile networks are named by the APN string from getExtraInfo, mapped to a
                    // carrier code, with "Other" for unlisted names. If the extra info is null, no
                    // mobile field is set and the defaults remain.
                    String sExtraInfo = ni.getExtraInfo();
                    if (sExtraInfo != null) {
                        if ("3gwap".equals(sExtraInfo) || "uniwap".equals(sExtraInfo)
                                || "3gnet".equals(sExtraInfo) || "uninet".equals(sExtraInfo)) {
                            wifiName = "CUCC";
                        } else if ("cmnet".equals(sExtraInfo) || "cmwap".equals(sExtraInfo)) {
                            wifiName = "CMCC";
                        } else if ("ctnet".equals(sExtraInfo) || "ctwap".equals(sExtraInfo)) {
                            wifiName = "CTCC";
                        } else {
                            wifiName = "Other";
                        }

                        // The label becomes a generation string such as "4G". The address becomes
                        // the device's own IPv4 address when one is found.
                        sid = getNetworkGeneration(ni.getSubtype(), ni.getSubtypeName());
                        String p = getLocalIpAddress();
                        if (!TextUtils.isEmpty(p))
                            serverIp = p;
                    }
                }
            }

        }

        ApplicationData.getInstance().setServerIp(serverIp);
        ApplicationData.getInstance().setNetworkType(sid);
        ApplicationData.getInstance().setWifiName(wifiName);
    }

    // >> Private methods

    /**
     * 获取-手机地址*
     */
    private static String getLocalIpAddress() {
        // Walks every interface and address and keeps the last non-loopback IPv4 address seen, so
        // with several interfaces the result depends on enumeration order. Returns null when there
        // is none or the enumeration throws.
        String ipaddress = null;

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetaddress = enumIpAddr.nextElement();
                    if (!inetaddress.isLoopbackAddress()
                            && (inetaddress instanceof Inet4Address)) {

                        ipaddress = inetaddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            logger.error("NetUtils---->获取流量ip失败");

        }
        return ipaddress;
    }

    private static String getNetworkGeneration(int subType, String subTypeName) {
        // Subtypes not listed below keep the default "0G" unless the default branch matches their
        // name.
        String sid = "0G";

        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                sid = "2G";
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                sid = "3G";
                break;

            case TelephonyManager.NETWORK_TYPE_LTE:
                sid = "4G";
                break;

            case TelephonyManager.NETWORK_TYPE_NR:
                sid = "5G";
                break;

            default:
                // Unknown subtypes fall back to the subtype name: only these three names are
                // recognised, all as 3G. subTypeName must be non-null here.
                if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                        || subTypeName.equalsIgnoreCase("WCDMA")
                        || subTypeName.equalsIgnoreCase("CDMA2000")) {
                    sid = "3G";
                }
                break;
        }
        return sid;
    }

    private static String intToIp(int intAddress) {
        return (intAddress & 0xFF) + "." + ((intAddress >> 8) & 0xFF) + "." + ((intAddress >> 16) & 0xFF)
                + "." + (intAddress >> 24 & 0xFF);
    }
}
