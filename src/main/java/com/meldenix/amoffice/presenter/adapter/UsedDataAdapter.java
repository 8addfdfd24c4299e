/*
 * Lists per-user storage usage, with each row showing a user name and that user's used size
 * formatted by FileHelper. The list is held as passed, not copied, and must be non-null because
 * getCount reads its size.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.UsedDataBean;

import app.util2.FileHelper;

import java.util.List;

public class UsedDataAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<UsedDataBean> usedDataList;

    public UsedDataAdapter(Context context, List<UsedDataBean> usedDataList) {
        inflater = LayoutInflater.from(context);
        this.usedDataList = usedDataList;
    }

    class UsedDataViewHolder {
        public TextView userNameText;
        public TextView usedSizeText;
    }

    @Override
    public int getCount() {
        return usedDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return usedDataList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsedDataViewHolder holder;
        // Only a fresh row is inflated and has its two labels looked up. Recycled rows take the
        // holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adp_local_file_used, parent, false);
            holder = new UsedDataViewHolder();
            holder.userNameText = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.usedSizeText = (TextView) convertView.findViewById(R.id.tv_usedSize);
            convertView.setTag(holder);
        } else {
            holder = (UsedDataViewHolder) convertView.getTag();
        }
        UsedDataBean bean = usedDataList.get(position);
        holder.userNameText.setText(bean.getUserName());
        // The used size is widened to double because that is the type FileHelper.formatFileSize
        // takes.
        holder.usedSizeText.setText(FileHelper.formatFileSize((double) bean.getUsedSize()));
        return convertView;
    }
}
