/*
 * A RelativeLayout whose onInterceptTouchEvent returns a flag set by setNeedIntercept instead of
 * the default decision; while it is true, touches go to this layout rather than its children.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptRelativeLayout extends  RelativeLayout {

    /**
     * Defaults to false, so children get touches until it is set.
     */
    private boolean needIntercept;
    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needIntercept;
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }
}
