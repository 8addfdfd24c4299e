// Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu Map SDK): one point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class PoiInfo implements Serializable {
    public String uid;
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
