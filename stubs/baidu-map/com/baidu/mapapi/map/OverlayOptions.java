// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu Map SDK): the options an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
