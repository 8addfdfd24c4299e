/*
 * Adds pinch scaling on top of pointer-tracked drag and fling. Each event goes first to an Android
 * ScaleGestureDetector, whose callback forwards valid scale factors and focus points to the
 * listener. The event then goes to MultiTouchGestureDetector for drag and fling. isInProgress
 * reports whether a pinch is active.
 */
package gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleTouchGestureDetector extends MultiTouchGestureDetector
{
    protected final ScaleGestureDetector scaleDetector;

    @Override
    public boolean isInProgress()
    {
        return scaleDetector.isInProgress();
    }

    public ScaleTouchGestureDetector(Context context)
    {
        super(context);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener()
        {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector)
            {
                // Returning true accepts every pinch as soon as it begins.
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                final float scaleFactor = detector.getScaleFactor();
                // NaN or infinite factors are not forwarded. Returning false leaves the event
                // unhandled, so the detector keeps measuring from the previous span instead of
                // resetting it.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector)
            {
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {

        // Both detectors see every event. The scale detector's result is ignored, and the base
        // class's return value is used.
        scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
