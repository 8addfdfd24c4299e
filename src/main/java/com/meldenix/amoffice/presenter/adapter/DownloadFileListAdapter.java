/*
 * Shows download tasks as rows with a type icon, name, size, status text, progress bar and
 * download button. getView draws each row from the task's status code and percent. It then puts a
 * ServiceCallbacks listener on the task, so later service events update that row's views directly
 * instead of going through notifyDataSetChanged. Download button clicks pass the task's file id to
 * whatever listener setListener installed. The caller's list is held as given, so its changes
 * appear after the next redraw.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.service.DownloadFileService.DownloadTask;
import com.meldenix.amoffice.ui.service.ServiceCallbacks;

import app.util2.FileHelper;
import app.util2.FileUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Download File List Adapter.
 */
public class DownloadFileListAdapter extends BaseAdapter {
    /**
     * Caches one row's views so recycled rows and the task callbacks can update them without
     * looking them up again.
     */
    class DownloadViewHolder {
        ImageView icon;
        TextView fileName;
        TextView fileSize;
        TextView hintMsg;
        ProgressBar progressBar;
        TextView speedText;
        View divider;
        ImageView downloadButton;
    }

    private Context context;
    private List<DownloadTask> files;
    /**
     * May be null. Clicks are ignored until setListener supplies one.
     */
    private OnDownloadClickListener listener;

    /**
     * Constructor.
     */
    public DownloadFileListAdapter(Context context, List<DownloadTask> files) {
        this.context = context;
        // A null list becomes an empty one. Any other list is shared with the caller rather than
        // copied.
        this.files = null == files ? new ArrayList<DownloadTask>() : files;
    }

    @Override
    public int getCount() {
        if (files != null && files.size() > 0) {
            return files.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (files != null && files.size() > 0) {
            return files.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View child, ViewGroup parent) {
        DownloadViewHolder holder = null;
        if (null == child) {
            child = View.inflate(context, R.layout.item_downloadfilelist, null);
            holder = new DownloadViewHolder();
            holder.icon = (ImageView) child.findViewById(R.id.file_icon);
            holder.fileName = (TextView) child.findViewById(R.id.file_name);
            holder.fileSize = (TextView) child.findViewById(R.id.file_size);
            holder.hintMsg = (TextView) child.findViewById(R.id.download_hintmsg);
            holder.progressBar = (ProgressBar) child.findViewById(R.id.download_progress);
            holder.speedText = (TextView) child.findViewById(R.id.download_speed);
            holder.divider = child.findViewById(R.id.divider_line);
            holder.downloadButton = (ImageButton) child.findViewById(R.id.image_btn_download);
            child.setTag(holder);
        } else {
            holder = (DownloadViewHolder) child.getTag();
        }
        final DownloadTask task = files.get(position);
        // The anonymous callback needs a final reference, and holder is assigned on two paths, so
        // it is copied here.
        final DownloadViewHolder captured = holder;
        // Replaces the task's listener on every bind. Service events for this task then update the
        // row most recently bound to it.
        task.setListener(new ServiceCallbacks() {
            @Override
            public void onServiceStarted() {
                // Moves the row into the running state. With a percent of 45, for example, the
                // hint reads the going message followed by "45%", and the speed label shows the
                // formatted file size followed by "/S".
                captured.speedText.setVisibility(View.VISIBLE);
                captured.progressBar.setProgress(task.getPercent());
                captured.speedText.setText(FileHelper.formatFileSize((double) task.getFileSize()) + "/S");
                captured.hintMsg.setVisibility(View.VISIBLE);
                captured.hintMsg.setTextColor(context.getResources().getColor(R.color.black));
                captured.hintMsg.setText(context.getString(R.string.dl_going_msg) + task.getPercent() + "%");
                captured.fileSize.setVisibility(View.VISIBLE);
                captured.fileSize.setText(FileHelper.formatFileSize((double) task.getDisplaySize()));
            }

            @Override
            public void onServiceStopped() {
                // Shows the red not-supported message and hides both the speed label and the
                // download button. The progress bar keeps the last percent.
                captured.speedText.setVisibility(View.GONE);
                captured.progressBar.setProgress(task.getPercent());
                captured.hintMsg.setVisibility(View.VISIBLE);
                captured.hintMsg.setTextColor(context.getResources().getColor(R.color.red));
                captured.hintMsg.setText(context.getString(R.string.dl_not_support));
                captured.downloadButton.setVisibility(View.GONE);
            }

            @Override
            public void onServiceFinished() {
                // Shows the black success message and the display size, and hides the button. The
                // progress bar is not touched here.
                captured.speedText.setVisibility(View.GONE);
                captured.hintMsg.setTextColor(context.getResources().getColor(R.color.black));
                captured.hintMsg.setVisibility(View.VISIBLE);
                captured.hintMsg.setText(context.getString(R.string.dl_success_msg));
                captured.fileSize.setVisibility(View.VISIBLE);
                captured.fileSize.setText(FileHelper.formatFileSize((double) task.getDisplaySize()));
                captured.downloadButton.setVisibility(View.GONE);
            }

            @Override
            public void onServiceError() {
                // Shows the red failure message and hides the speed label and the button. Progress
                // and size stay as they were.
                captured.speedText.setVisibility(View.GONE);
                captured.hintMsg.setTextColor(context.getResources().getColor(R.color.red));
                captured.hintMsg.setVisibility(View.VISIBLE);
                captured.hintMsg.setText(context.getString(R.string.dl_failure_msg));
                captured.downloadButton.setVisibility(View.GONE);
            }
        });
        setFileIcon(task, holder.icon);
        holder.fileName.setText(task.getFileName());
        // A size of 0 or less hides the size label. INVISIBLE keeps its space in the layout, so
        // the row height stays the same.
        if (task.getDisplaySize() > 0) {
            holder.fileSize.setVisibility(View.VISIBLE);
            holder.fileSize.setText(FileHelper.formatFileSize((double) task.getDisplaySize()));
        } else {
            holder.fileSize.setVisibility(View.INVISIBLE);
        }
        // Status codes 0, 3 and 4 offer the button with no hint. Code 2 shows live progress, and
        // codes 1, -1 and -2 show a final message with no button. Any other code leaves these
        // views as the recycled row had them.
        switch (task.getStatus()) {
            case 0:
                holder.speedText.setVisibility(View.GONE);
                holder.hintMsg.setVisibility(View.INVISIBLE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                holder.speedText.setVisibility(View.GONE);
                holder.hintMsg.setVisibility(View.INVISIBLE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.speedText.setVisibility(View.VISIBLE);
                holder.hintMsg.setTextColor(context.getResources().getColor(R.color.black));
                holder.hintMsg.setVisibility(View.VISIBLE);
                holder.hintMsg.setText(context.getString(R.string.dl_going_msg) + task.getPercent() + "%");
                holder.downloadButton.setVisibility(View.GONE);
                break;
            case 1://"文件已下载"
                holder.speedText.setVisibility(View.GONE);
                holder.hintMsg.setTextColor(context.getResources().getColor(R.color.black));
                holder.hintMsg.setText(context.getString(R.string.dl_success_msg));
                holder.hintMsg.setVisibility(View.VISIBLE);
                holder.downloadButton.setVisibility(View.GONE);
                break;
            case -1://"下载失败"
                holder.speedText.setVisibility(View.GONE);
                holder.hintMsg.setTextColor(context.getResources().getColor(R.color.red));
                holder.hintMsg.setText(context.getString(R.string.dl_failure_msg));
                holder.hintMsg.setVisibility(View.VISIBLE);
                holder.downloadButton.setVisibility(View.GONE);
                break;
            case -2://"文件不支持下载"

                holder.speedText.setVisibility(View.GONE);
                holder.hintMsg.setTextColor(context.getResources().getColor(R.color.red));
                holder.hintMsg.setVisibility(View.VISIBLE);
                holder.hintMsg.setText(context.getString(R.string.dl_not_support));
                holder.downloadButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Set for every status, including those where the speed label is hidden, so the views are
        // ready if a callback shows them later.
        holder.progressBar.setProgress(task.getPercent());
        holder.speedText.setText(FileHelper.formatFileSize((double) task.getFileSize()) + "/S");
        // A new click handler is made on each bind, holding this row's task. The listener field is
        // read at click time, so setListener can be called after the rows are drawn.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onDownloadButtonClick(task.getFileId());
                }
            }
        });
        return child;
    }

    /**
     * Only types 0, 1, 2, 3 and 6 set an icon. Any other type leaves whatever icon the recycled
     * row last showed.
     */
    private void setFileIcon(DownloadTask item, ImageView imageView) {
        switch (item.getFileType()) {
            case 0:
                imageView.setImageResource(R.drawable.file_image);
                break;
            case 1:
                imageView.setImageResource(R.drawable.file_video);
                break;
            case 2:
                imageView.setImageResource(R.drawable.file_audio);
                break;
            case 3:
                setDocumentIcon(item, imageView);
                break;
            case 6:
                imageView.setImageResource(R.drawable.file_zip);
                break;
            default:
                break;
        }
    }

    /**
     * The extension is turned into a document code by FileUtils2. Codes 30 to 34 get specific
     * icons, and any other code falls back to the generic document icon.
     */
    private void setDocumentIcon(DownloadTask item, ImageView imageView) {
        int typeCode = FileUtils2.getDocumentTypeCode(item.getFileExtension());
        switch (typeCode) {
            case 30:
                imageView.setImageResource(R.drawable.file_doc);
                break;
            case 31:
                imageView.setImageResource(R.drawable.file_xls);
                break;
            case 32:
                imageView.setImageResource(R.drawable.file_ppt);
                break;
            case 33:
                imageView.setImageResource(R.drawable.file_pdf);
                break;
            case 34:
                imageView.setImageResource(R.drawable.file_txt);
                break;
            default:
                imageView.setImageResource(R.drawable.file_document);
                break;
        }
    }

    public void setListener(OnDownloadClickListener listener) {
        this.listener = listener;
    }

    /**
     * OnDownloadClickListener.
     */
    public interface OnDownloadClickListener {
        void onDownloadButtonClick(String fileId);
    }
}
