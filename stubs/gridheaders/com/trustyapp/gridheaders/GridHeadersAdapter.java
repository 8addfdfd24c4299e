// Stand-in for com.trustyapp.gridheaders.GridHeadersAdapter (the sticky grid headers widget): a list
// adapter whose items fall into sections, each with a header.
package com.trustyapp.gridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface GridHeadersAdapter extends ListAdapter {
    /** Items next to each other with the same id share one section. */
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
