package base;

import android.support.v7.widget.RecyclerView;

import viewholder.BaseViewHolder;

/**
 * List adapter whose rows are BaseViewHolders that bind themselves.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind((BaseViewHolder) holder, position);
    }
}
