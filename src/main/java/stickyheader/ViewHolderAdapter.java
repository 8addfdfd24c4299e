package stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter of a list with sticky section headers: rows with the same header id share one header,
 * made by onCreateHeaderViewHolder and bound with the position of the section's first row.
 */
public interface ViewHolderAdapter {

    /**
     * Section of the row at position; rows of one section are adjacent.
     */
    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    int getItemCount();
}
