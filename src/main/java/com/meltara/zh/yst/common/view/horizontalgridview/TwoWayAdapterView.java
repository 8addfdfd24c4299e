/*
 * Base class for a horizontal scroll view whose children come from an Adapter. Subclasses store
 * the adapter and call performItemClick from their child click handlers, which forwards the click
 * to the single OnItemClickListener.
 */
package com.meltara.zh.yst.common.view.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * 由 Adapter 提供子视图、可横向滚动的视图，点击子视图时通知 OnItemClickListener。
 */
public abstract class TwoWayAdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface OnItemClickListener {
        /**
         * id is whatever the subclass passes, in TwoWayGridView the adapter's getItemId for the
         * position.
         */
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public TwoWayAdapterView(Context context) {
        super(context);
    }

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returns false when no listener is set, and true once the listener has been called.
     */
    protected boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
