/*
 * Takes a camera photo, crops it, and submits it as Base64 inside a JSON body with the user name,
 * uid and the WiFi SSID to the face-auth endpoint. A photo is produced in three steps: openCamera
 * (asking for permissions first if needed), then the camera result (code 200), which starts a crop
 * (code 2), whose result fills photoBitmap and uploadFiles. The commit button then calls
 * uploadPhoto. The four request methods after uploadPhoto form a chain: each takes a parsed server
 * response, posts JSON through the shared HttpHelper client, and hands an earlier response object
 * to its callback so a later step can reuse fields from it. initHttpClient must run in onCreate
 * before any of these requests.
 */
package people.com.wifiauth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import faceauth.ApiUrls;
import imageutil.FileUriHelper;
import imageutil.ImageCaptureHelper;
import nethttp.HttpHelper;
import netlog.LogInterceptor;
import people.com.wifiauth.bean.CallbackBean2;
import people.com.wifiauth.bean.MyReqAuthorize;
import people.com.wifiauth.bean.ReqAuthorize;
import people.com.wifiauth.bean.ReqPublickKey;
import people.com.wifiauth.bean.UserInfo;
import people.com.wifiauth.bean.WifiBean;
import com.meldenix.amofficebase.ui.customview.LoadingDialog;
import com.meldenix.amofficebase.utils.LocaleUtils;
import people.com.wifiauth.dialog.PhotoPickDialog;
import util2.BitmapUtils2;

public class TokePhtoActivity extends Activity implements View.OnClickListener {
    ImageView photoView;
    private Bitmap photoBitmap;
    private Uri photoUri;
    private Button takePhotoButton;
    private Button commitButton;

    private ImageCaptureHelper imageHelper;
    private PhotoPickDialog photoDialog;

    /**
     * Both permissions are requested together with request code 3, which
     * onRequestPermissionsResult matches; CAMERA is first, so its grant result is at index 0.
     */
    private static final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private File uploadFile;
    private FrameLayout headerLayout;
    private ImageView touView;
    private File cameraFile;
    /**
     * Used as a "photo ready" marker: a successful crop stores the cropped file under "upload",
     * and uploadPhoto sends its request only when the map is non-empty.
     */
    Map<String, File> uploadFiles = new HashMap<>();
    Map<String, String> formParams = new HashMap<>();
    LoadingDialog submitDialog;
    /**
     * Overwritten with the encoded photo at the start of every uploadPhoto call.
     */
    private String imageData = "11";
    WifiBean wifiBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_auth);
        photoView = (ImageView) findViewById(R.id.iv_phto);
        takePhotoButton = (Button) findViewById(R.id.take_phtoe_btn);
        commitButton = (Button) findViewById(R.id.bt_commit);
        imageHelper = ImageCaptureHelper.getInstance();
        headerLayout = (FrameLayout) findViewById(R.id.tl_header_info);
        touView = (ImageView) findViewById(R.id.iv_tou);
        // 获取wifi列表内容信息
        wifiBean = (WifiBean) getIntent().getExtras().get("wifiBean");
        touView.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        initHeader();
        // Installs the global HTTP client that every request in this class goes through, so it has
        // to run before any button can trigger a request.
        initHttpClient();

    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists only from API 19, and initHeader calls this method only on
     * KITKAT or later.
     */
    @TargetApi(19)
    private void setStatusBarTransparent(boolean transparent) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bit = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (transparent) {
            // Only the translucent-status bit is set or cleared; all other window flags are kept
            // as they are.
            winParams.flags |= bit;
        } else {
            winParams.flags &= ~bit;
        }
        win.setAttributes(winParams);
    }

    /**
     * 判断是否是4.4及以上的版本，是的话init title栏弄一个透明效果
     */
    private void initHeader() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setStatusBarTransparent(true);
            // The header layout is visible only on versions where the status bar was made
            // translucent, and is removed from layout otherwise.
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 统一处理 退出界面
        if (id == R.id.iv_tou) {
                this.finish();
        } else if (id == R.id.take_phtoe_btn) {
                // The dialog is built once and reused; its confirm listener is attached again on
                // each tap, after the dialog is shown.
                if (photoDialog == null)
                    photoDialog = new PhotoPickDialog(this);
                photoDialog.showDialog();
                photoDialog.setConfirmListener(new DialogConfirmListener(this));
        } else if (id == R.id.bt_commit) {
                // The loading dialog stays up while the request runs; uploadPhoto dismisses it on
                // each of its own failure paths.
                if (submitDialog == null)
                    submitDialog = new LoadingDialog(this);
                submitDialog.show();
                uploadPhoto();
        }

    }


    private void initHttpClient() {
        // Both timeouts are 10 * 1000 ms = 10 s. OkHttp runs application interceptors in the order
        // they are added, so LogInterceptor sees each request before the configured interceptor
        // does, and the network interceptor runs last, next to the connection.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addNetworkInterceptor(new AttachmentObserverHost())
                .addInterceptor(new LogInterceptor("TAG"))
                .addInterceptor(LocaleUtils.getConfigBean().getInterceptor())
                .build();

        HttpHelper.setClient(client);

    }


    public void uploadPhoto() {
        //图片转为base64返回给服务器
        imageData = BitmapUtils2.encodeToBase64(photoBitmap);
        Map<String, String> params = new HashMap<>();
        try {
            // All three user fields must be set before anything is sent; if any is missing, a
            // message is shown and the loading dialog is closed.
            if (UserInfo.userName == null || UserInfo.uid == null || UserInfo.userToken == null) {
                showToast("\u914d\u7f6e\u53c2\u6570\u4e0d\u5168", this);
                submitDialog.dismiss();
                return;
            }
            params.put("userName", UserInfo.userName);
            params.put("uid", UserInfo.uid);
            // If wifiBean is null this throws, and the catch below dismisses the dialog and shows
            // a message.
            params.put("ssid", wifiBean.getWifiName());
            params.put("image", imageData);
            Log.i("sdhdsagsdg", "asfasfd" + ApiUrls.USER_FACE_AUTH_URL);
            String json = new Gson().toJson(params);
            Log.i("ceshi", "" + json);
            // Only the Base64 string inside the JSON is sent; the cropped file itself is not
            // attached, and the map only decides whether to send at all.
            if (uploadFiles.size() > 0)
                HttpHelper
                        .newRequest()
                        .url(ApiUrls.USER_FACE_AUTH_URL)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(json)
                        .build()
                        .execute(new ConnectTimeoutCallback(this));
            else {
                showToast("\u8bf7\u4e0a\u4f20\u7167\u7247", this);
                submitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("\u4e0a\u4f20\u5931\u8d25", this);
            submitDialog.dismiss();
        }
    }


    /**
     * Copies four fields from the response's request parameters into a new JSON body and posts it
     * to the URL named in that same response, not to a fixed ApiUrls address. The original bean
     * goes to the callback so that submitPublicKey can later read its client session and
     * userLogId.
     */
    void requestAuthState(CallbackBean2 bean) {
        Map<String, String> params = new HashMap<>();
        params.put("version", bean.getDetail().getReqParams().getVersion());
        params.put("appid", bean.getDetail().getReqParams().getAppid());
        params.put("client_session", bean.getDetail().getReqParams().getClient_session());
        params.put("data", bean.getDetail().getReqParams().getData());
        String json = new Gson().toJson(params);
        HttpHelper
                .newRequest()
                .url(bean.getDetail().getRequestUrl())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new PublicKeyCallback(this, bean));
    }

    /**
     * Merges three sources into one body: the user fields, the key material and auth session from
     * keyResponse, and the client session and log id from the earlier sessionResponse. It is
     * posted to REQ_AUTHORIZE_URL. The JSON keys are sent exactly as written here.
     */
    void submitPublicKey(ReqPublickKey keyResponse, CallbackBean2 sessionResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfo.uid);
        params.put("userName", UserInfo.userName);
        params.put("ssid", wifiBean.getWifiName());
        params.put("clientSession", sessionResponse.getDetail().getReqParams().getClient_session());
        params.put("authSession", keyResponse.getData().getAuth_session());
        params.put("publicKey", keyResponse.getData().getPublic_key());
        params.put("publicKeyExponen", keyResponse.getData().getPublic_key_exponent());
        params.put("userLogId", sessionResponse.getDetail().getUserLogId());

        String json = new Gson().toJson(params);
        HttpHelper
                .newRequest()
                .url(ApiUrls.REQ_AUTHORIZE_URL)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new AuthorizeCallback(this));
    }

    /**
     * Same shape as requestAuthState, but for the authorize response; the bean is passed along so
     * postAuthorizeResult can read its authorizeId.
     */
    void postRequestParams(MyReqAuthorize bean) {
        Map<String, String> params = new HashMap<>();
        params.put("version", bean.getDetail().getReqParams().getVersion());
        params.put("appid", bean.getDetail().getReqParams().getAppid());
        params.put("client_session", bean.getDetail().getReqParams().getClient_session());
        params.put("data", bean.getDetail().getReqParams().getData());
        String json = new Gson().toJson(params);
        HttpHelper
                .newRequest()
                .url(bean.getDetail().getRequestUrl())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new ReqAuthorizeCallback(this, bean));
    }

    void postAuthorizeResult(ReqAuthorize result, MyReqAuthorize request) {
        Map<String, String> params = new HashMap<>();
        params.put("authorizeId", request.getDetail().getAuthorizeId());
        // resultCode is sent as text, and errorReason is added only for a non-zero code: code 0
        // sends two keys, while code 5 sends three, including the message.
        params.put("resultCode", result.getCode().toString());
        if (result.getCode().intValue() != 0)
            params.put("errorReason", result.getMessage());

        String json = new Gson().toJson(params);
        HttpHelper
                .newRequest()
                .url(ApiUrls.SET_AUTHORIZE_RESULT_URL)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new FinalResultCallback(this));
    }


    /**
     * 打开相机
     */
    public void openCamera() {
        // The outer try catches any failure, so the photo dialog below is dismissed on every path,
        // including when permissions still have to be requested.
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The file name is fixed inside the external cache directory, so each capture
                // replaces the previous one.
                cameraFile = new File(getExternalCacheDir(), "out_image.jpg");
                //Android 6.0权限管理
                try {
                    // The old file is deleted and a new empty one is created so the camera writes
                    // into a fresh file.
                    if (cameraFile.exists()) cameraFile.delete();
                    cameraFile.createNewFile();
                    if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
                        // If the camera is not granted yet, the capture is not started here; it
                        // resumes in onRequestPermissionsResult, which reuses the cameraFile just
                        // created.
                        ActivityCompat.requestPermissions(this, permissions, 3);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The URI is kept in a field because the camera result handler passes it
                        // to the crop step.
                        photoUri = FileUriHelper.getUri(this, cameraFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, 200);
                    }
                } catch (Exception e) {
                    showToast("\u6ca1\u6709\u627e\u5230\u50a8\u5b58\u76ee\u5f55", this);
                }
            } else {
                showToast("\u6ca1\u6709\u50a8\u5b58\u5361", this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        photoDialog.dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A camera result only starts the crop step; the case 2 block runs when the crop
            // reports back.
            case 200:
                if (resultCode == RESULT_OK) {
                    startActivityForResult(imageHelper.buildCropIntent(photoUri, this), 2);
                }
                break;
            case 2:
                try {
                    // Continues only when the crop succeeded and the helper's static instance
                    // exists.
                    if (resultCode == RESULT_OK && ImageCaptureHelper.instance != null) {
                        InputStream in = getContentResolver().openInputStream(imageHelper.getCroppedUri());
                        try {
                            // BitmapFactory.decodeStream returns null for data it cannot decode;
                            // the preview is then left unchanged, but the cropped file is still
                            // recorded below.
                            photoBitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            try {
                                // The stream is closed in finally, so it is released even if
                                // decoding throws.
                                if (in != null) in.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (photoBitmap != null) {
                            photoView.setImageBitmap(photoBitmap);
                        }
                        // Clearing first means the map holds only the latest crop, no matter how
                        // many photos were taken.
                        uploadFiles.clear();
                        Log.i("asfdasdf", "" + photoBitmap);
                        File saveFile = imageHelper.getCroppedFile(this);
                        uploadFiles.put("upload", saveFile);
                        uploadFile = saveFile;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (3 == requestCode) {
            // Index 0 is the CAMERA result, because CAMERA is listed first in the requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // cameraFile was already created in openCamera before permission was asked, so the
                // camera writes into that same file.
                photoUri = FileUriHelper.getUri(this, cameraFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 200);
            } else {
                showToast("\u6388\u6743\u5931\u8d25", this);
            }
        }
    }

    /**
     * Inflated once on first use and then reused by every toast; each call only replaces the
     * message text.
     */
    private View toastView;

    public void showToast(String content, Context context) {
        LayoutInflater inflater = getLayoutInflater();

        if (toastView == null) {
            toastView = inflater.inflate(R.layout.view_toast_custom, (ViewGroup) findViewById(R.id.lly_toast));
        }
        TextView desc = (TextView) toastView.findViewById(R.id.tv_msg);
        desc.setText(content);

        // Each call builds a new Toast that shows the shared view centred on screen for the short
        // duration.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }


}
