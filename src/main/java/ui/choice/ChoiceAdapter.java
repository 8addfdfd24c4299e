/*
 * Backs a horizontal RecyclerView row of text choices. setItems wraps each string in a ChoiceItem
 * holding its selected flag. bindHolder draws a label with a background chosen by its place in the
 * row and, in modes 1 and 2, its selected state. A tap passes the item's text to updateSelection,
 * which changes selection, notifies the PopupDialog listener and redraws the row. Only the first
 * maxCount items are ever shown.
 */
package ui.choice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.zh.ui.R;
import com.meltara.zh.yst.rtc.view.popupdialog.PopupDialog;

import java.util.ArrayList;

/**
 * 横向选择列表：支持单选和多选
 */
public class ChoiceAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList<ChoiceItem> items;

    // 0：不显示选中状态，1：单选，2：多选
    private int mode = 1;

    private PopupDialog.ItemClickListener listener;

    /**
     * Caps what getItemCount reports. Items past the cap stay in the list and can still be marked
     * through selectItem, but they are never bound to a view.
     */
    int maxCount = 5;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ChoiceViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ChoiceAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Any value other than 0, 1 or 2 falls back to 0. In mode 0, bindHolder sets no selected state
     * and taps change no item.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0: {
                this.mode = 0;
                break;
            }
            case 1: {
                this.mode = 1;
                break;
            }
            case 2: {
                this.mode = 2;
                break;
            }
            default: {
                this.mode = 0;
                break;
            }
        }
    }

    /**
     * Replaces the whole list without notifying the RecyclerView. A list of exactly one item
     * starts with that item selected.
     */
    public void setItems(String[] items) {
        this.items.clear();
        for (int i = 0; i < items.length; i++) {
            ChoiceItem item = new ChoiceItem(items[i]);
            this.items.add(item);
        }
        if(items.length == 1){
            this.items.get(0).setSelected(true);
        }
    }

    /**
     * Marks only the given item and leaves the others' state alone, even in single-select mode.
     * Indexes outside the list are ignored.
     */
    public void selectItem(int index) {
        if(index >= 0 && items.size() > index){
            ChoiceItem item = items.get(index);
            item.setSelected(true);
            notifyDataSetChanged();
        }
    }

    public void setListener(PopupDialog.ItemClickListener listener) {
        this.listener = listener;
    }

    public ChoiceViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.horizontal_single_choice_list_item_layout, parent, false);
        return new ChoiceViewHolder(view);
    }

    public void bindHolder(ChoiceViewHolder holder, int position) {
        // The ChoiceItem is stored as the tag so the holder's click listener finds the bound item
        // at tap time without a position lookup.
        holder.container.setTag(items.get(position));
        holder.label.setText(items.get(position).text);
        // For example, three items get left, middle and right backgrounds, while a single item
        // gets its own style. "Last" means the last shown item, so with seven items position 4
        // gets the right background.
        if(items.size() == 1){
            holder.label.setBackgroundResource(R.drawable.only_one_choice_selector);
        }else {
            if(position == 0){
                holder.label.setBackgroundResource(R.drawable.left_choice_selector);
            }else if(position == getItemCount() - 1){
                holder.label.setBackgroundResource(R.drawable.right_choice_selector);
            }else {
                holder.label.setBackgroundResource(R.drawable.middle_choice_selector);
            }
        }
        if(mode == 1){
            holder.label.setSelected(items.get(position).selected);
        }else if(mode == 2){
            holder.label.setSelected(items.get(position).selected);
        }
    }

    @Override
    public int getItemCount() {
        // For example, seven items with maxCount 5 report 5.
        return items.size() > maxCount ? maxCount : items.size();
    }

    /**
     * Items are matched by text, not by position, so duplicate labels all match. In single-select
     * mode each matching item is selected and reported, and every other item is cleared. In
     * multi-select mode each match is toggled and reported with its new state. Empty text matches
     * nothing, which in mode 1 clears every item.
     */
    private void updateSelection(String text) {
        for (int i = 0; i < items.size(); i++) {
            ChoiceItem item = items.get(i);
            if(mode == 1){
                if(!TextUtils.isEmpty(text) && text.equals(item.text)){
                    item.setSelected(true);
                    if(listener != null){
                        listener.onClick(i, true);
                    }
                }else {
                    item.setSelected(false);
                }
            }else if(mode == 2){
                if(!TextUtils.isEmpty(text) && text.equals(item.text)){
                    item.setSelected(!item.selected);
                    if(listener != null){
                        listener.onClick(i, item.selected);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    class ChoiceItem {
        String text;
        boolean selected = false;

        public ChoiceItem(String text) {
            this.text = text;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * One click listener is attached per holder when it is created. It reads the tag at tap time,
     * so it follows whichever item the holder was last bound to.
     */
    class ChoiceViewHolder extends RecyclerView.ViewHolder {

        ViewGroup container;
        TextView label;

        public ChoiceViewHolder(View view) {
            super(view);

            container = (ViewGroup) view;
            label = (TextView) view.findViewById(R.id.id_single_choice_item);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceItem item = (ChoiceItem) v.getTag();
                    if (item != null) {
                        updateSelection(item.text);
                    }
                }
            });
        }
    }
}
