/*
 * Declares one callback that receives an orientation as an int.
 */
package com.meltara.zh.yst.api;

public interface OrientationListener{

    void onNotifyOrientation(int orientation);
}
