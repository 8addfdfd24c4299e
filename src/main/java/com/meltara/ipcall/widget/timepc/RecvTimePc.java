/*
 * A vertical RecyclerView whose LinearSnapHelper settles scrolling on one row, keeping that row's
 * adapter position in currentPosition and passing each change to an OnItemChangeListener. initView
 * runs from every constructor, so the layout manager, snap helper and scroll listener are in place
 * before any adapter is set. The scroll listener also measures itemHeight from the first laid-out
 * row, which scrollToItem multiplies by a row offset and scrolls after the next layout.
 * TimePickView drives two of these, one for years and one for months.
 */
package com.meltara.ipcall.widget.timepc;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import app.ipcall.AppLog;

public class RecvTimePc extends RecyclerView {
    public final String TAG = RecvTimePc.class.getSimpleName();

    public LinearSnapHelper snapHelper;
    /**
     * Pixel height of one row; it stays 0 until onScrolled reads it from the first child, and
     * scrollToItem computes its scroll distance from it.
     */
    public int itemHeight;

    /* 当前选中项 */
    public int currentPosition;

    public OnItemChangeListener changeListener;
    public OnScrollListener mScrollListener;

    /**
     * Label used only in this class's log lines to tell the year and month lists apart.
     */
    public String name;

    public RecvTimePc(Context context) {
        super(context);
        initView();
    }

    public RecvTimePc(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecvTimePc(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public int getCurPosition() {
        return currentPosition;
    }

    /**
     * 初始化，对RecyclerView进行设置，添加监听事件
     */
    public final void initView() {
        //线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The default LinearLayoutManager orientation is vertical, which matches the vertical
        // scrollBy in scrollToItem.
        setLayoutManager(layoutManager);
        // 使用."贴紧"的滚动翻页效果
        snapHelper = new LinearSnapHelper();
        // Attaching the snap helper makes a drag or fling end with one row centred, and
        // findSnapView in both callbacks returns that row.
        snapHelper.attachToRecyclerView(this);
        mScrollListener = new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int selectedPosition = -1;
                //得到屏幕中的那一项
                View selectedView = snapHelper.findSnapView(recyclerView.getLayoutManager());

                if (selectedView != null) {
                    //得到position
                    selectedPosition = recyclerView.getLayoutManager().getPosition(selectedView);

                    AppLog.debug(TAG,name + " ---ll：mCurrentItemPos=" + currentPosition + "    selectedPosition：" + selectedPosition);

                    //对比是否和之前的position一样
                    if (selectedPosition != currentPosition) {

                        // currentPosition changes in any scroll state, but the listener fires here
                        // only once the scroll is idle; because onScrolled normally records each
                        // new row first, this branch mostly catches a snapped row that onScrolled
                        // has not yet seen.
                        currentPosition = selectedPosition;
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && changeListener != null) {
                            changeListener.onItemChanged(currentPosition);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //得到Item的高度
                if (itemHeight <= 0 && getAdapter().getItemCount() > 0) {
                    // Measured once from the first visible child; getAdapter() is called without a
                    // null check, so an adapter has to be set before the list scrolls.
                    itemHeight = getLayoutManager().getChildAt(0).getHeight();
                }
                int selectedPosition = -1;
                //得到屏幕中的那一项
                View selectedView = snapHelper.findSnapView(recyclerView.getLayoutManager());

                if (selectedView != null) {
                    //得到position
                    selectedPosition = recyclerView.getLayoutManager().getPosition(selectedView);

                    AppLog.debug(TAG,(name + "  --mCurrentItemPos=" + currentPosition + "    selectedPosition：" + selectedPosition));

                    //对比是否和之前的position一样
                    if (selectedPosition != currentPosition) {
                        // Unlike onScrollStateChanged, every change of snapped row during
                        // scrolling is reported at once, so a listener may hear several positions
                        // during one fling.
                        currentPosition = selectedPosition;
                        if (changeListener != null) {
                            changeListener.onItemChanged(currentPosition);
                        }
                    }
                }
            }
        };
        //添加滚动监听事件
        addOnScrollListener(mScrollListener);
    }

    //滚动到指定position
    public void scrollToItem(final int position) {
        //在ViewTree完成后回调
        ViewTreeObserver observer = this.getViewTreeObserver();
        //添加监听时间
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RecyclerView view = RecvTimePc.this;
                //移除监听事件
                if (Build.VERSION.SDK_INT < 16) {
                    // removeOnGlobalLayoutListener exists only from API 16, so older versions use
                    // the older name; removing the listener makes each scrollToItem call scroll
                    // only once.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // position is a row offset from the current scroll, not an absolute index: with
                // itemHeight 40 and position 3 the list scrolls 120 px down, and a negative offset
                // scrolls up.
                int scrolly = position * itemHeight + 0;
                AppLog.debug(TAG,name + "mCurrentItemPos=" + currentPosition + "    mItemHeight=" + itemHeight + "    position" + position + "    scrolly==" + scrolly);
                scrollBy(0, scrolly);
            }
        });
    }

    /**
     * Only one listener is held; a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Receives the adapter position of the newly snapped row.
     */
    public interface OnItemChangeListener {
        void onItemChanged(int selectPos);
    }
}
