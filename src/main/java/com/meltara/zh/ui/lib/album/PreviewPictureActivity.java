/*
 * Shows a full-screen pager for browsing pictures and videos held in the shared
 * AlbumsImageDataUtil store, and lets the user select items, mark them as originals, edit a
 * picture, and send or cancel. Launch extras choose between the album list and a single camera
 * photo; for a camera photo, setPictureInfo fixes its EXIF rotation and replaces the store's list
 * before the views read it. Page changes, taps on the selection indicator, the original checkbox
 * and thumbnail clicks all update the store, then refresh the indicator, the send button count and
 * the thumbnail strip from it. Each exit through finishActivity returns the store's selected list
 * with a send flag and releases the adapters.
 */
package com.meltara.zh.ui.lib.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.sdk.baselib.utils.bitmap.BitmapUtils;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.baselib.utils.lang.MimeUtils;
import com.meltara.zh.ui.lib.R;
import com.meltara.zh.ui.lib.activity.ZHMVPBaseActivity;
import com.meltara.zh.ui.lib.album.adapter.GalleryAdapter;
import com.meltara.zh.ui.lib.album.adapter.PreviewPictureAdapter;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.ui.lib.album.util.AlbumsImageDataUtil;
import com.meltara.zh.ui.lib.album.util.ChatLogWriter;
import com.meltara.zh.ui.lib.album.util.FileSizeUtil;
import com.meltara.zh.yst.common.viewsupport.GalleryViewPager;
import com.meltara.zh.ui.lib.album.view.imagebrowser.PhotoViewAttacher;
import com.meltara.zh.ui.lib.ui.ZHNavbar;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The back key, the top back button and the send button all leave through finishActivity, so the
 * caller gets RESULT_OK with the extras "list" (the selected pictures) and "send" (true only from
 * the send button).
 */
public class PreviewPictureActivity
        extends ZHMVPBaseActivity {
    public static final String FROM_CAMERA = "from_camera"; //the picture is taken by camera
    /**
     * A value of 1 makes setPictureInfo remember the camera file path in mPath, so that leaving
     * without sending deletes that file.
     */
    public static final String LAUNCH = "launch";// the type of launch the activity
    public static final String IMG_ENTIRE_PATH = "entirePath";//the picture's original path
    public static final String IMG_BIG_OUT_PATH = "big_img_out_path";//the edited picture path
    /**
     * Static, so a writer set through setChatLogWriter stays for every later instance until it is
     * replaced. Each user action logs only when it is non-null.
     */
    public static ChatLogWriter mChatLogWriter = null;
    /**
     * Static and set through setOnEditClickListener before launch. While it is null, the edit
     * button does nothing even when visible.
     */
    private static OnEditClickListener mOnEditClickListener = null;

    public interface OnEditSuccessListener {
        void success(String path);
    }

    public interface OnEditClickListener {
        void toEditPicture(Activity activity, PictureInfo info,
                           OnEditSuccessListener successListener);
    }

    private GalleryViewPager mViewPager;
    private PreviewPictureAdapter mAdapter;
    private List<PictureInfo> mPictureList = new ArrayList<>();
    /**
     * mCurrentPosition is the pager index into mPictureList and is kept in step by onPageSelected.
     * mSelectTotalCount is the selection limit read from the store, forced to 1 for a camera
     * photo.
     */
    private int mCurrentPosition, mSelectTotalCount;
    private RecyclerView mRecyclerView;
    private GalleryAdapter galleryAdapter;
    private Button mSend, mImageEditButton;
    private boolean isNeedEdit;// to edit  the picture that is selected to preview
    /**
     * Set only for a camera launch with LAUNCH equal to 1. When it is non-empty, cancelling
     * deletes this file and clears the store.
     */
    private String mPath;
    private TextView mSelected;
    private View mTopPanel, mBottomPanel;
    private CheckBox mOriginal;
    /**
     * Either flag hides the selection indicator and keeps the thumbnail strip hidden, because
     * these flows preview a single picture rather than a multi-selection.
     */
    private boolean isFromCamera, isFromPopImage;
    private int type;

    @Override
    protected void onInitPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is applied before the base class onCreate runs, so the window is
        // already full screen when the layout is set up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//make the window full screen
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cmbzh_activity_preview_picture;
    }

    @Override
    protected void findViewById() {
        Intent intent = getIntent();
        if (intent != null) {
            // Index of the page to open first. It defaults to 0 and is used unchecked by initData
            // as an index into mPictureList.
            mCurrentPosition = intent.getIntExtra("POSITION", 0);

            // The limit is read before the camera branch, which overrides it with 1.
            mSelectTotalCount = AlbumsImageDataUtil.getInstance().getSelectTotalCount();

            //to edit the picture that is selected to preview
            isNeedEdit = intent.getBooleanExtra("is_need_edit", false);

            intent.getBooleanExtra("PICPREVIEW", false);
            isFromCamera = intent.getBooleanExtra(FROM_CAMERA, false);
            isFromPopImage = intent.getBooleanExtra("pop_image", false);
            // setPictureInfo has to run before the list is read, because it replaces the store's
            // list with the single camera photo. Reading the list first would show the old album
            // contents.
            if (isFromCamera) {//by camera
                setPictureInfo();
                mSelectTotalCount = 1;
                mCurrentPosition = 0;
                mPictureList = AlbumsImageDataUtil.getInstance().getPictureInfoList();
            } else {//picture in the album
                mPictureList = AlbumsImageDataUtil.getInstance().getPictureInfoList();
            }
        }

        //the back button on the top
        findViewById(R.id.preview_picture_top_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels without sending. For a type-1 camera launch this also deletes
                        // the photo file.
                        finishActivity(false);
                        if (mChatLogWriter != null) {
                            mChatLogWriter.toWriteLog("ZFP001005");
                        }
                    }
                });
        mTopPanel = findViewById(R.id.preview_picture_top_panel);
        mBottomPanel = findViewById(R.id.preview_picture_bottom_panel);

        // the send button on the bottom
        mSend = (Button) findViewById(R.id.select_picture_send);

        // select the viewpager's current picture or not
        mSelected = (TextView) findViewById(R.id.preview_picture_top_selected);
        // The selection indicator is hidden for camera and pop-image previews, where the single
        // item is preselected or chosen elsewhere.
        mSelected.setVisibility((isFromCamera || isFromPopImage) ? View.GONE : View.VISIBLE);

        //the original size check button
        mOriginal = (CheckBox) findViewById(R.id.preview_picture_bottom_original);

        //the picture viewpager
        mViewPager = (GalleryViewPager) findViewById(R.id.preview_picture_viewpager);

        // the button that change to the edit picture activity
        mImageEditButton = (Button) findViewById(R.id.preview_picture_edit);

        //the button that finishActivity
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //nothing selected yet: select the current picture before sending
                if (AlbumsImageDataUtil.getInstance().getSelectedCount() == 0) {
                    // The bounds check covers an empty list or a stale position. In that case
                    // nothing is auto-selected and the activity still finishes with send=true.
                    if (mCurrentPosition < mPictureList.size()) {
                        PictureInfo info = mPictureList.get(mCurrentPosition);
                        // Each check below stops the send with a toast and leaves the activity
                        // open. Only a picture that passes all three is auto-selected before
                        // finishing.
                        if (FileSizeUtil.isGifOverMaxSize(info.path,
                                (int) info.size)) {  //to check if the gif is over the max size
                            ToastUtils.showShortToast(PreviewPictureActivity.this,
                                    getString(R.string.album_over_image_max_size));
                            return;
                        }

                        if (FileSizeUtil.isLongVideo(info.path, info.duration)) {
                            //to check if the video is too long
                            ToastUtils.showShortToast(PreviewPictureActivity.this,
                                    getString(R.string.album_over_video_max_size));
                            return;
                        }

                        if (AlbumsImageDataUtil.isBigPicture(info)) {
                            ToastUtils.showShortToast(
                                    getApplicationContext(), R.string.album_picture_preview);
                            return;
                        }

                        // Auto-selects the current picture so that tapping send with nothing
                        // chosen sends what is on screen. When the selection is already non-empty,
                        // it is sent unchanged.
                        AlbumsImageDataUtil.getInstance().setChecked(info, true);
                    }
                }

                finishActivity(true);
            }
        });


        // The edit button starts out visible here, but setEditVisible later hides it for GIFs and
        // videos and disables it at the selection limit.
        if (isNeedEdit) {
            mImageEditButton.setVisibility(View.VISIBLE);
            mImageEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PictureInfo info = mPictureList.get(mCurrentPosition);
                    if (info != null && mOnEditClickListener != null) {
                        OnEditSuccessListener mEditListener = new OnEditSuccessListener() {
                            @Override
                            public void success(String path) {
                                // An empty path means the edit produced nothing usable, so the
                                // preview is left untouched.
                                if (!TextUtils.isEmpty(path)
                                        && mCurrentPosition < mPictureList.size()) {
                                    PictureInfo fi = mPictureList.get(mCurrentPosition);
                                    // The edited file replaces the picture's path in place, so the
                                    // pager, the thumbnails and the returned list all point at the
                                    // edited image.
                                    fi.path = path;
                                    // An edited picture is always selected. This is why
                                    // setEditVisible disables editing once the limit is reached
                                    // for unselected pictures: a successful edit would go over the
                                    // limit.
                                    if (!fi.isSelected) {
                                        fi.isSelected = !fi.isSelected;
                                        AlbumsImageDataUtil.getInstance()
                                                .setChecked(fi, true);
                                    }

                                    //to setTopSelected the picture which was selected
                                    // or not on the top of the screen
                                    setTopSelected(fi.isSelected);
                                    mSend.setText(getString(R.string.album_send_button_content,
                                            AlbumsImageDataUtil.getInstance()
                                                    .getSelectedCount()));

                                    // Both adapters are refreshed because the path they render has
                                    // changed.
                                    mAdapter.setData(mPictureList);
                                    mAdapter.notifyDataSetChanged();

                                    galleryAdapter.setSelectItem(fi);
                                    galleryAdapter.notifyDataSetChanged();

                                    // The strip is shown because at least one picture is now
                                    // selected.
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }
                        };
                        // The external editor gets this activity as its host and calls the
                        // callback back with the edited path.
                        mOnEditClickListener.toEditPicture(
                                PreviewPictureActivity.this, info, mEditListener);
                    }
                }
            });
        }

        mSelected.setOnClickListener(mSelectedPanelClickListener);

        mOriginal.setOnCheckedChangeListener(mOriginalCheckChangeListener);

        mAdapter = new PreviewPictureAdapter(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        //horizontal thumbnail list
        LinearLayoutManager layout = new LinearLayoutManager(PreviewPictureActivity.this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The horizontal thumbnail strip lists only selected pictures. Its adapter is created here
        // but given data and attached in initData.
        mRecyclerView.setLayoutManager(layout);

        galleryAdapter = new GalleryAdapter(PreviewPictureActivity.this);
    }

    /**
     * to set the selected original picture visible or not
     */
    private void setOrigVisible(PictureInfo info) {
        // GIFs are detected either by MIME type or by a ".gif" file name, and videos by a positive
        // duration. Neither offers an original-size option.
        if (MimeUtils.getMIMEType("gif").equals(info.mimeType)
                ||
                info.path.endsWith(".gif")||
                info.duration>0) {
            mOriginal.setVisibility(View.GONE);
        } else {
            mOriginal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * to set the edit button visible or not
     */
    private void setEditVisible(PictureInfo info) {
        if (isNeedEdit) {
            // Only the MIME type is checked here, so a GIF whose mimeType does not match is
            // treated as a picture and can be edited.
            if (MimeUtils.getMIMEType("gif").equals(info.mimeType)||
                    info.duration>0) {//GIF和视频,不显示编辑button
                // INVISIBLE rather than GONE keeps the button's space in the layout while paging
                // past GIFs and videos.
                mImageEditButton.setVisibility(View.INVISIBLE);
            } else {//为图片需要显示编辑button
                // Example with a limit of 9 and 9 already selected: an unselected picture shows a
                // gray, unclickable edit button, while a selected one stays editable.
                if (getSelectCount() >= mSelectTotalCount && !info.isSelected) {
                    mImageEditButton.setVisibility(View.VISIBLE);
                    mImageEditButton.setClickable(false);
                    mImageEditButton.setTextColor(Color.GRAY);
                } else {
                    mImageEditButton.setVisibility(View.VISIBLE);
                    mImageEditButton.setClickable(true);
                    mImageEditButton.setTextColor(Color.WHITE);
                }
            }
        } else {
            // Editing disabled by the launch extra hides the button entirely.
            mImageEditButton.setVisibility(View.GONE);
        }
    }

    private void setPictureInfo() {
        int rotate = 0;
        Uri uri = Uri.parse(getIntent().getStringExtra(IMG_ENTIRE_PATH));
        File file = new File(uri.getPath());
        PictureInfo pictureInfo = new PictureInfo();

        // The size is truncated to int, matching the (int) casts in the GIF size checks.
        pictureInfo.size = (int) file.length();
        pictureInfo.path = file.getPath();
        pictureInfo.name = file.getName();
        pictureInfo.isSelected = true;
        try {
            // EXIF orientation is mapped to 90, 180 or 270 degrees. Any other value, including the
            // ORIENTATION_NORMAL default, leaves rotate at 0 and the file untouched.
            ExifInterface exifInterface = new ExifInterface(uri.getPath());
            int orienation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orienation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            } else if (orienation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            } else if (orienation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;
            }
            if (rotate != 0) {
                byte[] bytes = FileUtils.getByteArrayByFile(file);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bitmap = BitmapUtils.rotaingImageView(rotate, bitmap);
                // The rotated bitmap overwrites the original file, so later decodes show the photo
                // upright. An IOException from the EXIF read skips the rotation and the photo is
                // kept as taken.
                FileUtils.saveByteToData(bitmap, file.getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        //刷新到系统媒体库
        MediaScannerConnection.scanFile(
                this, new String[]{file.getPath()},
                new String[]{"image/jpeg"}, null);
        // The media scan runs whether or not the file was rewritten, so the gallery sees the
        // camera photo either way.
        type = getIntent().getIntExtra(LAUNCH, 0);
        if (type == 1) {
            mPath = uri.getPath();
        }
        List<PictureInfo> imageInfoList = new ArrayList<>();
        imageInfoList.add(pictureInfo);
        // The store's list is replaced with this single photo, marked both as selected and as
        // checked, so it counts as the one selected item.
        AlbumsImageDataUtil.getInstance().setPictureInfoList(imageInfoList);
        AlbumsImageDataUtil.getInstance().setChecked(pictureInfo, true);
    }

    @Override
    protected void initNavBar(ZHNavbar navbar) {
        // The base class navbar is hidden because the layout supplies its own top panel with a
        // back button.
        navbar.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 初始化数据
        mAdapter.setData(mPictureList);
        // Taps on a page toggle the panels and play or pause videos through mPhotoTapListener.
        mAdapter.setOnPhotoTapListener(mPhotoTapListener);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        // Keeping one page on each side matches onPageSelected, which pauses videos only at the
        // neighbouring positions.
        mViewPager.setOffscreenPageLimit(1);

        final List<PictureInfo> selectList =
                AlbumsImageDataUtil.getInstance().getSelectedSArr();
        galleryAdapter.setData(selectList);
        // 点击缩略图的回调
        galleryAdapter.setListener(new GalleryAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                galleryAdapter.setSelectItem(selectList.get(position));
                galleryAdapter.notifyDataSetChanged();
                // The selected item is mapped back to its pager index in the full list. A negative
                // result, meaning not found, leaves the page unchanged.
                int pos = AlbumsImageDataUtil.getInstance()
                        .getPicPosInList(selectList.get(position));
                if (pos >= 0) {
                    mViewPager.setCurrentItem(pos);
                }
            }
        });
        mRecyclerView.setAdapter(galleryAdapter);

        // With nothing selected, or in the camera and pop-image flows, the send button shows a
        // plain label without a count and the strip is hidden. Otherwise the count is shown, for
        // example 3 selected gives the count-formatted label.
        if (AlbumsImageDataUtil.getInstance().getSelectedCount() == 0 ||
                isFromCamera || isFromPopImage) {
            mSend.setText(R.string.album_send);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mSend.setText(getString(R.string.album_send_button_content,
                    AlbumsImageDataUtil.getInstance().getSelectedCount()));
            mRecyclerView.setVisibility(View.VISIBLE);
            setTopSelected(mPictureList.get(mCurrentPosition).isSelected);
        }

        //编辑、原图、缩略图
        PictureInfo info = mPictureList.get(mCurrentPosition);
        //if set the original picture of the checkbox or not
        mOriginal.setChecked(info.isOrigin);

        setEditVisible(info);
        setOrigVisible(info);

        galleryAdapter.setSelectItem(info);
    }

    /**
     * 重写返回逻辑，点击返回时关闭Activity并把当前数据发送至请求方
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and never reaches the default handling, so the result
        // extras are always set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity(false);//the picture hasn't been selected
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private void finishActivity(boolean isSendStatus) {
        // Whatever is selected in the shared store is the result, whether the user sends or
        // cancels. The send flag tells the two apart.
        List<PictureInfo> pictureInfos = AlbumsImageDataUtil.getInstance().getSelectedSArr();
        Intent intent = new Intent();
        intent.putExtra("list", (Serializable) pictureInfos);
        intent.putExtra("send", isSendStatus);
        setResult(RESULT_OK, intent);

        // The pager, the adapters and their listeners are released and nulled before finish().
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
            mViewPager = null;
        }
        if (mAdapter != null) {
            mAdapter.setData(null);
            mAdapter.setOnPhotoTapListener(null);
            mAdapter = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (galleryAdapter != null) {
            galleryAdapter.setData(null);
            galleryAdapter.setListener(null);
            galleryAdapter = null;
        }

        if (!isSendStatus) {//the picture hasn't been selected
            // A non-empty mPath exists only for a type-1 camera launch. Cancelling deletes that
            // photo, rescans so the media library drops it, and clears the store.
            if (!TextUtils.isEmpty(mPath)) {
                File file = new File(mPath);
                if (file.exists()) {
                    file.delete();
                    //刷新到系统媒体库
                    MediaScannerConnection.scanFile(
                            this, new String[]{mPath},
                            new String[]{"image/jpeg"}, null);
                }
                AlbumsImageDataUtil.getInstance().clear();
            }
        }

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A camera flow that is finishing clears the store here as well, so the single camera
        // photo does not stay in the shared list.
        if (isFromCamera && isFinishing()) AlbumsImageDataUtil.getInstance().clear();
        //pause the video
        if (mAdapter != null) mAdapter.pauseVideo(mCurrentPosition);
    }

    //if set the selected picture or not's backgroud on the top of the screen
    private void setTopSelected(boolean isSelected) {
        // The indicator shows the picture's 1-based order among the selected items. For example, a
        // store index of 2 is shown as "3".
        if (isSelected) {
            mSelected.setBackgroundResource(R.drawable.cmbzh_circle_num_bg);
            int position =
                    AlbumsImageDataUtil.getInstance()
                            .getPicPosInSelectList(mPictureList.get(mCurrentPosition));

            position += 1;
            mSelected.setText(position + "");
        } else {
            //指示器--未选中
            mSelected.setText("");
            mSelected.setBackgroundResource(R.drawable.zh_album_checkbox_normal_menubar);
        }
    }

    /**
     * 设置原图
     */
    private void setPicInfoStatus(PictureInfo info, boolean isCheck) {
        // Turning the original flag on for an unselected picture also selects it. Turning it off
        // only clears the flag and leaves the selection alone.
        if (info != null) {
            info.isOrigin = isCheck;
            if (info.isOrigin && !info.isSelected) {
                boolean isSelected = info.isSelected;
                AlbumsImageDataUtil.getInstance().setChecked(info, !isSelected);
                galleryAdapter.setSelectItem(info);
                galleryAdapter.notifyDataSetChanged();

                // 发消息时点选原图按钮，图片未手动选择，无法发送
                if (isFromPopImage) {
                    mSend.setText(getString(R.string.album_send));
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mSend.setText(getString(R.string.album_send_button_content,
                            AlbumsImageDataUtil.getInstance().getSelectedCount()));
                    setTopSelected(!isSelected);
                }
            }
        }
    }

    /**
     * 获取已选张数
     */
    private int getSelectCount() {
        // Reads the live count from the shared store each time, so it reflects changes made by any
        // handler.
        return AlbumsImageDataUtil.getInstance().getSelectedCount();
    }

    /**
     * OnCheckedChangeListener
     */
    private CompoundButton.OnCheckedChangeListener mOriginalCheckChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton
                                                     buttonView, boolean isChecked) {
                    if (mChatLogWriter != null) {
                        // Logged on every change, including the programmatic unchecks made below.
                        mChatLogWriter.toWriteLog("ZFP001007");
                    }

                    PictureInfo info = mPictureList.get(mCurrentPosition);
                    //大图提示
                    if (AlbumsImageDataUtil.isBigPicture(info) && isChecked) {
                        ToastUtils.showShortToast(
                                getApplicationContext(), R.string.album_picture_preview);
                        mOriginal.setChecked(false);
                    } else {
                        // At the limit, an unselected picture would need auto-selecting to become
                        // an original, so the check is undone with the limit toast. A picture that
                        // is already selected can still be toggled.
                        if (isChecked && getSelectCount() >= mSelectTotalCount) {
                            if (info != null && !info.isSelected) {
                                mOriginal.setChecked(false);
                                ToastUtils.showShortToast(PreviewPictureActivity.this,
                                        getString(R.string.album_select_picture_limit,
                                                mSelectTotalCount));
                            } else {
                                setPicInfoStatus(info, isChecked);
                            }
                        } else {
                            setPicInfoStatus(info, isChecked);
                        }
                    }
                }
            };
    /**
     * Click Event
     */
    private View.OnClickListener mSelectedPanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mChatLogWriter != null) {
                mChatLogWriter.toWriteLog("ZFP001006");
            }
            // Indexes mPictureList with the tracked page, so this relies on onPageSelected having
            // kept mCurrentPosition current.
            PictureInfo info = mPictureList.get(mCurrentPosition);

            if (AlbumsImageDataUtil.isBigPicture(info)) {
                ToastUtils.showShortToast(
                        getApplicationContext(), R.string.album_picture_preview);
            } else {

                boolean isSelected = info.isSelected;
                // The limit and GIF-size checks apply only when selecting; deselecting always gets
                // past them. The long-video check has no such condition, so it blocks both
                // selecting and deselecting a long video.
                if ((getSelectCount() >= mSelectTotalCount) && (!isSelected)) {//selected count reached the limit
                    ToastUtils.showShortToast(PreviewPictureActivity.this,
                            getString(R.string.album_select_picture_limit, mSelectTotalCount));
                } else if (FileSizeUtil.isGifOverMaxSize(info.path,
                        (int) info.size) && !isSelected) {//to check if the gif is over the max size
                    ToastUtils.showShortToast(PreviewPictureActivity.this,
                            getString(R.string.album_over_image_max_size));
                } else if (FileSizeUtil.isLongVideo(info.path, info.duration)) {
                    //to check if the video is too long
                    ToastUtils.showShortToast(PreviewPictureActivity.this,
                            getString(R.string.album_over_video_max_size));
                } else {
                    // The toggled state is passed to the store, which keeps the selected list and
                    // the count used below.
                    AlbumsImageDataUtil.getInstance().setChecked(info, !isSelected);

                    galleryAdapter.setSelectItem(info);
                    galleryAdapter.notifyDataSetChanged();

                    // 点击取消选择图片时同时取消选择原图
                    if (info.isOrigin
                            && !info.isSelected
                            && mOriginal.isChecked()) {
                        mOriginal.setChecked(false);
                    }

                    //to setTopSelected the picture which was selected  or not on the top of the screen
                    setTopSelected(!isSelected);

                    // The button label and strip follow the new count. Example: deselecting the
                    // last of 1 leaves 0, which shows the plain label and hides the strip.
                    if (getSelectCount() == 0 || isFromPopImage) {
                        // 已选张数为零或从弹出图片进入时，显示"发送"且需要隐藏缩略图
                        mSend.setText(getString(R.string.album_send));
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mSend.setText(getString(R.string.album_send_button_content,
                                AlbumsImageDataUtil.getInstance().getSelectedCount()));
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
    /**
     * viewpager  ->PageChangeListener
     */
    private ViewPager.OnPageChangeListener mPageChangeListener
            = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            PictureInfo info = mPictureList.get(mCurrentPosition);

            //to set original picture
            mOriginal.setOnCheckedChangeListener(null);
            mOriginal.setChecked(info.isOrigin);
            mOriginal.setOnCheckedChangeListener(mOriginalCheckChangeListener);

            if (galleryAdapter != null) {
                // Highlights the matching thumbnail, if the page is selected, so the strip follows
                // the pager.
                galleryAdapter.setSelectItem(info);
                galleryAdapter.notifyDataSetChanged();
            }
            setTopSelected(info.isSelected);

            setEditVisible(info);
            setOrigVisible(info);

            //pause the neighbouring videos
            mAdapter.pauseVideo(position - 1);
            mAdapter.pauseVideo(position + 1);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener =
            new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            // 点击图片的回调
            if (mTopPanel.getVisibility() == View.VISIBLE) {
                mTopPanel.setVisibility(View.GONE);
                mBottomPanel.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mTopPanel.setVisibility(View.VISIBLE);
                mBottomPanel.setVisibility(View.VISIBLE);
                if (galleryAdapter.getItemCount() == 0 || isFromCamera || isFromPopImage)
                    mRecyclerView.setVisibility(View.GONE);
                else
                    mRecyclerView.setVisibility(View.VISIBLE);
            }

            //to play or pausevideo when photo is clicked
            PictureInfo info = mPictureList.get(mCurrentPosition);
            // Only items with a positive duration are videos. A tap on a picture just toggles the
            // panels.
            if (info == null || info.duration <= 0) {
                return;
            }

            if (mAdapter != null) {
                mAdapter.playOrPauseVideo(mCurrentPosition);
            }
        }
    };

    /**
     * Sets the static log writer used by all later instances of this activity.
     */
    public static void setChatLogWriter(ChatLogWriter logWriter) {
        mChatLogWriter = logWriter;
    }

    /**
     * Must be called before launch for the edit button to open an editor.
     */
    public static void setOnEditClickListener(
            OnEditClickListener editListener) {
        mOnEditClickListener = editListener;
    }
}
