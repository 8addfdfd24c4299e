// Stand-in for com.baidu.mapapi.map.MarkerOptions (Baidu Map SDK): a marker overlay's options.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private Bundle extraInfo;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    @Override
    Overlay createOverlay(BaiduMap map) {
        // Ignores position, icon and title and draws nothing, whereas the SDK draws the marker.
        return new Overlay(map);
    }
}
