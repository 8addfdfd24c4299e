/*
 * Runs a camera capture screen. After a camera permission check it builds the preview, controls
 * and location bar, while SnapshotCamera (snapshotActivityP) owns the camera and most shared
 * state. A shutter press runs takePhoto, then myjpegCalback, which decodes, rotates and scales the
 * JPEG into photoBitmap. That bitmap either goes to the image processor or straight to
 * showAndSavePhoto, which saves it and restarts the preview; handler messages 92 to 95 also end
 * there. An OrientationEventListener records deviceOrientation, read back at capture time, and
 * animates the controls. Several user actions pass through AppEventLogAspect, with the real work
 * in the matching *_proceed methods.
 */
package com.meldenix.amoffice.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.presenter.adapter.CameraSettingsMenuAdapter;
import com.meldenix.amoffice.ui.customview.CameraSettingsGridView;
import com.meldenix.amoffice.ui.service.MigrateService;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.PermissionHelper;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ScreenUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.location.LocationPicker;
import app.presenter.SnapshotCamera;
import app.snapshot.SnapshotDialogContract;
import app.util2.AppLogUtils;
import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 拍摄界面
 *
 */
@SuppressWarnings("deprecation")
public class SnapshotActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, SnapshotDialogContract.SnapshotExceptionView, LogInfo
{
	/**
	 * Class-wide log4j logger, shared by every instance of this screen.
	 */
	private static Logger logger=Logger.getLogger(SnapshotActivity.class);

	
	/**
	 * Stays null until create() runs, which only happens once camera permission is held; the
	 * lifecycle methods that touch views check mHasCameraPermission first for this reason.
	 */
	private SurfaceView mySurfaceView = null;//SurfaceView,用来显示预览图片
	private SurfaceHolder mySurfaceHolder = null;//SurfaceHolder用来显示图片以及截屏等
	private LinearLayout myLocation_ll,mContainerBack;
	private TextView myLocation_name,myLocation_set,myLocation_address,myLocation_other,tv_snapshot_title;
	ImageButton mBtnTake;
	private ImageView mImgPhoto,changeCam,iv_settings_menu;
	private CameraSettingsGridView mode_settings;
	private LinearLayout ll_bottom;//底部布局
	/**
	 * Set from the result of the permission request in doOnCreate, or by the permission callback.
	 * onResume and onPause do nothing camera-related while it is false.
	 */
	private boolean mHasCameraPermission;
	
	
	/**
	 * Built in a field initializer, so it binds to the looper of the thread constructing the
	 * activity (the main thread). It is declared before snapshotActivityP, so it already exists
	 * when that object receives it. Branch 91 only shows a toast when arg1 is non-zero. Branches
	 * 93 to 95 show a failure toast and still save the unprocessed photo.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what==91)//切边SDK初始化结果
			{
				if(msg.arg1!=0)
				{
					ToastUtil.showToast(SnapshotActivity.this, getString(R.string.image_sdk_init_failed));//切边SDK初始化失败
				}
			}
			else if(msg.what==92)
			{
				showAndSavePhoto();
			}
			else if(msg.what==93)
			{
				ToastUtil.showToast(SnapshotActivity.this, getString(R.string.image_crop_failed));//切边失败
				showAndSavePhoto();
			}
			else if(msg.what==94)
			{
				ToastUtil.showToast(SnapshotActivity.this, getString(R.string.image_enhance_failed));//增强失败
				showAndSavePhoto();
			}
			else if(msg.what==95)
			{
				ToastUtil.showToast(SnapshotActivity.this, getString(R.string.image_construct_failed));//矫正失败
				showAndSavePhoto();
			}
		}
	};
	
	/**
	 * 这个类负责和拍摄界面相关逻辑的处理
	 */
	private SnapshotCamera snapshotActivityP = new SnapshotCamera(this,handler);

	/**
	 * Created in create(). It is disabled while a rotate animation runs and enabled again when
	 * that animation ends.
	 */
	private OrientationEventListener mOrientationListener;
	/**
	 * Non-null only between a return from the preview screen and the next shared-element remap;
	 * see onMapSharedElements in initControls.
	 */
	private Bundle bundle;
	//相册设置属性
	/**照片品质*/
	private int mPhotoQualityMode;
	/**开启快门声*/
	private boolean mIsSnapshotSoundOpen;
	
	@Override
	protected void doOnCreate()
	{
		// While MigrateService is running the screen closes at once, so no camera or views are set
		// up.
		if(AppUtils.isServiceRunning(this, MigrateService.class.getName()))
		{
			ToastUtil.showToast(this, getString(R.string.migration));
			finish();
		}
		else
		{
			// Without permission, create() waits for the callback below. retryUpload() runs either
			// way.
			mHasCameraPermission = reqXPermissionBaseAct( "相机",PermissionHelper.extraPermissions[2] );
			if(mHasCameraPermission){
				create();
			}

			// Runs whether or not permission was granted, so pending uploads are retried even if
			// the camera never opens.
			snapshotActivityP.retryUpload();
		}
	}
	
	
	@Override
	public void reqXPermissionBaseAct_Callback(boolean granted, String permission, String failedRationale)
	{
		if( granted ){
            mHasCameraPermission = true;
            create();
        }else{
            // On refusal a no-permission dialog is shown and create() is never called, so the
            // views stay null and every permission-guarded path stays inactive.
            PermissionHelper.getInstance().showNoPermissionDialog( this,permission,failedRationale,true );
        }
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(mHasCameraPermission){
			// The thumbnail path is rebuilt as file_path/file_id.file_extension, for example
			// dir/abc.jpg, from the last saved photo record.
			FileInfoBean fileInfoBean=snapshotActivityP.getLastPhoto();
			if(fileInfoBean!=null)
			{
				showPhoto(new File(fileInfoBean.getFile_path(), fileInfoBean.getFile_id()+"."+fileInfoBean.getFile_extension()));
				mImgPhoto.setVisibility(View.VISIBLE);
			}
			else
			{
				mImgPhoto.setVisibility(View.GONE);
			}
			
			//相册设置属性
			mPhotoQualityMode = (int) SharedPrefUtils.getSharedPreference(this,"snapshotQuality" + SessionHelper.getCurrentUser().getYstID(),0);
			mIsSnapshotSoundOpen = (boolean) SharedPrefUtils.getSharedPreference(this,"isSnapshotSoundOpen"+ SessionHelper.getCurrentUser().getYstID(),true);
			// The camera is null after onPause's posted release, so returning to the screen
			// reopens it and restarts the preview on the existing holder.
			if(mHasCameraPermission && snapshotActivityP.camera == null)
			{
				mySurfaceView.setVisibility(View.VISIBLE);
				snapshotActivityP.openCamera();
				snapshotActivityP.startPreview(mySurfaceHolder);
			}
		}
	}
	
	
	private void create()
	{
		//设置screen on不息屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// setNavigationBarColor and setStatusBarColor exist only from API 21, hence the version
		// check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			int color= Color.parseColor("#141414");
			getWindow().setNavigationBarColor(color);
			getWindow().setStatusBarColor(color);
		}
		//设置view
		setContentView(R.layout.activity_snapshot);
		initControls();
		// The display rotation is updated before the listener starts, so the first orientation
		// events work with current data.
		snapshotActivityP.updateDisplayRotation();
		
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation)
			{
				rotateView(orientation);
			}
		};

        // Some devices have no orientation sensor; on those the listener stays off and the
        // controls keep their initial rotation.
        if( mOrientationListener.canDetectOrientation() ) {
            mOrientationListener.enable();
        }else{
            mOrientationListener.disable();
        }
		
	}
	
	@Override
	public void onActivityReenter(int resultCode, Intent data)
	{
		// Marks that the preview screen is returning, so the exit shared-element callback remaps
		// the transition view once.
		bundle=new Bundle(data.getExtras());
	}
	
	
	public void showPhoto(File photo)
	{
		// Glide loads the file asynchronously into the thumbnail view.
		Glide.with(this).load(photo).into(mImgPhoto);
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
	}

    /**
     * 打开拍照设置
     */
    @AppEventLog(value = "OpenSettings")
    private void openSettings() {
        // Builds the join point for this call and hands a closure plus the method's @AppEventLog
        // annotation to AppEventLogAspect. The actual work lives in openSettings_proceed, reached
        // through openSettings_aroundBody0.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openSettings, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SnapshotOpenSettingsClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotActivity.class.getDeclaredMethod("openSettings").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable raised by the aspect path is rethrown unchanged through ajc$sneaky, so
            // checked exceptions leave this method without being declared.
            throw SnapshotActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openSettings_aroundBody0(SnapshotActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openSettings_proceed();
    }

    private void openSettings_proceed() {
        Intent intent = new Intent(this, SnapshotSettingActivity.class);
        // The caller's log view id ("Snapshot") is passed so the settings screen can record where
        // it was opened from.
        intent.putExtra("fromView", getLogViewId());
        startActivity(intent);
    }

    /**
     * Static signature data for openSettings: modifier 2 is Modifier.PRIVATE, there are no
     * parameters and the return type is void.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openSettings = new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class).makeMethodSig(2, "openSettings", SnapshotActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 拍照
     *
     * @return
     */
    @AppEventLog(value = "TakePhoto")
    private Map<String, String> clickTakePhoto() {
        // Same join-point wrapping as openSettings, but this path expects the Map returned by
        // clickTakePhoto_proceed as extra event data.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickTakePhoto, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SnapshotClickTakePhotoClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotActivity.class.getDeclaredMethod("clickTakePhoto").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> clickTakePhoto_aroundBody2(SnapshotActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickTakePhoto_proceed();
    }

    private Map<String, String> clickTakePhoto_proceed() {
        hideSettingsMenu();
        // Disables the shutter button for 1000 ms so repeated taps cannot start overlapping
        // captures.
        mBtnTake.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBtnTake.setEnabled(true);
            }
        }, 1000);
        takePhoto();
        Map<String, String> extInfo = new HashMap<String, String>();
        // isCorp is "Y" or "N"; enhanceMode is passed as returned, possibly empty. takePhoto logs
        // its own copy with "None" in place of an empty mode.
        extInfo.put("isCorp", snapshotActivityP.isCropEnabled() ? "Y" : "N");
        extInfo.put("enhanceMode", snapshotActivityP.getEnhanceMode());
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickTakePhoto = new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class).makeMethodSig(2, "clickTakePhoto", SnapshotActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * 前后置摄像头切换
     *
     * @return
     */
    @AppEventLog(value = "SwitchCamera")
    private Map<String, String> clickSwitchCamera() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickSwitchCamera, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SnapshotClickSwitchCameraClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotActivity.class.getDeclaredMethod("clickSwitchCamera").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> clickSwitchCamera_aroundBody4(SnapshotActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickSwitchCamera_proceed();
    }

    private Map<String, String> clickSwitchCamera_proceed() {
        hideSettingsMenu();
        // The camera switch happens first, so the "camera" entry reports the facing after the
        // switch.
        snapshotActivityP.switchCamera(mySurfaceHolder);
        Map<String, String> extInfo = new HashMap<String, String>();
        extInfo.put("camera", snapshotActivityP.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickSwitchCamera = new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class).makeMethodSig(2, "clickSwitchCamera", SnapshotActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


	@Override
	public void onClick(View v)
	{
		{
		    // Each click goes to one action by view id. Most actions close the settings menu
		    // first, so a tap elsewhere also dismisses it.
		    final int viewId = v.getId();
		    if (viewId == R.id.iv_sub_nb_left) {
			finish();
		    } else if (viewId == R.id.btn_photo) {
            clickTakePhoto();
		    } else if (viewId == R.id.change_cam) {
            clickSwitchCamera();
		    } else if (viewId == R.id.btn_settings) {
            openSettings();
		    } else if (viewId == R.id.photo) {//预览照片
            openPreview();
		    } else if (viewId == R.id.iv_settings_menu) {
			// The settings button toggles: if the menu was showing, hiding it is the whole action.
			if (!hideSettingsMenu()) {
				showSettingsMenu();
			}
		    } else if (viewId == R.id.mySurfaceView) {
            clickFocus();
		    } else if (viewId == R.id.myLocation_ll) {
            hideSettingsMenu();
			// The tag is set by ui_location_searching (false), ui_location_sucess and
			// ui_location_failed (both true). A tap during a search therefore does nothing.
			boolean fontable=(Boolean) myLocation_ll.getTag();
			if(fontable)
			{//当前不在定位中
				if(snapshotActivityP.locationPicker!=null)
				{
					snapshotActivityP.locationPicker.reset();
				}
				// Opens the picker. Confirming a place goes through the logged setLocationManual,
				// while tapping a list item only updates the display through setCheckedPoiInfo.
				snapshotActivityP.locationPicker.confirmLocation(this, true,new LocationPicker.ConfirmCallback(){
					@Override
					public void onLocationConfirm(double latitude, double longitude,String name, String address, PoiInfo selected)
					{
                        setLocationManual(selected);
					}

					@Override
					public void onLocationItemClick(PoiInfo selected)
					{
                        setCheckedPoiInfo(selected);
					}

					@Override
					public PoiInfo onGetCheckedPoiInfo()
					{
						return snapshotActivityP.checkedPoiInfo;
					}

                });
				
				
				// A new reverse-geocode request runs alongside the picker, and its result replaces
				// checkedPoiInfo when checkGeoCodeResult accepts it.
				snapshotActivityP.locationPicker.geocodeAt(this, new LocationPicker.ReverseGeoCallback(){
					@Override
					public void onCancel()
					{
						ui_location_failed(getString(R.string.location_getLocationfailed));
					}

					@Override
					public void onStart()
					{
						logger.error("onLoading");
					}

					@Override
					public void onLocationChanged(double latitude,double longitude)
					{
						logger.error("onSuccessInPosition");
					}

					@Override
					public void onGeocoded(ReverseGeoCodeResult revgeo)
					{
						parseReverseGeoCodeResult(revgeo);
					}
				});
				
			}
		    } else {
		    }
		}
	}

    /**
     * 手动设置位置信息
     *
     * @param checkedPoiInfo
     * @return
     */
    @AppEventLog(value = "SetLocationManual")
    private Map<String, String> setLocationManual(PoiInfo checkedPoiInfo) {
        // The PoiInfo argument travels in both the join point and the closure, so the aspect can
        // see it and the proceed method receives it.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_setLocationManual_1, this, this, checkedPoiInfo);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SnapshotSetLocationManualClosure(new Object[]{this, checkedPoiInfo, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotActivity.class.getDeclaredMethod("setLocationManual", PoiInfo.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> setLocationManual_aroundBody6(SnapshotActivity _self, PoiInfo checkedPoiInfo, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.setLocationManual_proceed(checkedPoiInfo);
    }

    private Map<String, String> setLocationManual_proceed(PoiInfo checkedPoiInfo) {
        // The display is updated first. No name/address extra info is returned when the POI is
        // null or carries the "unknown" name, so such a pick is logged without them.
        setCheckedPoiInfo(checkedPoiInfo);
        Map<String, String> extInfo = null;
        if (checkedPoiInfo != null && !getString(R.string.location_unknowName).equals(checkedPoiInfo.name)) {
            extInfo = new HashMap<String, String>();
            extInfo.put("name", checkedPoiInfo.name);
            extInfo.put("address", checkedPoiInfo.address);
        }
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setLocationManual_1 = new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class).makeMethodSig(2, "setLocationManual", SnapshotActivity.class,
            new Class[]{PoiInfo.class}, new String[]{"checkedPoiInfo"}, new Class[0], Map.class), 0);


    /**
     * @return true: 已触发对焦
     */
    @AppEventLog(value = "ClickFocus")
    private boolean clickFocus() {
        // Uses the boolean form of the aspect call, so the result of clickFocus_proceed comes back
        // to the caller.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickFocus, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.SnapshotClickFocusClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotActivity.class.getDeclaredMethod("clickFocus").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean clickFocus_aroundBody8(SnapshotActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickFocus_proceed();
    }

    private boolean clickFocus_proceed() {
        // A tap on the preview while the menu is open only closes the menu; in that case no focus
        // is started and false is returned.
        if (hideSettingsMenu()) {
            return false;
        }
        snapshotActivityP.autoFocus(0);
        return true;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickFocus = new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class).makeMethodSig(2, "clickFocus", SnapshotActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    /**
     * 预览照片
     */
    @AppEventLog(value = "PreviewImage")
    private void openPreview() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openPreview, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SnapshotOpenPreviewClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotActivity.class.getDeclaredMethod("openPreview").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openPreview_aroundBody10(SnapshotActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openPreview_proceed();
    }

    private void openPreview_proceed() {
        hideSettingsMenu();
        // Stores the thumbnail view in application-wide shared data under "sharedElementView" so
        // the exit callback can map it again when the user returns from the preview screen.
        MainApplication.getInstance().getSharedData().put("sharedElementView", mImgPhoto);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, (View) (mImgPhoto), "sharedElementName");
        Intent intent = new Intent(this, SnapshotPreviewActivity.class);
        intent.putExtra("fromView", getLogViewId());
        // "location" is set to "local" for the preview screen.
        intent.putExtra("location", "local");
        ActivityCompat.startActivity(this, intent, options.toBundle());
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openPreview = new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class).makeMethodSig(2, "openPreview", SnapshotActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);

	
	public void showSettingsMenu()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The menu width is 90% of the shorter screen side, so it is the same in either
		// orientation; for a 1080x2340 screen that is 972 px.
		int width = Math.min(dm.heightPixels, dm.widthPixels);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mode_settings.getLayoutParams();
		layoutParams.width = width * 9 / 10;
		mode_settings.setLayoutParams(layoutParams);
		mode_settings.setVisibility(View.VISIBLE);

		// update
		snapshotActivityP.updateSettings();
		CameraSettingsMenuAdapter adapter = new CameraSettingsMenuAdapter(
				getApplicationContext(), snapshotActivityP.getSettingItems(),getViewDefaultRotato());
		mode_settings.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns true only when it actually hid a visible menu. Callers use this to tell whether the
	 * tap was used up by closing the menu.
	 */
	public boolean hideSettingsMenu()
	{
		if (mode_settings != null
				&& mode_settings.getVisibility() == View.VISIBLE) {
			mode_settings.setVisibility(View.GONE);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Only a visible menu with an adapter is animated, so a closed menu does not follow rotations
	 * until it is rebuilt with the current angle.
	 */
	public void startAnimateForSettingsMenu(float start, float end, float target)
	{
		if (mode_settings != null
				&& mode_settings.getVisibility() == View.VISIBLE) {
			CameraSettingsMenuAdapter adapter = (CameraSettingsMenuAdapter) mode_settings
					.getAdapter();
			if (adapter != null) {
				adapter.startRotateAnimation(start, end, target);
			}
		}
	}

	private void initControls()
	{
		// Runs before currentUser and photoDir are set; the other steps below depend on the user
		// data read next.
		snapshotActivityP.migrateUploadSetting();

		snapshotActivityP.currentUser=snapshotActivityP.getUserData();
		
		//拍照保存的路径
		snapshotActivityP.photoDir=new StringBuilder(getFilesDir().getAbsolutePath()).append("/").append(snapshotActivityP.currentUser.getYstID()).append("/").append(snapshotActivityP.folderId).append("/").toString();
		// Photos go under the app files dir, in filesDir/YstID/folderId/. If the directory cannot
		// be created a blocking dialog ends the screen.
		boolean ifcreateFile=FileUtils2.createDirs(snapshotActivityP.photoDir);
		if(!ifcreateFile)
		{
			showExceptionDialog(getString(R.string.create_folder_failed));
		}
		
		mySurfaceView = (SurfaceView) findViewById(R.id.mySurfaceView);//实例化控件
		mySurfaceView.setOnClickListener(this);
		mySurfaceHolder = mySurfaceView.getHolder();
		// A translucent format together with push buffers lets the camera draw its preview
		// straight into this surface.
		mySurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Registers the surface callbacks; the camera opens in surfaceCreated and its preview
		// starts in surfaceChanged.
		mySurfaceHolder.addCallback(this);

		mBtnTake = (ImageButton) findViewById(R.id.btn_photo);
		changeCam=(ImageView)findViewById(R.id.change_cam);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		iv_settings_menu = (ImageView) findViewById(R.id.iv_settings_menu);
		iv_settings_menu.setOnClickListener(this);
		
		mode_settings = (CameraSettingsGridView) findViewById(R.id.mode_settings);
		mode_settings.setCameraPresenter(snapshotActivityP);
		tv_snapshot_title=(TextView)findViewById(R.id.tv_snapshot_title);

		//判断是否可以前后镜头切换
		int numCams = snapshotActivityP.sdkVersion >= 9 ? Camera.getNumberOfCameras() : 1;
		// Below SDK 9 the camera count is taken as 1. The switch button is only made INVISIBLE,
		// not GONE, so the layout keeps its place.
		if(numCams>1)
		{
			changeCam.setVisibility(View.VISIBLE);
		}
		else
		{
			changeCam.setVisibility(View.INVISIBLE);
		}
		
		myLocation_ll=(LinearLayout)findViewById(R.id.myLocation_ll);
		myLocation_name=(TextView)findViewById(R.id.myLocation_name);
		myLocation_set=(TextView)findViewById(R.id.myLocation_set);
		myLocation_address=(TextView)findViewById(R.id.myLocation_address);
		myLocation_other=(TextView)findViewById(R.id.myLocation_other);
		mContainerBack = (LinearLayout)findViewById(R.id.iv_sub_nb_left);
		
		mImgPhoto=(ImageView)findViewById(R.id.photo);
		mImgPhoto.setOnClickListener(this);
		
		findViewById(R.id.btn_settings).setOnClickListener(this);
		
		
		//定位开启则实时定位
		if(snapshotActivityP.includeAddress)
		{
			snapshotActivityP.locationPicker.geocodeAt(this, new LocationPicker.ReverseGeoCallback(){
				@Override
				public void onCancel()
				{
					ui_location_failed(getString(R.string.location_getLocationfailed));
				}

				@Override
				public void onStart()
				{
					logger.error("onLoading");
				}

				@Override
				public void onLocationChanged(double latitude,double longitude)
				{
					logger.error("onSuccessInPosition");
				}

				@Override
				public void onGeocoded(ReverseGeoCodeResult revgeo)
				{
					parseReverseGeoCodeResult(revgeo);
				}
			});
			ui_location_searching();
		}

		snapshotActivityP.displayMetrics=new DisplayMetrics();
		// getRealMetrics gives the full display size, including system bars, as a base for sizing
		// the preview.
		getWindowManager().getDefaultDisplay().getRealMetrics(snapshotActivityP.displayMetrics);
		snapshotActivityP.screenWidth=snapshotActivityP.displayMetrics.widthPixels;
		snapshotActivityP.screenHeight =snapshotActivityP.displayMetrics.heightPixels;
		
		//预览区域宽高比为 4：3
		snapshotActivityP.previewWidth=snapshotActivityP.screenWidth;
		// The preview is full width with a 3:4 width-to-height ratio; for a 1080 px wide screen
		// the height is 1080/3*4 = 1440.
		snapshotActivityP.previewHeight=snapshotActivityP.previewWidth/3.0F*4.0F;
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mySurfaceView.getLayoutParams();//控制surfaceView的长宽
		layoutParams.width = (int) snapshotActivityP.previewWidth;
		layoutParams.height = (int) snapshotActivityP.previewHeight;
		
		//判断底部的高度,使溢出屏幕下面的问题
		ll_bottom.post(new Runnable()
		{
			
			@Override
			public void run()
			{
				int topHeight=findViewById(R.id.relative_top).getHeight();//顶部的高度
				int ll_bottom_Height=ll_bottom.getHeight();//底部的高度
				int distance=(int) (snapshotActivityP.screenHeight-snapshotActivityP.previewHeight-ScreenUtils.getStatusBarHeight(SnapshotActivity.this));
				// If the space below the preview is smaller than the bottom bar, nothing is
				// changed.
				if(distance>=ll_bottom_Height)
				{
					// When the space is enough for the bottom bar but not for both bars (e.g.
					// distance 400, bottom 300, top 150), the bottom bar fills all of it.
					if(distance<(ll_bottom_Height+topHeight))
					{
						ViewGroup.LayoutParams layoutParams=ll_bottom.getLayoutParams();
						layoutParams.height=distance;
						ll_bottom.setLayoutParams(layoutParams);
					}
					else
					{
						// Otherwise (e.g. distance 820, top 150) the bottom bar gets 820-150 = 670
						// and the preview moves down by the top bar's height, so neither bar
						// covers it.
						ViewGroup.LayoutParams layoutParams=ll_bottom.getLayoutParams();
						layoutParams.height=(distance-topHeight);
						ll_bottom.setLayoutParams(layoutParams);
						
						
						RelativeLayout.LayoutParams layoutParams2=(RelativeLayout.LayoutParams) mySurfaceView.getLayoutParams();
						layoutParams2.topMargin=topHeight;
						mySurfaceView.setLayoutParams(layoutParams2);
					}
				}
				
				
			}
		});
		mySurfaceView.setLayoutParams(layoutParams);//设置SurfaceView的宽高
		
		mBtnTake.setOnClickListener(this);
		myLocation_ll.setOnClickListener(this);
		changeCam.setOnClickListener(this);
		
		
		mContainerBack.setOnClickListener(this);
		
		// Whatever the focus result, autoFocus(5000) is requested again, so focusing keeps
		// repeating. On success the one-shot preview callback is cleared first.
		snapshotActivityP.autoFocusCallback=new Camera.AutoFocusCallback(){
			@Override
			public void onAutoFocus(boolean success, Camera camera)
			{
				if(success)
				{
					if(snapshotActivityP.camera!=null)
					{
						snapshotActivityP.camera.setOneShotPreviewCallback(null);
					}
				}
				snapshotActivityP.autoFocus(5000);
			}
		};
		
		// Only remaps after onActivityReenter has set bundle. It swaps in the stored thumbnail,
		// removes the stored entry and clears bundle, so later transitions use the default
		// mapping.
		setExitSharedElementCallback(new SharedElementCallback()
		{
			@Override
			public void onMapSharedElements(List<String> names,Map<String, View> sharedElements)
			{
				if(bundle!=null)
				{
					sharedElements.clear();
					names.clear();
					sharedElements.put("sharedElementName", (ImageView) MainApplication.getInstance().getSharedData().get("sharedElementView"));
					MainApplication.getInstance().getSharedData().remove("sharedElementView");
					bundle=null;
				}
			}
		});
		

	}
	
	/**
	 * The shutter button's rotation serves as the common angle of all rotated controls; 0 is
	 * returned while it is hidden.
	 */
	private float getViewDefaultRotato(){
		return mBtnTake.getVisibility() == View.VISIBLE ? mBtnTake
				.getRotation() : 0.0f;
	}
	
	/**
	 * Maps the sensor angle (0 to 359, or ORIENTATION_UNKNOWN) to a target control angle of 0, 90,
	 * 180 or 270 and records deviceOrientation. Angles inside [30,330] but outside the bands
	 * (60,120), (150,210) and (240,300), such as 45, change nothing. This leaves a dead zone
	 * between positions.
	 */
	private void rotateView(int orientation)
	{//0  - 359
		float startRotation = getViewDefaultRotato();//view当前的角度 0或者90或者180或者270
		boolean shouldRotate = false;//change rotation ?
		float rotateValue = 0.0f;//旋转后view的目标角度
		float endRotation = 0.0f;//动画结束角度
		// Tablets with a non-empty orientationMode use a target one quarter-turn off from phones:
		// sensor 0 gives 90, 90 gives 0, 180 gives 270 and 270 gives 180.
		if(AppUtils.isTablet(this) && !android.text.TextUtils.isEmpty(snapshotActivityP.orientationMode))
		{//平板且旋转方向是动态  否则固定为竖屏
			if(orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
			{
				rotateValue = 0;
				endRotation = rotateValue;
			}
			else
			{
				if (orientation >= 30 && orientation <=330)
				{//正向   按原来预览仍然为横线  正常

					if(orientation<120&&orientation>60)
					{//左反向 按原来预览为竖线 需要纠正
						//需要改变旋转原则
						snapshotActivityP.deviceOrientation=90;
						// The rotating flag blocks a new turn until the current animation ends.
						// The animation runs from 0 to target minus current, because it adds to
						// the view's existing rotation property.
						if(startRotation !=0 && !snapshotActivityP.rotating)
						{
							snapshotActivityP.rotating=true;
							if(startRotation==270)
							{//默认270好做，额外处理
								// From 270 to 0 the turn is +90 rather than -270, so the controls
								// take the short way round.
								shouldRotate=true;
								rotateValue = 0;
								endRotation = 90;
							}
							else
							{
								rotateValue = 0;
								shouldRotate=true;
								endRotation = 0-startRotation;//0可能为默认值 也可能为处理后的
							}
						}
					}
					else if(orientation<210&&orientation>150)
					{//反向     按原来预览为正常 需要翻转
						//需要改变旋转原则
						snapshotActivityP.deviceOrientation=180;
						if(startRotation !=270 && !snapshotActivityP.rotating)
						{
							snapshotActivityP.rotating=true;
							if(startRotation==0)
							{//默认为0时额外处理
								rotateValue = 270;
								shouldRotate=true;
								// From 0 to 270 the turn is -90 rather than +270, the short way.
								endRotation = -90;
							}
							else
							{
								rotateValue = 270;
								shouldRotate=true;
								endRotation = 270-startRotation;//270可能为默认值 也可能为处理后的
							}
						}
					}
					else if(orientation<300&&orientation>240)
					{//右反向  按原来预览为竖线  需要纠正
						//需要改变旋转原则
						snapshotActivityP.deviceOrientation=270;
						if(startRotation !=180 && !snapshotActivityP.rotating)
						{//默认自己处理
							snapshotActivityP.rotating=true;
							rotateValue = 180;
							shouldRotate=true;
							endRotation = 180-startRotation;//180可能为默认值 也可能为处理后的
						}
					}
				} 
				else
				{// 正 正常
					//需要改变旋转原则
					snapshotActivityP.deviceOrientation=0;
					if(startRotation !=90 && !snapshotActivityP.rotating)
					{//默认自己处理
						snapshotActivityP.rotating=true;
						rotateValue = 90;
						shouldRotate=true;
						endRotation = rotateValue-startRotation;//当前角度 减去 翻转角度
					}
				}
			}
		}
		else
		{//手机或非平板
			// On phones, or tablets without an orientation mode: sensor near 90 gives target 270,
			// near 180 gives 180, near 270 gives 90, and near 0 gives 0.
			if(orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
			{
				rotateValue = 0;
				endRotation = rotateValue;
			}
			else
			{
				if (orientation >= 30 && orientation <=330)
				{//正向   按原来预览仍然为横线  手机正向模式 需要纠正
					if(orientation<120&&orientation>60)
					{//左反向 按原来预览为竖线 需要纠正
						//需要改变旋转原则
						snapshotActivityP.deviceOrientation=90;
						// Example: startRotation 0 and sensor 90 give rotateValue 270 and
						// endRotation -90, so the controls turn a quarter counter-clockwise and
						// end at 270.
						if(startRotation !=270 && !snapshotActivityP.rotating)
						{
							snapshotActivityP.rotating=true;
							if(startRotation==0)
							{//默认为0时额外处理
								rotateValue = 270;
								shouldRotate=true;
								endRotation = -90;
							}
							else
							{
								rotateValue = 270;
								shouldRotate=true;
								endRotation = 270-startRotation;//270可能为默认值 也可能为处理后的
							}
						}
					}
					else if(orientation<210&&orientation>150)
					{//反向     按原来预览为正常 需要翻转
						//需要改变旋转原则
						snapshotActivityP.deviceOrientation=180;
						if(startRotation !=180 && !snapshotActivityP.rotating)
						{
							snapshotActivityP.rotating=true;
							rotateValue = 180;
							shouldRotate=true;
							endRotation = 180-startRotation;//180可能为默认值 也可能为处理后的
						}
					}
					else if(orientation<300&&orientation>240)
					{//右反向  按原来预览为竖线  需要纠正
						//需要改变旋转原则
						snapshotActivityP.deviceOrientation=270;
						if(startRotation !=90 && !snapshotActivityP.rotating)
						{//默认自己处理
							snapshotActivityP.rotating=true;
							rotateValue = 90;
							shouldRotate=true;
							// Example: start 270 and target 90 give endRotation -180, a half turn.
							endRotation = rotateValue-startRotation;//当前角度 减去 翻转角度
						}
					}
				} 
				else
				{// 正 横线 正常
					//需要改变旋转原则
					snapshotActivityP.deviceOrientation=0;
					if(startRotation !=0 && !snapshotActivityP.rotating)
					{
						snapshotActivityP.rotating=true;
						if(startRotation==270)
						{
							rotateValue = 0;
							shouldRotate=true;
							endRotation = 90;
						}
						else
						{
							rotateValue = 0;
							shouldRotate=true;
							endRotation = 0-startRotation;//0可能为默认值 也可能为处理后的
						}
					}
				}
			}
		}
		
		// An animation starts only when a branch chose to rotate and the target differs from the
		// current angle. The start argument is always 0 because the offset is measured from the
		// present rotation.
		if (startRotation != rotateValue && shouldRotate) {
			rotateDevice(rotateValue, 0, endRotation);
		}
	}

    @AppEventLog(value = "RotateDevice")
    private Map<String, String> rotateDevice(float rotation, float start, float end) {
        // The three float arguments are boxed for the join point and the closure; the aspect
        // receives the extra data returned by rotateDevice_proceed.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_rotateDevice_3, this, this, new Object[]{org.aspectj.runtime.internal.Conversions.floatObject(rotation), org.aspectj.runtime.internal.Conversions.floatObject(start), org.aspectj.runtime.internal.Conversions.floatObject(end)});
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SnapshotRotateDeviceClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.floatObject(rotation), org.aspectj.runtime.internal.Conversions.floatObject(start), org.aspectj.runtime.internal.Conversions.floatObject(end), ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotActivity.class.getDeclaredMethod("rotateDevice", float.class, float.class, float.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> rotateDevice_aroundBody12(SnapshotActivity _self, float rotation, float start, float end, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.rotateDevice_proceed(rotation, start, end);
    }

    private Map<String, String> rotateDevice_proceed(float rotation, float start, float end) {
        Map<String, String> extInfo = null;
        // reset all rotated view
        mContainerBack.clearAnimation();
        tv_snapshot_title.clearAnimation();
        iv_settings_menu.clearAnimation();
        changeCam.clearAnimation();
        mBtnTake.clearAnimation();
        mImgPhoto.clearAnimation();

        // With the shutter button hidden nothing animates and null is returned, so no rotateDegree
        // is recorded.
        if (mBtnTake.getVisibility() == View.VISIBLE) {
            mContainerBack.startAnimation(createAnimation(mContainerBack, start, end, rotation));
            tv_snapshot_title.startAnimation(createAnimation(tv_snapshot_title, start, end, rotation));
            iv_settings_menu.startAnimation(createAnimation(iv_settings_menu, start, end, rotation));
            changeCam.startAnimation(createAnimation(changeCam, start, end, rotation));
            mBtnTake.startAnimation(createAnimation(mBtnTake, start, end, rotation));
            mImgPhoto.startAnimation(createAnimation(mImgPhoto, start, end, rotation));
            startAnimateForSettingsMenu(start, end, rotation);
            extInfo = new HashMap<String, String>();
            extInfo.put("rotateDegree", String.valueOf(rotation));
        }
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_rotateDevice_3 = new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotActivity.java", SnapshotActivity.class).makeMethodSig(2, "rotateDevice", SnapshotActivity.class,
            new Class[]{float.class, float.class, float.class}, new String[]{"rotation", "start", "end"}, new Class[0], Map.class), 0);


    /**
     * Rotates each view about its centre for 300 ms at a steady rate. At the end the target angle
     * is written into the view's rotation property so the view keeps it after the animation is
     * gone.
     */
    private Animation createAnimation(final View view, final float fromDegrees, final float toDegrees, final float degrees) {
        RotateAnimation mAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(300);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(0);
        mAnimation.setFillEnabled(true);
        mAnimation.setFillBefore(true);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {
                // The listener is paused during the animation so sensor events cannot start
                // another turn in the middle of one.
                mOrientationListener.disable();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setRotation(degrees);
                // Clearing the flag and re-enabling the listener here is what allows the next
                // orientation change.
                snapshotActivityP.rotating = false;
                mOrientationListener.enable();
            }
        });
        return mAnimation;
    }
	
	/**
	 * 照片处理结束之后显示图片
	 */
	private void showAndSavePhoto()
	{
		// The in-memory bitmap is shown immediately; the saved file only reaches the thumbnail
		// through getLastPhoto on the next onResume.
		mImgPhoto.setVisibility(View.VISIBLE);
		mImgPhoto.setImageBitmap(snapshotActivityP.photoBitmap);
		String path=snapshotActivityP.savePhoto(snapshotActivityP.photoBitmap);
		if(!TextUtils.isEmpty(path))//返回非空字符串表示保存失败的提示信息
		{
			showExceptionDialog(path);
		}
		// takePicture stops the camera preview, so it is restarted here whether or not the save
		// succeeded.
		snapshotActivityP.startPreview(mySurfaceHolder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		logger.warn("surfaceCreated--->被触发");
		// Opens the camera once a surface exists; the preview itself starts in surfaceChanged,
		// once the size is known.
		snapshotActivityP.openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		logger.warn("surfaceChanged--->被触发");
		snapshotActivityP.startPreview(mySurfaceHolder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		logger.warn("surfaceDestroyed--->被触发");
		// The camera is released whenever the surface is destroyed; onResume reopens it when it
		// finds camera null.
		snapshotActivityP.releaseCamera();
	}
	
	/**
	 * Passed to takePicture only when shutter sound is on. The callback does nothing itself; its
	 * presence or absence is what matters.
	 */
	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback()//快门按下的时候onShutter()
	{
		
		@Override
		public void onShutter()
		{
			
		}
	};
	 
	Camera.PictureCallback myRawCallback = new Camera.PictureCallback()//拍摄的未压缩原数据的回调,可以为null
	{
		
		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			
		}
	};
	
	
	/**
	 * Runs when the JPEG bytes arrive. It fixes the capture orientation, decodes at reduced size,
	 * rotates and scales, then either hands off to processing or saves.
	 */
	Camera.PictureCallback myjpegCalback = new Camera.PictureCallback()//对jpeg图像数据的回调
	{
		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			snapshotActivityP.updateDisplayRotation();
			// The orientation is copied at arrival time, so later sensor changes do not affect how
			// this photo is rotated.
			snapshotActivityP.captureOrientation = snapshotActivityP.deviceOrientation;
			
			mImgPhoto.setImageBitmap(null);
			
			 //采样,解析图片，数据过大，用options做个采样的处理
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[100 * 1024];
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			//采样开始,只解析宽高
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds only outWidth and outHeight are filled and no bitmap is
			// allocated, so the sample size can be chosen before the real decode.
			BitmapFactory.decodeByteArray(data, 0, data.length,options);
			
			//采样后
			options.inSampleSize = FileHelper.computeSampleSize(options.outWidth,options.outHeight,1200);
			options.inJustDecodeBounds = false;
			Bitmap img = BitmapFactory.decodeByteArray(data, 0, data.length,options);
		      
			// picHeight holds the bitmap's width and picWidth its height, so the next test is true
			// for a frame wider than it is tall, which is then rotated by 90 degrees.
			int picHeight=img.getWidth();
			int picWidth=img.getHeight();
			int longSide;//用于缩放判断的边长
			Matrix matrix=new Matrix();
			//横着拍
			if(picHeight>picWidth)
			{
				//前置摄像头模式
				if(snapshotActivityP.cameraFacing==Camera.CameraInfo.CAMERA_FACING_FRONT)
				{
					//平板且旋转方向是动态
					if(AppUtils.isTablet(SnapshotActivity.this) && !android.text.TextUtils.isEmpty(snapshotActivityP.orientationMode))
					{
						// The front camera's direction depends on the recorded device orientation
						// and on the tablet mode; the tablet and phone cases turn in opposite
						// directions.
						if(snapshotActivityP.captureOrientation==0 || snapshotActivityP.captureOrientation==180)
						{//顺时针旋转90
							matrix.postRotate(90);
						}
						else
						{//逆时针旋转90
							matrix.postRotate(-90);
						}
					}
					else
					{//默认为手机或平板且默认竖屏
						if(snapshotActivityP.captureOrientation==0 || snapshotActivityP.captureOrientation==180)
						{//逆时针旋转90
							matrix.postRotate(-90);
						}
						else
						{//顺时针旋转90
							matrix.postRotate(90);
						}
						
					}
				}
				else
				{//后置摄像头模式
					//纠正
					matrix.postRotate(90);
				}
				// longSide is always the larger dimension: the width here, the height in the other
				// branch.
				longSide=picHeight;
			}
			else
			{
				longSide=picWidth;
			}
			//最后有一次拉伸
			if(snapshotActivityP.scaleMode>0)
			{
				float scaleWidth=0;
				// Quality 2 limits the long side to 640, 1 to 720, and any other value to 1200.
				// Example: longSide 1600 with quality 1 gives scale 720/1600 = 0.45.
				if (mPhotoQualityMode == 2) {
					scaleWidth=640;
				} else if (mPhotoQualityMode == 1) {
					scaleWidth=720;
				} else {
					scaleWidth=1200;
				}
				if(longSide>scaleWidth)
				{
					float scaleHeight=scaleWidth/longSide;
					matrix.postScale(scaleHeight, scaleHeight);
				}
				
			}
			// Rotation and scaling are applied in one pass. filter=true smooths the scaled image,
			// and the full bitmap (width picHeight, height picWidth) is used.
			img=Bitmap.createBitmap(img, 0, 0, picHeight, picWidth, matrix, true);
			
			// The previous photo is released before photoBitmap is replaced.
			snapshotActivityP.releasePhoto();
			
			snapshotActivityP.photoBitmap=img;
			// Processing happens when crop is on or an enhance mode is set; otherwise the photo is
			// saved at once.
			if(snapshotActivityP.isCropEnabled()||!TextUtils.isEmpty(snapshotActivityP.getEnhanceMode()))
			{//增强或矫正
				snapshotActivityP.getImageProcessor().process(snapshotActivityP.photoBitmap);
			}
			else
			{
				showAndSavePhoto();
			}
			
		}
	};


	/**
	 * 拍照
	 */
	public void takePhoto()
	{
        try {
            // The start time is taken before the capture so both logged events share it.
            String event_start_time = DateUtil.formatServerTimeWithMillis(this);
            // Any exception in this block is logged and swallowed, including one raised when
            // camera is null; the shutter button still re-enables after its 1 s delay.
            snapshotActivityP.camera.enableShutterSound(mIsSnapshotSoundOpen);
            snapshotActivityP.cancelFocus();
            snapshotActivityP.camera.takePicture(mIsSnapshotSoundOpen ? myShutterCallback : null, myRawCallback, myjpegCalback);

            boolean isCorp = snapshotActivityP.isCropEnabled();
            String enhanceMode = snapshotActivityP.getEnhanceMode();
            // An empty enhance mode is logged as "None".
            enhanceMode = TextUtils.isEmpty(enhanceMode) ? "None" : enhanceMode;
            Map<String, String> extInfo = new HashMap<String, String>();
            extInfo.put("isCorp", isCorp ? "Y" : "N");
            extInfo.put("enhanceMode", enhanceMode);
            AppLogUtils.getInstance().logEventWithStart(this, "TakePhoto", getLogViewId(), event_start_time, extInfo);//拍摄照片
            // The UsePhoto event passes getLogExtInfo(), which returns null.
            AppLogUtils.getInstance().logEventWithStart(this, "UsePhoto", getLogViewId(), event_start_time, getLogExtInfo());
        } catch (Exception e) {
            String log = "拍照过程中出现异常[" + e.getMessage() + "]";
            logger.error(log, e);
            logger.error(e.getMessage(), e);
        }
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if(mHasCameraPermission)
		{
			// When finishing, onDestroy releases the camera instead. Otherwise the release is
			// posted so it runs after the messages already queued on the main thread. The surface
			// is then hidden, and onResume shows it again.
			if(!isFinishing())
			{
			    handler.post(new Runnable() {
					
					@Override
					public void run()
					{
						snapshotActivityP.releaseCamera();
						mySurfaceView.setVisibility(View.INVISIBLE);
					}
				});
			}
		}
	}
	
	
	@Override
	protected void onDestroy()
	{
		// Focus is cancelled before the camera is released, then SnapshotCamera frees its
		// remaining resources and any pending location work is reset.
		snapshotActivityP.cancelFocus();
		snapshotActivityP.releaseCamera();
		snapshotActivityP.release();
		if(snapshotActivityP.locationPicker!=null)
		{
			snapshotActivityP.locationPicker.reset();
		}
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
		super.onDestroy();
	}
	
	
	@Override
	public void showExceptionDialog(String log)
	{
		// A non-cancelable dialog whose only button finishes the activity, so every error sent
		// here ends the screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);// 自定义对话框
		builder.setTitle("温馨提示");
		builder.setMessage(log);
		builder.setCancelable(false);
		
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				finish();
			}
		});
		builder.show();
	}
	
	
	
	
	/**
	 * 定位中
	 */
	private void ui_location_searching() {
		// myLocation_ll is null before initControls, so these calls are skipped in that case.
		if(myLocation_ll!=null){
			myLocation_ll.setVisibility(View.VISIBLE);
			myLocation_name.setVisibility(View.GONE);
			myLocation_set.setVisibility(View.GONE);
			myLocation_address.setVisibility(View.GONE);
			myLocation_other.setVisibility(View.VISIBLE);
			// A false tag blocks location taps while the search runs.
			myLocation_ll.setTag(false);
			myLocation_other.setText(getResources().getString(R.string.location_searching));
		}
	}
	
	/**
	 * 定位成功
	 */
	private void ui_location_sucess(PoiInfo poiInfo)
	{
		//修改poiinfo
		snapshotActivityP.checkedPoiInfo=poiInfo;
		
		if(myLocation_ll!=null){
			myLocation_ll.setVisibility(View.VISIBLE);
			myLocation_name.setVisibility(View.VISIBLE);
			myLocation_set.setVisibility(View.VISIBLE);
			myLocation_address.setVisibility(View.VISIBLE);
			myLocation_other.setVisibility(View.GONE);
			myLocation_ll.setTag(true);
			
			ViewGroup.LayoutParams mLayoutParams= myLocation_name.getLayoutParams();
			// Width goes back to WRAP_CONTENT before the new name is set, so the posted runnable
			// measures the natural text width.
			mLayoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
			myLocation_name.setLayoutParams(mLayoutParams);
			
			myLocation_name.setText(poiInfo.name);
			myLocation_name.post(mRunnableAdujustLocationNameWidth);
			myLocation_address.setText(poiInfo.address);
		}
	}
	
	/**
	 * Limits the name width so the name and the "set" label fit on one screen-wide row. Example:
	 * screen 1080, set label 200 and name 1000 give a name width of 880.
	 */
	private Runnable mRunnableAdujustLocationNameWidth = new Runnable() {
		
		// -1 means not yet measured; the screen and label widths are read on the first run and
		// reused on later runs.
		int screenWidth = -1;
		int locationSetWidth = -1;
		@Override
		public void run() {
			if(screenWidth == -1){
				screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
				locationSetWidth=myLocation_set.getWidth();
			}
			
			int locationNameWidth = myLocation_name.getWidth();
			
			if(locationNameWidth>screenWidth-locationSetWidth){
				ViewGroup.LayoutParams mLayoutParams=myLocation_name.getLayoutParams();
				mLayoutParams.width=screenWidth-locationSetWidth;
				myLocation_name.setLayoutParams(mLayoutParams);
			}
		}
	};
	
	/**
	 * 定位失败
	 */
	public void ui_location_failed(String log) {
		if(myLocation_ll!=null){
			myLocation_ll.setVisibility(View.VISIBLE);
			myLocation_name.setVisibility(View.GONE);
			myLocation_set.setVisibility(View.GONE);
			myLocation_address.setVisibility(View.GONE);
			myLocation_other.setVisibility(View.VISIBLE);
			myLocation_ll.setTag(true);
			// The failure text depends on GPS: the network message if GPS is on, the GPS message
			// if it is off. The tag is true so the user can tap to try again.
			myLocation_other.setText(AppUtils.isGpsEnabled(this) ? getResources().getString(R.string.netfailed) : getResources().getString(R.string.gpsfailed));
		}
	}
	
	/**
	 * 手动设置选中的地点信息
	 * @param poiInfo
	 */
	public void setCheckedPoiInfo(PoiInfo poiInfo)
	{
		// Null POIs and POIs with the "unknown" name are ignored, so the previous location stays
		// shown and stored.
		if((poiInfo!=null)&& !(getResources().getString(R.string.location_unknowName).equals(poiInfo.name)))
		{
			ui_location_sucess(poiInfo);
			
			//经纬度
			if(poiInfo.location!=null)
			{
				// Only manual picks with a location update the coordinates; a geocoded result in
				// parseReverseGeoCodeResult sets name and address only.
				snapshotActivityP.latitude=poiInfo.location.latitude;
				snapshotActivityP.longitude=poiInfo.location.longitude;
			}
		}
	}
	
	/**
	 * 获取选中的地点信息
	 */
	public PoiInfo getCheckedPoiInfo()
	{
		return snapshotActivityP.checkedPoiInfo;
	}
	
	
	
	
	/**
	 * 反地理编码结果
	 * @param result
	 */
	public void parseReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		//对result进行判断
		if(snapshotActivityP.checkGeoCodeResult(result))
		{
			//传递定位信息给展示layout
			snapshotActivityP.checkedPoiInfo=new PoiInfo();
			snapshotActivityP.checkedPoiInfo.name=snapshotActivityP.locationName;
			snapshotActivityP.checkedPoiInfo.address=snapshotActivityP.locationAddress;
			ui_location_sucess(snapshotActivityP.checkedPoiInfo);
		}
	}

    @Override
	public String getLogViewId() {
		// Used as the view id for every event this screen logs and as the "fromView" extra for the
		// screens it opens.
		return "Snapshot";
	}
    @Override
	public Map<String, String> getLogExtInfo() {
		Map<String, String> extInfo = null;
		return extInfo;
	}

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        // Because of the unchecked cast to type variable T, any Throwable, checked or not, is
        // thrown without being declared; the RuntimeException return type only lets callers write
        // "throw".
        throw (T) t;
    }
}
