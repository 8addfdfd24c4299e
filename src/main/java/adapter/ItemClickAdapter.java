/*
 * Base adapter that carries one public listener for a clicked item's position and view.
 */
package adapter;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class ItemClickAdapter extends BaseAdapter {
	public interface OnItemClickListener {
		void onItemClick(int position, View view);
	}

	public OnItemClickListener listener;

}
