/*
 * Callback for a tapped list row, giving the view, its position and its data item.
 */
package listeners;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, Object item);
}
