/*
 * Backs a four-column grid for picking pictures and videos. getView inflates or reuses a cell, and
 * ViewHolder.bind fills it from a PictureInfo: a GIF badge, a video duration, and an overlay on
 * unselected items once the shared selection count in AlbumsImageDataUtil reaches its limit.
 * Tapping a cell's selection flag runs size, length, limit and big-picture checks before toggling
 * the item, notifying the listener and redrawing the grid. A second thumbnail path queues
 * ImageViews in FIFO order and lets up to five ThumbnailGetter tasks decode them off the main
 * thread. It caches the results as soft references keyed by path and draws them center-cropped
 * through HoldDrawable.
 */
package com.meltara.zh.ui.lib.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.sdk.baselib.utils.bitmap.BitmapUtils;
import com.meltara.zh.ui.lib.R;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.ui.lib.album.util.AlbumsImageDataUtil;
import com.meltara.zh.ui.lib.album.util.FileSizeUtil;
import com.meltara.zh.ui.lib.util.imageload.ImgLoad;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectPictureAdapter extends BaseAdapter {

    /**
     * Static so HoldDrawable can size its gradient and destination rect; it is set in the adapter
     * constructor, so a HoldDrawable built before any adapter sees 0.
     */
    public static int imageWidth;

    private LayoutInflater mInflater;

    private Context mContext;

    private List<PictureInfo> mList = new ArrayList<>();

    /**
     * Used as an ordered set of views waiting for a thumbnail (the value is always true), guarded
     * by locking on the map itself because background tasks read it.
     */
    private LinkedHashMap<ImageView, Boolean> mPendingThumbnailRequests = new LinkedHashMap<>();

    /**
     * Soft references let the collector reclaim thumbnails under memory pressure; loadImage drops
     * entries whose bitmap is gone.
     */
    private HashMap<String, SoftReference<Bitmap>> mCache = new HashMap<>();

    private SelectedListener mListener;

    private int mScreenWidth;

    private int mPageType = 0;
    /**
     * Number of ThumbnailGetter tasks started and not yet finished; loadImage starts a new one
     * only while it is below 5.
     */
    private int mAsyncTaskCount = 0;

    /**
     * Read once here, so a later change to the limit in AlbumsImageDataUtil is not seen by this
     * adapter.
     */
    private int mSelectTotalCount;

    /**
     * 图片
     */
    public SelectPictureAdapter(Context context, int pageType, SelectedListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
        mPageType = pageType;
        mSelectTotalCount = AlbumsImageDataUtil.getInstance().getSelectTotalCount();
        mScreenWidth = DipPixUtil.getWindowDisplay(mContext).getWidth();
        // Splits the screen width, less two 3dp gaps, into four equal squares; for example with
        // 1080px and 3dp = 9px, (1080 - 18) / 4.0 = 265.5, truncated to 265.
        imageWidth = (int) ((mScreenWidth - DipPixUtil.dip2px(mContext, 3.0F) * 2) / 4.0);
    }

    public void setData(List<PictureInfo> list) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show up on the
        // next redraw.
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PictureInfo getItem(int arg0) {
        // Out-of-range positions give null, which bind would dereference, so getView must only be
        // asked for valid positions.
        if (arg0 >= 0 && arg0 < mList.size()) {
            return mList.get(arg0);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Returns 0 both when nothing is selected and when the first item is the first selected one.
     */
    public int getSelectedPictureFirst() {
        int first = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected) {
                first = i;
                break;
            }
        }
        return first;
    }

    private void addImageRequest(String key, ImageView imageView) {
        synchronized (mPendingThumbnailRequests) {
            // Removing first moves a re-requested view to the end, because put on an existing key
            // keeps its old place in a LinkedHashMap's insertion order.
            if (mPendingThumbnailRequests.containsKey(imageView)) {
                mPendingThumbnailRequests.remove(imageView);
            }
            mPendingThumbnailRequests.put(imageView, true);
        }
    }

    /**
     * Takes and removes the oldest queued view, or returns null when the queue is empty, which
     * ends a ThumbnailGetter loop.
     */
    private ImageView getImageRequest() {
        synchronized (mPendingThumbnailRequests) {
            ImageView key = null;
            if (mPendingThumbnailRequests.size() != 0) {
                Iterator<ImageView> ite = mPendingThumbnailRequests.keySet().iterator();
                key = ite.next();
                ite.remove();
            }
            return key;
        }
    }

    private static void setImgBitmap(ImageView target, Bitmap original) {
        // Assumes the view still holds the HoldDrawable set in the ViewHolder constructor; a null
        // bitmap makes it draw the gradient.
        HoldDrawable drawable = (HoldDrawable) target.getDrawable();
        drawable.bitmap = original;
        drawable.invalidateSelf();
    }

    public void update(Bitmap bitmap, String key, ImageView imageView) {
        if (bitmap != null) {
            // Cached even if the cell has moved on, so a later request for the same path finds it.
            mCache.put(key, new SoftReference<>(bitmap));
        }
        // Views are reused while scrolling, so the decoded bitmap is shown only if the view's tag
        // still names the path that was decoded.
        if (TextUtils.equals(key, (String) imageView.getTag())) {
            if (bitmap != null) {
                setImgBitmap(imageView, bitmap);
            }
        }
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View view;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.zh_grid_item_select_picture, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Every bind resets all visible state, since a reused view keeps whatever the previous
        // item left on it.
        holder.bind(getItem(index));
        return view;
    }

    /**
     * Recycles every cached bitmap that has not been collected yet; the map entries themselves
     * stay.
     */
    public void clean() {
        if (mCache != null) {
            for (SoftReference<Bitmap> bitmap : mCache.values()) {
                Bitmap reference = bitmap.get();
                if (reference != null && !reference.isRecycled()) {
                    reference.recycle();
                }
            }
        }
    }

    class ViewHolder {
        ImageView imagePanel;
        ImageView image;
        ImageView selectedFlag;
        View gifBadge;
        View videTimeLayout;
        TextView videoTime;
        PictureInfo picture;

        ViewHolder(View view) {
            AbsListView.LayoutParams param = (AbsListView.LayoutParams) view.getLayoutParams();
            param.width = imageWidth;
            param.height = imageWidth;
            imagePanel = view.findViewById(R.id.item_select_picture_imageview_panel);
            image = view.findViewById(R.id.item_select_picture_imageview);
            image.setImageDrawable(new HoldDrawable());
            selectedFlag = view.findViewById(R.id.item_select_picture_selected);
            gifBadge = view.findViewById(R.id.cmbzh_iv_gif_badge);
            // For page types 1 and 2 the selection flag is hidden, so items on those pages can't
            // be toggled from the grid.
            if (mPageType == 1 || mPageType == 2) {
                selectedFlag.setVisibility(View.GONE);
            }
            videTimeLayout = view.findViewById(R.id.video_time_layout);
            videoTime = view.findViewById(R.id.video_time_tv);
        }

        public void bind(PictureInfo picture) {
            this.picture = picture;
            selectedFlag.setTag(this.picture);
            selectedFlag.setSelected(this.picture.isSelected);
            selectedFlag.setOnClickListener(mCheckedChangeListener);
            // The overlay appears only on unselected items while the selection is full; selected
            // items stay clear so they can still be unticked.
            if (!picture.isSelected && AlbumsImageDataUtil.getInstance().getSelectedCount() == mSelectTotalCount) {
                imagePanel.setVisibility(View.VISIBLE);
            } else {
                imagePanel.setVisibility(View.GONE);
            }
            // GIF detection is by file extension only, case-insensitively.
            if (picture.path.toLowerCase().endsWith(".gif")) {
                gifBadge.setVisibility(View.VISIBLE);
            } else {
                gifBadge.setVisibility(View.GONE);
            }
            if (picture.duration > 0) {
                videTimeLayout.setVisibility(View.VISIBLE);
                videoTime.setText(FileSizeUtil.formatLongToTimeStr(picture.duration, true));
            } else {
                videTimeLayout.setVisibility(View.GONE);
            }
            // 本地的缩略图
            ImgLoad.newManager(mContext).load(picture.path).asBitmap()
                    .placeholder(R.drawable.gradient_gray).into(image);
        }

        /**
         * Tags the view with the path so update can later tell whether the view still wants this
         * bitmap.
         */
        private void loadImage(String path) {
            image.setTag(path);
            SoftReference<Bitmap> soft = mCache.get(path);
            if (soft != null) {
                Bitmap bitmap = soft.get();
                if (bitmap != null) {
                    setImgBitmap(image, bitmap);
                    return;
                } else {
                    mCache.remove(path);
                }
            }
            // Shows the gradient placeholder at once, so a recycled view does not keep showing the
            // previous item's thumbnail.
            setImgBitmap(image, null);
            addImageRequest(path, image);
            // Caps the number of decoding tasks at five; if all are running, the request simply
            // waits in the queue for a running task's loop to take it.
            if (mAsyncTaskCount < 5) {
                mAsyncTaskCount++;
                new ThumbnailGetter().execute();
            }
        }
    }

    private View.OnClickListener mCheckedChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView icon = (ImageView) v;
            // The flag's selected state is the item's state before this tap; isChecked true means
            // the tap is meant to unselect.
            boolean isChecked = icon.isSelected();
            PictureInfo picture = (PictureInfo) v.getTag();
            // The checks run in order and the first that matches shows its toast and blocks the
            // toggle.
            if (FileSizeUtil.isGifOverMaxSize(picture.path, (int) picture.size)) {
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.album_over_image_max_size));
            } else if (FileSizeUtil.isLongVideo(picture.path, picture.duration)) {
                ToastUtils.showShortToast(mContext, mContext.getString(R.string.album_over_video_max_size));
            } else if (AlbumsImageDataUtil.getInstance().getSelectedCount() >= mSelectTotalCount && !isChecked) {
                ToastUtils.showShortToast(mContext,
                        mContext.getString(R.string.album_select_picture_limit, mSelectTotalCount));
            } else if (AlbumsImageDataUtil.isBigPicture(picture)) {
                ToastUtils.showShortToast(mContext, R.string.album_picture_preview);
            } else {
                AlbumsImageDataUtil.getInstance().setChecked(picture, !isChecked);
                icon.setSelected(picture.isSelected);
                if (mListener != null) {
                    mListener.onSelectedCountChange(AlbumsImageDataUtil.getInstance().getSelectedCount());
                }
                // Redraws every cell so the overlays on unselected items appear or disappear when
                // the count crosses the limit.
                notifyDataSetChanged();
            }
        }
    };

    private static class HoldDrawable extends Drawable {

        Paint paint = new Paint();

        /**
         * A vertical gray gradient across one cell, fixed at the imageWidth in effect when this
         * drawable is created.
         */
        LinearGradient gradientBg = new LinearGradient(imageWidth / 2, 0, imageWidth / 2, imageWidth, Color.rgb(203, 203, 203),
                Color.rgb(225, 225, 225), Shader.TileMode.REPEAT);

        Bitmap bitmap;

        Rect dst = new Rect(0, 0, imageWidth, imageWidth);

        Rect rect = new Rect();

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                // Takes the centered square of the bitmap: for 400x300, cropleft is (400 - 300) /
                // 2 = 50, giving source rect left 50, right 350, top 0, bottom 300, scaled into
                // the imageWidth square.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    int cropleft = (bitmap.getWidth() - bitmap.getHeight()) / 2;
                    rect.top = 0;
                    rect.left = cropleft;
                    rect.bottom = bitmap.getHeight();
                    rect.right = cropleft + bitmap.getHeight();
                } else {
                    int cropleft = (bitmap.getHeight() - bitmap.getWidth()) / 2;
                    rect.top = cropleft;
                    rect.left = 0;
                    rect.bottom = cropleft + bitmap.getWidth();
                    rect.right = bitmap.getWidth();
                }
                canvas.drawBitmap(bitmap, rect, dst, paint);
            } else {
                paint.setShader(gradientBg);
                canvas.drawPaint(paint);
            }
        }

    }

    /**
     * Told the new total selected count after each successful toggle.
     */
    public interface SelectedListener {
        /**
         * Called when the count is change
         */
        void onSelectedCountChange(int count);
    }

    /**
     * 在后台依次加载待处理的缩略图
     */
    private class ThumbnailGetter extends AsyncTask<String, Object, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // One task drains the shared queue until it is empty, so several running tasks split
            // the pending views between them.
            ImageView image = getImageRequest();
            while (image != null) {
                String path = (String) image.getTag();
                Bitmap original = null;
                // A rotated image goes through the orientation-aware decoder; otherwise the file
                // path is parsed as a Uri and resized to the cell size.
                int degree = BitmapUtils.readPictureDegree(path);
                if (degree != 0) {
                    Bitmap orginalBitmap = BitmapUtils.getOrientationImageForShow(mContext, path, imageWidth, imageWidth, true, 75, degree);
                    original = orginalBitmap;
                } else {
                    Bitmap orginalBitmap = BitmapUtils.getAlbumResizedImageData(mContext, Uri.parse(path), 75,
                            imageWidth, imageWidth);
                    original = orginalBitmap;
                }
                // Hands each result to the main thread at once, rather than waiting for the whole
                // queue to drain.
                publishProgress(original, path, image);
                image = getImageRequest();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Runs on the main thread, so update can touch the ImageView and the cache without
            // locking.
            update((Bitmap) values[0], (String) values[1], (ImageView) values[2]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread once the queue is drained, freeing a slot for loadImage to
            // start another task.
            mAsyncTaskCount--;
        }
    }
}
