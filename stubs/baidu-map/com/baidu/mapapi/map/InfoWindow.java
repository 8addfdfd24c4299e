// Stand-in for com.baidu.mapapi.map.InfoWindow (Baidu Map SDK): a view shown above a point; BaiduMap.showInfoWindow
// puts the view in its MapView.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.yOffset = yOffset;
    }
}
