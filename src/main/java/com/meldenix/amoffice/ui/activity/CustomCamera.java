/*
 * Runs a full-screen camera screen that takes photos or records videos. It does this through a
 * CameraCaptureController (customCameraP), which holds the Camera, MediaRecorder, bitmaps,
 * location and settings state, while this activity owns the views and user input. Nothing is set
 * up until the camera permission is granted, either in doOnCreate or in the permission callback.
 * At that point create registers a screen-off receiver, inflates the layout and runs initControls
 * to wire every view and size the 3:4 preview. Clicks and volume or headset keys drive take,
 * retake, use, record, stop, save and exit, and each action swaps button visibility through
 * takePhoteChange or recordChange. An orientation listener turns the controls with short
 * animations and records the quantized device rotation, which the JPEG callback later uses to
 * orient the picture.
 */
package com.meldenix.amoffice.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.presenter.adapter.CameraSettingsMenuAdapter;
import com.meldenix.amoffice.ui.customview.CameraSettingsGridView;
import com.meldenix.amoffice.ui.customview.ElapsedTimer;
import com.meldenix.amoffice.ui.service.AsynServiceTime;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.PermissionHelper;
import com.meldenix.amofficebase.utils.ScreenUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.presenter.CameraCaptureController;
import app.location.LocationPicker;
import app.util2.AppLogUtils;
import app.util2.FileHelper;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implements SurfaceHolder.Callback so the preview surface's lifecycle opens, restarts and stops
 * the camera. It implements View.OnClickListener for every button, all routed through one onClick.
 * It implements LogInfo, whose getLogViewId and getLogExtInfo feed the event logs.
 */
public class CustomCamera extends BaseActivity implements SurfaceHolder.Callback,
        View.OnClickListener, LogInfo {

    private static Logger logger = Logger.getLogger(CustomCamera.class);

    private SurfaceView mySurfaceView = null;
    private SurfaceHolder mySurfaceHolder = null;
    private RelativeLayout rl_bottom = null;
    // UI
    private ImageView iv_settings_menu = null;
    private CameraSettingsGridView mode_settings = null;
    private ImageView changeCam;
    private Button btnPhoto;
    private Button btnSave;
    private Button btnRecord;
    private ImageView photo;
    private ImageView videoPlayImg;
    private RelativeLayout title;
    private RelativeLayout showPhoto;
    private TextView timeMeter;
    private TextView time_gps_view;
    private TextView pic_total_mid;
    private TextView pin_guan_text;
    private TextView myLocation_name;
    private TextView myLocation_set;
    private TextView myLocation_address;
    private TextView myLocation_other;// searching    or   get locationfailed
    private LinearLayout myLocation_ll;
    private Button initCamBtn;
    private TextView btnExitRight;
    private ImageView shootChange;
    private TextView btnExit;
    private ImageView light_rotate;
    private ImageView change_cam_rotate;
    /**
     * Filled in initControls from the default display's pixel metrics. screenHeight keeps the full
     * window height, while the controller receives a derived 3:4 height instead.
     */
    public DisplayMetrics display;
    public float screenWidth;
    public float screenHeight;
    /**
     * Assigned in create. showExceptionDialog builds its AlertDialog with it, and the play-video
     * intent uses it as its context.
     */
    private Context ctx;
    private View ll_rotate;

    /**
     * Used only to route recording audio over a connected Bluetooth headset's SCO link in
     * makeVideo and to turn that off in stopVideo. Both methods skip the Bluetooth step while this
     * is still null.
     */
    private AudioManager mAudioManager;

    /**
     * Read once when the activity object is constructed. initControls calls
     * Camera.getNumberOfCameras only when this is 9 or higher and otherwise assumes a single
     * camera.
     */
    private int sdk_version = Build.VERSION.SDK_INT;

    /**
     * Reloaded on every onResume from a per-user preference that defaults to true. It sets
     * enableShutterSound and decides whether takePicture gets a ShutterCallback.
     */
    private boolean mIsSnapshotSoundOpen;
    /**
     * Quantized device orientation in degrees (0, 90, 180 or 270) set by rotateView. The JPEG
     * callback copies it into the controller's deviceRotation to choose the front camera's turn.
     */
    private int mRotation = 0;
    // 控制旋转时动画开关
    private boolean isAnimate = false;
    /**
     * Created in create. It is disabled while a rotate animation runs and re-enabled when that
     * animation ends, and doFinishActivity disables it for good.
     */
    private OrientationEventListener mOrientationListener;

    // 检查权限结果
    private boolean checkPermissionCameraRes = false;
    /**
     * Set by the location request in initControls or by the permission callback. Photo-mode
     * startup and usePohtoCheckParams consult the controller's location checks only when this is
     * true.
     */
    private boolean checkPermissionGPSRes = false;

    /**
     * Asks the base activity for the camera permission. If it is already granted, create runs now;
     * otherwise create waits for reqXPermissionBaseAct_Callback. Until then no view exists, which
     * is why onDestroy tests checkPermissionCameraRes before cleaning up.
     */
    @Override
    protected void doOnCreate() {
        checkPermissionCameraRes = reqXPermissionBaseAct("相机", PermissionHelper.extraPermissions[2]);
        if (checkPermissionCameraRes) {
            create();
        }
    }

    /**
     * The preference key appends the current user's id, so each user keeps a separate
     * shutter-sound setting. Re-reading it on every resume makes a changed setting apply to the
     * next shot.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsSnapshotSoundOpen = (Boolean) SharedPrefUtils.getSharedPreference(
                CustomCamera.this, "isSnapshotSoundOpen" + SessionHelper.getCurrentUser().getYstID(), true);//根据配置取拍照声音
    }

    /**
     * Matches the permission against entries 2, 1 and 4 of PermissionHelper.extraPermissions. A
     * granted camera permission runs create, a granted location permission sets the GPS flag, and
     * a granted microphone permission starts recording through makeVideo. A denial shows the
     * helper's no-permission dialog; its last argument is true for camera and location and false
     * for the microphone.
     */
    @Override
    public void reqXPermissionBaseAct_Callback(boolean isGranted, String permission, String message) {
        if (PermissionHelper.extraPermissions[2].equals(permission)) {
            // 相机权限申请结果
            if (isGranted) {
                checkPermissionCameraRes = true;
                create();
            } else {
                PermissionHelper.getInstance().showNoPermissionDialog(this, permission, message, true);
            }
        } else if (PermissionHelper.extraPermissions[1].equals(permission)) {
            // 位置权限申请结果
            if (isGranted) {
                // 位置权限申请成功
                checkPermissionGPSRes = true;
            } else {
                // 位置权限申请失败 config：true
                PermissionHelper.getInstance().showNoPermissionDialog(this, permission, message, true);
            }
        } else if (PermissionHelper.extraPermissions[4].equals(permission)) {
            if (isGranted) {
                // 录音权限
                makeVideo();
            } else {
                // 录音权限申请失败 config：false
                PermissionHelper.getInstance().showNoPermissionDialog(this, permission, message, false);
            }
        }
    }
    /**
     * 执行原来的create逻辑
     */
    private void create() {
        // The receiver is registered before anything else. doFinishActivity unregisters it and
        // ignores any exception that unregistering throws.
        IntentFilter screenOffFilter = new IntentFilter(
                Intent.ACTION_SCREEN_OFF);
        registerReceiver(mBatInfoReceiver, screenOffFilter);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setContentView must come before initControls, because every findViewById there assumes
        // the mycamera layout.
        setContentView(R.layout.mycamera);
        ctx = this;
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        initControls();
        customCameraP.updateRotation();

        // 方向传感器
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                rotateView(orientation);
            }
        };

        // The listener is enabled only when the sensor can report orientation. Otherwise the
        // controls keep their layout rotation and mRotation stays 0.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * Quantizes the sensor angle into four bands, each exclusive at its edges: below 30 or above
     * 330, 60 to 120, 150 to 210, and 240 to 300. When the visible shutter button is not yet at
     * that band's target and no animation is running, it animates the controls there. Angles in
     * the gaps, such as 30 to 60, change nothing, which keeps the controls from flapping near a
     * boundary. Phone example: orientation 100 sets mRotation to 90 and target to 270; a button at
     * 0 gets a start of -90.
     */
    private void rotateView(int orientation) {

        // The rotation of whichever shutter button is visible stands in for all rotated controls.
        // It is 0 when neither button is visible.
        float viewRotato = getViewDefaultRotato();
        float start = 0f;
        float end = 0f;
        float target = 0f;
        boolean doAnim = false;
        // On a tablet whose controller displayRotation is not 0, each band's target is the phone
        // branch's target plus 90, modulo 360. For example, the upright band targets 90 here
        // instead of 0.
        if (AppUtils.isTablet(this) && customCameraP.displayRotation != 0) {
            // ORIENTATION_UNKNOWN leaves everything as it is.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            } else if (orientation < 30 || 330 < orientation) {
                // target becomes 90 only inside the if. When the button already sits at 90, doAnim
                // stays false and nothing is animated.
                target = 0f;
                mRotation = 0;
                if (viewRotato != 90f && !isAnimate) {
                    target = 90f;//自然方向
                    // The delta is target minus current: from 0 it is +90, and from 180 it is -90.
                    start = 90f - viewRotato;
                    end = 0f;
                    doAnim = true;
                    isAnimate = true;
                }
            } else if (60 < orientation && orientation < 120) {
                target = 0f;
                mRotation = 90;
                if (viewRotato != 0f && !isAnimate) {
                    // From 270 the shorter turn to 0 is +90 rather than -270.
                    if (viewRotato == 270f) {
                        start = 90f;
                    } else {
                        // From 90 the delta is -90, and from 180 it is -180.
                        start = 0f - viewRotato;
                    }
                    end = 0f;
                    doAnim = true;
                    isAnimate = true;
                }
            } else if (150 < orientation && orientation < 210) {
                target = 270f;
                mRotation = 180;
                if (viewRotato != 270f && !isAnimate) {
                    // From 0 the shorter turn to 270 is -90 rather than +270.
                    if (viewRotato == 0) {
                        start = -90f;
                    } else {
                        // From 90 the delta is +180, and from 180 it is +90.
                        start = 270 - viewRotato;
                    }
                    doAnim = true;
                    isAnimate = true;
                }
            } else if (240 < orientation && orientation < 300) {
                target = 180f;
                mRotation = 270;
                if (viewRotato != 180f && !isAnimate) {
                    // From 0 the delta is +180, from 90 it is +90, and from 270 it is -90.
                    start = 180f - viewRotato;
                    doAnim = true;
                    isAnimate = true;
                }
            }
        } else{
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            } else if (orientation < 30 || 330 < orientation) {
                target = 0f;
                mRotation = 0;
                if (viewRotato != 0f && !isAnimate) {
                    // From 270 the shorter turn to 0 is +90 rather than -270.
                    if (viewRotato == 270f) {
                        start = 90f;
                    } else {
                        // From 90 the delta is -90, and from 180 it is -180.
                        start = 0f - viewRotato;
                    }
                    end = 0f;
                    doAnim = true;
                    isAnimate = true;
                }
            } else if (60 < orientation && orientation < 120) {
                target = 270f;
                mRotation = 90;
                if (viewRotato != 270f && !isAnimate) {
                    // From 0 the shorter turn to 270 is -90 rather than +270.
                    if (viewRotato == 0) {
                        start = -90f;
                    } else {
                        // From 90 the delta is +180, and from 180 it is +90.
                        start = 270 - viewRotato;
                    }
                    doAnim = true;
                    isAnimate = true;
                }
            } else if (150 < orientation && orientation < 210) {
                target = 180f;
                mRotation = 180;
                if (viewRotato != 180f && !isAnimate) {
                    // From 0 the delta is +180, from 90 it is +90, and from 270 it is -90.
                    start = 180f - viewRotato;
                    doAnim = true;
                    isAnimate = true;
                }
            } else if (240 < orientation && orientation < 300) {
                target = 90f;
                mRotation = 270;
                if (viewRotato != 90f && !isAnimate) {
                    // From 0 the delta is +90, from 180 it is -90, and from 270 it is -180.
                    start = 90f - viewRotato;
                    end = 0f;
                    doAnim = true;
                    isAnimate = true;
                }
            }
        }
        // 动画从0旋转到start，结束后控件停在target角度
        if (viewRotato != target && doAnim) {
            // The arguments go in as (target, end, start), so rotateDevice's start parameter
            // receives 0 and its end parameter receives the computed delta. Each animation
            // therefore begins at the view's current rotation and turns by the delta.
            rotateDevice(target, end, start);
        }
    }

    @AppEventLog("RotateDevice")
    private Map<String, String> rotateDevice(float rotate, float start, float end) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_rotateDevice_3, this, this, new Object[]{org.aspectj.runtime.internal.Conversions.floatObject(rotate), org.aspectj.runtime.internal.Conversions.floatObject(start), org.aspectj.runtime.internal.Conversions.floatObject(end)});
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.CustomCameraRotateDeviceClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.floatObject(rotate), org.aspectj.runtime.internal.Conversions.floatObject(start), org.aspectj.runtime.internal.Conversions.floatObject(end), ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("rotateDevice", float.class, float.class, float.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // ajc$sneaky rethrows any Throwable unchecked, including NoSuchMethodException from
            // getDeclaredMethod, without a throws clause.
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge through which the closure reaches the private body with the captured
     * arguments.
     */
    static final Map<String, String> rotateDevice_aroundBody0(CustomCamera _self, float rotate, float start, float end, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.rotateDevice_proceed(rotate, start, end);
    }

    /**
     * First clears any running animation on all seven rotatable controls. It then starts new ones
     * only on the set for the current screen: the capture controls plus the settings grid while
     * btnPhoto is visible, or retake and save while btnSave is visible. The returned map logs the
     * target degree. It is null when neither button is visible, in which case only the clearing
     * happens.
     */
    private Map<String, String> rotateDevice_proceed(float rotate, float start, float end) {
        iv_settings_menu.clearAnimation();
        btnExit.clearAnimation();
        pin_guan_text.clearAnimation();
        initCamBtn.clearAnimation();
        btnSave.clearAnimation();
        changeCam.clearAnimation();
        btnPhoto.clearAnimation();
        Map<String, String> extInfo = new HashMap<String, String>();
        extInfo.put("rotateDegree", String.valueOf(rotate));
        // Each animation built by createAnimation re-enables the orientation listener and clears
        // isAnimate when it ends, so rotation handling resumes once the controls settle.
        if (btnPhoto.getVisibility() == View.VISIBLE) {
            btnExit.startAnimation(createAnimation(btnExit,
                    start, end, rotate));
            changeCam.startAnimation(createAnimation(changeCam,
                    start, end, rotate));
            pin_guan_text.startAnimation(createAnimation(
                    pin_guan_text, start, end, rotate));
            btnPhoto.startAnimation(createAnimation(btnPhoto,
                    start, end, rotate));
            iv_settings_menu.startAnimation(
                    createAnimation(iv_settings_menu, start, end,
                            rotate));
            // Turns the settings grid's items as well, but only while the grid is showing and has
            // an adapter.
            startAnimateForSettingsMenu(start, end, rotate);
        } else if (btnSave.getVisibility() == View.VISIBLE) {
            btnSave.startAnimation(createAnimation(btnSave,
                    start, end, rotate));
            initCamBtn.startAnimation(createAnimation(
                    initCamBtn, start, end, rotate));
        } else {
            extInfo = null;
        }

        return extInfo;
    }

    /**
     * Static join point description for rotateDevice: modifier 2 is Modifier.PRIVATE, with three
     * float parameters and a Map return. Every JoinPoint built for this method shares it.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_rotateDevice_3 = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "rotateDevice", CustomCamera.class,
            new Class[]{float.class, float.class, float.class}, new String[]{"rotate", "start", "end"}, new Class[0], Map.class), 0);


    /**
     * Returns btnPhoto's rotation on the capture screen and btnSave's on the review screen. It
     * returns 0 when both are hidden, as they are while recording after recordChange(true).
     * rotateView and the settings adapter both read control rotation through it.
     */
    private float getViewDefaultRotato() {
        float view_rotato = 0;
        if (btnPhoto.getVisibility() == View.VISIBLE) {
            view_rotato = btnPhoto.getRotation();
        } else if (btnSave.getVisibility() == View.VISIBLE) {
            view_rotato = btnSave.getRotation();
        }
        return view_rotato;
    }

    /**
     * 创建角度动画，结束后将控件旋转到rotate角度
     */
    private Animation createAnimation(final View view, float start, float end,
                                      final float rotate) {
        // Pivots on the view's centre, 0.5 of its own width and height. The turn goes from start
        // to end degrees once, linearly, in 300 ms, and fillBefore applies the start angle before
        // the first frame.
        Animation animation = new RotateAnimation(start, end,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(300);//设置动画持续时间
        animation
                .setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(0);//设置重复次数
        animation.setFillEnabled(true);
        animation.setFillBefore(true);
        animation//动画的重复模式
                .setRepeatMode(Animation.RESTART);

        // A RotateAnimation only transforms drawing and never changes the view's rotation
        // property. This listener is what commits the result when the animation ends.
        animation.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {
                // Sensor callbacks stop during the turn, so a new band cannot start a second
                // animation midway.
                mOrientationListener.disable();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Commits the final angle. The next sensor event then reads it back through
                // getViewDefaultRotato.
                view.setRotation(rotate);
                isAnimate = false;
                mOrientationListener.enable();
            }
        });
        return animation;
    }

    /**
     * Builds the whole screen. The controller parses the intent, location permission may be
     * requested, and the save folder is ensured. The SurfaceView and every button are wired to
     * onClick, and the preview is sized to a 3:4 box the width of the window. Finally the video or
     * photo layout is applied according to the controller's videoMode.
     */
    private void initControls() {
        // Runs before any controller flag below is read.
        customCameraP.handleIntent(getIntent());

        // Location permission is asked for only when the controller wants GPS on photos, and its
        // result may arrive later through the callback.
        if (customCameraP.recordGps) {
            //位置权限
            checkPermissionGPSRes = reqXPermissionBaseAct("GPS", PermissionHelper.extraPermissions[1]);

            customCameraP.bindActivity(this);
        }
        // A folder failure opens a dialog whose only button finishes the activity. Setup still
        // continues underneath it.
        if (!customCameraP.ensureSaveDir()) {
            showExceptionDialog(getString(R.string.create_folder_failed));
        }

        mySurfaceView = (SurfaceView) findViewById(R.id.mySurfaceView);
        mySurfaceView.setOnClickListener(this);
        mySurfaceHolder = mySurfaceView.getHolder();
        // A translucent format with push buffers is the legacy surface type camera preview needs
        // on old API levels. The three surface callbacks then arrive on this activity.
        mySurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mySurfaceHolder.addCallback(this);


        initCamBtn = (Button) findViewById(R.id.init_cam);
        btnPhoto = (Button) findViewById(R.id.btn_photo);
        btnSave = (Button) findViewById(R.id.btn_save);

        //设置
        iv_settings_menu = (ImageView) findViewById(R.id.iv_settings_menu);
        mode_settings = (CameraSettingsGridView) findViewById(R.id.mode_settings);
        // The settings grid works on the same controller instance, so its changes act directly on
        // the shared capture state.
        mode_settings.setCameraPresenter(customCameraP);

        changeCam = (ImageView) findViewById(R.id.change_cam);
        btnExit = (TextView) findViewById(R.id.exit);
        btnExitRight = (TextView) findViewById(R.id.exit_right);
        btnRecord = (Button) findViewById(R.id.btn_recording);

        //视频拍照切换
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        shootChange = (ImageView) findViewById(R.id.shoot_mode_change);

        videoPlayImg = (ImageView) findViewById(R.id.play_img);
        title = (RelativeLayout) findViewById(R.id.title);
        time_gps_view = (TextView) findViewById(R.id.time_gps_view);
        pic_total_mid = (TextView) findViewById(R.id.pic_total_mid);
        pin_guan_text = (TextView) findViewById(R.id.pin_guan_text);

        // 地址采集
        myLocation_ll = (LinearLayout) findViewById(R.id.myLocation_ll);
        myLocation_name = (TextView) findViewById(R.id.myLocation_name);
        myLocation_set = (TextView) findViewById(R.id.myLocation_set);
        myLocation_address = (TextView) findViewById(R.id.myLocation_address);
        myLocation_other = (TextView) findViewById(R.id.myLocation_other);

        timeMeter = (TextView) findViewById(R.id.time_meter);

        ll_rotate = findViewById(R.id.ll_rotate);

        // This overlay text is replaced within this same method by the paramMap "text" value in
        // initToalMidAndPinGuanViews.
        pin_guan_text.setText(customCameraP.overlayText);

        light_rotate = (ImageView) findViewById(R.id.light_rotate);
        change_cam_rotate = (ImageView) findViewById(R.id.change_cam_rotate);
        // change_cam_rotate is a second switch-camera control; onClick treats it the same as
        // change_cam.
        change_cam_rotate.setOnClickListener(this);


        showPhoto = (RelativeLayout) findViewById(R.id.show_photo);
        photo = (ImageView) findViewById(R.id.photo);

        display = new DisplayMetrics();//定义一个DisplayMetrics 对象
        getWindowManager().getDefaultDisplay().getMetrics(display);//取得窗口属性
        screenWidth = display.widthPixels;// 窗口的宽度
        screenHeight = display.heightPixels; // 窗口高度
        customCameraP.screenWidth = screenWidth;
        // The preview height is derived rather than measured: width / 3 * 4. For example, a 1080
        // px wide window gives 1440 px.
        customCameraP.screenHeight = customCameraP.screenWidth / 3 * 4;

        // 修改 展示图片的布局大小 3：4 的比例
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mySurfaceView.getLayoutParams();
        lp.width = (int) customCameraP.screenWidth;
        lp.height = (int) customCameraP.screenHeight;
        showPhoto.setLayoutParams(lp);


        float ra = screenWidth / screenHeight;
        if (ra < 0) {
            FrameLayout.LayoutParams rllp = (FrameLayout.LayoutParams) rl_bottom
                    .getLayoutParams();
            rllp.width = (int) customCameraP.screenWidth;
            rllp.height = (int) (screenHeight - customCameraP.screenHeight);
            rl_bottom.setLayoutParams(rllp);
        }
        mySurfaceView.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) photo.getLayoutParams();
        lp.width = (int) customCameraP.screenWidth;
        // The photo view is 3:4 in photo mode but 4:3 for video thumbnails: (int) width / 4 * 3,
        // so 1080 gives 810.
        if (customCameraP.videoMode) {
            lp.height = (int) customCameraP.screenWidth / 4 * 3;
        } else {
            lp.height = (int) customCameraP.screenHeight;
        }
        photo.setLayoutParams(lp);


        initCamBtn.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        myLocation_ll.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        changeCam.setOnClickListener(this);
        iv_settings_menu.setOnClickListener(this);

        // Starts from one camera. The switch button is shown only when more than one camera is
        // reported; otherwise it stays in the layout as INVISIBLE.
        int numCameras = 1;
        if (sdk_version >= 9)
            numCameras = Camera.getNumberOfCameras();//手机有几个摄像头
        if (numCameras > 1) {
            changeCam.setVisibility(View.VISIBLE);
        } else {
            changeCam.setVisibility(View.INVISIBLE);
        }

        btnExit.setOnClickListener(this);
        btnExitRight.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        shootChange.setOnClickListener(this);

        videoPlayImg.setOnClickListener(this);

        // After each focus pass, a success clears any one-shot preview callback. Either way the
        // controller is asked to schedule the next focus in 5000 ms, which keeps a repeating focus
        // loop going until cancelAutoFocus.
        customCameraP.autoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success && customCameraP.camera != null) {
                    customCameraP.camera.setOneShotPreviewCallback(null);
                }
                customCameraP.scheduleAutoFocus(5000L);
            }
        };

        // Outside video mode this only records flashOn, because setCameraLight changes the icon
        // only in video mode.
        setCameraLight(customCameraP.flashOn);//初始化闪光灯
        initToalMidAndPinGuanViews();
        if (customCameraP.videoMode) {
            setShootMode();
        } else {
            //拍照前要判断是否采集位置
            if (customCameraP.recordGps && checkPermissionGPSRes) {
                // Runs only when GPS is wanted and permitted; the returned message is not used
                // here.
                customCameraP.checkLocationPermission();
            }
            takePhoteChange(true);
        }

        // 如果有获取过地址，则立即显示出来
        if (customCameraP.recordAddress) {
            // The searching state is shown first, then locating starts. A cached lastLocation
            // replaces the searching text immediately.
            ui_location_searching();
            customCameraP.startLocation(this);

            if (customCameraP.lastLocation != null) {
                ui_location_sucess(customCameraP.lastLocation);
            }
        }
    }

    /**
     * Sets the counter from photoIndex and maxCount through the camera_indicator string, and
     * overwrites the overlay with paramMap's "text" entry. Retakes and camera switches call it
     * again so the counter stays current.
     */
    private void initToalMidAndPinGuanViews() {
        pic_total_mid.setText(getString(R.string.camera_indicator,
                customCameraP.photoIndex, customCameraP.maxCount));
        String text = SessionHelper.getMapValue(
                customCameraP.paramMap, "text");
        pin_guan_text.setText(text);
    }

    /**
     * Shows the flash toggle only for camera id 0 on a device with a flash, restoring the stored
     * flashOn. Any other camera, or no flash, forces flashOn to false and hides the toggle. As a
     * result, switching to camera 1 and back to 0 returns with flash off. It runs after a
     * successful open in surfaceCreated and after each switch in changeCamera.
     */
    public void initCameraLight() {
        if (customCameraP.hasFlash()) {
            if (customCameraP.cameraId == 0) {
                light_rotate.setVisibility(View.VISIBLE);//设置闪光灯的可见性
                setCameraLight(customCameraP.flashOn);//设置闪光灯的样式
            } else {
                setCameraLight(false);
                light_rotate.setVisibility(View.INVISIBLE);
            }
        } else {
            // 没有闪光灯
            setCameraLight(false);
            light_rotate.setVisibility(View.INVISIBLE);
        }
    }

    //关于点击切换摄像头的处理
    @AppEventLog("SwitchCamera")
    private Map<String, String> clickSwitchCamera() {
        // Logged camera switch. The closure runs clickSwitchCamera_aroundBody2 through
        // AppEventLogAspect.aroundEventCallWithExtInfo, with the method's @AppEventLog annotation
        // read by reflection.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickSwitchCamera, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.CustomCameraClickSwitchCameraClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("clickSwitchCamera").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> clickSwitchCamera_aroundBody2(CustomCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickSwitchCamera_proceed();
    }

    /**
     * Closes the settings grid, switches cameras, then logs the camera now in use. Id 1 is
     * reported as front and every other id as back.
     */
    private Map<String, String> clickSwitchCamera_proceed() {
        hideSettingsMenu();
        changeCamera();
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("camera", customCameraP.cameraId == 1 ? "front" : "back");
        return extInfo;
    }

    /**
     * Join point description for clickSwitchCamera: private, no parameters, Map return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickSwitchCamera = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "clickSwitchCamera", CustomCamera.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    //拍视频重新录制一个
    @AppEventLog("ReRecordVideo")
    private void reRecordVideo() {
        // Logged re-record action. Because the method returns nothing, it goes through
        // aroundEventCall instead of the ext-info variant.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_reRecordVideo, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.CustomCameraReRecordVideoClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("reRecordVideo").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void reRecordVideo_aroundBody4(CustomCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.reRecordVideo_proceed();
    }

    /**
     * Returns to the recording layout and deletes the previous take at saveDir + videoFileName if
     * that file exists. It then restores the record icon, the rotated control box and the overlay
     * text.
     */
    private void reRecordVideo_proceed() {
        recordChange(true);
        String videoFile = customCameraP.saveDir
                + customCameraP.videoFileName;
        if (!TextUtils.isEmpty(videoFile)) {
            File file = new File(videoFile);
            if (file.exists()) {
                file.delete();
            }
        }
        btnRecord.setBackgroundResource(R.drawable.record_right_normal);
        ll_rotate.setVisibility(View.VISIBLE);
        pin_guan_text.setVisibility(View.VISIBLE);
    }

    /**
     * Join point description for reRecordVideo: private, no parameters, void return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_reRecordVideo = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "reRecordVideo", CustomCamera.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    //拍视频保存
    @AppEventLog("SaveVideo")
    private void saveVideo() {
        // Logged video save, routed through aroundEventCall because the method returns nothing.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_saveVideo, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.CustomCameraSaveVideoClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("saveVideo").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void saveVideo_aroundBody6(CustomCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.saveVideo_proceed();
    }

    /**
     * The controller saves the video. Any non-empty message it returns is shown as a toast, and
     * the activity finishes in both cases.
     */
    private void saveVideo_proceed() {
        String result = customCameraP.saveVideo();
        if (!TextUtils.isEmpty(result)) {
            ToastUtil.showToast(this, result);
        }
        finish();
    }

    /**
     * Join point description for saveVideo: private, no parameters, void return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_saveVideo = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "saveVideo", CustomCamera.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);



    /**
     * Dispatches by view id inside the labelled block viewSwitch, where break viewSwitch simply
     * ends the dispatch. Several actions disable their button for 2000 ms, or 300 ms for the mode
     * toggle, through a delayed post on the handler, so a double tap runs the action only once.
     */
    @Override
    public void onClick(View v) {
        viewSwitch: {
            final int viewId = v.getId();
            // Retake. In video mode it re-records; in photo mode it resets the record icon and
            // returns to the live preview. It also sets autoFlash so the next headset press takes
            // a new photo.
            if (viewId == R.id.init_cam) { {
                ui_location_show();
                if (customCameraP.videoMode) {
                    btnRecord.setVisibility(View.VISIBLE);
                }
                //按钮不可点击2秒钟，避免快速点击
                initCamBtn.setClickable(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initCamBtn.setClickable(true);
                    }
                }, 2000);
                if (customCameraP.videoMode) {
                    reRecordVideo();
                    break viewSwitch;
                } else {
                    btnRecord.setBackgroundResource(R.drawable.record_normal);
                }
                resetInitCam();
                //调用拍照后又重新操作拍照，应该开启自动闪光
                customCameraP.autoFlash = true;
                break viewSwitch;
            }
            } else if (viewId == R.id.btn_photo) { {

                hideSettingsMenu();
                //拍照按钮不可点击2秒钟，避免快速点击
                btnPhoto.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnPhoto.setEnabled(true);
                    }
                }, 2000);
                // The captured picture arrives later in myjpegCalback, which switches to the
                // review screen.
                takePhoto();//拍照方法
                break viewSwitch;
            }
            } else if (viewId == R.id.myLocation_ll) {
                hideSettingsMenu();
                // The tag is false while searching and true after ui_location_sucess or
                // ui_location_failed, so taps during a search do nothing.
                if ((Boolean) myLocation_ll.getTag()) {
                    if (customCameraP.locationPicker != null) {
                        customCameraP.locationPicker.reset();
                    }
                    // For a confirmed POI, the callbacks run setLocationManual, which logs it. A
                    // tapped item updates the panel at once, and lastLocation is handed back as
                    // the currently checked POI.
                    customCameraP.locationPicker.confirmLocation(this, true,
                            new LocationPicker.ConfirmCallback() {

                                @Override
                                public void onLocationConfirm(
                                        double latitude, double longitude,
                                        String province, String city,
                                        PoiInfo checkedPoiInfo) {
                                    setLocationManual(checkedPoiInfo);
                                }

                                @Override
                                public void onLocationItemClick(
                                        PoiInfo checkedPoiInfo) {
                                    setCheckedPoiInfo(checkedPoiInfo);

                                }

                                @Override
                                public PoiInfo onGetCheckedPoiInfo() {
                                    return customCameraP.lastLocation;
                                }
                            });
                    // A reverse-geocode result goes to parseReverseGeoCodeResult and a cancel
                    // shows the failure state; the other two callbacks only write to the log.
                    customCameraP.locationPicker.geocodeAt(this,
                            new LocationPicker.ReverseGeoCallback() {

                                @Override
                                public void onGeocoded(
                                        ReverseGeoCodeResult result) {
                                    parseReverseGeoCodeResult(result);
                                }

                                @Override
                                public void onLocationChanged(double lat,
                                                              double lng) {
                                    logger.error("onSuccessInPosition");
                                }

                                @Override
                                public void onStart() {
                                    logger.error("onLoading");
                                }

                                @Override
                                public void onCancel() {
                                    ui_location_failed(getString(R.string.location_getLocationfailed));

                                }
                            });
                }
            } else if (viewId == R.id.exit) {
                // exit and exit_right both end in exit(); they differ only in the event name that
                // gets logged.
                exitTakePhoto();
            } else if (viewId == R.id.exit_right) { {
                exitRecordVideo();
                break viewSwitch;
            }
            } else if (viewId == R.id.btn_save) { {
                // Re-shows the address panel if address capture is on. It then either saves the
                // video and finishes, or, in photo mode, re-arms the headset take-photo path when
                // usePhoto succeeds.
                ui_location_show();
                if (customCameraP.videoMode) {
                    saveVideo();
                    break viewSwitch;
                } else {

                    //拍照后点击使用照片
                    if (usePhoto()) {
                        customCameraP.autoFlash = true;
                    }
                }
                break viewSwitch;
            }
            } else if (viewId == R.id.change_cam || viewId == R.id.change_cam_rotate) {
                clickSwitchCamera();
            } else if (viewId == R.id.iv_settings_menu) {
                // hideSettingsMenu returns true when it closed a visible grid, so this button
                // toggles the grid open and closed.
                if (!hideSettingsMenu()) {
                    showSettingsMenu();
                }
            } else if (viewId == R.id.mySurfaceView) {
                // A tap on the preview requests focus unless that tap only closed the settings
                // grid.
                clickFocus();
            } else if (viewId == R.id.btn_recording) { {
                // isPaused is true while recording: makeVideo sets it and stopVideo clears it. The
                // same button therefore stops a running take, or starts one once the microphone
                // permission is held. If the permission has to be requested, the callback starts
                // recording instead.
                if (customCameraP.videoMode) {
                    if (customCameraP.isPaused) {
                        clickStopRecordVideo();
                        break viewSwitch;
                    } else { // 按钮变为【结束录像】
                        if(reqXPermissionBaseAct("麦克风", PermissionHelper.extraPermissions[4])){
                            makeVideo();
                        }
                    }
                }
                break viewSwitch;
            }
            } else if (viewId == R.id.shoot_mode_change) { {
                //避免拍照上下快速切换
                shootChange.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shootChange.setEnabled(true);
                    }
                }, 300);

                // Flips videoMode, stores it under the isCustomCameraRecordMode preference, and
                // reapplies the layout with setShootMode.
                if (customCameraP.videoMode) {
                    customCameraP.videoMode = false;
                } else {
                    customCameraP.videoMode = true;
                }
                SharedPrefUtils.putSharedPreference(this, "isCustomCameraRecordMode", customCameraP.videoMode);
                setShootMode();
                break viewSwitch;
            }
            } else if (viewId == R.id.play_img) { {
                // Plays the recorded file, passing this screen's log view id as fromView.
                Intent intent = new Intent(ctx,
                        VideoPlayActivity.class);
                intent.putExtra("videoPath", customCameraP.saveDir
                        + customCameraP.videoFileName);
                //视频播放页面埋点
                intent.putExtra("fromView", getLogViewId());
                startActivity(intent);
                break viewSwitch;
            }
            }
        }
    }

    //点击[结束录像]
    @AppEventLog("RecordVideo")
    private Map<String, String> clickStopRecordVideo() {
        // Logged stop-recording action, sharing the RecordVideo event name with makeVideo. Each
        // one's map distinguishes them through its mode value.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickStopRecordVideo, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.CustomCameraClickStopRecordVideoClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("clickStopRecordVideo").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> clickStopRecordVideo_aroundBody8(CustomCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickStopRecordVideo_proceed();
    }

    /**
     * The timer text is read before stopVideo runs and is logged as the duration, for example
     * "00:12". next=true then leads to the video review screen.
     */
    private Map<String, String> clickStopRecordVideo_proceed() {
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("mode", "stop");
        if (timeMeter != null && !TextUtils.isEmpty(timeMeter.getText())) {
            extInfo.put("duration", timeMeter.getText().toString());
        }
        stopVideo(true);
        return extInfo;
    }

    /**
     * Join point description for clickStopRecordVideo: private, no parameters, Map return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickStopRecordVideo = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "clickStopRecordVideo", CustomCamera.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @AppEventLog("ExitTakePhoto")
    private void exitTakePhoto() {
        // Logged exit from the photo screen, routed through aroundEventCall.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_exitTakePhoto, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.CustomCameraExitTakePhotoClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("exitTakePhoto").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void exitTakePhoto_aroundBody10(CustomCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.exitTakePhoto_proceed();
    }

    private void exitTakePhoto_proceed() {
        exit();
    }

    /**
     * Join point description for exitTakePhoto: private, no parameters, void return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_exitTakePhoto = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "exitTakePhoto", CustomCamera.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("CancelRecordVideo")
    private void exitRecordVideo() {
        // Logged exit from the video screen, routed through aroundEventCall.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_exitRecordVideo, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.CustomCameraExitRecordVideoClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("exitRecordVideo").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void exitRecordVideo_aroundBody12(CustomCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.exitRecordVideo_proceed();
    }

    private void exitRecordVideo_proceed() {
        exit();
    }

    /**
     * Join point description for exitRecordVideo: private, no parameters, void return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_exitRecordVideo = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "exitRecordVideo", CustomCamera.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Stops any recording without showing the review screen, sends the cancel result through the
     * controller, and finishes. onBackPressed runs the same three steps.
     */
    private void exit() {
        stopVideo(false);
        customCameraP.sendCancelResult();
        finish();
    }

    @AppEventLog("SetLocationManual")
    private Map<String, String> setLocationManual(PoiInfo checkedPoiInfo) {
        // Logged manual location choice. The picked POI travels both in the JoinPoint arguments
        // and in the closure.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_setLocationManual_1, this, this, checkedPoiInfo);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.CustomCameraSetLocationManualClosure(new Object[]{this, checkedPoiInfo, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("setLocationManual", PoiInfo.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> setLocationManual_aroundBody14(CustomCamera _self, PoiInfo checkedPoiInfo, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.setLocationManual_proceed(checkedPoiInfo);
    }

    /**
     * Applies the pick, then logs its name and address only for a real place. A null POI or the
     * location_unknowName placeholder returns null, and setCheckedPoiInfo ignores both of those as
     * well.
     */
    private Map<String, String> setLocationManual_proceed(PoiInfo checkedPoiInfo) {
        setCheckedPoiInfo(checkedPoiInfo);

        if (checkedPoiInfo != null && !getString(R.string.location_unknowName).equals(checkedPoiInfo.name)) {
            Map<String, String> extInfo = new HashMap<>();
            extInfo.put("name", checkedPoiInfo.name);
            extInfo.put("address", checkedPoiInfo.address);
            return extInfo;
        }
        return null;
    }

    /**
     * Join point description for setLocationManual: private, one PoiInfo parameter, Map return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setLocationManual_1 = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "setLocationManual", CustomCamera.class,
            new Class[]{PoiInfo.class}, new String[]{"checkedPoiInfo"}, new Class[0], Map.class), 0);


    //点击预览屏幕，自动对焦
    @AppEventLog("ClickFocus")
    private boolean clickFocus() {
        // Logged focus tap. The boolean result goes through aroundEventCallWithBool.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickFocus, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.CustomCameraClickFocusClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("clickFocus").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean clickFocus_aroundBody16(CustomCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickFocus_proceed();
    }

    /**
     * Returns false when the tap only closed the grid. Otherwise it asks for an immediate focus
     * with delay 0 and returns true.
     */
    private boolean clickFocus_proceed() {
        if (hideSettingsMenu()) {
            return false;
        } else {
            customCameraP.scheduleAutoFocus(0L);
            return true;
        }
    }

    /**
     * Join point description for clickFocus: private, no parameters, boolean return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickFocus = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "clickFocus", CustomCamera.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    //设置菜单宽度为屏幕最小边的9/10
    public void showSettingsMenu() {

        // Uses the resources' metrics so the smaller side is found in either orientation. For
        // example, 1080 x 2340 gives 1080, and the grid becomes 1080 * 9 / 10 = 972 px wide.
        DisplayMetrics display = getResources().getDisplayMetrics();
        int minScreen = display.heightPixels > display.widthPixels ? display.widthPixels : display.heightPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mode_settings.getLayoutParams();
        lp.width = minScreen * 9 / 10;
        mode_settings.setLayoutParams(lp);

        mode_settings.setVisibility(View.VISIBLE);
        // Settings are reloaded each time the grid opens. A new adapter receives the controls'
        // current rotation so its items can match them.
        customCameraP.loadSettings();
        CameraSettingsMenuAdapter adapter = new CameraSettingsMenuAdapter(
                getApplicationContext(), customCameraP.getSettingsItems(),
                getViewDefaultRotato());//取参数
        mode_settings.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when it actually hid a visible grid. Callers treat that as the tap being
     * used up.
     */
    public boolean hideSettingsMenu() {
        boolean result = false;
        if (mode_settings != null
                && mode_settings.getVisibility() == View.VISIBLE) {
            mode_settings.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    /**
     * Does nothing while the grid is hidden or has no adapter.
     */
    public void startAnimateForSettingsMenu(float start, float end, float target) {
        if (mode_settings == null
                || mode_settings.getVisibility() != View.VISIBLE) {
            return;
        }
        CameraSettingsMenuAdapter adapter = (CameraSettingsMenuAdapter) mode_settings.getAdapter();
        if (adapter != null) {
            adapter.startRotateAnimation(start, end, target);
        }
    }

    /**
     * A key pressed within 2000 ms of the last one that passed is swallowed, and every key that
     * passes restarts that window. Volume keys take a photo in photo mode. The headset key
     * alternates between taking and using a photo, with autoFlash marking which comes next. In
     * video mode both fall through to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (System.currentTimeMillis() - customCameraP.startTime < 2000) {
            // 两秒的保护时间
            return true;
        }
        customCameraP.startTime = System.currentTimeMillis();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (customCameraP.videoMode) {
                    return super.onKeyDown(keyCode, event);
                }
                takePhoto();
                // Leaving autoFlash false means a following headset press uses this photo rather
                // than shooting again.
                customCameraP.autoFlash = false;
                return true;
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (customCameraP.videoMode) {
                    return super.onKeyDown(keyCode, event);
                }
                // autoFlash true means the preview is live, so take a photo. False means a photo
                // is under review, so use it; autoFlash goes back to true only if saving
                // succeeded.
                if (customCameraP.autoFlash) {
                    takePhoto();
                    customCameraP.autoFlash = false;
                    return true;
                } else {
                    if (usePhoto()) {
                        customCameraP.autoFlash = true;
                    }
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the reviewed photo when usePohtoCheckParams allows it. Afterwards it finishes if
     * photoIndex now exceeds maxCount, or returns to live preview otherwise. It returns true only
     * when savePhoto returns an empty message. A non-empty message opens the dialog that finishes
     * the activity. When the check blocks saving, nothing is saved and the result is false.
     */
    private boolean usePhoto() {
        //按钮不可点击2秒钟，避免快速点击
        btnSave.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnSave.setEnabled(true);
            }
        }, 2000);
        boolean result = false;

        if (!usePohtoCheckParams()) {

            // Taken before saving and logged as the start time of the UsePhoto event.
            String currentPhotoTime = DateUtil.formatServerTimeWithMillis(this);

            String message = customCameraP.savePhoto();
            // photoIndex is read after savePhoto. For example, with maxCount 3 an index of 4
            // closes the screen, while 3 reopens the preview for another shot.
            if (customCameraP.photoIndex > customCameraP.maxCount) {
                customCameraP.sendCancelResult();
                finish();
            } else {
                resetInitCam();
            }
            if (TextUtils.isEmpty(message)) {
                result = true;

                //拍照次数、移动办公应用、时间、页面信息、操作信息

                Map<String, String> extInfo = getLogExtInfo();
                extInfo.put("index", String.valueOf(customCameraP.photoIndex));
                AppLogUtils.getInstance().logEventWithStart(this, "UsePhoto", getLogViewId(), currentPhotoTime, extInfo);

            } else {
                showExceptionDialog(message);
            }
        }

        return result;
    }

    /*
     * 拍照前参数检查，返回FALSE时继续保存处理，TRUE则出现异常需停止
     */
    private boolean usePohtoCheckParams() {
        // Saving may go ahead when location is not required (no GPS flag or no permission). It may
        // also go ahead when the controller's location permission check returns an empty string
        // and its location is ready. Because of short-circuiting, those two checks run only when
        // GPS is wanted and permitted. In every other case the result stays true and nothing else
        // happens here.
        boolean result = true;
        if (!customCameraP.recordGps
                || !checkPermissionGPSRes
                || (TextUtils.isEmpty(customCameraP.checkLocationPermission()) && customCameraP.checkLocationReady())) {
            String photoDate = DateUtil.formatServerTime(this, false);//服务器时间

            // A "-1" server time is treated as unavailable. The service is started and the time
            // re-read after 3000 ms, but result stays true even if that later read succeeds, so
            // the user has to press save again.
            if ("-1".equals(photoDate)) {
                showLoadProgress();
                AppUtils.startServiceCompat(this, new Intent(this, AsynServiceTime.class));//获取服务器时间
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String photoDate = DateUtil.formatServerTime(CustomCamera.this, false);
                        if ("-1".equals(photoDate)) {
                            dismissLoadProgress();
                            ToastUtil.showToast(CustomCamera.this,
                                    getString(R.string.get_server_time_failed));
                        } else {
                            customCameraP.photoDate = photoDate;
                            dismissLoadProgress();
                        }

                    }
                }, 3000);
            } else {
                // The server time is kept on the controller for savePhoto, and saving may go
                // ahead.
                customCameraP.photoDate = photoDate;
                result = false;
            }
        }
        return result;
    }

    @AppEventLog("RecordVideo")
    private Map<String, String> makeVideo() {
        // Logged start-recording action, sharing the RecordVideo event name with
        // clickStopRecordVideo.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_makeVideo, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.CustomCameraMakeVideoClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("makeVideo").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> makeVideo_aroundBody18(CustomCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.makeVideo_proceed();
    }

    /**
     * Routes audio through a connected Bluetooth headset when SCO is available off-call. It sets
     * isPaused true as the recording flag, hides the title and rotated box, shows the timer,
     * prepares the recorder on the preview holder and starts it. Any failure re-locks the camera
     * and opens the finishing dialog. The timer still starts and autofocus is still cancelled
     * either way. The method returns null only when the save folder cannot be created.
     */
    private Map<String, String> makeVideo_proceed() {
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("mode", "start");

        if (mAudioManager != null) {
            if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(
                    BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                    && mAudioManager.isBluetoothScoAvailableOffCall()) {
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.startBluetoothSco();
            }
        }
        customCameraP.isPaused = true;
        title.setVisibility(View.GONE);
        ll_rotate.setVisibility(View.GONE);//旋转module隐藏
        customCameraP.updateFlash();
        recordChange(true);
        timeMeter.setVisibility(View.VISIBLE);//拍视频时显示，结束时隐藏
        if (!customCameraP.ensureSaveDir()) {
            showExceptionDialog(getString(R.string.create_folder_failed));
            return null;
        }
        customCameraP.prepareRecorder(mySurfaceHolder);
        try {
            // prepare has to come before start. Every catch calls camera.lock() before showing the
            // error.
            customCameraP.mediaRecorder.prepare();
            customCameraP.mediaRecorder.start();
        } catch (IllegalStateException e) {
            timeMeter.setVisibility(View.INVISIBLE);
            customCameraP.camera.lock();// 锁定照相头
            logger.error(e.getMessage(), e);
            showExceptionDialog(e.getMessage());
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            customCameraP.camera.lock();
            showExceptionDialog(e.getMessage());
        } catch (Exception e) {
            ToastUtil.showToast(this, getString(R.string.video_failed), 1);
            customCameraP.camera.lock();
            showExceptionDialog(e.getMessage());
        }

        // Each tick enforces the duration limit and blinks the record button.
        countUpTimer.start();

        customCameraP.cancelAutoFocus();
        return extInfo;
    }

    /**
     * Join point description for makeVideo: private, no parameters, Map return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_makeVideo = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "makeVideo", CustomCamera.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Turns off SCO when the headset conditions hold, then stops the timer and the recorder if one
     * exists; with no recorder, only the Bluetooth step runs. If stop() throws, the recorder is
     * released, a toast is shown and the method returns early, without the save button. Otherwise
     * next=true shows the video review screen with a thumbnail, while next=false from exit or back
     * stays put. Either way the recorder is then released and the save button shown.
     */
    private void stopVideo(boolean next) {
        if (mAudioManager != null) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            if (bluetoothAdapter.getProfileConnectionState(
                    BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                    && mAudioManager.isBluetoothScoAvailableOffCall()) {
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();
            }
        }

        if (customCameraP.mediaRecorder != null) {
            try {
                timeMeter.setVisibility(View.INVISIBLE);
                // Stopping the timer first ends the ticks that would otherwise call stopVideo
                // again at the duration limit.
                countUpTimer.stop();

                // If stop throws, the recorder is released and the method returns, and the save
                // button is not shown.
                customCameraP.mediaRecorder.stop();  //停止录像
                btnRecord.setBackgroundResource(R.drawable.selector_camera_recording);
                customCameraP.isPaused = false;
            } catch (Exception e) {
                ToastUtil.showToast(this, getString(R.string.stop_video_error), 1);
                customCameraP.isPaused = false;
                customCameraP.mediaRecorder.release();//释放资源
                customCameraP.mediaRecorder = null;
                return;
            }
            customCameraP.videoBaseName = DateUtil.getCompactTimestamp();//拍视频时候开始录制命名
            if (next) {
                recordChange(false);
                String videoPhotoPath = customCameraP.saveDir + customCameraP.videoFileName;
                // Thumbnail kind 1 is MediaStore.Images.Thumbnails.MINI_KIND.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPhotoPath, 1);
                photo.setImageBitmap(bitmap);

                changeCam.setBackgroundResource(R.drawable.selector_camera_change);
                ll_rotate.setVisibility(View.GONE);
            }
            customCameraP.mediaRecorder.release();//释放资源
            customCameraP.mediaRecorder = null;
            btnSave.setVisibility(View.VISIBLE);
            btnSave.setText(getString(R.string.btn_save));
            pin_guan_text.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes what create and initControls set up, in order. That means the screen-off receiver,
     * where an unregister failure is ignored, then the orientation listener, autofocus, capture,
     * the photo bitmap and location. It then removes the "WebViewActivity" + sysId entry from the
     * controller's sessions map and resets the picker.
     */
    private void doFinishActivity() {
        if (mBatInfoReceiver != null) {
            try {
                unregisterReceiver(mBatInfoReceiver);
            } catch (Exception e) {
            }
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        customCameraP.cancelAutoFocus();
        customCameraP.stopCapture();
        customCameraP.recycleBitmap();
        customCameraP.releaseLocation();
        if (null != customCameraP.sessions) {
            customCameraP.sessions.remove("WebViewActivity" + customCameraP.sysId);
        }
        if (customCameraP.locationPicker != null) {
            customCameraP.locationPicker.reset();
        }
    }

    private void ui_location_hiden() {
        myLocation_ll.setVisibility(View.GONE);
    }

    /**
     * Finishes the photo screen when the screen turns off. In video mode the broadcast is ignored,
     * and onPause handles any take that is still running.
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                    && !customCameraP.videoMode) {
                finish();
            }
        }
    };

    /**
     * Keeps the name and the set label within one screen width. The two sizes are measured on the
     * first run and cached, with -1 meaning not measured yet. The name is narrowed only when it is
     * wider than the space left; for example, a 1080 px screen with a 200 px label caps it at 880
     * px. It is posted after layout so getWidth returns real sizes.
     */
    private Runnable mRunnableAdujustLocationNameWidth = new Runnable() {

        int screenWidthPx = -1;
        int setWidthPx = -1;

        @Override
        public void run() {
            if (screenWidthPx == -1) {
                screenWidthPx = ScreenUtils.getScreenWidth(CustomCamera.this.getApplicationContext());
                setWidthPx = myLocation_set.getWidth();
            }

            int nameWidth = myLocation_name.getWidth();
            if (nameWidth > screenWidthPx - setWidthPx) {
                ViewGroup.LayoutParams params = myLocation_name.getLayoutParams();
                params.width = screenWidthPx - setWidthPx;
                myLocation_name.setLayoutParams(params);
            }
        }
    };

    /**
     * Brings back the panel that takePhoto hides, but only while the address switch is on.
     */
    private void ui_location_show() {
        if (customCameraP.recordAddress && myLocation_ll != null) {//仅当地址采集开关打开时才自动显示地址
            myLocation_ll.setVisibility(View.VISIBLE);
        }
    }

    @AppEventLog("TakePhoto")
    public Map<String, String> takePhoto() {
        // Logged photo capture. It is public because the volume and headset keys also call it.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_takePhoto, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.CustomCameraTakePhotoClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("takePhoto").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> takePhoto_aroundBody20(CustomCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.takePhoto_proceed();
    }

    /**
     * Collects the crop and enhance settings for the log; the map key is written as isCorp. It
     * then hides the address panel, applies the shutter sound setting, cancels autofocus, applies
     * the flash and calls takePicture, with the JPEG arriving later in myjpegCalback. Any
     * exception, such as from a missing camera, is only logged, and null is returned.
     */
    private Map<String, String> takePhoto_proceed() {
        Map<String, String> extInfo = null;

        try {
            String isCrop = "N";
            String enhanceMode = null;
            if (customCameraP.isCropEnabled()) {
                isCrop = "Y";
            }
            enhanceMode = customCameraP.getEnhanceMode();
            if (TextUtils.isEmpty(enhanceMode)) {
                enhanceMode = "None";
            }
            ui_location_hiden();
            customCameraP.camera.enableShutterSound(mIsSnapshotSoundOpen);
            customCameraP.cancelAutoFocus();
            customCameraP.updateFlash();
            // A ShutterCallback is passed only when the sound setting is on, matching
            // enableShutterSound above.
            customCameraP.camera.takePicture(
                    mIsSnapshotSoundOpen ? myShutterCallback : null,
                    myRawCallback, myjpegCalback);

            extInfo = getLogExtInfo();//移动办公应用、时间、页面信息、操作信息
            extInfo.put("isCorp", isCrop);//isCrop:Y/N
            extInfo.put("enhanceMode", enhanceMode);
        } catch (Exception e) {
            String message = getString(R.string.camera_take_photo_error, e.getMessage());
            logger.error(message, e);
            //出现异常时不弹出错误对话框
        }
        return extInfo;
    }

    /**
     * Join point description for takePhoto: private, no parameters, Map return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_takePhoto = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "takePhoto", CustomCamera.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Empty callbacks: this one exists only to be passed to takePicture, and the raw one below
     * ignores raw data.
     */
    Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    Camera.PictureCallback myRawCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    /**
     * Handles the captured JPEG. It stops the preview, decodes the data subsampled toward 1200 px
     * and turns landscape frames to portrait. Depending on the maxSize setting it can cap the
     * longer edge at 1200. It then replaces the controller's bitmap and either shows it or hands
     * it to the scan listener when crop or enhance is on. Finally it stops capture and switches to
     * the review buttons.
     */
    Camera.PictureCallback myjpegCalback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The orientation at the moment of capture, which the front-camera rotation below
            // depends on.
            customCameraP.deviceRotation = mRotation;

            customCameraP.stopPreview();
            customCameraP.recycleBitmap();

            photo.setImageBitmap(null);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A 100 KB temporary decode buffer. The purgeable and input-shareable flags are
            // ignored on newer platforms.
            opts.inTempStorage = new byte[100 * 1024];
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            // The first decode only fills outWidth and outHeight. computeSampleSize then picks the
            // subsample from those and the 1200 limit before the real decode runs.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            float maxSize = 1200;
            opts.inSampleSize = FileHelper.computeSampleSize(opts.outWidth,
                    opts.outHeight, (int) maxSize);
            opts.inJustDecodeBounds = false;

            customCameraP.photoBitmap = BitmapFactory.decodeByteArray(data, 0,
                    data.length, opts);

            int owidth = customCameraP.photoBitmap.getWidth();
            int oheight = customCameraP.photoBitmap.getHeight();
            int longerEdge;
            Matrix m = new Matrix();
            // A wider-than-tall frame is turned to portrait. The back camera always turns +90. The
            // front camera's direction depends on the device rotation and flips again on a tablet
            // with nonzero display rotation. A taller-than-wide frame is not rotated.
            if (owidth > oheight) {
                longerEdge = owidth;
                if (customCameraP.cameraId == 1) {
                    if (AppUtils.isTablet(CustomCamera.this) && customCameraP.displayRotation != 0) {
                        if (customCameraP.deviceRotation == 0 || customCameraP.deviceRotation == 180) {
                            m.postRotate(90f);
                        } else {
                            m.postRotate(-90f);
                        }
                    } else {
                        if (customCameraP.deviceRotation == 0 || customCameraP.deviceRotation == 180) {
                            m.postRotate(-90f);
                        } else {
                            m.postRotate(90f);
                        }
                    }
                } else {
                    // Back camera example: a 1600 x 1200 frame becomes 1200 x 1600 portrait.
                    m.postRotate(90f);
                }
            } else {
                longerEdge = oheight;
            }

            Bitmap b2 = null;
            String maxSizeValue = SessionHelper.getMapValue(customCameraP.paramMap, "maxSize");
            // A non-empty maxSize entry replaces scaleSize.
            if (!"".equals(maxSizeValue)) {
                customCameraP.scaleSize = Integer.valueOf(maxSizeValue);
            }
            // Only whether scaleSize is positive matters here. Any positive value caps the longer
            // edge at 1200; for example, a 1600 x 1200 frame scales by 0.75 and, once rotated,
            // becomes 900 x 1200.
            if (customCameraP.scaleSize > 0 && longerEdge > 1200) {
                float scaleWidth = 1200 / (float) longerEdge;
                m.postScale(scaleWidth, scaleWidth);
            }
            // Rotation and scale are applied in one filtered copy. The original bitmap is recycled
            // right after and the copy takes its place.
            b2 = Bitmap.createBitmap(customCameraP.photoBitmap, 0, 0, owidth,
                    oheight, m, true);

            customCameraP.recycleBitmap();
            customCameraP.photoBitmap = b2;

            // With crop or enhance active, the scan listener receives the bitmap instead of the
            // photo view showing it directly.
            if (customCameraP.isCropEnabled() || !TextUtils.isEmpty(customCameraP.getEnhanceMode())) {
                customCameraP.getScanListener().onScanned(customCameraP.photoBitmap);
            } else {
                photo.setImageBitmap(customCameraP.photoBitmap);
            }

            customCameraP.stopCapture();

            takePhoteChange(false);//控制button显示以及隐藏
        }
    };


    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        logger.warn("surfaceCreated--->被触发");
        // The flash toggle is set up only when the camera actually opened.
        if (customCameraP.openCamera()) {
            initCameraLight();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format,
                               int width, int height) {
        logger.warn("surfaceChanged--->被触发");

        // Runs for every surface size change, including the first one after creation.
        customCameraP.startPreview(mySurfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        logger.warn("surfaceDestroyed--->被触发");
        // Also fires when the SurfaceView turns INVISIBLE, for example through
        // takePhoteChange(false) or setShootMode's 200 ms hide.
        customCameraP.stopCapture();
    }

    @AppEventLog("SwitchFlashLight")
    private Map<String, String> switchFlashLight() {
        // Logged flash toggle. It is reachable only through light_rotate's listener, which
        // setShootMode installs in video mode.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_switchFlashLight, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.CustomCameraSwitchFlashLightClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    CustomCamera.class.getDeclaredMethod("switchFlashLight").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw CustomCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> switchFlashLight_aroundBody22(CustomCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.switchFlashLight_proceed();
    }

    /**
     * Flips flashOn through setCameraLight and logs the new state as on or off.
     */
    private Map<String, String> switchFlashLight_proceed() {
        if (customCameraP.flashOn) {
            setCameraLight(false);
        } else {
            setCameraLight(true);
        }
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("mode", customCameraP.flashOn ? "on" : "off");
        return extInfo;
    }

    /**
     * Join point description for switchFlashLight: private, no parameters, Map return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_switchFlashLight = new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("CustomCamera.java", CustomCamera.class).makeMethodSig(2, "switchFlashLight", CustomCamera.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);

    /**
     * Stores the flash choice on the controller; only in video mode does the icon change, to the
     * right-facing on or off drawable. Nothing here touches the camera, since takePhoto and
     * makeVideo call updateFlash before capturing.
     */
    private void setCameraLight(boolean on) {
        if (on) {
            if (customCameraP.videoMode) {//拍视频时切换闪光灯图片资源
                if (light_rotate != null) {
                    light_rotate
                            .setBackgroundResource(R.drawable.light_on_right);//设置拍视频时闪光灯背景
                }
            }
            customCameraP.flashOn = true;
        } else {
            if (customCameraP.videoMode) {
                if (light_rotate != null) {
                    light_rotate
                            .setBackgroundResource(R.drawable.light_off_right);//设置拍视频时闪光灯背景
                }
            }

            customCameraP.flashOn = false;
        }
    }

    /**
     * Returns to live preview after a shot. It frees the bitmap, clears the photo view, restores
     * the capture buttons and refreshes the counter and overlay, then logs ReTakePhoto with the
     * time taken on entry. Any failure is logged and opens the dialog that finishes the activity.
     */
    private void resetInitCam() {
        try {

            String currentPhotoTime = DateUtil.formatServerTimeWithMillis(this);

            customCameraP.recycleBitmap();
            photo.setImageBitmap(null);
            takePhoteChange(true);
            initToalMidAndPinGuanViews();

            //拍照次数、移动办公应用、时间、页面信息、操作信息
            AppLogUtils.getInstance().logEventWithStart(this, "ReTakePhoto", getLogViewId(), currentPhotoTime, getLogExtInfo());
        } catch (Exception e) {
            String message = getString(R.string.camera_retake_photo_error,
                    e.getMessage());
            logger.error(message, e);
            showExceptionDialog(message);
        }
    }

    /**
     * Swaps camera ids 0 and 1. It stops focus and capture, opens the other camera directly with
     * Camera.open, refreshes the flash toggle, restarts preview on the same holder and reapplies
     * the current mode's buttons. An id other than 0 or 1 leaves the camera unchanged. Failures,
     * such as an open error, end in the finishing dialog.
     */
    private void changeCamera() {
        try {
            customCameraP.cancelAutoFocus();
            customCameraP.stopCapture();
            if (customCameraP.cameraId == 0) {
                customCameraP.camera = Camera.open(1);
                customCameraP.cameraId = 1;
            } else if (customCameraP.cameraId == 1) {
                customCameraP.camera = Camera.open(0);
                customCameraP.cameraId = 0;
            }
            initCameraLight();
            customCameraP.startPreview(mySurfaceHolder);

            if (customCameraP.videoMode) {
                recordChange(true);
            } else {
                takePhoteChange(true);
            }

            initToalMidAndPinGuanViews();
        } catch (Exception e) {
            String message = getString(R.string.camera_switch_error, e.getMessage());
            logger.error(message, e);
            showExceptionDialog(message);
        }
    }

    private void setShootMode() {
        pin_guan_text.setVisibility(View.VISIBLE);

        // Hiding the surface for 200 ms makes it be destroyed and recreated, so the surface
        // callbacks close and reopen the camera under the new mode.
        mySurfaceView.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mySurfaceView.setVisibility(View.VISIBLE);
            }
        }, 200);
        // Video layout. The overlay text turns 90 degrees, and the photo button, counter and title
        // are hidden. The flash toggle starts handling clicks. ll_rotate gets overlay params built
        // from the longer screen side, for example 2340 on a 1080 x 2340 screen.
        if (customCameraP.videoMode) {
            pin_guan_text.setRotation(90);
            //视频、拍照按钮替换
            shootChange.setImageResource(R.drawable.status_record);
            //拍照按钮不可用
            btnPhoto.setVisibility(View.GONE);
            //张数
            pic_total_mid.setVisibility(View.INVISIBLE);
            //拍视频按钮
            btnRecord.setVisibility(View.VISIBLE);
            //顶部文本不可用
            title.setVisibility(View.GONE);

            light_rotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchFlashLight();
                }
            });

            ll_rotate.setVisibility(View.VISIBLE);
            int boxEdge = 0;
            if (getResources().getDisplayMetrics().heightPixels > getResources().getDisplayMetrics().widthPixels) {
                boxEdge = getResources().getDisplayMetrics().heightPixels;
            } else {
                boxEdge = getResources().getDisplayMetrics().widthPixels;
            }
            ll_rotate.setLayoutParams(customCameraP.createOverlayParams(boxEdge, false));
            btnRecord.setBackgroundResource(R.drawable.selector_camera_recording_right);


            btnExitRight.setVisibility(View.VISIBLE);
        } else {
            shootChange.setImageResource(R.drawable.status_take);
            btnPhoto.setVisibility(View.VISIBLE);
            pic_total_mid.setVisibility(View.VISIBLE);
            btnRecord.setVisibility(View.GONE);
        }
    }

    /**
     * true gives the live capture layout: preview, exit, shutter, counter, overlay and title
     * visible, with retake and save gone. false gives the review layout: preview INVISIBLE, and
     * the photo panel, retake and save shown. Both branches set the same nine views to opposite
     * states.
     */
    private void takePhoteChange(boolean change) {
        if (change) {
            mySurfaceView.setVisibility(View.VISIBLE);
            showPhoto.setVisibility(View.GONE);
            btnExit.setVisibility(View.VISIBLE);
            btnPhoto.setVisibility(View.VISIBLE);
            initCamBtn.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            pic_total_mid.setVisibility(View.VISIBLE);
            pin_guan_text.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
        } else {
            mySurfaceView.setVisibility(View.INVISIBLE);
            showPhoto.setVisibility(View.VISIBLE);
            btnExit.setVisibility(View.INVISIBLE);
            btnPhoto.setVisibility(View.INVISIBLE);
            initCamBtn.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.VISIBLE);
            pic_total_mid.setVisibility(View.GONE);
            pin_guan_text.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }
    }

    /**
     * true gives the recording layout: the preview is shown and every review and photo button is
     * hidden. false gives the video review layout: thumbnail, play icon, retake and exit_right are
     * shown, while the switch-camera button and record button are hidden.
     */
    private void recordChange(boolean change) {//拍视频按钮
        if (change) {
            mySurfaceView.setVisibility(View.VISIBLE);
            showPhoto.setVisibility(View.GONE);
            btnExit.setVisibility(View.INVISIBLE);
            videoPlayImg.setVisibility(View.GONE);
            initCamBtn.setVisibility(View.GONE);
            btnPhoto.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);

        } else {
            mySurfaceView.setVisibility(View.INVISIBLE);
            showPhoto.setVisibility(View.VISIBLE);
            videoPlayImg.setVisibility(View.VISIBLE);
            btnExit.setVisibility(View.GONE);//拍摄页面的取消按钮消失
            btnExitRight.setVisibility(View.VISIBLE);
            initCamBtn.setVisibility(View.VISIBLE);
            btnPhoto.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            title.setVisibility(View.GONE);


            changeCam.setVisibility(View.GONE);

            btnRecord.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 返回键的处理方法
     */
    @Override
    public void onBackPressed() {
        // Takes the same path as exit(): stop without review, send the cancel result, finish.
        stopVideo(false);
        customCameraP.sendCancelResult();
        finish();
    }

    @Override
    protected void onPause() {
        // Releases the camera on every pause. A take still running, meaning video mode with
        // isPaused true, is stopped with next=true, so returning shows the video review screen.
        // The permission flag is tested because stopVideo touches views that exist only after
        // create.
        super.onPause();
        customCameraP.releaseCamera();
        if (checkPermissionCameraRes && customCameraP.videoMode && customCameraP.isPaused) {
            stopVideo(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only if create ran, which requires the camera permission.
        if(checkPermissionCameraRes){
            doFinishActivity();
        }
    }

    /**
     * Main-thread handler passed to the controller at construction, which turns message codes into
     * UI feedback. Code 91 shows a toast only when arg1 is nonzero, 92 shows the controller's
     * bitmap unless the activity is finishing, 93 to 95 each show a toast, and 1 shows msg.obj in
     * the finishing dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 91) {
                if (msg.arg1 != 0)
                    ToastUtil.showToast(CustomCamera.this,
                            getString(R.string.image_sdk_init_failed));
            } else if (msg.what == 92) {
                if (photo != null && !CustomCamera.this.isFinishing()) {
                    photo.setImageBitmap(customCameraP.photoBitmap);
                }
            } else if (msg.what == 93) {
                ToastUtil.showToast(CustomCamera.this,
                        getString(R.string.image_crop_failed));
            } else if (msg.what == 94) {
                ToastUtil.showToast(CustomCamera.this,
                        getString(R.string.image_enhance_failed));
            } else if (msg.what == 95) {
                ToastUtil.showToast(CustomCamera.this,
                        getString(R.string.image_construct_failed));
            } else if (msg.what == 1) {
                showExceptionDialog(String.valueOf(msg.obj));
            }
        }
    };

    /**
     * Declared after handler because field initializers run in textual order; placed earlier, the
     * controller would receive a null handler.
     */
    private CameraCaptureController customCameraP = new CameraCaptureController(handler);

    /**
     * Ticks every 1000 ms while recording, and maxDuration is compared with the elapsed
     * milliseconds. Past the limit it stops with the review screen and a toast. Every tick shows
     * the elapsed time as mm:ss and flips isRecording, which alternates the record button between
     * its normal and pressed images so it blinks.
     */
    private ElapsedTimer countUpTimer = new ElapsedTimer(1000L) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss",
                Locale.getDefault());

        @Override
        public void onTick(long millis) {
            if (millis > customCameraP.maxDuration) {//视频录制时长限制
                stopVideo(true);
                ToastUtil.showToast(CustomCamera.this,
                        getString(R.string.video_time_limited));
            }
            String text = format.format(millis);
            timeMeter.setText(text);
            if (customCameraP.isRecording) {
                if (customCameraP.videoMode) {
                    btnRecord.setBackgroundResource(R.drawable.record_right_normal);
                } else {
                    btnRecord.setBackgroundResource(R.drawable.record_normal);
                }
                customCameraP.isRecording = false;
            } else {
                if (customCameraP.videoMode) {
                    btnRecord.setBackgroundResource(R.drawable.record_right_pressed);
                } else {
                    btnRecord.setBackgroundResource(R.drawable.record_pressed);
                }
                customCameraP.isRecording = true;
            }
        }
    };

    /**
     * A non-cancelable dialog whose only button dismisses it and finishes the activity, so every
     * error shown through it ends the camera screen.
     */
    private void showExceptionDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.alert_tips);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.alert_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.show();
    }


    /**
     * Searching state: only the status line shows. The false tag makes taps on the panel do
     * nothing.
     */
    private void ui_location_searching() {
        if (myLocation_ll != null) {
            myLocation_ll.setVisibility(View.VISIBLE);

            myLocation_name.setVisibility(View.GONE);
            myLocation_set.setVisibility(View.GONE);
            myLocation_address.setVisibility(View.GONE);
            myLocation_other.setVisibility(View.VISIBLE);
            myLocation_ll.setTag(false);
            myLocation_other.setText(getResources().getString(R.string.location_searching));
        }
    }

    /**
     * Stores the POI as lastLocation even when the panel is missing. It then shows the name, set
     * label and address. The name width goes back to WRAP_CONTENT before the new text and is
     * narrowed after layout by mRunnableAdujustLocationNameWidth.
     */
    private void ui_location_sucess(PoiInfo infos) {
        customCameraP.lastLocation = infos;

        if (myLocation_ll != null) {
            myLocation_ll.setVisibility(View.VISIBLE);

            myLocation_name.setVisibility(View.VISIBLE);
            myLocation_set.setVisibility(View.VISIBLE);
            myLocation_address.setVisibility(View.VISIBLE);
            myLocation_other.setVisibility(View.GONE);
            myLocation_ll.setTag(true);

            ViewGroup.LayoutParams params = myLocation_name.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            myLocation_name.setLayoutParams(params);
            myLocation_name.setText(infos.name);
            //布局完成后再限制myLocation_name宽度
            myLocation_name.post(mRunnableAdujustLocationNameWidth);
            myLocation_address.setText(infos.address);
        }
    }

    /**
     * Shows the status line and sets the tag true, so a tap opens the location picker. The status
     * text is set only when the session's WebViewActivity has no previous take-photo location: the
     * network failure text if GPS is enabled, the GPS failure text otherwise. If that activity
     * does have one, the name and address rows are shown again instead. Without a session entry
     * the status line keeps whatever text it had.
     */
    public void ui_location_failed(String errorTips) {
        if (myLocation_ll != null) {
            myLocation_ll.setVisibility(View.VISIBLE);

            myLocation_name.setVisibility(View.GONE);
            myLocation_set.setVisibility(View.GONE);
            myLocation_address.setVisibility(View.GONE);
            myLocation_other.setVisibility(View.VISIBLE);
            myLocation_ll.setTag(true);

            WebViewActivity app = (WebViewActivity) customCameraP.sessions.get("WebViewActivity"
                    + customCameraP.sysId);
            if (null != app) {

                if (null == app.getLastTimeLocation_takePhote()) {
                    myLocation_other.setText(AppUtils.isGpsEnabled(this) ? this.getResources().getString(R.string.netfailed)
                            : this.getResources().getString(R.string.gpsfailed));
                } else { // 存在历史定位
                    myLocation_name.setVisibility(View.VISIBLE);
                    myLocation_set.setVisibility(View.VISIBLE);
                    myLocation_address.setVisibility(View.VISIBLE);
                    myLocation_other.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * A null result shows the failure state. Otherwise the controller's handleGeoResult decides
     * whether to accept it. On acceptance a new PoiInfo is built from the controller's poiName and
     * poiAddress, province, city and district are copied from the address detail, and the panel
     * shows it. A rejected result changes nothing.
     */
    public void parseReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null) {
            ui_location_failed(getResources().getString(R.string.location_getLocationfailed));
        } else {
            if (customCameraP.handleGeoResult(reverseGeoCodeResult)) {
                customCameraP.lastLocation = new PoiInfo();
                customCameraP.lastLocation.name = customCameraP.poiName;
                customCameraP.lastLocation.address = customCameraP.poiAddress;

                customCameraP.province = reverseGeoCodeResult.getAddressDetail().province;
                customCameraP.city = reverseGeoCodeResult.getAddressDetail().city;
                customCameraP.district = reverseGeoCodeResult.getAddressDetail().district;

                ui_location_sucess(customCameraP.lastLocation);
            }
        }
    }

    public void setCheckedPoiInfo(PoiInfo poiInfo) {
        // Ignores null and the location_unknowName placeholder, so an unnamed pick never replaces
        // lastLocation.
        if (poiInfo == null || getResources().getString(R.string.location_unknowName).equals(poiInfo.name)) {
            return;
        } else {
            ui_location_sucess(poiInfo);

        }
    }


    public PoiInfo getCheckedPoiInfo() {
        return customCameraP.lastLocation;
    }

    @Override
    public String getLogViewId() {
        // The view id follows the current mode, so events logged after a mode switch are
        // attributed to VideoCamera.
        return customCameraP.videoMode ? "VideoCamera" : "CustomCamera";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // Returns a fresh map on each call with webAppId, plus fromView and schema in video mode.
        // Callers such as usePhoto add their own keys to it.
        Map<String, String> extInfo = new HashMap<>();
        if(null != customCameraP){
            extInfo.put("webAppId", customCameraP.sysId);

            if (customCameraP.videoMode) {
                extInfo.put("fromView", customCameraP.getFromView());
                extInfo.put("schema", customCameraP.getSchema());
            }
        }

        return extInfo;
    }

    /**
     * T is inferred as RuntimeException at each call site, so any Throwable, checked or not, is
     * thrown unchanged without a throws clause. The return type exists only so callers can write
     * throw in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
