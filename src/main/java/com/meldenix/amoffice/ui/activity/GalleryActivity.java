/*
 * Shows a swipeable full-screen pager over the file list held by MainApplication and lets the user
 * tick files into a selection list kept in shared data under "standbyList". doOnCreate reads
 * intent extras and the application's list, closes at once on an empty list, and builds the views
 * in initView. Page changes go through slidePreview, checkbox clicks through
 * selectOrCancelSelectFile, and single-pick taps through finishSingleSelect. Each of these three
 * is a wrapper that hands AppEventLogAspect a closure plus the method's AppEventLog annotation,
 * and the matching _proceed method does the work and returns a map of log fields or null. Most
 * exits go through finishSelect, which writes the selection back to shared data and returns
 * RESULT_OK.
 */
package com.meldenix.amoffice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.presenter.photoview.HackyViewPager;
import com.meldenix.amoffice.presenter.photoview.ImageDetailFragment;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import app.util2.HailStateHelper;
import app.util2.LogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 预览原来的照片、视频
 */

public class GalleryActivity extends BaseActivity implements ImageDetailFragment.MenuCallback, LogInfo {
    private static Logger logger = Logger.getLogger(GalleryActivity.class);
    /**
     * Files shown in the pager, taken from MainApplication; mPagerPosition indexes into this list.
     */
    private List<FileInfoBean> mFileListData;

    /**
     * Index of the page now shown; it starts from the "imageIndex" extra and is overwritten on
     * every slidePreview call.
     */
    private int mPagerPosition;
    private HackyViewPager mPager;
    private CheckBox mImageSelect;

    private ImageView mMenuImageView;
    private TextView mIndicatorTv;
    private TextView mDoneTv;
    /**
     * Count shown on the done button, computed by GetSelectedCount as the ids in mSelectedFile
     * plus mPreSelectedCount.
     */
    private int mSelectedCount;
    /**
     * Upper limit on the selection count; 0 refuses every new tick, and 1 switches the screen to
     * single-pick mode.
     */
    private int mMaxCount;
    /**
     * Number of files already chosen before this screen opened, read from the "selectedCount"
     * extra and added to every count.
     */
    private int mPreSelectedCount;
    /**
     * File ids of the current selection; finishSelect puts this list back into shared data under
     * "standbyList".
     */
    private List<String> mSelectedFile;
    /**
     * Optional per-page names from the "renameList" extra, matched to pages by index and handed to
     * each page's fragment.
     */
    private List<String> mRenameListData;
    private MainApplication mainApplication;
    private String sysId;
    /**
     * True when the "mutiFilePreview" extra is set, giving a view-only mode with the checkbox and
     * select bar hidden.
     */
    private boolean isPreview;
    /**
     * Caller label from the "fromView" extra, mapped to a log view id in getLogViewId and sent as
     * is in getLogExtInfo.
     */
    private String fromView;
    /**
     * Page index seen on the previous slidePreview call; it stays -1 until the first call, so that
     * call builds no slide map.
     */
    private int currentIndex = -1;

    @Override
    protected void doOnCreate() {
        // Phones are locked to portrait; tablets keep the default orientation.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_gallery);

        mPagerPosition = getIntent().getIntExtra("imageIndex", 0);
        sysId = getIntent().getStringExtra("sysID");
        fromView = getIntent().getStringExtra("fromView");
        mRenameListData = getIntent().getStringArrayListExtra("renameList");
        mainApplication = ((MainApplication) getApplication());
        mFileListData = mainApplication.getFileInfoList();

        // With no files there is nothing to page through, so the screen reports it and closes
        // before any view is built.
        if (mFileListData == null || mFileListData.size() == 0) {
            ToastUtil.showLongToast(this, getString(R.string.file_preview_no_file));
            logger.error(mFileListData == null ? "mFileListData 为null" : "mFileListData的size为0");
            finishSelect();
            return;
        }
        mMaxCount = getIntent().getIntExtra("maxCount", 0);
        mPreSelectedCount = getIntent().getIntExtra("selectedCount", 0);
        // Resumes from a selection left in shared data by an earlier visit, so files ticked before
        // stay ticked.
        if (mainApplication.getSharedData().get("standbyList") != null) {
            mSelectedFile = (List<String>) mainApplication.getSharedData().get("standbyList");
        } else {
            mSelectedFile = new ArrayList<String>();
        }

        isPreview = getIntent().getBooleanExtra("mutiFilePreview", false);
        // In preview mode the start index must lie in 0..size-1; otherwise the screen reports a
        // parameter error and closes.
        if (isPreview) {
            if (mPagerPosition < 0) {
                ToastUtil.showLongToast(this, getString(R.string.file_preview_param_error));
                logger.error("mPagerPosition小于零");
                finishSelect();
            } else if (mPagerPosition >= mFileListData.size()) {
                ToastUtil.showLongToast(this, getString(R.string.file_preview_param_error));

                logger.error("mPagerPosition大于mFileListData的size");
                finishSelect();
            }
        }

        initView();
    }

    /**
     * Builds a join point for this call and passes a closure over it, together with this method's
     * AppEventLog annotation read by reflection, to AppEventLogAspect; whatever that call returns
     * is returned here. Any Throwable, including a reflection failure, is rethrown unchecked
     * through ajc$sneaky.
     */
    @AppEventLog(value = "SingleSelect")
    private Map<String, String> finishSingleSelect() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_finishSingleSelect, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.GalleryActivityFinishSingleSelectClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    GalleryActivity.class.getDeclaredMethod("finishSingleSelect").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw GalleryActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge that forwards to the instance's finishSingleSelect_proceed.
     */
    static final Map<String, String> finishSingleSelect_aroundBody0(GalleryActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.finishSingleSelect_proceed();
    }

    /**
     * Adds the current page's file id to the selection, closes through finishSelect and returns a
     * map holding "fileId". Example: on page index 2 of files with ids a, b and c, "c" is added
     * and put in the map.
     */
    private Map<String, String> finishSingleSelect_proceed() {

        FileInfoBean fileInfoBean = mFileListData.get(mPagerPosition);
        mSelectedFile.add(fileInfoBean.getFile_id());
        finishSelect();
        Map<String, String> map = new HashMap<>();
        map.put("fileId", fileInfoBean.getFile_id());
        return map;
    }

    /**
     * Static description of the finishSingleSelect signature (modifier 2, no parameters, returning
     * Map), used each time a join point is built.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_finishSingleSelect = new org.aspectj.runtime.reflect.Factory("GalleryActivity.java", GalleryActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("GalleryActivity.java", GalleryActivity.class).makeMethodSig(2, "finishSingleSelect", GalleryActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Same wrapper pattern as finishSingleSelect, for clicks on the select checkbox.
     */
    @AppEventLog(value = "SelectSingleFile")
    private Map<String, String> selectOrCancelSelectFile() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectOrCancelSelectFile, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.GalleryActivitySelectOrCancelClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    GalleryActivity.class.getDeclaredMethod("selectOrCancelSelectFile").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw GalleryActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> selectOrCancelSelectFile_aroundBody2(GalleryActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectOrCancelSelectFile_proceed();
    }

    /**
     * Runs after the checkbox has already toggled, so isChecked gives the new state: a tick adds
     * the current file id if the limit allows, and an untick removes it. Returns a map with
     * "fileId" and "mode" Y or N, or null when nothing changed.
     */
    private Map<String, String> selectOrCancelSelectFile_proceed() {

        Map<String, String> map = null;
        if (mImageSelect.isChecked()) {
            mSelectedCount = GetSelectedCount();
            // A tick is accepted only while count < mMaxCount and mMaxCount is not 0. Example: 3
            // preselected and 1 in the list with a max of 4 gives a count of 4, so the box is
            // unticked again and the max toast is shown.
            if ((mSelectedCount < mMaxCount) && mMaxCount != 0) {
                if (mSelectedFile != null && (mPagerPosition >= 0 && mPagerPosition < mFileListData.size())) {
                    mSelectedFile.add(mFileListData.get(mPagerPosition).getFile_id());
                    map = new HashMap<>();
                    map.put("fileId", mFileListData.get(mPagerPosition).getFile_id());
                    map.put("mode", "Y");
                } else {
                    ToastUtil.showLongToast(this, getString(R.string.file_preview_param_error));
                    logger.error(mSelectedFile == null ? "1 mStandbyList 为空" : "mPagerPositioin =" + mPagerPosition + " mStandbyList.length=" + mFileListData.size());
                    finishSelect();
                    map = null;
                }
                // Recount after the add so the done button shows the new total.
                mSelectedCount = GetSelectedCount();
                addAnimation(mImageSelect);
                mDoneTv.setText(getString(R.string.add_has_select, mSelectedCount));
            } else {
                mImageSelect.setChecked(false);
                ToastUtil.showToast(this, getString(R.string.max_select_item, mMaxCount));
            }
        } else {
            // Untick path: List.remove(Object) drops the first matching id, and no limit check is
            // needed when the selection shrinks.
            if (mFileListData != null && (mPagerPosition >= 0 && mPagerPosition < mFileListData.size())) {
                mSelectedFile.remove(mFileListData.get(mPagerPosition).getFile_id());
                map = new HashMap<>();
                map.put("fileId", mFileListData.get(mPagerPosition).getFile_id());
                map.put("mode", "N");
            } else {
                ToastUtil.showLongToast(this, getString(R.string.file_preview_param_error));
                logger.error(mFileListData == null ? "2 mStandbyList 为空" : "mPagerPositioin =" + mPagerPosition + " mStandbyList.length=" + mFileListData.size());
                finishSelect();
            }
            mSelectedCount = GetSelectedCount();
            // The button shows 0 when nothing is counted or when no selection is allowed at all.
            if (mSelectedCount == 0 || mMaxCount == 0) {
                mDoneTv.setText(getString(R.string.add_has_select, 0));
            } else {
                mDoneTv.setText(getString(R.string.add_has_select, mSelectedCount));
            }
        }
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectOrCancelSelectFile = new org.aspectj.runtime.reflect.Factory("GalleryActivity.java", GalleryActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("GalleryActivity.java", GalleryActivity.class).makeMethodSig(2, "selectOrCancelSelectFile", GalleryActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Builds the pager and controls from fields set in doOnCreate, so it must run after
     * mFileListData, mMaxCount, mSelectedFile and isPreview are set.
     */
    private void initView() {

        mPager = (HackyViewPager) findViewById(R.id.my_image_pager);
        FilePagerAdapter mAdapter = new FilePagerAdapter(getSupportFragmentManager(), mFileListData, mRenameListData);
        mPager.setAdapter(mAdapter);
        mIndicatorTv = (TextView) findViewById(R.id.indicator);
        mDoneTv = (TextView) findViewById(R.id.img_select_ok);
        // The done button returns the selection as it stands.
        mDoneTv.setOnClickListener(v -> finishSelect());
        final TextView selectTextFinish = (TextView) findViewById(R.id.text_finish);
        final RelativeLayout selectBarLayout = (RelativeLayout) findViewById(R.id.select_bar_layout);
        selectTextFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSingleSelect();
            }
        });
        mSelectedCount = GetSelectedCount();
        if (mSelectedCount == 0 || mMaxCount == 0) {
            mDoneTv.setText(getString(R.string.add_has_select, 0));
        } else {
            mDoneTv.setText(getString(R.string.add_has_select, mSelectedCount));
        }

        ImageView mBackImageView = (ImageView) findViewById(R.id.img_select_back);

        mBackImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single-pick mode (max 1) the back arrow closes without writing the selection
                // back; in every other mode it saves the selection through finishSelect.
                if (mMaxCount != 1) {
                    finishSelect();
                } else {
                    finish();
                }
            }
        });
        mMenuImageView = (ImageView) findViewById(R.id.img_select_menu);
        mImageSelect = (CheckBox) findViewById(R.id.image_checkbox);
        if (isPreview) {
            mImageSelect.setVisibility(View.INVISIBLE);
            selectBarLayout.setVisibility(View.GONE);
        }


        mImageSelect.setBackgroundDrawable(BitmapUtil.createCheckboxDrawable(this.getResources()));

        mImageSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrCancelSelectFile();
            }
        });

        // Only page 0's tick state is set here; other pages are synced when slidePreview runs for
        // them.
        if (mFileListData.size() > 0) {
            if (mSelectedFile.contains(mFileListData.get(0).getFile_id())) {
                mImageSelect.setChecked(true);
            }
        }
        // The indicator is 1-based, so the first of 5 pages shows as 1 of 5 in the
        // viewpager_indicator format.
        mIndicatorTv.setText(getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount()));
        // Each page selection goes through slidePreview, which updates the indicator, the checkbox
        // and mPagerPosition.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                slidePreview(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPager.setCurrentItem(mPagerPosition);
        // Final visibility: preview hides the selection controls; a max of 1 swaps the checkbox
        // and indicator for the finish text and passes false to setScanScroll; any other max shows
        // the full select bar and passes true.
        if (isPreview) {
            mImageSelect.setVisibility(View.GONE);
            selectBarLayout.setVisibility(View.GONE);
        } else {
            mImageSelect.setVisibility(View.VISIBLE);
            selectBarLayout.setVisibility(View.VISIBLE);
            if (mMaxCount == 1) {
                selectBarLayout.setVisibility(View.GONE);
                mIndicatorTv.setVisibility(View.INVISIBLE);
                mImageSelect.setVisibility(View.GONE);
                selectTextFinish.setVisibility(View.VISIBLE);
                mPager.setScanScroll(false);
            } else {
                selectBarLayout.setVisibility(View.VISIBLE);
                mIndicatorTv.setVisibility(View.VISIBLE);
                mImageSelect.setVisibility(View.VISIBLE);
                selectTextFinish.setVisibility(View.GONE);
                mPager.setScanScroll(true);
            }
        }
    }

    /**
     * Same wrapper pattern as finishSingleSelect, with position boxed into both the join point and
     * the closure arguments.
     */
    @AppEventLog(value = "SlidePreview")
    private Map<String, String> slidePreview(int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_slidePreview_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.GalleryActivitySlidePreviewClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    GalleryActivity.class.getDeclaredMethod("slidePreview", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw GalleryActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> slidePreview_aroundBody4(GalleryActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.slidePreview_proceed(position);
    }

    /**
     * Updates the indicator, stores the new position, syncs the checkbox with whether the page's
     * file id is in mSelectedFile, and builds a slide log map or returns null.
     */
    private Map<String, String> slidePreview_proceed(int position) {

        // Hidden on every page change; it stays hidden until setMenuVisible shows it again.
        mMenuImageView.setVisibility(View.GONE);
        mIndicatorTv.setText(getString(R.string.viewpager_indicator, position + 1,
                mPager.getAdapter().getCount()));
        mPagerPosition = position;
        Map<String, String> map;
        if (mFileListData != null && (mPagerPosition >= 0 && mPagerPosition < mFileListData.size())) {
            // The bounce animation plays only when the box flips from unticked to ticked.
            if (mSelectedFile.contains(mFileListData.get(mPagerPosition).getFile_id()) && !mImageSelect.isChecked()) {
                mImageSelect.setChecked(true);
                addAnimation(mImageSelect);
            } else {
                if (!mSelectedFile.contains(mFileListData.get(mPagerPosition).getFile_id()) && mImageSelect.isChecked()) {
                    mImageSelect.setChecked(false);
                }
            }

            // A slide map is built only for a real move from a known, in-range earlier page.
            // Example: moving from index 3 to 2 gives "right", and from 2 to 3 gives "left".
            if (currentIndex != -1 && currentIndex != mPagerPosition && currentIndex < mFileListData.size()) {
                String from = mFileListData.get(currentIndex).getFile_id();
                String to = mFileListData.get(mPagerPosition).getFile_id();
                String extInfo = null;
                if (currentIndex > mPagerPosition) {
                    extInfo = "right";
                } else {
                    extInfo = "left";
                }
                map = new HashMap<>();
                map.put("from", from);
                map.put("to", to);
                map.put("slideDirection", extInfo);
            } else {
                map = null;
            }
        } else {
            ToastUtil.showLongToast(this, getString(R.string.file_preview_param_error));
            logger.error(mFileListData == null ? "3 mStandbyList 为空" : "mPagerPositioin =" + mPagerPosition + " mStandbyList.length=" + mFileListData.size());
            finishSelect();
            map = null;
        }
        // Remember this page for the direction of the next slide, even after the error branch.
        currentIndex = mPagerPosition;
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_slidePreview_1 = new org.aspectj.runtime.reflect.Factory("GalleryActivity.java", GalleryActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("GalleryActivity.java", GalleryActivity.class).makeMethodSig(2, "slidePreview", GalleryActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /**
     * Clears the application's file list, stores the selection under "standbyList" and finishes
     * with RESULT_OK; the selection travels through shared data, and the result Intent carries no
     * extras.
     */
    private void finishSelect() {
        mainApplication.setFileInfoList(null);
        mainApplication.getSharedData().put("standbyList", mSelectedFile);
        Intent data = new Intent();
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Builds one ImageDetailFragment per file; FragmentStatePagerAdapter can drop and recreate
     * fragments while paging, so getItem rebuilds each page's state from the lists.
     */
    private class FilePagerAdapter extends FragmentStatePagerAdapter {

        private List<FileInfoBean> fileList;
        private List<String> renameList;

        public FilePagerAdapter(FragmentManager fm, List<FileInfoBean> fileList, List<String> renameList) {
            super(fm);
            this.fileList = fileList;
            // A null rename list becomes an empty one, so every page then gets an empty name.
            if (renameList == null) {
                renameList = new ArrayList<>();
            }
            this.renameList = renameList;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            FileInfoBean fileBean = fileList.get(position);
            String pos = "";
            // Pages past the end of the rename list get an empty name.
            if (position < renameList.size()) {
                pos = renameList.get(position);
            }
            int mType = fileBean.getFile_type();
            String path = null;
            String sourceType = fileBean.getSource_type();
            // Source type "1" or "2" uses file_path as it is; "0" appends id and extension, so
            // path "/d/", id "f1" and extension "jpg" give "/d/f1.jpg"; any other type leaves the
            // path null.
            if ("1".equals(sourceType) || "2".equals(sourceType)) {
                path = fileBean.getFile_path();
            } else if ("0".equals(sourceType)) {
                path = new StringBuilder(fileBean.getFile_path()).append(fileBean.getFile_id()).append(".").append(fileBean.getFile_extension()).toString();
            }
            ImageDetailFragment fragment = ImageDetailFragment.newInstance(mType, sysId, fileBean.getPolicy(), pos);
            fragment.setSourceType(sourceType);
            fragment.setmDisplayImagePath(path);
            // Each page reports menu requests back to this activity through setMenuVisible.
            fragment.setCallback(GalleryActivity.this);
            return fragment;
        }
    }

    @Override
    public void setMenuVisible(boolean visible, final ImageDetailFragment fragment) {
        if (visible) {
            mMenuImageView.setVisibility(View.VISIBLE);
            mMenuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.showLongClickOperateDialog(fragment.getPolicy(), fragment.getRename());
                }
            });
        } else {
            mMenuImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getLogViewId() {

        String mLogViewId = null;
        if (!TextUtils.isEmpty(fromView)) {
            switch (fromView) {
                case "ImageFileSelectorV1":
                case "ImageFileSelectorV2":
                    mLogViewId = "ImageFilePreviewAndSelect";
                    break;
                case "VideoFileSelectorV1":
                case "VideoFileSelectorV2":
                    mLogViewId = "VideoFilePreviewAndSelect";
                    break;
                case "WebView":
                case "Note":
                    mLogViewId = "PreviewFileV2";
                    break;
            }
        }
        return mLogViewId;

    }

    @Override
    public Map<String, String> getLogExtInfo() {

        Map<String, String> logExtInfoMap = new HashMap<String, String>();
        if (HailStateHelper.isOptionDisabled(this)) {
            logExtInfoMap.put("language", "zh");
        } else {
            logExtInfoMap.put("language", "en");
        }
        logExtInfoMap.put("fromView", fromView);
        return logExtInfoMap;
    }


    /**
     * Counts the current list plus mPreSelectedCount; a null list counts as 0 and is logged.
     * Example: 2 ids and 3 preselected give 5.
     */
    private int GetSelectedCount() {
        int count = 0;
        if (mSelectedFile != null) {
            count = mSelectedFile.size();
        } else {
            logger.error("mStandbyList 为空");
        }
        count += mPreSelectedCount;
        return count;
    }


    @Override
    public void onBackPressed() {

        if (mMaxCount != 1) {
            finishSelect();
        } else {
            finish();
        }
    }


    /**
     * 选中动画
     */
    private void addAnimation(View imageView) {

        // Fourteen keyframes grow the view from half size up to 1.3 and settle it back at 1.0
        // within 150 ms, on both axes together.
        float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(imageView, "scaleX", vaules),
                ObjectAnimator.ofFloat(imageView, "scaleY", vaules)
        );
        set.setDuration(150);
        set.start();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
