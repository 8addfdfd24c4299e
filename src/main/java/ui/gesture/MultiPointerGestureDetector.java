/*
 * Makes the inherited drag and fling logic follow one chosen finger when several are down. Before
 * delegating each event to the base detector, it updates the tracked pointer id and converts it to
 * this event's pointer index. The overridden coordinate getters then read that pointer, and fall
 * back to the primary pointer's coordinates if the indexed read throws.
 */
package ui.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends BaseGestureDetector {

    /**
     * Holds -1 between gestures; pointer id 0 is then looked up instead.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public MultiPointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getEventX(MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    float getEventY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = PointerIndexUtil.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the tracked finger lifts, tracking moves to the other of the first two
                    // pointers, and the reference point jumps to that finger so the next move
                    // reports no leap. Example: ids 0 and 1 are down and id 0 lifts at index 0, so
                    // id 1 at index 1 becomes tracked.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }

        // Recomputed for every event, because a pointer's index can change between events while
        // its id stays the same.
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId
                : 0);

        return super.onTouchEvent(ev);
    }
}
