/*
 * Drives a face-photo flow for a hosting activity. The camera writes a photo to a fixed file, and
 * the photo is then downscaled, rotated, JPEG-encoded, Base64-encoded and uploaded through
 * AttendanceApi. The path lives in the static imagePath, so startCapture must run before
 * submitFace, and every instance sees the last path set. Upload outcomes either finish the
 * activity with a result or show a DialogAlert. rootView is shown while the request is in flight
 * and hidden in each callback.
 */
package face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.talnolin.ipsa.punchtheclock.R;
import com.talnolin.ipsa.punchtheclock.activity.FaceShowPicActivity;
import com.talnolin.ipsa.punchtheclock.bean.FaceUploadInfo;
import com.talnolin.ipsa.punchtheclock.http.ApiUrls;
import com.talnolin.ipsa.punchtheclock.http.AttendanceApi;
import com.talnolin.ipsa.punchtheclock.http.HttpCallback;
import com.talnolin.ipsa.punchtheclock.view.DialogAlert;

import util.BitmapUtil;
import util.LogUtil;
import util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FaceCaptureHelper {
    public static String imagePath;
    private AppCompatActivity activity;
    private View rootView;

    public FaceCaptureHelper(AppCompatActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }


    public void startCapture(String packageName) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File myPictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File picPath = new File(myPictureDir, "cmb_face_lib");
        // Removes any earlier photo at the same path before the camera writes a new one.
        if(picPath.exists()){
            picPath.delete();
        }
        imagePath = picPath.getAbsolutePath();
        if (Build.VERSION.SDK_INT > 23) {
            //高版本需通过 FileProvider 提供 content:// 类型的Uri
            if (!picPath.getParentFile().exists()) {
                picPath.getParentFile().mkdirs();
            }
            Uri imgUri = FileProvider.getUriForFile(activity, packageName + ".fileprovider", picPath);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picPath));
        }
        // The result arrives in the hosting activity under request code 272.
        activity.startActivityForResult(captureIntent, 272);
    }

    /**
     * 提交人脸
     */
    public void submitFace() {
        // Decoded with sampling bounds of 480 by 800, then turned by the angle
        // BitmapUtil.readDegree reports for the file.
        Bitmap bitmap = BitmapUtil.decodeSampled(imagePath, 480.0F, 800.0F);

        int degree = BitmapUtil.readDegree(imagePath);
        bitmap = BitmapUtil.rotate(bitmap, degree);
        LogUtil.logMessage("我的人脸路径："+imagePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 80, then Base64 without line breaks so the payload is a single string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        uploadFace(Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP));
    }


    private void uploadFace(String faceData) {
        rootView.setVisibility(View.VISIBLE);
        AttendanceApi api = new AttendanceApi(activity);
        api.uploadFace(faceData, new HttpCallback<FaceUploadInfo>() {
            @Override
            public void onSuccess(FaceUploadInfo twoFactorInfo) {
                rootView.setVisibility(View.GONE);
                ToastUtil.show(activity, "人脸上传成功");
                Intent intent = new Intent();
                intent.putExtra("face", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }

            @Override
            public void onResponse(String status, String message, FaceUploadInfo twoFactorInfo) {
                rootView.setVisibility(View.GONE);
                // Status code4001 shows a dialog whose right button ends the activity with
                // atten_result set to token_err; its left button does nothing.
                if (ApiUrls.code4001.equals(status)) {
                    DialogAlert alert = DialogAlert.newInstance(R.drawable.dialg_alert_al, message);
                    alert.show(activity.getSupportFragmentManager(), null, null, new DialogAlert.AlertListener() {
                        @Override
                        public void onLeftClick(View view) {

                        }

                        @Override
                        public void onRightClick(View view) {
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("atten_result", "token_err"));
                            activity.finish();
                        }

                    });
                } else {
                    // Other statuses show the server message, or a default upload-failed text when
                    // that message is empty.
                    if (TextUtils.isEmpty(message)) {
                        message = "人脸上传失败,请重新上传";
                    }
                    DialogAlert alert = DialogAlert.newInstance(R.drawable.dialg_alert_al, message);
                    alert.show(activity.getSupportFragmentManager(), null, null, null);
                }
            }

            @Override
            public void onError(Throwable e, String message) {
                rootView.setVisibility(View.GONE);
                // onError shows the message it is given, with no fallback text.
                DialogAlert alert = DialogAlert.newInstance(R.drawable.dialg_alert_al, message);
                alert.show(activity.getSupportFragmentManager(), null, null, null);
            }
        });
    }

    public void showPicture(){
        Intent intent = new Intent(activity, FaceShowPicActivity.class);
        // Request code 273 identifies this result in the hosting activity.
        activity.startActivityForResult(intent, 273);
    }

}
