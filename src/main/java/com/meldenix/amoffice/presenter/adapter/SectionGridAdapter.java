/*
 * Lists sections, one row per SparseArray entry, each row holding a title and a GridView of
 * ConfigDataBean items. getView builds a new AddMyApplicationAdapter on every bind, sized to a
 * column count chosen from orientation and tablet status. Each inner adapter's add/remove and
 * detail callbacks are relayed to the single ItemActionListener. amountMap is handed to every
 * inner adapter, so setAmountMap takes effect when all rows are redrawn.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.AppUtils;

import app.data.ApplicationData;

import java.util.HashMap;
import java.util.List;

/**
 * 多视图的adapter作为listview的adapter
 */
public class SectionGridAdapter extends BaseAdapter {
    /**
     * Rows follow the SparseArray's ascending key order; each key is a section ID and is also
     * returned as the row's item ID.
     */
    private SparseArray<List<ConfigDataBean>> sections;
    private Context context;

    private HashMap<String, Double> amountMap;
    /**
     * Must be set before any inner item reports an action, since the relay calls it without a null
     * check.
     */
    private ItemActionListener itemListener;


    public SectionGridAdapter(Context context, SparseArray<List<ConfigDataBean>> sections, HashMap<String, Double> amountMap) {
        this.context = context;
        this.sections = sections;
        this.amountMap = amountMap;
    }

    @Override
    public int getCount() {
        return sections == null || sections.size() <= 0 ? 0 : sections.size();
    }

    @Override
    public Object getItem(int index) {
        return sections.valueAt(index);
    }

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }


    @Override
    public long getItemId(int index) {
        return sections.keyAt(index);
    }

    class SectionViewHolder {
        public TextView titleView;
        public GridView gridView;
        public View cutline;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int columns = 3;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_addmyapplication, null);
            SectionViewHolder holder = new SectionViewHolder();
            holder.cutline = convertView.findViewById(R.id.cutline);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv);
            holder.gridView = (GridView) convertView.findViewById(R.id.gv);
            convertView.setTag(holder);
        }
        SectionViewHolder sectionViewHolder = (SectionViewHolder) convertView.getTag();
        // Only the first row hides its divider, so dividers appear between sections only.
        if (position == 0) {
            sectionViewHolder.cutline.setVisibility(View.GONE);
        } else {
            sectionViewHolder.cutline.setVisibility(View.VISIBLE);
        }

        int key = sections.keyAt(position);
        // Keys of 0 or below get no title lookup, so the title view is cleared instead.
        if (key > 0) {
            // Positive keys look up their title in the common config under that same key, so an
            // entry must exist for each such key.
            String sectionName = ApplicationData.getInstance().getCommonConfig(context).get(key).getName();
            sectionViewHolder.titleView.setText(sectionName);
        } else {
            sectionViewHolder.titleView.setText("");
        }
        //gridView
        List<ConfigDataBean> dataList = sections.valueAt(position);
        // Columns are 3 on a portrait tablet, 2 on a portrait phone, 5 on a landscape tablet and 3
        // on a landscape phone. In the landscape phone case the grid is set to 3 directly and
        // columns keeps its initial 3, so the inner adapter also gets 3.
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = this.context.getResources().getDisplayMetrics().heightPixels;
        if (widthPixels < heightPixels) {
            if (AppUtils.isTablet(this.context)) {
                columns = 3;
                sectionViewHolder.gridView.setNumColumns(columns);
            } else {
                columns = 2;
                sectionViewHolder.gridView.setNumColumns(columns);
            }
        } else {
            if (AppUtils.isTablet(this.context)) {
                columns = 5;
                sectionViewHolder.gridView.setNumColumns(columns);
            } else {
                sectionViewHolder.gridView.setNumColumns(3);
            }
        }
        // A new inner adapter on every bind means each redraw rebuilds the grid from the current
        // dataList and amountMap.
        AddMyApplicationAdapter adapter = new AddMyApplicationAdapter(context, dataList, columns,amountMap);
        adapter.setListener(new AddMyApplicationAdapter.OnAppActionListener() {
            @Override
            public void onAddOrRemoveApp(boolean isAdd, ConfigDataBean item) {
                itemListener.dealAddOrDelItem(isAdd, item);
            }

            @Override
            public void onViewAppDetail(View view, ConfigDataBean item) {
                itemListener.dealItemClick(view, item);
            }
        });
        sectionViewHolder.gridView.setAdapter(adapter);
        return convertView;
    }

    public void setAmountMap(HashMap<String, Double> amountMap) {
        this.amountMap = amountMap;
        notifyDataSetChanged();
    }

    public interface ItemActionListener {
        void dealAddOrDelItem(boolean isAdd, ConfigDataBean item);

        void dealItemClick(View view, ConfigDataBean item);
    }

}
