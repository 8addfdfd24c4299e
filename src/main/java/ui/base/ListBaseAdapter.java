/*
 * Base adapter for list views, backed by an ArrayList that subclasses read. Each item's id is
 * simply its position, and subclasses still supply getView.
 */
package ui.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 标准List的BaseAdapter
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected final ArrayList<T> items = new ArrayList<T>();

    /**
     * A null collection is ignored. Neither this nor clear calls notifyDataSetChanged, so callers
     * must.
     */
    public void addItems(Collection<T> items){
        if(items != null){
            this.items.addAll(items);
        }
    }

    public void clear(){
        this.items.clear();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
