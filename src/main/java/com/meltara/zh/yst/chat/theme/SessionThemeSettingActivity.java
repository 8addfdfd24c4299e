/*
 * Lets the user pick a chat background for one peer and returns the applied theme to the caller.
 * The choice is either a built-in theme from the grid or a picture from the album screen. initData
 * creates a ThemePresenterImpl, which reports the current session theme and the built-in list back
 * through the ThemeView callbacks. Grid clicks and album picks only record the choice in
 * mBThemeChanged, mBChangedToInternal, mInternalPosition and mPicturePath, then refresh the
 * preview. The OK button hands the choice to the presenter, whose onThemeSetted callback stores
 * the theme and finishes the screen with it as the "chat_theme" result.
 */
package com.meltara.zh.yst.chat.theme;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.ext_yst.SessionTheme;
import com.meltara.zh.ui.lib.album.ZHAlbumActivity;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ZHClickListener;

import java.io.Serializable;
import java.util.List;

/**
 * 主题设置界面
 */
public class SessionThemeSettingActivity extends BaseActivity implements ThemeContract.ThemeView {
    private static final String TAG               = SessionThemeSettingActivity.class.getSimpleName();
    /**
     * Passed to startActivityForResult in getAlbumImg and matched in onActivityResult. Both places
     * must use the same value or album picks are ignored.
     */
    private static final int    REQUEST_CODE_LOCAL_IMAGE = 2; // 选照片
    private GridView mBgGridView;
    private ThemeContract.ThemePresenter mPresenter;
    private ThemeGridAdapter mThemeAdapter;
    private ImageView        mPreViewThumbView = null;
    private View mSelectPictureView;
    /**
     * Assigned only by onThemeSetted. While it is null, leaving the screen sets no result data.
     */
    private SessionTheme     mReturnTheme;  // 最终确定的主题

    private int mWidth;
    private int mHeight;
    /**
     * Window height-to-width ratio, computed in initData and written to the log together with
     * mAspectY.
     */
    private float   mScale        = 0.0f;
    private int     mAspectY      = 0;
    /**
     * Peer whose theme is being edited, read from the "user_id" extra. It is -1 when the extra is
     * missing.
     */
    private long    mPeerId;
    /**
     * Turns true on the first grid click or album pick. While it is false, the OK button just
     * finishes.
     */
    private boolean mBThemeChanged = false;
    /**
     * Records where the last choice came from: true for the grid (the default), false after an
     * album pick. Read by the OK button and by refreshThemeSelect.
     */
    private boolean mBChangedToInternal = true;
    /**
     * Position in the adapter's list, which is the presenter's cached list itself, so it must stay
     * below the adapter's count.
     */
    private int mInternalPosition = 0; // 内置背景索引
    /**
     * File path from the album's PictureInfo. The OK button turns it into a Uri only when it is
     * applied.
     */
    private String mPicturePath = null; // 设置后的图片地址

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_setting;
    }

    @Override
    protected void findViewById() {
        // The two listener fields are set by field initializers, which run during construction, so
        // they are already non-null when they are attached below.
        mSelectPictureView = findViewById(R.id.chatbg_photo_album);
        mPreViewThumbView = (ImageView) findViewById(R.id.chatbg_preview_thumb);
        mBgGridView = (GridView) findViewById(R.id.chatbg_gridview);

        // 从相册选择背景
        mSelectPictureView.setOnClickListener(mChoosePhotoAlbumListener);
        // 选择内置背景
        mBgGridView.setOnItemClickListener(mGridClickListener);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        // 监听返回
        navBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home arrow takes the same path as the back key, so both end the screen the
                // same way.
                returnAndUpdateTheme();
            }
        });
        // 标题
        navBarLayout.setTitle(R.string.general_chatbackground);
        // 保存选择
        navBarLayout.setRightBtnTitle(R.string.common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 没有修改，直接返回
                if (!mBThemeChanged) {
                    finish();
                    return;
                }
                // For a built-in choice, the theme object comes from the adapter list, which is
                // the presenter's own cache, so setting userId and status changes that cached
                // entry too. applyTheme then stores it and calls onThemeSetted, which finishes the
                // screen.
                if (true == mBChangedToInternal) { // 内置背景
                    SessionTheme selectedTheme = mThemeAdapter.getThemes().get(mInternalPosition);
                    // 更新
                    selectedTheme.userId = mPeerId;
                    selectedTheme.status = 3;
                    // 应用并更新界面
                    mPresenter.applyTheme(selectedTheme);
                } else {
                    // 图库设置
                    Uri uri = Uri.parse(mPicturePath);
                    mPresenter.setUserTheme(mPeerId, uri);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key ends the screen without applying a pending choice.
        returnAndUpdateTheme();
    }

    // 返回并返回最新的主题设置
    private void returnAndUpdateTheme() {
        // While mReturnTheme is null, setResult is never called here, so the caller gets Android's
        // default cancelled result.
        if (mReturnTheme != null) {
            Intent intent = new Intent();
            intent.putExtra("chat_theme", mReturnTheme);
            setResult(RESULT_OK, intent);
        }
        // finish
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 获取主题设置入口参数
        mPresenter = new ThemePresenterImpl(this, this);
        Intent intent = getIntent();
        // A null launching intent ends the screen before any theme is loaded.
        if (intent == null) {
            finish();
        } else {
            mPeerId = intent.getLongExtra("user_id", -1);
            DipPixUtil.DisplayRect display = DipPixUtil.getWindowDisplay(this);
            mWidth = display.getWidth();
            // 100 px are taken off the height before the ratio is formed. For example, a 1080x1920
            // window gives mHeight 1820 and mScale about 1.685.
            mHeight = display.getHeight() - 100;
            mScale = ((float) mHeight) / mWidth;
            ZLog.D(TAG, "y/x : " + mScale);
            // Rounds ten times the ratio, so 1.685 becomes 17.
            mAspectY = Math.round(mScale * 10);
            // The steps below must stay in this order. The adapter is created before
            // loadSessionTheme because the presenter calls showThemeSelected synchronously and
            // that callback touches mThemeAdapter. loadInternalThemes then fills the same adapter
            // after it is attached to the grid.
            ZLog.D(TAG, "mAspectY : " + mAspectY + "  mScale.intValue" + Float.valueOf(mScale).intValue());

            // 显示
            mThemeAdapter = new ThemeGridAdapter(this);
            // 获取当前会话主题
            mPresenter.loadSessionTheme(mPeerId);

            // 展示背景
            mBgGridView.setAdapter(mThemeAdapter);

            // 加载内置主题
            mPresenter.loadInternalThemes();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled album pick leaves the current choice
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOCAL_IMAGE: {
                    if (resultCode == RESULT_OK) {
                        // The album screen returns its pick under "content". Anything that is not
                        // a PictureInfo ends this whole screen, not just the pick.
                        Serializable info = data.getSerializableExtra("content");
                        if (info == null || !(info instanceof PictureInfo)) {
                            finish();
                            break;
                        }
                        PictureInfo di = (PictureInfo) info;
                        // An empty path is ignored and the previous choice is kept.
                        if (!TextUtils.isEmpty(di.path)) {
                            mBThemeChanged = true;
                            mBChangedToInternal = false;
                            mPicturePath = di.path;
                            // 切换
                            refreshThemeSelect();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the preview view once the activity is destroyed.
        mPreViewThumbView = null;
    }

    // 选择相册图片
    private void getAlbumImg() {
        Intent i;
        i = new Intent(this, ZHAlbumActivity.class);
        i.putExtra("type", 1);
        // The pick comes back through onActivityResult under REQUEST_CODE_LOCAL_IMAGE.
        startActivityForResult(i, REQUEST_CODE_LOCAL_IMAGE);
    }

    // 选取本地图片
    private View.OnClickListener mChoosePhotoAlbumListener = new ZHClickListener() {
        @Override
        public void singleTap(View v) {
            getAlbumImg();
        }
    };

    // 选择内置主题
    private AdapterView.OnItemClickListener mGridClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A grid tap replaces any earlier album pick and only records the position. Nothing is
            // stored until OK is pressed.
            mBThemeChanged = true;
            mBChangedToInternal = true;
            mInternalPosition = position;
            // 切换 预览
            refreshThemeSelect();
        }
    };

    // presenter 传递过来的主题
    @Override
    public void showInternalThemes(List<SessionTheme> themes) {
        // The adapter keeps this list object itself, so it shares the presenter's cache rather
        // than holding a copy.
        mThemeAdapter.setThemes(themes);
        mThemeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showThemeThumb(String path) {

    }

    @Override
    public void showThemeSelected(SessionTheme theme) {
        // Called from loadSessionTheme with the stored theme, so the screen opens showing the
        // current background.
        initThemeSelect(theme);
    }

    @Override
    public void onThemeSetted(SessionTheme theme) {
        // Called after applyTheme has stored the theme. Remembering it before returnAndUpdateTheme
        // makes it the result data.
        mReturnTheme = theme;
        returnAndUpdateTheme();
    }

    // 选中的指示器
    private void refreshThemeSelect() {
        // A built-in choice sets the preview background to color 0, which is transparent, and
        // ticks its grid cell. An album choice decodes mPicturePath into the preview and clears
        // the tick.
        if (true == mBChangedToInternal) {// 内置背景
            // 预览背景
            mPreViewThumbView.setBackgroundColor(0);// 置空
            // The adapter matches the selection by token, so this item's token decides which cell
            // shows the tick.
            SessionTheme selectedTheme = mThemeAdapter.getThemes().get(mInternalPosition);
            mThemeAdapter.setSelectedTheme(selectedTheme);
        } else {
            // 设置图片预览
            Drawable previewLocalPic = new BitmapDrawable(mPicturePath);
            // BitmapDrawable(String) decodes the file at that path, which gives the preview the
            // user sees before confirming.
            mPreViewThumbView.setBackgroundDrawable(previewLocalPic);
            // 置空内置背景
            mThemeAdapter.setSelectedTheme((SessionTheme) null);
        }
        // Redraws the grid so getView updates the tick on each cell.
        mThemeAdapter.notifyDataSetChanged();
    }

    // 显示当前选中的主题
    private void initThemeSelect(SessionTheme theme) {
        // With no session theme, the screen shows neither a preview nor a tick.
        if (theme != null) {
            // For a built-in theme, the tick appears only on the cell whose token equals this
            // theme's token.
            if (theme.isInnerResource) {
                // 内置资源
                mPreViewThumbView.setBackgroundColor(0);
                mThemeAdapter.setSelectedTheme(theme);
            } else {
                // 设置图片预览
                Drawable previewLocalPic = BitmapDrawable.createFromPath(theme.iconPath);
                // iconPath is the thumbnail file name that buildUserTheme assigns. If that file
                // cannot be decoded, createFromPath gives null and the preview background is
                // cleared.
                mPreViewThumbView.setBackgroundDrawable(previewLocalPic);
                // 置空内置背景
                mThemeAdapter.setSelectedTheme((SessionTheme) null);
            }
            mThemeAdapter.notifyDataSetChanged();
        }
    }
}
