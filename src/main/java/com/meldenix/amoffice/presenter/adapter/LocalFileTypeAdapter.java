package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.activity.filemgr.FileLocalMgrActivity;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.BitmapUtil;

import app.util2.ConfigRepository;
import app.util2.FileHelper;

import java.util.ArrayList;
import java.util.List;

public class LocalFileTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<FileInfoBean> files;
    private List<Long> readTimes = new ArrayList<>();
    private List<Boolean> readFlags = new ArrayList<>();
    private boolean redDotEnabled;
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * files must be non-null. Every position starts unchecked. SparseBooleanArray.get returns
     * false for missing keys, so positions added later through setFiles also read as unchecked.
     */
    public LocalFileTypeAdapter(Context context, List<FileInfoBean> files) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.files = files;
        for (int i = 0; i < files.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    /**
     * checkedStates is not reset, so existing checks stay tied to positions, not to files.
     */
    public void setFiles(List<FileInfoBean> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    class LocalFileViewHolder {
        public ImageView fileImage;
        public ImageView videoPlayImage;
        public ImageView rightArrow;
        public TextView fileName;
        public TextView fileSize;
        public CheckBox selectCheckBox;
        public View dividerLine;
        public TextView redDot;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileInfoBean fileInfoBean = (FileInfoBean) getItem(position);
        // A null result means no config exists for this sys id. It is handled below with the
        // default image and the "other system" label.
        ConfigDataBean configInfo = ConfigRepository.findAnyConfig(fileInfoBean.getSys_id());

        LocalFileViewHolder holder;
        if (convertView == null) {
            holder = new LocalFileViewHolder();
            convertView = inflater.inflate(R.layout.adp_local_file_type2, parent, false);
            holder.fileImage = (ImageView) convertView.findViewById(R.id.file_img);
            holder.videoPlayImage = (ImageView) convertView.findViewById(R.id.video_play_img);
            holder.rightArrow = (ImageView) convertView.findViewById(R.id.file_right_arrow);
            holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
            holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.file_select_cbox);
            holder.selectCheckBox.setBackgroundDrawable(BitmapUtil.createCheckboxDrawable(context.getResources()));
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            holder.redDot = (TextView) convertView.findViewById(R.id.file_local_mgr_red_dot);
            convertView.setTag(holder);
        } else {
            holder = (LocalFileViewHolder) convertView.getTag();
        }
        if (configInfo != null) {
            loadThumbnail(configInfo, holder.fileImage);
            // The display name is written back into the bean, so code that reads getFile_name
            // after binding sees the config name or the "other system" label.
            fileInfoBean.setFile_name(configInfo.getName());
            holder.fileName.setText(configInfo.getName());
        } else {
            holder.fileImage.setImageResource(R.drawable.default_config_img);
            fileInfoBean.setFile_name(context.getString(R.string.file_local_other_system));
            holder.fileName.setText(context.getString(R.string.file_local_other_system));
        }
        holder.fileSize.setText(FileHelper.formatFileSize((double) fileInfoBean.getFile_size()));
        // context must be a FileLocalMgrActivity, or the cast throws ClassCastException. In
        // selection mode the checkbox replaces the arrow.
        if (((FileLocalMgrActivity) context).getItemLongClickState()) {
            holder.selectCheckBox.setVisibility(View.VISIBLE);
            holder.selectCheckBox.setChecked(getCheckedStates().get(position));
            holder.rightArrow.setVisibility(View.GONE);
        } else {
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.rightArrow.setVisibility(View.VISIBLE);
        }
        // The last row hides its divider. INVISIBLE keeps the row height the same as the other
        // rows.
        if (position == getCount() - 1) {
            holder.dividerLine.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
        // readTimes and readFlags must hold a non-null element for every position, since unboxing
        // null throws. The dot shows only when the read time is non-zero, the flag is false and
        // dots are enabled.
        if (readTimes.get(position) != 0 && !readFlags.get(position) && redDotEnabled) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * None of these setters refresh the list; call notifyDataSetChanged afterwards.
     */
    public void setReadTimes(List<Long> readTimes) {
        this.readTimes = readTimes;
    }

    public void setReadFlags(List<Boolean> readFlags) {
        this.readFlags = readFlags;
    }

    public void setRedDotEnabled(boolean redDotEnabled) {
        this.redDotEnabled = redDotEnabled;
    }

    private void loadThumbnail(ConfigDataBean configInfo, ImageView imageView) {
        // Clearing first cancels any pending load on a recycled view, so an earlier row's image
        // cannot arrive over this one.
        Glide.clear(imageView);
        Glide.with(context)
                .load(configInfo.getImageUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.default_config_img)
                .into(imageView);
    }

    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }
}
