// Stand-in for com.baidu.mapapi.map.UiSettings (Baidu Map SDK): the map's gesture switches.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean allGestures = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = enabled;
    }
}
