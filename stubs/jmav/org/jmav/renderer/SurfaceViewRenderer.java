// Stand-in for org.jmav.renderer.SurfaceViewRenderer (org.jmav media engine): the video view. The GL
// renderer is not here: it is a plain SurfaceView that keeps its settings and gives back each frame.
package org.jmav.renderer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.jmav.EglBase;
import org.jmav.RendererCommon;
import org.jmav.VideoRenderer;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {
    private static EglBase baseEgl;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private int rawRotation;
    private int rotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setBaseEgl(EglBase egl) {
        baseEgl = egl;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setRawRotation(int rawRotation, int rotation) {
        this.rawRotation = rawRotation;
        this.rotation = rotation;
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        VideoRenderer.renderFrameDone(frame);
    }

    public void release() {
    }
}
