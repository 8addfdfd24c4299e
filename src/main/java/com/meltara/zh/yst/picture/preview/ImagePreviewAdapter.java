/*
 * A ViewPager adapter that shows a list of ImageInfo as ImagePreviewView pages and caches each
 * page view by message id so that instantiateItem can reuse it. Each page key is an Object[]{view,
 * info}, which isViewFromObject, destroyItem and getItemPosition read back. Showing the first or
 * last page asks the presenter for earlier or later images, which come back through addPreData and
 * addNextData. Listeners shared by every page send taps to the activity, download requests and
 * long presses to the presenter, and downward drags that shrink the activity window into a small
 * window that follows the finger. setNeedZoom must be called before the first page is bound for
 * the zoom-in animation to run.
 */
package com.meltara.zh.yst.picture.preview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.yst.chat.ImageInfo;
import com.meltara.zh.yst.common.viewsupport.ImagePreviewView;
import com.meltara.zh.ui.lib.album.view.imagebrowser.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {

    private Context mContext;
    private List<ImageInfo> mList = new ArrayList<>();
    /**
     * Entries are added when instantiateItem creates a page and removed in destroyItem, so this
     * map only holds views the pager currently keeps.
     */
    private HashMap<String, ImagePreviewView> mImagePreviewMap = new HashMap<>();                         // 缓存滑动过的View
    /**
     * Source rectangle for the zoom-in animation, set by setNeedZoom and read once in
     * bindItemInfo.
     */
    private int mLocationX, mLocationY, mWidth, mHeight;     //照片放大的坐标和宽高
    private String firstMessageId;//第一次点击大图的messageId，用于放大动画
    private float maxLen = 800;
    /**
     * Height in pixels of the small window created by a downward drag; its width is scaled from
     * this by the screen's aspect ratio.
     */
    private float minLen = 500;

    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Set to true the first time the window shrinks, and nothing in this adapter sets it back, so
     * the resize to minLen happens at most once.
     */
    private boolean isSmallWindow = false;
    private PreviewContract.PresenterContract mPresenter;
    private ImagePreviewActivity activity;

    public ImagePreviewAdapter(ImagePreviewActivity activity, PreviewContract.PresenterContract presenter) {
        this.mContext = activity.getContext();

        this.activity = activity;
        this.mPresenter = presenter;

        // Screen size is read once here and later used for the small window's aspect ratio and for
        // the release threshold in onTouchUp.
        screenHeight = DipPixUtil.getWindowDisplay(activity).getHeight();
        screenWidth = DipPixUtil.getWindowDisplay(activity).getWidth();
    }

    /*onclick事件*/
    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            activity.imgPreViewFade(view);                   //淡出淡入
        }
    };

    /* 图片预览页面 回调事件 */
    private ImagePreviewView.ImagePreviewListener imagePreviewListener = new ImagePreviewView.ImagePreviewListener() {
        @Override
        public void onDownload(ImageInfo item) {
            // The presenter's downloadImage only downloads a non-merged image's original when this
            // flag is true.
            item.isDownloadingOrigin = true;
            mPresenter.downloadImage(item);
        }
    };

    private PhotoViewAttacher.OnViewMoveListener moveListener = new PhotoViewAttacher.OnViewMoveListener() {
        @Override
        public void onTouchDown() {

        }

        @Override
        public void onMove(int startCoordinateY, int currentCoordinateY, int currentCoordinateX, int currentCoordinateY1, int pointerCount) {
            // Only downward drags, where the current Y is below the start Y, are handled; upward
            // drags are ignored.
            if (currentCoordinateY > startCoordinateY) {
                if (windowParams != null
                        || pointerCount == 0) {
                    if (mPresenter.getSource() == IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_GROUP
                            || mPresenter.getSource() == IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_SINGLE) {
                        // For message-list sources the chat file button is hidden during the drag
                        // and shown again in onTouchUp.
                        activity.getChatFileView().setVisibility(View.GONE);
                    }
                    // The window shrinks once the finger passes Y 300. Example: on a 1080x1920
                    // screen, length 500 gives width 500/1920*1080 = 281.
                    if (!isSmallWindow && currentCoordinateY > 300) {
                        int length = (int) minLen;

                        int width = (int) (length * 1.0f / screenHeight * screenWidth);
                        // Centres the window on the finger and clamps at 0. Example: finger at x
                        // 600 with width 281 gives 600 - 140.5 = 459.5, which becomes 459.
                        int locationX = (int) (currentCoordinateX - width / 2.0);
                        int locationY = (int) (currentCoordinateY1 - length / 2.0);
                        locationX = locationX < 0 ? 0 : locationX;
                        locationY = locationY < 0 ? 0 : locationY;

                        isSmallWindow = true;
                        windowParams = activity.getWindow().getAttributes();
                        // Zero dim and LEFT|TOP gravity make x and y absolute offsets from the
                        // top-left corner of the screen.
                        windowParams.dimAmount = 0f;
                        windowParams.gravity = Gravity.LEFT | Gravity.TOP;

                        windowParams.x = locationX;
                        windowParams.y = locationY;

                        windowParams.height = length;
                        windowParams.width = width;
                        activity.getWindow().setAttributes(windowParams);

                    }

                    // After the shrink, each move re-centres the window on the pointer using the
                    // window's current size; this step does not clamp at 0.
                    if (windowParams != null) {

                        int locationX = (int) (currentCoordinateX - windowParams.width / 2.0);
                        int locationY = (int) (currentCoordinateY1 - windowParams.height / 2.0);
                        windowParams.x = locationX;
                        windowParams.y = locationY;

                        activity.getWindow().setAttributes(windowParams);
                    }
                }
            }
        }

        @Override
        public void onTouchUp() {
            if (windowParams != null) {
                // Example: a small window of height 500 on a 1920 screen gives 0.26, which is
                // below 0.7, so the preview closes; a window at 0.7 or more of the screen height
                // stays open.
                float percent = windowParams.height * 1.0f / screenHeight;
                if (percent < 0.7) {
                    activity.finish();
                } else {
                    if (mPresenter.getSource() == IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_GROUP
                            || mPresenter.getSource() == IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_SINGLE) {
                        activity.getChatFileView().setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (mPresenter.getSource() == IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_GROUP
                        || mPresenter.getSource() == IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_SINGLE) {
                    activity.getChatFileView().setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener(){

        @Override
        public boolean onLongClick(View view) {
            // A long press acts on the pager's current image, not on the view that was pressed.
            final ImageInfo info = activity.getCurrentImageInfo();
            if(info.message != null && info.message.getTargetType() == MsgActorType.PUBLIC_PLATFORM){
                // For public-platform messages, forwarding and saving are allowed only when the
                // fetched public account reports isForwardControl; the answer arrives
                // asynchronously.
                ZHOpenSDK.getManager(PublicManager.class).fetchPublicInfo(info.message.getTargetId(), new SimpleCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        IPublic pm = (IPublic)t;
                        if(pm.isForwardControl()){
                            activity.showPopupMenu();
                            // Hands the file to the presenter's QR scan handler, whose result can
                            // add the online-recognition item through onScanResult.
                            mPresenter.openWithOtherApp(info);
                        }else{
                            ToastUtils.showLongToast(mContext,"该内容不支持转发和保存");
                        }
                    }
                });

            } else {
                // For other messages a revoked message shows the revoked dialog instead of the
                // menu.
                if (info.message.getStatus() == MsgStatus.REVOKED) {
                    activity.showMsgRevokedDialog();
                } else {
                    activity.showPopupMenu();

                    mPresenter.openWithOtherApp(info);
                }

            }
            // Returning true consumes the long press.
            return true;
        }
    };

    private WindowManager.LayoutParams windowParams;

    // 重写五个方法
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Keys are the Object[]{view, info} arrays returned by instantiateItem.
        return ((Object[]) object)[0] == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only the page the pager is showing right now loads the original silently.
        boolean silenceLoadOriginImage = position == activity.getmViewPager().getCurrentItem();
        ImageInfo info = mList.get(position);
        ImagePreviewView imagePreviewView;
        // A cached view only gets its image and download listener set again; the tap, long-press
        // and move listeners from bindItemInfo stay attached.
        if (getItemView(position) != null) {
            imagePreviewView = (ImagePreviewView)getItemView(position);
            imagePreviewView.setImage(info, silenceLoadOriginImage);
            imagePreviewView.setListener(imagePreviewListener);
        } else {
            imagePreviewView = new ImagePreviewView(mContext);
            bindItemInfo(imagePreviewView, info, silenceLoadOriginImage);
            mImagePreviewMap.put(info.message.getId(), imagePreviewView);
        }

        // A reused view may still have a parent, and ViewGroup.addView throws for a child that
        // already has one, so it is removed first.
        container.removeView(imagePreviewView);
        container.addView(imagePreviewView);

        // Prefetch at the edges: a single page loads both directions, the first page loads earlier
        // data and the last page loads later data. The presenter's loading flags stop repeated
        // requests.
        if (position == 0 && mList.size() == 1) {
            mPresenter.loadNextData(mList.get(position).message.getId());           //加载前后数据
            mPresenter.loadPreviousData(mList.get(position).message.getId());
        } else if (position == 0) {
            mPresenter.loadPreviousData(mList.get(position).message.getId());
        } else if (position == mList.size() - 1) {
            mPresenter.loadNextData(mList.get(position).message.getId());
        }

        // The key keeps the info as well, so getItemPosition and destroyItem can still find the
        // item after the list shifts.
        return new Object[]{imagePreviewView, info};
    }

    private void bindItemInfo(ImagePreviewView imagePreviewView, ImageInfo info, boolean silenceLoadOriginImage) {
        imagePreviewView.setOnPhotoTapListener(onPhotoTapListener);
        imagePreviewView.setListener(imagePreviewListener);
        imagePreviewView.setOnLongClickListener(onLongClickListener);
        imagePreviewView.setOnMoveListener(moveListener);

        // Only the page whose message id matches the one given to setNeedZoom (compared without
        // case) gets the zoom animation.
        if (firstMessageId != null && firstMessageId.equalsIgnoreCase(info.message.getId())) {//判断是否需要放大动画
            // first image zoom anim
            imagePreviewView.setPhotoViewField(mWidth, mHeight, mLocationX, mLocationY, ImageInfo.isFileExist(info.getFile()));
            firstMessageId = null;
        }
        imagePreviewView.setImage(info, silenceLoadOriginImage);
        // When neither the thumbnail nor the original is on disk, the activity is asked to
        // download the current image.
        if (!ImageInfo.isFileExist(info.getOrigin()) && !ImageInfo.isFileExist(info.getFile())) {
            // 缩略图和原图都不存在，则自动下载
            activity.downLoadCurrentImage();
        }
    }

    void addPreData(List<ImageInfo> imageInfos) {//添加图片到列表前面
        // Prepending shifts every index; notifyDataSetChanged makes the pager call
        // getItemPosition, which returns each kept page's new index.
        mList.addAll(0, imageInfos);
        notifyDataSetChanged();
    }

    void addNextData(List<ImageInfo> imageInfos) {//添加图片到列表后面
        mList.addAll(imageInfos);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) ((Object[]) object)[0]);
        // The cached view is found through the ImageInfo kept in the key, since the position may
        // already point at another item after a removal.
        ImageInfo item = (ImageInfo) ((Object[]) object)[1];
        if (item != null) {
            String id = item.message.getId();
            mImagePreviewMap.remove(id);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // The position comes from indexOf on the ImageInfo in the key, so an item that was removed
        // or replaced in mList reports POSITION_NONE and its page is rebuilt.
        ImageInfo info = (ImageInfo) ((Object[]) object)[1];
        int index = mList.indexOf(info);
        return index < 0 ? POSITION_NONE : index;//返回-2， 标识数据有变化
    }

    /**
     * Call before the matching page is bound; bindItemInfo uses these values once and then clears
     * firstMessageId.
     */
    void setNeedZoom(int x, int y, int w, int h, String messageId) {
        mLocationX = x;
        mLocationY = y;
        mWidth = w;
        mHeight = h;
        firstMessageId = messageId;
    }

    public void setDataList(List<ImageInfo> list) {
        // Keeps the caller's list reference and does not call notifyDataSetChanged.
        this.mList = list;
    }

    public void updateMessage(IMessage message, boolean isFromSingleActivity) {
        int count = 0;
        for (ImageInfo item : mList) {
            if (item.message.getId().equals(message.getId())) {
                // A revoked message shows a dialog in the single-image screen; otherwise its page
                // is removed.
                if (message.getStatus() == MsgStatus.REVOKED) {
                    if (isFromSingleActivity) {
                        activity.showMsgRevokedDialog();
                    } else {
                        mList.remove(count);
                        notifyDataSetChanged();
                    }
                } else {
                    // Any other update puts a new ImageInfo built from the message at the same
                    // index.
                    mList.remove(count);
                    ImageInfo info = new ImageInfo(message);
                    mList.add(count, info);
                    notifyDataSetChanged();
                }

                // Leaving the for-each loop right after changing mList avoids a
                // ConcurrentModificationException from continuing to iterate.
                break;
            }
            count++;
        }
    }

    public ImageInfo getCurrentData(int index) {
        // Returns null for an index out of range.
        if(mList != null && (index >= 0 && index < mList.size())){
            return mList.get(index);
        }
        return null;
    }


    public Object getItemView(int index) {
        ImageInfo info = getCurrentData(index);
        // Returns null when the index is out of range or the page's view is not cached.
        return info == null ? null : mImagePreviewMap.get(getCurrentData(index).message.getId());
    }

    ImagePreviewView getImagePreviewViewByMessageId(String messageId){
        return mImagePreviewMap.get(messageId);
    }

    /**
     * Sets the window to the full display size at the top-left corner with no dim.
     */
    private void initWindowParams() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        windowParams = activity.getWindow().getAttributes();
        windowParams.height = display.getHeight() * 1;
        windowParams.width = display.getWidth() * 1;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.dimAmount = 0f;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
    }
}
