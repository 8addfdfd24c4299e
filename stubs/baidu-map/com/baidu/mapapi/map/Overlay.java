// Stand-in for com.baidu.mapapi.map.Overlay (Baidu Map SDK): one overlay on a BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    private final BaiduMap map;
    private final OverlayOptions options;
    private final Bundle extraInfo;

    Overlay(BaiduMap map, OverlayOptions options, Bundle extraInfo) {
        this.map = map;
        this.options = options;
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public OverlayOptions getOptions() {
        return options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
