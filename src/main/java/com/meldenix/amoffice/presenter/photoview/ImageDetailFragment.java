/*
 * Shows one image or video entry. The host creates the fragment with newInstance, then sets the
 * path, source type and callback before the activity is created, because onActivityCreated starts
 * loading from those fields. Loading goes through Glide into GlideImageTarget, which either shows
 * the drawable or, for bitmaps wider or taller than 4096, switches to the file-based large-image
 * decoder. Once content is ready, a long press opens a bottom menu whose items come from the
 * policy bit flags, and each item starts an action that is logged through AppEventLogAspect. Save
 * and share work runs on plain threads that fetch the original file with Glide and report back to
 * mSaveHandler with integer message codes.
 */
package com.meldenix.amoffice.presenter.photoview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.meltara.zh.ui.lib.album.view.imagebrowser.GifSmoothImageView;
import com.meltara.zh.ui.lib.album.view.largeimage.factory.FileBitmapDecoderFactory;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.ShareBean;
import com.meldenix.amoffice.ui.activity.VideoPlayActivity;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.TextHelper;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.zxing.Result;

import app.util2.OpenFixedItemClosure;
import app.util2.BarcodeUtil;
import app.util2.FileUtils2;
import app.util2.HailStateHelper;
import app.util2.LogContextProvider;
import app.util2.LogInfo;
import app.qrscan.QrScanHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 图片浏览
 */
public class ImageDetailFragment extends Fragment implements LogContextProvider {
	/**
	 * Inflated root, kept across onCreateView calls so the same view tree and listeners are reused
	 * when the fragment's view is rebuilt.
	 */
	private View mFragmentView;
	private String mDisplayImagePath;
	/**
	 * Overlay that shows either the loading or the failed drawable; it, progressBar and reload are
	 * always toggled together by the three show/hide helpers.
	 */
	private ImageView loading_or_loadfailed;
	private View progressBar;
	private View reload;
	/**
	 * Shared by every load path and read by the menu code, which checks whether its current
	 * drawable is a GIF and whether it holds a QR code.
	 */
	private GifSmoothImageView mDisplayImageView;
	private Button mPlayVideoBtn;
	/**
	 * initMenuView uses this to tell the host whether to show a menu for this fragment; while it
	 * is null, initMenuView does nothing.
	 */
	private MenuCallback callback;
	/** 0--图片 1--视频 */
	private int mFileType = 0;
	/**
	 * Value logged with each action: the display path, or the literal "base64" when the path is an
	 * inline data image, computed by setmDisplayImagePath.
	 */
	private String mLogFilePath;
	private String sysId;
	/**
	 * Bit flags selecting menu items: 1 save, 2 the shareToZH item, 4 shareToWeChat(false), 0x10
	 * shareToWeChat(true), 8 QR recognition; -1 means no long-press menu at all.
	 */
	private int policy = -1;
	/**
	 * Base name for saved files; when empty or null, a timestamped name is used instead.
	 */
	private String rename;
	private String sourceType; // 0--云文档 1--公司云盘
	
	/**
	 * Packs only the values read back in onCreate; the display path and source type are not
	 * arguments and must be set through their setters.
	 */
	public static ImageDetailFragment newInstance(int type, String sysId, int policy, String rename){
		ImageDetailFragment f = new ImageDetailFragment();

		Bundle args = new Bundle();
		args.putInt("fileType", type);
		args.putString("sysId", sysId);
		args.putInt("policy", policy);
		args.putString("rename", rename);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each field falls back to its default only when there is no argument bundle; with a
		// bundle that lacks a key, getInt yields 0, so policy would become 0, not -1.
		mFileType = getArguments() != null ? getArguments().getInt("fileType") : 0;
		sysId = getArguments() != null ? getArguments().getString("sysId") : null;
		policy = getArguments() != null ? getArguments().getInt("policy") : -1;
		rename = getArguments() != null ? getArguments().getString("rename") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up only on first inflation; later calls return the cached tree even if
		// a different container is passed.
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.image_detail_fragment, container, false);

			mDisplayImageView = (GifSmoothImageView) mFragmentView.findViewById(R.id.image);
			loading_or_loadfailed = (ImageView) mFragmentView.findViewById(R.id.loading_or_loadfailed);
			progressBar = mFragmentView.findViewById(R.id.pb);
			reload = mFragmentView.findViewById(R.id.reload);
			mPlayVideoBtn = (Button) mFragmentView.findViewById(R.id.video_play_btn);

			mPlayVideoBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					videoPlay();
				}
			});	
		}
		return mFragmentView;
	}

	@AppEventLog("VideoPlay")
	private Map<String, String> videoPlay() {
	    // Builds the join point for this call, then hands a VideoPlayClosure and the method's
	    // @AppEventLog annotation, found by reflection, to AppEventLogAspect's around call, which
	    // returns the map produced by videoPlay_proceed. Any throwable, including a failed
	    // reflection lookup, is rethrown unchecked through ajc$sneaky.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_videoPlay, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.presenter.photoview.VideoPlayClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                ImageDetailFragment.class.getDeclaredMethod("videoPlay").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw ImageDetailFragment.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	/**
	 * Entry point the closure uses to run the real body for the given fragment.
	 */
	static final Map<String, String> videoPlay_aroundBody0(ImageDetailFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.videoPlay_proceed();
	}

	private Map<String, String> videoPlay_proceed() {
		// Starts the player with the current path; the returned map, keyed "videoId", is the extra
		// info passed to the logging aspect.
		Intent intent = new Intent(getActivity(), VideoPlayActivity.class);

		intent.putExtra("videoPath", mDisplayImagePath);
		// The host activity is cast to LogInfo so the player also receives the id of the view it
		// was opened from.
		LogInfo logInfo = (LogInfo) getActivity();
		if (logInfo != null) {
			intent.putExtra("fromView", logInfo.getLogViewId());
		}
		startActivity(intent);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("videoId", mLogFilePath);
		return map;
	}

	/**
	 * Static description of the intercepted call: execution of the private (modifier 2) method
	 * videoPlay with no parameters, returning Map, used each time a join point is built.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_videoPlay = new org.aspectj.runtime.reflect.Factory("ImageDetailFragment.java", ImageDetailFragment.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ImageDetailFragment.java", ImageDetailFragment.class).makeMethodSig(2, "videoPlay", ImageDetailFragment.class,
	        new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here rather than in onCreateView, so the path, source type and file type
		// must all be in place before the host activity finishes creation.
		LoadImageOrVideo();
	}
	
	public int getPolicy(){
		return policy;
	}
	
	public String getRename(){
		return rename;
	}
	
	public void setSourceType(String sourceType){
		this.sourceType = sourceType;
	}
	
	/**
	 * Setting the path also recomputes mLogFilePath but does not reload; after onActivityCreated a
	 * new path shows only when LoadImageOrVideo runs again, such as through the tap-to-reload
	 * listener.
	 */
	public void setmDisplayImagePath(String path) {
		mDisplayImagePath = path;
		mLogFilePath = getImageFilePath();
	}

	public void setCallback(MenuCallback callback){
		this.callback = callback;
	}
	
	/**
	 * Implemented by the host to show or hide its own menu for whichever fragment is currently
	 * visible.
	 */
	public interface MenuCallback{
		void setMenuVisible(boolean visible, ImageDetailFragment fragment);
	}
	
	/**
	 * Picks one of three load paths. Video: the path is loaded into the image view without disk
	 * caching, and the view is marked ready at once without waiting for Glide. Source type "0" or
	 * "1": loaded with the full-size-file target. Otherwise the loading overlay is shown and the
	 * path is treated as inline base64 or as a URL.
	 */
	private void LoadImageOrVideo() {
		if (mFileType == 1) {// 视频
			Glide.with(getActivity()).load(mDisplayImagePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(mDisplayImageView);
			updateImageViewState(true);
		} else if ("0".equals(sourceType) || "1".equals(sourceType)) {
			loadLocalImage();
		} else {// 图片
			showImageLoading();
			// 处理base64图片
			if (TextHelper.isBase64Image(mDisplayImagePath)) {
				loadBase64Image();
			} else {
				loadImageUrl();
			}
		}
	}

	/**
	 * Loading state: placeholder drawable and spinner visible, reload hint hidden.
	 */
	private void showImageLoading() {
		loading_or_loadfailed.setVisibility(View.VISIBLE);
		loading_or_loadfailed.setImageResource(R.drawable.loading);
		progressBar.setVisibility(View.VISIBLE);
		reload.setVisibility(View.GONE);
	}

	/**
	 * Failed state: failed drawable and reload hint visible, spinner hidden; it is paired with
	 * updateImageViewState(false), which makes a tap retry.
	 */
	private void showImageLoadFailed() {
		loading_or_loadfailed.setVisibility(View.VISIBLE);
		loading_or_loadfailed.setImageResource(R.drawable.loadfailed);
		progressBar.setVisibility(View.GONE);
		reload.setVisibility(View.VISIBLE);
	}

	private void hideImageLoading() {
		loading_or_loadfailed.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		reload.setVisibility(View.GONE);
	}

	// 读取本地图片
	private void loadLocalImage() {
		// Uses the full-size-file variant of GlideImageTarget, so an oversized result is decoded
		// straight from mDisplayImagePath and is not fetched again. No loading overlay is shown on
		// this path.
		Glide.with(getActivity()).load(mDisplayImagePath)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideImageTarget(mDisplayImageView, true));
	}

	// 加载base64图片
	private void loadBase64Image() {
		// The decoded input is the string from the first comma onward: for
		// "data:image/png;base64,QUJD", strings[0] is "data:image/png;base64" and the substring
		// starts at the comma. A path with no comma gives an empty substring.
		String imageBase64 = mDisplayImagePath;
		String[] strings = imageBase64.split(",");
		// 对去掉头部的base64编码解码
		byte[] decode = Base64.decode(imageBase64.substring(strings[0].length()), Base64.NO_WRAP);
		// The bytes go to the default target, so an oversized result starts LoadLargeImageThread,
		// which decodes the string again.
		Glide.with(getActivity()).load(decode).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideImageTarget(mDisplayImageView));
	}

	// 加载url图片
	private void loadImageUrl() {
		// URL load with the original source kept in Glide's disk cache.
		Glide.with(getActivity()).load(mDisplayImagePath)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new GlideImageTarget(mDisplayImageView));
	}

	/**
	 * Glide target that completes the view state after each load and keeps oversized bitmaps off
	 * the normal drawable path.
	 */
	private class GlideImageTarget extends GlideDrawableImageViewTarget {
		/**
		 * True when mDisplayImagePath can be given straight to FileBitmapDecoderFactory, so
		 * oversized images are decoded from it without a second fetch.
		 */
		private boolean useFullSizeFile;
		
		public GlideImageTarget(ImageView view, boolean useFullSizeFile) {
			super(view);
			this.useFullSizeFile = useFullSizeFile;
		}
		
		public GlideImageTarget(ImageView view) {
			this(view, false);
		}
		
		@Override
		protected void setResource(GlideDrawable resource) {
			// Only static bitmaps are size-checked; GIF drawables always take the normal path.
			// Example: a 5000 x 3000 bitmap exceeds 4096 in width and is not set, while a 4096 x
			// 4096 one is set normally because the test is strictly greater.
			if(resource instanceof GlideBitmapDrawable) {
				int w = resource.getIntrinsicWidth();
				int h = resource.getIntrinsicHeight();
				if (w > 4096 || h > 4096 ) { // 宽或高超过4096的大图改为按文件加载
					if(useFullSizeFile) {
						// The usual drawable is never set here, so the view shows only the content
						// decoded from the path.
						mDisplayImageView.setImage(new FileBitmapDecoderFactory(mDisplayImagePath), null);
						updateImageViewState(true);
						hideImageLoading();
					} else {
						// The thread fetches the original file off the main thread and finishes
						// the state later on the UI thread; returning now leaves the loading
						// overlay up until then.
						new LoadLargeImageThread().start();
					}
					return;
				}
			}
			super.setResource(resource);
			updateImageViewState(true);
			hideImageLoading();
		}

		@Override
		public void onLoadFailed(Exception e, Drawable errorDrawable) {
			// Failure turns on tap-to-reload and shows the failed overlay.
			updateImageViewState(false);
			showImageLoadFailed();
		}
		
	}
	
	/**
	 * Fetches the original bytes as a file at original size through Glide's blocking future, which
	 * must not run on the main thread, then posts the display and state changes back through
	 * runOnUiThread. If the fragment is detached by then, nothing is posted.
	 */
	private class LoadLargeImageThread extends Thread {
		@Override
		public void run() {
			FutureTarget<File> future;
			try {
				if (TextHelper.isBase64Image(mDisplayImagePath)) {
					String imageBase64 = mDisplayImagePath;
					String[] strings = imageBase64.split(",");
					// 对去掉头部的base64编码解码
					byte[] decode = Base64.decode(imageBase64.substring(strings[0].length()), Base64.NO_WRAP);
					future = Glide.with(ImageDetailFragment.this).load(decode).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				} else {
					future = Glide.with(ImageDetailFragment.this).load(mDisplayImagePath).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				}
				// Blocks until Glide has the file; an interruption or a failed load both end in
				// the failed state.
				final File imageFile = future.get();
				if(getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mDisplayImageView.setImage(new FileBitmapDecoderFactory(imageFile), null);
							updateImageViewState(true);
							hideImageLoading();
						}
					});
				}
			} catch (InterruptedException e) {
				if(getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateImageViewState(false);
							showImageLoadFailed();
						}
					});
				}
				return;
			} catch (ExecutionException e) {
				if(getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateImageViewState(false);
							showImageLoadFailed();
						}
					});
				}
				return;
			}
		}
	}

	@Override
	public LogInfo getAppLog() {
		// Supplies logging context from the host activity only when it implements LogInfo,
		// otherwise null.
		if ((getActivity() != null) && (getActivity() instanceof LogInfo)) {
			return (LogInfo) getActivity();
		}
		return null;
	}
	
	/**
	 * Switches the view between ready and failed modes. Ready: refreshes the host menu, turns off
	 * tap handling, installs the long-press menu, then enables zoom for images or shows the play
	 * button with fixed scaling for videos. Failed: a tap reruns LoadImageOrVideo.
	 */
	private void updateImageViewState(boolean toLocalView) {
		if(toLocalView) {
			initMenuView();
			mDisplayImageView.setClickable(false);
			mDisplayImageView.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View view) {
					// Uses the fragment's own policy and rename fields; returning false leaves the
					// long press unconsumed.
					showLongClickOperateDialog(policy, rename);
					return false;
				}
			});
			if(mFileType == 0){
				mDisplayImageView.setZoomable(true);
			} else {
				mPlayVideoBtn.setVisibility(View.VISIBLE);
				mDisplayImageView.setScaleType(ScaleType.FIT_CENTER);
				mDisplayImageView.setZoomable(false);
			}
		} else {
			mDisplayImageView.setClickable(true);
			mDisplayImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LoadImageOrVideo();
				}
			});
		}
	}
	
	/**
	 * 长按弹出菜单
	 */
	public void showLongClickOperateDialog(final int policy, final String rename) {
		// The menu is built from the policy bits, each item shown with its divider only when its
		// bit is set; showUI records whether any item became visible, and the dialog is shown only
		// then. Example: policy 5 (1|4) shows save and shareToWeChat(false), while policy 8 shows
		// the QR item only if a code is found. Policy 0 builds the layout but shows nothing.
		if (policy == -1) {// 按钮全部隐藏的时候，不弹窗口
			return;
		}

		// Created but not shown yet, so each item listener can capture it and dismiss it before
		// running its action.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.menu_item_img_operate, null);
		boolean showUI = false;// 标识是否最终会显示菜单

		if ((policy & 1) > 0) {
			layout.findViewById(R.id.divider_line_1).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.menu_save_local).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.menu_save_local).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					saveLocal();
				}
			});
			showUI = true;
		} else {
			layout.findViewById(R.id.divider_line_1).setVisibility(View.GONE);
			layout.findViewById(R.id.menu_save_local).setVisibility(View.GONE);
		}

		// The bit 2 item also needs HailStateHelper.isOptionDisabled to return true for the
		// activity; otherwise it stays hidden whatever the policy says.
		if ((policy & 2) > 0 && HailStateHelper.isOptionDisabled(getActivity())) {
			layout.findViewById(R.id.divider_line_2).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.menu_share_zh).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.menu_share_zh).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// When HailStateHelper.isHailAccountUnset() is true, only a toast is shown and
					// shareToZH is not called.
					if (HailStateHelper.isHailAccountUnset()) {
					    ToastUtil.showToast(getActivity() ,getString(R.string.file_preview_reg_hail));
					}else {
                        shareToZH();
                    }
				}
			});
			showUI = true;
		} else {
			layout.findViewById(R.id.divider_line_2).setVisibility(View.GONE);
			layout.findViewById(R.id.menu_share_zh).setVisibility(View.GONE);
		}

		if ((policy & 4) > 0) {
			layout.findViewById(R.id.divider_line_3).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.menu_share_wechat).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.menu_share_wechat).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					shareToWeChat(false);
				}
			});
			showUI = true;
		} else {
			layout.findViewById(R.id.divider_line_3).setVisibility(View.GONE);
			layout.findViewById(R.id.menu_share_wechat).setVisibility(View.GONE);
		}
		
		if ((policy & 0x10) > 0) {
			layout.findViewById(R.id.divider_line_4).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.menu_share_wechat_circle).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.menu_share_wechat_circle).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					shareToWeChat(true);
				}
			});
			showUI = true;
		} else {
			layout.findViewById(R.id.divider_line_4).setVisibility(View.GONE);
			layout.findViewById(R.id.menu_share_wechat_circle).setVisibility(View.GONE);
		}

		// The QR bit decodes the drawable now shown on the main thread while the menu is being
		// built; null drawables and GIFs are skipped, and the found text is captured for the click
		// handler so it is not decoded twice.
		if ((policy & 8) > 0) {
			final String parseQZ;
			Drawable drawable = mDisplayImageView.getDrawable();
			if(drawable == null || drawable instanceof GifDrawable) {
				parseQZ = null;
			} else {
				Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
				Result decodeImage = BarcodeUtil.decodeBitmap(bitmap, true);
				if(decodeImage!=null) {
				    parseQZ = decodeImage.getText();
				} else {
				    parseQZ = null;
				}
			}
			// 未识别出内容时隐藏识别菜单
			if (TextUtils.isEmpty(parseQZ)) {
				layout.findViewById(R.id.divider_line5).setVisibility(View.GONE);
				layout.findViewById(R.id.menu_parse_qr).setVisibility(View.GONE);
			} else {
				layout.findViewById(R.id.divider_line5).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.menu_parse_qr).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.menu_parse_qr).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						recognizeQrCode(parseQZ);
					}
				});
				showUI = true;
			}
		} else {
			layout.findViewById(R.id.divider_line5).setVisibility(View.GONE);
			layout.findViewById(R.id.menu_parse_qr).setVisibility(View.GONE);
		}
		
		// Cancel is wired whatever the policy, but the dialog only appears when some other item
		// set showUI.
		layout.findViewById(R.id.menu_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		if (showUI) {
			dialog.setCanceledOnTouchOutside(true);
			// The window is configured after show() so the custom layout replaces the content the
			// AlertDialog installs when shown: full width, content height, bottom gravity and a
			// transparent background.
			dialog.show();
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.bottom_menu_animate);
			window.setBackgroundDrawableResource(android.R.color.transparent);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.alpha = 4.0f;
			window.setAttributes(lp);
			window.setContentView(layout);
		}
	}
	
	/**
	 * 识别二维码
	 */
	@AppEventLog("RecognizeQrCode")
	private Map<String, String> recognizeQrCode(final String text) {
	    // Same logging wrapper as videoPlay, with the decoded text passed into both the join point
	    // and QrCodeRecognizeClosure.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_recognizeQrCode_1, this, this, text);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.presenter.photoview.QrCodeRecognizeClosure(new Object[]{this, text, ajc$jp}).linkClosureAndJoinPoint(69648),
	                ImageDetailFragment.class.getDeclaredMethod("recognizeQrCode", String.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw ImageDetailFragment.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> recognizeQrCode_aroundBody2(ImageDetailFragment _self, final String text, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.recognizeQrCode_proceed(text);
	}

	private Map<String, String> recognizeQrCode_proceed(final String text) {
	    // Hands the decoded text to QrScanHandler with the current activity; the map logs the
	    // image under "imageId".
	    QrScanHandler.handleScanResult(text, getActivity());
	    HashMap<String, String> map = new HashMap<String, String>();
	    map.put("imageId", mLogFilePath);
	    return map;
	}

	/**
	 * Describes recognizeQrCode(String text) returning Map for the join points built in
	 * recognizeQrCode.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_recognizeQrCode_1 = new org.aspectj.runtime.reflect.Factory("ImageDetailFragment.java", ImageDetailFragment.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ImageDetailFragment.java", ImageDetailFragment.class).makeMethodSig(2, "recognizeQrCode", ImageDetailFragment.class,
	        new Class[]{String.class}, new String[]{"text"}, new Class[0], Map.class), 0);


	/**
	 * Any path that TextHelper.isBase64Image accepts is logged as "base64" instead of the full
	 * data string.
	 */
	private String getImageFilePath() {
		return TextHelper.isBase64Image(mDisplayImagePath) ?
				"base64" : mDisplayImagePath;
	}

	/**
	 * 保存到本地
	 */
	@AppEventLog("SaveToLocal")
	private Map<String, String> saveLocal() {
	    // Same logging wrapper, using SaveLocalClosure.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_saveLocal, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.presenter.photoview.SaveLocalClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                ImageDetailFragment.class.getDeclaredMethod("saveLocal").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw ImageDetailFragment.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> saveLocal_aroundBody4(ImageDetailFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.saveLocal_proceed();
	}

	/**
	 * Checks on the main thread that the export directory under OpenFixedItemClosure.rootDir
	 * exists, then picks the extension type from the drawable now shown ("1" for GIF, "0"
	 * otherwise) and leaves the copy to SaveImageThread. A null return means the directory could
	 * not be created and only the toast ran.
	 */
	private Map<String, String> saveLocal_proceed() {
		if(!FileUtils2.createDirs(OpenFixedItemClosure.rootDir + "image/")) {
			ToastUtil.showToast(getActivity(), getActivity().getString(R.string.save_image_failed, 
					getActivity().getString(R.string.save_path_create_failed)));
			return null;
		} 
		String etxType;
		if(mDisplayImageView.getDrawable() instanceof GifDrawable) {
			etxType = "1";
		} else {
			etxType = "0";
		}
		
		new SaveImageThread(etxType).start();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("imageId", mLogFilePath);
		return map;
	}

	/**
	 * Describes the private, parameterless saveLocal returning Map.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_saveLocal = new org.aspectj.runtime.reflect.Factory("ImageDetailFragment.java", ImageDetailFragment.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ImageDetailFragment.java", ImageDetailFragment.class).makeMethodSig(2, "saveLocal", ImageDetailFragment.class,
	        new Class[]{}, new String[]{}, new Class[0], Map.class), 0);

	
    /**
     * Copies the original image file from Glide into the export directory and reports to
     * mSaveHandler: a null file or failed fetch sends -1, a write failure or a target outside the
     * directory sends -2, success sends 0.
     */
    protected class SaveImageThread extends Thread {
		private String imageType;

		public SaveImageThread(String imageType) {
			this.imageType = imageType;
		}
		
		@Override
		public void run() {
			FutureTarget<File> future;
			try {
				if (TextHelper.isBase64Image(mDisplayImagePath)) {
					String imageBase64 = mDisplayImagePath;
					String[] strings = imageBase64.split(",");
					// 对去掉头部的base64编码解码
					byte[] decode = Base64.decode(imageBase64.substring(strings[0].length()), Base64.NO_WRAP);
					future = Glide.with(ImageDetailFragment.this).load(decode).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				} else {
					future = Glide.with(ImageDetailFragment.this).load(mDisplayImagePath).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				}
				File imageFile = future.get();
				if(imageFile == null) {
					Message.obtain(mSaveHandler, -1).sendToTarget();
					return;
				}
				
				String destFileName = OpenFixedItemClosure.rootDir + "image/";
				String name;
				// Without a rename the name comes from the time, amo_export_ plus the current
				// milliseconds plus .jpg or .gif, and it is not checked for clashes.
				if(TextUtils.isEmpty(rename)) {
					String fileName = "amo_export_" + String.valueOf(System.currentTimeMillis());
					if("1".equals(imageType)) {
						name = destFileName + fileName + ".gif";
					} else {
						name = destFileName + fileName + ".jpg";
					}
				} else {
					// With a rename, a numbered suffix is added until no file exists: if
					// report.jpg and report(1).jpg exist, the loop moves to report(1).jpg, then
					// report(2).jpg, and stops there.
					int suffix = 1;
					String uniqueName;
					if("1".equals(imageType)) {
						name = destFileName + rename + ".gif";
						while(FileUtils2.fileExists(name)) {
							uniqueName = destFileName + rename + "(" + suffix + ").gif";
							name = uniqueName;
							suffix++;
						}
					} else {
						name = destFileName + rename + ".jpg";
						while(FileUtils2.fileExists(name)) {
							uniqueName = destFileName + rename + "(" + suffix + ").jpg";
							name = uniqueName;
							suffix++;
						}
					}
				}
				final File destFile = new File(name);
				// The rename can carry path parts, so the target's canonical path must start with
				// the canonical export directory; a rename of "../x" resolves outside and is
				// rejected with -2 before any file is opened.
				if(!isInsideDir(destFile, destFileName)) {
					Message.obtain(mSaveHandler, -2).sendToTarget();
					return;
				}
				// Both streams are closed by try-with-resources; the copy uses a 4096-byte buffer
				// and writes only the bytes each read returned.
				try(FileInputStream is = new FileInputStream(imageFile);
						FileOutputStream os = new FileOutputStream(destFile);) {
					byte [] buf = new byte[4096]; 
					int len;
					while((len = is.read(buf)) != -1) {
						os.write(buf, 0, len);
					}
					os.flush();
					Context context = getActivity();
					if (context != null) {
						// Asks the media scanner to index the new file, only while the fragment is
						// still attached.
						context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
					}
				} catch (IOException e) {
					Message.obtain(mSaveHandler, -2).sendToTarget();
					return;
				}
				Message.obtain(mSaveHandler, 0).sendToTarget();
			} catch (InterruptedException e) {
				Message.obtain(mSaveHandler, -1).sendToTarget();
				return;
			} catch (ExecutionException e) {
				Message.obtain(mSaveHandler, -1).sendToTarget();
				return;
			}
		}
	}

	/**
	 * Returns false if either canonical path cannot be resolved; the appended separator keeps a
	 * sibling such as image2/ from matching image/.
	 */
	private static boolean isInsideDir(File file, String dir) {
		try {
			String base = new File(dir).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	// 消息码：0 保存成功，1 ZH分享数据就绪，2 微信分享文件就绪，-1 获取图片失败，-2 写入文件失败，-3 文件超过10M
	private PhotoViewHandler mSaveHandler = new PhotoViewHandler(this);

	/**
	 * 分享到ZH
	 */
	@AppEventLog("ShareToZH")
	private Map<String, String> shareToZH() {
	    // Same logging wrapper, using ShareToZHClosure.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_shareToZH, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.presenter.photoview.ShareToZHClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                ImageDetailFragment.class.getDeclaredMethod("shareToZH").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw ImageDetailFragment.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> shareToZH_aroundBody6(ImageDetailFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.shareToZH_proceed();
	}

	/**
	 * Picks the data-URL type from the drawable now shown and leaves encoding to
	 * ShareBase64Thread; unlike saving and the other share, no export directory is created.
	 */
	private Map<String, String> shareToZH_proceed() {
		String etxType;
		if(mDisplayImageView.getDrawable() instanceof GifDrawable) {
			etxType = "1";
		} else {
			etxType = "0";
		}
		
		new ShareBase64Thread(etxType).start();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("imageId", mLogFilePath);
		return map;
	}

	/**
	 * Describes the private, parameterless shareToZH returning Map.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_shareToZH = new org.aspectj.runtime.reflect.Factory("ImageDetailFragment.java", ImageDetailFragment.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ImageDetailFragment.java", ImageDetailFragment.class).makeMethodSig(2, "shareToZH", ImageDetailFragment.class,
	        new Class[]{}, new String[]{}, new Class[0], Map.class), 0);

	
	/**
	 * Produces a base64 data string and posts it to mSaveHandler as code 1 with the string in obj.
	 * An inline base64 path is passed on unchanged; otherwise the original file is fetched,
	 * rejected with -3 above 10485760 bytes (10 x 1024 x 1024), encoded, and given a gif or jpg
	 * data header chosen by imageType.
	 */
	protected class ShareBase64Thread extends Thread {
		private String imageType;

		public ShareBase64Thread(String imageType) {
			this.imageType = imageType;
		}
		
		@Override
		public void run() {
			String imageBase64;
			if (TextHelper.isBase64Image(mDisplayImagePath)) {
				imageBase64 = mDisplayImagePath;
				Message msg = Message.obtain(mSaveHandler, 1);
				msg.obj = imageBase64;
				msg.sendToTarget();
			} else {
				FutureTarget<File> future;
				try {
					future = Glide.with(ImageDetailFragment.this).load(mDisplayImagePath).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
					File imageFile = future.get();
					if(imageFile == null) {
						Message.obtain(mSaveHandler, -1).sendToTarget();
						return;
					} 
					// The size limit is checked before encoding, so an oversized file is never
					// passed to fileToBase64.
					if(imageFile.length() > 10485760) {
						Message.obtain(mSaveHandler, -3).sendToTarget();
						return;
					}

					imageBase64 = BitmapUtil.fileToBase64(imageFile.getAbsolutePath());
					
					String headStartWith;;
					if("1".equals(imageType)) {
						headStartWith = "data:image/gif;base64,";
					} else {
						headStartWith = "data:image/jpg;base64,";
					}
					imageBase64 = headStartWith + imageBase64;
					
					Message msg = Message.obtain(mSaveHandler, 1);
					msg.obj = imageBase64;
					msg.sendToTarget();
				} catch (InterruptedException e) {
					Message.obtain(mSaveHandler, -1).sendToTarget();
					return;
				} catch (ExecutionException e) {
					Message.obtain(mSaveHandler, -1).sendToTarget();
					return;
				}
			}
		}
	}

	/**
	 * 分享图片到微信
	 * @param shareToCircle 发送给朋友还是朋友圈
	 */
	@AppEventLog("ShareToWeChat")
	private Map<String, String> shareToWeChat(boolean shareToCircle) {
	    // Same logging wrapper, with the boolean boxed for both the join point arguments and
	    // ShareToWeChatClosure.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_shareToWeChat_1, this, this, org.aspectj.runtime.internal.Conversions.booleanObject(shareToCircle));
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.presenter.photoview.ShareToWeChatClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.booleanObject(shareToCircle), ajc$jp}).linkClosureAndJoinPoint(69648),
	                ImageDetailFragment.class.getDeclaredMethod("shareToWeChat", boolean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw ImageDetailFragment.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> shareToWeChat_aroundBody8(ImageDetailFragment _self, boolean shareToCircle, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.shareToWeChat_proceed(shareToCircle);
	}

	/**
	 * Ensures the export directory exists, then builds a ShareBean whose type is 1 when
	 * shareToCircle is true and 0 otherwise, and hands it with the GIF/JPEG choice to
	 * ShareWeChatThread. A null return means only the directory toast ran.
	 */
	private Map<String, String> shareToWeChat_proceed(boolean shareToCircle) {
		if (!FileUtils2.createDirs(OpenFixedItemClosure.rootDir + "image/")) {
			ToastUtil.showToast(getActivity(), getActivity().getString(R.string.save_image_failed,
					getActivity().getString(R.string.save_path_create_failed)));
			return null;
		}
		String etxType;
		if (mDisplayImageView.getDrawable() instanceof GifDrawable) {
			etxType = "1";
		} else {
			etxType = "0";
		}
		ShareBean bean = new ShareBean();
		bean.setTitle("分享图片");
		bean.setDescription("分享图片 描述");
		if(shareToCircle){
			bean.setType(1);
		} else {
			bean.setType(0);
		}
		new ShareWeChatThread(etxType, bean).start();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("imageId", mLogFilePath);
		return map;
	}

	/**
	 * Describes shareToWeChat(boolean shareToCircle) returning Map.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_shareToWeChat_1 = new org.aspectj.runtime.reflect.Factory("ImageDetailFragment.java", ImageDetailFragment.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ImageDetailFragment.java", ImageDetailFragment.class).makeMethodSig(2, "shareToWeChat", ImageDetailFragment.class,
	        new Class[]{boolean.class}, new String[]{"shareToCircle"}, new Class[0], Map.class), 0);


	/**
	 * Copies the original file to one fixed name in the export directory, amo_export_share_to_wx
	 * with .gif or .jpg, so each share overwrites the previous one; the path is then stored in the
	 * bean and posted as code 2. Fetch failures send -1, files over 10485760 bytes send -3 and
	 * write failures send -2.
	 */
	protected class ShareWeChatThread extends Thread {
		private String imageType;
		private ShareBean shareBean;

		public ShareWeChatThread(String imageType, ShareBean shareBean) {
			this.imageType = imageType;
			this.shareBean = shareBean;
		}

		@Override
		public void run() {
			FutureTarget<File> future;
			try {
				if (TextHelper.isBase64Image(mDisplayImagePath)) {
					String imageBase64 = mDisplayImagePath;
					String[] strings = imageBase64.split(",");
					// 对去掉头部的base64编码解码
					byte[] decode = Base64.decode(imageBase64.substring(strings[0].length()), Base64.NO_WRAP);
					future = Glide.with(ImageDetailFragment.this).load(decode)
							.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				} else {
					future = Glide.with(ImageDetailFragment.this).load(mDisplayImagePath)
							.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				}
				File imageFile = future.get();
				if (imageFile == null) {
					Message.obtain(mSaveHandler, -1).sendToTarget();
					return;
				}
				if(imageFile.length() > 10485760) {
					Message.obtain(mSaveHandler, -3).sendToTarget();
					return;
				}
				String destFileName = OpenFixedItemClosure.rootDir + "image/";
				String name;
				if ("1".equals(imageType)) {
					name = destFileName + "amo_export_share_to_wx" + ".gif";
				} else {
					name = destFileName + "amo_export_share_to_wx" + ".jpg";
				}
				final File destFile = new File(name);
				try (FileInputStream is = new FileInputStream(imageFile);
						FileOutputStream os = new FileOutputStream(destFile);) {
					byte[] buf = new byte[4096];
					int len;
					while ((len = is.read(buf)) != -1) {
						os.write(buf, 0, len);
					}
					os.flush();
					shareBean.setImgFilePath(name);
					Message msg = Message.obtain(mSaveHandler, 2);
					msg.obj = shareBean;
					msg.sendToTarget();
				} catch (IOException e) {
					Message.obtain(mSaveHandler, -2).sendToTarget();
					return;
				}
			} catch (InterruptedException e) {
				Message.obtain(mSaveHandler, -1).sendToTarget();
				return;
			} catch (ExecutionException e) {
				Message.obtain(mSaveHandler, -1).sendToTarget();
				return;
			}
		}
	}
	/**
	 * 重写此方法获取当前Fragment是否被激活 
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible refreshes the host menu for this page; initMenuView repeats the
		// visibility check itself.
		if (isVisibleToUser) {
			initMenuView();
		}	     
	}
	
	/**初始化菜单*/
	public void initMenuView() {
		// Does nothing unless this fragment is visible and a callback is set, so hidden pages
		// never change the host's menu.
		if (this.getUserVisibleHint()) {// 当前Fragment是否对用户可见
            if (callback!=null) {            	


				// Videos never get a host menu. For images with a positive policy the calls run in
				// order and the last one wins: with policy 9 (8|1) and no QR text, the QR check
				// first sends false, then the save bit sends true. With policy 8 alone and no QR
				// text, only false is sent.
				if (mFileType == 1) {// 视频
					callback.setMenuVisible(false,this);
				} 
            //当策略大于零时，才有菜单
				else if(policy>0){
					//是否显示二维码菜单
					if ((policy & 8) > 0) {
						final String parseQZ;
						// Repeats the dialog's QR decoding on the drawable now shown, on the main
						// thread; a null drawable or a GIF counts as no QR text.
						Drawable drawable = mDisplayImageView.getDrawable();
						if(drawable == null || drawable instanceof GifDrawable) {
							parseQZ = null;
						} else {
							Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
							Result decodeImage = BarcodeUtil.decodeBitmap(bitmap, true);
							if(decodeImage!=null) {
								parseQZ = decodeImage.getText();
							} else {
								parseQZ = null;
							}
						}
						// 未识别出内容时不显示菜单
						if(TextUtils.isEmpty(parseQZ)){
							
							callback.setMenuVisible(false,this);
						}else{
							callback.setMenuVisible(true,this);
						}
					}
					
					//判断分享保存选项哪一个为真
					if (((policy & 1) > 0) ||
							((policy & 2) > 0) ||
							((policy & 4) > 0) || 
							((policy & 0x10) > 0)) {
						callback.setMenuVisible(true,this);
					}
				}
				//策略都不大于0
				else{
					// Reached for a policy of 0 or below, including -1.
					callback.setMenuVisible(false,this);
				}
			
           }
		}
	}

    /**
     * Casts any throwable to the type parameter T and throws it; since the generic cast is
     * unchecked, checked exceptions escape undeclared, which lets each logging wrapper rethrow
     * whatever the aspect call raises.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
