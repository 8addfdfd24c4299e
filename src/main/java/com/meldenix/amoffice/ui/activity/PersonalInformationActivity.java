/*
 * Shows the signed-in user's profile and lets them replace their avatar. Profile fields come first
 * from the local user database and are refreshed from the network when a connection exists.
 * Replacing the avatar runs as a chain of activity results: pick from the gallery or capture with
 * the camera, crop in ClipImage, then decode, scale and upload both sizes through
 * HeadPhotoPresenter. The presenter shares the bitmaps and the canExit flag with this page and
 * reports back through mHandler. Several entry points go through AppEventLogAspect around advice,
 * and each keeps its real body in a matching _proceed method.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.db2.UserDatabaseHelper;

import app.util2.LogInfo;
import app.util2.BitmapUtils2;
import app.util2.FileUtils2;
import app.util2.HailStateHelper;
import app.util2.WebApiUtils;

import app.presenter.HeadPhotoPresenter;
import avatar.AvatarLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：个人信息页面
 */
public class PersonalInformationActivity extends BaseActivity implements OnClickListener, LogInfo {
    private RelativeLayout headimagesetting;                    //头像标签
    /**
     * Right-hand value cells of the profile rows; only refreshUserBeanOnUI writes them, and only
     * for a non-null bean.
     */
    private TextView userName_right, employeeId_right, ystId_right, phone_right,
            phonemobile_right, useremail_right, department_right, job_right;
    private ImageView headiv, iv_sub_nb_left;
    private TextView tv_sub_nb_center;
    /**
     * Avatar options popup; it is created lazily in showPopWindow, and a new one replaces it each
     * time it is reopened.
     */
    private PopupWindow popwindow;
    /**
     * Red dot telling the user they have not yet set an avatar; its visibility follows the
     * per-user "noheadimage" preference.
     */
    private TextView persionalinformation_noheadred;//头像修改提示红点view
    /**
     * Id of the current user, read in initView; it keys the database lookup, the info request and
     * the red-dot preference.
     */
    private String ystId;
    private TextView mTelvaviaTv;//名片
    private LinearLayout mTelvaviaLl;//名片一行

    // 照相获取图片
    private static final int PHOTO_REQUEST_CAMERA = 1;
    // 从相册中选择
    private static final int PHOTO_REQUEST_GALLERY = 2;
    // 裁剪
    private static final int PHOTO_REQUEST_CUT = 3;
    // 保存在SD中的名字
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    // 小图尺寸
    public static final int S_BITMAP = 96;
    // 大图尺寸
    public static final int B_BITMAP = 320;

    /**
     * When true, the avatar popup opens automatically once the window first gains focus; it is
     * read from the intent extra and kept across recreation.
     */
    private boolean beSlect = false;

    @Override
    protected void doOnCreate() {
        // Phones are locked to portrait, while tablets keep whatever orientation the system picks.
        if (!AppUtils.isTablet(this)) {
            // 改变屏幕方向--竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Read before setContentView, so onWindowFocusChanged sees the flag on the first focus.
        beSlect = getIntent().getBooleanExtra("beSlect", false);
        setContentView(R.layout.act_personalinformation);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The popup is dismissed here so that it is not left showing while the page is hidden.
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending flag under the same key as the intent extra, so a popup that has not
        // yet shown survives recreation.
        outState.putBoolean("beSlect", beSlect);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A recreated page keeps the saved flag rather than the one in the intent.
        beSlect = savedInstanceState.getBoolean("beSlect", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A popup needs an attached window, so it waits for focus; clearing the flag afterwards
        // stops later focus changes from reopening it.
        if (hasFocus && beSlect) {
            showPopWindow();
            beSlect = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The full-size head bitmap and the 320 bitmap are recycled; the 96 small bitmap is only
        // dropped, and every field is nulled so the presenter holds no dead references.
        super.onDestroy();
        // 回收资源
        if (presenter.headBitmap != null && !presenter.headBitmap.isRecycled()) {
            presenter.headBitmap.recycle();
            presenter.headBitmap = null;
        }
        if (presenter.bigBitmap != null && !presenter.bigBitmap.isRecycled()) {
            presenter.bigBitmap.recycle();
            presenter.bigBitmap = null;
        }
        if (presenter.smallBitmap != null) {
            presenter.smallBitmap = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While the presenter reports canExit false, back does nothing; when it is true, the page
        // closes with the reverse slide animation.
        if (presenter.canExit) {
            finish();
            overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
        }
    }

    @Override
    public void onClick(View v) {
        {
            // Handles the title bar's back arrow, under the same canExit rule as the back key, and
            // the avatar row, which opens the options popup.
            final int viewId = v.getId();
            if (viewId == R.id.iv_sub_nb_left) {
                if (presenter.canExit) {
                    finish();
                    overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
                }
            } else if (viewId == R.id.headimagesetting) {
                showPopWindow();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the key here blocks the back key before onBackPressed runs while the
            // presenter forbids leaving.
            if (!presenter.canExit) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so each branch instead tests for data or for the temp file; a
        // cancelled picker returns null data and stops at the null check.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                crop(uri, "album");
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // 从相机返回的数据
            if (presenter.hasSdCard()) {
                // The camera wrote its photo to the path camera_proceed chose; if that file is
                // missing, nothing is cropped.
                presenter.tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                if (presenter.tempFile.exists()) {
                    crop(Uri.fromFile(presenter.tempFile), "camera");
                }
            } else {
                Toast.makeText(this, getString(R.string.save_photo_failed_hint), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            File temp = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            // Crop output comes back as bytes, so the shared temp photo is deleted on every crop
            // return, even a cancelled one.
            if (temp.exists())
                temp.delete();
            // 裁剪结果以字节数组传回
            if (data != null) {
                try {
                    // A missing "bitmap" extra makes bytes null, and the decode then throws into
                    // the catch below, which shows the upload-failed toast.
                    byte[] bytes = data.getByteArrayExtra("bitmap");
                    presenter.headBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // From one decode the code makes two copies, 96x96 via the presenter and
                    // 320x320 via BitmapUtils2, and uploads both as Base64 strings in a single
                    // call.
                    if (presenter.headBitmap != null) {
                        //小图
                        presenter.smallBitmap = presenter.scaleBitmap(presenter.headBitmap, S_BITMAP, S_BITMAP);
                        //大图
                        presenter.bigBitmap = BitmapUtils2.zoomBitmap(presenter.headBitmap, B_BITMAP, B_BITMAP);
                        //上传头像
                        presenter.uploadHeadImage(BitmapUtil.bitmapToBase64(presenter.smallBitmap), BitmapUtil.bitmapToBase64(presenter.bigBitmap));
                        // The progress dialog stays up until mHandler receives one of its result
                        // codes, each of which dismisses it.
                        showLoadProgress(getString(R.string.uploading_hp));
                    }
                } catch (Exception e) {
                    ToastUtil.showFailed(this, getString(R.string.upload_hp_failed));
                }
            }
        } else if (10015 == requestCode) {
            // 10015 is the request code used by viewHeadImage_proceed, so returning from the
            // preview reloads the avatar in case it changed there.
            setUserIcon();
        }
    }

    /**
     * This handler is given to the presenter at construction and switches on msg.what; for -1 and
     * -2, msg.obj must hold a String message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 shows the new 320 bitmap at once, then reloads the hashed avatar and
                // clears the red dot and its preference for this user.
                case 1:
                    dismissLoadProgress();
                    headiv.setImageBitmap(presenter.bigBitmap);
                    ToastUtil.showSuccess(PersonalInformationActivity.this, getString(R.string.upload_hp_success));
                    setUserIcon();
                    SharedPrefUtils.putSharedPreference(PersonalInformationActivity.this, "noheadimage" + ystId, false);
                    persionalinformation_noheadred.setVisibility(View.INVISIBLE);
                    break;
                // Code 2 renders presenter.usersBean, which is expected to hold the user info
                // refreshed from the network.
                case 2:
                    dismissLoadProgress();
                    refreshUserBeanOnUI(presenter.usersBean);
                    dismissLoadProgress();
                    break;
                // Both failure codes behave the same: they dismiss the progress dialog and show
                // the text carried in msg.obj.
                case -1:
                    dismissLoadProgress();
                    ToastUtil.showFailed(PersonalInformationActivity.this, (String) msg.obj);
                    break;
                case -2:
                    dismissLoadProgress();
                    ToastUtil.showFailed(PersonalInformationActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Field initializers run in textual order, so mHandler is already set when it is passed here;
     * moving this line above mHandler would pass null.
     */
    private HeadPhotoPresenter presenter = new HeadPhotoPresenter(mHandler);

    /**
     * 初始化视图
     */
    private void initView() {
        // The title bar is set up first so the back arrow works while the rest loads.
        initNavigationBar();
        // The cached user data supplies the id and the database helper for that user; the stored
        // row is shown now and may later be replaced by network data through code 2.
        final CacheDataBean.UserDataBean userDataBean = presenter.getUserData();
        ystId = userDataBean.getYstID();
        UserDatabaseHelper dbHelper = UserDatabaseHelper.getInstance(userDataBean);
        UsersBean user = dbHelper.getUser(ystId);

        /**
         * 若有网络，则刷新
         */
        if (NetworkUtils2.isNetworkConnected(this)) {
            // Only "id" is sent, and the reply reaches the UI only through mHandler; offline, the
            // page keeps the database values.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", ystId);
            presenter.requestUserInfo(params);
        }

        headimagesetting = (RelativeLayout) findViewById(R.id.headimagesetting);
        headiv = (ImageView) findViewById(R.id.headiv);
        headimagesetting.setOnClickListener(this);
        // The avatar loads by hash from cached user data, independently of the profile row.
        setUserIcon();

        userName_right = (TextView) findViewById(R.id.username_right);
        employeeId_right = (TextView) findViewById(R.id.employeeId_right);
        ystId_right = (TextView) findViewById(R.id.YstId_right);
        phone_right = (TextView) findViewById(R.id.phone_right);
        phonemobile_right = (TextView) findViewById(R.id.phonemobile_right);
        useremail_right = (TextView) findViewById(R.id.useremail_right);
        department_right = (TextView) findViewById(R.id.department_right);
        job_right = (TextView) findViewById(R.id.job_right);
        persionalinformation_noheadred = (TextView) findViewById(R.id.persionalinformation_noheadred);
        // The flag defaults to false, so with no stored preference the red dot stays hidden.
        boolean hasNoChangeHeadImg = (Boolean) SharedPrefUtils.getSharedPreference(this, "noheadimage" + ystId, false);
        if (hasNoChangeHeadImg) {
            persionalinformation_noheadred.setVisibility(View.VISIBLE);
        } else {
            persionalinformation_noheadred.setVisibility(View.INVISIBLE);
        }

        // A null user, for example when no row exists yet, leaves the cells as the layout defined
        // them.
        refreshUserBeanOnUI(user);

        mTelvaviaTv = (TextView) findViewById(R.id.telvavia_left);
        mTelvaviaLl = (LinearLayout) findViewById(R.id.ll_telvavia);
        // The business-card row appears only when the presenter returns config "0016"; the lambda
        // captures that same bean for the click.
        final ConfigDataBean telvaViaConfig = presenter.getConfigData("0016");
        if (telvaViaConfig != null) {
            mTelvaviaTv.setText(telvaViaConfig.getName());
            mTelvaviaLl.setVisibility(View.VISIBLE);
            // The click goes through openFixedItem rather than calling openFixedItem_proceed
            // directly, so each tap passes through the event-log aspect.
            mTelvaviaLl.setOnClickListener((view) -> openFixedItem(telvaViaConfig));
        } else {
            mTelvaviaLl.setVisibility(View.GONE);
        }
    }

    /**
     * 名片模块点击事件
     */
    @AppEventLog("OpenFixedItem")
    private Map<String, String> openFixedItem(ConfigDataBean telvaViaConfig) {
        // Builds a join point from the static part for this method, with this as both this and
        // target and the config bean as the argument.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openFixedItem_1, this, this, telvaViaConfig);
        try {
            // The closure bundles this, the argument and the join point, and the aspect's around
            // advice receives it with the method's AppEventLog annotation, read by reflection;
            // whatever the advice returns becomes the result.
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.PersonalInformationOpenFixedItemClosure(new Object[]{this, telvaViaConfig, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonalInformationActivity.class.getDeclaredMethod("openFixedItem", ConfigDataBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable from the advice or the reflective lookup is rethrown unchanged and
            // unchecked through ajc$sneaky.
            throw PersonalInformationActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry that the closure calls to run the real body on the given instance.
     */
    static final Map<String, String> openFixedItem_aroundBody0(PersonalInformationActivity _self, ConfigDataBean telvaViaConfig, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openFixedItem_proceed(telvaViaConfig);
    }

    /**
     * Opens the configured web app in WebViewActivity, passing the config's safe level and timeout
     * to WebApiUtils, and returns the web app id for the event record.
     */
    private Map<String, String> openFixedItem_proceed(ConfigDataBean telvaViaConfig) {
        Intent intent = new Intent(PersonalInformationActivity.this, WebViewActivity.class);
        intent.putExtra("fromView", getLogViewId());
        intent.putExtra("ConfigDataBean", telvaViaConfig);
        // The last two arguments, false and -1, are passed as given; how they are used depends on
        // WebApiUtils.
        WebApiUtils.openWebApp(PersonalInformationActivity.this, telvaViaConfig.getSafeLevel(), telvaViaConfig.getTimeOut(), intent, false, -1);
        Map<String, String> mapTemp = new HashMap<>();
        mapTemp.put("webAppId", telvaViaConfig.getId());
        return mapTemp;
    }

    /**
     * Static join point signature for a method-execution of openFixedItem: modifier 2 is
     * Modifier.PRIVATE, with one ConfigDataBean parameter named telvaViaConfig and a Map return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openFixedItem_1 = new org.aspectj.runtime.reflect.Factory("PersonalInformationActivity.java", PersonalInformationActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonalInformationActivity.java", PersonalInformationActivity.class).makeMethodSig(2, "openFixedItem", PersonalInformationActivity.class,
            new Class[]{ConfigDataBean.class}, new String[]{"telvaViaConfig"}, new Class[0], Map.class), 0);


    /**
     * 初始化头像
     */
    private void setUserIcon() {
        // Skipped before the views are bound or once the page is finishing, so late calls from
        // results or the handler do not touch a closing activity.
        if (headiv != null && !isFinishing()) {
            CacheDataBean.UserDataBean dataBean = presenter.getUserData();
            String hash = dataBean.getSmallPhotoHash();
            String ystId = dataBean.getYstID();
            AvatarLoader.showAvatarWithHash(headiv, ystId, hash);
        }
    }

    /**
     * 初始化页面TitleBar
     */
    private void initNavigationBar() {
        // Shows the back arrow and wires it to onClick, where canExit decides whether it closes
        // the page.
        iv_sub_nb_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
        iv_sub_nb_left.setImageResource(R.drawable.selector_back_icon);
        iv_sub_nb_left.setVisibility(View.VISIBLE);
        iv_sub_nb_left.setOnClickListener(this);
        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setText(getString(R.string.personal_info));
    }

    /**
     * 弹出pop_window
     */
    private void showPopWindow() {
        // A popup that is already showing is left alone; otherwise a fresh view and a fresh popup
        // replace any old instance.
        if (popwindow == null || !popwindow.isShowing()) {
            View popView = View.inflate(this, R.layout.popwindow_headsetting, null);
            TextView fromAlbum = (TextView) popView.findViewById(R.id.fromalbum);
            TextView fromCamera = (TextView) popView.findViewById(R.id.fromcamera);
            TextView fromCancle = (TextView) popView.findViewById(R.id.fromcancle);
            TextView lookBig = (TextView) popView.findViewById(R.id.lookbig);

            // 相册选择
            fromAlbum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gallery();
                    popwindow.dismiss();
                }
            });

            // 摄像头照相
            fromCamera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    camera();
                    popwindow.dismiss();
                }
            });

            // 取消
            fromCancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popwindow.dismiss();
                }
            });

            // 查看大图
            lookBig.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHeadImage();
                }
            });

            // The popup spans the full screen width and a fixed height from dimens, and is
            // anchored at the bottom centre of the page's root layout.
            popwindow = new PopupWindow(popView);
            popwindow.setOutsideTouchable(true);
            // A transparent background is set together with outside-touchable, so a tap outside
            // the popup closes it.
            popwindow.setBackgroundDrawable(new ColorDrawable(0));
            popwindow.setHeight(this.getResources().getDimensionPixelSize(R.dimen.his_pop_ll_height));
            popwindow.setWidth(getResources().getDisplayMetrics().widthPixels);
            popwindow.showAtLocation((View) findViewById(R.id.act_personinformaiton), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 查看大图
     */
    @AppEventLog("ViewHeadImage")
    private void viewHeadImage() {
        // Same aspect routing as openFixedItem, but with no arguments and no return value, through
        // aroundEventCall.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewHeadImage, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.PersonalInformationViewHeadImageClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonalInformationActivity.class.getDeclaredMethod("viewHeadImage").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonalInformationActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry that the closure calls to run viewHeadImage_proceed.
     */
    static final void viewHeadImage_aroundBody2(PersonalInformationActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.viewHeadImage_proceed();
    }

    /**
     * Opens the preview under request code 10015 and tags it with this page's log view id.
     */
    private void viewHeadImage_proceed() {
        Intent intent = new Intent(PersonalInformationActivity.this, PreviewActivity.class);
        intent.putExtra("fromView", getLogViewId());
        startActivityForResult(intent, 10015);
        // The popup is dismissed after the launch, unlike the album and camera buttons, which
        // dismiss it themselves after their calls return.
        popwindow.dismiss();
    }

    /**
     * Static signature for viewHeadImage: private, no parameters, void.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewHeadImage = new org.aspectj.runtime.reflect.Factory("PersonalInformationActivity.java", PersonalInformationActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonalInformationActivity.java", PersonalInformationActivity.class).makeMethodSig(2, "viewHeadImage", PersonalInformationActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 从相册选择
     */
    @AppEventLog("OpenSysAlbum")
    private void gallery() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_gallery, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.PersonalInformationGalleryClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonalInformationActivity.class.getDeclaredMethod("gallery").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonalInformationActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void gallery_aroundBody4(PersonalInformationActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.gallery_proceed();
    }

    /**
     * Launches the system picker for any image type; the chosen URI returns to onActivityResult
     * under PHOTO_REQUEST_GALLERY.
     */
    private void gallery_proceed() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * Static signature for gallery: private, no parameters, void.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_gallery = new org.aspectj.runtime.reflect.Factory("PersonalInformationActivity.java", PersonalInformationActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonalInformationActivity.java", PersonalInformationActivity.class).makeMethodSig(2, "gallery", PersonalInformationActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 相机拍照
     */
    @AppEventLog("OpenSysCamera")
    private void camera() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_camera, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.PersonalInformationCameraClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    PersonalInformationActivity.class.getDeclaredMethod("camera").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw PersonalInformationActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void camera_aroundBody6(PersonalInformationActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.camera_proceed();
    }

    /**
     * The capture always starts, but an output file is requested only when external storage is
     * available; onActivityResult repeats the storage check and shows a toast if it fails.
     */
    private void camera_proceed() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (presenter.hasSdCard()) {
            File file = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            // The file is wrapped by FileUtils2.getUriForFile and read and write grants are set so
            // the camera app can write to it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(file));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * Static signature for camera: private, no parameters, void.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_camera = new org.aspectj.runtime.reflect.Factory("PersonalInformationActivity.java", PersonalInformationActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("PersonalInformationActivity.java", PersonalInformationActivity.class).makeMethodSig(2, "camera", PersonalInformationActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void crop(Uri uri, String source) {
        // A null URI, such as a picker result without data, starts no crop.
        if (null != uri) {
            // ClipImage gets the URI as a string plus "album" or "camera" as the source, and
            // returns its output under PHOTO_REQUEST_CUT.
            Intent intent = new Intent(this, ClipImage.class);
            intent.putExtra("uri", uri.toString());
            intent.putExtra("source", source);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }
    }

    /**
     * 刷新个人信息内容
     *
     * @param userBean
     */
    private void refreshUserBeanOnUI(UsersBean userBean) {
        // Every field is set straight from the bean, so a null getter value reaches the TextView
        // as given.
        if (userBean != null) {
            userName_right.setText(userBean.getUserName());
            employeeId_right.setText(userBean.getSapID());
            ystId_right.setText(userBean.getUserID());
            phone_right.setText(userBean.getTel());
            phonemobile_right.setText(userBean.getMobile());
            useremail_right.setText(userBean.getEmailID());
            department_right.setText(userBean.getPathName());
            job_right.setText(userBean.getPosition());
        }
    }

    @Override
    public String getLogViewId() {
        // Name under which this page is logged; it is also sent as the "fromView" extra to the
        // pages opened from here.
        return "MyUserInfo";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> map = new HashMap<>();
        // The language tag is only "zh" or "en", chosen by HailStateHelper.isChinese; every other
        // locale is reported as "en".
        if (HailStateHelper.isChinese(this)) {
            map.put("language", "zh");
        } else {
            map.put("language", "en");
        }
        return map;
    }


    /**
     * Because of type erasure the cast to T does nothing at runtime, so any Throwable, checked or
     * not, is thrown as is; the declared RuntimeException return only lets callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
