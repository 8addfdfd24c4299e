package call.history.adapter;

import android.view.View;

import viewholder.BaseViewHolder;

/**
 * Row of an item the call log list has no row for: it stays hidden.
 */
public class EmptyViewHolder extends BaseViewHolder {
    public final CallLogAdapter adapter;

    public EmptyViewHolder(CallLogAdapter adapter, View itemView, int viewType) {
        super(itemView, viewType);
        this.adapter = adapter;
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {
        holder.itemView.setVisibility(View.GONE);
    }
}
