/*
 * Runs a full-screen front-camera face capture and returns a JSON result to the caller through
 * StringHolder. Camera preview frames arrive in onPreviewFrame, are throttled, turned into square
 * bitmaps and handed through MessageHandler to processFrame on the handler's thread. There they
 * are checked for light, face position and size, and collected as Base64 images until
 * requiredFrames have been accepted. In mode 1 the images go straight back to the caller; in mode
 * 0 they are posted to a recognition service with an MD5 signature. Every outcome (server reply,
 * timeout, back key) ends in finishWithResult, and the finished and exiting flags stop later
 * frames and callbacks from overwriting a result already chosen.
 */
package com.meldenix.ailab.face.library.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net2.HttpClient;
import app.net2.RecognitionCallback;

import com.meldenix.ailab.face.library.R;

import utils.BrightnessUtils;
import utils.FaceDetector;
import utils.ImageUtils;
import utils.PermissionUtils;
import android.util.Size;
import utils.SensorUtils;

import holder2.StringHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also acts as the camera's preview callback. setupActivity must complete first: it
 * reads the screen metrics, builds faceRect and registers the surface callback. The camera is only
 * opened after that, because configureCamera reads faceRect.
 */
public class FaceActivity extends AppCompatActivity implements Camera.PreviewCallback {
    private ImageView backButton;
    private SurfaceView previewView;
    private RelativeLayout contentLayout;

    private RelativeLayout rootLayout;
    private ImageView ringView;
    private TextView hintText;
    private TextView permissionTip;

    private Animation rotateAnim;
    /**
     * Square scan area in screen pixels, built in createOverlayViews. Its width sizes both the
     * ring overlay and the preview surface.
     */
    private RectF faceRect;

    private FaceDetector detector;
    private SensorManager sensorManager;

    /**
     * Latest rotated, square-cropped frame. onPreviewFrame writes it and processFrame reads it.
     */
    private Bitmap currentFrame;
    /**
     * Set once an outcome is decided. After that onPreviewFrame does nothing, and the network
     * callbacks skip writing a result.
     */
    private boolean finished = false;

    private int screenWidth;
    /**
     * Equals 3 / density and is used to scale fixed offsets. At density 3 it is 1, so 40 / dpRatio
     * is 40 px. At density 2 it is 1.5, giving about 26 px.
     */
    private float dpRatio;
    private float density;

    private MessageHandler handler;
    private SurfaceHolder previewHolder;
    private Camera camera;
    protected Camera.CameraInfo cameraInfo = null;

    private String idcard;
    private String userName;
    private int liveness;
    /**
     * 0 to 4; selects the submission endpoint in submitImage.
     */
    private int env;
    private String os;

    /**
     * Number of accepted frames needed: 1 for liveness 0, and 3 for liveness 2 or for mode 1.
     */
    private int requiredFrames;

    private boolean cameraAvailable = true;
    /**
     * Time of the last frame that was processed, used for the 200 ms throttle.
     */
    private long lastPreviewTime;
    /**
     * Base64 images of the accepted frames before the last one; only filled when liveness is not
     * 0.
     */
    private List<String> frames = new ArrayList<>();

    private long startTime = 0;
    private int frameCount = 0;

    /**
     * 0 submits to the server, 1 returns the images to the caller. -1 means the extra was missing.
     */
    private int mode = 0;
    private String resultJson;

    private String appid = "";
    private String secret = "";
    /**
     * pauseTime and elapsedTime together add time spent paused to the 30 s scan budget in
     * onPreviewFrame.
     */
    private long pauseTime = 0;
    private long elapsedTime = 0;
    private boolean firstFrame;
    /**
     * True means the ring animation has not been started yet; the first processed frame clears it.
     */
    private boolean animationStarted = true;
    /**
     * Whether the light sensor listener registered. When it did, the sensor decides the low-light
     * hint; otherwise frame brightness does.
     */
    private boolean sensorRegistered = false;
    /**
     * Set by the light sensor when it reads below 2. Only processFrame clears it.
     */
    private boolean tooClose = false;
    /**
     * The low-light hint is shown at most once per initPreview.
     */
    private boolean lightHintPending = true;
    /**
     * Once set, MessageHandler drops every queued message, so nothing runs after finishing starts.
     */
    private boolean exiting = false;

    /**
     * The camera is opened from surfaceCreated because setPreviewDisplay needs the surface to
     * exist.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            previewHolder.getSurface();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void surfaceCreated(SurfaceHolder holder) {
            openCamera();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        }
    };
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT) {
                float brightness = sensorEvent.values[0];
                // The reading is only latched here. It is acted on, and reset, by the next
                // processFrame call.
                if (brightness < 2.0) tooClose = true;
            }
        }
    };

    /**
     * Picks the pair whose preview size is closest to the view, measured as the sum of the width
     * and height differences. For a 720x720 view, 1280x720 scores 560 and 640x480 scores
     * 80+240=320, so 640x480 wins. Ties keep the first pair. Returns null when there are no pairs.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private FaceActivity.SizePair findBestSize(Camera camera, int width, int height) {
        FaceActivity.SizePair bestPair = null;
        int minDiff = Integer.MAX_VALUE;
        for (FaceActivity.SizePair curSize : this.listSizePairs(camera)) {
            Size curPreviewSizeWithMaximumResolution = curSize.getPreviewSize();
            int diff = Math.abs(curPreviewSizeWithMaximumResolution.getWidth() - width) + Math.abs(curPreviewSizeWithMaximumResolution.getHeight() - height);
            if (diff < minDiff) {
                bestPair = curSize;
                minDiff = diff;
            }
        }
        return bestPair;
    }

    /**
     * Pairs each preview size with the first picture size whose aspect ratio is within 0.01 of it.
     * For example, 1280x720 (1.778) matches 1920x1080. Preview sizes with no match are dropped,
     * unless nothing matched at all; then every preview size is returned with a null picture size.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private List<FaceActivity.SizePair> listSizePairs(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> previewList = parameters.getSupportedPreviewSizes();
        List<Camera.Size> pictureList = parameters.getSupportedPictureSizes();
        List<FaceActivity.SizePair> pairs = new ArrayList<>();
        for (Camera.Size previewSize : previewList) {
            float previewRatio = (float) previewSize.width / (float) previewSize.height;
            for (Camera.Size pictureSize : pictureList) {
                float pictureRatio = (float) pictureSize.width / (float) pictureSize.height;
                if (Math.abs(previewRatio - pictureRatio) < 0.01f) {
                    pairs.add(new FaceActivity.SizePair(previewSize, pictureSize));
                    break;
                }
            }
        }
        if (pairs.isEmpty()) {
            for (Camera.Size previewSize : previewList) {
                pairs.add(new FaceActivity.SizePair(previewSize, null));
            }
        }
        return pairs;
    }

    /**
     * Preview and picture sizes held as android.util.Size; the picture size is null when no
     * aspect-ratio match existed.
     */
    private class SizePair {
        private Size previewSize;
        private Size pictureSize;

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public SizePair(Camera.Size previewSize, Camera.Size pictureSize) {
            this.previewSize = new Size(previewSize.width, previewSize.height);
            if (pictureSize != null) {
                this.pictureSize = new Size(pictureSize.width, pictureSize.height);
            }
        }

        Size getPreviewSize() {
            return previewSize;
        }

        Size getPictureSize() {
            return pictureSize;
        }
    }

    /**
     * Request body for the recognition call. "frames" is only added when extra frames were
     * collected. A JSONException is logged and the partly filled object is returned.
     */
    private JSONObject buildRequestJson(String image) {
        JSONObject jsonObject = new JSONObject();
        String[] strArr = null;
        if (frames != null && frames.size() > 0) {
            strArr = new String[frames.size()];
            for (int i = 0; i < frames.size(); i++) {
                strArr[i] = frames.get(i);
            }
        }
        try {
            if (strArr != null) {
                JSONArray jsonArray = new JSONArray(strArr);
                jsonObject.put("frames", jsonArray);
            }
            jsonObject.put("name", userName);
            jsonObject.put("idcard", idcard);
            jsonObject.put("image", image);
            jsonObject.put("os", os);
            jsonObject.put("liveness", liveness);
        } catch (JSONException e) {
            Log.e("ContentValues", e.toString());
        }
        return jsonObject;
    }

    /**
     * An id of "-1" is the marker for "no id", so the id key is left out.
     */
    private JSONObject buildResultJson(String id, String liveness, String status, String userimage) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!id.equals("-1")) {
                jsonObject.put("id", id);
            }
            jsonObject.put("liveness", liveness);
            jsonObject.put("status", status);
            jsonObject.put("userimage", userimage);
        } catch (JSONException e) {
            Log.e("ContentValues", e.toString());
        }
        return jsonObject;
    }

    /**
     * When userimage is null or empty, the first condition short-circuits. That is why callers can
     * pass null frames together with a null image. In that case image and frames are sent as empty
     * strings.
     */
    private JSONObject buildStatusJson(String status, String userimage, List<String> frames) {
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(userimage) || frames.size() <= 0) {
            try {
                jsonObject.put("status", status);
                jsonObject.put("image", "");
                jsonObject.put("frames", "");
            } catch (JSONException e) {
                Log.e("ContentValues", e.toString());
            }
        } else {
            String[] strArr = new String[frames.size()];
            for (int i = 0; i < frames.size(); i++) {
                strArr[i] = frames.get(i);
            }
            try {
                JSONArray jsonArray = new JSONArray(strArr);
                jsonObject.put("status", status);
                jsonObject.put("image", userimage);
                jsonObject.put("frames", jsonArray);
            } catch (JSONException e) {
                Log.e("ContentValues", e.toString());
            }
        }
        return jsonObject;
    }

    /**
     * Camera fps ranges are scaled by 1000, so the target is scaled the same way. The range whose
     * two ends are closest in sum wins. With a target of 120: [15000,30000] scores
     * 105000+90000=195000 and [30000,30000] scores 180000, so the second is chosen. Returns null
     * for an empty list.
     */
    private int[] findFpsRange(Camera camera, float desiredPreviewFps) {
        desiredPreviewFps = desiredPreviewFps * 1000.0f;

        int[] selectedFpsRange = null;
        int minDiff = Integer.MAX_VALUE;
        List<int[]> previewFpsRangeList = camera.getParameters().getSupportedPreviewFpsRange();
        for (int[] range : previewFpsRangeList) {
            int deltaMin = (int) (desiredPreviewFps - range[0]);
            int deltaMax = (int) (desiredPreviewFps - range[1]);
            int diff = Math.abs(deltaMin) + Math.abs(deltaMax);
            if (diff < minDiff) {
                selectedFpsRange = range;
                minDiff = diff;
            }
        }
        return selectedFpsRange;
    }

    /**
     * The result travels through StringHolder, not the Intent. exiting is set before finish so the
     * handler ignores anything still queued.
     */
    private void finishWithResult() {
        StringHolder.setValue(resultJson);
        setResult(RESULT_OK, new Intent());
        exiting = true;
        finish();
    }

    /**
     * Runs on a worker thread started by MessageHandler. It picks the endpoint from env and signs
     * the request. The callback stores the outcome in resultJson and posts message 4.
     */
    private void submitImage(String image) {
        String path = "https://203.0.113.10:48065/face/face/FaceRecognitionController/recognitionSubmit";
        // For env 0 and 1, default credentials fill only an empty appid or secret. Env 2 to 4 keep
        // whatever the Intent supplied.
        if (env == 0) {
            path = "https://api-test.example:8065/face/FaceRecognitionController/recognitionSubmit";
            if (TextUtils.isEmpty(appid)) {
                appid = "YOUR_TEST_APP_ID";
            }
            if (TextUtils.isEmpty(secret)) {
                secret = "YOUR_TEST_SECRET";
            }
        } else if (env == 1) {
            path = "https://api.example/facesvc/FaceRecognitionController/recognitionSubmit";
            if (TextUtils.isEmpty(appid)) {
                appid = "YOUR_PROD_APP_ID";
            }
            if (TextUtils.isEmpty(secret)) {
                secret = "YOUR_PROD_SECRET";
            }
        } else if (env == 2) {
            path = "http://face-route.uat.example/FaceRecognitionController/recognitionSubmit";
        } else if (env == 3 || env == 4) {
            path = "http://203.0.113.52:8010/FaceRecognitionController/recognitionSubmit";
        }
        // Lookup table from a 4-bit value to its lower-case hex digit.
        char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        // 32 characters: two hex digits for each of the 16 MD5 bytes.
        char[] HEX_DIGITS = new char[32];
        long timestamp = new Date().getTime();
        // Timestamp in whole seconds.
        String t = String.valueOf(timestamp / 1000);
        String s = "{\"environment\":\"test\",\"operation\":\"check\"}";
        // Base64.DEFAULT appends a line break, which trim removes before the value is signed and
        // sent.
        String m = Base64.encodeToString(s.getBytes(), Base64.DEFAULT).trim();

        // LinkedHashMap keeps insertion order, so the signed string is always
        // appid=..&secret=..&sign=..&timestamp=.. in that order.
        Map<String, String> params = new LinkedHashMap<>();

        params.put("appid", appid);
        params.put("secret", secret);
        params.put("sign", m);
        params.put("timestamp", t);
        List<String> keyValues = new ArrayList<>();
        for (String key : params.keySet()) {
            if (!StringUtils.isEmpty(key)) {
                keyValues.add(key + "=" + params.get(key));
            }
        }
        // Request signature: lower-case hex MD5 of the "&"-joined key=value pairs
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(StringUtils.join(keyValues, "&").getBytes("utf-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.e("ContentValues", e.toString());
        }
        assert digest != null;
        byte[] pas = digest.digest();
        // Writes the high nibble first. The unsigned shift and the 0x0F mask undo sign extension:
        // byte 0xA5 becomes int 0xFFFFFFA5, shifts to 0x0FFFFFFA, and masks to 0xA, giving "a5".
        for (int i = 0; i < HEX_DIGITS.length; i += 2) {
            byte b = pas[i / 2];
            HEX_DIGITS[i] = DIGITS_LOWER[(b >>> 4) & 0x0F];
            HEX_DIGITS[i + 1] = DIGITS_LOWER[b & 0x0F];
        }
        String sign = new String(HEX_DIGITS);

        Context context = getApplicationContext();
        HttpClient httpClient = new HttpClient(context, false);
        // Appending "" turns the JSONObject into its JSON text.
        httpClient.postJson(path, buildRequestJson(image) + "", appid, t, m.trim(), sign, "MD5Verify", new RecognitionCallback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                super.onFailure(call, e);
                // Whichever of timeout, failure or response sets finished first decides the
                // result; later ones are ignored. A network failure reports liveness 602 and
                // status 708.
                if (!finished) {
                    finished = true;
                    resultJson = buildResultJson("-1", "602", "708", "") + "";
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                super.onResponse(call, response);
                if (!finished) {
                    finished = true;
                    try {
                        JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
                        String liveness = jsonObject.getString("liveness");
                        String status = jsonObject.getString("status");
                        String id = "-1";
                        // An id is only read when the status is not "709". Any missing key or bad
                        // body falls into the JSONException branch, which gives the same result as
                        // a network failure.
                        if (!status.equals("709")) {
                            id = jsonObject.getString("id");
                        }
                        resultJson = buildResultJson(id, liveness, status, image) + "";
                        Message message = new Message();
                        message.what = 4;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        resultJson = buildResultJson("-1", "602", "708", "") + "";
                        Message message = new Message();
                        message.what = 4;
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Applies orientation, focus, fps, sizes and NV21 format, then resizes the SurfaceView to fit
     * inside faceRect. It must run after createOverlayViews.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void configureCamera() {
        Camera.Parameters parameters = camera.getParameters();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            parameters.set("orientation", "landscape");
            camera.setDisplayOrientation(0);
        } else {
            // Portrait display rotation is 360 minus the sensor orientation; a sensor orientation
            // of 270 gives 90.
            int rotation = 360 - cameraInfo.orientation;
            camera.setDisplayOrientation(rotation);
        }

        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.cancelAutoFocus();

        parameters.setRecordingHint(true);

        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }

        // 120 is the fps target given to findFpsRange, so the supported range nearest 120 fps is
        // used.
        int targetFpsMin = 120;
        int[] chosenFps = findFpsRange(camera, targetFpsMin);
        // Uses the SurfaceView's current laid-out size as the target.
        FaceActivity.SizePair sizePair = findBestSize(camera, previewView.getWidth(), previewView.getHeight());
        Size pictureSize = sizePair.getPictureSize();
        Size previewSize = sizePair.getPreviewSize();

        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        }
        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        parameters.setPreviewFpsRange(chosenFps[0], chosenFps[1]);
        parameters.setPreviewFormat(ImageFormat.NV21);

        List<Integer> supportedPreviewFrameRates = parameters.getSupportedPreviewFrameRates();
        // Uses the last entry of the supported frame-rate list.
        int minFps = supportedPreviewFrameRates.get(supportedPreviewFrameRates.size() - 1);
        parameters.setPreviewFrameRate(minFps);

        int previewWidth = previewSize.getWidth();
        int previewHeight = previewSize.getHeight();
        int displayWidth = (int) (faceRect.right - faceRect.left);
        // The height is scaled by width/height of the preview because the portrait view shows the
        // frame rotated. A 778 px wide rect with a 640x480 preview gives 778*640/480 = 1037 px.
        int displayHeight = displayWidth * previewWidth / previewHeight;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
        layoutParams.width = displayWidth;
        layoutParams.height = displayHeight;
        layoutParams.setMargins((int) faceRect.left, (int) faceRect.top, 0, 0);
        previewView.setLayoutParams(layoutParams);
        // If the full parameter set is rejected, it retries with only the picture size, preview
        // size and format. A second failure is only logged.
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e("ContentValues", e.toString());
            try {
                Camera.Parameters basic = camera.getParameters();
                if (pictureSize != null) {
                    basic.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
                }
                basic.setPreviewSize(previewWidth, previewHeight);
                basic.setPreviewFormat(ImageFormat.NV21);
                camera.setParameters(basic);
            } catch (RuntimeException e2) {
                Log.e("ContentValues", e2.toString());
            }
        }
    }

    /**
     * Also darkens the top layout so the hint stands out against the preview.
     */
    private void showHint(String msg) {
        hintText.setText(msg);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.blackT));
    }

    /**
     * Metrics are read before createOverlayViews, which depends on screenWidth and density.
     * findViews must run before both helpers, since they use the found views.
     */
    private void setupActivity() {
        setTransparentStatusBar();
        setContentView(R.layout.activity_face);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        density = dm.density;

        findViews();
        createOverlayViews();
        initPreview();
    }

    /**
     * Always opens camera id 1 and, on success, registers this activity as the preview callback. A
     * RuntimeException while opening marks the camera unavailable and shows the permission tip.
     * Preview only starts when a camera object exists.
     */
    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void openCamera() {
        if (camera != null) {
            releaseCamera();
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(1, info);
            final int camid = 1;
            camera = Camera.open(camid);
            camera.setPreviewCallback(this);
            cameraInfo = info;
        } catch (NullPointerException e) {
        } catch (RuntimeException e) {
            cameraAvailable = false;
        }
        if (!cameraAvailable) {
            permissionTip.setVisibility(View.VISIBLE);
        } else if (permissionTip != null) {
            permissionTip.setVisibility(View.INVISIBLE);
        }
        if (camera != null) {
            try {
                camera.setPreviewDisplay(previewHolder);
                configureCamera();
                camera.startPreview();
                // Resets the throttle, so the first frame is handled at least 200 ms after preview
                // starts.
                lastPreviewTime = System.currentTimeMillis();
            } catch (IOException e) {
                Log.e("ContentValues", e.toString());
            }
        }
    }

    /**
     * Validates the Intent extras and derives requiredFrames from mode and liveness. On bad input
     * it shows a toast and calls finish; the method keeps running after that call.
     */
    private void readIntentParams() {
        try {
            mode = this.getIntent().getIntExtra("mode", -1);
            if (mode == -1) {
                Toast.makeText(this, "参数不合法", Toast.LENGTH_SHORT).show();
                finish();
            }
            if (!TextUtils.isEmpty(this.getIntent().getStringExtra("appid"))) {
                appid = this.getIntent().getStringExtra("appid");
            }
            if (!TextUtils.isEmpty(this.getIntent().getStringExtra("secret"))) {
                secret = this.getIntent().getStringExtra("secret");
            }
            if (mode == 0) {
                idcard = getIntent().getStringExtra("idcard");
                liveness = getIntent().getIntExtra("liveness", -1);
                userName = getIntent().getStringExtra("name");
                env = getIntent().getIntExtra("env", -1);
                os = getIntent().getStringExtra("os");

                // Mode 0 needs a non-empty idcard, name and os, a liveness of 0 or 2, and an env
                // from 0 to 4.
                if (TextUtils.isEmpty(idcard) ||
                        TextUtils.isEmpty(userName) ||
                        TextUtils.isEmpty(os) ||
                        (liveness != 0 && liveness != 2) ||
                        (env != 0 && env != 1 &&
                                env != 2 && env != 3 && env != 4)) {
                    Toast.makeText(this, "参数不合法", Toast.LENGTH_SHORT).show();
                    finish();
                }
                if (liveness == 0) {
                    requiredFrames = 1;
                } else if (liveness == 2) {
                    requiredFrames = 3;
                }
            } else if (mode == 1) {
                // Mode 1 has no liveness setting, and -1 makes processFrame collect extra frames.
                liveness = -1;
                requiredFrames = 3;
            }
        } catch (Exception e) {
            Toast.makeText(this, "参数初始化失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Builds faceRect as a square from the screen width and adds the ring, texts and bottom cover
     * around it. For a 1080 px width: left ≈ 163.7, top 283.5, right ≈ 916.3, bottom ≈ 1036.1.
     */
    @SuppressLint("ResourceType")
    private void createOverlayViews() {
        faceRect = new RectF();
        faceRect.left = (float) (screenWidth * 0.1515652);
        faceRect.top = (float) (screenWidth * 0.2625);
        faceRect.right = screenWidth - faceRect.left;
        // bottom = top + rect width, which keeps the scan area square.
        faceRect.bottom = faceRect.right - faceRect.left + faceRect.top;
        dpRatio = 3f / density;

        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        rootParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The top layout covers everything down to a quarter of the way into the rect. With 1080
        // px this is 752.6/4 + 283.5, about 471 px.
        rootParams.height = (int) ((faceRect.bottom - faceRect.top) / 4f * 1 + faceRect.top);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));

        ringView = new ImageView(this);
        RelativeLayout.LayoutParams ringParams = new RelativeLayout.LayoutParams(
                (int) (screenWidth - faceRect.left - faceRect.left),
                (int) (screenWidth - faceRect.left - faceRect.left));
        ringParams.setMargins((int) (faceRect.left), (int) (faceRect.top), 0, 0);
        contentLayout.addView(ringView, ringParams);
        ringView.setBackground(getResources().getDrawable(R.drawable.bg_round));
        ringView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);

        hintText = new TextView(this);
        RelativeLayout.LayoutParams txtHintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The hint sits one eighth of the rect's height below its top edge.
        txtHintParams.setMargins(0, (int) (faceRect.top + (faceRect.bottom - faceRect.top) / 8f * 1), 0, 0);
        contentLayout.addView(hintText, txtHintParams);
        hintText.setGravity(Gravity.CENTER);
        hintText.setId(20);
        hintText.setTextSize(15);
        hintText.setText("");
        hintText.setTextColor(Color.WHITE);

        TextView txtAlignHint = new TextView(this);
        RelativeLayout.LayoutParams txtAlignParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtAlignParams.setMargins(0, (int) (faceRect.bottom + 40 / dpRatio), 0, 0);
        contentLayout.addView(txtAlignHint, txtAlignParams);
        txtAlignHint.setGravity(Gravity.CENTER);
        // An id is needed so bottomView can be placed below this view with RelativeLayout.BELOW.
        txtAlignHint.setId(30);
        txtAlignHint.setTextSize(15);
        txtAlignHint.setTextColor(getResources().getColor(R.color.textTwo));
        txtAlignHint.setText(getResources().getString(R.string.rf_alignment_face));

        TextView txtTitle = new TextView(this);
        RelativeLayout.LayoutParams txtTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtTitleParams.setMargins(0, (int) (faceRect.top - 120 / dpRatio), 0, 0);
        contentLayout.addView(txtTitle, txtTitleParams);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setSingleLine(true);
        txtTitle.setId(25);
        txtTitle.setTextSize(20);
        txtTitle.setTextColor(getResources().getColor(R.color.textOne));
        txtTitle.setText(getResources().getString(R.string.rf_hint_face));

        ImageView bottomView = new ImageView(this);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Covers everything below the alignment hint with the background colour.
        bottomParams.addRule(RelativeLayout.BELOW, txtAlignHint.getId());
        contentLayout.addView(bottomView, bottomParams);
        bottomView.setBackgroundColor(getResources().getColor(R.color.background));
    }

    /**
     * Resets every flag to a fresh scan, reads the Intent, and creates the detector and handler.
     * Registering the surface callback is last, since it leads to openCamera.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initPreview() {
        resultJson = "";
        firstFrame = true;
        finished = false;
        animationStarted = true;
        tooClose = false;
        lightHintPending = true;
        sensorRegistered = false;
        exiting = false;
        readIntentParams();
        sensorManager = SensorUtils.getSensorManager(this);
        detector = FaceDetector.create(getAssets());
        handler = new MessageHandler(this);
        previewHolder = previewView.getHolder();
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Fixes the surface buffer at 320x280, whatever size the view is laid out to.
        previewHolder.setFixedSize(320, 280);
        previewHolder.setKeepScreenOn(true);
        previewHolder.addCallback(surfaceCallback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is reported as a cancel: mode 0 gives liveness 602 with status 707, and
                // mode 1 gives status 707 with empty images.
                if (mode == 0) {
                    resultJson = buildResultJson("-1", "602", "707", "") + "";
                } else if (mode == 1) {
                    resultJson = buildStatusJson("707", null, null) + "";
                }
                finishWithResult();
            }
        });
        lastPreviewTime = System.currentTimeMillis();
    }

    private void findViews() {
        backButton = findViewById(R.id.image_back);
        previewView = findViewById(R.id.record_surfaceView);
        contentLayout = findViewById(R.id.rl_view);
        permissionTip = findViewById(R.id.tv_permissions);
        rootLayout = findViewById(R.id.rl);
    }

    /**
     * Runs for each message 1. A 160x160 copy of the frame is used for the brightness and detector
     * checks, while uploads use 500x500 copies of the full frame.
     */
    private void processFrame() {
        Bitmap bitmapCompress = ImageUtils.scaleBitmap(currentFrame, 160, 160);

        if (animationStarted) {
            animationStarted = false;
            if (rotateAnim != null) {
                ringView.startAnimation(rotateAnim);
            }
        }

        int brightness = BrightnessUtils.getBrightness(bitmapCompress);

        // The low-light hint fires at most once. It uses the sensor flag when the sensor
        // registered, and average frame brightness below 100 otherwise. It also raises screen
        // brightness to 255. The frame that shows it is not checked for a face.
        if (lightHintPending && sensorRegistered && tooClose) {
            tooClose = false;
            lightHintPending = false;
            BrightnessUtils.setScreenBrightness(this, 255);
            showHint(getResources().getString(R.string.move_light));
        } else if (lightHintPending && !sensorRegistered && brightness < 100) {
            lightHintPending = false;
            BrightnessUtils.setScreenBrightness(this, 255);
            showHint(getResources().getString(R.string.move_light));
        } else {
            try {
                int[] result = detector.detect(bitmapCompress);
                String check;
                // Four zero entries mean no face was found.
                if (result[0] == 0 && result[1] == 0 && result[2] == 0 && result[3] == 0) {
                    check = getResources().getString(R.string.no_face);
                } else if (result[0] < 3 || result[1] < 20 || result[2] < 3 || result[3] < 3) {
                    check = getResources().getString(R.string.move_in);
                } else if (result[4] / 25600.0f > 0.4f) {
                    check = getResources().getString(R.string.bit_further);
                } else if (result[4] / 25600.0f < 0.18f) {
                    check = getResources().getString(R.string.close_nearly);
                } else {
                    showHint(getResources().getString(R.string.rf_check_code));
                    frameCount++;

                    // With requiredFrames 3, accepted frames 1 and 2 go into frames and frame 3
                    // becomes the main image. With liveness 0 nothing is added.
                    if (liveness != 0 && frameCount < requiredFrames) {
                        Bitmap bitmapSubmit = ImageUtils.scaleForUpload(currentFrame, 500, 500, false);
                        frames.add(ImageUtils.toBase64(bitmapSubmit));
                    }
                    if (frameCount == requiredFrames) {
                        Bitmap bitmapSubmit = ImageUtils.scaleForUpload(currentFrame, 500, 500, true);
                        String encoded = ImageUtils.toBase64(bitmapSubmit);
                        // Mode 1 needs no network: the result is built here with status 200 and
                        // the finish path starts.
                        if (mode == 1) {
                            finished = true;
                            resultJson = buildStatusJson("200", encoded, frames) + "";
                            Message message = new Message();
                            message.what = 4;
                            handler.sendMessage(message);
                            return;
                        } else if (mode == 0) {
                            // Mode 0 passes the final image to message 2, which submits it on a
                            // worker thread.
                            handler.sendMessage(handler.obtainMessage(2, encoded));
                            return;
                        }
                    }
                    // Returning here skips showHint(check), so the rf_check_code hint stays up for
                    // accepted frames.
                    return;
                }
                showHint(check);
            } catch (Exception e) {
                Log.e("ContentValues", e.toString());
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame arrives while the camera is stopping.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setTransparentStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                int statusBarColor = getResources().getColor(R.color.background);
                window.setStatusBarColor(statusBarColor);
            }
        } catch (Exception e) {
            Log.e("ContentValues", e.toString());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the back key on ACTION_DOWN and reports the same cancel result as the back
        // button.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (mode == 0) {
                resultJson = buildResultJson("-1", "602", "707", "") + "";
            } else if (mode == 1) {
                resultJson = buildStatusJson("707", null, null) + "";
            }
            finishWithResult();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void finish() {
        // After super.finish the camera is reclaimed with lock and released, if releaseCamera has
        // not already cleared it.
        super.finish();

        if (this.camera != null) {
            try {
                this.camera.lock();
                this.camera.setPreviewCallback(null);
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            } catch (RuntimeException e) {
                Log.e("ContentValues", e.toString());
            }
        }
    }

    /**
     * Whenever the font scale is not 1, it resets the configuration to defaults. This keeps sp
     * text sizes from following the system font scale.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above with a permission missing, setup waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasPermissions(this, PermissionUtils.PERMISSIONS)) {
                PermissionUtils.requestPermissions(this, PermissionUtils.PERMISSIONS);
            } else {
                setupActivity();
            }
        } else {
            setupActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SensorUtils.unregister(sensorManager, sensorListener);
        releaseCamera();
        // Recorded so onResume can add the paused time to the timeout budget.
        pauseTime = System.currentTimeMillis();
    }

    /**
     * Drops frames once finished, enforces the timeout, throttles, then builds a rotated square
     * bitmap and posts message 1.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        long now = System.currentTimeMillis();
        if (finished) return;
        // Resetting elapsedTime here discards whatever onResume added before scanning began.
        if (firstFrame) {
            startTime = System.currentTimeMillis();
            elapsedTime = 0;
            firstFrame = false;
        }
        // Give up after 30 s of scanning, not counting time spent paused
        if ((now - startTime) >= (elapsedTime + 30000)) {
            finished = true;
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
            return;
        }

        // At most one frame per 200 ms is processed, so about five per second.
        if (now - lastPreviewTime <= 200) return;
        lastPreviewTime = now;

        // No more frames are needed once the required number has been accepted.
        if (frameCount >= requiredFrames) return;

        if (this.camera == null) return;

        Camera.Parameters parameters = camera.getParameters();
        int width = parameters.getPreviewSize().width;
        int height = parameters.getPreviewSize().height;
        // The NV21 data goes through JPEG at quality 100 so BitmapFactory can decode it.
        YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] bytes = out.toByteArray();
        Bitmap bitmapRed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(cameraInfo.orientation);
        currentFrame = Bitmap.createBitmap(bitmapRed, 0, 0, bitmapRed.getWidth(), bitmapRed.getHeight(), matrix, true);
        // Keeps the top width×width square. A 640x480 frame rotated by 270 becomes 480x640 and is
        // cropped to 480x480.
        currentFrame = Bitmap.createBitmap(currentFrame, 0, 0, currentFrame.getWidth(), currentFrame.getWidth());
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
        this.camera.setPreviewCallback(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Setup runs whether or not every permission was granted; a refusal only marks the camera
        // unavailable.
        if (requestCode == 1) {
            if (PermissionUtils.allGranted(permissions, grantResults)) {
                setupActivity();
            } else {
                cameraAvailable = false;
                setupActivity();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The registration result decides which low-light check processFrame uses.
        sensorRegistered = SensorUtils.register(sensorManager, sensorListener);
        elapsedTime += System.currentTimeMillis() - pauseTime;
        cameraAvailable = true;
        // After a pause the surface may still be valid, so surfaceCreated will not fire and the
        // camera is reopened here.
        if (camera == null && previewHolder != null && previewHolder.getSurface() != null
                && previewHolder.getSurface().isValid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            openCamera();
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. Codes: 1 processes a
     * frame, 2 submits, 3 times out, 4 finishes with the stored result.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<FaceActivity> activityRef;

        private MessageHandler(FaceActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            FaceActivity activity = this.activityRef.get();
            if (activity == null || activity.exiting) {
                return;
            }

            switch (message.what) {
                case 1:
                    activity.processFrame();
                    break;
                case 2:
                    final String imageData = (String) message.obj;
                    // The network submission runs off the handler's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                activity.submitImage(imageData);

                            } catch (Exception e) {
                                Log.e("ContentValues", e.toString());
                            }
                        }
                    }).start();
                    break;
                case 3:
                    // Shows the timeout hint and waits one second. It then reports status 708,
                    // with liveness 602 in mode 0.
                    activity.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.blackT));
                    activity.hintText.setText(activity.getResources().getString(R.string.rf_scan_overtime));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Log.e("ContentValues", e.toString());
                            }
                            if (activity.mode == 0) {
                                activity.resultJson = activity.buildResultJson("-1", "602", "708", "") + "";
                            } else if (activity.mode == 1) {
                                activity.resultJson = activity.buildStatusJson("708", null, null) + "";
                            }
                            activity.finishWithResult();
                        }
                    }).start();
                    break;
                case 4:
                    // Only mode 0 shows the completion text. Both modes wait one second before
                    // finishing with the resultJson already stored.
                    if (activity.mode == 0) {
                        activity.hintText.setText(activity.getResources().getString(R.string.rf_checkout_over));
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Log.e("ContentValues", e.toString());
                            }
                            activity.finishWithResult();
                        }
                    }).start();
                    break;
            }
        }
    }
}
