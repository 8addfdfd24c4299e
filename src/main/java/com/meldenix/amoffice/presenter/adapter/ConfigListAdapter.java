/*
 * Lists assistant OA configuration items as numbered text rows and forwards taps to a Handler.
 * Each tap sends 94 with the one-based position in arg1 and the item as obj. When the list holds a
 * single item, the number prefix is left out.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.MoAssistantOAResBean;

import java.util.List;
import java.util.Locale;

public class ConfigListAdapter extends RecyclerView.Adapter<ConfigListAdapter.ConfigViewHolder> {
    private Handler handler;
    private List<MoAssistantOAResBean.MoAssistantOAInfoBean> configItems;

    /**
     * Keeps the caller's list reference; changes to it show only after a notify call.
     */
    public ConfigListAdapter(List<MoAssistantOAResBean.MoAssistantOAInfoBean> configItems, Handler handler) {
        this.configItems = configItems;
        this.handler = handler;
    }

    @Override
    public ConfigViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mo_assistant_answer_config, parent, false);
        return new ConfigViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ConfigViewHolder holder, int position) {
        holder.bindItem(configItems.get(position));
    }

    @Override
    public int getItemCount() {
        return configItems.size();
    }


    class ConfigViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public ConfigViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txt_result_config);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds one to the zero-based adapter position, so the first row reports arg1 =
                    // 1.
                    int i = getAdapterPosition();
                    handler.obtainMessage(94, i + 1, 0, configItems.get(i)).sendToTarget();

                }
            });
        }

        void bindItem(MoAssistantOAResBean.MoAssistantOAInfoBean configBean) {
            // With three items, row 0 reads "1.  Name  "; with exactly one item it reads "  Name
            // " with no number.
            if(getItemCount()!=1){
                label.setText(String.format(Locale.CHINA, "%d.  %s  ", getAdapterPosition() + 1, configBean.getName()));
            }else{
                label.setText(String.format(Locale.CHINA, "  %s  ", configBean.getName()));
            }
        }
    }
}
