/*
 * Pages through snapshot photos in a ViewPager, drawing either local files or remote images
 * depending on the view type fixed at construction. Each page is a RelativeLayout wrapping one
 * GifSmoothImageView. For the starting page (mPosition), instantiateItem signals readiness through
 * OnLayoutReadyListener on API 21 and above. setPrimaryItem then prepares a spare view, which
 * updateViewWhenOnDown swaps in once. Data is copied in through setLocalData or setRemoteData, and
 * callers must notify the adapter themselves. The remove methods notify the adapter, and returning
 * POSITION_NONE makes every page rebuild.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.meltara.zh.ui.lib.album.view.imagebrowser.GifSmoothImageView;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotFileInfoBean;
import com.meldenix.amoffice.ui.fragment.SnapshotListFragment;
import com.meldenix.amofficebase.utils.DateUtil;
import snapshot.SnapshotManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SnapshotPhotoAdapter extends PagerAdapter {

    private Activity act;
    /**
     * Page that gets the start transition and the spare full-screen view; updateViewWhenOnDown
     * resets it to -1 so the swap happens only once.
     */
    private int mPosition;

    private int mViewType;
    /**
     * Spare image view, built for the starting page and not attached until updateViewWhenOnDown.
     */
    private GifSmoothImageView mTempView;
    private RelativeLayout mCurrentRootView;
    private OnLayoutReadyListener onAdapterListener;
    public interface OnLayoutReadyListener {
        void onReady();
    }

    private List<FileInfoBean> mLocalData = new ArrayList<>();
    private List<SnapshotFileInfoBean> mRemoteData = new ArrayList<>();
    /**
     * Built lazily on the first remote load and reused for every later request.
     */
    private LazyHeaders mGlideHeader;

    public SnapshotPhotoAdapter(Activity act, int viewType, int mPosition) {
        this.act = act;
        this.mPosition = -1;
        this.mViewType = viewType;
        this.mPosition = mPosition;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a removed
        // photo's page does not linger.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // The view type chooses which list backs the count. Every other method indexing by
        // position must use the same list.
        return mViewType == SnapshotListFragment.TYPE_LOCAL_SNAPSHOT ? mLocalData.size() : mRemoteData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page's root on each call. On the starting page it builds a new spare view
        // loaded with the same image; on any other page it drops the spare.
        mCurrentRootView = (RelativeLayout) object;
        if (position == mPosition) {
            mTempView = new GifSmoothImageView(container.getContext());
            if (mViewType == SnapshotListFragment.TYPE_LOCAL_SNAPSHOT) {
                showLocalImg(mLocalData.get(position), mTempView);
            } else {
                showNetImg(mRemoteData.get(position), mTempView);
            }
        } else {
            mTempView = null;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout photoView = new RelativeLayout(container.getContext());
        GifSmoothImageView img = new GifSmoothImageView(container.getContext());
        // -1 is MATCH_PARENT for both width and height, so the image fills its page and the page
        // fills the pager.
        photoView.addView(img, -1, -1);
        container.addView(photoView, -1, -1);
        if (mViewType == SnapshotListFragment.TYPE_LOCAL_SNAPSHOT) {
            showLocalImg(mLocalData.get(position), img);
        } else {
            showNetImg(mRemoteData.get(position), img);
        }
        // Only on API 21 and above, and only for the starting page, does a pre-draw hook report
        // that the shared view is ready.
        if (Build.VERSION.SDK_INT >= 21) {
            if (position == mPosition) {
                setStartPostTransition(img);
            }
        }
        return photoView;
    }

    private void showLocalImg(FileInfoBean bean, ImageView imageView) {

        // Loads from file_path/file_id.extension, for example directory d, id 7 and extension jpg
        // give d/7.jpg.
        Glide.with(act).load(new File(bean.getFile_path(), bean.getFile_id() + "." + bean.getFile_extension())).into(imageView);
    }

    private void showNetImg(SnapshotFileInfoBean bean, ImageView imageView) {
        if (mGlideHeader == null) {
            // Auth params are read only once, so later changes to them are not seen by this
            // adapter.
            Map<String, String> map = SnapshotManager.getInstance().getAuthParams();
            mGlideHeader = new LazyHeaders.Builder().addHeader("data", map.get("data"))
                    .addHeader("token", map.get("token"))
                    .build();
        }
        GlideUrl glideUrl = new GlideUrl(bean.getUrl(), mGlideHeader);
        // The cache signature includes the parsed modify time, so a remote file with a new modify
        // time is fetched again rather than served from cache.
        Glide.with(act).load(glideUrl).signature(new MediaStoreSignature("image/jpeg", DateUtil.parseTimeMillis(bean.getModifyTime(), "yyyy-MM-dd HH:mm:ss"), 0)).into(imageView);
    }

    /**
     * 用新建的全屏控件替换当前页的控件
     */
    public void updateViewWhenOnDown() {
        // Works only after setPrimaryItem has run on the starting page. The spare view is added on
        // top, the original at index 0 is removed, and then mPosition is cleared so later calls do
        // nothing.
        if (mTempView != null && mPosition != -1) {
            mCurrentRootView.addView(mTempView, -1, -1);// 增加一个全屏控件
            mCurrentRootView.removeViewAt(0);// 移除原来的控件
            mPosition = -1;
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStartPostTransition(final View sharedView) {
        sharedView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The hook removes itself so it fires once. Returning false skips this draw pass.
                // onAdapterListener must be set before the page is laid out, or the onReady call
                // throws.
                sharedView.getViewTreeObserver().removeOnPreDrawListener(this);
                onAdapterListener.onReady();
                return false;
            }
        });

    }

    public void setOnAdapterListener(OnLayoutReadyListener listener) {
        this.onAdapterListener = listener;
    }

    public RelativeLayout getCurrentRootView() {
        return mCurrentRootView;
    }

    public FileInfoBean removeLocalAt(int position) {
        FileInfoBean bean = null;
        // Out-of-range positions return null and leave the data unchanged; a successful removal
        // refreshes all pages.
        if (position >= 0 && position <= mLocalData.size() - 1) {
            bean = mLocalData.remove(position);
            notifyDataSetChanged();
        }
        return bean;
    }
    public SnapshotFileInfoBean removeRemoteAt(int position) {
        SnapshotFileInfoBean bean = null;
        if (position >= 0 && position <= mRemoteData.size() - 1) {
            bean = mRemoteData.remove(position);
            notifyDataSetChanged();
        }
        return bean;
    }

    public FileInfoBean getLocalAt(int position) {
        return (position >= 0 && position <= mLocalData.size() - 1) ? mLocalData.get(position) : null;
    }


    public SnapshotFileInfoBean getRemoteAt(int position) {
        return (position >= 0 && position <= mRemoteData.size() - 1) ? mRemoteData.get(position) : null;
    }

    public SnapshotFileInfoBean getRemoteFile(String id) {
        SnapshotFileInfoBean bean = null;
        for (SnapshotFileInfoBean item : mRemoteData) {
            // id must be non-null; the first item with an equal id is returned, or null if none
            // matches.
            if (id.equals(item.getId())) {
                bean = item;
                break;
            }
        }
        return bean;
    }

    public void setLocalData(List<FileInfoBean> localData) {
        // Copies the given list into this adapter's own list without notifying, so the caller must
        // call notifyDataSetChanged.
        mLocalData.clear();
        mLocalData.addAll(localData);
    }

    public void setRemoteData(List<SnapshotFileInfoBean> remoteData) {
        mRemoteData.clear();
        mRemoteData.addAll(remoteData);
    }
}
