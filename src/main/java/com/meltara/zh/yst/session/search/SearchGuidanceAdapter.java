/*
 * Shows a fixed array of category strings as a clickable list, one TextView per row. Every holder
 * shares one click listener, which forwards a position read from the clicked view's tag to the
 * OnItemClickListener set through setListener.
 */
package com.meltara.zh.yst.session.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.ZHClickListener;

/**
 * <pre>
 *     Title        :消息搜索 指导列表 —> 使用{@link RecyclerView}
 * </pre>
 */

public class SearchGuidanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case the list shows no rows; the caller's array is held, not copied.
     */
    private String[] items;

    private Context context;

    private OnItemClickListener listener;

    /**
     * A single instance serves all rows, so the row has to be identified from the view's tag
     * rather than captured at creation time.
     */
    private ZHClickListener clickListener = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            // Clicks that arrive before setListener is called are ignored.
            if(listener != null){
                listener.onCategoryClick(v, (int) v.getTag());
            }
        }
    };

    public interface OnItemClickListener{
        void onCategoryClick(View v, int position);
    }


    public SearchGuidanceAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * 设置指导列表点击监听
     * @param listener {@link OnItemClickListener}
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGuidanceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createGuidanceViewHolder ignores viewType and builds only
        // GuidanceViewHolder.
        bindViewHolder((GuidanceViewHolder) holder, position);
    }

    /**
     * 用来关联布局文件和相关视图对象
     */
    public GuidanceViewHolder createGuidanceViewHolder(ViewGroup parent, int viewType) {
        //创建需要加入的布局文件视图对象
        View view = LayoutInflater.from(context).inflate(R.layout.search_guidance_item_layout, parent, false);
        GuidanceViewHolder viewHolder = new GuidanceViewHolder(view);
        viewHolder.categoryView.setOnClickListener(clickListener);
        return viewHolder;
    }

    /**
     * 为相关视图绑定对应布局中的对象
     * 更新视图
     */
    public void bindViewHolder(GuidanceViewHolder holder, int position) {
        // Binding runs again whenever RecyclerView reuses a holder for another row, so the text
        // and tag are reset each time; position must lie within the array.
        String category = items[position];
        //绑定分类
        holder.categoryView.setText(category);

        //记录位置
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * 通过相关布局文件和类对象来创建对应的视图对象
     */
    class GuidanceViewHolder extends RecyclerView.ViewHolder {
        TextView categoryView;


        public GuidanceViewHolder(View itemView) {
            super(itemView);
            categoryView = itemView.findViewById(R.id.category);
        }
    }

}
