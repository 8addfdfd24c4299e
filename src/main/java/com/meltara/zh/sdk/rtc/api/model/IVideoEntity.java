/*
 * Describes one participant's video: a uid, a video flag and the Android SurfaceView that shows
 * it.
 */
package com.meltara.zh.sdk.rtc.api.model;

import android.view.SurfaceView;

public interface IVideoEntity {
    String getUid();

    boolean isVideo();

    SurfaceView getView();
}
