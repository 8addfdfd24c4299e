/*
 * ListView whose rows can be dragged left to show what lies behind each row's front view. DOWN
 * records the touched row and its front view. A mostly horizontal MOVE past the touch slop starts
 * a swipe; further MOVEs then shift the front view. UP or CANCEL either opens the row at
 * -offsetLeft or animates it back. At most one open row is tracked in openedPosition/openedFront,
 * which clicks, long presses, adapter changes and closeOpenedItems all check and clear. Events go
 * to the BaseSwipeListViewListener when one is set.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meltara.zh.yst.R;

/**
 * 可左滑露出行背面操作区的列表。每行的前景视图 id 由 swipeFrontView 属性给出（没有时整行作前景），
 * 左滑超过 swipeOffsetLeft 一半时行保持滑开，否则复位；点击、长按前景交给 BaseSwipeListViewListener。
 * 长按时若 swipeOpenOnLongPress 为 true 则滑开该行，否则通知 onLongClickFrontView。
 */
public class SwipeListView extends ListView {

    /**
     * Only SWIPE_MODE_NONE is ever tested, so any other mode value, this one included, allows a
     * swipe.
     */
    public static final int SWIPE_MODE_DEFAULT = -1;
    public static final int SWIPE_MODE_NONE = 0;

    private BaseSwipeListViewListener swipeListViewListener;
    private boolean swipeOpenOnLongPress = true;
    private int frontViewId;
    private float offsetLeft;
    private int touchSlop;

    /**
     * State of the current gesture, set by recordDown. downX/downY are in list coordinates;
     * downRawX/downRawY are screen coordinates handed to onLongClickFrontView.
     */
    private float downX;
    private float downY;
    private int downRawX;
    private int downRawY;
    private int downPosition = INVALID_POSITION;
    private View downFront;
    private boolean swiping;
    /**
     * openedPosition and openedFront are set together by open and cleared together by resetOpened.
     */
    private int openedPosition = INVALID_POSITION;
    private View openedFront;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // On a data change the open row snaps back without animation and is forgotten, since
            // the stored position may no longer name the same row.
            if (openedFront != null) {
                openedFront.animate().cancel();
                openedFront.setTranslationX(0);
            }
            resetOpened();
            if (swipeListViewListener != null) {
                swipeListViewListener.onListChanged();
            }
        }
    };
    private ListAdapter observedAdapter;

    public SwipeListView(Context context) {
        super(context);
        init(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Default reveal width is 80dp in pixels, e.g. 160px at density 2.
        offsetLeft = 80 * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
            frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
            offsetLeft = a.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, offsetLeft);
            swipeOpenOnLongPress = a.getBoolean(R.styleable.SwipeListView_swipeOpenOnLongPress, swipeOpenOnLongPress);
            a.recycle();
        }
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While a row is open, a tap on any row only closes it and is not reported.
                if (openedPosition != INVALID_POSITION) {
                    closeOpenedItems();
                    return;
                }
                if (swipeListViewListener != null) {
                    swipeListViewListener.onClickFrontView(position);
                }
            }
        });
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press that fires during a drag is consumed without opening or reporting.
                if (swiping) {
                    return true;
                }
                if (swipeOpenOnLongPress && swipeMode(position) != SWIPE_MODE_NONE) {
                    open(position, frontOf(view));
                } else if (swipeListViewListener != null) {
                    swipeListViewListener.onLongClickFrontView(position, downRawX, downRawY);
                }
                return true;
            }
        });
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.swipeListViewListener = listener;
    }

    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        this.swipeOpenOnLongPress = swipeOpenOnLongPress;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the previous adapter's changes from reaching this list.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        resetOpened();
    }

    /**
     * 关上已滑开的行
     */
    public void closeOpenedItems() {
        // The position is saved before resetOpened clears it, so onClosed still receives it.
        // fromRight is always false because rows open only to the left.
        if (openedFront != null) {
            openedFront.animate().translationX(0).setDuration(150).start();
        }
        int position = openedPosition;
        resetOpened();
        if (position != INVALID_POSITION && swipeListViewListener != null) {
            swipeListViewListener.onClosed(position, false);
        }
    }

    private void resetOpened() {
        openedPosition = INVALID_POSITION;
        openedFront = null;
    }

    private int swipeMode(int position) {
        // With no listener, every row may swipe.
        return swipeListViewListener == null ? SWIPE_MODE_DEFAULT : swipeListViewListener.onChangeSwipeMode(position);
    }

    private View frontOf(View row) {
        if (row == null) {
            return null;
        }
        // With no front id configured, or a row without that id, the whole row moves.
        View front = frontViewId != 0 ? row.findViewById(frontViewId) : null;
        return front != null ? front : row;
    }

    private void open(int position, View front) {
        if (front == null) {
            return;
        }
        // Opening a different row first closes the open one, so at most one stays open; reopening
        // the same row just replays the animation.
        if (openedPosition != INVALID_POSITION && openedPosition != position) {
            closeOpenedItems();
        }
        front.animate().translationX(-offsetLeft).setDuration(150).start();
        openedPosition = position;
        openedFront = front;
        if (swipeListViewListener != null) {
            swipeListViewListener.onOpened(position, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            recordDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipeIfNeeded(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                recordDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping || startSwipeIfNeeded(ev)) {
                    // Translation follows the finger's offset since DOWN, clamped to [-offsetLeft,
                    // 0] so rows move only left. With offsetLeft 160, a -100 move gives -100 and
                    // -200 gives -160.
                    float dx = Math.min(0, ev.getX() - downX);
                    downFront.setTranslationX(Math.max(-offsetLeft, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Past half the reveal width the row opens; otherwise it returns. With
                    // offsetLeft 160, a release at -90 opens and one at -70 springs back.
                    if (downFront.getTranslationX() < -offsetLeft / 2) {
                        open(downPosition, downFront);
                    } else {
                        downFront.animate().translationX(0).setDuration(150).start();
                        if (openedPosition == downPosition) {
                            // Releasing the open row short of half closes it formally, so the
                            // listener gets onClosed.
                            closeOpenedItems();
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void recordDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downRawX = (int) ev.getRawX();
        downRawY = (int) ev.getRawY();
        // getChildAt counts only visible children, hence the subtraction of the first visible
        // position. A touch outside any row leaves downFront null.
        downPosition = pointToPosition((int) downX, (int) downY);
        View row = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
        downFront = frontOf(row);
        // Every new gesture starts with swiping off.
        swiping = false;
    }

    /**
     * 横向移动超过触摸阈值且大于纵向移动时开始滑动该行
     */
    private boolean startSwipeIfNeeded(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        if (downFront == null || downPosition == INVALID_POSITION || swipeMode(downPosition) == SWIPE_MODE_NONE) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Example with touchSlop 16: dx -20, dy 5 starts a swipe; dx -20, dy 30 does not, which
        // leaves vertical scrolling to the list.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            // Keeps ancestor views from taking the gesture while the row is dragged.
            requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }
}
