/*
 * Asks its OnLoadMoreListener for the next page once the last row comes into view. loading blocks
 * repeat requests until setLoadFinish is called, and hasMore=false stops requests for good.
 */
package com.meltara.zh.yst.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滚到底部时请求加载下一页的列表。加载期间不再重复请求；setLoadFinish 结束本次加载，
 * 参数为 false 表示没有更多数据，之后不再请求。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Called on the scroll callback's thread once per page request.
     */
    public interface OnLoadMoreListener {
        void onloadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from a request until setLoadFinish. While it is true, scrolling to the bottom does
     * nothing.
     */
    private boolean loading = false;
    /**
     * After setLoadFinish(false), no further requests are made; nothing in this class sets it back
     * to true.
     */
    private boolean hasMore = true;

    public LoadMoreListView(Context context) {
        super(context);
        // The view registers itself as its scroll listener. A later setOnScrollListener call from
        // outside would replace it and stop page loading.
        super.setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * @param hasMore 是否还有下一页
     */
    public void setLoadFinish(boolean hasMore) {
        // Must be called after each request, even a failed one. Otherwise loading stays true and
        // no further page is requested.
        this.loading = false;
        this.hasMore = hasMore;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last item is visible, e.g. first=10, visible=5, total=15 gives 15 >= 15.
        // An empty list (total 0) never fires.
        if (!loading && hasMore && onLoadMoreListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The flag is set before the callback, so scroll events raised while the listener runs
            // do not request the same page twice.
            loading = true;
            onLoadMoreListener.onloadMore();
        }
    }
}
