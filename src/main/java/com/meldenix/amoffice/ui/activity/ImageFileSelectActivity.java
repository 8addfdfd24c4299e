/*
 * Lets the user pick images or videos from a local page and, unless the caller's params set
 * version "1", a second system-album page, both shown in a ViewPager whose tab buttons follow
 * every swipe or tap. A MediaSelection object holds the selection limit and the local and system
 * item lists, which the FileSelectView getters hand out. Confirming returns the string built by
 * buildResultJson to the caller. Tapping the selected-count text opens a preview, and the
 * preview's result restores the selection. Handlers marked AppEventLog pass through
 * AppEventLogAspect with a closure, and their real work sits in the matching *_proceed method.
 * onDestroy clears the bucket, standby list and file list held outside the activity.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.album.PhotoUpImageBucket;
import com.meldenix.amoffice.model.album.PhotoUpImageBucketHolder;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.fragment.LocalImgFragment;
import com.meldenix.amoffice.ui.fragment.SystemImgFragment;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.media.FileSelectView;
import app.presenter.MediaSelection;
import app.util2.FileUtils2;
import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageFileSelectActivity extends BaseActivity implements OnClickListener, FileSelectView, LogInfo
{
	private ViewPager mViewPager;
	private LinearLayout mTopContainer;
	private RelativeLayout mFilterRl;
	private LinearLayout mAlbumLl;
	private TextView mAlbumTv;
	private LinearLayout mCancelLl;
	private RelativeLayout bottomRl;
	private RelativeLayout bottomShadowRl;
	private List<Fragment> fragmentList;
	private TextView mTopTitle;
	private SystemImgFragment sysFragment;
	private LocalImgFragment localFragment;
	private Button localBtn, systemBtn;
	/**
	 * Category code from the "type" param; 0 gives image behaviour (album picker, image log ids),
	 * while any other value gives video log ids and hides the album label.
	 */
	private int fileType;
	/**
	 * Caller's "fromView" extra; it is only read when building log extra info.
	 */
	private String fromView;
	private String sysId;
	private HashMap<String, String> paramsMap;
	private TextView selectedTV;
	/**
	 * Shared selection state; its selectedCount holds the maximum parsed from "maxCount", not a
	 * running count of picks.
	 */
	private MediaSelection imageFileSelectActivityP = new MediaSelection();
	/**
	 * Request code for the GalleryActivity preview, handled in onActivityResult.
	 */
	private static final int PREVIEW_FILE_SELECTE = 2;
	/**
	 * Request code for AlbumsActivity, handled in onActivityResult.
	 */
	private static final int ALBUM = 3;
	/**
	 * False when the param version is "1"; then only the local page exists, the tab bar is hidden
	 * and the plain title is shown instead.
	 */
	private boolean needSysPhoto = true;
	/**
	 * Page seen by the last slideSwitchAlbum call, compared with the pager's current item to tell
	 * whether a slide really happened.
	 */
	private int currentIndex = 0;
	/**
	 * Album chosen in AlbumsActivity, sent back as album_index on the next open; starts at 0.
	 */
	private int albumIndex;

	@Override
	protected void doOnCreate()
	{
		// Phones are locked to portrait; tablets keep free rotation.
		if (!AppUtils.isTablet(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The layout must be set before initControls looks up its views.
		setContentView(R.layout.act_image_select);
		initControls();
	}

	private void initControls()
	{
		Bundle extras = getIntent().getExtras();
		fromView = getIntent().getStringExtra("fromView");
		// The caller must supply extras holding a "param_map"; every setting below is read from
		// that map.
		paramsMap = (HashMap<String, String>) extras.getSerializable("param_map");
		sysId = extras.getString("sysID");
		// maxCount must parse as an integer or parseInt throws; 1 means single-pick mode, and 0
		// means no upper limit in finishSelect.
		imageFileSelectActivityP.selectedCount = Integer.parseInt(SessionHelper.getMapValue(paramsMap, "maxCount"));
		fileType = FileUtils2.getCategoryCode(SessionHelper.getMapValue(paramsMap, "type"));
		if ("1".equals(SessionHelper.getMapValue(paramsMap, "version")))
		{
			needSysPhoto = false;
		}
		// Fragments are added in page order, so list index equals tab index: the local page is
		// always 0 and the system page, when present, is 1.
		fragmentList = new ArrayList<>();
		imageFileSelectActivityP.initLists();
		localFragment = new LocalImgFragment();
		if (extras != null)
		{
			localFragment.setArguments(extras);
		}
		fragmentList.add(localFragment);
		if (needSysPhoto)
		{
			sysFragment = new SystemImgFragment();
			if (extras != null)
			{
				sysFragment.setArguments(extras);
			}
			fragmentList.add(sysFragment);
		}
		mViewPager = findViewById(R.id.img_select_viewpager);
		// The adapter reads fragmentList, so the list must be filled before this line.
		mViewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		mTopContainer = findViewById(R.id.ll_image_select_top_contain);
		mTopContainer.setVisibility(View.VISIBLE);
		mTopTitle = findViewById(R.id.tv_sub_nb_center);
		mTopTitle.setVisibility(View.GONE);
		localBtn = findViewById(R.id.local_photo);
		// The local tab starts highlighted because page 0 is shown first.
		localBtn.setTextColor(Color.WHITE);
		localBtn.setOnClickListener(this);
		systemBtn = findViewById(R.id.system_photo);
		systemBtn.setOnClickListener(this);
		mFilterRl = findViewById(R.id.rl_image_filter);
		mFilterRl.setOnClickListener(this);
		mAlbumLl = findViewById(R.id.ll_select_album);
		mAlbumLl.setOnClickListener(this);
		mAlbumTv = findViewById(R.id.tv_select_album);
		mCancelLl = findViewById(R.id.ll_select_cancel);
		mCancelLl.setOnClickListener(this);
		TextView okBtn = findViewById(R.id.img_select_ok);
		okBtn.setOnClickListener(this);
		selectedTV = findViewById(R.id.img_selected);
		selectedTV.setOnClickListener(this);
		bottomRl = findViewById(R.id.rl_iamge_select_bottom);
		bottomShadowRl = findViewById(R.id.rl_image_select_bottom_shadow);
		bottomShadowRl.setOnClickListener(this);
		// With maxCount 1 the bottom bar and OK button are hidden; with maxCount 3 or 0 both are
		// shown.
		if (imageFileSelectActivityP.selectedCount == 1)
		{
			bottomRl.setVisibility(View.GONE);
			okBtn.setVisibility(View.GONE);
		}
		else
		{
			bottomRl.setVisibility(View.VISIBLE);
			okBtn.setVisibility(View.VISIBLE);
		}
		// Overrides the visibility set above once needSysPhoto is known: the tab bar shows only
		// when there are two pages.
		if (needSysPhoto)
		{
			mTopContainer.setVisibility(View.VISIBLE);
			mTopTitle.setVisibility(View.GONE);
		}
		else
		{
			mTopContainer.setVisibility(View.GONE);
			mTopTitle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
		{
		    // Dispatches by view id; unknown ids are ignored, the album list opens only in image
		    // mode, and the filter area and bottom shadow both toggle the filter view.
		    final int viewId = v.getId();
		    if (viewId == R.id.ll_select_cancel) {
			finish();
		    } else if (viewId == R.id.ll_select_album) {
			if (fileType == 0)
			{
				selectAlbums();
			}
		    } else if (viewId == R.id.img_select_ok) {
			finishSelect();
		    } else if (viewId == R.id.img_selected) {
			openFile(sysId);
		    } else if (viewId == R.id.local_photo) {
			clickLocalAlbum();
		    } else if (viewId == R.id.system_photo) {
			clickSysAlbum();
		    } else if (viewId == R.id.rl_image_filter || viewId == R.id.rl_image_select_bottom_shadow) {
			showFilterView();
		    } else {
		    }
		}
	}

	@AppEventLog(value = "ClickLocalAlbum")
	private void clickLocalAlbum()
	{
	    // Builds a join point from the static part below and hands AppEventLogAspect a closure
	    // over this activity, together with this method's AppEventLog annotation found by
	    // reflection; the tab switch itself is in clickLocalAlbum_proceed.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickLocalAlbum, this, this);
	    try {
	        app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.ImageFileSelectClickLocalAlbumClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                ImageFileSelectActivity.class.getDeclaredMethod("clickLocalAlbum").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        // Any Throwable, checked ones included such as NoSuchMethodException from
	        // getDeclaredMethod, is rethrown unchanged through ajc$sneaky rather than wrapped.
	        throw ImageFileSelectActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	/**
	 * Static entry used by the closure; it forwards to the real body on the given instance.
	 */
	static final void clickLocalAlbum_aroundBody0(ImageFileSelectActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    _self.clickLocalAlbum_proceed();
	}

	private void clickLocalAlbum_proceed() {
		changeView(0);
	}

	/**
	 * Static description of the method (name, no parameters, void return), shared by every join
	 * point made for it.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickLocalAlbum = new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class).makeMethodSig(2, "clickLocalAlbum", ImageFileSelectActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], void.class), 0);


	@AppEventLog(value = "ClickSysAlbum")
	private void clickSysAlbum()
	{
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickSysAlbum, this, this);
	    try {
	        app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.ImageFileSelectClickSysAlbumClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                ImageFileSelectActivity.class.getDeclaredMethod("clickSysAlbum").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw ImageFileSelectActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final void clickSysAlbum_aroundBody2(ImageFileSelectActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    _self.clickSysAlbum_proceed();
	}

	private void clickSysAlbum_proceed() {
		changeView(1);
		if (fileType == 0)
		{
			mAlbumTv.setVisibility(View.VISIBLE);
		}
		else
		{
			mAlbumTv.setVisibility(View.GONE);
		}
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickSysAlbum = new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class).makeMethodSig(2, "clickSysAlbum", ImageFileSelectActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], void.class), 0);


	@AppEventLog(value = "FinishSelect")
	private boolean finishSelect()
	{
	    // Returns the boolean that the aspect passes back from finishSelect_proceed.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_finishSelect, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.ImageFileSelectFinishSelectClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                ImageFileSelectActivity.class.getDeclaredMethod("finishSelect").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw ImageFileSelectActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final boolean finishSelect_aroundBody4(ImageFileSelectActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.finishSelect_proceed();
	}

	/**
	 * A limit of 0 means unlimited, so 5 picks with limit 0 pass, while 4 picks with limit 3 show
	 * the limit toast and return false; no picks at all show the select hint.
	 */
	private boolean finishSelect_proceed() {
		int count = imageFileSelectActivityP.getTotalCount();
		if (count == 0)
		{
			ToastUtil.show(this, getString(R.string.select_hint));
			return false;
		}
		else if (count > imageFileSelectActivityP.selectedCount && imageFileSelectActivityP.selectedCount != 0)
		{
			ToastUtil.show(this, getString(R.string.selected_alert, imageFileSelectActivityP.selectedCount));
			return false;
		}
		else
		{
			returnResult();
			return true;
		}
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_finishSelect = new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class).makeMethodSig(2, "finishSelect", ImageFileSelectActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


	private void showFilterView()
	{
		// The local fragment calls back with a flag and an alpha. While the flag is true, cancel
		// is hidden and the bottom shadow shows at that alpha. Otherwise cancel returns only on
		// page 0, and the shadow is hidden once alpha reaches 0.
		localFragment.showFilterView((v, alpha) ->
		{
			if (v)
			{
				mCancelLl.setVisibility(View.GONE);
				bottomShadowRl.setVisibility(View.VISIBLE);
				bottomShadowRl.setAlpha(alpha);
			}
			else
			{
				if (mViewPager.getCurrentItem() == 0)
				{
					mCancelLl.setVisibility(View.VISIBLE);
				}
				else
				{
					mCancelLl.setVisibility(View.GONE);
				}
				if (alpha == 0.0f)
				{
					bottomShadowRl.setVisibility(View.GONE);
				}
				else
				{
					bottomShadowRl.setAlpha(alpha);
				}
			}
		});
	}

	/**
	 * 选照片完成后回传结果
	 */
	public void returnResult()
	{
		// The result string goes out under "data" with RESULT_OK, and the screen then finishes.
		Intent intent = new Intent();
		String json = imageFileSelectActivityP.buildResultJson(paramsMap);
		intent.putExtra("data", json);
		setResult(RESULT_OK, intent);
		finish();
	}

	@AppEventLog(value = "OpenSysAlbumList")
	private void selectAlbums()
	{
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectAlbums, this, this);
	    try {
	        app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.ImageFileSelectAlbumsClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                ImageFileSelectActivity.class.getDeclaredMethod("selectAlbums").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw ImageFileSelectActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final void selectAlbums_aroundBody6(ImageFileSelectActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    _self.selectAlbums_proceed();
	}

	/**
	 * AlbumsActivity gets the last album index and this screen's log id; its answer comes back
	 * under the ALBUM request code.
	 */
	private void selectAlbums_proceed() {
		Intent intent = new Intent(this, AlbumsActivity.class);
		intent.putExtra("album_index", albumIndex);
		intent.putExtra("fromView", getLogViewId());
		startActivityForResult(intent, ALBUM);
		overridePendingTransition(R.anim.activity_left_in, R.anim.out_no_animator);
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectAlbums = new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class).makeMethodSig(2, "selectAlbums", ImageFileSelectActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], void.class), 0);


	@AppEventLog(value = "PreviewSelected")
	private boolean openFile(String sysFileId)
	{
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openFile_1, this, this, sysFileId);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.ImageFileOpenFileClosure(new Object[]{this, sysFileId, ajc$jp}).linkClosureAndJoinPoint(69648),
	                ImageFileSelectActivity.class.getDeclaredMethod("openFile", String.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw ImageFileSelectActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final boolean openFile_aroundBody8(ImageFileSelectActivity _self, String sysFileId, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.openFile_proceed(sysFileId);
	}

	private boolean openFile_proceed(String sysFileId) {
		// commitSelection runs before allItems is read; an empty list opens nothing and returns
		// false, which the aspect receives.
		imageFileSelectActivityP.commitSelection();
		if (imageFileSelectActivityP.allItems.size() == 0)
		{
			return false;
		}
		List<String> list = new ArrayList<>();
		// Only file ids go to the preview, passed through the application's shared data under
		// "standbyList" rather than the intent; onDestroy clears that key.
		for (FileInfoBean fileInfo : imageFileSelectActivityP.allItems)
		{
			list.add(fileInfo.getFile_id());
		}
		// 将id传给预览页
		MainApplication.getInstance().getSharedData().put("standbyList", list);
		// 跳转到预览页
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.putExtra("fromView", getLogViewId());
		// The preview starts at the first item and gets the same pick limit and system id.
		intent.putExtra("imageIndex", 0);
		intent.putExtra("maxCount", imageFileSelectActivityP.selectedCount);
		intent.putExtra("sysID", sysFileId);
		startActivityForResult(intent, PREVIEW_FILE_SELECTE);
		return true;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openFile_1 = new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class).makeMethodSig(2, "openFile", ImageFileSelectActivity.class,
	        new Class[]{String.class}, new String[]{"sysFileId"}, new Class[0], boolean.class), 0);


	@Override
	public String getLogViewId()
	{
		// Four log ids: needSysPhoto true with fileType 0 gives ImageFileSelectorV2, while version
		// "1" with a non-zero type gives VideoFileSelectorV1.
		if (needSysPhoto)
		{
			return fileType == 0 ? "ImageFileSelectorV2" : "VideoFileSelectorV2";
		}
		else
		{
			return fileType == 0 ? "ImageFileSelectorV1" : "VideoFileSelectorV1";
		}
	}

	@Override
	public Map<String, String> getLogExtInfo()
	{
		Map<String, String> params = new HashMap<>();
		// Extra log info is filled only for the two-page image mode; all other modes return an
		// empty map.
		if (needSysPhoto && fileType == 0)
		{
			params.put("fromView", fromView);
			// The language tag is "zh" when HailStateHelper.isOptionDisabled is true, else "en".
			if (HailStateHelper.isOptionDisabled(this))
			{
				params.put("language", "zh");
			}
			else
			{
				params.put("language", "en");
			}
			params.put("mode", imageFileSelectActivityP.selectedCount == 1 ? "single" : "multiple");
		}
		return params;
	}

	private void setTabState(int index)
	{
		// Index 0 highlights local and shows cancel and filter; index 1 highlights system, shows
		// the album picker and hides cancel and filter; other values change nothing.
		switch (index)
		{
		case 0:
			localBtn.setBackgroundResource(R.drawable.switch_left_checked);
			systemBtn.setBackgroundResource(R.drawable.switch_right);
			localBtn.setTextColor(Color.WHITE);
			systemBtn.setTextColor(Color.BLACK);
			mCancelLl.setVisibility(View.VISIBLE);
			mAlbumLl.setVisibility(View.GONE);
			mFilterRl.setVisibility(View.VISIBLE);
			break;
		case 1:
			localBtn.setBackgroundResource(R.drawable.switch_left);
			systemBtn.setBackgroundResource(R.drawable.switch_right_checked);
			localBtn.setTextColor(Color.BLACK);
			systemBtn.setTextColor(Color.WHITE);
			mCancelLl.setVisibility(View.GONE);
			mAlbumLl.setVisibility(View.VISIBLE);
			if (fileType == 0)
			{
				mAlbumTv.setVisibility(View.VISIBLE);
			}
			else
			{
				mAlbumTv.setVisibility(View.GONE);
			}
			mFilterRl.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void changeView(int desTab)
	{
		// Moving the pager to a new page also fires onPageSelected, so slideSwitchAlbum runs and
		// logs even for a tab tap.
		mViewPager.setCurrentItem(desTab, true);
		setTabState(desTab);
	}

	@Override
	public List<FileInfoBean> getLocalSelectInfoList()
	{
		// Returns the presenter's list itself, so changes made through it land in the shared
		// selection.
		return imageFileSelectActivityP.localItems;
	}

	@Override
	public List<FileInfoBean> getSystemSelectInfoList()
	{
		return imageFileSelectActivityP.systemItems;
	}

	@Override
	public void setSelectedText(String text)
	{
		selectedTV.setText(text);
	}

	@AppEventLog(value = "SlideSwitchAlbum")
	private Map<String, String> slideSwitchAlbum(int index)
	{
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_slideSwitchAlbum_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(index));
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.ImageFileSelectSlideSwitchAlbumClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(index), ajc$jp}).linkClosureAndJoinPoint(69648),
	                ImageFileSelectActivity.class.getDeclaredMethod("slideSwitchAlbum", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw ImageFileSelectActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> slideSwitchAlbum_aroundBody10(ImageFileSelectActivity _self, int index, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.slideSwitchAlbum_proceed(index);
	}

	private Map<String, String> slideSwitchAlbum_proceed(int index) {
		// Compares the pager's page with currentIndex. For example, moving from 0 to 1 yields from
		// localAlbum, to sysAlbum, slideDirection left. When the page is unchanged the map stays
		// null.
		int pos = mViewPager.getCurrentItem();
		int position = currentIndex;
		Map<String, String> slideParams = null;
		if (position != pos)
		{
			slideParams = new HashMap<>();
			if (pos == 0)
			{
				slideParams.put("from", "sysAlbum");
				slideParams.put("to", "localAlbum");
				slideParams.put("slideDirection", "right");
			}
			else if (pos == 1)
			{
				slideParams.put("from", "localAlbum");
				slideParams.put("to", "sysAlbum");
				slideParams.put("slideDirection", "left");
			}
		}
		// The page is recorded before returning so the next call compares against it.
		currentIndex = pos;
		setTabState(index);
		return slideParams;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_slideSwitchAlbum_1 = new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ImageFileSelectActivity.java", ImageFileSelectActivity.class).makeMethodSig(2, "slideSwitchAlbum", ImageFileSelectActivity.class,
	        new Class[]{int.class}, new String[]{"index"}, new Class[0], Map.class), 0);


	class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			// Every page selection, whether from a swipe or from setCurrentItem, passes through
			// the logged slideSwitchAlbum.
			slideSwitchAlbum(position);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case PREVIEW_FILE_SELECTE:
			if (resultCode == RESULT_OK)
			{
				// A confirmed preview pushes its returned selection back into the fragments and
				// the count text.
				imageFileSelectActivityP.restoreSelection(data, localFragment, sysFragment, selectedTV);
			}
			break;
		case ALBUM:
			if (resultCode == RESULT_OK)
			{
				if (data != null)
				{
					// The chosen bucket is read from the static holder rather than the intent; the
					// index falls back to 0 if missing and is kept for the next open.
					PhotoUpImageBucket bucket = PhotoUpImageBucketHolder.getBucket();
					albumIndex = data.getIntExtra("album_index", 0);
					sysFragment.setAlbum(bucket);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Finishes without setting a result, so the caller gets Android's default RESULT_CANCELED.
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears state held outside this activity so a later selector starts without this
		// session's bucket, ids or file list.
		PhotoUpImageBucketHolder.setBucket(null);
		MainApplication.getInstance().getSharedData().put("standbyList", null);
		MainApplication.getInstance().setFileInfoList(null);
	}

	class FilePagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Serves the fixed fragmentList; getItem always returns the same instances built in
		 * initControls.
		 */
		public FilePagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			return fragmentList.get(position);
		}

		@Override
		public int getCount()
		{
			return fragmentList.size();
		}
	}

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
