/*
 * Hosts a SurfaceView and starts a BankCardDetector on its holder only once a start has been
 * requested and the surface exists. start(), surfaceCreated and onLayout all call startIfReady, so
 * whichever comes last actually starts the camera. A RuntimeException from starting, or an
 * IOException raised during layout or surface creation, goes to the CameraErrorListener; an
 * IOException raised inside start() goes to its caller. stop and release pass straight to the
 * detector, and convertViewRectToCameraPreview maps a rectangle on this view into the detector's
 * frame.
 */
package com.meldenix.amoffice.ui.customview.bankcard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.meldenix.amoffice.ui.activity.bankcard.BankCardDetector;

import java.io.IOException;

/**
 * The camera preview of the bank-card scanner: a SurfaceView filling this view. start() runs the
 * detector's camera once the surface exists; a camera that cannot be opened is reported to the
 * {@link CameraErrorListener}.
 */
public class SenseCameraPreview extends ViewGroup implements SurfaceHolder.Callback {

    public interface CameraErrorListener {
        void onCameraError();
    }

    private final SurfaceView surfaceView;
    private BankCardDetector detector;
    private CameraErrorListener listener;
    /**
     * Set by start; cleared after a successful start or a RuntimeException, so the same request is
     * not tried again.
     */
    private boolean startRequested;
    /**
     * True from surfaceCreated until surfaceDestroyed; the detector is given the holder only while
     * it is true.
     */
    private boolean surfaceAvailable;

    public SenseCameraPreview(Context context) {
        this(context, null);
    }

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    public void setStartListener(CameraErrorListener listener) {
        this.listener = listener;
    }

    public void start(BankCardDetector detector) throws IOException {
        this.detector = detector;
        startRequested = true;
        startIfReady();
    }

    private void startIfReady() throws IOException {
        // All three must hold; if any is missing, the request waits for a later callback.
        if (startRequested && surfaceAvailable && detector != null) {
            try {
                detector.start(surfaceView.getHolder());
                startRequested = false;
                // The layout pass this triggers calls startIfReady again, which does nothing
                // because the request is already cleared.
                requestLayout();
            } catch (RuntimeException e) {
                startRequested = false;
                if (listener != null) {
                    listener.onCameraError();
                }
            }
        }
    }

    public void stop() {
        if (detector != null) {
            detector.stop();
        }
    }

    public void release() {
        if (detector != null) {
            detector.release();
        }
    }

    /**
     * Maps a rectangle in this view's pixels onto the camera frame (preview size, rotated by the
     * detector's orientation), for the recogniser to crop.
     */
    public Rect convertViewRectToCameraPreview(Rect viewRect) {
        // Without a frame size or a view size, a copy of the input is returned unchanged.
        if (detector == null || detector.getPreviewSize() == null || getWidth() == 0 || getHeight() == 0) {
            return new Rect(viewRect);
        }
        int frameW = detector.getPreviewSize().getWidth();
        int frameH = detector.getPreviewSize().getHeight();
        int orientation = detector.getOrientation();
        boolean rotated = orientation == 90 || orientation == 270;
        // Size of the frame as it is shown on the screen.
        float shownW = rotated ? frameH : frameW;
        float shownH = rotated ? frameW : frameH;
        // Scale from view pixels to shown-frame pixels: a 1080x1920 view over a 1920x1080 frame at
        // 90 degrees shows 1080x1920, so both scales are 1.
        float sx = shownW / getWidth();
        float sy = shownH / getHeight();
        float l = viewRect.left * sx;
        float t = viewRect.top * sy;
        float r = viewRect.right * sx;
        float b = viewRect.bottom * sy;
        switch (orientation) {
            case 90:
                // At 90 degrees the view's top and bottom become frame x, and left and right are
                // mirrored from frameH to give frame y: (100,200,300,400) on a 1080-high frame
                // gives (200,780,400,980).
                return new Rect((int) t, (int) (frameH - r), (int) b, (int) (frameH - l));
            case 180:
                // At 180 degrees both axes are mirrored against the frame size.
                return new Rect((int) (frameW - r), (int) (frameH - b), (int) (frameW - l), (int) (frameH - t));
            case 270:
                return new Rect((int) (frameW - b), (int) l, (int) (frameW - t), (int) r);
            default:
                return new Rect((int) l, (int) t, (int) r, (int) b);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The surface always fills this view.
        surfaceView.layout(0, 0, right - left, bottom - top);
        try {
            startIfReady();
        } catch (IOException e) {
            if (listener != null) {
                listener.onCameraError();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface now exists, so a start requested earlier runs here.
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException e) {
            if (listener != null) {
                listener.onCameraError();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A later start waits for a new surface; the detector itself is not stopped here.
        surfaceAvailable = false;
    }
}
