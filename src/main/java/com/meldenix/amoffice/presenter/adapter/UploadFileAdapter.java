/*
 * Shows files queued for upload, each with a thumbnail, name, size, status label and progress bar.
 * getView reuses rows via ViewHolder2. bindView copies each FileUploadBean onto a temporary
 * FileInfoBean so FileHelper can draw the thumbnail, then turns the upload state string into
 * coloured status text. The caller's list is held by reference, so changes to its beans show on
 * the next redraw.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.FileUploadBean;

import app.util2.FileHelper;

import java.util.ArrayList;

/**
 * 上传adapter
 */
public class UploadFileAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FileUploadBean> uploadFiles;

    public UploadFileAdapter(Context context, ArrayList<FileUploadBean> uploadFiles) {
        this.context = context;
        // A null list is swapped for an empty one, so getCount's null check never fires.
        this.uploadFiles = uploadFiles == null ? new ArrayList<FileUploadBean>() : uploadFiles;
    }

    @Override
    public int getCount() {
        return uploadFiles == null || uploadFiles.size() <= 0 ? 0
                : uploadFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return uploadFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_uploadfile, null);
            holder = new ViewHolder2();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.videoImage);
            holder.nameView = (TextView) convertView.findViewById(R.id.videoName);
            holder.sizeView = (TextView) convertView.findViewById(R.id.fileSize);
            holder.percentView = (TextView) convertView.findViewById(R.id.uploadFilePercent);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading_progress);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    public class ViewHolder2 {
        ImageView thumbnail; //缩略图
        ImageView playIcon;
        TextView nameView;
        TextView sizeView;
        TextView percentView;
        ProgressBar progressBar;
    }

    /**
     * Fills one row from the bean at position. Every field is rewritten on each call, except the
     * status text, which an unrecognised state leaves as it was on a recycled row.
     */
    public void bindView(int position, ViewHolder2 holder) {
        FileUploadBean fileUploadBean = uploadFiles.get(position);
        String uploadstate = fileUploadBean.getUploadstate();

        FileInfoBean fileInfoBean = new FileInfoBean();
        fileInfoBean.setFile_extension(fileUploadBean.getFile_extension());
        String filePath = fileUploadBean.getFile_path();
        fileInfoBean.setFile_id(fileUploadBean.getFile_id());
        // Only the directory part of the path is passed on, up to and including the last slash,
        // e.g. /sdcard/a/v.mp4 becomes /sdcard/a/. A path with no slash becomes empty, and a null
        // path throws.
        fileInfoBean.setFile_path(filePath.substring(0, filePath.lastIndexOf("/") + 1));
        fileInfoBean.setThumbnail_path(fileUploadBean.getThumbnail());
        fileInfoBean.setFile_name(fileUploadBean.getFileName());
        fileInfoBean.setSource_type(fileUploadBean.getSource());
        //缩略图
        FileHelper.setFileThumbnail(holder.thumbnail, fileInfoBean);
        // The play mark sits on video thumbnails only.
        String ext = fileUploadBean.getFile_extension() == null ? "" : fileUploadBean.getFile_extension().toLowerCase(java.util.Locale.ROOT);
        // Lower-casing with Locale.ROOT makes MP4 and mp4 match alike whatever the device
        // language; a null extension counts as not a video.
        holder.playIcon.setVisibility(("mp4".equals(ext) || "3gp".equals(ext) || "mov".equals(ext) || "avi".equals(ext) || "mkv".equals(ext)) ? View.VISIBLE : View.GONE);
        //文件名称
        holder.nameView.setText(fileUploadBean.getFileName());
        //文件大小
        holder.sizeView.setText(FileHelper.formatFileSize((double) fileUploadBean.getSize()));
        //进度
        if ("0".equals(uploadstate)) {
            // Each known state string picks a label and colour: 0 wait_upload in gray, 1 uploading
            // plus percent, -1 hint_cancled in red, 2 uploaded, -2 upload_failed in red. Putting
            // the literal on the left lets a null state fall through all branches without
            // throwing.
            holder.percentView.setText(context.getString(R.string.wait_upload));
            holder.percentView.setTextColor(context.getResources().getColor(R.color.gray));
        } else if ("1".equals(uploadstate)) {
            // For example, progress 42 shows the uploading text followed by 42%.
            holder.percentView.setText(context.getString(R.string.uploading) + fileUploadBean.getProgress() + "%");
            holder.percentView.setTextColor(context.getResources().getColor(R.color.choose_text_color));
        } else if ("-1".equals(uploadstate)) {
            holder.percentView.setText(context.getString(R.string.hint_cancled));
            holder.percentView.setTextColor(context.getResources().getColor(R.color.red));
        } else if ("2".equals(uploadstate)) {
            holder.percentView.setText(context.getString(R.string.uploaded));
            holder.percentView.setTextColor(context.getResources().getColor(R.color.choose_text_color));
        } else if ("-2".equals(uploadstate)) {
            holder.percentView.setText(context.getString(R.string.upload_failed));
            holder.percentView.setTextColor(context.getResources().getColor(R.color.red));
        }
        int progress = fileUploadBean.getProgress();
        // The bar is set in every state, so a cancelled or failed file keeps showing the last
        // progress stored on its bean.
        holder.progressBar.setProgress(progress);
    }

}
