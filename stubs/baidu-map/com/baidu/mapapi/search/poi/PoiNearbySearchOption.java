// Stand-in for com.baidu.mapapi.search.poi.PoiNearbySearchOption (Baidu Map SDK): a nearby search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    String keyword;
    LatLng location;
    int radius = 1000;
    /**
     * Never read by PoiSearch here, which always limits the query to the radius's bounding box.
     */
    boolean radiusLimit;
    int pageCapacity = 10;
    int pageNum;

    public PoiNearbySearchOption keyword(String keyword) { this.keyword = keyword; return this; }
    public PoiNearbySearchOption location(LatLng location) { this.location = location; return this; }
    public PoiNearbySearchOption radius(int radius) { this.radius = radius; return this; }
    public PoiNearbySearchOption radiusLimit(boolean limit) { this.radiusLimit = limit; return this; }
    public PoiNearbySearchOption pageCapacity(int capacity) { this.pageCapacity = capacity; return this; }
    public PoiNearbySearchOption pageNum(int pageNum) { this.pageNum = pageNum; return this; }
}
