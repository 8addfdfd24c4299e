/*
 * Keeps an activity's root layout sized to the visible part of its window, which shrinks while the
 * soft keyboard is up. softHideKeyBoard must run after the content view is set, because it takes
 * the first child of the content frame and registers a global layout listener on it. On each
 * layout pass the visible frame is measured. Only when its height has changed since the last pass
 * does the child's layout height get rewritten and a new layout requested.
 */
package com.meltara.zh.ui.lib.util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftHideKeyBoardUtil {

    private int usableHeightPrevious;
    private View mChildOfContent;
    private FrameLayout.LayoutParams frameLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = null;

    private int statusHeight;

    /**
     * Resizes the activity's content view to the visible window frame whenever the layout changes.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void softHideKeyBoard(final Activity activity) {
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent(activity);
            }
        };
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Only this first child is resized, and its layout params must be FrameLayout params for
        // the cast below to succeed.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();

        statusHeight = StatusBarUtil.getStatusBarHeight(activity);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getScreenRealHeight(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void possiblyResizeChildOfContent(Activity activity) {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always sets a height.
        if (Math.abs(usableHeightPrevious - usableHeightNow) > 0) {
            int usableHeightSansKeyboard = getScreenRealHeight(activity);
            // The status bar height is added to the frame height, and the sum is capped at the
            // real screen height. With a 60 px status bar, a 1000 px frame and a 2340 px screen,
            // the height becomes 1060; a 2300 px frame would give 2340.
            if ((statusHeight + usableHeightNow) <= usableHeightSansKeyboard) {
                frameLayoutParams.height = statusHeight + usableHeightNow;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // The height is recorded after resizing, so the layout pass that requestLayout
            // triggers sees no change and does not resize again.
            usableHeightPrevious = usableHeightNow;
        }
    }


    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
