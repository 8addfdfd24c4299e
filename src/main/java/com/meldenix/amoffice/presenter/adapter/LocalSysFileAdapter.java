/*
 * Lists local files with an icon, name, modification date, size and a selection checkbox. Whether
 * checkboxes show is read from the hosting context, which getView casts to FileLocalSysActivity.
 * Checked flags are kept per position in a SparseBooleanArray, which callers read and change
 * through getCheckedStates. Rows for files last modified more than a calendar month ago get a red
 * date followed by an expiry tag.
 */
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

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.activity.filemgr.FileLocalSysActivity;
import com.meldenix.amofficebase.utils.BitmapUtil;

import app.util2.FileHelper;

import java.util.Calendar;
import java.util.List;

public class LocalSysFileAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<FileInfoBean> files;
    /**
     * Keyed by list position, not by file. setFiles does not reset it, so a position keeps its
     * flag when the list is swapped.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * files must be non-null, since its size is read here. Each starting position is seeded as
     * unchecked, and positions added later also read as false from SparseBooleanArray.get.
     */
    public LocalSysFileAdapter(Context context, List<FileInfoBean> files) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.files = files;
        for (int i = 0; i < files.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    public void setFiles(List<FileInfoBean> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    class LocalSysFileViewHolder {
        public ImageView fileImage;
        public ImageView videoPlayImage;
        public ImageView rightArrow;
        public TextView fileName;
        public TextView fileTime;
        public TextView fileSize;
        public CheckBox selectCheckBox;
        public View dividerLine;
        public TextView redDot;
    }

    @Override
    public int getCount() {
        // No null guard here: the list passed to the constructor or setFiles must be non-null.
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

        LocalSysFileViewHolder holder;
        if (convertView == null) {
            holder = new LocalSysFileViewHolder();
            // Inflating against the parent with attach set to false gives the row the parent's
            // layout params without adding it to the parent.
            convertView = inflater.inflate(R.layout.adp_local_file_type2, parent, false);
            holder.fileImage = (ImageView) convertView.findViewById(R.id.file_img);
            holder.videoPlayImage = (ImageView) convertView.findViewById(R.id.video_play_img);
            holder.rightArrow = (ImageView) convertView.findViewById(R.id.file_right_arrow);
            holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            holder.fileTime = (TextView) convertView.findViewById(R.id.file_time);
            holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
            holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.file_select_cbox);
            // The checkbox background is built in code once per inflated row, not on every bind.
            holder.selectCheckBox.setBackgroundDrawable(BitmapUtil.createCheckboxDrawable(context.getResources()));
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            holder.redDot = (TextView) convertView.findViewById(R.id.file_local_mgr_red_dot);
            convertView.setTag(holder);
        } else {
            holder = (LocalSysFileViewHolder) convertView.getTag();
        }
        holder.fileName.setText(fileInfoBean.getFile_name());
        FileHelper.setFileIcon(holder.fileImage, holder.videoPlayImage, fileInfoBean);
        holder.fileTime.setVisibility(View.VISIBLE);
        holder.fileTime.setText(FileHelper.formatDate(fileInfoBean.getModify_time()));
        // Rows of file type 5 hide the size, keeping its space. All other types show the formatted
        // byte count.
        if (5 == fileInfoBean.getFile_type()) {
            holder.fileSize.setVisibility(View.INVISIBLE);
        } else {
            holder.fileSize.setVisibility(View.VISIBLE);
            holder.fileSize.setText(FileHelper.formatFileSize((double) fileInfoBean.getFile_size()));
        }
        holder.rightArrow.setVisibility(View.VISIBLE);
        // Throws ClassCastException if the adapter was built with a context other than
        // FileLocalSysActivity.
        if (((FileLocalSysActivity) context).getItemLongClickState()) {
            holder.selectCheckBox.setVisibility(View.VISIBLE);
            holder.selectCheckBox.setChecked(getCheckedStates().get(position));
            holder.rightArrow.setVisibility(View.GONE);
        } else {
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.rightArrow.setVisibility(View.VISIBLE);
        }
        // Hides the divider only under the last row. With 4 files, that is position 3.
        if (position == getCount() - 1) {
            holder.dividerLine.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
        // Files last modified more than a month ago are marked as expiring
        Calendar calendar = Calendar.getInstance();
        // The cutoff is now minus one calendar month. Calendar clamps month ends, so 31 March
        // gives 28 or 29 February.
        calendar.add(Calendar.MONTH, -1);
        if (calendar.getTimeInMillis() > fileInfoBean.getModify_time()) {
            holder.fileTime.setTextColor(context.getResources().getColor(R.color.red));
            // Appends to the date set just above. Recycled rows therefore never collect more than
            // one tag.
            holder.fileTime.append(" " + context.getString(R.string.expire_file_time_tag));
        } else {
            holder.fileTime.setTextColor(context.getResources().getColor(R.color.gray));
        }
        // Always hidden by this adapter.
        holder.redDot.setVisibility(View.GONE);
        return convertView;
    }
}
