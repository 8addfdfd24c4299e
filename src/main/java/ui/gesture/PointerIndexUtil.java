package ui.gesture;

import android.view.MotionEvent;

/**
 * Pointer index of a multi-touch action (ACTION_POINTER_DOWN / ACTION_POINTER_UP).
 */
public class PointerIndexUtil {

    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
