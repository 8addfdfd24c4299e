/*
 * Base class for SwipeListView callbacks: each method does nothing or returns the default mode, so
 * a subclass overrides only the events it needs.
 */
package com.meltara.zh.yst.common.viewsupport;

/**
 * SwipeListView 的事件：点击、长按行的前景，行被滑开或关上，列表数据变化。
 * 各事件默认不处理，使用方只覆盖关心的事件。
 */
public class BaseSwipeListViewListener {

    /**
     * 该行允许的滑动方式，0 为不可滑动
     */
    public int onChangeSwipeMode(int position) {
        // SwipeListView blocks a swipe only for SWIPE_MODE_NONE, so this default lets every row
        // swipe.
        return SwipeListView.SWIPE_MODE_DEFAULT;
    }

    public void onClickFrontView(int position) {
    }

    public void onLongClickFrontView(int position, int x, int y) {
    }

    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }

    public void onListChanged() {
    }
}
