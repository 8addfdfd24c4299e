package com.meltara.ipcall.widget.recyclerView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that always measures its height as unbounded, so it grows to the full height of
 * its content.
 */
public class CustomerRecv extends RecyclerView {
    public CustomerRecv(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // measure with an unbounded height so that all items are laid out
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    public CustomerRecv(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerRecv(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
