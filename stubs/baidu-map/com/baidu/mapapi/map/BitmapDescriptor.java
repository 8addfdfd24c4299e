// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu Map SDK): a marker image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
