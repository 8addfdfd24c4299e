package base;

import android.support.v7.widget.RecyclerView;

import adapter.ItemClickAdapter;
import viewholder.BaseViewHolder;

/**
 * List adapter whose rows are BaseViewHolders that bind themselves.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter {
    /** Told of a tap on a row by the subclasses that report taps; may be null. */
    public ItemClickAdapter.OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind((BaseViewHolder) holder, position);
    }
}
