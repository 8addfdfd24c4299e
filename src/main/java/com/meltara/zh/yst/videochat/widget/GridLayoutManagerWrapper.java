/*
 * Lets a grid RecyclerView survive an IndexOutOfBoundsException thrown during child layout: it
 * logs the exception and gives up that layout pass.
 */
package com.meltara.zh.yst.videochat.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * GridLayoutManager，数据在布局过程中变化引起的越界不使列表崩溃（记录后放弃这次布局）。
 */
public class GridLayoutManagerWrapper extends GridLayoutManager {

    public GridLayoutManagerWrapper(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught. Any other exception from the layout still
            // propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.e("GridLayoutManagerWrapper", "inconsistent data during layout", e);
        }
    }
}
