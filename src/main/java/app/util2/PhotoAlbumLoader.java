/*
 * Reads image rows from MediaStore on a background thread and groups them by bucket id into
 * PhotoUpImageBucket albums. Each caller gets its own copy through the callback, which
 * onPostExecute runs on the main thread. A static cache, shared by every instance and guarded by
 * the class lock, holds the last query result, so execute(false) only queries when nothing has
 * been read yet. init must run before execute.
 */
package app.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.meldenix.amoffice.model.album.PhotoUpImageBucket;
import com.meldenix.amoffice.model.bean.FileInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the phone's pictures from MediaStore in the background, grouped into albums (buckets),
 * newest first. execute(true) reads them again; execute(false) reuses the albums read last.
 */
public class PhotoAlbumLoader extends AsyncTask<Boolean, Void, List<PhotoUpImageBucket>> {

    public interface AlbumCallback {
        void onBucketsLoaded(List<PhotoUpImageBucket> buckets);
    }

    /**
     * Null means nothing has been read yet. It is read and replaced only inside the block
     * synchronized on PhotoAlbumLoader.class.
     */
    private static List<PhotoUpImageBucket> cachedBuckets;

    private ContentResolver resolver;
    private AlbumCallback callback;

    public static PhotoAlbumLoader newInstance() {
        return new PhotoAlbumLoader();
    }

    /**
     * Without this call queryBuckets has no resolver and returns an empty list. That empty list is
     * cached like any other result, so later execute(false) calls also see no albums until a
     * refresh.
     */
    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    public void setCallback(AlbumCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<PhotoUpImageBucket> doInBackground(Boolean... refresh) {
        // Only an explicit TRUE as the first argument forces a reread, so execute() with no
        // argument, or with null, acts like execute(false).
        boolean reload = refresh != null && refresh.length > 0 && Boolean.TRUE.equals(refresh[0]);
        // The class lock keeps two loaders from querying and replacing the shared cache at the
        // same time, or copying it while it is being replaced.
        synchronized (PhotoAlbumLoader.class) {
            if (reload || cachedBuckets == null) {
                cachedBuckets = queryBuckets();
            }
            return copy(cachedBuckets);
        }
    }

    @Override
    protected void onPostExecute(List<PhotoUpImageBucket> buckets) {
        if (callback != null) {
            callback.onBucketsLoaded(buckets);
        }
    }

    private List<PhotoUpImageBucket> queryBuckets() {
        // LinkedHashMap keeps albums in the order their first row appears. Because rows arrive
        // newest-modified first, the album with the newest picture comes first, and images inside
        // each album stay newest first.
        Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<>();
        if (resolver == null) {
            return new ArrayList<>();
        }
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor c = null;
        try {
            c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (c != null && c.moveToNext()) {
                // Column indexes follow the projection order: 1 DATA, 2 DISPLAY_NAME, 3 SIZE, 4
                // DATE_ADDED, 5 DATE_MODIFIED, 6 BUCKET_ID, 7 BUCKET_DISPLAY_NAME. Reordering the
                // projection means changing every index here.
                String path = c.getString(1);
                if (path == null) {
                    continue;
                }
                String bucketId = c.getString(6);
                // A null bucket id is a valid LinkedHashMap key, so rows without one all share a
                // single album.
                PhotoUpImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new PhotoUpImageBucket();
                    // The album name is taken from the first row seen for that bucket.
                    bucket.bucketName = c.getString(7);
                    buckets.put(bucketId, bucket);
                }
                FileInfoBean f = new FileInfoBean();
                f.setFile_id(path);
                f.setFile_path(path);
                f.setFile_extension(FileUtils2.getFileExtension(path));
                f.setFile_name(c.getString(2));
                f.setFile_size(c.getLong(3));
                // MediaStore stores these dates in seconds, and the bean gets milliseconds: a
                // stored 2 becomes 2000.
                f.setCreate_time(c.getLong(4) * 1000);
                f.setModify_time(c.getLong(5) * 1000);
                f.setFile_type(0);
                f.setSource_type("1");
                bucket.imageList.add(f);
                bucket.count++;
            }
        } catch (Exception e) {
            // A failure partway through is only logged. The albums filled so far are still
            // returned and cached, and the finally block closes the cursor.
            FileUtils2.LOGGER.error("reading the photo albums failed", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<>(buckets.values());
    }

    /**
     * Callers add and remove entries, so each gets lists of its own.
     */
    private static List<PhotoUpImageBucket> copy(List<PhotoUpImageBucket> source) {
        // Only the lists are new. The FileInfoBean objects are shared with the cache, so changing
        // a bean's fields shows up in the cache and in every other copy, while adding or removing
        // entries does not.
        List<PhotoUpImageBucket> result = new ArrayList<>();
        for (PhotoUpImageBucket b : source) {
            PhotoUpImageBucket c = new PhotoUpImageBucket();
            c.bucketName = b.bucketName;
            c.count = b.count;
            c.imageList = new ArrayList<>(b.imageList);
            result.add(c);
        }
        return result;
    }
}
