/*
 * Renders the date grid built by the message-list presenter: type 0 rows show a month title, type
 * 1 rows a day number, and type 2 rows are empty spacers. Day cells with a message are drawn black
 * and those without one grey. The selected cell is drawn white on a highlight, with a today label
 * if it is also enabled. Clicking a day that has a message moves the single selection to it,
 * redraws the list and reports the message to the OnMessageClickListener.
 */
package com.meltara.zh.yst.session.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.session.search.model.SearchQuery;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This list grows only through addItems; no row is removed anywhere in this class.
     */
    private final ArrayList<SearchQuery> items = new ArrayList<>();
    private OnMessageClickListener messageClickListener;
    /**
     * Tracks the one selected row so that a new click can clear its flag. It is set to the last
     * added item, which for the presenter's rows is today's cell.
     */
    private SearchQuery selectedItem;
    private Context context;

    public SearchResultAdapter2() {
    }

    public void setListener(OnMessageClickListener listener) {
        this.messageClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached for color lookups in onBindViewHolder, which has no parent to ask for a context.
        context = parent.getContext();
        BaseViewHolder itemHolder = null;
        // View types match SearchQuery.getType values: 0 is a title, 1 a day, 2 a spacer.
        switch (viewType) {
            case 0: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_group_date_title, parent, false);
                itemHolder = new TitleViewHolder(itemView);
                break;
            }
            case 1: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_group_date_item, parent, false);
                itemHolder = new DateViewHolder(itemView);
                break;
            }
            case 2: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_group_date_empty, parent, false);
                itemHolder = new EmptyViewHolder(itemView);
                break;
            }
        }
        return itemHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchQuery query = items.get(position);
        if (holder instanceof DateViewHolder) {
            DateViewHolder viewHolder = (DateViewHolder) holder;
            SearchQuery.QueryFilter filter = query.getCursor();
            viewHolder.dateText.setText(query.getCursor().getName());
            // Grey marks days without a message; the selected branch below overrides either color
            // with white.
            if (filter.getMessage() != null) {
                viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.common_gary_b2b2b2));
            }
            if (query.getCursor().isSelected()) {
                viewHolder.backView.setVisibility(View.VISIBLE);
                viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.backView.setVisibility(View.GONE);
            }
            // The label needs both flags. Clicks change only the selected flag, never enabled, so
            // today's label hides once another day is chosen.
            if (query.getCursor().isEnabled() && query.getCursor().isSelected()) {
                viewHolder.todayText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.todayText.setVisibility(View.GONE);
            }

        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleText.setText(query.getKeyword());
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Appends without notifying, so the caller must refresh. The combined list must be non-empty,
     * since its last item becomes the selection.
     */
    void addItems(List<SearchQuery> collection) {
        items.addAll(collection);
        selectedItem = items.get(items.size() - 1);
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
            // The listener sits on the base holder, so title and spacer rows receive clicks too,
            // but the switch acts only on type 1.
            itemView.setOnClickListener(new ZHClickListener() {
                @Override
                public void singleTap(View v) {
                    if (messageClickListener != null) {
                        SearchQuery query = items.get(getLayoutPosition());
                        switch (query.getType()) {
                            case 1: {
                                SearchQuery.QueryFilter filter = query.getCursor();
                                if (filter.getMessage() != null) {
                                    // Comparing messages with equals skips the redraw when the
                                    // already selected day is clicked again; the listener is still
                                    // notified.
                                    if (!query.getCursor().getMessage().equals(selectedItem.getCursor().getMessage())) {
                                        query.getCursor().setSelected(true);
                                        selectedItem.getCursor().setSelected(false);
                                        selectedItem = query;
                                        // A full refresh redraws both the previously selected cell
                                        // and the new one.
                                        SearchResultAdapter2.this.notifyDataSetChanged();
                                    }
                                    messageClickListener.onItemClick(filter.getMessage());
                                }
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    private class TitleViewHolder extends BaseViewHolder {
        private TextView titleText;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
        }
    }

    private class DateViewHolder extends BaseViewHolder {
        private TextView dateText;
        private View backView;
        private TextView todayText;

        DateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date_tv);
            backView = itemView.findViewById(R.id.back_iv);
            todayText = itemView.findViewById(R.id.date_today);
        }
    }

    private class EmptyViewHolder extends BaseViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the message of a clicked day cell that has one.
     */
    public interface OnMessageClickListener {
        void onItemClick(IMessage message);
    }


}
