/*
 * Displays an append-only list of header rows in a RecyclerView, each row a TextView built in
 * code. A row's view type is the item's code. bindItem gives type 0 a lighter regular-weight style
 * with a larger top margin and no bottom margin, and any other code a bold style with equal small
 * top and bottom margins. Items arrive one at a time through addItem, which appends and notifies
 * only the new position.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.UserListBean;

import java.util.ArrayList;
import java.util.List;

public class HeaderTextAdapter extends RecyclerView.Adapter<HeaderTextAdapter.HeaderTextViewHolder> {

    private List<UserListBean> items = new ArrayList<>();

    @Override
    public HeaderTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // These margins (left dp40, top and bottom dp5, right dp24) are defaults. bindItem
        // overwrites top, bottom and left for each row, so only the right margin and the left
        // padding remain from creation.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Resources resources = parent.getContext().getResources();
        layoutParams.setMargins((int) resources.getDimension(R.dimen.dp40), (int) resources.getDimension(R.dimen.dp5),
                (int) resources.getDimension(R.dimen.dp24), (int) resources.getDimension(R.dimen.dp5)
        );
        textView.setLayoutParams(layoutParams);
        textView.setPadding((int) resources.getDimension(R.dimen.dp10), 0, 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.ts20));
        return new HeaderTextViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(HeaderTextViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's code is the view type, so items with different codes never share recycled
        // holders.
        return items.get(position).getCode();
    }


    class HeaderTextViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        HeaderTextViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }

        void bindItem(UserListBean item) {
            text.setText(item.getName());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
            // Type 0 gets top dp15, bottom 0 and left dp20; every other type gets top dp5, bottom
            // dp5 and left dp30.
            layoutParams.topMargin = (int) text.getResources().getDimension(getItemViewType() == 0 ? R.dimen.dp15 : R.dimen.dp5);
            layoutParams.bottomMargin = getItemViewType() == 0 ? 0 : (int) text.getResources().getDimension(R.dimen.dp5);
            layoutParams.leftMargin = (int) text.getResources().getDimension(getItemViewType() == 0 ? R.dimen.dp20 : R.dimen.dp30);
            // Setting the params again makes the view lay out with the changed margins.
            text.setLayoutParams(layoutParams);
            text.setTextColor(Color.parseColor(getItemViewType() == 0 ? "#9DAAD5" : "#D6D0E5"));
            text.setTypeface(getItemViewType() == 0 ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        }
    }

    public void addItem(UserListBean item) {
        items.add(item);
        // The new index is the size after adding minus one; for example, the third item notifies
        // position 2.
        notifyItemInserted(items.size() - 1);
    }
}
