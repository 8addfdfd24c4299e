// Stand-in for com.baidu.mapapi.map.Overlay (Baidu Map SDK): one overlay on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
    private final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
