/*
 * Shows a grid of local images and videos, with an optional checkbox on each cell. Selection is
 * kept as file IDs in selectedIds, which callers can read, replace, or seed from a list of chosen
 * files. Each tick or untick updates that list and reports the file and its new state to
 * OnItemSelectListener. The selection cap is checked against the counts held by the FileSelectView
 * passed in, not against selectedIds. When maxSelect is 1 the checkbox is hidden and no selection
 * logic is attached.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.fragment.SquareImageView;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import app.media.FileSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片选择适配器
 */

public class ImageVideoSelectAdapter extends BaseAdapter {

    private Context context;
    private List<FileInfoBean> items;
    /**
     * File IDs of ticked cells; getView reads it to set each checkbox, so it decides what is drawn
     * as ticked.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * A value of 1 hides the checkboxes; any other value shows them and acts as the cap on ticks.
     */
    private int maxSelect;
    private OnItemSelectListener listener;
    private FileSelectView selectInfo;//选中信息记录

    public ImageVideoSelectAdapter(Context context,
                                   List<FileInfoBean> items,
                                   int maxSelect,
                                   FileSelectView selectInfo) {
        this.context = context;
        this.items = items;
        this.maxSelect = maxSelect;
        this.selectInfo = selectInfo;
    }

    /**
     * Returns the live list, so changes made by a caller show up on the next redraw.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Swaps the list by reference without a redraw; later ticks then modify the caller's list.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setItems(List<FileInfoBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Shows lItems and rebuilds selectedIds from the IDs in oItems, dropping earlier ones. For
     * example, oItems with IDs a and b leave exactly [a, b]. oItems must not be null.
     */
    public void setItems(List<FileInfoBean> lItems, List<FileInfoBean> oItems) {
        this.items = lItems;
        selectedIds.clear();
        for(int i=0;i<oItems.size();i++){
            selectedIds.add(oItems.get(i).getFile_id());
        }
        this.notifyDataSetChanged();
    }

    /**
     * 获取选中的项目总数
     *
     * @return int
     */
    public int getSelectedCount() {
        // This sum, not selectedIds.size(), is what a new tick is compared with against maxSelect.
        return (selectInfo.getLocalSelectInfoList().size())
                + (selectInfo.getSystemSelectInfoList().size());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final FileInfoBean file = (FileInfoBean) getItem(position);
        // A fresh row is inflated on every call and the passed view is not reused, so each cell
        // gets new views and a new listener.
        ViewHolder2 holder = new ViewHolder2();
        view = LayoutInflater.from(context).inflate(R.layout.adp_img_video_select, null);
        holder.thumbnail = (SquareImageView) view.findViewById(R.id.photo);
        holder.playIcon = (ImageView) view.findViewById(R.id.video_play_img);
        holder.checkBox = (CheckBox) view.findViewById(R.id.photo_checkbox);
        /**单选时不显示复选框
         *  其他情况显示复选框
         * */
        if (maxSelect != 1) {
            holder.checkBox.setBackgroundDrawable(
                    BitmapUtil.createCheckboxDrawable(context.getResources()));
            view.setTag(holder);
            holder.checkBox.setVisibility(View.VISIBLE);
            // Setting the restored state with the listener detached stops setChecked from running
            // the toggle logic and flipping selectedIds.
            holder.checkBox.setOnCheckedChangeListener(null);//防止状态混乱
            holder.checkBox.setChecked(selectedIds.contains(file.getFile_id()));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
                    // The toggle goes by membership in selectedIds, not by the checked argument. A
                    // present ID is removed; an absent one is added only if room remains.
                    if (selectedIds.contains(file.getFile_id())) {
                        selectedIds.remove(file.getFile_id());
                    } else {
                        // At the cap, e.g. maxSelect 9 with 9 already counted, the box is unticked
                        // with the listener detached so the untick does not re-enter this method,
                        // and a toast shows the limit.
                        if (getSelectedCount() >= maxSelect) {
                            checkBox.setOnCheckedChangeListener(null);
                            checkBox.setChecked(false);
                            checkBox.setOnCheckedChangeListener(this);
                            ToastUtil.showToast(context, context.getString(R.string.max_select_item, maxSelect));
                        } else {
                            playScaleAnimation(holder.checkBox);
                            selectedIds.add(file.getFile_id());
                        }
                    }
                    // The listener receives the resulting membership, so a rejected tick reports
                    // false.
                    if (listener != null) {
                        listener.onItemCheckChanged(file, selectedIds.contains(file.getFile_id()));
                    }
                }
            });
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // 0: 图片, 1: 视频
        int fileType = file.getFile_type();
        // Types other than 0 and 1 leave the play icon at the layout's default visibility.
        if (fileType == 0) {
            holder.playIcon.setVisibility(View.GONE);
        } else if (fileType == 1) {
            holder.playIcon.setVisibility(View.VISIBLE);
        }
        String filePath = file.getFile_path();
        // Clearing first cancels any pending load on this view. DiskCacheStrategy.NONE keeps these
        // local files out of Glide's disk cache.
        Glide.clear(holder.thumbnail);
        Glide.with(context).load(filePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.thumbnail);
        return view;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    private void playScaleAnimation(View target) {
        // Scale rises from 0.5 to 1.3 and settles back to 1.0 on both axes together over 150 ms,
        // giving the tick a short pop.
        float[] floatArray = { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", floatArray),
                ObjectAnimator.ofFloat(target, "scaleY", floatArray)
        );
        animatorSet.setDuration( 150 );
        animatorSet.start();
    }

    public interface OnItemSelectListener {
        void onItemCheckChanged(FileInfoBean file, boolean select);
    }

    private class ViewHolder2 {
        SquareImageView thumbnail; //缩略图
        ImageView playIcon;
        CheckBox checkBox;
    }
}
