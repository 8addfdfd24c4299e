/*
 * Runs a full-screen photo capture screen on the legacy android.hardware.Camera API. When the
 * preview surface is created, the screen opens a front or back camera and sizes the view to the
 * preview's aspect ratio. When the surface changes, it chooses preview and picture sizes and a
 * focus mode, then starts the preview, and it releases the camera when the surface is destroyed.
 * Touches on the preview drive tap-to-focus with an animated marker, pinch zoom and a double-tap
 * camera swap, and the title view also swaps cameras. The shutter takes a JPEG, which
 * onPictureTaken rotates, writes to the EXTRA_OUTPUT file URI and returns as RESULT_OK before
 * finishing.
 */
package com.meltara.zh.yst.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.SimpleTaskListener;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil.DisplayRect;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.view.DialogFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActivityCamera extends FragmentActivity implements
		PictureCallback, SurfaceHolder.Callback {

	/**
	 * Null before surfaceCreated and after surfaceDestroyed; the surface callbacks, touch handling
	 * and camera switching all read or replace this one field.
	 */
	private Camera camera;
	/**
	 * Parsed with java.net.URI and handed to File, so it must be an absolute file URI for saving
	 * to succeed.
	 */
	private String outPutUri;
	private int mScreenHeight;
	private int mSreenWidth;
	/**
	 * Half the side of the focus marker in pixels (28dp), used to centre the marker on the touch
	 * point.
	 */
	private int focusHalfWidth;
	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	/**
	 * 0 selects the front camera and 1 the back, so the back camera is tried first; onPictureTaken
	 * picks its rotation from this value.
	 */
	private int cameraPosition = 1;
	private int cameraCount = 0;
	private Animation scaleAnimation;
	/**
	 * Time of the previous ACTION_DOWN, compared against a 300 ms window to detect a double tap.
	 */
	private long lastTouchTime = 0;

	ImageView cameratakephpto;
	ImageView cameraFocus;
	TextView cameracancle;

	protected Dialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_camera);
		Intent intent = this.getIntent();
		if (intent == null) {
			ActivityCamera.this.finish();
		} else {
			outPutUri = intent.getStringExtra(MediaStore.EXTRA_OUTPUT);
			DisplayRect rect = DipPixUtil.getWindowDisplay(this);
			mSreenWidth = rect.getWidth();
			mScreenHeight = rect.getHeight();
			focusHalfWidth = DipPixUtil.dip2px(this, 28f);
			// changeCamera scans only ids below this count.
			cameraCount = Camera.getNumberOfCameras();
			initView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {

		cameratakephpto = (ImageView) findViewById(R.id.camera_take_phpto);
		cameracancle = (TextView) findViewById(R.id.camera_cancle);
		cameraFocus = (ImageView) findViewById(R.id.camera_focus);
		// 取消
		cameracancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityCamera.this.finish();
			}
		});
		// 拍照
		cameratakephpto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera is null between surfaceDestroyed and the next surfaceCreated, so a
				// press then does nothing; disabling the button blocks a second takePicture while
				// the first is pending.
				if (camera != null) {
					cameratakephpto.setEnabled(false);
					camera.takePicture(null, null, ActivityCamera.this);
					showProgressDialog();
				}
			}
		});
		// init animation
		scaleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.camera_focus);
		surfaceView = (SurfaceView) findViewById(R.id.camera_view);
		surfaceView.setOnTouchListener(new CameraTouchListener());
		holder = surfaceView.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setKeepScreenOn(true);
		// The surface callbacks below open, configure and release the camera, so no camera exists
		// until the surface is created.
		holder.addCallback(this);
		findViewById(R.id.camera_title).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeCamera();
					}
				});
	}

	/**
	 * Does nothing below Ice Cream Sandwich. With focus-area support it sets auto mode and one
	 * area at the maximum weight of 1000, cancelling any running focus before applying parameters;
	 * without support it only restarts autofocus. On an exception the callback is called with
	 * false, so the marker is still hidden after its delay.
	 */
	protected void focusOnRect(int x, int y) {
		Rect focusRect = CameraTouchUtil.getTouchFocusRect(surfaceView, x, y);
		if (camera != null) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					Camera.Parameters parameters = camera.getParameters();
					if (parameters.getMaxNumFocusAreas() > 0) {
						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
						List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
						focusAreas.add(new Camera.Area(focusRect, 1000));
						parameters.setFocusAreas(focusAreas);
						camera.cancelAutoFocus();
						camera.setParameters(parameters);
						camera.autoFocus(mAutoFocusCallback);
					} else {
						camera.cancelAutoFocus();
						camera.autoFocus(mAutoFocusCallback);
					}
					return;
				}
			} catch (Exception e) {
				if (mAutoFocusCallback != null) {
					mAutoFocusCallback.onAutoFocus(false, camera);
				}
			}
		}
	}

	/**
	 * If no camera has the wanted facing, cameraPosition is flipped and the other facing is tried.
	 * Failures are only logged, and the orientation here is fixed at 90 rather than taken from
	 * getPreviewDegree.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			int position = findCamera();
			if (position == -1) {
				// switch to the other facing when the wanted one is missing
				cameraPosition = 1 - cameraPosition;
				position = findCamera();
			}
			camera = Camera.open(position);
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);
			resetSurfaceHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes the view as tall as the preview's long/short ratio at full screen width, which keeps
	 * the portrait preview from stretching; for example, a 640x480 preview on a 720-pixel-wide
	 * screen gives 640/480*720 = 960.
	 */
	private void resetSurfaceHeight() {
		Parameters params = camera.getParameters();
		Size optimizeSize = getOptimalPreviewSize(params.getSupportedPreviewSizes(),mSreenWidth, mScreenHeight);
		double ratio = Math.min(optimizeSize.width, optimizeSize.height);
		double val = Math.max(optimizeSize.width,optimizeSize.height);
		int height = (int) ((val/ratio)*mSreenWidth);
		ViewGroup.LayoutParams param = surfaceView.getLayoutParams();
		param.height = height;
		surfaceView.setLayoutParams(param);
	}

	/**
	 * Returns the id of the first camera with the facing chosen by cameraPosition, or -1 if there
	 * is none.
	 */
	private int findCamera() {
		int position = cameraPosition == 0 ? findFrontCamera() : findBackCamera();
		return position;
	}

	/**
	 * Called after surfaceCreated and again on every size or format change; the parameters must be
	 * set before the preview starts.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		setParameter();
		if (camera != null)
			camera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Nulling the field makes the shutter and touch handlers skip work until the surface
		// returns.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	private void showProgressDialog() {
		// A dialog is only created when none is showing, so repeated presses do not stack dialogs.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = DialogFactory
					.createIndeterminateProgressDialog(
							this,
							getString(R.string.general_imageprocessing),
							false, null);
			mProgressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	/**
	 * data holds the JPEG bytes. The back image is rotated 90 degrees to match the portrait
	 * preview, while the front image is flipped horizontally and rotated 270 degrees. The dialog
	 * is dismissed in the task listener's onResult.
	 */
	@Override
	public void onPictureTaken(final byte[] data, Camera arg1) {
		try {
			TaskMaker.create(new ITaskWorker<Void, Void>() {
				@Override
				public Void work(ITaskJob<Void> job) throws Throwable {
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length);
					Matrix matrix = new Matrix();
					switch (ActivityCamera.this.cameraPosition) {
					case 0:
						// mirror the front camera image
						matrix.preScale(-1, 1);
						matrix.preRotate(270);
						break;
					case 1:
						matrix.preRotate(90);
						break;
					}
					// The new bitmap takes the bounds of the transformed image, so a 1600x1200
					// capture becomes 1200x1600 after a 90-degree turn.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					saveToSDCard(bitmap);
					Intent intent = new Intent();
					ActivityCamera.this.setResult(RESULT_OK, intent);
					ActivityCamera.this.finish();
					return null;
				}

			}).onUI().listen(new SimpleTaskListener<Void>() {
				@Override
				public void onResult(Void result) {
					dismissProgressDialog();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares short/long side ratios and skips sizes smaller than the screen on both sides.
	 * minMatchRatioDiff holds the best size's ratio, and 0 means none has been chosen yet; ties go
	 * to a size that is narrower or shorter. For a 1080x1920 screen (0.5625), 3840x2160 (0.5625)
	 * beats 4000x3000 (0.75). If every size is skipped, a second pass ranks all sizes by ratio
	 * alone; the method returns null for a null or empty list.
	 */
	private Size getPictureOptimalSize(List<Size> sizes, int w, int h) {
		if (sizes == null)
			return null;
		Size optimalSize = null;
		double minMatchRatioDiff = 0;
		double minH = Math.min(w, h), maxH = Math.max(w, h);
		double ratioScreen = minH / maxH;
		for (Size size : sizes) {
			double sizeMinH = Math.min(size.width, size.height), sizeMaxH = Math
					.max(size.width, size.height);
			if (minH > sizeMinH && maxH > sizeMaxH)
				continue;
			double ratio = sizeMinH / sizeMaxH;

			if (minMatchRatioDiff == 0
					|| Math.abs(ratio - ratioScreen) < Math
							.abs(minMatchRatioDiff - ratioScreen)
					|| (Math.abs(ratio - ratioScreen) == Math
							.abs(minMatchRatioDiff - ratioScreen)
							&& (size.width < optimalSize.width || size.height < optimalSize.height))) {
				minMatchRatioDiff = ratio;
				optimalSize = size;
			}
		}
		if (optimalSize == null) {
			for (Size size : sizes) {
				double sizeMinH = Math.min(size.width, size.height), sizeMaxH = Math
						.max(size.width, size.height);

				double ratio = sizeMinH / sizeMaxH;

				if (minMatchRatioDiff == 0
						|| Math.abs(ratio - ratioScreen) < Math
								.abs(minMatchRatioDiff - ratioScreen)) {
					minMatchRatioDiff = ratio;
					optimalSize = size;
				}
			}
		}
		return optimalSize;
	}

	/**
	 * JPEG at quality 80 with sizes chosen for the screen. When no focus mode is supported, the
	 * current mode is kept. A rejected setParameters call is only logged, and the preview then
	 * starts with the earlier settings.
	 */
	private void setParameter() {
		if (camera != null) {
			Parameters params = camera.getParameters();
			params.setPictureFormat(ImageFormat.JPEG);
			params.setJpegQuality(80);
			List<Size> pictureSizeList = params.getSupportedPictureSizes();
			Size curBestSize = getPictureOptimalSize(pictureSizeList,
					mSreenWidth, mScreenHeight);
			params.setPictureSize(curBestSize.width, curBestSize.height);
			Size previewSize = getOptimalPreviewSize(
					params.getSupportedPreviewSizes(), mSreenWidth,
					mScreenHeight);
			params.setPreviewSize(previewSize.width, previewSize.height);
			String best = findBestFocusMode(params);
			if (best != null)
				params.setFocusMode(best);
			try {
				camera.setParameters(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * targetRatio is height/width, matched against each size's long/short ratio, which assumes a
	 * portrait screen. Sizes within 0.3 of that ratio compete on how close their long side is to
	 * h. For a 1080x1920 screen (1.778), 1920x1080 matches exactly, while 640x480 (1.333) is
	 * skipped. If no size passes the tolerance, only the long-side distance counts.
	 */
	private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.3;
		double targetRatio = (double) h / w;

		if (sizes == null)
			return null;

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		// Try to find an size match aspect ratio and size
		for (Size size : sizes) {
			int curL = Math.max(size.width, size.height);
			double ratio = (double) curL / Math.min(size.width, size.height);
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(curL - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(curL - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Size size : sizes) {
				int curL = Math.max(size.width, size.height);
				if (Math.abs(curL - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(curL - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Prefers continuous-picture focus, then auto, and returns null when neither is supported.
	 */
	private String findBestFocusMode(Camera.Parameters params) {
		String continuousPicture = null;
		List<String> modes = params.getSupportedFocusModes();
		continuousPicture = findSettableValue(modes,
				Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		if (continuousPicture != null)
			return continuousPicture;
		continuousPicture = findSettableValue(modes,
				Parameters.FOCUS_MODE_AUTO);
		return continuousPicture;
	}

	/**
	 * Returns the first desired value, in argument order, that the camera lists, or null when the
	 * list is null or holds none of them.
	 */
	private String findSettableValue(Collection<String> supportedValues,
			String... desiredValues) {
		String result = null;
		if (supportedValues != null) {
			for (String desiredValue : desiredValues) {
				if (supportedValues.contains(desiredValue)) {
					result = desiredValue;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Tracks one gesture at a time. A press that moves no more than 1 px and gets no second finger
	 * counts as a tap on release. Pinch zoom is measured from the zoom level captured when the
	 * second finger lands.
	 */
	private class CameraTouchListener implements View.OnTouchListener {
		private float downX;
		private float downY;
		private boolean isTap;
		private float startSpacing = -1;
		private float startZoom;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if (camera == null) {
				return false;
			}
			// The masked action makes ACTION_POINTER_DOWN match whichever pointer index went down.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				isTap = true;
				long currentTime = System.currentTimeMillis();
				long interval = currentTime - lastTouchTime;
				// a quick double tap switches the camera
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& interval < 300) {
					cameraFocus.setVisibility(View.GONE);
					lastTouchTime = currentTime;
					changeCamera();
					return true;
				}
				lastTouchTime = currentTime;
				break;
			case MotionEvent.ACTION_MOVE:
				if (CameraTouchUtil.getPointDistance(downX, downY, event.getX(),
						event.getY()) > 1) {
					isTap = false;
				}
				// The change in finger spacing is divided by 500 px to give a fraction of max
				// zoom; spreading 250 px further adds 0.5.
				if (startSpacing > 0 && event.getPointerCount() > 1) {
					float newDist = CameraTouchUtil.getFingerSpacing(event);
					float scale = (newDist - startSpacing) / 500; 
					zoomBy(scale);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				isTap = false;
				if (event.getPointerCount() == 2) {
					startSpacing = CameraTouchUtil.getFingerSpacing(event);
					startZoom = getZoomRatio();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Cancels any running focus and any pending hide, restarts the marker at the touch
				// point, then focuses there.
				if (isTap) {
					camera.cancelAutoFocus();
					ZHOpenSDK.getMainHandler().removeCallbacks(focusGoneRunnable);
					cameraFocus.clearAnimation();
					cameraFocus.setVisibility(View.GONE);

					int x = (int) event.getX();
					int y = (int) event.getY();
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraFocus
							.getLayoutParams();
					// The margins place the marker's top-left corner, so with a half-width of 84 a
					// touch at (500, 800) gives margins of (416, 716).
					params.setMargins(x - focusHalfWidth, y - focusHalfWidth, 0,
							0);
					cameraFocus.setVisibility(View.VISIBLE);

					cameraFocus.startAnimation(scaleAnimation);
					focusOnRect(x, y);
				}
				break;
			}

			return true;
		}

		/**
		 * Adds the pinch change to the starting zoom, clamped to 0..1.
		 */
		private void zoomBy(float scale) {
			float ratio = startZoom + scale;
			ratio = (ratio>1?1:ratio); 
			ratio = (ratio<0?0:ratio); 
			setZoomRatio(ratio);
		}

		/**
		 * Returns the current zoom as a fraction of max, e.g. 15 of 30 gives 0.5; it shares the
		 * activity lock with setZoomRatio, so the two do not interleave.
		 */
		private float getZoomRatio() {
			synchronized (ActivityCamera.this) {
				Camera.Parameters params = camera.getParameters();
				final int maxZoom = params.getMaxZoom();
				return params.getZoom() * 1.0f / maxZoom;
			}
		}

		/**
		 * Truncates to a zoom index, so 0.49 of a max of 30 gives 14.
		 */
		private boolean setZoomRatio(float ratio) {
			synchronized (ActivityCamera.this) {
				ratio = (ratio > 1f ? 1f : ratio); 
				ratio = (ratio < 0f ? 0f : ratio);
				Camera.Parameters params = camera.getParameters();
				final int maxZoom = params.getMaxZoom();
				params.setZoom((int) (ratio * maxZoom));
				camera.setParameters(params);
				return true;
			}
		}
	};


	/**
	 * Hides the marker only while the activity is alive; isDestroyed exists from API 17, so older
	 * versions check isFinishing alone.
	 */
	private final Runnable focusGoneRunnable = new Runnable() {
		@Override
		public void run() {
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())
					&& !isFinishing() && cameraFocus != null) {
				cameraFocus.clearAnimation();
				cameraFocus.setVisibility(View.GONE);
			}
		}
	};

	@SuppressLint("NewApi")
	private AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			ZHOpenSDK.getMainHandler().removeCallbacks(focusGoneRunnable);
			ZHOpenSDK.getMainHandler().postDelayed(focusGoneRunnable, 1000);
		}
	};

	/**
	 * Looks for a camera facing the other way. The old camera is released before the new id is
	 * opened, which also receives the rotation-based orientation, the parameters and a fresh
	 * preview before cameraPosition is flipped. If no such camera exists, nothing changes; the
	 * view height is not recomputed.
	 */
	private void changeCamera() {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraPosition == 1) {
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					camera.stopPreview();
					camera.release();
					camera = null;
					camera = Camera.open(i);
					try {
						camera.setPreviewDisplay(holder);
						camera.setDisplayOrientation(getPreviewDegree(this));
					} catch (IOException e) {
						e.printStackTrace();
					}
					setParameter();
					camera.startPreview();
					cameraPosition = 0;
					break;
				}
			} else {
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					camera.stopPreview();
					camera.release();
					camera = null;
					camera = Camera.open(i);
					try {
						camera.setPreviewDisplay(holder);
						camera.setDisplayOrientation(getPreviewDegree(this));
					} catch (IOException e) {
						e.printStackTrace();
					}
					setParameter();
					camera.startPreview();
					cameraPosition = 1;
					break;
				}
			}
		}
	}

	/**
	 * Returns the first front-facing camera id, or -1.
	 */
	@SuppressWarnings("deprecation")
	private int findFrontCamera() {
		int cameraId = -1;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * Returns the first back-facing camera id, or -1.
	 */
	@SuppressWarnings("deprecation")
	private int findBackCamera() {
		int cameraId = -1;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * Compresses at quality 80, and the stream is closed in the finally block even if compression
	 * fails. A malformed URI is swallowed and nothing is written, while an IOException reaches the
	 * calling task.
	 */
	public void saveToSDCard(Bitmap bm) throws IOException {
		try {
			File file = new File(new URI(outPutUri));
			FileOutputStream out = new FileOutputStream(file);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
				bm.recycle();
				out.flush();
			} finally {
				out.close();
			}
		} catch (URISyntaxException e) {
		}
	}

	/**
	 * Maps display rotation to preview degrees: 0 to 90, 180 to 270 and 270 to 180; ROTATION_90
	 * has no case and stays 0.
	 */
	@SuppressWarnings("deprecation")
	public int getPreviewDegree(final Activity activity) {
		int degree = 0;
		switch (activity.getWindowManager().getDefaultDisplay()
				.getRotation()) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		}
		return degree;
	}
}
