/*
 * Runs a photo capture screen on the android.hardware.Camera API. openCamera picks the back or
 * front camera, startPreview fits preview and picture sizes to the preview area, and auto-focus
 * runs through the shared Handler. savePhoto rotates the captured bitmap to the device
 * orientation, draws a watermark of user, time, coordinates and address, and writes a JPEG and a
 * thumbnail under photoDir. Each saved photo is inserted into the file-info database, then handed
 * to the upload manager when the user's auto-upload mode and the current network allow it.
 * checkGeoCodeResult fills the location fields that savePhoto later reads.
 */
package app.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotResponseBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.util2.FileHelper;
import app.util2.SessionHelper;
import app.db2.FileInfoDbHelper;
import app.location.LocationPicker;
import app.location.LocationHelper;
import app.snapshot.SnapshotDialogContract;
import snapshot.SnapshotManager;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 异常抓拍界面的数据处理逻辑
 */
public class SnapshotCamera extends BasePresenter implements DocumentScanner.ScanListener {
    /**
     * Its id keys the saved file record in savePhoto, so the caller must set it before saving; if
     * it is null, the save fails and savePhoto returns an error message.
     */
    public CacheDataBean.UserDataBean currentUser;

    public float screenWidth;
    public float screenHeight;
    /**
     * Target size for chooseBestPreviewSize and the ratio test in isPreviewRatioMatch. Set both
     * before startPreview: with zeros the ratios become NaN or Infinity, no picture size matches,
     * and the camera keeps its default picture size.
     */
    public float previewWidth;
    public float previewHeight;

    public Camera camera = null;
    public Camera.Parameters cameraParameters;
    /**
     * 0 means the back camera and 1 the front; switchCamera flips between these two values only.
     */
    public int cameraFacing = 0;

    // *********************************************++++非配置项++++************************
    //class
    private MainApplication app = MainApplication.getInstance();
    private Logger logger = Logger.getLogger(SnapshotCamera.class);
    private SnapshotDialogContract.SnapshotExceptionView viewCallback;
    private SnapshotManager snapshotUploader = SnapshotManager.getInstance();
    public DisplayMetrics displayMetrics;
    public PoiInfo checkedPoiInfo;

    public List<PoiInfo> poiList;
    /**
     * Its containsPoi result, negated, is what checkGeoCodeResult returns.
     */
    public LocationPicker poiValidator = new LocationHelper();
    public String locationName;
    public String locationAddress;
    /**
     * Prefix for both the photo and thumbnail paths; it is also stored as the record's file_path.
     */
    public String photoDir = "";

    //common
    public int displayRotation;
    public int sdkVersion = Build.VERSION.SDK_INT;
    public Camera.AutoFocusCallback autoFocusCallback;

    //variable
    public double latitude = EMPTY_JD;
    /**
     * Both start at the Double.MIN_VALUE sentinel, meaning no location fix yet; savePhoto leaves
     * coordinates out of the watermark while either still holds it.
     */
    public double longitude = EMPTY_WD;
    public String province;
    public String city;
    public String district;

    //config
    public String folderId = "9999";
    public boolean flashEnabled = false;
    private static final double EMPTY_JD = Double.MIN_VALUE;
    private static final double EMPTY_WD = Double.MIN_VALUE;
    public int captureOrientation = 0;
    /**
     * Degrees, expected to be 0, 90, 180 or 270, read by computeRotation; any other value gives
     * rotation 0.
     */
    public int deviceOrientation = 0;
    /**
     * Passed as the size limit to FileHelper.compressToMaxKb. A value of 0 or less skips the first
     * recompression in savePhoto, but it is still passed for the final encode.
     */
    public int scaleMode = 500;
    /**
     * Empty means the rotation follows the device; "P" forces 0 and any other non-empty value
     * forces -90.
     */
    public String orientationMode = "";
    /**
     * These four flags decide which parts of the watermark savePhoto draws.
     */
    public boolean includeUserInfo = true;
    public boolean includeDate = true;
    public boolean includeLatLng = true;
    public boolean includeAddress = true;
    /**
     * Set at the start of each savePhoto and parsed back with the pattern yyyy-MM-dd HH:mm:ss for
     * the record's server time.
     */
    public String snapshotTime = "";
    public String pendingMessage = "";
    /**
     * Owned here: onScanned recycles the bitmap it replaces, and releasePhoto recycles this one.
     */
    public Bitmap photoBitmap;
    /** Set by the screen while its controls turn with the device. */
    public boolean rotating = false;

    //********************************************
    public Handler handler;

    // the task to run when auto-focus
    public Runnable autoFocusTask = new Runnable() {
        @Override
        public void run() {
            // The task can still run after stopCamera has released the camera, so a null camera is
            // skipped.
            if (camera != null) {
                try {
                    // autofocus
                    camera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    // autoFocus throws a RuntimeException when the camera is not previewing, for
                    // example; the failure is only shown as a toast and no new focus is scheduled.
                    ToastUtil.showToast(app, MainApplication.getInstance().getString(R.string.auto_focus_failed));
                }
            }
        }
    };

    /**
     * The handler must be non-null, because every focus schedule and cancel posts to it.
     */
    public SnapshotCamera(SnapshotDialogContract.SnapshotExceptionView viewCallback, Handler handler) {
        this.viewCallback = viewCallback;
        this.handler = handler;
    }

    @Override
    public void onScanned(Bitmap bitmap) {
        // The old bitmap is recycled only when it is a different object, so handing in the same
        // bitmap twice does not recycle the one being kept.
        if (this.photoBitmap != null && this.photoBitmap != bitmap && !this.photoBitmap.isRecycled()) {
            this.photoBitmap.recycle();
        }
        this.photoBitmap = bitmap;
    }

    /**
     * Converts the old JSON upload settings, stored under a name/SAP-id key, into one integer mode
     * per user: 0 off, 1 Wi-Fi only, 2 any network. It acts only when the new key is missing; for
     * example, isAutoUpload true with isOnlyWifiAutoUpload false stores 2.
     */
    public void migrateUploadSetting() {
        initHelper(handler, this, false, "");
        CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
        String autoUploadModeKey = "snapshotAutoUploadMode" + user.getYstID();
        int autoUploadMode = (int) SharedPrefUtils.getSharedPreference(app, autoUploadModeKey, -1);
        // The default of -1 means no new-style value has been saved yet, so a stored 0 (off) is
        // not migrated again.
        if (autoUploadMode == -1) {
            SharedPreferences sp = app.getSharedPreferences("snapshot_share_data", Context.MODE_PRIVATE);
            String key = user.getName() + "/" + user.getSapID() + "_spKeySnapshotCacheData";
            if (sp.contains(key)) {
                //拿出之前的配置
                String json = sp.getString(key, null);
                JsonObject jsonObj = new Gson().fromJson(json, JsonObject.class);
                boolean isAutoUpload = jsonObj.get("isAutoUpload").getAsBoolean();
                boolean isOnlyWifi = jsonObj.get("isOnlyWifiAutoUpload").getAsBoolean();

                if (isAutoUpload) {
                    if (isOnlyWifi) {
                        SharedPrefUtils.putSharedPreference(app, autoUploadModeKey, 1);
                    } else {
                        SharedPrefUtils.putSharedPreference(app, autoUploadModeKey, 2);
                    }
                } else {
                    SharedPrefUtils.putSharedPreference(app, autoUploadModeKey, 0);
                }
                // The old key is removed once converted, so the migration happens only once even
                // if the new value is cleared later.
                sp.edit().remove(key).apply();
            }
        }
    }

    /**
     * Does nothing while a camera is held. cameraFacing 0 selects the back camera and any other value
     * the front. On failure the error is logged and shown, and camera stays null.
     */
    public void openCamera() {
        if (camera == null) {
            try {
                // API 8 and lower have no way to choose a camera by facing, so the default camera
                // is opened.
                if (this.isSdkAboveEight()) {
                    // Facing is honoured only when the device reports a front camera and at least
                    // two cameras; otherwise the default camera opens whatever cameraFacing says.
                    if (hasFrontCamera() && Camera.getNumberOfCameras() >= 2) {
                        if (cameraFacing == 0) {
                            this.camera = Camera.open(CameraInfo.CAMERA_FACING_BACK);
                        } else {
                            this.camera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
                        }
                    } else {
                        camera = Camera.open();
                    }
                } else {
                    camera = Camera.open();
                }
                // Camera.open() returns null on a device with no back-facing camera; throwing here
                // sends that case through the same log-and-dialog path.
                if (camera == null) {
                    throw new Exception(app.getString(R.string.launch_camera_failed));
                }
            } catch (Exception e) {
                String msg = "初始化相机出现异常[" + e.getMessage() + "]";
                logger.error(msg, e);
                viewCallback.showExceptionDialog(msg);
            }
        }
    }

    /**
     * Needs a camera from openCamera. Without one, getParameters throws, and an exception with no
     * message is reported as missing camera permission.
     */
    public void startPreview(SurfaceHolder surfaceHolder) {
        try {
            this.cameraParameters = this.camera.getParameters();
            // The sensor's natural frame is landscape, so in portrait the preview display is
            // turned 90 degrees; in landscape, raw orientation and rotation parameters are set
            // instead.
            if (this.app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 如果是竖屏
                camera.setDisplayOrientation(90);
            } else if (this.app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 如果是横屏
                cameraParameters.set("orientation", "landscape");
                cameraParameters.set("rotation", 0);
            }

            cameraParameters.setPictureFormat(PixelFormat.JPEG);// 设置照片格式
            cameraParameters.setJpegQuality(100); // 设置照片质量

            // With preview sizes this returns a size; a null list would make setPreviewSize throw,
            // and the catch below reports it.
            Camera.Size optimalSize = chooseBestPreviewSize(cameraParameters.getSupportedPreviewSizes(),
                    previewWidth, previewHeight);
            cameraParameters.setPreviewSize(optimalSize.width, optimalSize.height);
            this.logger.warn("预览大小-->width-" + optimalSize.width + "/height-" + optimalSize.height);

            // Picture size is changed only when some size has exactly the preview's aspect ratio;
            // otherwise the camera keeps its default.
            optimalSize = this.choosePictureSize(cameraParameters.getSupportedPictureSizes());
            if (optimalSize != null) {
                cameraParameters.setPictureSize(optimalSize.width, optimalSize.height);
                this.logger.warn("图片大小-->width-" + optimalSize.width + "/height-" + optimalSize.height);
            }

            // All parameters are applied before the surface is attached and the preview started.
            this.camera.setParameters(cameraParameters);

            this.camera.setPreviewDisplay(surfaceHolder);
            this.camera.startPreview();

            // The first focus runs 1.5 seconds after the preview starts.
            autoFocus(1500);
        } catch (Exception e) {
            if (e.getMessage() == null) {
                this.viewCallback.showExceptionDialog("请打开相机权限");
            } else {
                String msg = "初始化相机参数出现异常[" + e.getMessage() + "]";
                logger.error(msg, e);
                // Pending focus is dropped so autoFocusTask does not retry on a camera that failed
                // to configure.
                cancelFocus();
                viewCallback.showExceptionDialog(msg);
            }
        }
    }

    public void releaseCamera() {
        if (null != this.camera) {
            this.camera.release();
            // Clearing the reference lets a later openCamera open a camera again.
            this.camera = null;
        }
    }

    public void stopPreview() {
        if (null != this.camera) {
            this.camera.stopPreview();
        }
    }

    public void stopCamera() {
        // Pending focus is cancelled first, then the preview stopped, then the camera released, so
        // a queued autoFocusTask never calls a released camera.
        this.cancelFocus();
        this.stopPreview();
        this.releaseCamera();
    }

    // 回收内存
    public void releasePhoto() {
        // The reference is cleared only when the bitmap had not yet been recycled; a bitmap that
        // is already recycled stays referenced.
        if (this.photoBitmap != null && !this.photoBitmap.isRecycled()) {
            this.photoBitmap.recycle();
            this.photoBitmap = null;
        }
    }

    public void releaseResources() {
        // Releases the helper set up by the base class, for example by migrateUploadSetting, if
        // there is one.
        if (this.getHelper() != null) {
            this.getHelper().release();
        }

    }

    public void cancelFocus() {
        // Only removes a focus run that has not started yet; an autoFocus already handed to the
        // camera goes on.
        this.handler.removeCallbacks(this.autoFocusTask);
    }


    public void autoFocus(long delayMillis) {
        // Removing first keeps at most one task queued. For example, autoFocus(1500) followed 200
        // ms later by autoFocus(500) gives a single run about 700 ms after the first call.
        handler.removeCallbacks(autoFocusTask);
        handler.postDelayed(autoFocusTask, delayMillis);
    }

    /**
     * cameraFacing toggles between 0 (back) and 1 (front). The old camera is fully released before the
     * other one opens.
     */
    public void switchCamera(SurfaceHolder surfaceHolder) {
        try {
            this.cancelFocus();
            this.stopCamera();
            // Any other cameraFacing value leaves camera null, so startPreview's own handler
            // reports the failure.
            if (cameraFacing == 0) {
                camera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
                cameraFacing = 1;
            } else if (cameraFacing == 1) {
                this.camera = Camera.open(CameraInfo.CAMERA_FACING_BACK);
                cameraFacing = 0;
            }
            // startPreview catches its own errors, so the catch below mostly sees failures from
            // Camera.open.
            this.startPreview(surfaceHolder);
        } catch (Exception e) {
            String msg = "切换相机出现异常[" + e.getMessage() + "]";
            logger.error(msg, e);
            this.viewCallback.showExceptionDialog(msg);
        }
    }

    public boolean isSdkAboveEight() {
        // Camera.open(int) and getNumberOfCameras exist from API 9, which is what "above eight"
        // means here.
        return android.os.Build.VERSION.SDK_INT > 8;
    }

    public void updateDisplayRotation() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Stores a Surface.ROTATION_* constant; call this before computeRotation so the tablet
        // test there sees the current display rotation.
        displayRotation = wm.getDefaultDisplay().getRotation();
    }

    /**
     * Gives the degrees savePhoto turns the captured bitmap. On a tablet whose display is not at
     * ROTATION_0, the mapping is shifted back a quarter turn: 0 gives -90, 90 gives 0, 180 gives
     * 90, 270 gives 180. Otherwise 0, 90 and 180 map to themselves and 270 gives -90.
     */
    public int computeRotation() {
        int rotation = 0;
        if (TextUtils.isEmpty(this.orientationMode)) {
            if (AppUtils.isTablet(this.app) && this.displayRotation != Surface.ROTATION_0) {
                if (this.deviceOrientation == 0) {
                    rotation = -90;
                } else if (this.deviceOrientation == 90) {
                    rotation = 0;
                } else if (this.deviceOrientation == 180) {
                    rotation = 90;
                } else if (this.deviceOrientation == 270) {
                    rotation = 180;
                }
            } else if (this.deviceOrientation == 0) {
                rotation = 0;
            } else if (this.deviceOrientation == 90) {
                rotation = 90;
            } else if (this.deviceOrientation == 180) {
                rotation = 180;
            } else if (this.deviceOrientation == 270) {
                rotation = -90;
            }
        } else if ("P".equals(this.orientationMode)) {
            rotation = 0;
        } else {
            rotation = -90;
        }

        return rotation;
    }

    /**
     * Returns null on success or an error message on failure; exceptions never leave this method.
     * Files written before a failure stay on disk.
     */
    public String savePhoto(Bitmap bitmap) {
        // The timestamp is taken before any check, so it is updated even when the bitmap is
        // missing.
        this.snapshotTime = DateUtil.formatServerTime(app, true);

        String error = null;

        try {
            if (bitmap == null) {
                throw new Exception(this.app.getString(R.string.lost_photo_info));
            }

            // The same id names the photo, the thumbnail and the database record.
            String baseFileId = SessionHelper.generateUuid();
            // photoDir is joined with no separator, so it has to end with one.
            String photoFileName = new StringBuilder(this.photoDir).append(baseFileId).append(".jpg").toString();
            File photoFile = new File(photoFileName);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            int rotation = this.computeRotation();
            Bitmap rotatedBmp = bitmap;
            // At 0 degrees the original bitmap object is used as is. Otherwise a filtered rotated
            // copy is made, and for plus or minus 90 its width and height are swapped.
            if (rotation != 0) {
                matrix.postRotate(rotation);
                rotatedBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }

            // With a positive limit, the rotated image is compressed and decoded back, so the
            // watermark is drawn on the reduced bitmap; it is compressed again after drawing.
            if (this.scaleMode > 0) {
                byte[] compressData = FileHelper.compressToMaxKb(this.scaleMode, rotatedBmp);
                rotatedBmp = BitmapUtil.decodeBitmapLowMemory(compressData);
            }

            final CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();

            StringBuilder topText = new StringBuilder();
            // The top line reads like "name/id  time". With user info off or no session user, it
            // starts with the two spaces.
            if (this.includeUserInfo && user != null) {
                topText.append(user.getName() + "/" + user.getSapID());
            }

            if (this.includeDate) {
                topText.append("  ").append(this.snapshotTime);
            }

            StringBuilder bottomText = new StringBuilder();

            // Both values are formatted even if the watermark omits them, because the record
            // stores them too. The format uses six decimals, so 31.5 gives "31.500000" and the
            // MIN_VALUE sentinel gives "0.000000".
            DecimalFormat df = new DecimalFormat("0.000000");
            String sLatitude = df.format(new BigDecimal(this.latitude));
            String sLongitude = df.format(new BigDecimal(this.longitude));
            if (this.includeLatLng) {
                if (this.latitude != Double.MIN_VALUE && this.longitude != Double.MIN_VALUE) {
                    bottomText.append("(" + sLatitude + "," + sLongitude + ")");
                }
            }

            // 追加地点信息
            String snapshotAddress = null;
            // If the chosen POI carries the unknown-name or empty-name placeholder, only its
            // address is used; otherwise its address is followed by its name. With no POI chosen,
            // the unknown-address text is used. When this flag is off, snapshotAddress stays null
            // in the record.
            if (this.includeAddress) {
                String address = this.app.getResources().getString(R.string.location_unknowAddress);

                if (checkedPoiInfo != null) {
                    String locationName = checkedPoiInfo.name;
                    if (this.app.getResources().getString(R.string.location_unknowName).equals(locationName)
                            || this.app.getResources().getString(R.string.location_emptyName).equals(locationName)) {
                        address = checkedPoiInfo.address;
                    } else {
                        address = checkedPoiInfo.address + checkedPoiInfo.name;
                    }
                }
                snapshotAddress = address;
                bottomText.append(snapshotAddress);
            }

            // The per-user preference maps 0 to L and 1 to M; 2, the default, and any other value
            // give S.
            int fontSizeInfo = (int) SharedPrefUtils.getSharedPreference(app, "isSnapshotFontSize" + SessionHelper.getCurrentUser().getYstID(), 2);
            String fontSize = "S";
            switch (fontSizeInfo){
                case 2:
                    fontSize = "S";
                    break;
                case 0:
                    fontSize = "L";
                    break;
                case 1:
                    fontSize = "M";
                    break;
            }
            // 添加水印
            FileHelper.drawWatermark(rotatedBmp, fontSize, topText.toString(), bottomText.toString());

            // These bytes are the file content, and their length is recorded as the file size.
            byte[] compressData = FileHelper.compressToMaxKb(this.scaleMode, rotatedBmp);
            // The finally block closes the stream even if write throws; the exception still
            // reaches the outer catch and becomes the returned error.
            FileOutputStream fos = new FileOutputStream(photoFile);
            try {
                fos.write(compressData);
            } finally {
                fos.close();
            }
            int length = compressData.length;
            BitmapUtil.encodeBase64(compressData);

            // The thumbnail is made from the final JPEG bytes and saved next to it as
            // <id>_thumb.jpg.
            byte[] thumbnailData = FileHelper.compressThumbnail(compressData);
            BitmapUtil.encodeBase64(thumbnailData);
            String thumbnailFileName = new StringBuilder(photoDir).append(baseFileId).append("_thumb").append(".jpg").toString();
            File thumbnailFile = new File(thumbnailFileName);
            fos = new FileOutputStream(thumbnailFile);
            try {
                fos.write(thumbnailData);
                fos.flush();
            } finally {
                fos.close();
            }

            FileInfoBean fileInfoBean = new FileInfoBean();
            // The record's owner id comes from the currentUser field, while the user text below
            // comes from the session user read earlier in this method.
            fileInfoBean.setYst_id(this.currentUser.getYstID());
            fileInfoBean.setSys_id(folderId);
            fileInfoBean.setFile_id(baseFileId);
            // The display name is a compact timestamp, not the id; file_path holds only the
            // directory.
            fileInfoBean.setFile_name(DateUtil.getCompactTimestamp() + ".jpg");
            fileInfoBean.setFile_extension("jpg");
            fileInfoBean.setFile_type(0);
            fileInfoBean.setFile_path(photoDir);
            fileInfoBean.setThumbnail_path(thumbnailFileName);
            fileInfoBean.setFile_size(length);
            fileInfoBean.setIsencrypt("N");
            fileInfoBean.setUserInfo(user.getName() + "/" + user.getSapID());

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // If snapshotTime does not match this pattern, the catch falls back to the device
                // clock.
                Date date = sdf.parse(snapshotTime);
                date.getTime();
                fileInfoBean.setServer_time(date.getTime());
            } catch (Exception e) {
                fileInfoBean.setServer_time(System.currentTimeMillis());
            }
            fileInfoBean.setLatitude(sLatitude);
            fileInfoBean.setLongitude(sLongitude);
            fileInfoBean.setAddress(snapshotAddress);
            fileInfoBean.setProvince(province);
            fileInfoBean.setCity(city);
            fileInfoBean.setDistrict(district);

            if (checkedPoiInfo != null) {
                fileInfoBean.setLocation_name(checkedPoiInfo.name);
            }

            if ("false".equals("false")) {
                fileInfoBean.setUpload_state(0);
                fileInfoBean.setUpload_url(null);
            } else {
                fileInfoBean.setUpload_state(1);
            }

            // The record is inserted before uploading, because the upload reads it back by owner,
            // folder and file id.
            FileInfoDbHelper.getInstance(this.app).insert(fileInfoBean);

            if (isAutoUploadEnabled()) {
                FileInfoBean info = FileInfoDbHelper.getInstance(this.app).getFileById(fileInfoBean.getYst_id(), fileInfoBean.getSys_id(), fileInfoBean.getFile_id());
                // The upload runs with a callback that only logs; its outcome does not change this
                // method's return value.
                this.snapshotUploader.uploadFiles(new SnapshotManager.Callback2<SnapshotResponseBean>() {
                    @Override
                    public void onSuccess(SnapshotResponseBean data) {
                        logger.error("AutoUploadSnapshotSuccess:" + info.getFile_id());
                    }

                    @Override
                    public void onFailed(String message) {
                        logger.error("AutoUploadSnapshotFailed:" + message);
                    }
                }, info);
            }

        } catch (Exception e) {
            error = "保存照片出现异常[" + e.getMessage() + "]";
            logger.error(error, e);
        }

        return error;
    }

    public FileInfoBean getLastPhoto() {
        // Returns whatever the upload manager reports as the most recent file.
        return this.snapshotUploader.getLatestFile();
    }

    public void retryUpload() {
        // Pending uploads are retried only when the mode allows it on the current network.
        if (isAutoUploadEnabled()) {
            this.snapshotUploader.autoUploadSnapshots();
        }
    }

    private boolean isAutoUploadEnabled() {
        boolean enabled = false;
        // Mode 0 is the default, so a user with no saved mode has auto-upload off.
        int mode = (int) SharedPrefUtils.getSharedPreference(this.app, "snapshotAutoUploadMode" + SessionHelper.getCurrentUser().getYstID(), 0);
        switch (mode) {
            case 0:
                enabled = false;
                break;
            // Mode 1 and any unknown value need a network that is both available and Wi-Fi; mode 2
            // accepts any available network.
            case 1:
            default:
                enabled = NetworkUtils2.checkNetworkAvailable(app);
                if (enabled) {
                    enabled = NetworkUtils2.isWifiConnected(app);
                }
                break;
            case 2:
                enabled = NetworkUtils2.checkNetworkAvailable(app);
                break;
        }
        return enabled;
    }

    /**
     * 接收地址信息
     */
    public boolean checkGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result changes no fields and returns false.
        if (result == null) {
            return false;
        } else {
            // Name and address are cleared first, so nothing is left over from an earlier result.
            this.locationName = null;
            this.locationAddress = null;
            this.province = result.getAddressDetail().province;
            this.city = result.getAddressDetail().city;
            this.district = result.getAddressDetail().district;
            this.poiList = result.getPoiList();
            // The first POI supplies name, address and coordinates, replacing any earlier fix.
            // With no POI, the coordinates keep their previous values.
            if (this.poiList != null && this.poiList.size() > 0) {
                this.locationName = this.poiList.get(0).name;
                this.locationAddress = this.poiList.get(0).address;
                this.latitude = this.poiList.get(0).location.latitude;
                this.longitude = this.poiList.get(0).location.longitude;
            } else {
                String address = result.getAddress();
                // No address at all gives the unknown placeholders; an address with no POI gives
                // the empty-name placeholder, which savePhoto treats as "address only".
                if (TextUtils.isEmpty(address)) {
                    this.locationName = this.app.getResources().getString(R.string.location_unknowName);
                    this.locationAddress = this.app.getResources().getString(R.string.location_unknowAddress);
                } else {
                    this.locationName = this.app.getResources().getString(R.string.location_emptyName);
                    this.locationAddress = address;
                }
            }

            return !this.poiValidator.containsPoi(this.poiList);
        }
    }

    /**
     * 是否有前置摄像头
     */
    private boolean hasFrontCamera() {
        PackageManager pm = app.getPackageManager();
        // Based on the system feature flag; openCamera also checks the camera count.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * 获取与设备宽高最适合的预览大小
     */
    private Camera.Size chooseBestPreviewSize(List<Camera.Size> sizes, float w, float h) {
        // A null list gives null.
        if (sizes == null)
            return null;

        Camera.Size optimalSize = null;
        // 考虑比例误差为0.02
        final double ASPECT_TOLERANCE = 0.02;
        // The ratio is always long side over short side, so it compares with the width/height
        // ratio of the camera's landscape sizes.
        double targetRatio = (h > w) ? (double) h / w : (double) w / h;

        double minDiff = Double.MAX_VALUE;
        // 宽高的较小者
        double previewHeight = (h > w) ? w : h;

        double maxTolerance = 0.3;
        // The tolerance starts at 0.02 and widens by 0.01 per pass, staying below 0.3, until some
        // size fits. Within a pass, the size whose height is nearest the short side wins. For a
        // 1080x1920 preview, 1920x1080 (diff 0) beats 1280x720 (diff 360).
        for (double tolerance = ASPECT_TOLERANCE; tolerance < maxTolerance && optimalSize == null; tolerance += ASPECT_TOLERANCE / 2) {
            // 遍历所有 Sizes 寻找比例误差在 tolerance 内，且高度最接近屏幕分辨率的preview
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size size = sizes.get(i);
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) > tolerance)
                    continue;
                if (Math.abs(size.height - previewHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - previewHeight);
                }
            }
        }

        // If no ratio fits, the nearest size by squared distance wins: height against the short
        // side plus width against the long side. For a 1080x1920 target, 1440x1080 scores 480
        // squared, which is 230400.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size size = sizes.get(i);
                double diff = Math.pow(size.height - previewHeight, 2) + Math.pow(size.width - Math.max(w, h), 2);
                if (diff < minDiff) {
                    optimalSize = size;
                    minDiff = diff;
                }
            }
        }

        return optimalSize;
    }

    /**
     * 选取最大的输出图片大小
     */
    private Camera.Size choosePictureSize(List<Camera.Size> sizes) {
        // Picks the largest-area size whose ratio equals the preview's within
        // isPreviewRatioMatch's tolerance; returns null if none matches.
        Camera.Size size = null;

        int width = 0;
        int height = 0;
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size s = sizes.get(i);
            if (isPreviewRatioMatch(s.width, s.height)) {
                if ((s.width * s.height) > (width * height)) {
                    width = s.width;
                    height = s.height;
                    size = s;
                }
            }
        }

        return size;
    }

    /**
     * 输入布局大小和照片大小是否相同比例
     */
    private boolean isPreviewRatioMatch(int width, int height) {
        // 布局大小比例
        float _1 = this.previewHeight / this.previewWidth;
        // Both preview ratios are tested so portrait and landscape previews match, while the photo
        // ratio is always long over short. For a 1080x1920 preview, 4000x2250 gives 1.7778, which
        // matches _1, but 4000x3000 at 1.3333 does not.
        float _2 = this.previewWidth / this.previewHeight;
        // 照片大小比例
        float _3 = 0;
        if (width > height) {
            _3 = (float) width / (float) height;
        } else {
            _3 = (float) height / (float) width;
        }

        double tolerance = 0.0001;
        if (Math.abs(_3 - _2) < tolerance || Math.abs(_3 - _1) < tolerance) {
            return true;
        } else {
            return false;
        }
    }

    public CacheDataBean.UserDataBean getUserData() {
        // Reads the session each time, unlike the currentUser field, which is set from outside.
        return SessionHelper.getCurrentUser();
    }
}
