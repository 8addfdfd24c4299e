/*
 * Shows text rows with optional single-choice or multi-choice icons. Each row's container is
 * tagged with its Item. A tap reads that tag and passes the text to updateSelection, which changes
 * the selected flags, reports positions to the dialog's ItemClickListener and rebinds the whole
 * list. selectionMode decides both which icon a holder shows and how a tap changes selection.
 */
package com.meltara.zh.yst.rtc.view.popupdialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.yst.R;

import java.util.ArrayList;

public class PopupListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final ArrayList<Item> items ;
    private int  selectionMode = 0;
    private PopupDialog.ItemClickListener itemClickListener;
    /**
     * getItemCount never reports more than this many rows, e.g. 8 items show as 5.
     */
    int maxItemCount = 5;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ItemHolder)viewHolder, i);
    }

    class Item{
        String text;
        boolean selected;

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    PopupListAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }


    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        View itemViewA = LayoutInflater.from(context).inflate(R.layout.single_choice_list_item_layout, parent, false);
        return new ItemHolder(itemViewA);
    }


    public void bindHolder(ItemHolder holder, int position) {
        holder.nameView.setText(items.get(position).text);
        // The click listener reads this tag, so a row can only select an item after it has been
        // bound.
        holder.container.setTag(items.get(position));
        if(selectionMode == 1){
            holder.singleChoiceIcon.setSelected(items.get(position).selected);
        }else if(selectionMode == 2){
            holder.multiChoiceIcon.setSelected(items.get(position).selected);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() > maxItemCount ? maxItemCount : items.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView singleChoiceIcon;
        ImageView multiChoiceIcon;
        ViewGroup container;

        public ItemHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView;
            nameView = itemView.findViewById(R.id.id_num);
            singleChoiceIcon = itemView.findViewById(R.id.id_popup_single_choice);
            multiChoiceIcon = itemView.findViewById(R.id.id_popup_multi_choice);
            singleChoiceIcon.setVisibility(View.GONE);
            multiChoiceIcon.setVisibility(View.GONE);
            // Icon visibility is fixed when the holder is created, from the mode at that moment;
            // binding only updates the selected state.
            if (selectionMode == 1){
                singleChoiceIcon.setVisibility(View.VISIBLE);
            }else if(selectionMode == 2){
                multiChoiceIcon.setVisibility(View.VISIBLE);
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Item item = (Item) v.getTag();
                    if(item != null) {
                        updateSelection(item.text);
                    }
                }
            });
        }
    }

    /**
     * Items are matched by text, not position, so duplicate texts all change on one tap. Mode 1
     * selects the match, clears every other item and reports (i, true). Mode 2 toggles the match
     * and reports its new state. In mode 0 nothing changes, but the list is still rebound.
     */
    private void updateSelection(String sn){

        for(int i=0; i<items.size(); i++){
            PopupListAdapter.Item item = items.get(i);
            if(selectionMode == 1) {
                if (!TextUtils.isEmpty(sn) && sn.equals(item.text)) {
                    item.setSelected(true);
                    if(itemClickListener != null){
                        itemClickListener.onClick(i, true);
                    }
                } else {
                    item.setSelected(false);
                }
            }else if(selectionMode == 2){
                if (!TextUtils.isEmpty(sn) && sn.equals(item.text)) {
                    item.setSelected(!item.selected);
                    itemClickListener.onClick(i, item.selected);
                }
            }
        }
        notifyDataSetChanged();

    }



}
