/*
 * Lays out every adapter item in one horizontal LinearLayout inside the scroll view. setAdapter
 * registers a DataSetObserver, and each change rebuilds the whole row through populate. Each child
 * gets a click handler that reports its position to the inherited listener.
 */
package com.meltara.zh.yst.common.view.horizontalgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 单行横向排列的网格：按 Adapter 依次排出各项，数据变化时重排，可平滑滚动到某一项。
 */
public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

    /**
     * The single direct child of this HorizontalScrollView. It holds all item views, and its child
     * index equals the adapter position.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    /**
     * Rebuilds on both changed and invalidated, so the row always mirrors the adapter's current
     * items.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public TwoWayGridView(Context context) {
        this(context, null);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the old adapter so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs even for a null adapter; that only clears the row.
        populate();
    }

    private void populate() {
        // Removes all old children first. Nothing is recycled, so getView gets a null convertView
        // and builds every item anew.
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at build time; a data change rebuilds the row, so
                    // it stays matched to the adapter.
                    performItemClick(child, position, adapter.getItemId(position));
                }
            });
            row.addView(child);
        }
    }

    public void smoothScrollToPosition(final int position) {
        // Posted so it runs after pending layout, when getLeft has its real value. An out-of-range
        // position finds no child and does nothing.
        post(new Runnable() {
            @Override
            public void run() {
                View child = row.getChildAt(position);
                if (child != null) {
                    smoothScrollTo(child.getLeft(), 0);
                }
            }
        });
    }
}
