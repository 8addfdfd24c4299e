// Stand-in for com.zenrimex.cloud.JCMediaDeviceVideoCanvas (the JusTalk/Juphoon cloud SDK): a video view
// bound to one render id. The renderer is not here: the view is a plain SurfaceView.
package com.zenrimex.cloud;

import android.view.SurfaceView;

public class JCMediaDeviceVideoCanvas {
    private final String renderId;
    private final SurfaceView videoView;

    JCMediaDeviceVideoCanvas(String renderId, SurfaceView videoView) {
        this.renderId = renderId;
        this.videoView = videoView;
    }

    public String getRenderId() {
        return renderId;
    }

    public SurfaceView getVideoView() {
        return videoView;
    }
}
