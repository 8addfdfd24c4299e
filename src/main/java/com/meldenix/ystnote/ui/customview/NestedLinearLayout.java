/*
 * A LinearLayout that holds a scroll-enabled flag and a list of registered views. Both are only
 * stored and read back here; the class adds no layout or touch handling of its own.
 */
package com.meldenix.ystnote.ui.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NestedLinearLayout extends LinearLayout {

    /**
     * Starts true and is changed only through setCanScroll.
     */
    private boolean canScroll = true;
    private List<View> views = new ArrayList<>();

    public NestedLinearLayout(Context context) {
        super(context);
    }

    public NestedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Registers a view once; a view already in the list is ignored, so repeated calls add no
     * duplicates.
     */
    public void setAreaFluent(View view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public boolean getCanScroll() {
        return canScroll;
    }

}
