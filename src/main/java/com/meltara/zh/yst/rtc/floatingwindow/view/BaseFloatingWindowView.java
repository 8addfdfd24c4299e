/*
 * Base view for the minimized-call window, which is placed through WindowManager. It takes every
 * touch, and once a drag passes the system touch slop it moves the window by editing its
 * LayoutParams x and y. On release it snaps the window to the left or right edge, while a release
 * without a drag calls ClickCallback. setParams must supply the window's LayoutParams before
 * dragging works; subclasses fill the content and show the duration through refreshTime.
 */
package com.meltara.zh.yst.rtc.floatingwindow.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 通话最小化后的悬浮窗：可拖动，松手后贴到最近的左右边；点按（未拖动）时回调 ClickCallback，
 * 由调用方回到通话界面。子类决定窗口中显示的内容。
 */
public abstract class BaseFloatingWindowView extends FrameLayout {

    public interface ClickCallback {
        void onClick();
    }

    /**
     * 悬浮窗宽高和离屏幕边缘的距离（像素）
     */
    public static int viewWidth = dp(72);
    public static int viewHeight = dp(96);
    public static final int VIEW_PADDING_WIDTH = dp(12);

    private final ClickCallback callback;
    private final WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private final int touchSlop;
    private float downRawX, downRawY;
    private int downX, downY;
    private boolean dragging;

    protected BaseFloatingWindowView(Context context, ClickCallback callback) {
        super(context);
        this.callback = callback;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private static int dp(int dp) {
        // For example, at density 2.75, dp(72) is 198 px, dp(96) is 264 px and dp(12) is 33 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    /**
     * 显示通话时长
     */
    public abstract void refreshTime(String time);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so child views never receive touches and the whole window acts as one
        // drag and click target.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (params == null) {
            // Without params there is no window position to move, so the default view handling
            // applies.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // A drag starts only once either axis passes touchSlop. Smaller jitter before
                // release still counts as a tap.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    // Position is the down-time origin plus the total raw offset. Example: a
                    // window at (33,300), pressed at raw (100,200) and moved to (140,205), lands
                    // at (73,305).
                    params.x = downX + (int) dx;
                    params.y = downY + (int) dy;
                    updateLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    // Compares the window's centre with the screen's. With screen width 1080,
                    // viewWidth 198 and padding 33: x=400 gives 499 < 540, so the window goes left
                    // to x=33; x=500 gives 599, so it goes right to x=1080-198-33=849.
                    boolean left = params.x + viewWidth / 2 < screenWidth / 2;
                    params.x = left ? VIEW_PADDING_WIDTH : screenWidth - viewWidth - VIEW_PADDING_WIDTH;
                    updateLayout();
                } else if (callback != null) {
                    callback.onClick();
                }
                return true;
            default:
                return true;
        }
    }

    private void updateLayout() {
        // updateViewLayout throws for a view that is not added to the WindowManager, so a detached
        // view only keeps the new params.
        if (isAttachedToWindow()) {
            windowManager.updateViewLayout(this, params);
        }
    }
}
