/*
 * Adds pinch scaling to the multi-finger drag and fling logic through the platform
 * ScaleGestureDetector. Each event goes to the scale detector first and then to the inherited drag
 * and fling handling, so one two-finger gesture can report scale and drag together. isInProgress
 * reports the scale detector's state.
 */
package ui.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleGestureDetector2 extends MultiPointerGestureDetector {

    protected final ScaleGestureDetector scaleDetector;

    public ScaleGestureDetector2(Context context) {
        super(context);

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                boolean scaleSuccess=false;
                // A NaN or infinite factor is dropped. Returning false makes the platform detector
                // keep accumulating the span change until a later event is accepted.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)){
                    scaleSuccess = false;
                }else {
                    // The listener field is read when the callback runs, so it calls the listener
                    // set after construction.
                    listener.onScale(scaleFactor, detector.getFocusX(),
                            detector.getFocusY());
                    scaleSuccess = true;
                }
                return scaleSuccess;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true accepts every pinch; false would make the detector ignore the
                // rest of that gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }

        };

        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    @Override
    public boolean isInProgress() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        // The scale detector's return value is ignored, and the base detector's result, which is
        // always true, is returned.
        return super.onTouchEvent(ev);
    }
}
