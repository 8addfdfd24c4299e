/*
 * Backs a grid of section titles, tool plugins and function entries by keeping them all in one
 * flat list of mixed objects. The class of each object sets its view type, and that type picks the
 * layout, the view holder, the span width and how the row is bound. Callers fill the list through
 * addPlugins and addFunctions, and each of them appends a title string followed by its entries.
 * The order of those two calls therefore sets the order of the sections on screen.
 */
package com.meltara.zh.yst.session.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.ImgLoad;
import com.meltara.zh.yst.session.FunctionMenuPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台(发现)页面的适配器
 */

public class FunctionMenuAdapter extends RecyclerView.Adapter {

    /**
     * item类型：
     * title: 0
     * plugin: 1
     * function: 2
     */
    private List<Object> items = new ArrayList<>();
    /**
     * These hold copies of what was handed to addPlugins and addFunctions; rows are drawn from
     * items, not from these lists.
     */
    private List<FunctionMenuPlugin> plugins = new ArrayList<>();
    private List<FunctionMenuItem> functions = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    public FunctionMenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;
        // Types 1 and 2 share one menu layout and holder, and every other type, in practice 0 for
        // a title string, gets the title layout.
        switch (viewType){
            case 1:
            case 2:
                //常用工具或者常用应用
                View childView = inflater.inflate(R.layout.layout_function_menu,parent,false);
                itemViewHolder = new MenuViewHolder(childView);
                break;
            default:
                //分组标题
                childView = inflater.inflate(R.layout.layout_function_edit,parent,false);
                itemViewHolder = new EditViewHolder(childView);
                break;
        }

        return itemViewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the plugins copy is cleared and items keeps its earlier rows, so each call appends one
     * more tool title and the given plugins, then refreshes the whole list.
     */
    public void addPlugins(List<FunctionMenuPlugin> list) {
        plugins.clear();
        plugins.addAll(list);
        items.add(context.getResources().getString(R.string.common_tool));
        items.addAll(plugins);
        notifyDataSetChanged();
    }

    /**
     * Appends the function title and entries without notifying the adapter, so a list already on
     * screen shows them only after a later notify, such as the one in addPlugins; called before
     * addPlugins, these rows come first.
     */
    public void addFunctions(List<FunctionMenuItem> list) {
        items.add(context.getResources().getString(R.string.common_function));
        items.addAll(list);
        functions.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        // A String is a title (0) and a FunctionMenuItem is a function (2); anything else is
        // treated as a plugin (1) and is cast to FunctionMenuPlugin when bound.
        Object item = items.get(position);
        int viewType = 0;
        if (item instanceof String){
            viewType = 0;
        }else if (item instanceof FunctionMenuItem){
            viewType = 2;
        }else {
            viewType = 1;
        }
        return viewType;
    }

    /**
     * 标题占4格，插件和应用各占1格
     */

    public int getSpanSize (int position){
        // For example, a title at position 0 has type 0 and falls to the default branch, so it
        // gets 4 spans, while a plugin right after it gets 1.
        int changeSpanSize;

        switch (getItemViewType(position)){
            case 1:
            case 2:
                changeSpanSize = 1;
                break;
            default:
                changeSpanSize = 4;
                break;
        }
        return changeSpanSize;
    }

    public Object getItem(int position) {
        // Returns null instead of throwing for a negative or too large position.
        if (items != null && position >= 0 && position < items.size()){
            return items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }
        Object item = items.get(position);
        // The casts follow the holder's type, so that type must agree with getItemViewType for the
        // object now at this position.
        int type = holder.getItemViewType();
        if (type==1){
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            FunctionMenuPlugin plugin = (FunctionMenuPlugin) item;
            menuViewHolder.menuTitle.setText(plugin.getPluginName());
            //加载插件ICON
            ImgLoad.inst().load(plugin.getAppIcon()).into(menuViewHolder.menuIcon);
        }else if (type==2){
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            FunctionMenuItem function = (FunctionMenuItem) item;
            menuViewHolder.menuTitle.setText(function.getTitle());
            //加载工作台应用ICON
            ImgLoad.inst().load(function.getIcon()).into(menuViewHolder.menuIcon);
        }else {
            EditViewHolder editViewHolder = (EditViewHolder) holder;
            String title = (String) item;
            editViewHolder.title.setText(title);
            // The divider is hidden only for the title whose text equals the resolved common
            // function string, and it is shown for any other title, such as the tool title.
            if (context.getResources().getString(R.string.common_function).equals(title)){
                editViewHolder.divider.setVisibility(View.INVISIBLE);
            }else {
                editViewHolder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder instanceof AnimatedViewHolder) {
            ((AnimatedViewHolder) holder).animatedView.clearAnimation();
        }
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {

         TextView menuTitle;
         ImageView menuIcon;

        public MenuViewHolder(View itemView) {
            super(itemView);
            menuTitle = (TextView) itemView.findViewById(R.id.menu_panel);
            menuIcon = (ImageView) itemView.findViewById(R.id.menu_iv);
        }
    }

    private class EditViewHolder extends RecyclerView.ViewHolder {
         TextView title;
         View divider;
        public EditViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.edit_title);
            divider = itemView.findViewById(R.id.edit_line);
        }
    }

    private class AnimatedViewHolder extends RecyclerView.ViewHolder {
        View animatedView;

        protected AnimatedViewHolder() {
            super(null);
        }
    }
}
