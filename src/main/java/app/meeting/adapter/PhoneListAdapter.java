/*
 * Shows title and phone-number pairs from the public phones list as RecyclerView rows. Each bind
 * sets a row's two texts and attaches a click handler, which passes that row's position and view
 * to the item-click listener inherited from BaseAdapter. The caller fills phones and must notify
 * the adapter after changing it.
 */
package app.meeting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.TitlePhone;

import java.util.ArrayList;
import java.util.List;

import base.BaseAdapter;
import viewholder.BaseViewHolder;

public class PhoneListAdapter extends BaseAdapter {
    private final String TAG = PhoneListAdapter.class.getSimpleName();
    public Context context;
    public List<TitlePhone> phones;

    public PhoneListAdapter(Context context) {
        phones = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return phones.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever creates PhoneViewHolder instances.
        baseViewHolder.bind(baseViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row gets RecyclerView layout
        // params while RecyclerView attaches it later.
        View view = LayoutInflater.from(context).inflate(R.layout.meeting_user_phone_item, parent, false);
        return new PhoneViewHolder(view, viewType);
    }

    class PhoneViewHolder extends BaseViewHolder {

        public TextView phoneText;

        public TextView titleText;

        public PhoneViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);

        }

        @Override
        public void bind(BaseViewHolder holder, final int position) {
            titleText.setText(phones.get(position).getTitle());
            phoneText.setText(phones.get(position).getPhone());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                }
            });
        }
    }
}
