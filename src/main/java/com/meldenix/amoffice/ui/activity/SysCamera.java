/*
 * Runs a full-screen still-photo capture screen: a live camera preview, a captured photo shown for
 * review, and a save step that can require a location and a server time first. Camera handles,
 * flags, the current bitmap and the chosen place all live in a CameraPresenter shared with this
 * activity, and the presenter reports back through the handler's message codes. Startup is
 * ordered: the camera permission must be granted before create() builds the views, which must
 * exist before the surface callbacks open the camera and start the preview. A capture flows from
 * takePhoto to the JPEG callback, which switches to review mode; usePhoto then saves and
 * doFinishActivity submits. Several user actions run through the event-logging aspect, which
 * records the map each action returns.
 */
package com.meldenix.amoffice.ui.activity;

import android.app.AlertDialog;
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
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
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
import com.meldenix.amoffice.ui.service.AsynServiceTime;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.PermissionHelper;
import com.meldenix.amofficebase.utils.ScreenUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.presenter.CameraPresenter;

import app.util2.AppLogUtils;
import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import app.location.LocationPicker;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 本地拍照类
 */
public class SysCamera extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, LogInfo {
    private SurfaceView mySurfaceView = null;//自定义的SurfaceView
    private SurfaceHolder mySurfaceHolder = null;//抽象接口，控制SurfaceView表面
    public TextView btnExit, btnExitRight;//退出按钮
    private Button btnPhoto;//拍照按钮
    private Button initCamBtn;//重新拍照按钮
    private Button btnSave;//保存按钮
    private ImageView iv_settings_menu;//配置菜单
    private CameraSettingsGridView mode_settings;//配置效果菜单
    private ImageView changeCam;//切换摄像头按钮
    private Button btnRecord;//视频录制按钮
    private ImageView shootChange;//拍照，录像switch切换按钮
    private ImageView videoPlayImg;//视频播放层图标
    private ImageView photo;//拍照完成后缩略图显示
    private Context ctx = null;//上下文
    /**
     * Read once when the instance is created; only the check for at least API level 9 before
     * Camera.getNumberOfCameras uses it.
     */
    private int sdk_version = android.os.Build.VERSION.SDK_INT;//系统版本值

    public TextView time_gps_view;//时间动态更新view
    public TextView pin_guan_text;//拍摄提示文本

    private TextView myLocation_set;//设置文本
    private TextView myLocation_name;//地址名称
    private TextView myLocation_address;//地址区域
    private TextView myLocation_other;//正在定位时提示文本

    private LinearLayout myLocation_ll;//底部定位集合区域
    public TextView timeMeter;//计时器
    private RelativeLayout showPhoto;//显示图片区域定位
    private RelativeLayout title;//标题区域

    private RelativeLayout rl_bottom;

    private static Logger logger = Logger.getLogger(SysCamera.class);

    private OrientationEventListener mOrientationListener;//方向传感器

    /**
     * True from the moment rotateView starts an animation until the first onAnimationEnd, so
     * sensor events that arrive meanwhile do not start a second, overlapping rotation.
     */
    private boolean isAnimate = false;//屏幕旋转动画控制标记

    /**
     * Snapped device angle (0, 90, 180 or 270) set by rotateView even when no animation runs; the
     * JPEG callback copies it into the presenter to choose the photo's rotation.
     */
    private int mRotation = 0;//拍照时保存的旋转角度

    /**
     * Gates onClick, onKeyDown and onBackPressed; while it is false, taps are ignored, every key
     * is consumed and back does nothing.
     */
    private boolean checkPermissionCameraRes = false;//是否同意权限（相机）
    private boolean checkPermissionGPSRes = false;//是否同意权限（GPS）
    /**
     * Refreshed in onResume from a per-user preference; it both enables the shutter sound and
     * decides whether a shutter callback is passed to takePicture.
     */
    private boolean mIsSnapshotSoundOpen;//快门声音开关

    //创建handle
    private Handler handler = new Handler() {
        // Built with the no-argument constructor during field initialisation, so it is bound to
        // the thread that creates the activity, and its messages run there.
        @Override
        public void handleMessage(Message msg) {
            // Code 1 opens the blocking error dialog, which finishes the screen; 91 toasts only
            // when arg1 is non-zero; 92 shows the presenter's current bitmap unless the activity
            // is finishing; 93 to 95 only show toasts.
            switch (msg.what) {
                case 1:
                    String errorMsg = (String) msg.obj;
                    showExceptionDialog(errorMsg);
                    break;
                case 91:
                    if (msg.arg1 != 0) {
                        ToastUtil.showToast(SysCamera.this, getString(R.string.image_sdk_init_failed));
                    }
                    break;
                case 92:
                    if (photo != null && !SysCamera.this.isFinishing()) {
                        photo.setImageBitmap(sysCameraP.photo);
                    }
                    break;
                case 93:
                    ToastUtil.showToast(SysCamera.this, getString(R.string.image_crop_failed));
                    break;
                case 94:
                    ToastUtil.showToast(SysCamera.this, getString(R.string.image_enhance_failed));
                    break;
                case 95:
                    ToastUtil.showToast(SysCamera.this, getString(R.string.image_construct_failed));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must stay below the handler field: field initialisers run in text order, and placing it
     * earlier would hand the presenter a null handler.
     */
    private CameraPresenter sysCameraP = new CameraPresenter(handler);//系统相机逻辑类

    @Override
    protected void doOnCreate() {
        // When the request returns true, the views are built at once; otherwise create() waits for
        // reqXPermissionBaseAct_Callback to report a grant.
        checkPermissionCameraRes = reqXPermissionBaseAct("相机", PermissionHelper.extraPermissions[2]);
        if (checkPermissionCameraRes) {
            create();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The key joins a fixed prefix with the current user's id, so each user keeps their own
        // setting; the default is true (sound on). This runs even before any permission is
        // granted.
        mIsSnapshotSoundOpen = (Boolean) SharedPrefUtils.getSharedPreference(this, "isSnapshotSoundOpen" + SessionHelper.getCurrentUser().getYstID(), true);
    }

    /**
     * Permission results arrive here. A camera grant sets the flag and builds the screen. A GPS
     * grant only sets its flag and does not itself call requestLocation; later checks in usePhoto
     * read the flag. A denial of either hands off to PermissionHelper's dialog.
     */
    @Override
    public void reqXPermissionBaseAct_Callback(boolean success, String permissionID, String msg) {

        //相机权限
        if (PermissionHelper.extraPermissions[2].equals(permissionID)) {
            if (success) {
                checkPermissionCameraRes = true;
                create();
            } else {
                PermissionHelper.getInstance().showNoPermissionDialog(this, permissionID, msg, true);
            }
        }
        //GPS位置权限
        else if (PermissionHelper.extraPermissions[1].equals(permissionID)) {
            if (success) {
                checkPermissionGPSRes = true;
            } else {
                PermissionHelper.getInstance().showNoPermissionDialog(this, permissionID, msg, true);
            }
        }
    }

    //创建相关资源和服务
    private void create() {

        //注册锁屏监听器
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // The screen-off receiver is registered once, here; doFinishActivity and onDestroy both
        // unregister it, and each wraps the call in try/catch because a second unregister throws
        // IllegalArgumentException.
        registerReceiver(mBatInfoReceiver, filter);

        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout must be set before initControls, because every findViewById call there
        // depends on it.
        setContentView(R.layout.syscamera);

        // ctx must be set before getRotation and showExceptionDialog, which both use it; until
        // create() runs it is still null.
        ctx = this;
        initControls();

        // Runs before the orientation listener is enabled, because rotateView reads cameraFacing
        // on the first sensor event.
        getRotation();//获取屏幕方向
        //方向传感器
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                rotateView(orientation);// 旋转
            }
        };

        // On devices without a usable orientation sensor the listener stays off, so the buttons
        // keep their layout rotation and mRotation stays 0.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();// 方向传感器可用
        } else {
            mOrientationListener.disable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location provider is reset only when the presenter created one, which happens only
        // when GPS recording is on.
        if (sysCameraP.locationProvider != null) {
            sysCameraP.locationProvider.reset();
        }
        try {
            // Empty catch: when doFinishActivity has already unregistered the receiver, the second
            // call throws, and that is ignored here.
            unregisterReceiver(mBatInfoReceiver);
        } catch (Exception e) {
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    public void getRotation() {
        // getRotation returns one of the Surface.ROTATION_* constants, not degrees; rotateView and
        // the JPEG callback compare the stored value with ROTATION_0 to find a display that is not
        // in its natural orientation.
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        sysCameraP.cameraFacing = display.getRotation();
    }

    // 获取需要旋转view的旋转值
    private float getViewDefaultRotato() {
        // The current rotation of whichever main button is showing (the shutter in capture mode,
        // save in review mode) is the starting angle for the next animation; when neither is
        // visible it returns 0.
        float rotato = 0f;
        if (btnPhoto.getVisibility() == View.VISIBLE) {
            rotato = btnPhoto.getRotation();
        } else if (btnSave.getVisibility() == View.VISIBLE) {
            rotato = btnSave.getRotation();
        }
        return rotato;
    }

    /**
     * 旋转view
     *
     * @param orientationDegress
     */
    private void rotateView(int orientationDegress) {
        // Buckets the sensor angle: -1 is unknown; 60–120 maps to 90, 150–210 to 180 and 240–300
        // to 270; below 30 or above 330 maps to 0; other angles in 30–330 are dead zones that
        // change nothing. Each device angle then maps to a view angle that counter-rotates the
        // controls.
        float _rotationFrom = getViewDefaultRotato();
        float _rotationTo = 0;
        float _roundRotaDegrees = 0;
        boolean startAmimation = true;//默认都执行动画
        // 检测是否旋转动画
        if (AppUtils.isTablet(this) && sysCameraP.cameraFacing != Surface.ROTATION_0) {
            // Tablet whose display is rotated from natural: the view targets are shifted by 90°,
            // so device 0→90, 90→0, 180→270 and 270→180.
            if (orientationDegress == -1) {
                // 手机方向未知 - 什么也不做
                startAmimation = false;
            } else if (orientationDegress >= 30 && orientationDegress <= 330) {
                // Example: the button sits at 270 and the sensor reads 75, so mRotation becomes
                // 90. Because 270 is a special case, the delta is +90 rather than -270, so the
                // controls turn the short way to 0.
                if (orientationDegress < 120 && orientationDegress > 60) {
                    mRotation = 90;
                    if (_rotationFrom == 0f || isAnimate) {
                        startAmimation = false;
                    } else {
                        isAnimate = true;
                        if (_rotationFrom == 270f) {
                            _rotationTo = 0f;
                            _roundRotaDegrees = 90;
                        } else {
                            _rotationTo = 0f;
                            _roundRotaDegrees = 0f - _rotationFrom;
                        }
                    }
                } else if (orientationDegress < 210 && orientationDegress > 150) {
                    mRotation = 180;
                    if (_rotationFrom == 270f || isAnimate) {
                        startAmimation = false;
                    } else {
                        isAnimate = true;
                        if (_rotationFrom == 0f) {
                            _rotationTo = 270f;
                            _roundRotaDegrees = -90;
                        } else {
                            _rotationTo = 270f;
                            _roundRotaDegrees = _rotationTo - _rotationFrom;
                        }
                    }
                } else if (orientationDegress < 300 && orientationDegress > 240) {
                    mRotation = 270;
                    if (_rotationFrom == 180f || isAnimate) {
                        startAmimation = false;
                    } else {
                        isAnimate = true;
                        _rotationTo = 180f;
                        _roundRotaDegrees = _rotationTo - _rotationFrom;
                    }
                } else {
                    // 水平状态 - 什么也不做
                    startAmimation = false;
                }
            } else {
                // Device near upright on this tablet: the target is 90; it is skipped when already
                // there or when an animation is running.
                mRotation = 0;
                if (_rotationFrom == 90f || isAnimate) {
                    startAmimation = false;
                } else {
                    isAnimate = true;
                    _rotationTo = 90f;
                    _roundRotaDegrees = _rotationTo - _rotationFrom;
                }
            }
        } else {
            // Phone, or a tablet in its natural orientation: device 0→0, 90→270, 180→180 and
            // 270→90.
            if (orientationDegress == -1) {
                // 手机方向未知 - 什么也不做
                startAmimation = false;
            } else if (orientationDegress >= 30 && orientationDegress <= 330) {
                // Example: the button sits at 0 and the sensor reads 75, so the target is 270 with
                // a delta of -90. The controls spin a quarter turn backwards, and onAnimationEnd
                // then fixes the rotation at 270.
                if (orientationDegress < 120 && orientationDegress > 60) {
                    mRotation = 90;
                    // With the button at 90 (after a device angle of 270), the delta is
                    // 270-90=180, a half turn.
                    if (_rotationFrom == 270f || isAnimate) {
                        startAmimation = false;
                    } else {
                        isAnimate = true;
                        if (_rotationFrom == 0f) {
                            _rotationTo = 270f;
                            _roundRotaDegrees = -90;
                        } else {
                            _rotationTo = 270f;
                            _roundRotaDegrees = _rotationTo - _rotationFrom;
                        }
                    }
                } else if (orientationDegress < 210 && orientationDegress > 150) {
                    mRotation = 180;
                    if (_rotationFrom == 180f || isAnimate) {
                        startAmimation = false;
                    } else {
                        isAnimate = true;
                        _rotationTo = 180f;
                        _roundRotaDegrees = _rotationTo - _rotationFrom;
                    }
                } else if (orientationDegress < 300 && orientationDegress > 240) {
                    mRotation = 270;
                    if (_rotationFrom == 90f || isAnimate) {
                        startAmimation = false;
                    } else {
                        isAnimate = true;
                        _rotationTo = 90f;
                        _roundRotaDegrees = _rotationTo - _rotationFrom;
                    }
                } else {
                    // 水平状态 - 什么也不做
                    startAmimation = false;
                }
            } else {
                // Near upright: the controls return to 0; coming from 270 uses +90 so the turn is
                // a quarter, not three quarters.
                mRotation = 0;
                if (_rotationFrom == 0f || isAnimate) {
                    startAmimation = false;
                } else {
                    isAnimate = true;
                    // From 90 the delta is 0-90=-90; from 180 it is -180.
                    if (_rotationFrom == 270f) {
                        _rotationTo = 0f;
                        _roundRotaDegrees = 90;
                    } else {
                        _rotationTo = 0f;
                        _roundRotaDegrees = 0f - _rotationFrom;
                    }
                }
            }
        }
        // Extra guard: when the view already sits at the target, nothing is animated. This also
        // covers skipped branches, where both angles are still 0.
        if (_rotationFrom == _rotationTo) {
            startAmimation = false;
        }
        // The animation always starts at 0 and ends at the delta, because RotateAnimation works on
        // top of the view's existing rotation; the absolute target is applied in onAnimationEnd.
        if (startAmimation) {
            rotateDevice(_rotationTo, 0, _roundRotaDegrees);
        }
    }

    @AppEventLog("RotateDevice")
    private Map<String, String> rotateDevice(float target, float start, float end) {
        // The join point carries this instance and the three angles, boxed as Float, for the
        // logging aspect.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_rotateDevice_3, this, this, new Object[]{org.aspectj.runtime.internal.Conversions.floatObject(target), org.aspectj.runtime.internal.Conversions.floatObject(start), org.aspectj.runtime.internal.Conversions.floatObject(end)});
        try {
            // The aspect receives a closure built from this instance, the boxed arguments and the
            // join point, plus the @AppEventLog annotation, which is looked up by method name and
            // parameter types. Renaming rotateDevice or changing its parameters must be matched
            // here, or getDeclaredMethod throws NoSuchMethodException.
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SysCameraRotateDeviceClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.floatObject(target), org.aspectj.runtime.internal.Conversions.floatObject(start), org.aspectj.runtime.internal.Conversions.floatObject(end), ajc$jp}).linkClosureAndJoinPoint(69648),
                    SysCamera.class.getDeclaredMethod("rotateDevice", float.class, float.class, float.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, checked or not, is rethrown unchanged through ajc$sneaky, so callers
            // see the original exception without a throws clause.
            throw SysCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge that takes the instance explicitly and forwards to the real body; its
     * package-level visibility lets code outside this class reach the private method.
     */
    static final Map<String, String> rotateDevice_aroundBody0(SysCamera _self, float target, float start, float end, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.rotateDevice_proceed(target, start, end);
    }

    /**
     * Holds the real rotation work. The map it returns, holding the target degree or null when
     * nothing was animated, becomes the extra info of the RotateDevice event.
     */
    private Map<String, String> rotateDevice_proceed(float target, float start, float end) {
        Map<String, String> extInfo = null;

        // 清除各view旋转动画
        pin_guan_text.clearAnimation();
        // Every animated view is cleared first, so an animation still running cannot overlap the
        // new one; the views stay at their previously set rotation.
        btnExit.clearAnimation();
        initCamBtn.clearAnimation();
        btnSave.clearAnimation();
        changeCam.clearAnimation();
        btnPhoto.clearAnimation();
        iv_settings_menu.clearAnimation();

        // String.valueOf on a float keeps the decimal, so a target of 270f is logged as "270.0".
        extInfo = new HashMap<String, String>();
        extInfo.put("rotateDegree", String.valueOf(target));

        // Which set of views turns depends on the mode that takePhoteChange set: capture mode
        // animates the prompt, exit, switch, shutter and menu icons; review mode animates only
        // save and retake.
        if (btnPhoto.getVisibility() == View.VISIBLE) {
            // 照相
            pin_guan_text.startAnimation(createAnimation(pin_guan_text, start, end, target));
            btnExit.startAnimation(createAnimation(btnExit, start, end, target));
            changeCam.startAnimation(createAnimation(changeCam, start, end, target));
            btnPhoto.startAnimation(createAnimation(btnPhoto, start, end, target));
            iv_settings_menu.startAnimation(createAnimation(iv_settings_menu, start, end, target));

            // The settings grid's items turn only while the grid is open; a closed grid instead
            // picks up the current angle from getViewDefaultRotato the next time it opens.
            startAnimateForSettingsMenu(start, end, target);
        } else if (btnSave.getVisibility() == View.VISIBLE) {
            // 预览
            btnSave.startAnimation(createAnimation(btnSave, start, end, target));
            initCamBtn.startAnimation(createAnimation(initCamBtn, start, end, target));
        } else {
            // Neither main button is visible, so no view was animated and no extra info is
            // reported.
            extInfo = null;
        }
        return extInfo;
    }

    /**
     * Static signature description used when each RotateDevice join point is built; the name,
     * parameter types, parameter names and return type must be kept in step with rotateDevice.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_rotateDevice_3 = new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class).makeMethodSig(2, "rotateDevice", SysCamera.class,
            new Class[]{float.class, float.class, float.class}, new String[]{"target", "start", "end"}, new Class[0], Map.class), 0);


    /**
     * 生成一个动画
     * start：起始角度
     * end：结束角度
     * target：动画结束后view的最终角度
     */
    private Animation createAnimation(final View view, float start, float end, final float target) {
        // 生成一个动画
        Animation rotate = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 动画持续时间
        rotate.setDuration(300);
        // 设置动画执行的方式添加等速模式
        rotate.setInterpolator(new LinearInterpolator());
        // Rotates about the view's own centre over 300 ms at constant speed, and plays once.
        rotate.setRepeatCount(0);
        // Fill-before is enabled, so the transform does not persist once the animation finishes;
        // the lasting angle comes only from setRotation in onAnimationEnd.
        rotate.setFillEnabled(true);///保持动画执行后的状态
        rotate.setFillBefore(true);///返回到执行动画前的状态
        rotate.setRepeatMode(Animation.RESTART);
        // 结束时要做的动画
        rotate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The sensor listener is off while the controls turn, so no new readings arrive
                // mid-animation; every animated view's listener turns it back on when its
                // animation ends.
                mOrientationListener.disable();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            //当动画结束的时候,指定最终的方向
            @Override
            public void onAnimationEnd(Animation animation) {
                // Fixes the final angle on the view itself; getViewDefaultRotato reads this value
                // as the start of the next rotation.
                view.setRotation(target);
                // The first view to finish clears the flag, so rotateView may accept a new
                // orientation even while the other views finish their identical 300 ms runs.
                isAnimate = false;
                mOrientationListener.enable();
            }
        });
        return rotate;
    }

    //加载页面控件事件
    private void initControls() {
        // The presenter reads the launching intent first; recordGps, recordAddress, saveDir,
        // paramMap and the flash flag used below all come from that step.
        sysCameraP.initParams(getIntent());//初始化相机参数
        // The GPS permission is requested only when the caller asked for GPS recording; the
        // returned grant is stored, and the presenter is bound so it can reach this activity for
        // location work.
        if (sysCameraP.recordGps) {
            //定位权限
            checkPermissionGPSRes = reqXPermissionBaseAct("GPS", PermissionHelper.extraPermissions[1]);
            //初始化定位
            sysCameraP.bindActivity(this);
        }

        // When the save folder cannot be created, the blocking dialog appears, but setup continues
        // underneath until the user confirms and the activity finishes.
        if (!FileUtils2.createDirs(sysCameraP.saveDir)) {
            showExceptionDialog(getString(R.string.create_folder_failed));
        }

//控件初始化
        mySurfaceView = (SurfaceView) findViewById(R.id.mySurfaceView);
        // Tapping the preview starts a manual focus through clickFocus.
        mySurfaceView.setOnClickListener(this);
        mySurfaceHolder = mySurfaceView.getHolder();
        mySurfaceHolder.setFormat(PixelFormat.TRANSPARENT);//Surface格式类型
        mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this activity as the callback lets surfaceCreated open the camera and
        // surfaceChanged start the preview once the surface exists.
        mySurfaceHolder.addCallback(this);
        initCamBtn = (Button) findViewById(R.id.init_cam);
        btnPhoto = (Button) findViewById(R.id.btn_photo);
        btnSave = (Button) findViewById(R.id.btn_save);
        iv_settings_menu = (ImageView) findViewById(R.id.iv_settings_menu);

        mode_settings = (CameraSettingsGridView) findViewById(R.id.mode_settings);
        mode_settings.setCameraPresenter(sysCameraP);

        changeCam = (ImageView) findViewById(R.id.change_cam);
        btnExit = (TextView) findViewById(R.id.exit);
        btnExitRight = (TextView) findViewById(R.id.exit_right);
        btnRecord = (Button) findViewById(R.id.btn_recording);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        shootChange = (ImageView) findViewById(R.id.shoot_mode_change);
        videoPlayImg = (ImageView) findViewById(R.id.play_img);

        // Stays 1 on API levels below 9, where Camera.getNumberOfCameras is not available, so the
        // switch button stays hidden.
        int numberOfCameras = 1;
        if (sdk_version >= 9) {
            //判断是否支持双摄像头
            numberOfCameras = Camera.getNumberOfCameras();
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout on single-camera
        // devices.
        if (numberOfCameras > 1) {
            changeCam.setVisibility(View.VISIBLE);
        } else {
            changeCam.setVisibility(View.INVISIBLE);
        }

        title = (RelativeLayout) findViewById(R.id.title);
        time_gps_view = (TextView) findViewById(R.id.time_gps_view);
        pin_guan_text = (TextView) findViewById(R.id.pin_guan_text);

        myLocation_ll = (LinearLayout) findViewById(R.id.myLocation_ll);
        myLocation_name = (TextView) findViewById(R.id.myLocation_name);
        myLocation_set = (TextView) findViewById(R.id.myLocation_set);
        myLocation_address = (TextView) findViewById(R.id.myLocation_address);
        myLocation_other = (TextView) findViewById(R.id.myLocation_other);
        timeMeter = (TextView) findViewById(R.id.time_meter);
        showPhoto = (RelativeLayout) findViewById(R.id.show_photo);
        photo = (ImageView) findViewById(R.id.photo);

        //定位初始化
        if (sysCameraP.recordAddress) {
            // Address mode starts showing "searching"; if a place from an earlier capture is
            // available, it replaces that at once and becomes the selected place.
            ui_location_searching();
            // Registers the reverse-geocode callbacks as a side effect before returning the
            // earlier place, which may be null.
            PoiInfo lastTimeLocation_takePhote = initLocation();
            if (lastTimeLocation_takePhote != null) {
                ui_location_sucess(lastTimeLocation_takePhote);
            }
        }

//适配预览层
        RelativeLayout.LayoutParams layoutParams = sysCameraP.adaptPreviewLayout(this, this.mySurfaceView);
        showPhoto.setLayoutParams(layoutParams);
//适配底部操作区域层
        sysCameraP.adjustLayout(rl_bottom);
//适配照片
        mySurfaceView.setLayoutParams(layoutParams);
        sysCameraP.setImageLayout(photo);

//按钮绑定事件
        initCamBtn.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        myLocation_ll.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        changeCam.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnExitRight.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        shootChange.setOnClickListener(this);
        videoPlayImg.setOnClickListener(this);

        iv_settings_menu.setOnClickListener(this);

        //设置自动对焦回调
        sysCameraP.autoFocusCallback = new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                // A successful focus clears any one-shot preview callback; success or not, the
                // next focus is scheduled 5000 ms later, giving a repeating focus loop until
                // cancelAutoFocus.
                if (success && null != sysCameraP.camera) {
                    sysCameraP.camera.setOneShotPreviewCallback(null);
                }
                sysCameraP.scheduleAutoFocus(5000);
            }
        };
        // Stores the flash flag that came from the intent; the camera's flash parameters are only
        // applied at capture time.
        setCameraLight(sysCameraP.flashOn);
        initViews();//初始化

//如果有GPS权限则开启定位，
        if (sysCameraP.recordGps && checkPermissionGPSRes) {
            // Location starts here only when the GPS permission was already granted during this
            // setup; a grant that arrives later is picked up only when usePhoto calls
            // requestLocation.
            sysCameraP.requestLocation();
        }

        // The screen always opens in capture mode: preview visible and shutter shown, with save
        // and retake hidden.
        takePhoteChange(true);//切换拍照的界面状态为拍照界面
    }

    private void initViews() {
        // The prompt text comes from the "text" entry of the launch parameters; it is reapplied
        // after a retake or a camera switch.
        String text = SessionHelper.getMapValue(sysCameraP.paramMap, "text");
        pin_guan_text.setText(text);
    }

    /**
     * Logged as SwitchCamera through the same closure and annotation lookup as rotateDevice, so
     * the method name must match the getDeclaredMethod call.
     */
    @AppEventLog("SwitchCamera")
    private Map<String, String> clickSwitchCamera() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickSwitchCamera, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SysCameraClickSwitchCameraClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SysCamera.class.getDeclaredMethod("clickSwitchCamera").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SysCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> clickSwitchCamera_aroundBody2(SysCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickSwitchCamera_proceed();
    }

    private Map<String, String> clickSwitchCamera_proceed() {
        // Holds the real switch; the map it returns is the SwitchCamera event's extra info.
        Map<String, String> extInfo = null;
        // The settings grid closes first, because its items describe the camera that is about to
        // be replaced.
        hideSettingsMenu();
        changeCamera();

        // Built after changeCamera, so it reports the camera now in use: id 1 (front) logs "front"
        // and any other id logs "back".
        extInfo = new HashMap<String, String>();
        extInfo.put("camera", sysCameraP.cameraId == 1 ? "front" : "back");
        return extInfo;
    }

    /**
     * Signature description for SwitchCamera join points; it must match the method's name,
     * parameters (none) and Map return type.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickSwitchCamera = new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class).makeMethodSig(2, "clickSwitchCamera", SysCamera.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);



    //方法控制事件
    @Override
    public void onClick(View v) {
        // Without the camera permission the screen has no views wired up, so every tap is ignored.
        if (checkPermissionCameraRes) {//如果相机权限OK执行下列交互逻辑
            {
                // Dispatches on the view id; an id without a branch here, such as the right exit,
                // record, shoot-mode or play views, falls through with no action.
                final int viewId = v.getId();
                if (viewId == R.id.change_cam) {//切换摄像头按钮监听
                    clickSwitchCamera();
                } else if (viewId == R.id.btn_photo) {//拍照按钮监听
                    hideSettingsMenu();
                    //防止快速点击
                    btnPhoto.setEnabled(false);
                    // The shutter is disabled for 2000 ms after each tap, so a double tap cannot
                    // start a second takePicture while the first is running.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnPhoto.setEnabled(true);
                        }
                    }, 2000);
                    takePhoto();
                } else if (viewId == R.id.init_cam) {//重新拍照监听
                    //防止快速点击
                    initCamBtn.setClickable(false);
                    // Retake uses the same 2000 ms lock, here through clickability.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initCamBtn.setClickable(true);
                        }
                    }, 2000);
                    // Resets the record button's background to its normal image.
                    btnRecord.setBackgroundResource(R.drawable.record_normal);
                    resetInitCam();
                    // Re-arms the headset key so its next press takes a photo instead of saving.
                    sysCameraP.autoFocusEnabled = true;
                } else if (viewId == R.id.mySurfaceView) {//点击手动对焦
                    // Goes through clickFocus, which closes an open settings menu instead of
                    // focusing.
                    clickFocus();
                } else if (viewId == R.id.iv_settings_menu) {//摄像头配置按钮
                    // Toggle: hideSettingsMenu returns true only when it closed an open grid;
                    // otherwise the grid is opened.
                    if (!hideSettingsMenu()) {
                        showSettingsMenu();
                    }
                } else if (viewId == R.id.exit) {//退出按钮监听
                    exitTakePhoto();
                } else if (viewId == R.id.myLocation_ll) {
                    // The location bar's tag is a Boolean written by ui_location_searching (false)
                    // and by ui_location_sucess or ui_location_failed (true), so the picker cannot
                    // open while a search is still running.
                    hideSettingsMenu();
                    //正在定位时不可选择地址
                    boolean isOk = (boolean) myLocation_ll.getTag();
                    // The provider is reset before the picker opens.
                    if (isOk) {
                        if (sysCameraP.locationProvider != null) {
                            sysCameraP.locationProvider.reset();
                        }
                        // The picker reports a confirmed place to setLocationManual (logged), a
                        // tapped row to setCheckedPoiInfo, and reads the current choice from the
                        // presenter's selectedPoi.
                        sysCameraP.locationProvider.confirmLocation(SysCamera.this, true, new LocationPicker.ConfirmCallback() {
                            @Override
                            public void onLocationConfirm(double latitude, double longitude, String location, String address, PoiInfo poi) {
                                setLocationManual(poi);
                            }

                            @Override
                            public void onLocationItemClick(PoiInfo poi) {
                                setCheckedPoiInfo(poi);
                            }

                            @Override
                            public PoiInfo onGetCheckedPoiInfo() {
                                return sysCameraP.selectedPoi;
                            }
                        });
                        // Reattaches the same reverse-geocode handling that initLocation installs:
                        // a cancel shows the failure state and a result goes to
                        // parseReverseGeoCodeResult.
                        sysCameraP.locationProvider.geocodeAt(SysCamera.this, new LocationPicker.ReverseGeoCallback() {
                            @Override
                            public void onStart() {
                                logger.error("onLoading");
                            }

                            @Override
                            public void onCancel() {
                                ui_location_failed();
                            }

                            @Override
                            public void onLocationChanged(double latitude, double longitude) {
                                logger.error("onSuccessInPosition");
                            }

                            @Override
                            public void onGeocoded(ReverseGeoCodeResult result) {
                                parseReverseGeoCodeResult(result);
                            }
                        });
                    }
                } else if (viewId == R.id.btn_save) {//保存并退出相机按钮监听
                    // Save finishes only when usePhoto returns true; false means it is still
                    // waiting for a location or the server time, and the user must tap again.
                    if (usePhoto()) {
                        sysCameraP.autoFocusEnabled = true;
                        doFinishActivity();
                    }
                }
            }
        }
    }

    /**
     * Logged as ExitTakePhoto through aroundEventCall, which takes no extra info because the body
     * returns nothing.
     */
    @AppEventLog("ExitTakePhoto")
    private void exitTakePhoto() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_exitTakePhoto, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SysCameraExitTakePhotoClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SysCamera.class.getDeclaredMethod("exitTakePhoto").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SysCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void exitTakePhoto_aroundBody4(SysCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.exitTakePhoto_proceed();
    }

    private void exitTakePhoto_proceed() {
        // The pending capture is cancelled first; doFinishActivity then still calls destroy and
        // submitPhoto, in that order.
        sysCameraP.cancelCapture();
        doFinishActivity();
    }

    /**
     * Signature description for ExitTakePhoto join points with a void return type; it must match
     * the method.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_exitTakePhoto = new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class).makeMethodSig(2, "exitTakePhoto", SysCamera.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Logged as SetLocationManual; only the picker's confirm callback calls it.
     */
    @AppEventLog("SetLocationManual")
    private Map<String, String> setLocationManual(PoiInfo poi) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_setLocationManual_1, this, this, poi);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SysCameraSetLocationManualClosure(new Object[]{this, poi, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SysCamera.class.getDeclaredMethod("setLocationManual", PoiInfo.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SysCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> setLocationManual_aroundBody6(SysCamera _self, PoiInfo poi, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.setLocationManual_proceed(poi);
    }

    private Map<String, String> setLocationManual_proceed(PoiInfo poi) {
        // Holds the real work: the place is applied, then the extra info is built from it.
        Map<String, String> extInfo = null;
        setCheckedPoiInfo(poi);
        // Returns name and address only for a real place; a null place or the "unknown name"
        // placeholder yields null extra info, and setCheckedPoiInfo has ignored it too.
        if (poi != null && !getString(R.string.location_unknowName).equals(poi.name)) {
            extInfo = new HashMap<String, String>();
            extInfo.put("name", poi.name);
            extInfo.put("address", poi.address);
        }
        return extInfo;
    }

    /**
     * Signature description for SetLocationManual join points; it must match the name and the
     * single PoiInfo parameter.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setLocationManual_1 = new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class).makeMethodSig(2, "setLocationManual", SysCamera.class,
            new Class[]{PoiInfo.class}, new String[]{"poi"}, new Class[0], Map.class), 0);


    /**
     * Logged as ClickFocus through the boolean variant of the aspect call, which receives whether
     * a focus was actually started.
     */
    @AppEventLog("ClickFocus")
    private boolean clickFocus() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickFocus, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.SysCameraClickFocusClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SysCamera.class.getDeclaredMethod("clickFocus").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SysCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean clickFocus_aroundBody8(SysCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickFocus_proceed();
    }

    private boolean clickFocus_proceed() {
        // A tap on the preview while the settings grid is open only closes the grid and reports
        // false; otherwise a focus is scheduled with no delay and it reports true.
        if (hideSettingsMenu()) {
            return false;
        } else {
            sysCameraP.scheduleAutoFocus(0);
            return true;
        }
    }

    /**
     * Signature description for ClickFocus join points with a boolean return; it must match the
     * method.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickFocus = new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class).makeMethodSig(2, "clickFocus", SysCamera.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    //显示配置菜单
    public void showSettingsMenu() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Uses the shorter screen side, so the grid is the same size in either orientation: on a
        // 1080×1920 screen it is 1080*9/10 = 972 px wide.
        int screenWidth = Math.min(dm.heightPixels, dm.widthPixels);
        ViewGroup.LayoutParams layoutParams = mode_settings.getLayoutParams();
        // The cast needs the grid's parent to be a RelativeLayout; any other parent type throws
        // ClassCastException here.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
        relativeLayoutParams.width = (screenWidth * 9) / 10;
        mode_settings.setLayoutParams(relativeLayoutParams);
        mode_settings.setVisibility(View.VISIBLE);
        // The items are rebuilt from the presenter on every opening, so they show the current
        // camera and mode settings.
        sysCameraP.buildMenuItems();
        // The adapter gets the main buttons' current angle, so its items open already turned to
        // match the other controls.
        CameraSettingsMenuAdapter adapter = new CameraSettingsMenuAdapter(getApplicationContext(), sysCameraP.getMenuItems(), getViewDefaultRotato());
        mode_settings.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //隐藏配置菜单
    public boolean hideSettingsMenu() {
        // Returns whether the grid was open; clickFocus and the menu toggle depend on this result
        // to decide whether a tap is used up.
        if (mode_settings != null && mode_settings.getVisibility() == View.VISIBLE) {
            mode_settings.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    //开始配置菜单动画
    public void startAnimateForSettingsMenu(float start, float end, float target) {
        // Forwards the rotation to the grid's adapter only while the grid is open; a closed grid
        // is set up later from getViewDefaultRotato.
        if (mode_settings != null && mode_settings.getVisibility() == View.VISIBLE) {
            CameraSettingsMenuAdapter adapter = (CameraSettingsMenuAdapter) mode_settings.getAdapter();
            if (adapter != null) {
                adapter.startRotateAnimation(start, end, target);
            }
        }
    }


    /**
     * 键盘监听事件，实现控制拍照操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without the camera permission every key, back included, is consumed and ignored.
        if (checkPermissionCameraRes) {
            // Any key within 2000 ms of the last accepted one is swallowed; startTime lives in the
            // presenter and is updated for every accepted key, not only photo keys.
            if (System.currentTimeMillis() - sysCameraP.startTime < 2000) {
                return true;
            }
            sysCameraP.startTime = System.currentTimeMillis();
//当有按键事件进入时，用startTime记录按键时间
            switch (keyCode) {
                // Either volume key takes a photo, and the cleared flag makes the next headset
                // press save.
                case KeyEvent.KEYCODE_VOLUME_DOWN: //音量减小键拍照
                case KeyEvent.KEYCODE_VOLUME_UP://音量增大键拍照
                    takePhoto();
                    sysCameraP.autoFocusEnabled = false;
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK://耳机线控按键
                    // The headset key alternates on autoFocusEnabled: first press shoots; a later
                    // press (at least 2 s on) saves and finishes, but only if usePhoto succeeds,
                    // in which case the flag is reset.
                    if (sysCameraP.autoFocusEnabled) {
                        takePhoto();
                        sysCameraP.autoFocusEnabled = false;
                    } else {
                        if (usePhoto()) {
                            sysCameraP.autoFocusEnabled = true;
                            doFinishActivity();
                        }
                    }
                    break;
            }
            // After handling, the key still goes to the default handling, so the volume keys may
            // also change the volume.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private boolean usePhoto() {
        // Save is locked for 2000 ms on each call, including calls from the headset key.
        btnSave.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnSave.setEnabled(true);
            }
        }, 2000);

        //点击完成 检测是否需要定位
        if (sysCameraP.recordGps && checkPermissionGPSRes) {
            //检测GPS状态
            boolean gpsReady = sysCameraP.requestLocation();
            // Returns false when the presenter reports GPS not ready; per the comments above, it
            // re-requests a location, and the user retries later.
            if (!gpsReady) {
                //重新定位
                return false;
            }

            // Also waits until the presenter considers the address lookup complete.
            boolean locReady = sysCameraP.checkLocationReady();
            if (!locReady) {
                //地址信息获取
                return false;
            }
        }

        //校验服务器时间获取
        String st = DateUtil.formatServerTime(this, false);
        // "-1" means no server time is known yet. The time service is started, and the value is
        // checked again 3000 ms later; if it has arrived, only shootTime is stored and nothing is
        // saved, so the user must tap save again.
        if ("-1".equals(st)) {
            showLoadProgress();
            Intent serverTimeIntent = new Intent(this, AsynServiceTime.class);
            AppUtils.startServiceCompat(this, serverTimeIntent);

            // The delayed check only dismisses the progress dialog and either stores the time or
            // shows a failure toast; it never calls savePhoto.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //校验服务器时间获取
                    String st = DateUtil.formatServerTime(SysCamera.this, false);
                    if ("-1".equals(st)) {
                        dismissLoadProgress();
                        ToastUtil.showToast(SysCamera.this, getString(R.string.get_server_time_failed));
                    } else {
                        sysCameraP.shootTime = st;
                        dismissLoadProgress();
                    }
                }
            }, 3000);
            return false;
        }

        // Stores the capture time the presenter uses when saving; it is set before savePhoto on
        // this path.
        sysCameraP.shootTime = st;

        //保存文件
        String startTime = DateUtil.formatServerTimeWithMillis(this);
        // The start time is taken before saving, so the UsePhoto log entry covers how long the
        // save took; the save result becomes usePhoto's return value.
        boolean result = sysCameraP.savePhoto();
        AppLogUtils.getInstance().logEventWithStart(this, "UsePhoto", getLogViewId(), startTime, null);
        return result;
    }

    /*
    * 拍照
    *
    * */
    @AppEventLog("TakePhoto")
    public Map<String, String> takePhoto() {
        // Public entry point for the shutter button and the volume and headset keys; the call is
        // logged as TakePhoto through the same closure and annotation lookup.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_takePhoto, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SysCameraTakePhotoClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SysCamera.class.getDeclaredMethod("takePhoto").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SysCamera.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> takePhoto_aroundBody10(SysCamera _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.takePhoto_proceed();
    }

    private Map<String, String> takePhoto_proceed() {
        // Holds the real capture. The returned map (the webAppId plus crop and enhance settings)
        // is the TakePhoto extra info, or null on any exception.
        Map<String, String> extInfo = null;
        try {
            // The sound setting must be applied before takePicture for the capture to follow it.
            sysCameraP.camera.enableShutterSound(mIsSnapshotSoundOpen);

            // Stops the repeating focus loop so no focus call runs during the capture.
            sysCameraP.cancelAutoFocus();

            // Flash mode is written to the camera just before the shot; the front camera is
            // skipped.
            setCameraLightParameters();

            //拍照
            sysCameraP.camera.takePicture(mIsSnapshotSoundOpen ? myShutterCallback : null, myRawCallback, myjpegCalback);
            // 是否剪裁（剪裁： Y 不剪裁： N）
            String cropFlag = sysCameraP.isCropChecked() ? "Y" : "N";
            // Mode and crop flags are only read for the log; the JPEG callback reads them again
            // from the presenter to decide on processing.
            String enhanceMode = sysCameraP.getCurrentMode();
            // 增强方式为空时
            if (TextUtils.isEmpty(enhanceMode)) {
                // An empty enhancement mode is logged as "None" so the field is never blank.
                enhanceMode = "None";
            }
            //隐藏显示位置UI布局
            ui_location_hiden();
            // The location bar is already hidden; getLogExtInfo returns a new map, so adding keys
            // does not affect other log calls.
            extInfo = getLogExtInfo();
            extInfo.put("isCorp", cropFlag);
            extInfo.put("enhanceMode", enhanceMode);
        } catch (Exception e) {
            // A capture failure, such as a missing camera, is only logged; the screen stays in
            // capture mode and the method returns null.
            String errorMessage = getString(R.string.camera_take_photo_error, e.getMessage());
            logger.error(errorMessage, e);
        }
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_takePhoto = new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SysCamera.java", SysCamera.class).makeMethodSig(2, "takePhoto", SysCamera.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    //快门回调，这里不做任何事情
    Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {

        // Passed to takePicture only when the shutter sound is on; it does nothing itself.
        @Override
        public void onShutter() {
        }
    };

    //原始数据回调，不做处理
    Camera.PictureCallback myRawCallback = new Camera.PictureCallback() {

        // Raw image data is ignored; only the JPEG callback below does any work.
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    //拍照完成回调，处理并显示照片内容
    Camera.PictureCallback myjpegCalback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Snapshots the device angle at the moment the picture arrives; the rotation choice
            // below uses this copy, not later sensor changes.
            sysCameraP.deviceRotation = mRotation;
            // 停止预览
            sysCameraP.stopPreview();

            //拍照成功释放上一次的照片
            sysCameraP.recyclePhoto();

            //把上一次照片显示从ImageView中释放
            photo.setImageBitmap(null);
            // Decodes in two passes: first only the bounds, then a sampled decode whose factor
            // comes from FileHelper.computeSampleSize with the size 1200, so a full-resolution
            // bitmap is never kept in memory.
            BitmapFactory.Options opts = new BitmapFactory.Options();//获取缩略图显示到屏幕上
            // A 100 KB scratch buffer for decoding; the purgeable and input-shareable flags ask
            // the decoder to keep the pixel memory reclaimable.
            opts.inTempStorage = new byte[100 * 1024];
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns
            // no bitmap.
            opts.inJustDecodeBounds = true;
            //1、先只解析图片尺寸
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            //2、计算缩放比例
            opts.inSampleSize = FileHelper.computeSampleSize(opts.outWidth, opts.outHeight, 1200);
            //3、再次加载图片
            opts.inJustDecodeBounds = false;
            // The second pass returns the sampled bitmap that becomes the presenter's photo; its
            // width and height below are the sampled size.
            sysCameraP.photo = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

            // The matrix gathers a rotation and a scale, which are applied together in a single
            // createBitmap call.
            int width = sysCameraP.photo.getWidth();
            int height = sysCameraP.photo.getHeight();

            Matrix matrix = new Matrix();
            // 图片的长边
            int longSide;
            // Only landscape-shaped output is rotated; a decoded image that is already taller than
            // wide keeps its orientation and uses its height as the long side.
            if (width > height) {
                // The front camera's rotation sign depends on the device angle and on the same
                // tablet test as rotateView; the back camera always turns by +90.
                if (sysCameraP.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // 平板
                    if (AppUtils.isTablet(SysCamera.this) && sysCameraP.cameraFacing != Surface.ROTATION_0) {
                        // Tablet in a rotated display: device 0 or 180 gives +90, and 90 or 270
                        // gives -90.
                        if (sysCameraP.deviceRotation == 0 || sysCameraP.deviceRotation == 180) {
                            matrix.postRotate(90);
                        } else {
                            matrix.postRotate(-90f);
                        }
                    } else {
                        // Phone or natural-orientation tablet: the signs are swapped, with device
                        // 0 or 180 giving -90.
                        if (sysCameraP.deviceRotation == 0 || sysCameraP.deviceRotation == 180) {
                            matrix.postRotate(-90f);
                        } else {
                            matrix.postRotate(90f);
                        }
                    }
                } else {
                    // Example: a back-camera 2000×1500 decode is turned into 1500×2000 portrait.
                    matrix.postRotate(90f);
                }
                // The long side is taken before rotation, so it is the width here.
                longSide = width;
            } else {
                longSide = height;
            }

            // A non-empty "maxSize" parameter replaces the presenter's filterType; a non-numeric
            // value makes Integer.valueOf throw NumberFormatException. With no parameter, the
            // presenter's existing filterType stays.
            String maxSize = SessionHelper.getMapValue(sysCameraP.paramMap, "maxSize");
            if (!"".equals(maxSize)) {
                int filterType = Integer.valueOf(maxSize);
                sysCameraP.filterType = filterType;
            }
            // 增加是否压缩的限制，有传入maxSize时才能进判断
            if (sysCameraP.filterType > 0 && longSide > 1200) {
                // Example: a long side of 2000 with filterType > 0 gives a scale of 0.6, so
                // 1500×2000 becomes 900×1200. A long side of 1200 or less is never scaled.
                float scale = 1200 / (float) longSide;
                matrix.postScale(scale, scale);
            }

            //按矩阵旋转缩放生成新图片
            Bitmap resizeBitmap = Bitmap.createBitmap(sysCameraP.photo, 0, 0, width, height, matrix, true);

            // createBitmap may return its source bitmap when the matrix changes nothing; the old
            // bitmap is freed only when a new one was made, so the photo being kept is never
            // recycled.
            if (resizeBitmap != sysCameraP.photo) {
                sysCameraP.recyclePhoto();
            }

            sysCameraP.photo = resizeBitmap;
            // With no crop and no enhancement mode, the bitmap is shown directly. Otherwise the
            // presenter's helper processes it, and handler case 92 later shows whatever is then in
            // sysCameraP.photo. After either path, the camera is closed and the screen switches to
            // review mode.
            if (!sysCameraP.isCropChecked() && TextUtils.isEmpty(sysCameraP.getCurrentMode())) {
                photo.setImageBitmap(sysCameraP.photo);
            } else {
                sysCameraP.getHelper().processImage(sysCameraP.photo);
            }

            //关闭相机
            sysCameraP.closeCamera();

            // 切换交互元素
            takePhoteChange(false);
        }
    };

    //打开相机
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        logger.warn("surfaceCreated--->被触发");
        // The flash state is worked out again only when the presenter managed to open a camera.
        if (sysCameraP.openCamera()) {
            initCameraLight();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        logger.warn("surfaceChanged--->被触发");
        // The preview restarts on every surface size or format change.
        sysCameraP.startPreview(this.mySurfaceHolder);
    }

    /*
    *  界面销毁
    * */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        logger.warn("surfaceDestroyed--->被触发");
        // Losing the surface closes the camera.
        sysCameraP.closeCamera();
    }

    //控制前置摄像头，闪光灯不能开启
    private void setCameraLightParameters() {
        // Only the back camera gets a flash mode; a failure to set parameters is logged and the
        // capture goes ahead with the camera's current settings.
        if (sysCameraP.camera != null && sysCameraP.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            Camera.Parameters parameters = sysCameraP.camera.getParameters();
            if (sysCameraP.flashOn) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            try {
                sysCameraP.camera.setParameters(parameters);
            } catch (Exception e) {
                logger.error(e.toString());
            }
        }
    }

    private void initCameraLight() {
        // Keeps the stored flash choice only for a back camera with a flash; every other case
        // writes false into the presenter, so after switching to the front camera and back, the
        // flash stays off.
        if (sysCameraP.hasFlash()) {
            if (sysCameraP.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                setCameraLight(sysCameraP.flashOn);
            } else {
                setCameraLight(false);
            }
        } else {
            setCameraLight(false);
        }
    }

    /**
     * Only records the choice in the presenter; the camera's parameters change later, in
     * setCameraLightParameters at capture time.
     */
    private void setCameraLight(boolean isOpen) {
        if (isOpen) {
            sysCameraP.flashOn = true;
        } else {
            sysCameraP.flashOn = false;
        }
    }

    //重新拍照，释放当前照片并恢复拍照界面
    private void resetInitCam() {
        try {
            // The start time is read before the old photo is freed, so the ReTakePhoto log entry
            // spans the whole reset.
            String startTime = DateUtil.formatServerTimeWithMillis(this);
            // The old bitmap is recycled and then detached from the ImageView; the screen returns
            // to capture mode and the prompt is restored.
            sysCameraP.recyclePhoto();
            //清空照片显示
            photo.setImageBitmap(null);
            takePhoteChange(true);
            initViews();
            AppLogUtils.getInstance().logEventWithStart(this, "ReTakePhoto", getLogViewId(), startTime, getLogExtInfo());
        } catch (Exception e) {
            String errorMessage = getString(R.string.camera_retake_photo_error, e.getMessage());
            logger.error(errorMessage, e);
            // A failure opens the blocking dialog, which finishes the screen when confirmed.
            showExceptionDialog(errorMessage);
        }
    }

    //切换前后摄像头
    private void changeCamera() {
        try {
            // Focus is cancelled and the current camera is closed before the other one is opened,
            // so two cameras are never held at once.
            sysCameraP.cancelAutoFocus();
            sysCameraP.closeCamera();//释放当前再用的摄像头
            // The facing constants are passed straight to Camera.open as camera ids; a cameraId
            // that is neither leaves the camera closed before preview starts.
            if (sysCameraP.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                sysCameraP.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);//启动前置
                sysCameraP.cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else if (sysCameraP.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                sysCameraP.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);//启动后置
                sysCameraP.cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            // The flash state is recomputed for the new camera; the preview then restarts on the
            // same surface holder.
            initCameraLight();
            sysCameraP.startPreview(this.mySurfaceHolder);
            takePhoteChange(true);
            initViews();
        } catch (Exception e) {
            // Opening or preview errors, such as a camera held by another app, go to the blocking
            // dialog, which finishes the screen.
            String errorMessage = getString(R.string.camera_switch_error, e.getMessage());
            logger.error(errorMessage, e);
            showExceptionDialog(errorMessage);
        }
    }

    //初始化定位，注册逆地理解析回调，并返回上次定位的位置
    private PoiInfo initLocation() {
        // Installs the reverse-geocode callbacks: a cancel shows the failure state and a result
        // goes to parseReverseGeoCodeResult.
        sysCameraP.locationProvider.geocodeAt(SysCamera.this, new LocationPicker.ReverseGeoCallback() {
            @Override
            public void onStart() {
                logger.error("onLoading");
            }

            @Override
            public void onCancel() {
                ui_location_failed();
            }

            @Override
            public void onLocationChanged(double latitude, double longitude) {
                logger.error("onSuccessInPosition");
            }

            @Override
            public void onGeocoded(ReverseGeoCodeResult result) {
                parseReverseGeoCodeResult(result);
            }
        });
        // The launching web screen, if any, is looked up in the presenter's params under
        // "WebViewActivity" plus the system id; it holds the place chosen at the previous capture.
        WebViewActivity activity = (WebViewActivity) sysCameraP.params.get("WebViewActivity" + sysCameraP.sysId);
        PoiInfo lastTimeLocation_takePhote = null;
        // When an earlier place exists, it becomes the selected place before any geocode result
        // arrives.
        if (activity != null) {
            lastTimeLocation_takePhote = activity.getLastTimeLocation_takePhote();
            if (lastTimeLocation_takePhote != null) {
                sysCameraP.selectedPoi = lastTimeLocation_takePhote;
            }
        }
        return lastTimeLocation_takePhote;
    }

    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        // Turning the screen off finishes the screen at once through finish(), without
        // doFinishActivity, so on this path neither destroy nor submitPhoto is called.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                //如果拍照过程中屏幕锁屏，直接关闭该系统相机
                finish();
            }
        }
    };

    /*
    *
    * 预览层和拍摄保持层
    * */
    private void takePhoteChange(boolean isTake) {
        // Capture mode shows the preview, exit, shutter, prompt and title; review mode shows the
        // photo with save and retake. Which of shutter or save is visible also decides the
        // rotation start angle and the views that rotateDevice turns.
        if (isTake) {
            mySurfaceView.setVisibility(View.VISIBLE);
            showPhoto.setVisibility(View.GONE);
            btnExit.setVisibility(View.VISIBLE);
            btnPhoto.setVisibility(View.VISIBLE);
            initCamBtn.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            pin_guan_text.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
        } else {
            // The preview is made INVISIBLE rather than GONE, so its layout space is kept while
            // the photo is on screen.
            mySurfaceView.setVisibility(View.INVISIBLE);
            showPhoto.setVisibility(View.VISIBLE);
            btnExit.setVisibility(View.INVISIBLE);
            btnPhoto.setVisibility(View.INVISIBLE);
            initCamBtn.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.VISIBLE);
            pin_guan_text.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Without the camera permission, back is ignored and the screen stays open; otherwise it
        // behaves like the exit button, but without the ExitTakePhoto log event.
        if (checkPermissionCameraRes) {
            sysCameraP.cancelCapture();
            doFinishActivity();
        }
    }

    /*
    * 后台运行则停止
    * */
    @Override
    public void onPause() {
        super.onPause();
        // The presenter releases its resources on every pause, including when the screen goes to
        // the background.
        sysCameraP.release();
    }

    //释放资源并关闭界面
    private void doFinishActivity() {
        // The receiver field is final and always set; the try/catch covers the case where it was
        // never registered or was already unregistered.
        if (mBatInfoReceiver != null) {
            try {
                unregisterReceiver(mBatInfoReceiver);
            } catch (Exception e) {
            }
        }
        // destroy runs before submitPhoto; the order of these two presenter calls is kept as it
        // is.
        sysCameraP.destroy();
        sysCameraP.submitPhoto();
        // Every caller sits behind checkPermissionCameraRes, so create() has already assigned the
        // listener.
        mOrientationListener.disable();
        finish();
    }

    //异常弹框显示控制
    private void showExceptionDialog(String message) {
        // Uses ctx, which create() sets, as the dialog's context.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.alert_tips);
        builder.setMessage(message);
        // Cannot be dismissed by back or an outside tap; only the confirm button closes it, and
        // that also finishes the screen without doFinishActivity.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    //正在获取定位
    private void ui_location_searching() {
        // Shows only the "searching" line and sets the tag false, so the place picker stays closed
        // until a result or a failure arrives.
        if (myLocation_ll != null) {
            myLocation_ll.setVisibility(View.VISIBLE);
            myLocation_name.setVisibility(View.GONE);
            myLocation_set.setVisibility(View.GONE);
            myLocation_address.setVisibility(View.GONE);
            myLocation_other.setVisibility(View.VISIBLE);
            // Stored as a boxed Boolean; onClick reads and unboxes it before opening the picker.
            myLocation_ll.setTag(false);
            myLocation_other.setText(getResources().getString(R.string.location_searching));//设置
        }
    }

    //定位成功
    private void ui_location_sucess(PoiInfo poiInfo) {
        // The selected place is updated even when the location views do not exist.
        sysCameraP.selectedPoi = poiInfo;
        if (myLocation_ll != null) {
            myLocation_ll.setVisibility(View.VISIBLE);
            myLocation_name.setVisibility(View.VISIBLE);
            myLocation_set.setVisibility(View.VISIBLE);
            myLocation_address.setVisibility(View.VISIBLE);
            myLocation_other.setVisibility(View.GONE);
            myLocation_ll.setTag(true);
            // Width returns to WRAP_CONTENT before the new name is set, so a long earlier name
            // does not limit the new one; the posted runnable caps it after layout.
            ViewGroup.LayoutParams layoutParams = this.myLocation_name.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.myLocation_name.setLayoutParams(layoutParams);
            myLocation_name.setText(poiInfo.name);
            // Posting to the view runs the width check after the new text has been measured.
            myLocation_name.post(this.mRunnableAdujustLocationNameWidth);
            myLocation_address.setText(poiInfo.address);
        }
    }

    /**
     * Limits the place name so it and the "set" label fit on one screen width. Example: screen
     * 1080 px and label 200 px cap the name at 880 px.
     */
    private Runnable mRunnableAdujustLocationNameWidth = new Runnable() {
        // -1 marks "not measured yet"; both widths are read on the first run and then reused on
        // later runs.
        int screenWidth = -1;
        int setWidth = -1;

        @Override
        public void run() {
            if (this.screenWidth == -1) {
                this.screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
                this.setWidth = myLocation_set.getWidth();
            }
            // Only shrinks the name; a name that already fits keeps its wrap-content width.
            if (myLocation_name.getWidth() > (this.screenWidth - this.setWidth)) {
                ViewGroup.LayoutParams layoutParams = SysCamera.this.myLocation_name.getLayoutParams();
                layoutParams.width = this.screenWidth - this.setWidth;
                SysCamera.this.myLocation_name.setLayoutParams(layoutParams);
            }
        }
    };

    public void ui_location_failed() {
        if (myLocation_ll != null) {
            myLocation_ll.setVisibility(View.VISIBLE);
            myLocation_name.setVisibility(View.GONE);
            myLocation_set.setVisibility(View.GONE);
            myLocation_address.setVisibility(View.GONE);
            myLocation_other.setVisibility(View.VISIBLE);
            // Tag true: after a failure the user may still open the picker and choose a place by
            // hand.
            myLocation_ll.setTag(true);
            //1、 判断当类型是联网拍照那么就取上次定位成功的值
            WebViewActivity activity = (WebViewActivity) sysCameraP.params.get("WebViewActivity" + sysCameraP.sysId);
            // When an earlier place exists, its name and address views are shown again with
            // whatever text they already hold; otherwise the message explains the failure.
            PoiInfo poiInfo = activity != null ? activity.getLastTimeLocation_takePhote() : null;
            if (poiInfo != null) {
                myLocation_name.setVisibility(View.VISIBLE);
                myLocation_set.setVisibility(View.VISIBLE);
                myLocation_address.setVisibility(View.VISIBLE);
                myLocation_other.setVisibility(View.GONE);
            } else {
                String message = "";
                // The message distinguishes GPS switched off (the GPS failure text) from GPS on
                // (the network failure text).
                boolean checkGpsIsOpen = AppUtils.isGpsEnabled(this);
                if (!checkGpsIsOpen) {
                    message = getResources().getString(R.string.gpsfailed);//定位失败
                } else {
                    message = getResources().getString(R.string.netfailed);//定位失败
                }
                myLocation_other.setText(message);//定位失败
            }
        }
    }

    /**
     * Hides the whole location bar; called at capture so the bar does not cover the review.
     */
    private void ui_location_hiden() {
        myLocation_ll.setVisibility(View.GONE);
    }

    public void parseReverseGeoCodeResult(ReverseGeoCodeResult result) {
        String tempName = "";
        String tempAddress = "";
        // A null result counts as a failure and leaves the presenter's region fields unchanged.
        if (result == null) {
            ui_location_failed();
            return;
        }
        // The province, city and district are stored before any early return below, so the
        // presenter keeps them even when the display is not updated.
        sysCameraP.province = result.getAddressDetail().province;
        sysCameraP.city = result.getAddressDetail().city;
        sysCameraP.district = result.getAddressDetail().district;

        sysCameraP.poiList = result.getPoiList();

        // Name and address come from the first nearby place; with no places, the full address is
        // used with the "empty name" label, and with no address either, both unknown placeholders
        // are used.
        if (sysCameraP.poiList != null && sysCameraP.poiList.size() > 0) {
            tempName = sysCameraP.poiList.get(0).name;
            tempAddress = sysCameraP.poiList.get(0).address;
        } else {
            tempAddress = result.getAddress();
            if (TextUtils.isEmpty(tempAddress)) {
                tempName = getResources().getString(R.string.location_unknowName);
                tempAddress = getResources().getString(R.string.location_unknowAddress);
            } else {
                tempName = getResources().getString(R.string.location_emptyName);
            }
        }
        // When the provider reports the list as one it already knows, parsing stops here and the
        // display keeps its current place.
        if (sysCameraP.locationProvider.containsPoi(sysCameraP.poiList)) {
            return;
        }
        // Looks up the previous capture's place in the launching web screen, as initLocation does.
        WebViewActivity activity = (WebViewActivity) sysCameraP.params.get("WebViewActivity" + sysCameraP.sysId);

        PoiInfo lastTimeLocation_takePhote = null;
        if (activity != null) {
            lastTimeLocation_takePhote = activity.getLastTimeLocation_takePhote();
        }
        // 如果dom传递的有位置
        if (lastTimeLocation_takePhote != null) {
            // 比较位置一致性
            PoiInfo unKnow;
            // With an earlier place, the new one replaces it only when the result has places and
            // none matches by address plus name. Example: the previous place has address "X" and
            // name "Y", and some result place also gives "XY", so the earlier choice stays. An
            // empty place list never replaces it.
            boolean isDifferent = true;
            if (sysCameraP.poiList != null && sysCameraP.poiList.size() > 0) {
                for (PoiInfo poi : sysCameraP.poiList) {
                    String key = poi.address + poi.name;
                    if (!TextUtils.isEmpty(key) && key.equals(lastTimeLocation_takePhote.address + lastTimeLocation_takePhote.name)) {
                        isDifferent = false;
                        break;
                    }
                }
                if (isDifferent) {
                    unKnow = new PoiInfo();
                    unKnow.name = tempName;
                    unKnow.address = tempAddress;
                    sysCameraP.selectedPoi = unKnow;
                    ui_location_sucess(sysCameraP.selectedPoi);
                }
            }
        } else {
            // Without an earlier place, the derived name and address always become the selected
            // place.
            PoiInfo unKnow = new PoiInfo();
            unKnow.name = tempName;
            unKnow.address = tempAddress;
            sysCameraP.selectedPoi = unKnow;
            ui_location_sucess(sysCameraP.selectedPoi);
        }
    }

    public void setCheckedPoiInfo(PoiInfo poi) {
        // Null places and the "unknown name" placeholder are ignored, so they never reach the
        // display or selectedPoi.
        if (poi != null && !getResources().getString(R.string.location_unknowName).equals(poi.name)) {
            ui_location_sucess(poi);
        }
    }

    public PoiInfo getCheckedPoiInfo() {
        // The same value the picker reads through onGetCheckedPoiInfo.
        return sysCameraP.selectedPoi;
    }

    /**
     * The fixed view id attached to the UsePhoto and ReTakePhoto log entries.
     */
    @Override
    public String getLogViewId() {
        return "SysCamera";
    }

    /**
     * 日志中的扩展值
     */
    @Override
    public Map<String, String> getLogExtInfo() {
        // A new map on each call holding the web app id; takePhoto adds its own keys to the copy
        // it receives.
        Map<String, String> extInfo = new HashMap<String, String>();
        if (sysCameraP != null) {
            extInfo.put("webAppId", sysCameraP.sysId);
        }
        return extInfo;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        // The cast to T is removed by generic erasure, so any Throwable, checked or not, is thrown
        // as is without a throws clause; the RuntimeException return type only lets callers write
        // throw in front of the call.
        throw (T) t;
    }
}
