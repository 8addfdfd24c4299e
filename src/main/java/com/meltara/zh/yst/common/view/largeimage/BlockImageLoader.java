package com.meltara.zh.yst.common.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.meltara.zh.yst.common.view.largeimage.factory.BitmapDecoderFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads a large image in blocks through a {@link BitmapRegionDecoder}.
 * <p>
 * A whole-image thumbnail (sampled down to about the screen size) is decoded first and always
 * covers the visible area; sharper blocks for the current zoom level are decoded on the
 * {@link TaskQueue} and drawn over it once ready. All rectangles handed out are in image pixels.
 * Listener callbacks run on the main thread.
 */
public class BlockImageLoader {

    /** When true, callers draw block borders for debugging. */
    public static boolean DEBUG = false;

    /** Block edge in image pixels at sample size 1; a block at sample n covers n times as much. */
    private static final int BASE_BLOCK_SIZE = 400;

    private final DisplayMetrics displayMetrics;
    private final TaskQueue taskQueue = new TaskQueue();
    private OnImageLoadListener onImageLoadListener;
    private LoadData loadData;

    public BlockImageLoader(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public void setOnImageLoadListener(OnImageLoadListener listener) {
        this.onImageLoadListener = listener;
    }

    /** Drops the current image and starts reading the new one; null only clears. */
    public void setBitmapDecoderFactory(BitmapDecoderFactory factory) {
        stopLoad();
        if (factory == null) {
            return;
        }
        loadData = new LoadData(factory);
        InitTask task = new InitTask(loadData);
        loadData.tasks.add(task);
        taskQueue.addTask(task);
    }

    /** Cancels pending decodes and releases the decoder and every cached bitmap. */
    public void stopLoad() {
        LoadData data = loadData;
        loadData = null;
        if (data == null) {
            return;
        }
        for (TaskQueue.Task task : data.tasks) {
            taskQueue.cancelTask(task);
        }
        data.tasks.clear();
        data.released = true;
        data.cache.evictAll();
        synchronized (data) {
            if (data.decoder != null) {
                data.decoder.recycle();
                data.decoder = null;
            }
        }
        if (data.thumbnail != null) {
            data.thumbnail.recycle();
            data.thumbnail = null;
        }
    }

    /** True once the image size is known and the decoder is open. */
    public boolean hasLoad() {
        LoadData data = loadData;
        return data != null && data.decoder != null;
    }

    public int getWidth() {
        LoadData data = loadData;
        return data == null ? 0 : data.imageWidth;
    }

    public int getHeight() {
        LoadData data = loadData;
        return data == null ? 0 : data.imageHeight;
    }

    /**
     * Fills {@code drawDatas} with what is available for {@code imageRect}.
     *
     * @param imageScale image pixels per view pixel; 2 means the image is shown at half size
     * @param imageRect  visible area in image pixels
     */
    public void loadImageBlocks(List<DrawData> drawDatas, float imageScale, Rect imageRect,
                                int viewWidth, int viewHeight) {
        drawDatas.clear();
        LoadData data = loadData;
        if (data == null || data.decoder == null) {
            return;
        }
        Rect visible = new Rect(imageRect);
        if (!visible.intersect(0, 0, data.imageWidth, data.imageHeight)) {
            return;
        }
        if (data.thumbnail != null) {
            DrawData thumb = new DrawData();
            thumb.bitmap = data.thumbnail;
            int s = data.thumbnailSample;
            thumb.srcRect.set(visible.left / s, visible.top / s,
                    Math.min(data.thumbnail.getWidth(), (visible.right + s - 1) / s),
                    Math.min(data.thumbnail.getHeight(), (visible.bottom + s - 1) / s));
            thumb.imageRect.set(visible);
            drawDatas.add(thumb);
        }
        int sample = sampleSize(imageScale);
        if (data.thumbnail != null && sample >= data.thumbnailSample) {
            return;
        }
        int blockSize = BASE_BLOCK_SIZE * sample;
        int firstRow = visible.top / blockSize;
        int lastRow = (visible.bottom - 1) / blockSize;
        int firstCol = visible.left / blockSize;
        int lastCol = (visible.right - 1) / blockSize;
        for (int row = firstRow; row <= lastRow; row++) {
            for (int col = firstCol; col <= lastCol; col++) {
                String key = sample + ":" + row + ":" + col;
                Rect blockRect = new Rect(col * blockSize, row * blockSize,
                        Math.min(data.imageWidth, (col + 1) * blockSize),
                        Math.min(data.imageHeight, (row + 1) * blockSize));
                Bitmap bitmap = data.cache.get(key);
                if (bitmap != null && !bitmap.isRecycled()) {
                    DrawData block = new DrawData();
                    block.bitmap = bitmap;
                    block.srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    block.imageRect.set(blockRect);
                    drawDatas.add(block);
                } else if (data.pending.add(key)) {
                    BlockTask task = new BlockTask(data, key, blockRect, sample);
                    data.tasks.add(task);
                    taskQueue.addTask(task);
                }
            }
        }
    }

    private static int sampleSize(float imageScale) {
        int sample = 1;
        while (sample * 2 <= imageScale) {
            sample *= 2;
        }
        return sample;
    }

    private void notifyFinished(LoadData data) {
        if (data == loadData && onImageLoadListener != null) {
            onImageLoadListener.onBlockImageLoadFinished();
        }
    }

    private static class LoadData {
        final BitmapDecoderFactory factory;
        final Set<TaskQueue.Task> tasks = new HashSet<>();
        final Set<String> pending = new HashSet<>();
        final LruCache<String, Bitmap> cache;
        volatile BitmapRegionDecoder decoder;
        volatile boolean released;
        int imageWidth;
        int imageHeight;
        Bitmap thumbnail;
        int thumbnailSample = 1;

        LoadData(BitmapDecoderFactory factory) {
            this.factory = factory;
            int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
            cache = new LruCache<String, Bitmap>(maxBytes) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }

    private class InitTask extends TaskQueue.Task {
        private final LoadData data;
        private BitmapRegionDecoder decoder;
        private Bitmap thumbnail;
        private int sample = 1;
        private Exception error;

        InitTask(LoadData data) {
            this.data = data;
        }

        @Override
        protected void doInBackground() {
            try {
                decoder = data.factory.made();
                int width = decoder.getWidth();
                int height = decoder.getHeight();
                int screen = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                while (Math.max(width, height) / sample > screen) {
                    sample *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                thumbnail = decoder.decodeRegion(new Rect(0, 0, width, height), options);
            } catch (Exception e) {
                error = e;
            }
        }

        @Override
        protected void onPostExecute() {
            data.tasks.remove(this);
            if (data.released) {
                if (decoder != null) decoder.recycle();
                if (thumbnail != null) thumbnail.recycle();
                return;
            }
            if (decoder == null) {
                if (onImageLoadListener != null) {
                    onImageLoadListener.onLoadFail(error);
                }
                return;
            }
            data.imageWidth = decoder.getWidth();
            data.imageHeight = decoder.getHeight();
            data.thumbnail = thumbnail;
            data.thumbnailSample = sample;
            data.decoder = decoder;
            if (data == loadData && onImageLoadListener != null) {
                onImageLoadListener.onLoadImageSize(data.imageWidth, data.imageHeight);
            }
            notifyFinished(data);
        }
    }

    private class BlockTask extends TaskQueue.Task {
        private final LoadData data;
        private final String key;
        private final Rect rect;
        private final int sample;
        private Bitmap bitmap;

        BlockTask(LoadData data, String key, Rect rect, int sample) {
            this.data = data;
            this.key = key;
            this.rect = rect;
            this.sample = sample;
        }

        @Override
        protected void doInBackground() {
            synchronized (data) {
                if (data.decoder == null || data.released) {
                    return;
                }
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    bitmap = data.decoder.decodeRegion(rect, options);
                } catch (Exception e) {
                    bitmap = null;
                }
            }
        }

        @Override
        protected void onPostExecute() {
            data.tasks.remove(this);
            data.pending.remove(key);
            if (bitmap == null) {
                return;
            }
            if (data.released) {
                bitmap.recycle();
                return;
            }
            data.cache.put(key, bitmap);
            notifyFinished(data);
        }
    }

    /** One piece to draw: {@code srcRect} of {@code bitmap} goes to {@code imageRect}. */
    public static class DrawData {
        public Bitmap bitmap;
        public Rect srcRect = new Rect();
        public Rect imageRect = new Rect();
    }

    public interface OnImageLoadListener {
        void onBlockImageLoadFinished();

        void onLoadImageSize(int imageWidth, int imageHeight);

        void onLoadFail(Exception e);
    }
}
