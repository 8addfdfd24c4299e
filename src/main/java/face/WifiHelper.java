package face;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import util.LogUtil;

public class WifiHelper {

    /**
     * check whether the WIFI is available
     *
     * @param context 上下文环境
     * @return Whether the WIFI is available
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * check whether the WIFI is connected
     *
     * @param context 上下文环境
     * @return Whether the WIFI is connected
     */
    public static boolean isWifiConnected(Context context) {
        if (!isWifiEnabled(context)) {
            //WIFI也没有开启就直接返回false了
            return false;
        }

        //得到WIFI管理器
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        //得到WIFI连接信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null && wifiInfo.getBSSID() != null;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        //得到WIFI连接信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        LogUtil.log("wifiInfo.getBSSID()=" + wifiInfo.getBSSID() + "||| ssid=" + wifiInfo.getSSID());
        if (wifiInfo.getBSSID() != null && !"02:00:00:00:00:00".equals(wifiInfo.getBSSID())) {
            return wifiInfo;
        } else {
            return null;
        }
    }

}
