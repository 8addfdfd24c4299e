/*
 * Loads device videos from MediaStore, or images from photo album buckets, into one videoFiles
 * list and marks the user's chosen items in a selection view. init must run first: it reads the
 * saved parameter map and creates the list that both loaders clear. Each loader reports through
 * LoadCallback; loadVideos calls it before returning, while loadImageBuckets fills the list only
 * when the album loader delivers its buckets. updateSelection then rebuilds the system selection
 * from loaded items whose ids appear in the shared standbyList.
 */
package app.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.album.PhotoUpImageBucket;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.presenter.adapter.ImageVideoSelectAdapter;

import app.media.FileSelectView;
import app.util2.FileUtils2;
import app.util2.PhotoAlbumLoader;
import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaPresenter {
    private MainApplication app;
    /**
     * Set in init from dimension resources, in pixels.
     */
    public int thumbnailSize;
    public int thumbnailSpacing;
    private PhotoAlbumLoader bucketLoader;
    public int type;
    public int maxCount;
    public List<FileInfoBean> videoFiles;
    private String sysId;
    public HashMap<String, String> params;

    public MediaPresenter() {
        this.type = -1;
        this.maxCount = 0;
        this.app = MainApplication.getInstance();
    }

    public void init(final Bundle savedInstanceState) {
        this.params = (HashMap<String, String>)savedInstanceState.getSerializable("param_map");
        this.sysId = savedInstanceState.getString("sysID");
        if (this.params != null) {
            final String typeVal = SessionHelper.getMapValue(this.params, "type");
            if (!TextUtils.isEmpty((CharSequence)typeVal)) {
                this.type = FileUtils2.getCategoryCode(typeVal);
            }
            // Integer.parseInt throws if maxCount is missing or not an integer whenever a params
            // map was saved.
            this.maxCount = Integer.parseInt(SessionHelper.getMapValue(this.params, "maxCount"));
        }
        if (this.videoFiles == null) {
            this.videoFiles = new ArrayList<FileInfoBean>();
        }
        this.thumbnailSize = this.app.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        this.thumbnailSpacing = this.app.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
    }

    public void loadVideos(final LoadCallback callback) {
        Cursor c = null;
        // Cleared up front so repeated calls don't duplicate entries; after a failure the list
        // keeps the rows added before it.
        this.videoFiles.clear();
        final ContentResolver cr = this.app.getContentResolver();
        try {
            // Only 3gpp and mp4 rows are asked for, newest datetaken first; the null projection
            // returns every column.
            c = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "mime_type=? or mime_type=?", new String[] { "video/3gpp", "video/mp4" }, "datetaken DESC");
            if (c != null) {
                while (c.moveToNext()) {
                    final String path = c.getString(c.getColumnIndex("_data"));
                    // Skip videos stored by this app itself
                    if (!path.contains("AMOffice")) {
                        final FileInfoBean f = new FileInfoBean();
                        // The path serves as the id, which is what updateSelection matches against
                        // standbyList.
                        f.setFile_id(path);
                        f.setFile_path(path);
                        f.setFile_extension(FileUtils2.getFileExtension(path));
                        f.setFile_name(c.getString(c.getColumnIndex("_display_name")));
                        // Size and times are read as strings and parsed; a null or non-numeric
                        // value throws, ending the loop and sending the caller onError instead of
                        // onSuccess.
                        f.setFile_size(Long.parseLong(c.getString(c.getColumnIndex("_size"))));
                        f.setFile_type(FileUtils2.getCategoryCode(c.getString(c.getColumnIndex("mime_type"))));
                        f.setCreate_time(Long.parseLong(c.getString(c.getColumnIndex("date_added"))));
                        f.setModify_time(Long.parseLong(c.getString(c.getColumnIndex("date_modified"))));
                        f.setFile_type(1);
                        f.setSource_type("1");
                        this.videoFiles.add(f);
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
        }
        catch (Exception e) {
            if (callback != null) {
                callback.onError();
            }
        }
        finally {
            // Runs whether the query succeeded or threw, so the cursor is always released.
            if (c != null) {
                c.close();
            }
        }
    }

    public void loadImageBuckets(final Context context, final LoadCallback callback) {
        // Shares videoFiles with loadVideos, so whichever load ran last decides what the list
        // holds.
        this.videoFiles.clear();
        this.bucketLoader = PhotoAlbumLoader.newInstance();
        this.bucketLoader.init(context);
        this.bucketLoader.setCallback(new PhotoAlbumLoader.AlbumCallback() {
            @Override
            public void onBucketsLoaded(final List<PhotoUpImageBucket> buckets) {
                // Each bucket's imageList is appended in bucket order; with no buckets the list
                // stays empty and onSuccess still fires, and this path never calls onError.
                if (buckets.size() > 0) {
                    for (int i = 0; i < buckets.size(); ++i) {
                        MediaPresenter.this.videoFiles.addAll(buckets.get(i).imageList);
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        this.bucketLoader.execute(false);
    }

    public void updateSelection(final Intent intent, final FileSelectView selectionState, final ImageVideoSelectAdapter adapter) {
        final List<String> selectedIds = (List<String>)this.app.getSharedData().get("standbyList");
        // Only the system list is rebuilt here; the local list is left as it is but still counted
        // in the hint.
        selectionState.getSystemSelectInfoList().clear();
        adapter.setSelectedIds(selectedIds);
        for (final FileInfoBean f : this.videoFiles) {
            if (selectedIds.contains(f.getFile_id())) {
                selectionState.getSystemSelectInfoList().add(f);
            }
        }
        final int selectedCount = selectionState.getLocalSelectInfoList().size() + selectionState.getSystemSelectInfoList().size();
        selectionState.setSelectedText(this.app.getString(R.string.preview_hint, new Object[] { selectedCount }));
        adapter.notifyDataSetChanged();
    }

    /**
     * selCount comes from the caller rather than from a selection view.
     */
    public Intent putPreviewExtras(final Intent previewIntent, final int selCount, final int imageIndex) {
        previewIntent.putExtra("sysID", this.sysId);
        previewIntent.putExtra("imageIndex", imageIndex);
        previewIntent.putExtra("maxCount", this.maxCount);
        previewIntent.putExtra("selectedCount", selCount);
        return previewIntent;
    }

    /**
     * Reports how a load ended; callers may pass null to skip it.
     */
    public interface LoadCallback {
        void onSuccess();

        void onError();
    }
}
