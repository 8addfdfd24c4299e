/*
 * Full-screen pager that previews images named in the launching Intent. ImageBrowserPresenterImpl
 * supplies the URL list and start position after init. Each page loads its image through an
 * ImgLoadManager, and ImageLoadCallback checks that the page still shows that url before
 * displaying the file and handing it to the presenter via putFile. Pages get a WatermarkDrawable
 * overlay when water_content is set. A long press opens a forward, collect and save menu only if
 * the isForwardControl extra allows it. Menu and toolbar clicks are passed to the presenter.
 */
package com.meltara.zh.yst.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ImgLoad;
import com.meltara.zh.yst.common.util.ImgLoadManager;
import com.meltara.zh.yst.common.viewsupport.GalleryViewPager;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.ui.lib.album.view.imagebrowser.GifSmoothImageView;
import com.meltara.zh.ui.lib.album.view.imagebrowser.PhotoViewAttacher;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebViewImagePreviewActivity extends MVPBaseActivity implements ImageBrowserContract.ImageBrowserView {
    /**
     * Created with the activity; onInitPresenter binds this view to it.
     */
    private ImageBrowserContract.ImageBrowserPresenter mPresenter = new ImageBrowserPresenterImpl();

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_collection;
    }

    private GalleryViewPager mViewPager;
    private ImagePagerAdapter mAdapter;

    @Override
    protected void findViewById() {
        // The forward and save buttons share mClickListener, which passes the clicked id to the
        // presenter.
        mViewPager = (GalleryViewPager) findViewById(R.id.image_message_preview_viewpager);
        findViewById(R.id.forward_btn).setOnClickListener(mClickListener);
        findViewById(R.id.save).setOnClickListener(mClickListener);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        // Pages fill the screen with the navigation bar hidden.
        navBarLayout.hide();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.init();
        // The pager shows the list the presenter returns after init, starting at its saved
        // position.
        mAdapter = new ImagePagerAdapter(this, mPresenter.getUrls());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPresenter.getPosition());
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        // Tapping the pager itself closes the preview, just as a photo tap on a page does.
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to true when the extra is missing; only the long-press handler reads it.
        canSaveAndForward = getIntent().getBooleanExtra("isForwardControl",true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preview follows the device sensor orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    protected void onDestroy() {
        // The presenter cache is cleared before the base teardown.
        mPresenter.clearCache();
        super.onDestroy();
    }

    /**
     * Reached from ImageLoadCallback through the page view's context, so it can store loaded
     * files.
     */
    public ImageBrowserContract.ImageBrowserPresenter getmPresenter() {
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Static, and holding the page view weakly, so the callback itself keeps no strong reference
     * to the page or the activity.
     */
    public static class ImageLoadCallback implements ImgLoadManager.FileListener {
        private WeakReference<View> viewRef;
        private String imageUrl;

        ImageLoadCallback(WeakReference<View> viewRef, String imageUrl) {
            this.viewRef = viewRef;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onSuccess(File file) {
            // check view and data
            View view = viewRef.get();
            // Drops the result when the page view is gone or its tag no longer equals this url, so
            // a late load never lands on a page showing another image.
            if (null == view || null == view.getTag() || !view.getTag().equals(imageUrl)) {
                return;
            }
            GifSmoothImageView imageView = (GifSmoothImageView) view.findViewById(R.id.photoview);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            progressBar.setVisibility(View.GONE);
            // Hides the spinner, shows the file with image_icon_default as fallback, then stores
            // the file in the presenter under its url.
            imageView.setDrawableFromFile(file,R.drawable.image_icon_default);
            ((WebViewImagePreviewActivity) view.getContext()).getmPresenter().putFile(imageUrl, file);

        }

        @Override
        public void onFail() {
            View view = viewRef.get();
            if (view == null) {
                return;
            }
        }
    }

    /**
     * Rebuilt by each showPopupMenu call. addPopItem appends to the latest menu, and the field is
     * null until the first long press.
     */
    private PopupMenuWindow popMenu;
    /**
     * Set from the isForwardControl extra in initData; false blocks the long-press menu.
     */
    private boolean canSaveAndForward = true;

    @Override
    public void addPopItem() {
        popMenu.addMenuItem(getString(R.string.decode_qrcode), getResources().getColor(R.color.black), 6);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private Context context;
        /**
         * Replaced by the list given to the constructor.
         */
        private List<String> urls = new ArrayList<>();
        private ImgLoadManager imgLoadManager;

        public ImagePagerAdapter(Context context, List<String> imageUrls) {
            this.context = context;
            this.urls = imageUrls;
            // One loader per adapter, shared by all of its pages.
            imgLoadManager = ImgLoad.newManager(context);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container by hand below.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_webview_preview_image, null);
            final GifSmoothImageView imageView = (GifSmoothImageView) view.findViewById(R.id.photoview);
            final ImageView imageWaterView = (ImageView) view.findViewById(R.id.waterview);

            // The watermark layer stays hidden unless water_content is non-empty, and each page
            // gets its own WatermarkDrawable.
            imageWaterView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(getWaterContent())) {

                imageWaterView.setVisibility(View.VISIBLE);
                imageWaterView.setBackgroundColor(Color.TRANSPARENT);


                imageWaterView.setBackgroundDrawable(new WatermarkDrawable(getContext(), getWaterContent()));
            }

            final String url = urls.get(position);
            // The tag marks which url this page shows; ImageLoadCallback compares against it.
            view.setTag(url);
            imgLoadManager.load(url)
                    .fetchCallback(new ImageLoadCallback(new WeakReference<>(view), url));
            container.addView(view);
            registerForContextMenu(imageView);
            imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
            // gesture close image browser
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View arg0, float arg1, float arg2) {
                    finish();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // When allowed, the popup menu is shown and the presenter is told which url
                    // was pressed. Otherwise a toast says the content cannot be forwarded or
                    // saved.
                    if(canSaveAndForward) {
                        showPopupMenu();
                        getmPresenter().openImage(url);
                    }else{
                        ToastUtils.showLongToast(getContext(),"该内容不支持转发和保存");
                    }
                    // Returning false leaves the long press unconsumed, so the view's own
                    // long-press handling still runs.
                    return false;
                }
            });


            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void showPopupMenu() {
        // A fresh menu anchored to the pager, with forward, collect and save entries; each click
        // is passed by position to the presenter.
        popMenu = new PopupMenuWindow(WebViewImagePreviewActivity.this, true);
        popMenu.setAnchorView(mViewPager);
        popMenu.addMenuItem(getString(R.string.general_forward), getResources().getColor(R.color.black),
                1);
        popMenu.addMenuItem(getString(R.string.collect), getResources().getColor(R.color.black),
                7);
        popMenu.addMenuItem(getString(R.string.general_save), getResources().getColor(R.color.black),
                2);
        popMenu.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {

            @Override
            public void onPopMenuItemClick(int position) {
                mPresenter.onMenuItemClick(position);
            }

        });
        popMenu.show();
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the presenter's position in step with the visible page.
            mPresenter.setPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * 监听view 单击事件
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            mPresenter.onToolbarClick(view.getId());
        }
    };

    @Override
    public void showToast(String text) {
        ToastUtils.showShortToast(this, text);
    }

    @Override
    public String getCurrentUrl() {


        // Each of these Intent getters returns null when the activity has no Intent.
        return getIntent() != null ? getIntent().getStringExtra("current_url") : null;

    }

    @Override
    public List<String> getUrls() {

        // The list of all image urls, from the all_urls extra.
        return getIntent() != null ? getIntent().getStringArrayListExtra("all_urls") : null;

    }

    public String getWaterContent() {

        // Watermark text; null or empty leaves the overlay hidden on every page.
        return getIntent() != null ? getIntent().getStringExtra("water_content") : null;

    }
}
