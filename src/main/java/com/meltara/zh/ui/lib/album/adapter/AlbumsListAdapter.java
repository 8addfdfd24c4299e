/*
 * Binds a list of folder entries to the rows of a list view. Each row comes from ViewHolder.get
 * with the given layout id and shows the folder name, its picture count, a thumbnail loaded
 * through ImgLoad, a video tag for one bucket id, and a background colour that follows the entry's
 * isSelected flag.
 */
package com.meltara.zh.ui.lib.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltara.zh.ui.lib.R;
import com.meltara.zh.ui.lib.album.holder.ViewHolder;
import com.meltara.zh.ui.lib.album.model.PictureFolderInfo;
import com.meltara.zh.ui.lib.util.imageload.ImgLoad;

import java.util.List;

/**
 * 文件夹浏览界面
 */
public class AlbumsListAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mDatas;
    private final int mItemLayoutId;

    /**
     * @param context 上下文对象
     * @param mDatas  数据源List<T>
     * @param itemLayoutId 子项布局xml Id
     */
    public AlbumsListAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {

        return mDatas.size();
    }

    @Override
    public T getItem(int position) {

        // Returns null rather than throwing when the list is null or the position is at or past
        // its end; negative positions are not checked here.
        if (mDatas != null && position < mDatas.size())
            return mDatas.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        convertView = viewHolder.getConvertView();
        // Items are cast to PictureFolderInfo whatever T is, so the list must hold that type; a
        // null item leaves the row's views as they were.
        PictureFolderInfo info = (PictureFolderInfo) getItem(position);
        if (info != null) {
            viewHolder.setText(R.id.id_dir_item_name, info.folderName);
            // The count is followed by the measure word 张, so a count of 12 shows as 12张.
            viewHolder.setText(R.id.id_dir_item_count, info.count + "张");

            ImageView imageView = viewHolder.thumb;
            ImgLoad.newManager(mContext)
                    .load(info.thumbPath)
                    .asBitmap()
                    .placeholder(R.drawable.gradient_gray)
                    .into(imageView);

            // Only a bucket_id exactly equal to this string shows the video tag. Both branches set
            // the visibility, so the tag always matches the entry being bound.
            if ("-100010001".equals(info.bucket_id)) {
                viewHolder.mVideoTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mVideoTag.setVisibility(View.GONE);
            }

            if (info.isSelected) {
                viewHolder.getConvertView()
                        .setBackgroundColor(mContext.getResources().getColor(R.color.album_folder_click_pressed));
            } else {
                viewHolder.getConvertView()
                        .setBackgroundColor(mContext.getResources().getColor(R.color.album_folder_click_default));
            }
        }

        return convertView;
    }

    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {

        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }

}
