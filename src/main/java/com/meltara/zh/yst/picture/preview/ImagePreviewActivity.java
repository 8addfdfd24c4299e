/*
 * Shows a full-screen, swipeable preview of chat images. Launch extras give the thumbnail's screen
 * rectangle, and the presenter reads the intent and returns the image list and start position
 * through a callback that fills the pager adapter. Each page change refreshes the chat-file
 * button, resizes that page's image and moves the one attachment listener to the new page's file,
 * which shows or hides the "view original" panel as the transfer status changes. Back either
 * shrinks the image toward its thumbnail or fades out. An orientation listener is enabled in
 * onResume and disabled in onPause and onDestroy.
 */
package com.meltara.zh.yst.picture.preview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.ui.lib.edit.ZHImageEdit;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.ImageInfo;
import com.meltara.zh.yst.chat.activity.ChatFileActivity;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.view.SlideUtils;
import com.meltara.zh.yst.common.viewsupport.GalleryViewPager;
import com.meltara.zh.yst.common.viewsupport.ImagePreviewView;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.ui.lib.album.view.imagebrowser.ISmooth;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.picture.activity.ImageEditActivity;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

public class ImagePreviewActivity extends MVPBaseActivity implements PreviewContract.ViewContract {

    /**
     * Created when the field is set up; onInitPresenter attaches this view through setActor, and
     * the presenter then calls back into the ViewContract methods such as viewPagerAddData,
     * showChatFileButton and addPopItem.
     */
    private PreviewContract.PresenterContract mPresenter = new ImagePreviewPresenter();

    private GalleryViewPager mViewPager;

    private PopupMenuWindow popMenu;

    private Button mDownOrigin;

    private View mBottomPanel;

    /**
     * The thumbnail's screen rectangle from the launch intent, 0 when an extra is missing; a width
     * or height of 0 turns off the shrink-back animation in imgPreViewFade.
     */
    private int mLocationX;
    private int mLocationY;
    private int mWidth;
    private int mHeight;
    /**
     * Id of the message at the start position; imgPreViewFade plays the shrink animation only
     * while the current page still shows this message.
     */
    private String firstMessageId;
    /**
     * When true, showPopupMenu leaves out the collect and edit items.
     */
    private boolean isFromFavoriteList = false;

    //监听当前图片附件的状态变化
    private AttachmentCache.AttachmentChangeListener mFileAttachListener = null;
    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing.
     */
    private Dialog msgRevokedDialog;
    private ImageView chatFileView;

    /**
     * Created in initData and switched on and off with the lifecycle, so sensor events stop while
     * the activity is paused.
     */
    private OrientationEventListener mOrientationEventListener;

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.imagepreviewactivity;
    }

    @Override
    protected void findViewById() {
        mBottomPanel = findViewById(R.id.image_message_preview_bottom_panel);
        mViewPager = (GalleryViewPager) findViewById(R.id.image_message_preview_viewpager);
        mDownOrigin = (Button) findViewById(R.id.image_message_preview_download_origin);
        chatFileView = (ImageView) findViewById(R.id.image_message_preview_list);
    }

    public GalleryViewPager getmViewPager() {
        return mViewPager;
    }

    @Override
    protected void initTitle(NavBarLayout mNavBar) {
        mNavBar.hide();
    }

    /**
     * Turns back on the listener that onPause disabled; the null check covers the case where
     * initData has not created it yet.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //重新开启方向监听
        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }
    }

    @Override
    protected boolean isSupportTranslucent() {
        return false;
    }

    public View getChatFileView() {
        return chatFileView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The rectangle extras must be read before loading, because the load callback passes them
        // to setNeedZoom.
        Intent intent = getIntent();
        mLocationX = intent.getIntExtra("locationX", 0);
        mLocationY = intent.getIntExtra("locationY", 0);
        mWidth = intent.getIntExtra("width", 0);
        mHeight = intent.getIntExtra("height", 0);
        mPresenter.readIntent(intent);
        // The adapter is set on the pager before any data arrives, so getCurrentImageInfo finds a
        // non-null adapter from here on.
        pagerAdapter = new ImagePreviewAdapter(this, mPresenter);
        mViewPager.setAdapter(pagerAdapter);

        //load data and init viewpager
        mPresenter.loadCurrentData(new IImageDataStrategy.DataLoadCallback() {
            @Override
            public void onLoaded(List<ImageInfo> dataList, int position) {
                // On an empty result the pager stays empty, and no page or download-button
                // listeners are installed.
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                // position must be a valid index into dataList.
                firstMessageId = dataList.get(position).message.getId();
                pagerAdapter.setNeedZoom(mLocationX, mLocationY, mWidth, mHeight, firstMessageId);
                pagerAdapter.setDataList(dataList);
                pagerAdapter.notifyDataSetChanged();

                // The listener is installed before the jump. For any position other than 0 the
                // jump changes the page, so onPageSelected runs pageSelected and with it
                // downLoadCurrentImage. Position 0 causes no page change, which is why
                // downLoadCurrentImage is called directly for it further below.
                mViewPager.setOnPageChangeListener(mOnPageChangeListener);
                //此处需要传入strategy中设置的定位预览图片的位置下标
                mViewPager.setCurrentItem(position, false);
                mDownOrigin.setOnClickListener(mDownloadOriginListener);
                ImageInfo sd = getCurrentImageInfo();
                // While the shown attachment is still transferring, the original-download panel
                // stays hidden; otherwise the full check in setupDownloadOriginPanel decides.
                if(sd != null && sd.getFile() != null && sd.getFile().getStatus() == AttachmentStatus.TRANSFERRING){
                    setBottomPanelVisibility( View.GONE );
                }else {
                    setupDownloadOriginPanel(sd);
                }
                if (position == 0 && sd != null) {
                    downLoadCurrentImage();
                }
            }
        });

        isFromFavoriteList = mPresenter.isFavoriteList();

        // Only previews opened from a group or single message list get the chat-file button.
        if (mPresenter.getSource() == IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_GROUP
                || mPresenter.getSource() == IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_SINGLE) {
            // 创建或更新"聊天文件"按钮
            mPresenter.flashChatFileButton();
        }
        disableSlidingClose();
        chatFileView.setOnClickListener(getChatFileListListener);

        //开启方向监听
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                // ACCELEROMETER_ROTATION is 1 when system auto-rotate is on; when it is off or
                // unreadable (default 0), no orientation is requested.
                int locked = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                if (locked == 1) {
                    //旋转屏幕的情况下，切换成横竖屏
                    //这个rotation指的是角度，范围是0-359

                    Configuration configuration = getResources().getConfiguration();
                    // Traced cases: rotation 10 always requests portrait; 300 while portrait
                    // requests landscape; 90 while portrait requests reverse landscape; 180 while
                    // landscape requests reverse portrait. The boundary values 45, 135, 225 and
                    // 315, and the -1 the listener reports when the device lies flat, match no
                    // branch.
                    if ((rotation >= 0 && rotation < 45) || (rotation > 315 && configuration.orientation != Configuration.ORIENTATION_PORTRAIT)) {
                        //竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (rotation > 225 && rotation < 315 && configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        //横屏（逆时针）
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (rotation > 45 && rotation < 135 && configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        //反方向的横屏（顺时针）
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (rotation > 135 && rotation < 225 && configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                        //反方向的竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    }
                }
            }
        };
    }

    /**
     * Called by the presenter when more images are loaded: isPre true adds them before the current
     * ones, false adds them after.
     */
    @Override
    public void viewPagerAddData(List<ImageInfo> dataList, boolean isPre) {
        if (isPre) {
            pagerAdapter.addPreData(dataList);
        } else {
            pagerAdapter.addNextData(dataList);
        }
    }

    /**
     * Opens the editor on the current file's local path. The done listener is set statically on
     * ImageEditActivity, and this preview finishes whether the edit succeeds or fails.
     */
    @Override
    public void intoImageEdit() {
        ImageInfo sddd = getCurrentImageInfo();
        if (null != sddd
                && null != sddd.getFile()) {
            ImageEditActivity.start(this, sddd.getFile().getPath(), 1, sddd.message.getId());
            ImageEditActivity.setOnDoneListener(new ZHImageEdit.OnDoneListener() {
                @Override
                public void onSuccess(String message) {
                    ImagePreviewActivity.this.finish();
                }

                @Override
                public void onFailed(String message) {
                    ImagePreviewActivity.this.finish();
                }
            });
        } else {
            ToastUtils.showShortToast(ImagePreviewActivity.this, getResources().getString(R.string.general_can_not_edit));
        }
    }

    @Override
    public ImageInfo getCurrentImageInfo() {
        // Null until the adapter exists; otherwise whatever the adapter returns for the pager's
        // current index.
        return pagerAdapter != null ? pagerAdapter.getCurrentData(mViewPager.getCurrentItem()) : null;
    }

    /**
     * Forwards every result to the presenter without calling the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the panel only when all of these hold: an origin attachment is recorded, its file is
     * not on disk, it is not transferring, the presenter's peer id is above 0 and the message is
     * not still sending. The button label adds the origin size, formatted by FileUtils, in
     * parentheses.
     */
    public void setupDownloadOriginPanel(ImageInfo currentItem) {
        if (currentItem != null
                && currentItem.getOrigin() != null && !ImageInfo.isFileExist(currentItem.getOrigin())
                && currentItem.getOrigin().getStatus() != AttachmentStatus.TRANSFERRING
                && mPresenter.getPeerId() > 0 && currentItem.message.getStatus() != MsgStatus.SENDING) {
            setBottomPanelVisibility(View.VISIBLE);
            mDownOrigin.setText(getString(R.string.chat_picture_vieworiginal)
                    + " (" + FileUtils.getFileSize(currentItem.getOrigin().getSize()) + ")");
        } else {
            setBottomPanelVisibility(View.GONE);
        }
    }

    @Override
    public void setBottomPanelVisibility(int visibility) {
        // Skips the call when the panel already has the requested visibility.
        if (mBottomPanel.getVisibility() == visibility)
            return;
        mBottomPanel.setVisibility(visibility);
    }

    /**
     * Decides by the current file's path extension, ignoring case, so "a.GIF" counts as a GIF; no
     * file or an empty path gives false.
     */
    private boolean isGif() {

        ImageInfo sddd = getCurrentImageInfo();

        if (null != sddd && null != sddd.getFile()) {
            String filePath = sddd.getFile().getPath();
            if (!TextUtils.isEmpty(filePath)) {
                return filePath.toLowerCase().endsWith(".gif");
            }
        }

        return false;
    }

    /**
     * Builds a new menu on each call. The numeric ids 1, 7, 8 and 2 are passed unchanged to the
     * presenter's onMenuItemClick. Edit is added only outside the favorite list and only for
     * non-GIF images.
     */
    public void showPopupMenu() {
        popMenu = new PopupMenuWindow(this, true);
        popMenu.setAnchorView(mViewPager);

        popMenu.addMenuItem(getString(R.string.forward), Color.BLACK, 1);

        if (false == isFromFavoriteList) {
            popMenu.addMenuItem(getString(R.string.collect), Color.BLACK, 7);
        }

        if (false == isFromFavoriteList) {
            if (false == isGif()) {
                popMenu.addMenuItem(getString(R.string.general_edit), Color.BLACK, 8);
            }
        }

        popMenu.addMenuItem(getString(R.string.general_savelocal), Color.BLACK, 2);

        popMenu.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
            @Override
            public void onPopMenuItemClick(int id) {
                mPresenter.onMenuItemClick(id);
            }
        });
        popMenu.show();
    }

    /**
     * Adds item id 6 to the menu most recently built, so showPopupMenu must have run first.
     */
    @Override
    public void addPopItem() {
        popMenu.addMenuItem(getString(R.string.decode_qrcode), getResources().getColor(R.color.black), 6);
    }

    /**
     * The adapter may not have a view for this index yet; in that case nothing is resized.
     */
    public void resizeImage(final int index) {
        ImagePreviewView imagePreviewView = (ImagePreviewView) pagerAdapter.getItemView(index);
        if (null != imagePreviewView) {
            imagePreviewView.imageResize();
        }
    }

    /**
     * Requires a current image, because imageInfo is used without a null check. Removes the
     * previous listener first, so at most one is registered with AttachmentCache at a time, then
     * registers a new one under this file's id.
     */
    public void downLoadCurrentImage() {
        final ImageInfo imageInfo = getCurrentImageInfo();
        if (imageInfo.getFile() != null && imageInfo.getFile().getStatus() == AttachmentStatus.TRANSFERRING) {
            setBottomPanelVisibility( View.GONE );
        } else {
            setupDownloadOriginPanel(imageInfo);
        }
        if (null != mFileAttachListener) {
            AttachmentCache.getInstance().removeListener(mFileAttachListener);
        }

        final IAttachment file = imageInfo.getFile();
        if (null != file) {

            mFileAttachListener = new AttachmentCache.AttachmentChangeListener() {
                @Override
                public void onAttachmentChange(IAttachment attachment) {
                    if (null != file) {
                        // Events are matched by path against the file captured for this page; the
                        // listener keeps that page's imageInfo even after the user swipes away,
                        // until the next call replaces it.
                        if (attachment != null && attachment.getPath().equals(file.getPath())) {
                            if (attachment.getStatus() == AttachmentStatus.TRANSFERRING) {
                                setBottomPanelVisibility(View.GONE);
                            } else {
                                setupDownloadOriginPanel(imageInfo);
                            }
                        }
                    }
                }
            };

            AttachmentCache.getInstance().addListener(file.getId(), mFileAttachListener);
        }
    }

    /**
     * Works out whether the current page shows the message that was opened first, by comparing
     * message ids without regard to case.
     */
    public void imgPreViewFade(View view) {
        SlideUtils.convertActivityToTranslucent(this);

        boolean firstData = false;
        if (!TextUtils.isEmpty(firstMessageId)) {
            int currItem = mViewPager.getCurrentItem();
            ImageInfo currentImageInfo = pagerAdapter.getCurrentData(currItem);
            String currId = currentImageInfo.message.getId();
            firstData = firstMessageId.equalsIgnoreCase(currId);
        }

        // The shrink-back runs only for the first-opened image, on a view that implements ISmooth,
        // when the thumbnail size is known; every other case fades the activity out.
        if (firstData && view instanceof ISmooth && mWidth != 0 && mHeight != 0) {
            if (isScreenChange()) {
                int loc0, loc1, view_w, view_h;
                // In landscape the recorded portrait rectangle is not used. The target becomes the
                // display center with size 0, for example (960, 540) on a 1920x1080 display.
                loc0 = DipPixUtil.getWindowDisplay(this).getWidth() / 2;
                loc1 = DipPixUtil.getWindowDisplay(this).getHeight() / 2;
                view_w = 0;
                view_h = 0;
                ((ISmooth) view).setOriginalInfo(view_w, view_h, loc0, loc1);
            } else {
                ((ISmooth) view).setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY - getNavBarLayoutHeight());
            }
            ((ISmooth) view).setOnTransformListener(new ISmooth.TransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    // The activity finishes only when the listener reports mode 2.
                    if (mode == 2) {
                        finish();
                        overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
                    }
                }

                @Override
                public void onTransformIng(Float percent) {
                    // The window's alpha follows the transform progress, so the preview fades as
                    // it shrinks.
                    Window window = getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.alpha = percent;
                    window.setAttributes(lp);
                }
            });
            ((ISmooth) view).transformOut();
        } else {
            finish();
            overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
        }

    }

    /**
     * Back falls through to the default handling when there is no current image, when no preview
     * view matches its message, when neither the file nor the origin exists on disk, or when the
     * image view has no drawable. Otherwise the event is consumed and the fade animation runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ImageInfo imageInfo = getCurrentImageInfo();
            if (null == imageInfo) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content("无法获取当前预览图片信息，imageInfo 为空"));
                //出错的话就直接返回即可
                return super.onKeyDown(keyCode, event);
            }
            ImagePreviewView imagePreviewView = pagerAdapter.getImagePreviewViewByMessageId(imageInfo.message.getId());
            if (imagePreviewView == null) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content("没有对应imageInfo相关的 imagePreview"));
                return super.onKeyDown(keyCode, event);
            }
            if (!ImageInfo.isFileExist(imageInfo.getFile()) && !ImageInfo.isFileExist(imageInfo.getOrigin())) {
                return super.onKeyDown(keyCode, event);
            }
            // 如果当前显示的是gif
            ImageView view = (ImageView) imagePreviewView.findViewById(R.id.layout_image_preview_gifview);
            if (view == null || view.getDrawable() == null) {
                return super.onKeyDown(keyCode, event);
            }
            imgPreViewFade(view);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateMessage(IMessage imessage) {
        if (pagerAdapter != null) {
            pagerAdapter.updateMessage(imessage, isCurrentItem(imessage));
        }
    }

    /**
     * Requires a current image, because imageInfo is not null-checked; a current image with no
     * message gives false.
     */
    private boolean isCurrentItem(IMessage imessage) {
        ImageInfo imageInfo = getCurrentImageInfo();
        if (imageInfo.message != null) {
            return (imageInfo.message.getId().equals(imessage.getId()));
        }
        return false;
    }

    // 消息已被撤回
    public void showMsgRevokedDialog() {
        msgRevokedDialog = DialogFactory.createWarningDialog(getContext(),
                getString(R.string.already_undo_message),
                "", getString(R.string.common_ok), null, null, 0, new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogOK() {
                        finish();
                    }

                    @Override
                    public void onWarningDialogCancel() {

                    }

                    @Override
                    public void onWarningDialogMiddle() {
                    }
                });

        msgRevokedDialog.setCanceledOnTouchOutside(false);
        msgRevokedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Dismissing a dialog that is still showing also runs its dismiss listener, which calls finish
     * again. Removing the attachment listener stops AttachmentCache from calling back into this
     * destroyed activity. The presenter is released after the base class teardown.
     */
    @Override
    protected void onDestroy() {
        //关闭方向监听
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }

        if (msgRevokedDialog != null && msgRevokedDialog.isShowing()) {
            msgRevokedDialog.dismiss();
            msgRevokedDialog = null;
        }
        if (null != mFileAttachListener) {
            AttachmentCache.getInstance().removeListener(mFileAttachListener);
            mFileAttachListener = null;
        }
        super.onDestroy();
        mPresenter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭方向监听
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        // When the activity is finishing, requests a transition with no animation.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * True only for landscape; portrait, square and undefined orientations all give false.
     */
    public boolean isScreenChange() {

        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            return false;
        }
        return false;
    }

    /**
     * 显示聊天文件按钮
     */
    @Override
    public void showChatFileButton(boolean visible) {
        if (visible) {
            chatFileView.setVisibility(View.VISIBLE);
        } else {
            chatFileView.setVisibility(View.GONE);
        }
    }

    /**
     * Null until initData runs; getCurrentImageInfo checks for that.
     */
    private ImagePreviewAdapter pagerAdapter;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Order matters. The button is shown before flashChatFileButton, so the presenter can hide it
     * again, and a transferring file hides the panel. Then the page is resized, and
     * downLoadCurrentImage recomputes the panel and moves the attachment listener to this page's
     * file.
     */
    public void pageSelected(final int position) {

        if (mPresenter.getSource() == IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_GROUP
                || mPresenter.getSource() == IImageDataStrategy.SourceEnum.SOURCE_MESSAGE_LIST_SINGLE) {
            // 滑动时，"聊天文件"按钮状态要刷新
            showChatFileButton(true);
            mPresenter.flashChatFileButton();
        }
        if (getCurrentImageInfo().getFile() != null && getCurrentImageInfo().getFile().getStatus() == AttachmentStatus.TRANSFERRING) {
            setBottomPanelVisibility( View.GONE );
        }
        resizeImage(position);
        downLoadCurrentImage();
    }

    /**
     * 显示聊天文件
     */
    private View.OnClickListener getChatFileListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the chat file list for the presenter's peer id, passed as the "peerid" extra.
            Intent intent = new Intent(ImagePreviewActivity.this, ChatFileActivity.class);
            intent.putExtra("peerid", mPresenter.getPeerId());
            startActivity(intent);
        }
    };


    /**
     * 下载原图
     */
    private View.OnClickListener mDownloadOriginListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Asks the presenter to download the current image's original for the same peer id
            // that setupDownloadOriginPanel requires to be above 0.
            mPresenter.downloadCurrentOrigin(mPresenter.getPeerId());
        }
    };
}
