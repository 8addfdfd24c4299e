// Stand-in for com.baidu.mapapi.map.MapStatusUpdate (Baidu Map SDK): a change of the map status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    MapStatus apply(MapStatus current) {
        return status;
    }
}
