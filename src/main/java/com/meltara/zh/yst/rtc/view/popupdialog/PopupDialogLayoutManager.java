/*
 * Measures a RecyclerView by taking its whole size from the parent's measure specs whenever there
 * is at least one item.
 */
package com.meltara.zh.yst.rtc.view.popupdialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PopupDialogLayoutManager extends LinearLayoutManager  {

    public PopupDialogLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items the normal LinearLayoutManager measurement is used. Otherwise the first
        // item view is fetched and measured, but the dimensions set come from the spec sizes, not
        // from that child.
        if (state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        final View view = recycler.getViewForPosition(0);
        if (view != null) {
            this.measureChild(view, widthSpec, heightSpec);
            final int measuredWidth = View.MeasureSpec.getSize(widthSpec);
            final int measuredHeight = View.MeasureSpec.getSize(heightSpec);
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }
}
