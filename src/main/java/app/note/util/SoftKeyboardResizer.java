/*
 * attach builds a resizer that is kept alive only by the global-layout listener it places on the
 * activity's content child. Whenever the bottom of the visible window frame moves, it sets that
 * child's layout height and requests a new layout. The child gets the visible height when more
 * than a quarter of the root is covered, and the root's full height otherwise.
 */
package app.note.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * For a full-screen (translucent status bar) activity, where adjustResize does nothing: shrinks
 * the content view to the part of the window the soft keyboard leaves visible.
 */
public class SoftKeyboardResizer {

    private final View content;
    private final ViewGroup.LayoutParams params;
    private int usableHeightPrevious;

    public static void attach(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private SoftKeyboardResizer(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the activity's own layout; its params object
        // is kept and changed in place.
        content = frame.getChildAt(0);
        params = content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        // The value starts at 0, so the first pass always resizes. The resize itself causes
        // another layout pass, and on that pass this check finds the same bottom and stops the
        // loop.
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = content.getRootView().getHeight();
            int covered = fullHeight - usableHeight;
            // Example: with a 2000 px root and a bottom of 1200, 800 px is covered (more than
            // 500), so the height becomes 1200; with a bottom of 1900, only 100 px is covered, so
            // the height becomes 2000.
            if (covered > fullHeight / 4) {
                params.height = fullHeight - covered;
            } else {
                params.height = fullHeight;
            }
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
