package adapters;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter that creates view holders for a list and binds items to them; item ids identify
 * the items across data changes.
 */
public interface ViewHolderAdapter {

    long getItemId(int position);

    RecyclerView.ViewHolder createViewHolder(RecyclerView parent);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position);
}
