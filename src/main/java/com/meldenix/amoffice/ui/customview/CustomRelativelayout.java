/*
 * Relative layout that hands the drop of a drag-and-drop operation to a registered DragListener;
 * every other drag action goes to the default RelativeLayout handling and returns its result.
 */
package com.meldenix.amoffice.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.RelativeLayout;

public class CustomRelativelayout extends RelativeLayout {

    public CustomRelativelayout(Context context) {
        super(context);
    }

    public CustomRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public CustomRelativelayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setLis(DragListener lis) {
        this.lis = lis;
    }

    /**
     * Must be set before a drop arrives, since onDragEvent calls it without a null check.
     */
    DragListener lis = null;

    public interface DragListener {
        void onDrop(DragEvent event);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        boolean result = true;
        switch (event.getAction()) {
        case DragEvent.ACTION_DROP:
            // A drop is always reported as handled, whatever the listener does.
            lis.onDrop(event);
            break;
        default:
            result = super.onDragEvent(event);
            break;
        }
        return result;
    }
}
