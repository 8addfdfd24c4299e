/*
 * Shows a captured face photo and lets the user retake it, submit it, or open a web page. onResume
 * decodes the image at the path held in FaceCaptureHelper.imagePath each time the screen returns,
 * and onDestroy recycles that bitmap. Retaking runs a chain: storage permission first, then camera
 * permission, then capture through the FaceCaptureHelper built in onCreate. Each permission answer
 * is routed back through onRequestPermissionsResult by its request code. onActivityResult acts
 * only on request code 272.
 */
package com.talnolin.ipsa.punchtheclock.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnolin.ipsa.punchtheclock.R;
import com.talnolin.ipsa.punchtheclock.http.ApiUrls;
import com.talnolin.ipsa.punchtheclock.view.DialogAlert;

import face.FaceCaptureHelper;

import permission.CameraPermission;
import permission.GrantCallback;
import permission.StoragePermissionHelper;

import util.BitmapUtil;
import log2.Logger2;

import java.util.Arrays;

public class FaceShowPicActivity extends BaseActivity {

    private LinearLayout loadView;
    private CameraPermission cameraPermission;
    private StoragePermissionHelper writeStoragePermission;
    private FaceCaptureHelper photoEngine;
    public ImageButton imgBtnClose;
    private TextView repeat;
    private TextView done;
    private TextView declare;
    private LinearLayout line_left;

    public ImageView face;
    Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_show_pic);

        // Lets the window draw the status bar background itself, and from Lollipop on makes that
        // background transparent so the layout shows through.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }

        initView();

        // Built after initView so that loadView, passed to the helper, has already been found; the
        // null check keeps a single helper for the activity.
        if (photoEngine == null) {
            photoEngine = new FaceCaptureHelper(FaceShowPicActivity.this, loadView);
        }
        initLinstener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here shows the current image after the user comes back from another screen.
        initPic();
    }

    /**
     * 显示照片
     */
    private void initPic() {

        // The stored path is decoded, and the bitmap is rotated only when readDegree reports a
        // positive angle, so a degree of 0 shows it as decoded.
        bitmap = BitmapUtil.decodeSampled(FaceCaptureHelper.imagePath, 640, 960);
        int degree = BitmapUtil.readDegree(FaceCaptureHelper.imagePath);
        Logger2.debug("this photo degree=" + degree + "  path=" + FaceCaptureHelper.imagePath);

        if (degree > 0) {
            bitmap = BitmapUtil.rotate(bitmap, degree);
        }
        face.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check keeps an already freed bitmap from being recycled a second time.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    private void initLinstener() {
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Retake starts with the storage check; the camera check and then capture follow only when
        // each earlier permission is granted.
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStorage();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoEngine.submitFace();
            }
        });



        // Opens FkActivity, which loads whatever is passed in the "url" extra.
        declare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FaceShowPicActivity.this, FkActivity.class);
                intent.putExtra("url", "");
                startActivity(intent);
            }
        });
        imgBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    private void initView() {
        face = (ImageView) findViewById(R.id.face);
        imgBtnClose = (ImageButton) findViewById(R.id.imgBtnClose);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        repeat = (TextView) findViewById(R.id.repeat);
        done = (TextView) findViewById(R.id.done);
        loadView = (LinearLayout) findViewById(R.id.loadView);
        declare = (TextView) findViewById(R.id.declare);
    }

    /**
     * super is not called, so the base class never sees these results. Only request code 272 with
     * RESULT_OK acts: this screen is finished and the helper is asked to show the picture.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("");
        Logger2.debug("requestCode" + ":" + requestCode);
        Logger2.debug("resultCode" + ":" + resultCode);
        Logger2.debug("data" + ":" + data);
        switch (requestCode) {
            case 272:
                if (resultCode == Activity.RESULT_OK ) {
                    finish();
                    photoEngine.showPicture();
                } else {
                    Logger2.error("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger2.info("FaceShowPicActivity onRequestPermissionsResult " + permissions.length + "  grantResults=" + Arrays.toString(grantResults));
        // Each code matches the one passed to request in checkCameraPermission or checkStorage, so
        // each helper receives only the answer to its own request.
        if (requestCode == 9006) {
            cameraPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (requestCode == 9003) {
            writeStoragePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates the camera helper on first use. On grant, capture starts with the application id
     * from ApiUrls.routerInfo; on denial, an alert is shown.
     */
    public void checkCameraPermission() {
        if (cameraPermission == null) {
            cameraPermission = new CameraPermission();
        }
        cameraPermission.request(this, Manifest.permission.CAMERA, 9006, new GrantCallback() {
            @Override
            public void onGranted(int requestCode) {
                photoEngine.startCapture(ApiUrls.routerInfo.applicationId);

            }

            @Override
            public void onDenied(int requestCode) {
                DialogAlert.newInstance(R.drawable.dialg_alert_al,
                        "需要获取您的照相机权限,关闭权限不能进行采集照片")
                        .show(getSupportFragmentManager(), "");

            }
        });
    }

    /**
     * First link of the retake chain; granting storage leads straight into the camera check.
     */
    private void checkStorage() {
        if (writeStoragePermission == null) {
            writeStoragePermission = new StoragePermissionHelper();
        }
        writeStoragePermission.request(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 9003, new GrantCallback() {
            @Override
            public void onGranted(int requestCode) {
                checkCameraPermission();
            }

            @Override
            public void onDenied(int requestCode) {
                DialogAlert.newInstance(R.drawable.dialg_alert_al,
                        "需要获取您SD卡权限,关闭权限不能进行人脸上传")
                        .show(getSupportFragmentManager(), "");
            }
        });
    }


}
