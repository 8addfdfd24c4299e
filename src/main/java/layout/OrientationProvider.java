package layout;

import android.support.v7.widget.RecyclerView;

/**
 * The scrolling direction of a list: LinearLayout.VERTICAL or LinearLayout.HORIZONTAL.
 */
public interface OrientationProvider {

    int getOrientation(RecyclerView listView);
}
