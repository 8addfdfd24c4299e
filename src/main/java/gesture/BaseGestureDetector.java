/*
 * Turns single-pointer touch events into drag and fling callbacks on an OnGestureListener.
 * ACTION_DOWN starts a VelocityTracker and records the start point. ACTION_MOVE reports a drag
 * only once movement reaches the touch slop, then reports each further delta. ACTION_UP turns the
 * tracked velocity into a fling if it is fast enough, and ACTION_UP or ACTION_CANCEL recycles the
 * tracker. Subclasses choose which pointer is read by overriding getEventX and getEventY, and the
 * listener must be set before events arrive.
 */
package gesture;

import android.content.Context;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class BaseGestureDetector implements GestureDetectorApi
{
    protected OnGestureListener listener;
    /**
     * Last reported drag position, or the down position before dragging starts. Subclasses reset
     * it when the tracked pointer changes.
     */
    float lastX;
    float lastY;

    @Override
    public void setListener(OnGestureListener listener)
    {
        this.listener = listener;
    }

    public BaseGestureDetector(Context context)
    {
        // The slop and fling threshold come from ViewConfiguration, scaled for screen density, in
        // pixels and pixels per second.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Lives from ACTION_DOWN until ACTION_UP or ACTION_CANCEL recycles it, and the null checks
     * cover the time in between.
     */
    private VelocityTracker velocityTracker;

    /**
     * Becomes true once movement from the down point reaches touchSlop, and is reset on the next
     * ACTION_DOWN.
     */
    private boolean dragging;

    final float minFlingVelocity;
    final float touchSlop;

    /**
     * Hook that lets multi-touch subclasses read a chosen pointer instead of the primary one.
     */
    float getEventX(MotionEvent event)
    {
        return event.getX();
    }

    float getEventY(MotionEvent event)
    {
        return event.getY();
    }

    /**
     * No scale gesture exists at this level, so this always returns false.
     */
    @Override
    public boolean isInProgress()
    {
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {

        // getAction is compared without masking, so pointer-down and pointer-up actions of extra
        // fingers match none of these cases here.
        switch (ev.getAction())
        {

            case MotionEvent.ACTION_DOWN:
            {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker)
                {
                    velocityTracker.addMovement(ev);
                }
                else
                {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }
                lastX = getEventX(ev);
                lastY = getEventY(ev);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                float x = getEventX(ev);
                float y = getEventY(ev);
                // Deltas are measured from the last reported point, so before dragging begins they
                // accumulate from the down point.
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging)
                {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                // With a slop of 8 px, a move of dx 6, dy 8 has length 10, so dragging starts and
                // the whole 6, 8 delta is reported at once.
                if (dragging)
                {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Apart from the down event, only moves made during a drag feed the tracker.
                    if (null != velocityTracker)
                    {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            {
                // Recycle Velocity Tracker
                if (null != velocityTracker)
                {
                    // Recycling returns the tracker, and nulling it stops later events from
                    // touching it.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            {
                if (dragging)
                {
                    if (null != velocityTracker)
                    {
                        lastX = getEventX(ev);
                        lastY = getEventY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        // If the velocity reaches minVelocity, call
                        // listener
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)
                        {
                            // A fling fires when either axis reaches the threshold, and the
                            // velocities are passed negated. With a threshold of 50, vX -1200 and
                            // vY 300 give onFling(x, y, 1200, -300).
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // Every event is reported as consumed, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
