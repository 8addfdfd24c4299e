/*
 * Drives a photo-capture screen: it reads capture options from the launching Intent, opens and
 * configures an android.hardware.Camera, sizes the preview to a 3:4 area, and on save rotates,
 * filters and watermarks the captured Bitmap, then writes it and a thumbnail under a directory
 * keyed by user and system id. The photo field is filled by onScanned and consumed and recycled by
 * savePhoto. adaptPreviewLayout has to run before startPreview, because the preview and picture
 * size choices read previewWidth and previewHeight. Location arrives through a LocationPicker
 * callback that sets fields later read for the watermark and for the JSON result handed to a
 * WebViewActivity held in the application's shared map. Failures are posted to the constructor's
 * Handler as what=1 messages carrying the error text.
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
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.db2.FileInfoDbHelper;
import app.location.LocationHelper;
import app.location.LocationPicker;
import app.util2.FileHelper;
import app.util2.SessionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 拍照页面的presenter类
 */

public class CameraPresenter extends BasePresenter implements DocumentScanner.ScanListener {
    /**
     * Capture options from the Intent's "param_map" extra; savePhoto and sendResultToWeb re-read
     * keys from it at save time instead of relying only on the fields set in initParams.
     */
    public HashMap<String,String> paramMap;
    public CacheDataBean.UserDataBean userData;
    public String sysId;
    /**
     * Application-wide shared map from getSharedData; the page's WebViewActivity sits under
     * "WebViewActivity"+sysId, which sendResultToWeb and cancelCapture fetch and destroy removes.
     */
    public HashMap<String,Object> params;
    /**
     * The bitmap currently owned by this presenter: onScanned replaces it, savePhoto swaps in
     * rotated and filtered copies, and recyclePhoto recycles and nulls it.
     */
    public Bitmap photo;
    /**
     * Read only by computeRotation: on a tablet, any nonzero value selects the alternate rotation
     * table.
     */
    public int cameraFacing;
    /**
     * 图像滤镜
     */
    public int filterType = 0;
    /**
     * 是否记录GPS
     */
    public boolean recordGps = false;
    /**
     * 是否记录日期
     */
    public boolean recordDate = false;
    /**
     * 是否记录地址
     */
    public boolean recordAddress = false;

    public boolean flagUnused = false;
    /**
     * 照片保存的方向
     */
    public String orientation = "";
    /**
     * Screen and preview sizes are filled by adaptPreviewLayout; until then they are 0, and the
     * size pickers in startPreview depend on them.
     */
    public DisplayMetrics displayMetrics;
    public float screenWidth, screenHeight, previewWidth, previewHeight;
    public Camera.Parameters cameraParameters;
    /**
     * 地址候选列表
     */
    public List<PoiInfo> poiList;
    // 当前选中的地址
    public PoiInfo selectedPoi;
    public String province, city, district;

    public long startTime = 0;

    /**
     * 定位服务
     */
    public LocationPicker locationProvider = new LocationHelper();

    /**
     * Set together with locationState 2 when a fix arrives; once non-null, checkLocationReady
     * passes no matter what state follows.
     */
    private BDLocation bdLocation;
    // 定位状态
    private int locationState = 0;
    /**
     * Error code from the last onError, shown in brackets by checkLocationReady when locationState
     * is -1.
     */
    private String locationError = "";

    /**
     * Text "(longitude,latitude)" used as the start of the watermark's second line when recordGPS
     * is on.
     */
    public String gpsLocation = "";

    public String longitude = "";
    public String latitude = "";
    /**
     * Expected in yyyy-MM-dd HH:mm:ss form; it feeds the watermark date, server_time, create_time
     * and fileDate, and when empty the date text is blank and fileDate uses the current time.
     */
    public String shootTime = "";

    /**
     * 相机实例
     */
    public Camera camera = null;
    public boolean flashOn = false; // 标记是否已开启闪光灯
    /**
     * 0 opens camera index 0 and any other value opens index 1, but only when a front camera is
     * reported and there are at least two cameras.
     */
    public int cameraId = 0;
    /**
     * Expected to be 0, 90, 180 or 270; any other value leaves computeRotation at 0 when no fixed
     * orientation is configured.
     */
    public int deviceRotation = 0;
    /**
     * Created lazily in savePhoto and reused for each save with setRotate, which replaces any
     * earlier rotation.
     */
    private Matrix rotateMatrix;

    private MainApplication app;

    /**
     * Must be non-null: every error path posts to it, and auto-focus is scheduled and cancelled
     * through it.
     */
    private Handler handler;

    private Logger logger;

    public String saveDir = "";

    /**
     * Takes the application instance and a logger, and keeps the Handler used for errors and
     * delayed focus.
     */
    public CameraPresenter(Handler handler) {
        app = MainApplication.getInstance();
        logger = Logger.getLogger(CameraPresenter.class);
        this.handler = handler;
    }

    //自动聚焦
    public boolean autoFocusEnabled = true;
    /**
     * Posted through scheduleAutoFocus; it requests focus with autoFocusCallback, and any
     * exception from autoFocus only shows a toast, so preview keeps running.
     */
    public Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (camera != null) {
                try {
                    camera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    ToastUtil.showToast(MainApplication.getInstance(),
                            MainApplication.getInstance().getString(R.string.auto_focus_failed));
                }
            }
        }
    };

    /**
     * Stays null unless a caller assigns it; it is passed to Camera.autoFocus as it stands.
     */
    public Camera.AutoFocusCallback autoFocusCallback;

    /**
     * 初始化参数
     */
    public void initParams(Intent intent) {
        // userData must be non-null, because saveDir below and savePhoto both call getYstID on it.
        userData = SessionHelper.getCurrentUser();

        if (intent != null) {
            paramMap = (HashMap<String,String>) intent.getSerializableExtra("param_map");
            sysId = intent.getStringExtra("sysID");
        }

        params = app.getSharedData();

        // Without a param map the flags keep their false or empty defaults and initHelper is not
        // called.
        if (paramMap != null) {
            // Boolean.valueOf(String) is true only for "true" in any letter case, so a missing key
            // or any other text gives false.
            recordGps = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "recordGPS"));
            recordDate = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "recordDate"));
            orientation = SessionHelper.getMapValue(paramMap, "orientation");
            recordAddress = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "recordAddress"));
            // 图像增强参数
            cropChecked = Boolean.valueOf(SessionHelper.getMapValue(paramMap, "crop"));
            currentMode = SessionHelper.getMapValue(paramMap, "enhanceMode");
            initHelper(handler, this, cropChecked, currentMode);
        }

        //保存目录为应用根目录/ystID/sysID/
        saveDir = new StringBuilder(app.getFilesDir().getAbsolutePath()).append("/").append(userData.getYstID()).append("/").
                append(sysId).append("/").toString();
    }

    /**
     * Fixes the preview at full screen width with a 3:4 portrait height, e.g. a 1080-pixel-wide
     * screen gives previewHeight 1080/3*4 = 1440. It changes the view's existing RelativeLayout
     * params and returns them without applying them, so the caller must set them on the view.
     */
    public RelativeLayout.LayoutParams adaptPreviewLayout(Activity aty, View preview) {
        displayMetrics = new DisplayMetrics();
        aty.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        previewWidth = screenWidth;
            /* 重新计算预览区域的尺寸 */
        previewHeight = previewWidth / 3.0f * 4.0f;

        RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) preview
                .getLayoutParams();
        previewParams.width = (int) previewWidth;
        previewParams.height = (int) previewHeight;

        return previewParams;
    }

    /**
     * 手机相机拍照界面调整布局
     *
     * @param other 按钮区域
     */
    public void adjustLayout(View other) {
        if (screenWidth / screenHeight < 0) {
            FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) other
                    .getLayoutParams();
            buttonParams.width = (int) previewWidth;
            buttonParams.height = (int) (screenHeight - previewHeight);
            other.setLayoutParams(buttonParams);
        }
    }

    /**
     * 固定大小
     */
    public void setImageLayout(ImageView imgLayer) {
        // Matches the overlay image to the preview size from adaptPreviewLayout; called before
        // that, both dimensions are 0.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imgLayer
                .getLayoutParams();
        imageParams.width = (int) previewWidth;
        imageParams.height = (int) previewHeight;
        imgLayer.setLayoutParams(imageParams);
    }

    /**
     * 保存照片
     *
     * @return 是否保存成功
     */
    public boolean savePhoto() {
        boolean saved = false;
        try {
            // photo is filled by onScanned; if it is missing, this throw goes to the catch below
            // and is reported through the handler.
            if (photo == null) {
                throw new Exception(app.getString(
                        R.string.lost_photo_info));
            }
            // 生成文件id
            String fileId = SessionHelper.generateUuid();
            FileInfoBean bean = new FileInfoBean();
            // 生成原图文件完整路径，等待写入文件
            String file = new StringBuilder(saveDir).append(fileId).append(".jpg").toString();

            File photoFile = new File(file);
            int w = photo.getWidth();
            int h = photo.getHeight();

            if (rotateMatrix == null) {
                rotateMatrix = new Matrix();
            }

            // A ±90 rotation yields a new bitmap with width and height swapped; the old one is
            // recycled right away, so w and h describe only the pre-rotation source.
            int rotate = computeRotation();
            if (rotate != 0) {
                rotateMatrix.setRotate(rotate);
                Bitmap dstbmp = Bitmap.createBitmap(photo, 0, 0, w, h,
                        rotateMatrix, true);
                // 替换新的bitmap
                recyclePhoto();
                photo = dstbmp;
            }

            // 图像滤镜处理
            if (filterType > 0) {
                // The filter is applied by compressing with filterType and decoding the bytes
                // back, so the watermark below is drawn on the filtered image; the pre-filter
                // bitmap is recycled.
                byte[] filterPhoto = FileHelper.compressToMaxKb(filterType, photo);
                // 滤镜处理后的照片
                Bitmap bitmapFilter = BitmapUtil.decodeBitmapLowMemory(filterPhoto);
                if (!photo.isRecycled()) {
                    photo.recycle();
                }
                photo = bitmapFilter;
            }

            // The flags are read again from paramMap; this local recordDate hides the field of the
            // same name inside this method.
            boolean recordGPS = Boolean.valueOf(SessionHelper.getMapValue(paramMap,
                    "recordGPS"));
            boolean recordDate = Boolean.valueOf(SessionHelper.getMapValue(paramMap,
                    "recordDate"));
            boolean recordAddress = Boolean.valueOf(SessionHelper.getMapValue(paramMap,
                    "recordAddress"));

            boolean recordUserInfo = Boolean.valueOf(SessionHelper.getMapValue(paramMap,
                    "recordUserInfo"));

            String waterMarkSize = SessionHelper.getMapValue(paramMap, "fontSize");
            String dateFormat = SessionHelper.getMapValue(paramMap, "dateFormat");

            // 水印第一行：用户信息和日期
            StringBuilder title = new StringBuilder();
            // With user info and date both on, the first line is "name/sapId", two spaces, then
            // the formatted shoot time; with only the date it starts with the two spaces.
            if (recordUserInfo) {
                CacheDataBean.UserDataBean ud = SessionHelper.getCurrentUser();
                if (ud != null) {
                    title.append(ud.getName() + "/" + ud.getSapID());
                    bean.setUserInfo(ud.getName() + "/" + ud.getSapID());
                }
            }
            if (recordDate) {
                String dateText = "";
                // An empty shootTime leaves the date text blank and server_time unset, but the two
                // spaces are still added.
                if (!TextUtils.isEmpty(shootTime)) {
                    long serverTime = DateUtil.parseTimeMillis(shootTime, "yyyy-MM-dd HH:mm:ss");
                    bean.setServer_time(serverTime);
                    dateText = DateUtil.formatMillis(serverTime, dateFormat);
                }
                title = title.append("  ").append(dateText);
            }

            // 水印第二行：经纬度和地址
            StringBuilder gpsAddress = new StringBuilder();
            // GPS text and address are joined with no separator, so the line reads "(lon,lat)"
            // followed directly by the address.
            if (recordGPS) {
                gpsAddress.append(gpsLocation);
                bean.setLongitude(longitude);
                bean.setLatitude(latitude);
            }
            if (recordAddress) {
                String addressName = app.getResources().getString(R.string.location_unknowAddress);
                // If the POI name equals one of the placeholder name strings, only the address is
                // used; otherwise the address comes first, then the name.
                if (selectedPoi != null) {
                    String poiName = selectedPoi.name;
                    if (!app.getResources().getString(R.string.location_unknowName).equals(poiName)
                            && !app.getResources().getString(R.string.location_emptyName).equals(poiName)) {
                        addressName = selectedPoi.address + selectedPoi.name;
                    } else {
                        addressName = selectedPoi.address;
                    }
                }
                gpsAddress.append(addressName);
                bean.setAddress(addressName);
            }

            // Region fields are copied as they stand, so they stay null when nothing has set them.
            bean.setProvince(province);
            bean.setCity(city);
            bean.setDistrict(district);
            if (selectedPoi != null) {
                bean.setLocation_name(selectedPoi.name);
            }

            // 照片写水印
            FileHelper.drawWatermark(photo, waterMarkSize, title.toString(), gpsAddress.toString());

            // A final compression with filterType gives the bytes written to disk; the same bytes
            // supply the file size, the optional base64 image and the thumbnail.
            byte[] rawdata = FileHelper.compressToMaxKb(filterType, photo);

            // 写入原图文件
            FileOutputStream out = new FileOutputStream(photoFile);

            try {
                out.write(rawdata);
            } finally {
                out.close();
            }

            // 获取原图文件大小
            int fileSize = rawdata.length;

            // 获取照片数据，供JS端显示
            String imagePeanut = "";

            // returnType "2" or "3" sends the full image as base64; the thumbnail is always
            // written and encoded, and sendResultToWeb includes it for "1" or "3".
            String returnType = SessionHelper.getMapValue(paramMap, "returnType");
            if ("2".equals(returnType)
                    || "3".equals(returnType)) {
                imagePeanut = BitmapUtil.encodeBase64(rawdata);
            }

            // 生成缩略图
            byte[] rawIcon = FileHelper.compressThumbnail(rawdata);
            String iconCache = BitmapUtil.encodeBase64(rawIcon);
            // 缩略图完整路径
            String thumbnailFile = new StringBuilder(saveDir).append(fileId).append("_thumb")
                    .append(".jpg").toString();
            // 写入文件
            FileOutputStream outputStream = new FileOutputStream(new File(thumbnailFile));
            try {
                outputStream.write(rawIcon);
                outputStream.flush();
            } finally {
                outputStream.close();
            }

            // 以拍摄时登录的用户存储
            bean.setYst_id(userData.getYstID());
            // 设置文件所属系统
            bean.setSys_id(sysId);
            // 设置文件id
            bean.setFile_id(fileId);
            // 设置文件名称
            bean.setFile_name(DateUtil.getCompactTimestamp() + ".jpg");
            // 照片文件扩展名
            bean.setFile_extension("jpg");
            // File type 0 is the value this method uses for photos.
            bean.setFile_type(0);
            bean.setFile_path(saveDir);
            bean.setThumbnail_path(thumbnailFile);
            bean.setFile_size(fileSize);
            bean.setIsencrypt("N");
            // 设置创建时间，解析失败时取当前时间
            try {
                // Any exception from parsing shootTime falls back to the current time, so the row
                // always gets a create_time.
                bean.setCreate_time(DateUtil.parseTimeMillis(shootTime, "yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e) {
                bean.setCreate_time(System.currentTimeMillis());
            }


            String isUpload = SessionHelper.getMapValue(paramMap,"upload");
            String uploadFile = SessionHelper.getMapValue(paramMap,"uploadUrl");

            // Only the exact text "false" marks the file as not uploaded (state 0) and stores
            // uploadUrl; a missing key or any other value gives state 1.
            if ("false".equals(isUpload)) {
                bean.setUpload_state(0);
                bean.setUpload_url(uploadFile);
            } else {
                // 设置上传状态
                bean.setUpload_state(1);
            }

            // The row is inserted before the web page is told, so the page only hears of files
            // already recorded.
            FileInfoDbHelper.getInstance(app).insert(bean);

            // Runs after both files are written and the row is inserted; an earlier failure skips
            // it.
            sendResultToWeb(fileId, iconCache, imagePeanut, bean);

            recyclePhoto();
            saved = true;
        } catch (Exception e) {
            String errorMsg = app.getString(
                    R.string.camera_save_photo_error, e.getMessage());
            logger.error(errorMsg, e);
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = errorMsg;
            handler.sendMessage(msg);
        }

        return saved;
    }

    /**
     * Nulls photo only when it recycles it; a bitmap that is already recycled stays referenced.
     */
    public void recyclePhoto() {
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
            photo = null;
        }
    }

    /**
     * 开启相机
     *
     * @return 是否开启成功
     */
    public boolean openCamera() {
        // Returns true only when this call opened a camera; if one is already open it returns
        // false and posts no error.
        if (camera == null) {
            try {
                if (isSdkAboveEight()) {
                    // Camera.open(int) needs API 9 or later, which is what isSdkAboveEight checks;
                    // without a front camera or a second camera it falls back to the default
                    // camera.
                    if (hasFrontCamera() && Camera.getNumberOfCameras() >= 2) {
                        if (cameraId == 0) {
                            camera = Camera.open(0);// 后置
                        } else {
                            camera = Camera.open(1);// 前置
                        }
                    } else {
                        camera = Camera.open();
                    }
                } else {
                    camera = Camera.open();
                }
                // Camera.open() with no argument returns null on devices without a back-facing
                // camera, so that case becomes an error as well.
                if (camera == null) {
                    throw new Exception(app.getString(R.string.launch_camera_failed));
                }

                return true;
            } catch (Exception e) {

                String errorMsg = app.getString(
                        R.string.camera_init_error, e.getMessage());

                logger.error(errorMsg, e);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = errorMsg;

                handler.sendMessage(msg);
            }
        }
        return false;
    }

    /**
     * 开启预览
     *
     * @param holder 预览SurfaceHolder
     */
    public void startPreview(SurfaceHolder holder) {
        // Requires an open camera and the preview size from adaptPreviewLayout; parameters are set
        // in full before the surface is attached and preview starts, and focus is then scheduled
        // 1.5 s later.
        try {
            cameraParameters = camera.getParameters();

            // Portrait turns the display output 90 degrees; landscape only sets raw "orientation"
            // and "rotation" parameter keys.
            if (app.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                camera.setDisplayOrientation(90);
            } else if (app.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                cameraParameters.set("orientation", "landscape");
                cameraParameters.set("rotation", 0);
            }

            cameraParameters.setPictureFormat(ImageFormat.JPEG);
            cameraParameters.setJpegQuality(100);

            // 设置预览尺寸
            Camera.Size size = pickPreviewSize(cameraParameters
                    .getSupportedPreviewSizes(), previewWidth, previewHeight);
            // For a 1080x1440 preview the target ratio is 1440/1080 ≈ 1.333, so 1280x960 (ratio
            // 1.333) passes at the first tolerance with a height gap of |960−1080| = 120.
            cameraParameters.setPreviewSize(size.width, size.height);

            logger.warn("预览大小-->width-" + size.width + "/height-" + size.height);

            // 设置照片尺寸
            Camera.Size pictureSize = pickPictureSize(cameraParameters
                    .getSupportedPictureSizes());
            // The picture size is the largest-area supported size whose ratio matches the preview,
            // via isAspectMatch.
            cameraParameters.setPictureSize(pictureSize.width,
                    pictureSize.height);

            logger.warn("图片大小-->width-" + pictureSize.width + "/height-"
                    + pictureSize.height);

            camera.setParameters(cameraParameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();// 开始预览

            // 进行自动对焦
            scheduleAutoFocus(1500);
        } catch (Exception e) {
            // An exception with no message shows only the grant-permission text and leaves any
            // scheduled focus in place; other errors are logged and cancel focus.
            if (e.getMessage() == null) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = app.getString(R.string.camera_grant_permission);
                handler.sendMessage(msg);
            } else {
                String errorMsg = app.getString(
                        R.string.camera_init_param_error, e.getMessage());
                logger.error(errorMsg, e);
                cancelAutoFocus();
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = errorMsg;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 释放相机资源
     */
    public void releaseCamera() {
        // Nulling the field makes openCamera able to open again and makes the focus runnable skip
        // its call.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * 取消自动对焦
     */
    public void cancelAutoFocus() {
        // Removes only the pending runnable; a focus request already sent to the camera is not
        // cancelled here.
        handler.removeCallbacks(autoFocusRunnable);
    }

    /**
     * 预约自动对焦
     *
     * @param delay 延迟时间
     */
    public void scheduleAutoFocus(long delay) {
        // Removing first ensures repeated scheduling leaves at most one pending focus run.
        handler.removeCallbacks(autoFocusRunnable);
        handler.postDelayed(autoFocusRunnable, delay);
    }

    /**
     * 关闭应用的照相机操作
     */
    public void closeCamera() {
        // Focus is dropped and preview stopped before release, so no queued focus call runs
        // against a camera being released.
        cancelAutoFocus();
        stopPreview();
        releaseCamera();
    }

    /**
     * 页面摧毁时关闭相机操作
     */
    public void destroy() {
        // Besides closing the camera, it frees the photo, resets location and removes the page
        // reference; params must already be set by initParams.
        cancelAutoFocus();
        closeCamera();
        recyclePhoto();
        if (locationProvider != null) {
            locationProvider.reset();
        }
        //移除WebView页面引用
        params.remove("WebViewActivity" + sysId);
    }

    /**
     * 是否支持闪光灯
     *
     * @return 支持返回true
     */
    public boolean hasFlash() {
        // Checks the device-wide flash feature, not whether the currently opened camera has a
        // flash.
        PackageManager pm = app.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return true;
        }
        return false;
    }

    /**
     * 定位
     */
    public boolean requestLocation()
    {
        // Returns true only when locating was started; the fix itself arrives later through the
        // callback, and checkLocationReady reports its progress.
        boolean result = false;
        if (!AppUtils.hasPermission(app, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 提示开启定位权限
            ToastUtil.showLongToast(app, app.getString(R.string.how_to_open_location));
        } else if (!AppUtils.isGpsEnabled(app)) {
            //gps模块未开启
            ToastUtil.showLongToast(app, app.getString(R.string.open_gps));
        } else {
            //开始百度地图定位
            locationProvider.startLocating(app, new LocationPicker.LocationCallback() {
                @Override
                public void onLocation(BDLocation location) {
                    //返回数据为经纬度的gps
                    gpsLocation = "(" + location.getLongitude() + "," + location.getLatitude() + ")";
                    longitude = location.getLongitude() + "";
                    latitude = location.getLatitude() + "";

                    // locationState values: 0 not started, 1 started, 2 fix received, -1 error.
                    locationState = 2;
                    bdLocation = location;
                }

                @Override
                public void onError(String errorCode) {
                    locationState = -1;
                    locationError = errorCode;
                }

                @Override
                public void onStart() {
                    locationState = 1;
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * 是否经过定位
     *
     * @return 定位成功返回true
     */
    public boolean checkLocationReady() {
        // bdLocation is never cleared here, so after one fix this returns true even if a later
        // onError set state -1.
        if (bdLocation == null) {// 检查定位信息
            switch (locationState) {
                case 0:
                    ToastUtil.showToast(app, app.getString(R.string.prepare_location));
                    return false;
                case 1:
                    ToastUtil.showToast(app, app.getString(R.string.wait_for_location));
                    return false;
                case -1:
                    ToastUtil.showToast(app, app.getString(R.string.location_failed) + "[" + locationError + "]");
                    return false;
            }
        }

        return true;
    }

    /**
     * Without a fixed orientation it maps deviceRotation to a bitmap rotation: on a phone, 90 maps
     * to 90 and 270 maps to −90; on a tablet with cameraFacing nonzero, 0 maps to −90 and 90 maps
     * to 0. A configured orientation gives 0 for "P" and −90 for any other text.
     */
    private int computeRotation() {
        int rotate = 0;
        if (TextUtils.isEmpty(orientation)) {
            // 区分平板和手机
            if ((AppUtils.isTablet(app) && cameraFacing != 0)) {
                if (deviceRotation == 0) {
                    rotate = -90;
                } else if (deviceRotation == 90) {
                    rotate = 0;
                } else if (deviceRotation == 180) {
                    rotate = 90;
                } else if (deviceRotation == 270) {
                    rotate = 180;
                }
            } else {
                if (deviceRotation == 0) {
                    rotate = 0;
                } else if (deviceRotation == 90) {
                    rotate = 90;
                } else if (deviceRotation == 180) {
                    rotate = 180;
                } else if (deviceRotation == 270) {
                    rotate = -90;
                }
            }
        } else {
            // 竖屏不旋转，其他方向旋转-90度
            if ("P".equals(orientation)) {
                rotate = 0;
            } else {
                rotate = -90;
            }
        }
        return rotate;
    }

    /**
     * 给web页面返回拍照信息
     */
    private void sendResultToWeb(String id, String iconCache,
                                 String imagePeanut, FileInfoBean bean) {
        // Builds {"retCode":"0","retMsg":"","asyncData":…,"data":{…}}, where data always has id,
        // fileName, fileDate and fileSize and the rest depend on paramMap flags.
        Map<String, Object> callBackMap = new HashMap<String, Object>();

        callBackMap.put("retCode", "0");
        callBackMap.put("retMsg", "");
        String asyncData = SessionHelper.getMapValue(paramMap, "asyncData");
        callBackMap.put("asyncData", asyncData);

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("id",id);
        String returnType = SessionHelper.getMapValue(paramMap, "returnType");
        if ("1".equals(returnType)
                || "3".equals(returnType)) {
            dataMap.put("thumbnail", iconCache);
        }
        if ("2".equals(returnType)
                || "3".equals(returnType)) {
            dataMap.put("image", imagePeanut);
        }

        dataMap.put("fileName", bean.getFile_name());

        // Uses shootTime as given when present, so the page gets the same text the watermark date
        // was parsed from.
        if (TextUtils.isEmpty(shootTime)) {
            dataMap.put("fileDate",DateUtil.formatDateTime(System.currentTimeMillis()));
        } else {
            dataMap.put("fileDate", shootTime);
        }
        dataMap.put("fileSize", String.valueOf(bean.getFile_size()));


        boolean recordUserInfo = Boolean.parseBoolean(SessionHelper.getMapValue(paramMap, "recordUserInfo"));

        if (recordUserInfo) {
            CacheDataBean.UserDataBean ud = SessionHelper.getCurrentUser();
            if (ud != null) {
                dataMap.put("userInfo", ud.getName() + "/" + ud.getSapID());
            }

        }

        // GPS carries the callback's longitude and latitude strings, and WGS84_GPS carries
        // wgsLongitude and wgsLatitude as they stand.
        boolean recordGPS = Boolean.parseBoolean(SessionHelper.getMapValue(paramMap, "recordGPS"));

        if (recordGPS) {
            Map<String, String> gpsMap = new HashMap<String, String>();
            gpsMap.put("longitude", longitude);
            gpsMap.put("latitude", latitude);
            dataMap.put("GPS", gpsMap);
            Map<String, Object> wgsGpsMap = new HashMap<>();
            wgsGpsMap.put("longitude", wgsLongitude);
            wgsGpsMap.put("latitude", wgsLatitude);
            dataMap.put("WGS84_GPS",wgsGpsMap);
        }

        boolean recordAddress = Boolean.parseBoolean(SessionHelper.getMapValue(paramMap, "recordAddress"));

        // Same placeholder-name rule as the watermark in savePhoto, so the page and the image show
        // the same address.
        if (recordAddress) {
            String addressName = app.getResources().getString(R.string.location_unknowAddress);
            if (selectedPoi != null) {
                addressName = selectedPoi.name;
                if (app.getResources().getString(R.string.location_unknowName).equals(addressName)
                        || app.getResources().getString(R.string.location_emptyName).equals(addressName)) {
                    addressName = selectedPoi.address;
                } else {
                    addressName = selectedPoi.address + selectedPoi.name;
                }
            }

            dataMap.put("address", addressName);
        }

        // Only mode "photo" adds the crop flag and enhance mode that initParams read.
        String ouputMode = SessionHelper.getMapValue(paramMap, "mode");

        if ("photo".equals(ouputMode)) {
            // 裁剪和图像增强参数
            dataMap.put("crop", Boolean.toString(cropChecked));
            dataMap.put("enhanceMode",currentMode);
        }

        callBackMap.put("data", dataMap);

        String resultToWeb = new Gson().toJson(callBackMap);

        // The activity stored under "WebViewActivity"+sysId receives the JSON together with the
        // original paramMap.
        WebViewActivity webViewActivity = (WebViewActivity) params.get("WebViewActivity"+sysId);
        webViewActivity.setResultToWebView(paramMap,resultToWeb.toString());

        //保存本次拍照的位置
        if(this.recordAddress){
            // Uses the recordAddress field set in initParams, not the flag read again above.
            webViewActivity.saveLastTimeLocation_takePhote(selectedPoi);
        }

    }

    /**
     * FROYO is API 8, so this is true from API 9 on, where Camera.open(int) and getNumberOfCameras
     * exist.
     */
    private boolean isSdkAboveEight() {
        if ((Build.VERSION.SDK_INT) > (Build.VERSION_CODES.FROYO)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Device-level feature check used by openCamera before choosing a camera index.
     */
    private boolean hasFrontCamera() {
        PackageManager pm = app.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return true;
        }
        return false;
    }

    /**
     * 寻找合适的比例的尺寸
     */
    private Camera.Size pickPictureSize(List<Camera.Size> sizes) {
        // Keeps the largest width×height among sizes whose ratio matches; returns null when none
        // match.
        int w = 0, h = 0;
        Camera.Size pictureSize = null;

        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            //判断是否符合比例
            if (isAspectMatch(size.width, size.height)) {
                if ((size.width * size.height) > (w * h)) {
                    w = size.width;
                    h = size.height;
                    pictureSize = size;
                }
            }
        }
        return pictureSize;
    }

    /**
     * Compares the size's long/short ratio with the preview ratio in both directions within
     * 0.0001; with a 1080x1440 preview, 4032x3024 (1.3333) matches and 1920x1080 (1.778) does not.
     */
    private boolean isAspectMatch(int w, int h) {
        float rate = previewHeight / previewWidth;
        float rate1 = previewWidth / previewHeight;
        float ps = 0.0f;
        if (w > h) {
            ps = (float) w / h;
        } else {
            ps = (float) h / w;
        }
        double gap = 0.0001;
        if (Math.abs(ps - rate1) < gap) {
            return true;
        } else {
            if (Math.abs(ps - rate) >= gap) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 选取合适的预览尺寸
     */
    private Camera.Size pickPreviewSize(List<Camera.Size> list, float areaWidth,
                                        float areaHeight) {
        // Compares each size's width/height with the long/short ratio of the area, starting at a
        // tolerance of 0.02 and widening by 0.01 while it is under 0.3; at the first tolerance
        // that admits any size, it keeps the one whose height is closest to the short side.
        if (list != null) {
            Camera.Size best = null;
            double bestHeightGap = Double.MAX_VALUE;
            float shortSide;
            float longSide;
            if (areaHeight > areaWidth) {
                shortSide = areaWidth;
                longSide = areaHeight;
            } else {
                shortSide = areaHeight;
                longSide = areaWidth;
            }
            double targetRatio = (double) longSide / shortSide;
            double tolerance = 0.0200000000000000E000; // 误差 0.02
            while (tolerance < 0.30000000000000E000 && (best == null)) { // 误差 <0.3
                for (int i = 0; i < list.size(); i++) {
                    Camera.Size size = list.get(i);
                    double ratio = (double) size.width
                            / size.height;
                    if (Math.abs(ratio - targetRatio) > tolerance) {
                        continue;
                    }
                    if (Math.abs(size.height - shortSide) < bestHeightGap) {
                        bestHeightGap = Math.abs(size.height - shortSide);
                        best = size;
                    }
                }
                tolerance += 0.01000000000000000000;
            }
            // Fallback by squared distance: for a 1080x1440 area, 1080x1920 scores 0 + 480² =
            // 230400.
            if (best == null) {// 仍没有找到，则取尺寸最接近的
                double bestDistance = Double.MAX_VALUE;
                for (int j = 0; j < list.size(); j++) {
                    Camera.Size size = list.get(j);
                    double distance = Math.pow(size.height - shortSide, 2.000000000000000000)
                            + Math.pow(size.width - longSide, 2.000000000000000000);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = size;
                    }
                }
            }
            return best;
        } else {
            // A null list gives a null size.
            return null;
        }
    }

    /**
     * The previous bitmap is recycled unless it is the same object, so passing the current photo
     * again does not destroy it.
     */
    @Override
    public void onScanned(Bitmap bitmap) {
        if (photo != null && photo != bitmap && !photo.isRecycled()) {
            photo.recycle();
        }

        photo = bitmap;
    }


    /**
     * 释放图像处理helper
     */
    public void submitPhoto() {
        // Releases only the image-processing helper; the photo and camera are left as they are.
        if (getHelper() != null) {
            getHelper().release();
        }
    }

    /**
     * 取消拍照，通知web页面
     */
    public void cancelCapture() {
        // Sends {"retCode":"-3", cancel text, asyncData} with no data map; if no activity is
        // stored for this sysId, nothing is sent.
        WebViewActivity webViewActivity = (WebViewActivity) params.get("WebViewActivity"+sysId);
        if(webViewActivity != null ){
            Map<String, Object> callBackMap = new HashMap<String, Object>();
            callBackMap.put("retCode", "-3");
            callBackMap.put("retMsg", app.getString(com.meldenix.ystnote.R.string.alert_cancle));

            String asyncData = SessionHelper.getMapValue(paramMap, "asyncData");
            callBackMap.put("asyncData", asyncData);

            String resultToWeb = new Gson().toJson(callBackMap);
            webViewActivity.setResultToWebView(paramMap, resultToWeb.toString());
        }

    }




}
