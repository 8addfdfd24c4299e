/*
 * Drags the content child left with a ViewDragHelper and keeps the menu's left edge against the
 * content's right edge as it moves. The drag is clamped between 0 and minus the menu width, and on
 * release the row settles open or closed. The open flag records that target so onLayout can redraw
 * the row in place. Touches go to the helper, and an idle tap on a closed row becomes
 * performClick.
 */
package com.meltara.ipcall.widget.recyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that slides left to show a menu. Its first child is the content, its second the menu,
 * laid out behind the right edge. getState gives the drag state: 0 idle, 1 dragging, 2 settling.
 */
public class SwipeItemLayout extends FrameLayout {
    /**
     * The callback reads the children each time it runs, so it follows children added or replaced
     * after construction.
     */
    private final ViewDragHelper dragHelper;
    private boolean swipeEnable = true;
    /**
     * Holds the state the row last settled toward; it is set when settling starts, not when the
     * animation ends.
     */
    private boolean open;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content can be captured, and only while swiping is on, so a drag that
                // starts on the menu is not taken.
                return swipeEnable && child == getContentView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // ViewDragHelper checks touch slop against this range. At 0, as with no menu, it
                // starts no horizontal drag from intercept.
                return getMenuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left in [-menuWidth, 0]. With a 180-pixel menu, a drag to -250 stops at
                // -180 and a drag right to 40 stays at 0.
                return Math.max(-getMenuWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                View menu = getMenuView();
                if (menu != null) {
                    // Moves the menu by the gap between its left edge and the content's new right
                    // edge, so the two stay touching. If the content's right edge goes from 720 to
                    // 650, the menu moves left by 70.
                    menu.offsetLeftAndRight(changedView.getRight() - menu.getLeft());
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens and a rightward one closes. With no fling the row opens
                // past half the menu: for a 180-pixel menu, content left -100 gives 100 > 90 and
                // opens, while -80 closes.
                boolean toOpen = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > getMenuWidth() / 2);
                settle(toOpen);
            }
        });
    }

    private View getContentView() {
        // Null when the layout has no children, so callers check for it.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        // 0 before layout or with no menu, which turns the drag range and the clamp into no
        // movement.
        return menu == null ? 0 : menu.getWidth();
    }

    private void settle(boolean toOpen) {
        View content = getContentView();
        // With no content there is nothing to move, and open keeps its old value.
        if (content == null) {
            return;
        }
        open = toOpen;
        // smoothSlideViewTo returns true while motion remains; posting a frame makes computeScroll
        // run and advance it.
        if (dragHelper.smoothSlideViewTo(content, toOpen ? -getMenuWidth() : 0, content.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContentView();
        View menu = getMenuView();
        if (content != null && menu != null) {
            // FrameLayout's layout puts the content back at 0, so the open or closed offset is
            // applied again here. Measured widths are used because the menu may not have been laid
            // out yet.
            int offset = open ? -menu.getMeasuredWidth() : 0;
            content.layout(offset, content.getTop(), offset + content.getMeasuredWidth(), content.getBottom());
            // The menu sits right after the content, which puts it past the right edge when the
            // row is closed.
            menu.layout(content.getRight(), menu.getTop(), content.getRight() + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while settling; continueSettling(true) moves the view one step and
        // asks for another frame until it is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A tap on the content of a closed row that listens for clicks is the row's click.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !open && hasOnClickListeners()
                && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // The idle check keeps the end of a drag or a settle from counting as a tap.
            performClick();
        }
        // Intercepts only once the helper sees a drag begin, which leaves plain taps to child
        // views.
        return swipeEnable && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnable) {
            return super.onTouchEvent(event);
        }
        // Returning true below keeps this view receiving the rest of the gesture.
        dragHelper.processTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !open && hasOnClickListeners()
                && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // Applies the same idle-tap rule as in intercept, for touches this view handles
            // itself.
            performClick();
        }
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        // Animates closed from wherever the content currently is.
        settle(false);
    }

    public int getState() {
        // Returns one of ViewDragHelper's state constants.
        return dragHelper.getViewDragState();
    }

    /**
     * Where the menu is, in the coordinates of the list holding this row.
     */
    public Rect getMenuRect() {
        View menu = getMenuView();
        if (menu == null) {
            return new Rect();
        }
        // The menu's bounds are relative to this row, so the row's own offset is added. A row at
        // top 300 with the menu spanning 0–120 vertically gives 300–420.
        return new Rect(getLeft() + menu.getLeft(), getTop() + menu.getTop(),
                getLeft() + menu.getRight(), getTop() + menu.getBottom());
    }

    /**
     * A row that cannot swipe closes first.
     */
    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        if (!enable && open) {
            // The close animates, so the menu slides shut instead of staying open on a row that
            // can no longer be dragged.
            close();
        }
    }
}
