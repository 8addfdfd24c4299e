package com.meldenix.amoffice.ui.customview.bdvoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two panels stacked one above the other, each as tall as this view: the first child holds the
 * history, the second the current chat. {@link Status#OPEN} shows the chat; pulling down from the
 * top of the chat reveals the history ({@link Status#CLOSE}) and pulling up from the bottom of the
 * history returns to the chat. The listener hears every change of state.
 */
public class MoAssistantChatViewGroup extends ViewGroup {

    public enum Status {
        /** The chat panel is shown. */
        OPEN,
        /** The history panel is shown. */
        CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatusChanged(Status status);
    }

    private static final int DURATION = 300;

    private final Scroller scroller;
    private final int touchSlop;
    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    private float downY;
    private float lastY;
    private boolean dragging;

    public MoAssistantChatViewGroup(Context context) {
        this(context, null);
    }

    public MoAssistantChatViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoAssistantChatViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return status == Status.OPEN;
    }

    public Status getStatus() {
        return status;
    }

    /** Scrolls to the chat panel, animated or at once. */
    public void smoothOpen(boolean smooth) {
        moveTo(Status.OPEN, smooth);
    }

    /** Scrolls back to the history panel, animated or at once. */
    public void smoothClose(boolean smooth) {
        moveTo(Status.CLOSE, smooth);
    }

    private void moveTo(Status target, boolean smooth) {
        int targetY = target == Status.OPEN ? getPanelHeight() : 0;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (smooth) {
            scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), DURATION);
            postInvalidateOnAnimation();
        } else {
            scrollTo(0, targetY);
        }
        if (status != target) {
            status = target;
            if (listener != null) {
                listener.onStatusChanged(target);
            }
        }
    }

    /** The distance between the panels; 0 while there is no second panel. */
    private int getPanelHeight() {
        return getChildCount() > 1 ? getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        int height = b - t;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + height);
            top += height;
        }
        if (scroller.isFinished()) {
            scrollTo(0, status == Status.OPEN ? getPanelHeight() : 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private View currentPanel() {
        int index = status == Status.OPEN ? 1 : 0;
        return index < getChildCount() ? getChildAt(index) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View panel = currentPanel();
                if (Math.abs(dy) > touchSlop && panel != null) {
                    // Down on the chat when it cannot scroll up any more, or up on the history
                    // when it cannot scroll down any more, moves the panels.
                    if (status == Status.OPEN && dy > 0 && !panel.canScrollVertically(-1)) {
                        dragging = true;
                    } else if (status == Status.CLOSE && dy < 0 && !panel.canScrollVertically(1)) {
                        dragging = true;
                    }
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (lastY - event.getY());
                lastY = event.getY();
                int target = Math.max(0, Math.min(getPanelHeight(), getScrollY() + delta));
                scrollTo(0, target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float moved = event.getY() - downY;
                int threshold = getMeasuredHeight() / 5;
                if (status == Status.OPEN) {
                    moveTo(moved > threshold ? Status.CLOSE : Status.OPEN, true);
                } else {
                    moveTo(-moved > threshold ? Status.OPEN : Status.CLOSE, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
