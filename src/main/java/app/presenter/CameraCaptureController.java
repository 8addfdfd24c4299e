/*
 * Runs a custom camera screen for photos or videos and reports each saved file back to a web page.
 * handleIntent reads the launch parameters into the mode, limits and watermark flags. openCamera
 * and startPreview bring up the hardware camera and choose the preview and picture sizes. The
 * location callbacks fill in the coordinate and address text used for watermarks. savePhoto turns
 * photoBitmap into a watermarked JPEG and thumbnail under saveDir, inserts a FileInfoBean row and
 * posts a JSON result to the WebViewActivity stored in the shared session map under
 * "WebViewActivity" + sysId; saveVideo does the same for the file set up by prepareRecorder. Call
 * handleIntent before ensureSaveDir (it needs sysId), ensureSaveDir before saving or recording (it
 * sets saveDir and userData), and openCamera before startPreview or prepareRecorder; stopCapture
 * undoes the camera setup.
 */
package app.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.media.MediaRecorder.AudioEncoder;
import android.media.MediaRecorder.AudioSource;
import android.media.MediaRecorder.OutputFormat;
import android.media.MediaRecorder.VideoEncoder;
import android.media.MediaRecorder.VideoSource;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.activity.CustomCamera;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean.UserDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.SessionHelper;
import app.db2.FileInfoDbHelper;
import app.location.LocationPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements the scan listener so that a scanned bitmap given to onScanned replaces photoBitmap
 * and becomes the image savePhoto writes.
 */
public class CameraCaptureController extends BasePresenter implements DocumentScanner.ScanListener {
	/**
	 * Supplied by the constructor. It runs the auto-focus runnable, and camera failures are sent
	 * through it as messages with what = 1 and the localized error text in obj.
	 */
	public Handler handler;

	//长度设置
	public float screenWidth, screenHeight;
	// ============================================================
	// 公共资源 + 临时数据
	// ============================================================
	private MainApplication application = MainApplication.getInstance();
	private Logger logger = Logger.getLogger(CameraCaptureController.class);

	/**
	 * handleIntent only ever sets this to true, for mode "video". It never resets it to false.
	 */
	public boolean videoMode = false;// 拍摄模式(true：录像，false：拍照)
	public boolean isPaused = false;//是否失去焦点
	public boolean isRecording = false;//是否录制状态

	//图片相关
	public Bitmap photoBitmap;

	//视频相关
	public MediaRecorder mediaRecorder;//录制视频
	/**
	 * Set to a UUID plus ".mp4" in prepareRecorder. saveVideo takes the file id from the text
	 * before the first dot.
	 */
	public String videoFileName = "";
	public String videoBaseName;// 视频文件名(不含扩展名)

	/**
	 * A display rotation constant from updateRotation. computeRotation only tests whether it is
	 * zero, and only on tablets.
	 */
	public int displayRotation;//显示方向
	private String schema;//跳转原页
	private String fromView;//跳转原页
	public Camera.Parameters cameraParams;//拍摄相关(设置--获取Camera对象)

	// 拍摄参数
	public int photoIndex = 1;//当前的拍照序号
	public int maxCount = 9999;
	/**
	 * When above zero, savePhoto compresses and decodes the photo before drawing the watermark.
	 * The value is also passed to the final compression call, even when it is zero.
	 */
	public int scaleSize = 0;//目标图片大小

	// ============= 水印相关
	public boolean recordGps = false;//是否记录gps信息(水印)
	public boolean recordDate = false;//是否记录拍照时间(水印)
	public boolean recordAddress = false;//是否记录位置信息(水印)
	/**
	 * Filled by the location callback in checkLocationPermission. Longitude 121.5 and latitude
	 * 31.2 give "(121.5,31.2)", which becomes the GPS watermark line.
	 */
	public String locationText = "";
	public String longitude = "";
	public String latitude = "";
	/**
	 * Expected in "yyyy-MM-dd HH:mm:ss" form. When it is empty, the date watermark is blank and
	 * the record's create time falls back to the current time.
	 */
	public String photoDate = "";
	public String addressText = "";
	public String overlayText;

	public boolean isReady = false;

	/**
	 * Used both as a folder name in saveDir and in the session key that finds the WebViewActivity
	 * to answer.
	 */
	public String sysId;// 业务模块号
	public HashMap<String, Object> sessions;//返回视图对象
	/**
	 * Taken from the "param_map" extra. It is null when that extra is missing, and then all
	 * mode-specific setup is skipped.
	 */
	public HashMap<String, String> paramMap;

	// ==================== 拍摄相关
	public String orientation = "";//图片方向
	/**
	 * In milliseconds, and passed to MediaRecorder.setMaxDuration. A "maxTime" value of 1 to 599
	 * seconds replaces the default.
	 */
	public long maxDuration = 600000L;// 录像时长, 最大10分钟
	public long startTime = 0;//视频录制起始时间
	public boolean flashOn = false; // 是否开启闪光灯
	public boolean autoFlash = true;
	/**
	 * 0 opens the back camera, and any other value asks for the front camera. updateFlash acts
	 * only when this is 0.
	 */
	public int cameraId = 0; // 相机ID
	public CacheDataBean.UserDataBean userData;
	/**
	 * Always ends with "/", because file names are appended directly to it.
	 */
	public String saveDir = "";
	public List<PoiInfo> poiList;
	// ==================================

	// 定位相关
	private int locationState = 0;//定位状态(0未定位,1定位中,2定位完成,-1定位失败)
	private String locationError = "";//定位失败原因
	/**
	 * Once a fix has arrived this is non-null, and checkLocationReady then passes whatever the
	 * state is.
	 */
	private BDLocation location;
	/**
	 * The location of the previous photo, taken from the WebViewActivity. It feeds the address
	 * watermark, and setResult saves it back after a photo with an address.
	 */
	public PoiInfo lastLocation;
	public String poiName;
	public String poiAddress;
	public String province;
	public String city;
	public String district;


	// 方向相关
	public int deviceRotation = 0; // 0, 90, 180, 270
	// 相机相关
	public Camera camera = null;//相机
	public Camera.AutoFocusCallback autoFocusCallback;

	// 自动聚焦
	public Runnable autoFocusRunnable = new Runnable() {
		@Override
		public void run() {
			if (camera != null) {
				// 如果快速进出界面，camera可能没有完全初始化好就被停止了
				try {
					camera.autoFocus(autoFocusCallback);
				} catch (Exception e) {
					// 如果初始化完成之后停止，会导致异常
					ToastUtil.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.auto_focus_failed));
				}
			}
		}
	};


	// =====. 初始化

	public CameraCaptureController(Handler handler) {
		this.handler = handler;
	}

	//=====. 交互

	public void handleIntent(Intent intent) {

		if (null != intent) {
			paramMap = (HashMap<String, String>) intent.getSerializableExtra("param_map");
			String mode = SessionHelper.getMapValue(paramMap, "mode");
			if ("video".equals(mode)) {
				videoMode = true;
			}
			// The chosen mode is saved to shared preferences under "isCustomCameraRecordMode"
			// before any other parameter is read.
			SharedPrefUtils.putSharedPreference(MainApplication.getInstance(), "isCustomCameraRecordMode", videoMode);

			sysId = intent.getStringExtra("sysID");
			fromView = intent.getStringExtra("fromView");
			schema = intent.getStringExtra("schema");
		}

		sessions = application.getSharedData();

		if (paramMap != null) {
			if (videoMode) {
				// 视频模式的处理
				String strTime = SessionHelper.getMapValue(paramMap, "maxTime");
				if (!TextUtils.isEmpty(strTime)) {
					try {
						int maxTime = Integer.parseInt(strTime);
						// For example, "30" gives 30000 ms. "0" or "600" leave the default of
						// 600000 ms. The largest accepted value, 599 * 1000, fits easily in an
						// int.
						if (maxTime > 0 && maxTime < 600) {
							maxDuration = maxTime * 1000;
						}
					} catch (NumberFormatException e) {
						logger.error(e.getMessage(), e);
					}
				}

				overlayText = SessionHelper.getMapValue(paramMap, "text");
			} else {
				// 拍照模式的处理
				String start = SessionHelper.getMapValue(paramMap, "start");
				if (!TextUtils.isEmpty(start)) {
					photoIndex = Integer.valueOf(start);
				}
				String end = SessionHelper.getMapValue(paramMap, "end");
				if (!TextUtils.isEmpty(end)) {
					maxCount = Integer.valueOf(end);
				}
				// Boolean.valueOf returns false for a missing key, so each watermark is off unless
				// the parameter says "true".
				recordGps = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "recordGPS"));
				recordDate = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "recordDate"));
				orientation = SessionHelper.getMapValue(paramMap, "orientation");

				recordAddress = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "recordAddress"));

				cropChecked = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "crop"));
				currentMode = SessionHelper.getMapValue(paramMap, "enhanceMode");
				// Called only in photo mode. It is given the crop and enhance settings and this
				// controller, which implements the scan listener.
				initHelper(handler, this, cropChecked, currentMode);
			}
		}
	}


	public String getFromView()
	{return fromView;}

	public String getSchema()
	{return schema;}

	/**
	 * Builds <filesDir>/<ystID>/<sysId>/ and returns the result of creating the folders. sysId
	 * comes from handleIntent, and a null current user fails here at getYstID.
	 */
	public boolean ensureSaveDir() {
		userData = SessionHelper.getCurrentUser();
		saveDir = application.getFilesDir().getAbsolutePath() + "/" + userData.getYstID() + "/" + sysId + "/";
		return FileUtils2.createDirs(saveDir);
	}

	// =====. 定位相关

	public void updateRotation() {
		displayRotation = ((WindowManager) application.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
	}

	/**
	 * Starts reverse geocoding for the activity. A failure shows the address-failed message, and a
	 * result is handed to the activity to parse. lastLocation is seeded from the place the
	 * WebViewActivity kept from the last photo.
	 */
	public void startLocation(final CustomCamera customCamera) {
		locationPicker.geocodeAt(customCamera, new LocationPicker.ReverseGeoCallback() {
			@Override
			public void onStart() {
				logger.error("onLoading");
			}

			@Override
			public void onCancel() {
				//地理编码失败
				customCamera.ui_location_failed(customCamera.getString(R.string.location_getLocationfailed)); // 地址获取失败
			}

			@Override
			public void onLocationChanged(double latitude, double longitude) {
				logger.error("onSuccessInPosition");
			}

			@Override
			public void onGeocoded(ReverseGeoCodeResult result) {
				//地理编码成功
				customCamera.parseReverseGeoCodeResult(result);
			}
		});
		WebViewActivity wa = (WebViewActivity) sessions.get("WebViewActivity" + sysId);
		if (wa != null) {
			lastLocation = wa.getLastTimeLocation_takePhote();
		}
	}

	//=====. 释放

	public void cancelAutoFocus()
	{
		handler.removeCallbacks(autoFocusRunnable);
	}

	/**
	 * Sets the field to null after recycling. The guard makes a second call do nothing.
	 */
	public void recycleBitmap() {

		if (photoBitmap != null && photoBitmap.isRecycled() == false) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}

	/**
	 * Returns null on success, or a localized message that wraps the text of any exception thrown
	 * along the way. The steps are: rotate, optionally shrink, watermark, write the JPEG and
	 * thumbnail, insert the record, post the result, then recycle the bitmap.
	 */
	public String savePhoto() {
		String errorMsg = null;
		try {
			if (photoBitmap == null) {
				throw new Exception(application.getString(R.string.lost_photo_info));
			}

			String uuid = SessionHelper.generateUuid();
			FileInfoBean info = new FileInfoBean();

			// The photo is stored as <uuid>.jpg and its thumbnail as <uuid>_thumb.jpg, both in
			// saveDir.
			String filename = saveDir + uuid + ".jpg";
			File outputFile = new File(filename);

			// 需要对bitmap进行操作
			int w = photoBitmap.getWidth();
			int h = photoBitmap.getHeight();

			Matrix matrix = new Matrix();
			// The rotated copy is made from the old bitmap first. recycleBitmap then frees the old
			// bitmap and clears the field before the copy is assigned.
			int angle = computeRotation();
			if (angle != 0) {
				matrix.postRotate(angle);
				Bitmap tempBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, w, h, matrix, true);
				recycleBitmap();
				photoBitmap = tempBitmap;
			}
			// Shrinks the image before the watermark is drawn, so the text is drawn on the smaller
			// bitmap. The image is encoded again after the watermark is added.
			if (scaleSize > 0) {
				byte[] buffer = FileHelper.compressToMaxKb(scaleSize, photoBitmap);
				Bitmap tempBitmap = BitmapUtil.decodeBitmapLowMemory(buffer);
				if (!photoBitmap.isRecycled()) {
					photoBitmap.recycle();
				}
				photoBitmap = tempBitmap;
			}

			boolean isGps = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "recordGPS"));
			boolean isDate = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "recordDate"));
			boolean isAddress = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "recordAddress"));
			boolean isUser = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "recordUserInfo"));
			String gpsFontWidth = SessionHelper.getMapValue(paramMap, "fontSize");
			String format = SessionHelper.getMapValue(paramMap, "dateFormat");

			//人员信息 拍摄日期
			StringBuilder firmText = new StringBuilder();
			if (isUser) {
				UserDataBean user = SessionHelper.getCurrentUser();
				if (user != null) {
					firmText.append(user.getName() + "/" + user.getSapID());
					info.setUserInfo(user.getName() + "/" + user.getSapID());
				}
			}
			if (isDate) {
				String date = "";
				// An empty photoDate leaves the date as "", so only the two spaces are appended
				// and server_time is left unset.
				if (!TextUtils.isEmpty(photoDate)) {
					long d = DateUtil.parseTimeMillis(photoDate, "yyyy-MM-dd HH:mm:ss");
					info.setServer_time(d);
					date = DateUtil.formatMillis(d, format);
				}
				firmText = firmText.append("  " + date);
			}

			//GPS
			StringBuilder tipText = new StringBuilder();
			if (isGps) {
				tipText = tipText.append(locationText);
				info.setLongitude(longitude);
				info.setLatitude(latitude);
			}

			//地址 名称
			if (isAddress) {
				// With no lastLocation, the unknown-address text is used. If its name is one of
				// the unknown or empty placeholders from handleGeoResult, only the address is
				// used; otherwise the address and name are joined.
				String address = application.getResources().getString(R.string.location_unknowAddress);
				if (lastLocation == null) {
					//未定位时显示未知位置
				} else {
					if (lastLocation != null) {
						String name = lastLocation.name;
						if (application.getResources().getString(R.string.location_unknowName).equals(name) || application.getResources().getString(R.string.location_emptyName).equals(name)) {
							address = lastLocation.address;
						} else {
							address = lastLocation.address + lastLocation.name;
						}
					}
				}
				tipText = tipText.append(address);
				info.setAddress(address);
				info.setProvince(province);
				info.setCity(city);
				info.setDistrict(district);
				if (lastLocation != null)
					info.setLocation_name(lastLocation.name);
			}

			FileHelper.drawWatermark(photoBitmap, gpsFontWidth, firmText.toString(), tipText.toString());

			// These final bytes are written to disk, measured for file_size, and used for the
			// base64 image and the thumbnail.
			byte[] buffer = FileHelper.compressToMaxKb(scaleSize, photoBitmap);
			FileOutputStream outStream = new FileOutputStream(outputFile);
			try {
				outStream.write(buffer);
			} finally {
				outStream.close();
			}

			int length = buffer.length;

			String base64 = "";
			String returnType = SessionHelper.getMapValue(paramMap, "returnType");

			// returnType "1" returns only the thumbnail, "2" only the full image, and "3" both.
			// The full image is encoded only when it will be returned, but the thumbnail is always
			// encoded.
			if ("2".equals(returnType) || "3".equals(returnType)) {
				base64 = BitmapUtil.encodeBase64(buffer);
			}

			// 生成缩略图
			byte[] hyperBuffer = FileHelper.compressThumbnail(buffer);
			String thumbBase64 = BitmapUtil.encodeBase64(hyperBuffer);

			String thumbFileName = saveDir + uuid + "_thumb" + ".jpg";
			FileOutputStream thumbFileStream = new FileOutputStream(new File(thumbFileName));
			try {
				thumbFileStream.write(hyperBuffer);
				thumbFileStream.flush();
			} finally {
				thumbFileStream.close();
			}

			info.setYst_id(userData.getYstID());
			info.setSys_id(sysId);
			info.setFile_id(uuid);
			// The display name is a compact timestamp, while the file on disk is named by its
			// uuid. file_type 0 marks a photo, and saveVideo uses 1.
			String shortName = DateUtil.getCompactTimestamp() + ".jpg";
			info.setFile_name(shortName);
			info.setFile_extension("jpg");
			info.setFile_type(0);
			info.setFile_path(saveDir);
			info.setThumbnail_path(thumbFileName);
			info.setFile_size(length);
			info.setIsencrypt("N");
			// Parsing throws on an empty or badly formed photoDate, and the current time is used
			// instead.
			try {
				long time_millis = DateUtil.parseTimeMillis(photoDate, "yyyy-MM-dd HH:mm:ss");
				info.setCreate_time(time_millis);
			} catch (Exception e) {
				info.setCreate_time(System.currentTimeMillis());
			}
			// 是否直接上传
			String upload_direct = SessionHelper.getMapValue(paramMap, "upload");
			String upload_url = SessionHelper.getMapValue(paramMap, "uploadUrl");
			// Any value other than exactly "false", including a missing key, sets upload state 1.
			// The upload URL is stored only when the state is 0.
			boolean isUpload = "false".equals(upload_direct) ? false : true;
			info.setUpload_state(isUpload ? 1 : 0);
			if (!isUpload) {
				info.setUpload_url(upload_url);
			}

			FileInfoDbHelper.getInstance(application).insert(info);

			// Not reached when an earlier step throws, so a failed save keeps the same photoIndex.
			photoIndex++;

			// 准备返回，但不结束当前的activity
			setResult(uuid, thumbBase64, base64, info);

			// The bitmap is freed once it is saved, so the next photo must supply a new
			// photoBitmap.
			recycleBitmap();
		} catch (Exception e) {
			errorMsg = application.getString(R.string.camera_save_photo_error, e.getMessage());
			logger.error(errorMsg, e);
		}

		return errorMsg;
	}



	/**
	 * Needs the videoFileName set by prepareRecorder and the saveDir from ensureSaveDir. If no
	 * thumbnail can be made, buffer stays null, the thumbnail write throws and is logged, and the
	 * record is still inserted.
	 */
	public String saveVideo() {

		// 生成缩略图
		Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(saveDir + videoFileName, MediaStore.Video.Thumbnails.MICRO_KIND);
		byte[] buffer = null;
		if (videoThumb != null) {
			buffer = FileHelper.compressToMaxKb(9, videoThumb);
		}
		// For example, "abc.mp4" gives the thumbnail name "abc_thumb.jpg".
		String thumbFileName = saveDir
				+ videoFileName.substring(0, videoFileName.indexOf("."))
				+ "_thumb" + ".jpg";
		try {
			FileOutputStream thumbFileStream = new FileOutputStream(new File(thumbFileName));
			try {
				thumbFileStream.write(buffer);
				thumbFileStream.flush();
			} finally {
				thumbFileStream.close();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		FileInfoBean info = new FileInfoBean();
		info.setYst_id(userData.getYstID());
		info.setSys_id(sysId);
		String uuid = videoFileName.substring(0, videoFileName.indexOf("."));
		info.setFile_id(uuid);
		info.setFile_name(videoBaseName + ".mp4");
		info.setFile_extension("mp4");
		info.setFile_type(1);
		info.setFile_path(saveDir);
		info.setThumbnail_path(thumbFileName);
		// The size is read from the finished file on disk, not from a buffer.
		info.setFile_size(new File(saveDir, videoFileName).length());
		info.setIsencrypt("N");
		// 判断是否直接上传
		String upload_direct = SessionHelper.getMapValue(paramMap, "upload");
		String upload_url = SessionHelper.getMapValue(paramMap, "uploadUrl");
		boolean isUpload = "false".equals(upload_direct) ? false : true;
		info.setUpload_state(isUpload ? 1 : 0);
		if (!isUpload) {
			info.setUpload_url(upload_url);
		}

		FileInfoDbHelper.getInstance(application).insert(info);

		// The localized saved message is returned in every case. The JSON result follows the same
		// shape as a photo result, with fileDate set to the save time.
		String videoSaved = application.getString(R.string.video_saved);
		HashMap<String, Object> retVal = new HashMap<String, Object>();
		retVal.put("retCode", "0");
		retVal.put("retMsg", "");
		retVal.put("asyncData", SessionHelper.getMapValue(paramMap, "asyncData"));

		HashMap<String, Object> retData = new HashMap<String, Object>();
		retData.put("id", info.getFile_id());
		retData.put("thumbnail", BitmapUtil.encodeBase64(buffer));
		retData.put("fileName", info.getFile_name());
		retData.put("fileDate", DateUtil.formatDateTime(System.currentTimeMillis()));
		retData.put("fileSize", String.valueOf(info.getFile_size()));

		retVal.put("data", retData);

		Gson gson = new Gson();
		String jsonStr = gson.toJson(retVal);


		WebViewActivity wa = (WebViewActivity) sessions.get("WebViewActivity" + sysId);
		if (wa != null) {
			wa.setResultToWebView(paramMap, jsonStr);
		}

		return videoSaved;
	}

	/**
	 * Video mode uses torch, which keeps the light on for the whole recording, while photo mode
	 * uses ON, which fires the flash at capture. A failure to set the parameters is only logged.
	 */
	public void updateFlash() {
		if (camera != null && cameraId == 0) {
			Parameters params = camera.getParameters();
			if (videoMode) {
				if (flashOn) {
					params.setFlashMode(Parameters.FLASH_MODE_TORCH);
				} else {
					params.setFlashMode(Parameters.FLASH_MODE_OFF);
				}
			} else {
				if (flashOn) {
					params.setFlashMode(Parameters.FLASH_MODE_ON);
				} else {
					params.setFlashMode(Parameters.FLASH_MODE_OFF);
				}
			}
			try {
				camera.setParameters(params);
			} catch (Exception e) {
				logger.error(e.toString());
			}
		}
	}

	/**
	 * The old bitmap is recycled unless it is the same object as the new one. This stops the
	 * incoming scan from being freed.
	 */
	@Override
	public void onScanned(Bitmap bmp) {
		// 扫描回调
		if (photoBitmap != null && photoBitmap != bmp && photoBitmap.isRecycled() == false) {
			photoBitmap.recycle();
		}
		photoBitmap = bmp;
	}

	/**
	 * Sends retCode "-3" with the cancel text and the caller's asyncData, but only when the
	 * originating WebViewActivity is registered.
	 */
	public void sendCancelResult() {
		WebViewActivity wa = (WebViewActivity) sessions.get("WebViewActivity" + sysId);
		if (wa != null) {
			//返回给原来的控件
			HashMap<String, Object> retVal = new HashMap<String, Object>();
			retVal.put("retCode", "-3");
			retVal.put("retMsg", application.getString(com.meldenix.ystnote.R.string.alert_cancle));
			retVal.put("asyncData", SessionHelper.getMapValue(paramMap, "asyncData"));
			Gson gson = new Gson();
			String jsonStr = gson.toJson(retVal);

			wa.setResultToWebView(paramMap, jsonStr);
		}
	}

	/**
	 * Needs an open camera. unlock hands the camera to the recorder. The encoding is fixed: 300 *
	 * 1024 = 307200 bits per second, 640x480, and a limit of 100 * 1024 * 1024 = 104857600 bytes.
	 * This method only configures the recorder; it does not call prepare or start.
	 */
	public void prepareRecorder(SurfaceHolder holder) {
		mediaRecorder = new MediaRecorder();
		mediaRecorder.reset();
		camera.unlock();

		mediaRecorder.setCamera(camera);
		//这两项需要放在setOutputFormat之前
		mediaRecorder.setAudioSource(AudioSource.DEFAULT);
		mediaRecorder.setVideoSource(VideoSource.CAMERA);
		//Set output file format
		mediaRecorder.setOutputFormat(OutputFormat.MPEG_4);
		//这两项需要放在setOutputFormat之后
		mediaRecorder.setAudioEncoder(AudioEncoder.AAC);
		mediaRecorder.setVideoEncodingBitRate(300 * 1024);
		mediaRecorder.setVideoEncoder(VideoEncoder.H264);
		mediaRecorder.setVideoSize(640, 480);

		videoFileName = SessionHelper.generateUuid() + ".mp4";
		// The generated name is kept in videoFileName so that saveVideo can find the file and
		// build its thumbnail.
		mediaRecorder.setOutputFile(saveDir + videoFileName);

		mediaRecorder.setMaxDuration((int) maxDuration);
		mediaRecorder.setMaxFileSize(100 * 1024 * 1024);

		mediaRecorder.setPreviewDisplay(holder.getSurface());
	}

	/**
	 * Returns null after locating has been started, or a message when it cannot start. When both
	 * checks fail, the GPS message overwrites the permission message.
	 */
	public String checkLocationPermission() {
		String errorMsg = null;
		if (!AppUtils.hasPermission(MainApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION)) {
			errorMsg = application.getString(R.string.how_to_open_location);
		}
		if (!AppUtils.isGpsEnabled(MainApplication.getInstance())) {
			errorMsg = application.getString(R.string.open_gps);
		}

		if (TextUtils.isEmpty(errorMsg)) {
			// 开始定位
			locationPicker.startLocating(application, new LocationPicker.LocationCallback() {

				@Override
				public void onStart() {
					locationState = 1;
				}

				@Override
				public void onLocation(BDLocation loc) {
					locationText = "(" + loc.getLongitude() + "," + loc.getLatitude() + ")";
					longitude = "" + loc.getLongitude();
					latitude = "" + loc.getLatitude();
					locationState = 2;
					location = loc;
				}

				@Override
				public void onError(String errInfo) {
					locationState = -1;
					locationError = errInfo;
				}
			});
		}

		return errorMsg;
	}

	/**
	 * Shows a toast and returns false while no fix exists: one message for failure (with the
	 * reason), one for not started and one for in progress.
	 */
	public boolean checkLocationReady() {
		boolean readyOK = true;

		if (location == null) {
			switch (locationState) {
				case -1:
					ToastUtil.showToast(application, application.getString(R.string.location_failed) + "[" + locationError
							+ "]");
					readyOK = false;
					break;
				case 0:
					ToastUtil.showToast(application, application.getString(R.string.prepare_location));
					readyOK = false;
					break;
				case 1:
					ToastUtil.showToast(application, application.getString(R.string.wait_for_location));
					readyOK = false;
					break;
				default:
					break;
			}
		}

		return readyOK;
	}

	// 仅在本次成功打开相机时返回true
	public boolean openCamera() {
		boolean success = true;

		if (camera == null) {
			try {
				if (isCameraApiSupported()) {
					// The facing is chosen by cameraId only when the device reports a front camera
					// and at least two cameras. Otherwise the default camera is opened.
					if (hasFrontCamera() && Camera.getNumberOfCameras() >= 2) {
						if (cameraId == 0) {
							camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK); // attempt to get a Camera instance
						} else {
							camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT); // attempt to get a Camera instance
						}
					} else {
						camera = Camera.open(); // attempt to get a Camera instance
					}
				} else {
					camera = Camera.open(); // attempt to get a Camera instance
				}

				if (camera == null) {
					String cantOpenCamera = application.getString(R.string.launch_camera_failed);
					throw new Exception(cantOpenCamera);
				}
				return success;
			} catch (Exception e) {
				String msg = application.getString(R.string.camera_init_error, e.getMessage());
				logger.error(msg, e);
				Message errorMsg = handler.obtainMessage();
				errorMsg.what = 1;
				errorMsg.obj = msg;
				errorMsg.sendToTarget();
			}
		}

		return false;
	}

	/**
	 * Needs camera to be non-null. Portrait rotates the preview by 90 degrees, and landscape sets
	 * orientation parameters instead. If no picture size matches, the camera's default is kept. An
	 * exception with no message is reported as missing camera permission.
	 */
	public void startPreview(SurfaceHolder holder) {
		try {
			cameraParams = camera.getParameters();
			if (application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// 竖屏
				camera.setDisplayOrientation(90);
			} else if (application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// 横屏
				cameraParams.set("orientation", "landscape");
				cameraParams.set("rotation", 0);
			}
			cameraParams.setPictureFormat(ImageFormat.JPEG); // setting the image format to JPEG

			cameraParams.setJpegQuality(100);

			// preview size
			Camera.Size size = chooseBestPreviewSize(cameraParams.getSupportedPreviewSizes(), screenWidth, screenHeight);
			cameraParams.setPreviewSize(size.width, size.height);
			logger.warn("预览大小-->width-" + size.width + "/height-" + size.height);
			// picture size
			size = choosePictureSize(cameraParams.getSupportedPictureSizes());
			if (size != null) {
				cameraParams.setPictureSize(size.width, size.height);
				logger.warn("图片大小-->width-" + size.width + "/height-" + size.height);
			}

			camera.setParameters(cameraParams);
			// This preview will work on all the previous Android versions
			camera.setPreviewDisplay(holder);
			camera.startPreview(); // starting the preview
			// 1.5秒后自动聚焦
			scheduleAutoFocus(1500);
		} catch (Exception e) {
			if (e.getMessage() == null) {
				Message errorMsg = handler.obtainMessage();
				errorMsg.what = 1;
				errorMsg.obj = application.getString(R.string.camera_grant_permission);
				errorMsg.sendToTarget();
			} else {
				cancelAutoFocus();
				String msg = application.getString(R.string.camera_init_param_error, e.getMessage());
				logger.error(msg, e);
				Message errorMsg = handler.obtainMessage();
				errorMsg.what = 1;
				errorMsg.obj = msg;
				errorMsg.sendToTarget();
			}
		}
	}

	/**
	 * For availableWidth 900, landscape gives 300x300 and portrait gives a wrap-content width with
	 * a height of 300. The top margin is the shorter screen side / 8 * 3 using integer division:
	 * 1080 gives 135 * 3 = 405.
	 */
	public RelativeLayout.LayoutParams createOverlayParams(int availableWidth, boolean isLandscape) {

		RelativeLayout.LayoutParams overlayParams;
		if (isLandscape) {
			overlayParams = new RelativeLayout.LayoutParams(availableWidth / 3, availableWidth / 3);
		} else {
			overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, availableWidth / 3);
		}
		overlayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if (application.getResources().getDisplayMetrics().widthPixels < application.getResources().getDisplayMetrics().heightPixels) {
			overlayParams.setMargins(0, application.getResources().getDisplayMetrics().widthPixels / 8 * 3, 0, 0);
		} else {
			overlayParams.setMargins(0, application.getResources().getDisplayMetrics().heightPixels / 8 * 3, 0, 0);
		}

		return overlayParams;
	}

	/**
	 * Releases whatever getHelper returns, if it returns anything.
	 */
	public void releaseLocation() {
		if (getHelper() != null) {
			getHelper().release();
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	/**
	 * Clears the preview callback before releasing and sets camera to null, so that openCamera can
	 * open it again.
	 */
	public void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * Cancels the pending focus first, so the runnable cannot run against a camera that is being
	 * stopped.
	 */
	public void stopCapture()
	{
		cancelAutoFocus();
		stopPreview();
		releaseCamera();
	}

	/**
	 * Removes any pending run first, so that only one auto-focus is ever queued.
	 */
	public void scheduleAutoFocus(long delay) {
		// handler自动聚焦,先remove已有的消息
		handler.removeCallbacks(autoFocusRunnable);
		handler.postDelayed(autoFocusRunnable, delay);
	}

	//=====. 判断

	public boolean hasFlash() {
		return application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	//=====. 数据处理

	public boolean handleGeoResult(ReverseGeoCodeResult result) {
		boolean isNewLocation = false;
		poiName = null;
		poiAddress = null;
		poiList = result.getPoiList();

		if (poiList != null && poiList.size() > 0) {
			poiName = poiList.get(0).name;
			poiAddress = poiList.get(0).address;
		} else {

			String address = result.getAddress();
			if (TextUtils.isEmpty(address)) {
				poiName = application.getResources().getString(R.string.location_unknowName);
				poiAddress = application.getResources().getString(R.string.location_unknowAddress);
			} else {
				poiName = application.getResources().getString(R.string.location_emptyName);
				poiAddress = address;
			}
		}

		if (!locationPicker.containsPoi(poiList)) {
			// 对比上次记录地址
			PoiInfo lastTimeLocation_takePhote = null;
			WebViewActivity wa = (WebViewActivity) sessions.get("WebViewActivity" + sysId);
			if (wa != null) {
				lastTimeLocation_takePhote = wa.getLastTimeLocation_takePhote();
			}

			//list为空：未定位
			//list不为空：是否是同一个
			if (lastTimeLocation_takePhote != null) {
				if (poiList != null && poiList.size() > 0) {
					//对比上次记录地址
					boolean isDiffer = true;
					for (int i = 0; i < poiList.size(); i++) {
						PoiInfo poiInfo = poiList.get(i);
						// Places are compared by joining address and name. Address "X Road" with
						// name "Y" gives "X RoadY".
						String name = poiInfo.address + poiInfo.name;
						if (!TextUtils.isEmpty(name) && name.equals(lastTimeLocation_takePhote.address + lastTimeLocation_takePhote.name)) {
							isDiffer = false;
							break;
						}
					}
					isNewLocation = isDiffer;
				}
			} else {
				isNewLocation = true;
			}
		}

		return isNewLocation;
	}

	/**
	 * Returns degrees for Matrix.postRotate. On phones, and on tablets whose display rotation is
	 * 0, device rotations 0/90/180/270 map to 0/90/180/-90. A tablet whose display rotation is not
	 * 0 maps them to -90/0/90/180. Any other device rotation gives 0.
	 */
	private int computeRotation() {
		int angle = 0;
		if (TextUtils.isEmpty(orientation)) { // 自动
			if (AppUtils.isTablet(MainApplication.getInstance())) {
				// 平板电脑
				if (displayRotation != 0) {
					if (deviceRotation == 0) {
						// 手机竖放，逆时针旋转90度
						angle = -90;
					} else if (deviceRotation == 90) {
						// 手机横放，原样输出
						angle = 0;
					} else if (deviceRotation == 180) {
						// 手机反竖放，顺时针旋转90度
						angle = 90;
					} else if (deviceRotation == 270) {
						// 手机反横放，旋转180度
						angle = 180;
					}
				} else {
					if (deviceRotation == 0) {
						// 手机竖放，原样输出
						angle = 0;
					} else if (deviceRotation == 90) {
						// 手机横放，顺时针旋转90度
						angle = 90;
					} else if (deviceRotation == 180) {
						// 手机反竖放，顺时针旋转180度
						angle = 180;
					} else if (deviceRotation == 270) {
						// 手机反横放，顺时针旋转270度
						angle = -90;
					}
				}
			} else {
				// 手机
				if (deviceRotation == 0) {
					// 手机竖放，原样输出
					angle = 0;
				} else if (deviceRotation == 90) {
					// 手机横放，顺时针旋转90度
					angle = 90;
				} else if (deviceRotation == 180) {
					// 手机反竖放，顺时针旋转180度
					angle = 180;
				} else if (deviceRotation == 270) {
					// 手机反横放，顺时针旋转270度
					angle = -90;
				}
			}
		} else if ("P".equals(orientation)) {
			// 原样输出
			angle = 0;
		} else { // L
			// 逆时针旋转90度
			angle = -90;
		}

		return angle;
	}

	/**
	 * Builds {retCode "0", retMsg "", asyncData, data} and posts it to the WebViewActivity. data
	 * holds the id, fileName, fileDate and fileSize, plus the thumbnail, image, userInfo, GPS,
	 * address, crop and enhanceMode entries when their parameters ask for them.
	 */
	private void setResult(String id, String thumbBase64, String base64, FileInfoBean info) {
		HashMap<String, Object> retVal = new HashMap<String, Object>();
		retVal.put("retCode", "0");
		retVal.put("retMsg", "");
		retVal.put("asyncData", SessionHelper.getMapValue(paramMap, "asyncData"));

		HashMap<String, Object> retData = new HashMap<String, Object>();
		retData.put("id", id);
		String returnType = SessionHelper.getMapValue(paramMap, "returnType");
		if ("1".equals(returnType) || "3".equals(returnType)) {
			retData.put("thumbnail", thumbBase64);
		}
		if ("2".equals(returnType) || "3".equals(returnType)) {
			retData.put("image", base64);
		}

		retData.put("fileName", info.getFile_name());
		// The fileDate entry is photoDate as given, or the current time when it is empty.
		if (TextUtils.isEmpty(photoDate)) {
			retData.put("fileDate", DateUtil.formatDateTime(System.currentTimeMillis()));
		} else {
			retData.put("fileDate", photoDate);
		}

		retData.put("fileSize", String.valueOf(info.getFile_size()));

		boolean isUser = Boolean.parseBoolean(SessionHelper.getMapValue(paramMap, "recordUserInfo"));
		if (isUser) {
			UserDataBean user = SessionHelper.getCurrentUser();
			if (user != null) {
				retData.put("userInfo", user.getName() + "/" + user.getSapID());
			}
		}
		boolean isGps = Boolean.parseBoolean(SessionHelper.getMapValue(paramMap, "recordGPS"));
		if (isGps) {
			HashMap<String, String> GPS = new HashMap<String, String>();
			GPS.put("longitude", longitude);
			GPS.put("latitude", latitude);
			retData.put("GPS", GPS);
			HashMap<String, Object> WGS84_GPS = new HashMap<String, Object>();
			WGS84_GPS.put("longitude", wgsLongitude);
			WGS84_GPS.put("latitude", wgsLatitude);
			retData.put("WGS84_GPS", WGS84_GPS);
		}
		boolean isAddress = Boolean.parseBoolean(SessionHelper.getMapValue(paramMap, "recordAddress"));
		if (isAddress) {
			String address = application.getResources().getString(R.string.location_unknowAddress);
			if (lastLocation == null) {
				//未定位
			} else {
				if (lastLocation != null) {
					String name = lastLocation.name;
					//未知位置（无法获取）or空
					if (application.getResources().getString(R.string.location_unknowName).equals(name)
							|| application.getResources().getString(R.string.location_emptyName).equals(name)) {
						address = lastLocation.address;
					} else {
						address = lastLocation.address + lastLocation.name;
					}
				}
			}
			retData.put("address", address);
		}
		String mode = SessionHelper.getMapValue(paramMap, "mode");
		// Added only when mode is exactly "photo", so a missing mode leaves out crop and
		// enhanceMode.
		if ("photo".equals(mode)) {
			retData.put("crop", Boolean.toString(cropChecked));
			retData.put("enhanceMode", currentMode);
		}

		retVal.put("data", retData);

		Gson gson = new Gson();
		String jsonStr = gson.toJson(retVal);

		WebViewActivity wa = (WebViewActivity) sessions.get("WebViewActivity" + sysId);
		if (wa != null) {
			wa.setResultToWebView(paramMap, jsonStr.toString());
		}

		if ("video".equals(mode)) {
		} else {
			// The saved location becomes the reference that handleGeoResult compares against for
			// the next photo.
			if (isAddress && wa != null) {
				//保存当前拍照位置
				wa.saveLastTimeLocation_takePhote(lastLocation);
			}
		}
	}

	private boolean isCameraApiSupported() {
		return android.os.Build.VERSION.SDK_INT > 8;
	}

	private boolean hasFrontCamera() {
		return application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}

	// 选择合适分辨率的预览
	private Size chooseBestPreviewSize(List<Size> list, float sWidth, float sHeight) {

		if (list == null) {
			return null;
		}

		Size bestSize = null;
		double minDiff = Double.MAX_VALUE;
		double targetRatio;
		float shortSide;
		float longSide;
		double startDelta = 0.02;
		double maxDelta = 0.3;
		double deltaStep = 0.01;
		if (sHeight > sWidth) {// 竖屏
			targetRatio = (double) sHeight / sWidth;
		} else {// 横屏
			targetRatio = (double) sWidth / sHeight;
		}
		if (sHeight > sWidth) {// 竖屏
			shortSide = sWidth;
			longSide = sHeight;
		} else {// 横屏
			shortSide = sHeight;
			longSide = sWidth;
		}

		for (double delta = startDelta; delta < maxDelta; delta += deltaStep) {// 循环放低Delta，放宽搜索条件
			for (Size size : list) {
				double ratio = (double) size.width / size.height;
				if (Math.abs(ratio - targetRatio) > delta) {
					// 尺寸比例差距太大的直接排除，有可能选到不正常的尺寸比例
					continue;
				}
				if (Math.abs(size.height - shortSide) < minDiff) {
					bestSize = size;
					minDiff = Math.abs(size.height - shortSide);
				}
			}
			// 如果没找到合适的尺寸比例，放宽条件
			if (bestSize != null) {
				break;
			}
		}


		// If no ratio fits within the tolerance, the size with the smallest squared distance to
		// the screen's two sides is chosen.
		if (bestSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Size size : list) {
				double diff = Math.pow(size.height - shortSide, 2) + Math.pow(size.width - longSide, 2);
				if (diff < minDiff) {
					bestSize = size;
					minDiff = diff;
				}
			}
		}

		return bestSize;
	}

	/**
	 * Picks the largest-area size whose ratio matches the screen, or returns null when none does.
	 * For a 1080x1920 screen, 4000x2250 (about 1.778) qualifies and 4000x3000 (about 1.333) does
	 * not.
	 */
	private Size choosePictureSize(List<Size> list) {

		Size bestSize = null;
		int maxX = 0;
		int maxY = 0;

		for (Size size : list) {
			if (isAspectMatch(size.width, size.height) && (size.width * size.height) > (maxX * maxY)) {
				bestSize = size;
				maxX = size.width;
				maxY = size.height;
			}
		}

		return bestSize;
	}

	/**
	 * The size's long side over its short side is always at least 1. It is tested within 0.0001
	 * against both screen ratios, so in practice only the screen ratio that is at least 1 can
	 * match.
	 */
	private boolean isAspectMatch(int width, int height) {
		float targetAspect = screenHeight / screenWidth;
		float previewRatioHeight = screenWidth / screenHeight;
		float viewRatioHeight;
		if (width > height) {// 横屏
			viewRatioHeight = (float) width / height;
		} else {// 竖屏
			viewRatioHeight = (float) height / width;
		}
		if (Math.abs(viewRatioHeight - previewRatioHeight) < 0.0001 || Math.abs(viewRatioHeight - targetAspect) < 0.0001) {
			return true;
		} else {
			return false;
		}
	}

}
