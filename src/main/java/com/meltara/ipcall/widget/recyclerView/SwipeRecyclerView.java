/*
 * A RecyclerView that coordinates SwipeItemLayout rows which slide open to reveal a menu. On each
 * press it finds the touched row; if some row is open and the press is not on an open row, every
 * row is closed and the gesture is dropped. While moving, a mostly horizontal drag past the touch
 * slop marks the gesture as a swipe and leaves it to the row, and on release a press on an open
 * row outside its menu is taken over by the list. Press position, movement and touched row are
 * shared between the two touch methods through fields reset on every ACTION_DOWN.
 */
package com.meltara.ipcall.widget.recyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeRecyclerView extends RecyclerView {

    /**
     * Set once a gesture belongs to a row; while true the list does not intercept moves.
     */
    public boolean swiping;

    /**
     * Minimum travel in pixels before a move counts as a drag, scaled for the screen by
     * ViewConfiguration.
     */
    public int touchSlop;

    public float downX;
    public float downY;

    /**
     * Absolute distance from the press point, updated only by moves seen in onInterceptTouchEvent.
     */
    public float moveX;
    public float moveY;

    public Rect hitRect;
    public View touchedItem;

    public SwipeRecyclerView(Context context) {
        super(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                downY = ev.getY();
                downX = ev.getX();

                moveX = 0f;
                moveY = 0f;

                int pointerX = (int) downX;
                int pointerY = (int) downY;

                Rect rect = hitRect;
                if (null == rect) {
                    rect = this.hitRect = new Rect();
                }

                int index = -1;
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    child.getHitRect(rect);

                    // Hit rects and event coordinates are both relative to this list, so the first
                    // visible child containing the point is the touched row.
                    if (rect.contains(pointerX, pointerY)) {
                        index = i;
                        break;
                    }
                }
                // When no child is hit, index stays -1 and getChildAt returns null, so touchedItem
                // is null.
                touchedItem = getChildAt(index);

                boolean findOpenItem = false;
                int childCount = getChildCount();
                for (int i = childCount - 1; i >= 0; i--) {
                    View child = getChildAt(i);
                    if (null == child || !(child instanceof SwipeItemLayout)) {
                        continue;
                    }
                    if (((SwipeItemLayout) child).isOpen()) {
                        findOpenItem = true;
                        break;
                    }
                }

                // With any row open, a press on an open row goes on as a swipe; a press anywhere
                // else closes all rows and returns false, so the list gets none of the rest of
                // this gesture and the tap only closes menus.
                if (findOpenItem) {
                    if (null != touchedItem && (touchedItem instanceof SwipeItemLayout && ((SwipeItemLayout) touchedItem).isOpen())) {
                        swiping = true;
                    } else {
                        int cCount = getChildCount();
                        for (int i = cCount - 1; i >= 0; i--) {
                            View child = getChildAt(i);
                            if (null != child && (child instanceof SwipeItemLayout)) {
                                ((SwipeItemLayout) child).close();
                            }
                        }
                        return false;
                    }
                }
                break;
            // Extra fingers are ignored, keeping swipe tracking to one pointer.
            case MotionEvent.ACTION_POINTER_DOWN:
                return false;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                float mx = event.getX();
                float my = event.getY();

                moveX = Math.abs(mx - downX);
                moveY = Math.abs(my - downY);

                if (swiping) {
                    return false;
                }
                // With a slop of 8, moving 12px across and 3px down marks a swipe; 12 across and
                // 15 down leaves the move to RecyclerView's own scrolling.
                if (moveX > touchSlop && moveX > moveY) {
                    swiping = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (null != touchedItem && (touchedItem instanceof SwipeItemLayout)) {
                    SwipeItemLayout item = (SwipeItemLayout) touchedItem;
                    if (item.isOpen() && item.getState() != 1) {

                        // A release that moved less than the slop on both axes closes the open
                        // row.
                        if (moveX < touchSlop && moveY < touchSlop) {
                            ((SwipeItemLayout) touchedItem).close();
                        }

                        Rect rect = item.getMenuRect();

                        // A press that began outside the menu area is intercepted, so the row's
                        // children get ACTION_CANCEL instead of a click, while presses on the menu
                        // reach it; the strict comparisons count the menu's edges as outside.
                        if (!(downX > rect.left && downX < rect.right && downY > touchedItem.getTop() && downY < touchedItem.getBottom())) {
                            return true;
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
