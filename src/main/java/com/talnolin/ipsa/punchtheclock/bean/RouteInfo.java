/*
 * One router of an attendance point; JSON keys WifiName and MacAddress fill name and bssid.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import com.google.gson.annotations.SerializedName;

public class RouteInfo extends BaseInfo {
    @SerializedName("WifiName")
    public String name;
    @SerializedName("MacAddress")
    public String bssid;
}
