/*
 * Backs a ViewPager that previews pictures, GIFs and videos full screen. instantiateItem inflates
 * a page and records it in mViewArray under its position. A GIF is decoded straight away; any
 * other entry goes to handlerCommonImg, which loads a compressed, rotated bitmap or a video frame
 * on a background task. On the UI thread the result is written into the page, found again through
 * mViewArray. destroyItem removes the page from mViewArray, so results for pages already gone are
 * dropped. Video playback is switched per page by playOrPauseVideo, which looks only at the
 * visibility of the page's video view.
 */
package com.meltara.zh.ui.lib.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.SimpleTaskListener;
import com.meltara.zh.sdk.baselib.utils.bitmap.BitmapUtils;
import com.meltara.zh.sdk.baselib.utils.lang.MimeUtils;
import com.meltara.zh.ui.lib.R;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.ui.lib.album.view.imagebrowser.GifSmoothImageView;
import com.meltara.zh.ui.lib.album.view.imagebrowser.MyVideoView;
import com.meltara.zh.ui.lib.album.view.imagebrowser.PhotoViewAttacher;
import com.meltara.zh.ui.lib.ui.ZHClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class PreviewPictureAdapter extends PagerAdapter {
    private List<PictureInfo> mPictureList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener;
    /**
     * Pages currently attached, keyed by adapter position. Background results and the video
     * controls find their page here, and get nothing for positions not yet instantiated or already
     * destroyed.
     */
    private SparseArray<View> mViewArray = new SparseArray<>();

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.mOnPhotoTapListener = listener;
    }

    public PreviewPictureAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mPictureList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as POSITION_NONE makes ViewPager destroy and recreate all pages on
        // notifyDataSetChanged, so pages built from an earlier list are not kept.
        return POSITION_NONE;
    }

    public void setData(List<PictureInfo> list) {
        // A null list is ignored and the current one is kept, so getCount never sees null.
        if (list != null) {
            mPictureList = list;
        }
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.cmbzh_list_item_preview_picture, null);
        GifSmoothImageView imageView = (GifSmoothImageView) view.findViewById(R.id.item_preview_picture_photoview);
        if (mOnPhotoTapListener != null) {
            imageView.setOnPhotoTapListener(mOnPhotoTapListener);
        }
        // An existing entry for this position is kept, not replaced by the newly inflated view.
        if (mViewArray.indexOfKey(position) < 0) {
            mViewArray.put(position, view);
        }

        final PictureInfo info = mPictureList.get(position);
        if (MimeUtils.getMIMEType("gif").equals(info.mimeType)) {
            try {
                GifDrawable gifDrawable = new GifDrawable(info.path);
                // A loop count of 0 makes the GIF repeat without end. Setting the image view as
                // the drawable's callback lets each new frame invalidate and redraw it.
                gifDrawable.setLoopCount(0);
                imageView.setImageDrawable(gifDrawable);
                gifDrawable.setCallback(imageView);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.item_preview_picture_loading);
                progressBar.setVisibility(View.GONE);
                view.findViewById(R.id.video_tag).setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
                //如果出错，则通用处理
                handlerCommonImg(position);
            }
        } else {
            handlerCommonImg(position);
        }

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    private void handlerCommonImg(final int position) {
        final PictureInfo info = mPictureList.get(position);
        if (info != null) {

            // A zero or negative duration means a still image: it is decoded with compression and
            // rotated by its stored degree. A positive duration means a video, shown as a single
            // frame until it is played.
            if (info.duration <= 0) {
                TaskMaker.create(new ITaskWorker<List<PictureInfo>, WorkerResult>() {
                    @Override
                    public WorkerResult work(ITaskJob<List<PictureInfo>> iTaskJob) throws Throwable {
                        //加载并压缩图片
                        Bitmap bitmap = BitmapUtils.loadBitmap(BitmapUtils.getCompressedImage(mContext, iTaskJob.job().get(position).path, 0));
                        //旋转角度
                        int degree = iTaskJob.job().get(position).degree;
                        // With a degree of 0 the decoded bitmap is used unrotated; a degree such
                        // as 90 passes it through rotaingImageView first.
                        Bitmap finalBitmap = bitmap;
                        if (degree != 0) {
                            finalBitmap = BitmapUtils.rotaingImageView(degree, bitmap);
                        }
                        WorkerResult res = new WorkerResult();
                        res.bitmap = finalBitmap;
                        // The position travels with the result so the UI-thread callback can find
                        // the page, which may have been destroyed by the time the work finishes.
                        res.position = position;
                        return res;
                    }
                }).job(mPictureList)
                        .onUI().listen(new SimpleTaskListener<WorkerResult>() {
                    @Override
                    public void onResult(WorkerResult workerResult) {
                        // A null view means the page was destroyed before the bitmap arrived, and
                        // the result is not shown.
                        View view = mViewArray.get(workerResult.position);
                        if (view != null) {
                            ImageView photoView = (ImageView) view.findViewById(R.id.item_preview_picture_photoview);
                            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.item_preview_picture_loading);
                            view.findViewById(R.id.video_tag).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            // A null bitmap shows the load-failed image instead.
                            if (workerResult.bitmap != null) {
                                photoView.setImageBitmap(workerResult.bitmap);
                            } else {
                                photoView.setImageResource(R.drawable.zh_album_image_load_failed);
                            }
                        }
                    }
                });
            } else {

                TaskMaker.create(new ITaskWorker<Void, WorkerResult>() {
                    @Override
                    public WorkerResult work(ITaskJob<Void> iTaskJob) throws Throwable {
                        // The retriever is released in the finally block even when setDataSource
                        // or frame extraction throws.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        Bitmap finalBitmap;
                        try {
                            retriever.setDataSource(info.path);
                            //获取视频的一帧画面
                            finalBitmap = retriever.getFrameAtTime();
                        } finally {
                            retriever.release();
                        }
                        WorkerResult res = new WorkerResult();
                        res.bitmap = finalBitmap;
                        res.position = position;
                        return res;
                    }
                }).onUI().listen(new SimpleTaskListener<WorkerResult>() {
                    @Override
                    public void onResult(WorkerResult workerResult) {
                        View view = mViewArray.get(workerResult.position);
                        if (view != null) {
                            ImageView photoView = (ImageView) view.findViewById(R.id.item_preview_picture_photoview);
                            photoView.setVisibility(View.VISIBLE);
                            View videoTag = view.findViewById(R.id.video_tag);
                            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.item_preview_picture_loading);
                            progressBar.setVisibility(View.GONE);
                            if (workerResult.bitmap != null) {
                                photoView.setImageBitmap(workerResult.bitmap);
                            } else {
                                photoView.setImageResource(R.drawable.zh_album_image_load_failed);
                            }
                            // The video tag is shown over the frame to mark the page as playable.
                            videoTag.setVisibility(View.VISIBLE);
                            MyVideoView videoView = (MyVideoView) view.findViewById(R.id.surfaceView);
                            videoView.setVideoPath(info.path);
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            // The video view starts hidden, so playOrPauseVideo treats it as
                            // paused and its first call plays.
                            videoView.setVisibility(View.GONE);
                            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // When playback ends, pauseVideo returns the page to the frame
                                    // and the tag.
                                    pauseVideo(position);
                                }
                            });
                            videoView.setOnClickListener(new ZHClickListener() {
                                @Override
                                public void singTap(View v) {
                                    if (mOnPhotoTapListener != null) {
                                        // Taps on the playing video are forwarded to the photo tap
                                        // listener with zero coordinates, so the listener reacts
                                        // as it does for taps on the still image.
                                        mOnPhotoTapListener.onPhotoTap(v, 0f, 0f);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * 暂停播放视频
     *
     * @param position
     */
    public void pauseVideo(int position) {
        View view = mViewArray.get(position);
        if (view != null) {
            // The size check skips positions beyond the current list, which can happen after
            // setData replaced it with a shorter one.
            if (mPictureList.size() > position) {
                PictureInfo info = mPictureList.get(position);
                if (info != null && info.duration > 0) {
                    MyVideoView videoView = (MyVideoView) view.findViewById(R.id.surfaceView);
                    // Only a visible video view counts as playing. Pausing hides it and brings
                    // back the frame and the video tag, with the progress bar hidden.
                    if (videoView.getVisibility() == View.VISIBLE) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.setVisibility(View.GONE);
                        view.findViewById(R.id.item_preview_picture_photoview).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.video_tag).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.item_preview_picture_loading).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 播放视频
     *
     * @param position
     */
    private void playVideo(int position) {
        View view = mViewArray.get(position);
        if (view != null) {
            PictureInfo info = mPictureList.get(position);
            if (info != null && info.duration > 0) {
                MyVideoView videoView = (MyVideoView) view.findViewById(R.id.surfaceView);
                // Only a hidden video view is started, so repeated calls do not restart playback;
                // the path is set again each time before start.
                if (videoView.getVisibility() == View.GONE) {
                    videoView.setVideoPath(info.path);
                    videoView.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.item_preview_picture_photoview).setVisibility(View.GONE);
                    view.findViewById(R.id.item_preview_picture_loading).setVisibility(View.GONE);
                    view.findViewById(R.id.video_tag).setVisibility(View.GONE);
                    videoView.start();
                }
            }
        }
    }

    public void playOrPauseVideo(int position) {
        View view = mViewArray.get(position);
        if (view != null) {
            // The visibility of the video view stands for the play state: visible goes to
            // pauseVideo, anything else goes to playVideo.
            if (view.findViewById(R.id.surfaceView).getVisibility() == View.VISIBLE)
                pauseVideo(position);
            else
                playVideo(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry first means any pending background result for this position finds no
        // page and does nothing.
        mViewArray.remove(position);
        container.removeView((View) object);
    }

    /**
     * Carries a loaded bitmap, and the position it belongs to, from the background task to the UI
     * callback.
     */
    class WorkerResult {
        Bitmap bitmap;
        int position;
    }
}
