/*
 * Shows a list of strings, one per row, with each row indented four spaces further than the row
 * above, so later items appear nested under earlier ones. getView reuses a recycled row's holder
 * from its tag and rewrites both texts on every bind.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldenix.amoffice.R;

import java.util.List;

public class OrgPopAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;

    public OrgPopAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise it returns the string itself.
        if (items != null && items.size() > 0) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgPopViewHolder holder;
        // The item is read before the null checks, so items must be non-null whenever rows are
        // drawn; getCount keeps positions in range.
        String it = items.get(position);

        if (convertView == null) {
            holder = new OrgPopViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.adp_org_pop, null);
            holder.spaceText = (TextView) convertView.findViewById(R.id.space_num);
            holder.orgText = (TextView) convertView.findViewById(R.id.org_pop_text);

            convertView.setTag(holder);
        } else {
            holder = (OrgPopViewHolder) convertView.getTag();
        }

        StringBuilder space = new StringBuilder();
        // Indent grows with position: row 0 gets none and row 3 gets twelve spaces.
        for (int i = 0; i < position; i++) {
            space.append("    ");
        }

        holder.spaceText.setText(space.toString());
        holder.orgText.setText(it);

        return convertView;
    }

    static class OrgPopViewHolder {
        TextView spaceText;
        TextView orgText;
    }
}
