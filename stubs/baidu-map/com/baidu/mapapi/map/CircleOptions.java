// Stand-in for com.baidu.mapapi.map.CircleOptions (Baidu Map SDK): a circle overlay's options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor;
    private Stroke stroke;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(int radius) { this.radius = radius; return this; }
    public CircleOptions fillColor(int color) { this.fillColor = color; return this; }
    public CircleOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }

    @Override
    Overlay createOverlay(BaiduMap map) {
        // Ignores the circle settings and draws nothing, whereas the SDK draws the circle.
        return new Overlay(map);
    }
}
