/*
 * Shows the user's custom emotions in a grid with special add and delete tiles, driven by a
 * multi-select presenter. initData creates the adapter and clears the selection; the presenter
 * then reports back through refresh (fills the grid and puts the count in the title),
 * refreshForDelete (turns the right nav button into a delete action) and refreshCount (enables
 * that button only for a non-empty selection). The add tile opens the album picker, whose preview
 * step goes to EmotionPreviewActivity, and a successful pick is passed back to this activity's
 * caller with the selection cleared.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meltara.zh.ui.lib.album.ZHAlbumActivity;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.adapter.PictureItem;
import com.meltara.zh.yst.chat.adapter.PictureSelectAdapter;
import com.meltara.zh.yst.common.util.ImgLoad;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.commutil.FileUtils2;
import com.meltara.zh.yst.picture.activity.EmotionPreviewActivity;

import java.util.List;

/**
 * 表情管理Activity
 */
public class EmotionManageActivity extends MVPBaseActivity implements MultiSelectContract.MultiSelectView {

    /**
     * Special path values that mark the delete and add tiles; onItemClick compares each tile's
     * path against them.
     */
    public static final String DELETE = "delete";
    public static final String ADD = "add";
    //定义Adapter
    private PictureSelectAdapter mAdapter;

    private GridView mGridView;

    //标题
    private String mTitle;

    //p层对象
    private MultiSelectContract.MultiSelectPresenterApi presenter = new ImageSelectPresenter();

    @Override
    protected void onInitPresenter() {
        presenter.setActor(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emotion_manage;
    }

    /**
     * 初始化组件
     */
    @Override
    protected void findViewById() {
        mGridView = (GridView) findViewById(R.id.select_picture_gridview);
        // Image loads tagged with this activity resume when the grid is idle or being dragged, and
        // pause in any other scroll state such as a fling.
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImgLoad.inst().resumeLoadByTag(EmotionManageActivity.this);
                        break;
                    default:
                        ImgLoad.inst().pauseLoadByTag(EmotionManageActivity.this);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 初始化头部
     */
    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        mTitle = getResources().getString(R.string.emotion);
        navBarLayout.setTitle(mTitle);
        navBarLayout.setHomeIconVisible(false);
        navBarLayout.setCloseIcon(R.string.common_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // mAdapter must exist before refresh runs, since refresh dereferences it, so it is created
        // ahead of clearSelection.
        mAdapter = new PictureSelectAdapter(this, presenter);
        presenter.clearSelection();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    @Override
    public void refreshCount(int count) {
        // A selection of zero disables the delete button; any positive count enables it.
        if (count == 0) {
            mNavBarLayout.setRightBtnEnabled(false);
        } else {
            mNavBarLayout.setRightBtnEnabled(true);
        }
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public Activity getContext() {
        return null;
    }

    @Override
    protected void onDestroy() {
        //回收list
        if (mAdapter != null) {
            // Clearing the adapter's pictures and the grid's adapter and listener drops their
            // references before the base teardown runs.
            mAdapter.setPictures(null);
            mAdapter = null;
        }
        //回收Gridview adapter onItemClickListener
        if (mGridView != null) {
            mGridView.setAdapter(null);
            mGridView.setOnItemClickListener(null);
            mGridView = null;
        }
        super.onDestroy();
    }

    @Override
    public void refresh(List<PictureItem> rawList, int count) {
        mAdapter.setPictures(rawList);
        mAdapter.notifyDataSetChanged();
        // The adapter and click listener are attached on every refresh, and the right button stays
        // hidden until refreshForDelete; a count of 5 makes the title the emotion string followed
        // by "(5)", while 0 shows the bare string.
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mItemClickListener);
        mNavBarLayout.setRightBtnVisibility(View.INVISIBLE);
        if (count > 0) {
            mTitle = getResources().getString(R.string.emotion) + "(" + count + ")";
        } else {
            mTitle = getResources().getString(R.string.emotion);
        }
        mNavBarLayout.setTitle(mTitle);
    }

    @Override
    public void refreshForDelete() {
        mAdapter.notifyDataSetChanged();
        // The right button becomes a delete action calling deleteSelected; it starts disabled
        // until refreshCount reports a non-zero count.
        mNavBarLayout.setRightBtnTitle(R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteSelected();
            }
        });
        mNavBarLayout.changeRightBtnColor(R.drawable.bg_delete_text_color);
        mNavBarLayout.setRightBtnEnabled(false);
    }

    /**
     * 点击事件
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        // Only the add and delete tiles react here; a tap on any other tile does nothing in this
        // listener.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PictureItem pictureItem = mAdapter.getPicture(position);
            if (pictureItem.path.equals(ADD)) {
                Intent intent = new Intent(EmotionManageActivity.this, ZHAlbumActivity.class);
                intent.putExtra("type", 3);
                // The preview listener is set statically on ZHAlbumActivity before launch; on
                // preview it rejects an oversize gif with a toast, otherwise it opens
                // EmotionPreviewActivity from the album activity with request code 0x10.
                ZHAlbumActivity.setOnPreviewPictureClickListener(new ZHAlbumActivity.OnPreviewPictureClickListener() {
                    @Override
                    public void toPreviewPicture(Activity activityContext, PictureInfo pictureInfo) {
                        if (FileUtils2.isGifOversize(pictureInfo.path, (int) pictureInfo.size)) {
                            ToastUtils.showShortToast(activityContext, activityContext.getString(R.string.over_image_max_size));
                        } else {
                            Intent intent = new Intent(activityContext, EmotionPreviewActivity.class);
                            intent.putExtra("content", pictureInfo);
                            activityContext.startActivityForResult(intent, 0x10);
                        }
                    }
                });
                // Request code 3 is the one onActivityResult handles below.
                startActivityForResult(intent, 3);
            } else if (pictureItem.path.equals(DELETE)) {
                presenter.confirmSelection();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with request code 3 acts: the returned data becomes this activity's
        // result and the selection is cleared.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    setResult(RESULT_OK, data);
                    presenter.clearSelection();
                    break;
                default:
                    break;
            }
        }
    }
}
