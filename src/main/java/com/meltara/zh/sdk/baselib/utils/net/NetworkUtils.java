/*
 * Android helpers for network state and diagnosis. The active connection is classified once into a
 * NetworkType, and the server code, the display name and the transfer multiplier are all derived
 * from that classification. PACKAGE_SIZE_COEFFICIENT is the one piece of shared mutable state:
 * setDataTransMulti writes it from the current network, and resetDataTransMulti puts it back to 1.
 * The other methods format or mask addresses, resolve names, inspect interfaces, read proxy and
 * telephony values, and probe reachability. Most of them catch failures and return a fallback
 * value; getLocalHostLANAddress and executePing throw instead.
 */
package com.meltara.zh.sdk.baselib.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Network state and diagnosis helpers.
 */
public class NetworkUtils {

    /**
     * Multiplier of the file transfer package size (8 KB units), raised on fast networks by
     * setDataTransMulti and put back to 1 by resetDataTransMulti after a transfer error.
     */
    public static int PACKAGE_SIZE_COEFFICIENT = 1;

    /**
     * Each constant pairs a display name, returned by value(), with the numeric code read by
     * getNetWorkTypeDeliver; the codes 0 to 5 follow declaration order.
     */
    public enum NetworkType {
        NETWORK_TYPE_NONE("无连接", 0),
        NETWORK_TYPE_WIFI("WIFI", 1),
        NETWORK_TYPE_2G("2G", 2),
        NETWORK_TYPE_3G("3G", 3),
        NETWORK_TYPE_4G("4G", 4),
        NETWORK_TYPE_MOBILE("MOBILE", 5);

        private final String value;
        private final int code;

        NetworkType(String value, int code) {
            this.value = value;
            this.code = code;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Shared lookup of the active network: a null context, a missing service or any exception all
     * give null, which callers treat as no connection.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static NetworkType getNetWorkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not connected yet, for example one still connecting, counts
        // as none.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_TYPE_NONE;
        }
        // Ethernet is reported as WIFI, so it also gets the wifi multiplier in setDataTransMulti.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.NETWORK_TYPE_WIFI;
        }
        // Any other non-mobile transport falls into MOBILE, the catch-all type.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_TYPE_MOBILE;
        }
        // Mobile subtypes are grouped by radio generation, with IWLAN counted as 4G; any subtype
        // not listed, such as NR, falls to default and comes out as MOBILE (code 5).
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_TYPE_4G;
            default:
                return NetworkType.NETWORK_TYPE_MOBILE;
        }
    }

    /**
     * The network type as the code sent to the server (header 49 of the keep-alive): 0 none,
     * 1 wifi, 2 2G, 3 3G, 4 4G, 5 other mobile.
     */
    public static int getNetWorkTypeDeliver(Context context) {
        // Example: a connected LTE network gives NETWORK_TYPE_4G, whose code is 4.
        return getNetWorkType(context).code;
    }

    /**
     * The type name and the operator name.
     */
    public static String[] getNetWorkTypes(Context context) {
        // Index 0 is the display name, such as "WIFI", or "无连接" with no connection; index 1 is the
        // SIM operator name or "".
        return new String[]{getNetWorkType(context).value(), getIMSIOperator(context)};
    }

    /**
     * Sets the transfer package multiplier for the current network: 4 on wifi, 2 on 4G, else 1.
     */
    public static void setDataTransMulti(Context context) {
        // Reads the network once, and the value stays until the next call or resetDataTransMulti;
        // for example, on wifi a package becomes 4 × 8 KB = 32 KB.
        switch (getNetWorkType(context)) {
            case NETWORK_TYPE_WIFI:
                PACKAGE_SIZE_COEFFICIENT = 4;
                break;
            case NETWORK_TYPE_4G:
                PACKAGE_SIZE_COEFFICIENT = 2;
                break;
            default:
                PACKAGE_SIZE_COEFFICIENT = 1;
                break;
        }
    }

    public static void resetDataTransMulti() {
        PACKAGE_SIZE_COEFFICIENT = 1;
    }

    public static WifiInfo getWifiInfo(Context context) {
        // The service is looked up through the application context; the result is null when the
        // service is absent.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /**
     * An address as WifiInfo/DhcpInfo give it (first octet in the low byte) in dotted form.
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * Masks the middle of an address for display: "10.1.2.3" gives "10.*.*.3".
     */
    public static String hideIP(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return ip;
        }
        // Exactly four dot-separated parts are treated as IPv4; text with any other count falls
        // through to the colon check.
        String[] parts = ip.split("\\.");
        if (parts.length == 4) {
            return parts[0] + ".*.*." + parts[3];
        }
        // With at least two colons, everything between the first and the last colon is masked:
        // "fe80:1:2::5" gives "fe80:*:5". Text with a single colon is returned unchanged.
        int colon = ip.indexOf(':');
        int last = ip.lastIndexOf(':');
        if (colon >= 0 && last > colon) {
            return ip.substring(0, colon) + ":*" + ip.substring(last);
        }
        return ip;
    }

    /**
     * The addresses a host name resolves to, or null when it does not resolve.
     */
    public static String[] parseHostGetIPAddress(String host) {
        try {
            // getAllByName may block on a DNS lookup. A name that does not resolve, or any other
            // exception, gives null rather than an empty array.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return ips;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isVpnUsed() {
        try {
            // Any up interface named tun* or ppp* counts as a VPN. A failure while listing the
            // interfaces reports false.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                if (ni.isUp() && name != null && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * The system http proxy: "proxyAddress" (String, "" when none) and "proxyPort" (Integer, -1
     * when none).
     */
    public static Map<String, Object> getWifiProxy(Context context) {
        // Only the JVM properties http.proxyHost and http.proxyPort are read. A port that is not a
        // number stays -1 while the host is still reported.
        Map<String, Object> map = new HashMap<>(2);
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        int portValue = -1;
        try {
            if (!TextUtils.isEmpty(port)) {
                portValue = Integer.parseInt(port);
            }
        } catch (NumberFormatException ignore) {
        }
        map.put("proxyAddress", host == null ? "" : host);
        map.put("proxyPort", portValue);
        return map;
    }

    public static String getUserAgent(Context context) {
        try {
            // When the WebView user agent cannot be obtained, the http.agent system property is
            // used instead, and that value may itself be null.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    /**
     * Whether a TCP connection to host:port opens within 5 s.
     */
    public static boolean getSocketConnect(String host, int port) {
        // The socket is closed in finally whether connect succeeds, times out or fails.
        // InetSocketAddress resolves the host when it is built, and an unresolved host makes
        // connect throw, which gives false.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), 5000);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * ISO_COUNTRY_CODE, MOBILE_COUNTRY_CODE and MOBILE_NETWORK_CODE of the network the phone is on;
     * "" for what is unknown.
     */
    public static HashMap<String, String> getMobileCode(Context context) {
        HashMap<String, String> map = new HashMap<>(3);
        String iso = "";
        String mcc = "";
        String mnc = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                iso = tm.getNetworkCountryIso();
                String operator = tm.getNetworkOperator();
                // The operator string is the 3-digit MCC followed by the MNC, so "46000" gives MCC
                // "460" and MNC "00". A string of 3 characters or fewer leaves both empty.
                if (operator != null && operator.length() > 3) {
                    mcc = operator.substring(0, 3);
                    mnc = operator.substring(3);
                }
            }
        } catch (Exception ignore) {
        }
        map.put("ISO_COUNTRY_CODE", iso == null ? "" : iso);
        map.put("MOBILE_COUNTRY_CODE", mcc);
        map.put("MOBILE_NETWORK_CODE", mnc);
        return map;
    }

    /**
     * "IPv6" when the device has a global IPv6 address, else "IPv4".
     */
    public static String getLocalHostType() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped. Only a global-scope IPv6 address
                // counts, so a device with just link-local fe80:: or site-local IPv6 addresses
                // still reports IPv4.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet6Address && !address.isLinkLocalAddress()
                            && !address.isLoopbackAddress() && !address.isSiteLocalAddress()) {
                        return "IPv6";
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return "IPv4";
    }

    /**
     * The device's LAN address: a site-local IPv4 address if there is one, else the first
     * non-loopback address, else what the system gives as local host.
     */
    public static InetAddress getLocalHostLANAddress() throws UnknownHostException {
        try {
            InetAddress candidate = null;
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    // A site-local IPv4 address is returned at once. Otherwise the first
                    // non-loopback address seen, possibly IPv6, is kept as the fallback, so
                    // interface order decides the result.
                    if (address.isSiteLocalAddress() && address instanceof Inet4Address) {
                        return address;
                    }
                    if (candidate == null) {
                        candidate = address;
                    }
                }
            }
            if (candidate != null) {
                return candidate;
            }
            return InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            // An UnknownHostException passes through unchanged. Any other failure, such as a
            // SocketException while listing interfaces, is wrapped with its cause kept, so callers
            // handle a single exception type.
            throw e;
        } catch (Exception e) {
            UnknownHostException ex = new UnknownHostException("Failed to determine LAN address: " + e);
            ex.initCause(e);
            throw ex;
        }
    }

    public static String getIMSIOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // This is the SIM operator's name, not the name of the network currently in use; ""
            // when it is unavailable.
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getGateway(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
            // DhcpInfo.gateway uses the same low-byte-first layout that intToIp expects.
            return dhcp == null ? "" : intToIp(dhcp.gateway);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Pings host three times; true when it answers.
     */
    public static boolean executePing(String host) throws IOException, InterruptedException {
        // Runs the system ping with 3 echo requests and a 5 s overall deadline, and ping's exit
        // status 0 means a reply arrived. The argument array reaches the process without shell
        // parsing.
        Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", "-w", "5", host});
        try {
            return process.waitFor() == 0;
        } finally {
            // destroy in finally also ends the ping process when waitFor is interrupted.
            process.destroy();
        }
    }
}
