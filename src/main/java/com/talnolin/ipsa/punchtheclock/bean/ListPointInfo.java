/*
 * One attendance point from the settings list: an id, name, address, coordinates as strings and a
 * radius, plus whether routers rather than GPS validate it and which routers do. Gson maps each
 * capitalized JSON key to its field.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public  class ListPointInfo extends BaseInfo {
    @SerializedName("AttenceGroupPointID")
    public String attenceGroupPointID;//	GPS位置编码
    @SerializedName("AttenceGroupPointName")
    public String attenceGroupPointName;//	GPS名称
    @SerializedName("AttenceGroupPointAddr")
    public String attenceGroupPointAddr;//	GPS地址
    @SerializedName("AttenceGroupPointLongitude")
    public String attenceGroupPointLongitude;//	GPS经度
    @SerializedName("AttenceGroupPointLatitude")
    public String attenceGroupPointLatitude;//	GPS纬度
    @SerializedName("Range")
    public int range;//	范围（方圆）
    @SerializedName("IsRoute")
    public boolean isRoute;//	是否启用路由作为考勤的验证；true启用；false则为GPS考勤
    @SerializedName("RouteList")
    public List<RouteInfo> routeList;//	本GPS考勤点下所包含的路由信息
}
