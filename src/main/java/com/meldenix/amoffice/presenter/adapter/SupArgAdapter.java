/*
 * Lists parent organisations, one text row per SupArgDataBean, showing the org name and path ID
 * joined by a slash. The constructor copies the given list into its own ArrayList, and getView
 * reuses recycled rows through a single-field ViewHolder2.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.SupArgDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 父机构列表Adapter
 */
public class SupArgAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SupArgDataBean> items;

    /**
     * 初始化
     */
    public SupArgAdapter(Context context, List<SupArgDataBean> items) {
        inflater = LayoutInflater.from(context);
        // Because of the copy, later changes to the caller's list are not shown. A null or empty
        // argument leaves an empty list, so getCount returns 0.
        this.items = new ArrayList<SupArgDataBean>();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            // With a null parent, layout params declared on the row's root are not applied, and
            // the ListView supplies default ones.
            convertView = inflater.inflate(R.layout.adp_sup_arg, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.adp_sup_arg_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        SupArgDataBean data = items.get(position);

        if (data != null) {
            // The row text is the name, a slash and the path ID; for example, "Sales" with path ID
            // 0012 shows "Sales/0012".
            holder.nameView.setText(data.getOrgName() + "/" + data.getPathId());
        }

        return convertView;
    }

    /**
     * UI缓存元素
     */
    class ViewHolder2 {

        /**
         * 机构名称
         */
        TextView nameView;

    }

}
