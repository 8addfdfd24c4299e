/*
 * Feeds a RecyclerView row of shortcut entries, each an icon whose look and tap target depend on
 * the type of the entry's option. The caller builds the adapter with a Context and hands it a list
 * through setEntries. The RecyclerView then asks for holders through onCreateViewHolder, which
 * always inflates one layout, and binds them through onBindViewHolder, which hands off to
 * bindItem. A tap opens a page through PageRouter with the stored Context and then logs a business
 * event for the session-list gesture.
 */
package com.meltara.zh.yst.session.direct.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.model.VoteOptionSelection;
import app.account.SystemInterface;

import java.util.List;

import org.meltara.zh.moonold.RouterException;
import org.meltara.zh.moonold.PageRouter;

public class DirectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to launch routed pages on tap; if it is null, bindItem leaves every row unbound.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, and setEntries sends no change notification, so the
     * RecyclerView redraws only when the caller notifies it.
     */
    private List<VoteOptionSelection> mEntries;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder, the only holder factory here, always returns a
        // DirectItemViewHolder.
        bindItem((DirectItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setEntries(List<VoteOptionSelection> mEntries) {
        this.mEntries = mEntries;
    }

    public DirectListAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    public DirectItemViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.direact_item_layout, parent, false);
        return new DirectItemViewHolder(view);
    }

    public void bindItem(@NonNull DirectItemViewHolder viewHolder, int position) {
        // With no list or no Context there is nothing to show or route with, so the holder is left
        // untouched.
        if (mEntries == null || mContext == null) {
            return;
        }
        ImageView itemImg = viewHolder.itemIcon;
        LinearLayout itemLayout = viewHolder.itemLayout;
        // position must lie within the list; getItemCount keeps the RecyclerView within that
        // bound.
        VoteOptionSelection optionSelection = mEntries.get(position);
        int itemType = optionSelection.getOption().getType();
        // Only types 0, 1 and 3 are handled; any other type, 2 included, changes neither the icon
        // nor the listener.
        switch (itemType) {
            // @ messages
            case 0:
                // isSelected picks between the has-message and no-message icons.
                if (optionSelection.isSelected()) {
                    itemImg.setImageResource(R.drawable.direct_at_has_msg);
                } else {
                    itemImg.setImageResource(R.drawable.direct_at_no_msg);
                }
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            PageRouter.getInstance().route("directat").build().go(mContext);
                            // The event is logged only after go returns, so a RouterException
                            // skips it.
                            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("33"));
                        } catch (RouterException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            // file messages
            case 1:
                // On a special channel the icon and the click listener are cleared, so the item
                // keeps nothing from an earlier bind.
                boolean specialChannel = ZhServiceLocator.getService(SystemInterface.class).isSpecialChannel();
                if (!specialChannel) {
                    if (optionSelection.isSelected()) {
                        itemImg.setImageResource(R.drawable.direct_file_has_msg);
                    } else {
                        itemImg.setImageResource(R.drawable.direct_file_no_msg);
                    }
                    // Each bind installs a fresh listener, replacing whatever a recycled holder
                    // carried.
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                PageRouter.getInstance().route("directfile").build().go(mContext);
                                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("34"));
                            } catch (RouterException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    itemImg.setImageDrawable(null);
                    itemLayout.setOnClickListener(null);
                }
                break;
            // favorites
            case 3:
                // Favorites always use the same icon; isSelected is not consulted.
                itemImg.setImageResource(R.drawable.direct_favor_icon);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Of the three routes, only this one passes a parameter, isHalf set to
                            // true.
                            PageRouter.getInstance().route("favoritelist").param("isHalf", true).build().go(mContext);
                            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.SESSION_LIST_GESTURE).subType("35"));
                        } catch (RouterException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows before setEntries is
        // called.
        return mEntries == null ? 0 : mEntries.size();
    }


    /**
     * Caches the two views that bindItem touches, looked up once per inflated row.
     */
    static class DirectItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView itemIcon;


        public DirectItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.direct_item);
            itemIcon = itemView.findViewById(R.id.direct_item_img);
        }
    }
}
