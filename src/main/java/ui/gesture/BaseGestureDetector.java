/*
 * Turns single-finger touch events into drag and fling callbacks on a GestureListener. A down
 * event starts a VelocityTracker and records the start point. Moves report nothing until their
 * distance from the last recorded point reaches touchSlop; after that, each move reports its delta
 * through onDrag and becomes the new reference point. An up event after dragging computes velocity
 * in pixels per second and calls onFling when either component reaches minFlingVelocity, and both
 * up and cancel release the tracker. Subclasses choose which pointer's coordinates are read by
 * overriding getEventX and getEventY.
 */
package ui.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class BaseGestureDetector implements GestureDetector2 {

    /**
     * Must be set before the first drag, because move and up events call it directly.
     */
    protected GestureListener listener;
    final float minFlingVelocity; // 惯性滑动最小速率
    final float touchSlop; // 识别拖动的最小距离
    /**
     * Reference point for the next delta. It stays at the down position until dragging starts,
     * then follows each reported move, and subclasses reset it when the tracked finger changes.
     */
    float lastX;
    float lastY;
    private boolean isDragging;
    /**
     * Non-null only between a down event and the next up or cancel.
     */
    private VelocityTracker velocityTracker;

    @Override
    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isInProgress() {
        // Plain drags and flings never report a gesture in progress.
        return false;
    }

    public BaseGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        // Both thresholds come from ViewConfiguration, so they are already scaled for the screen
        // density.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The raw action value is compared, so pointer-down and pointer-up events match no case
        // here and change no state.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                } else {
                    Log.i("CupcakeGestureDetector",
                            "Velocity tracker is null");
                }

                lastX = getEventX(ev);
                lastY = getEventY(ev);
                // Each new touch must pass the slop again before it drags.
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getEventX(ev);
                final float y = getEventY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // 移动距离达到阈值后开始触发onDrag
                if (!isDragging) {
                    // Example: with touchSlop 8, a move 3 right and 4 down is 5 away and does
                    // nothing. A later move 6 right and 8 down is 10 away, so dragging starts and
                    // onDrag(6, 8) reports the whole distance from the down point.
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // The tracker sees only the down event and the moves made while dragging, so
                    // motion before the slop is not part of the fling velocity.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastX = getEventX(ev);
                        lastY = getEventY(ev);

                        // 速率计算
                        velocityTracker.addMovement(ev);
                        // Units of 1000 give pixels per second, the same unit as minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000); // 1秒
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();
                        // 速率不小于阈值时，执行onFling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are passed negated. For example, vX = -1200 and vY = 300
                            // against a threshold of 50 pass, because max(1200, 300) >= 50, and
                            // are reported as 1200 and -300.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // 回收VelocityTracker
                if (velocityTracker != null) {
                    // Released on every up event, fling or not, so the next down obtains a fresh
                    // tracker.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Every event is claimed as handled, including ones no case matched.
        return true;
    }
}
