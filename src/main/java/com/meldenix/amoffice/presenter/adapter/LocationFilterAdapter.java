/*
 * Lists location filter strings, one text row each. The list given at construction is kept by
 * reference (null becomes an empty list), and getItems exposes that same list, so changes made
 * through it need notifyDataSetChanged to show.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldenix.amoffice.R;

import java.util.ArrayList;
import java.util.List;

public class LocationFilterAdapter extends BaseAdapter {

    private List<String> items = new ArrayList<>();
    private final Context context;

    public LocationFilterAdapter(Context con, List<String> list) {
        this.context = con;
        // Null becomes an empty list so getCount returns 0 instead of throwing.
        this.items = list == null ? (new ArrayList<String>()) : list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_filter_location_item, parent, false);
        }
        // A recycled row keeps its holder, but a row with no tag gets a new one before the text
        // view is bound.
        ViewHolder2 holder = (ViewHolder2) convertView.getTag();
        if (convertView.getTag() == null) {
            holder = new ViewHolder2();
            convertView.setTag(holder);
        }
        // The text view is looked up again on every bind and stored on the holder, so the holder
        // always points at this row's view.
        holder.locationView = (TextView) convertView.findViewById(R.id.tv_filter_item_location);
        holder.locationView.setText(items.get(position));
        return convertView;
    }

    class ViewHolder2 {
        TextView locationView;
    }

    public List<String> getItems() {
        return items;
    }
}
