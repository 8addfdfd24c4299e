// Stand-in for uk.co.senab.photoview.Compat (PhotoView): the pointer index of a motion event action.
package uk.co.senab.photoview;

import android.view.MotionEvent;

public class Compat {
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
