/*
 * Extends the player callbacks with UI operations: info messages, a name, orientation changes and
 * access to the back and full-screen views.
 */
package com.meltara.zh.sdk.live.api;

import android.view.View;

public interface ILiveController extends IPlayerController {
    void showInfo(String msg, View.OnClickListener click);

    void setName(String msg);

    void onOrientationChanged(int screenOrientation);

    View getBackBtn();

    View getFullScreenBtn();
}
