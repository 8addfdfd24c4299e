/*
 * Full-screen preview for a chat image described by an ImageInfo, which holds origin, file and
 * thumbnail attachments plus transfer counters. setImage stores the info, registers progress
 * listeners with AttachmentCache and calls layout, which shows the origin if it exists on disk,
 * else the file, else a greyscale thumbnail or a placeholder with a status tip, and may start a
 * file download. Progress callbacks write the counters into ImageInfo and call updateProcess or
 * updateOriginProcess, which call showImage or layout once the count reaches the full size. Both
 * listeners are removed when the view detaches from its window, and GIF paths play through
 * GifDrawable rather than the block decoder.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.ImageInfo;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.ui.lib.album.view.largeimage.BlockImageLoader;
import com.meltara.zh.yst.common.view.largeimage.LargeImageView;
import com.meltara.zh.ui.lib.album.view.largeimage.factory.FileBitmapDecoderFactory;
import com.meltara.zh.ui.lib.album.view.imagebrowser.GifSmoothImageView;
import com.meltara.zh.ui.lib.album.view.imagebrowser.PhotoViewAttacher;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.message.AttachmentCache;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ImagePreviewView extends RelativeLayout implements View.OnAttachStateChangeListener, BlockImageLoader.OnImageLoadListener, LargeImageView.OnImageSizeParsedListener {
    private ImageInfo mImageInfo;
    /**
     * Set by setPhotoViewField and consumed by the next non-GIF showImage, which then uses a
     * transparent background once instead of black.
     */
    private boolean isFrist = false;


    private ImagePreviewListener mListener;

    private View mOriginProcessPanel;
    private TextView mOriginProcess;
    private View mPreviewPanel;
    private View mDownloadPanel;
    private TextView mTips;
    private ImageView mThumb;
    private ProgressBar mProgressBar;
    private ProgressBar mLoadingBar;
    private GifSmoothImageView mGifView;
    private ImageView mDefault;
    private PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener;
    /**
     * When false, layout only shows what is already on disk; when true it also starts the file
     * download, and updateOriginProcess shows origin progress. imageResize turns it on.
     */
    private boolean isDownload;

    public ImagePreviewView(Context context) {
        super(context);
        init();
    }

    public ImagePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImagePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A null listener is ignored, so any listener set earlier stays on the image view.
     */
    public void setOnMoveListener(PhotoViewAttacher.OnViewMoveListener onMoveListener){
        if (onMoveListener != null) {
            mGifView.setOnMoveListener(onMoveListener);
        }

    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;

        // The wrapper reads the field at tap time, so a later call with null silences taps; the
        // real coordinates are dropped and 0,0 passed on.
        mGifView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (mOnPhotoTapListener != null) {
                    mOnPhotoTapListener.onPhotoTap(view, 0, 0);
                }
            }

        });
    }


    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // Overridden so long-press listeners land on the inner image view; none can be set on this
        // layout itself.
        mGifView.setOnLongClickListener(listener);
    }

    public void setImage(ImageInfo imageInfo, final boolean isDownload) {
        // Both fields must be set before initEvent and layout, because the listeners and the
        // layout logic read mImageInfo and isDownload.
        this.isDownload = isDownload;
        mImageInfo = imageInfo;
        mDefault.setTag(mImageInfo);
        initEvent(imageInfo);
        layout();

    }

    public void setListener(ImagePreviewListener mListener) {
        this.mListener = mListener;
    }

    public void layout() {
        // Nothing can be drawn before setImage has supplied an info.
        if (mImageInfo == null) {
            return;
        }
        ZLog.I("layout-> index=" + mImageInfo.index);
        // Hidden on every pass; only updateOriginProcess shows it again.
        mOriginProcessPanel.setVisibility(View.GONE);

        // Without external storage, no attachment is read; only the thumbnail and the no-card tip
        // are shown.
        if (SystemUtils2.isSdcardMounted()) {
            IAttachment origin = mImageInfo.getOrigin();
            IAttachment file = mImageInfo.getFile();
            // Order of choice: origin first, then the regular file, then handling that depends on
            // the file's transfer status.
            if (ImageInfo.isFileExist(origin)) {
                ZLog.I("\u052d\u037c:index=" + mImageInfo.index);
                showImage(origin.getPath());
            } else {
                if (ImageInfo.isFileExist(file)) {
                    showImage(file.getPath());
                    // The file is shown while the origin is still being fetched, with the origin
                    // progress panel refreshed on top.
                    if (mImageInfo.isDownloadingOrigin) {
                        updateOriginProcess();
                    }
                } else {
                    // Status TRANSFERRED while isFileExist is false: the thumbnail is shown with a
                    // tip, and tapping it calls the listener's onDownload.
                    if (file != null && file.getStatus() == AttachmentStatus.TRANSFERRED) {
                        setBackgroundColor(getResources().getColor(R.color.transparent));
                        showThumb();
                        notFile();
                    } else if (file != null && file.getStatus() == AttachmentStatus.TRANSFERRING) {
                        showThumb();
                        initFileEvent(mImageInfo);
                    } else {
                        setBackgroundColor(getResources().getColor(R.color.black));
                        // Any other status: showThumb returns false only when neither file nor
                        // thumbnail exists, and only then is the retry tip with a tappable
                        // thumbnail shown.
                        if (!showThumb() && file != null) {
                            retry();
                        }
                    }
                    if (isDownload) {
                        // Skips TRANSFERRING and TRANSFERRED, so a running or finished transfer is
                        // not requested a second time.
                        if (file != null && (file.getStatus() != AttachmentStatus.TRANSFERRING && file.getStatus() != AttachmentStatus.TRANSFERRED)) {
                            initFileEvent(mImageInfo);
                            downloadAtt(file);
                        }
                    }
                }
            }
        } else {
            showThumb();
            notSDCard();
        }
    }

    public void updateProcess() {
        setBackgroundColor(getResources().getColor(R.color.black));
        // Needs a non-null file with a non-zero size, since the percentage below divides by it.
        int fullSize = (int) mImageInfo.getFile().getSize();
        // Integer division by 1024, so 512000 of 2048000 bytes reads 500KB/2000KB after the
        // loading string.
        String strTips = getContext().getString(R.string.general_loading) + String.valueOf(mImageInfo.currentFileSize / 1024) + "KB/" + String.valueOf(fullSize / 1024) + "KB";
        // Int percentage: 512000*100/2048000 = 25; the product fits in an int only while
        // currentFileSize stays under Integer.MAX_VALUE / 100, about 21 MB.
        int max = mImageInfo.currentFileSize * 100 / fullSize;
        mProgressBar.setProgress(max);
        mTips.setText(strTips);
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // Once the count reaches the full size, the file replaces the thumbnail on screen.
        if (mImageInfo.currentFileSize >= fullSize) {
            showImage(mImageInfo.getFile().getPath());
        }
    }

    public void updateOriginProcess() {
        // Nothing happens unless downloads are enabled and the message is no longer being sent.
        if (isDownload) {
            if (mImageInfo.message.getStatus() != MsgStatus.SENDING) {
                // Exact equality counts as complete: the panel is hidden, the flag cleared and
                // layout rerun, which then shows the origin if isFileExist finds it.
                if (mImageInfo.getOrigin().getSize() == mImageInfo.currentOriginSize) {
                    if (mOriginProcessPanel.getVisibility() == View.VISIBLE) {
                        mOriginProcessPanel.setVisibility(View.GONE);
                    }
                    mImageInfo.isDownloadingOrigin = false;
                    layout();
                } else {
                    if (mOriginProcessPanel.getVisibility() == View.GONE) {
                        mOriginProcessPanel.setVisibility(View.VISIBLE);
                    }
                    int fullSize = (int) mImageInfo.getOrigin().getSize();
                    IMessage message = mImageInfo.message;
                    String tips;

                    // The long cast keeps the multiply out of int range; 3,000,000 of 6,000,000
                    // bytes shows 50%.
                    tips = getContext().getString(R.string.chat_picture_downloading) + "(" + (long) mImageInfo.currentOriginSize * 100 / fullSize + "%)";
                    mOriginProcess.setText(tips);
                }
            }
        }
    }

    /**
     * Starts the file download on demand with the same status check as layout, then enables
     * isDownload for later passes and zooms out to the minimum scale.
     */
    public void imageResize() {
        if (SystemUtils2.isSdcardMounted()) {
            IAttachment file = mImageInfo.getFile();
            if (file != null && (file.getStatus() != AttachmentStatus.TRANSFERRING && file.getStatus() != AttachmentStatus.TRANSFERRED)) {
                initFileEvent(mImageInfo);
                downloadAtt(file);
            }
        }
        isDownload = true;
        mGifView.setScale(mGifView.getMinimumScale());
    }

    private void downloadAtt(IAttachment attachment) {
        ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, new SimpleCallback<Void>() {

            @Override
            public void onFailed(int code, String message) {
                // Only failure code 208010 shows the returned message as a toast; all other
                // failures are silent here.
                if (code == 208010) {
                    ToastUtils.showShortToast(getContext(), message);
                }
            }
        });
    }

    private void init() {
        // Inflated with this view as root, so the layout's children are attached directly.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_image_preview, this);
        mOriginProcessPanel = view.findViewById(R.id.layout_image_preview_downloading_origin_panel);
        mPreviewPanel = view.findViewById(R.id.layout_image_preview_preview_panel);
        mDownloadPanel = view.findViewById(R.id.layout_image_preview_download_panel);
        mTips = (TextView) view.findViewById(R.id.layout_image_preview_tips);
        mOriginProcess = (TextView) view.findViewById(R.id.layout_image_preview_origin_process);
        mThumb = (ImageView) view.findViewById(R.id.layout_image_preview_thumb);
        mDefault = (ImageView) view.findViewById(R.id.layout_image_preview_default);
        mProgressBar = (ProgressBar) view.findViewById(R.id.layout_image_preview_progressbar);
        mLoadingBar = (ProgressBar) view.findViewById(R.id.layout_image_preview_loading);
        mGifView = (GifSmoothImageView) view.findViewById(R.id.layout_image_preview_gifview);

        // The default image starts hidden, and a tap on it is forwarded as a photo tap at 0,0.
        mDefault.setVisibility(GONE);
        mDefault.setOnClickListener(mDefaultClickListener);
    }


    /**
     * true shows the preview panel; false switches to the download panel on a black background.
     */
    private void previewStyle(boolean isPreview) {
        if (isPreview) {
            mPreviewPanel.setVisibility(View.VISIBLE);
            mDownloadPanel.setVisibility(View.GONE);
        } else {
            setBackgroundColor(getResources().getColor(R.color.black));
            mPreviewPanel.setVisibility(View.GONE);
            mDownloadPanel.setVisibility(View.VISIBLE);
        }

    }

    private void showImage(String path) {
        // GIFs skip the panel and background handling and are played as a drawable.
        if (isGif(path)) {
            handlerGif(path);
        } else {
            previewStyle(true);
            // After setPhotoViewField, the next image gets a transparent background once; later
            // images get black.
            if (isFrist) {
                setBackgroundColor(getResources().getColor(R.color.transparent));
                isFrist = false;
            } else {
                setBackgroundColor(getResources().getColor(R.color.black));
            }
            mGifView.setVisibility(VISIBLE);
            mGifView.setImage(new FileBitmapDecoderFactory(path), null);
        }
    }

    /**
     * Decided from FileUtils.getFileType of the path, not from the file's bytes; a null path is
     * never a GIF.
     */
    private boolean isGif(String path) {
        if (path != null && "gif".equals(FileUtils.getFileType(path))) {
            return true;
        }
        return false;
    }

    private void handlerGif(String path) {
        mGifView.setVisibility(VISIBLE);
        GifDrawable gifDrawable = null;
        try {
            gifDrawable = new GifDrawable(path);
            // A loop count of 0 makes the animation repeat without end.
            gifDrawable.setLoopCount(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If decoding threw, the stack trace is printed and the view, already made visible, keeps
        // whatever drawable it had.
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            mGifView.setImageDrawable(gifDrawable);
        }
    }


    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

    }

    private boolean showThumb() {
        // Returns false only when neither file nor thumbnail exists; then the placeholder icon is
        // shown and the image view hidden. An existing file is shown at full quality, and a
        // thumbnail is sampled down, greyscaled and put in mThumb.
        boolean result = true;
        if (ImageInfo.isFileExist(mImageInfo.getFile())) {
            if (mGifView.getVisibility() != VISIBLE) {
                mGifView.setVisibility(View.VISIBLE);
            }
            String path = mImageInfo.getFile().getPath();
            if (isGif(path)) {
               handlerGif(path);
            } else {
                mGifView.setImage(new FileBitmapDecoderFactory(path), null);
            }

        } else if (ImageInfo.isFileExist(mImageInfo.getThumb())) {
            Bitmap thumb = BitmapUtils2.decodeSampledFile(getContext(), mImageInfo.getThumb().getPath());
            thumb = BitmapUtils2.toGrayscale(thumb);
            mThumb.setImageBitmap(thumb);
            mThumb.setVisibility(VISIBLE);
        } else {
            mThumb.setImageResource(R.drawable.image_icon_default_msg);
            mThumb.setVisibility(VISIBLE);
            mGifView.setVisibility(GONE);

            result = false;

        }
        return result;
    }

    /**
     * Shows a ready bitmap directly, hiding the default image and loading bar and clearing the
     * background; ImageInfo and the listeners are left untouched.
     */
    public void setImage(final Bitmap bitmap) {
        mDefault.setVisibility(GONE);
        mGifView.setImageBitmap(bitmap);
        mLoadingBar.setVisibility(GONE);
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void retry() {
        // Hides the bar and makes the thumbnail tappable, so the user can ask the listener to
        // fetch the image again.
        mProgressBar.setVisibility(GONE);
        mTips.setText(R.string.general_loadingfailure);
        mThumb.setOnClickListener(mThumbClickListener);
    }

    private void notSDCard() {
        mProgressBar.setVisibility(GONE);
        mTips.setText(R.string.general_sdcard_not_exist);
    }

    private void notFile() {
        mProgressBar.setVisibility(GONE);
        // Same tappable-thumbnail path as retry, with a different tip.
        mTips.setText(R.string.chat_picture_update_double);
        mThumb.setOnClickListener(mThumbClickListener);
    }

    public void setPhotoViewField(int left, int top, int right, int bottom, boolean isFrist) {
        // Sets the field regardless of the argument; the parameter of the same name only decides
        // whether the enter transition below runs.
        this.isFrist = true;
        mGifView.setOriginalInfo(left, top, right, bottom);
        // Needs the flag and a non-zero source rectangle; (0,0,0,0) skips the transition.
        if (isFrist && (left != 0 || top != 0 || right != 0 || bottom != 0)) {
            mGifView.transformIn();
        }
    }

    @Override
    public void onBlockImageLoadFinished() {
        if (mLoadingBar != null) {
            mLoadingBar.setVisibility(GONE);
        }

    }

    @Override
    public void onLoadImageSize(int width, int height) {

    }


    @Override
    public void onLoadFail(Exception e) {

    }

    @Override
    public void onImageSizeParsed(int width, int height) {

        // Images wider than 2000 or taller than 2800 pixels show the spinner; 1500x3000 does,
        // because of its height.
        if (width > 2000 || height > 2800) {
            if (mLoadingBar != null) {
                mLoadingBar.setVisibility(VISIBLE);
            }

        }

    }

    //////////////////////////////////////////////////////////////////
    //// listeners
    //////////////////////////////////////////////////////////////////
    private View.OnClickListener mDefaultClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnPhotoTapListener != null) {
                mOnPhotoTapListener.onPhotoTap(v, 0, 0);
            }
        }
    };

    /**
     * Attached to the thumbnail only by retry and notFile, so a tap asks the host to download the
     * current image.
     */
    private View.OnClickListener mThumbClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onDownload(mImageInfo);
            }
        }
    };


    private PhotoViewAttacher.OnPhotoTapListener mTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float v, float v1) {
            if (mOnPhotoTapListener != null) {
                mOnPhotoTapListener.onPhotoTap(view, 0, 0);
            }
        }
    };

    private void initEvent(ImageInfo imageInfo) {
        // Registers for detach callbacks, where both progress listeners are removed from
        // AttachmentCache.
        addOnAttachStateChangeListener(this);
        initFileEvent(imageInfo);

        // Removes any earlier origin listener first, so a reused view does not react to a previous
        // image's progress.
        if (mOriginAttachListener != null) {
            AttachmentCache.getInstance().removeListener(mOriginAttachListener);
        }
        if (imageInfo.getOrigin() != null) {
            mOriginAttachListener = new AttachmentCache.AttachmentChangeListener() {
                @Override
                public void onAttachmentChange(IAttachment attachment) {

                    // Matches by path and ignores FAILED updates, so a failed origin transfer
                    // leaves the last shown percentage.
                    if (mImageInfo.getOrigin() != null && attachment != null && attachment.getPath().equals(mImageInfo.getOrigin().getPath()) && attachment.getStatus() != AttachmentStatus.FAILED) {
                        mImageInfo.currentOriginSize = (int) attachment.getTransferredSize();
                        ZLog.I("IAttachmentProgress", "------------currentOriginSize:" + mImageInfo.currentOriginSize + "------total:" + mImageInfo.getOrigin().getSize());
                        updateOriginProcess();
                    }

                }
            };
            // Registered under the origin attachment's id.
            AttachmentCache.getInstance().addListener(imageInfo.getOrigin().getId(), mOriginAttachListener);
        }
    }

    private void initFileEvent(ImageInfo imageInfo) {
        // Replaces any earlier file listener, so repeated calls from layout leave one registration
        // in this field.
        if (mFileAttachListener != null) {
            AttachmentCache.getInstance().removeListener(mFileAttachListener);
        }
        ZLog.E("Test", "initFileEvent>>>>>>>> init");
        final IAttachment bigAttachment = imageInfo.getFile();
        if (bigAttachment != null) {
            mFileAttachListener = new AttachmentCache.AttachmentChangeListener() {
                @Override
                public void onAttachmentChange(IAttachment attachment) {
                    IAttachment fileAttachment = mImageInfo.getFile();
                    // Unlike the origin listener, FAILED updates are not filtered; any update with
                    // a matching path refreshes the progress.
                    if (fileAttachment != null && attachment != null && attachment.getPath().equals(fileAttachment.getPath())) {

                        mImageInfo.currentFileSize = (int) attachment.getTransferredSize();
                        updateProcess();
                    }

                }
            };
            AttachmentCache.getInstance().addListener(bigAttachment.getId(), mFileAttachListener);
        }
    }

    /**
     * Current AttachmentCache registrations; null when none, and set back to null on detach.
     */
    private AttachmentCache.AttachmentChangeListener mOriginAttachListener = null;
    private AttachmentCache.AttachmentChangeListener mFileAttachListener = null;

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (mOriginAttachListener != null) {
            AttachmentCache.getInstance().removeListener(mOriginAttachListener);
            mOriginAttachListener = null;
        }
        if (mFileAttachListener != null) {
            AttachmentCache.getInstance().removeListener(mFileAttachListener);
            mFileAttachListener = null;
        }
    }


    /**
     * Implemented by the host to start a download when the user taps the thumbnail under a failure
     * tip.
     */
    public interface ImagePreviewListener {
        void onDownload(ImageInfo info);
    }
}
