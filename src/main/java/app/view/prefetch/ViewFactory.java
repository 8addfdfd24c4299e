package app.view.prefetch;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives the view to show for an item of a list, ready bound to that item.
 */
public interface ViewFactory {

    View getView(RecyclerView listView, int position);
}
