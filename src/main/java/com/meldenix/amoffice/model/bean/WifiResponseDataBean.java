/*
 * Extends BaseResponseDataBean with the name and MAC address of a Wi-Fi network, kept as two
 * strings.
 */
package com.meldenix.amoffice.model.bean;

public class WifiResponseDataBean extends BaseResponseDataBean {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    /**
     * WIFI名称
     */
    private String SSID;
    /**
     * WIFI的mac地址
     */
    private String BSSID;

    public String getSSID() {
        return SSID;
    }

    /**
     * The setters assign the fields directly, with no format check on either string.
     */
    public void setSSID(String sSID) {
        SSID = sSID;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String bSSID) {
        BSSID = bSSID;
    }
}
