/*
 * Extends the single-pointer detector so drags follow one chosen pointer while several fingers are
 * down. Before each event reaches the base class, it updates the active pointer id and converts it
 * to the index that getEventX and getEventY read. When the active finger lifts, tracking moves to
 * the other finger and lastX and lastY are reset to its position, so the next delta does not jump.
 */
package gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiTouchGestureDetector extends BaseGestureDetector
{

    /**
     * Id of the followed pointer, or INVALID_POINTER_ID between gestures.
     */
    private int pointerId = INVALID_POINTER_ID;
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Index of the followed pointer in the current event, recomputed on every onTouchEvent call.
     */
    private int pointerIndex = 0;

    @Override
    float getEventX(MotionEvent event)
    {
        try
        {
            return event.getX(pointerIndex);
        }
        catch (Exception e)
        {
            // If reading the chosen index throws, the primary pointer's coordinate is used
            // instead.
            return event.getX();
        }
    }

    @Override
    float getEventY(MotionEvent event)
    {
        try
        {
            return event.getY(pointerIndex);
        }
        catch (Exception e)
        {
            return event.getY();
        }
    }


    public MultiTouchGestureDetector(Context context)
    {
        super(context);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {

        // Masking removes the pointer-index bits, so a pointer-up from any finger reaches the
        // ACTION_POINTER_UP case.
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                pointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = ui.gesture.PointerIndexUtil.getPointerIndex(ev.getAction());
                if (ev.getPointerId(pointerIndex) == pointerId)
                {
                    // The active pointer went up, switch to the other one
                    int index = pointerIndex == 0 ? 1 : 0;
                    // Only two pointers are considered here: index 0 hands over to 1, and any
                    // other index hands over to 0.
                    pointerId = ev.getPointerId(index);
                    lastX = ev.getX(index);
                    lastY = ev.getY(index);
                }
                break;
        }

        // When no pointer is tracked, the index of pointer id 0 is used.
        pointerIndex = ev.findPointerIndex(pointerId != INVALID_POINTER_ID ? pointerId : 0);

        return super.onTouchEvent(ev);
    }


}
