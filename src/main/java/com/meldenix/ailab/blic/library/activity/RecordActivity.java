/*
 * Scans camera preview frames for a line of text inside a fixed on-screen box and hands the
 * recognised string back to the calling activity. Once permissions are granted, setUpUi builds the
 * overlay, loads the recognizer and registers the surface callback. Surface creation opens and
 * configures the camera. onPreviewFrame then turns at most one frame every two seconds into a
 * bitmap, crops it to the box, rotates it and passes it to recognizeText. On a match, scanning
 * stops, the handler shows the text, and about a second later the activity finishes with result
 * code 30.
 */
package com.meldenix.ailab.blic.library.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ocr.BitmapUtils2;
import app.ocr.CaptchaRecognizer;
import android.util.Size;

import com.meldenix.ailab.blic.library.R;
import com.meldenix.ailab.blic.library.view.PreviewPhotoView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordActivity extends AppCompatActivity implements Camera.PreviewCallback, View.OnClickListener {
    private static final String         TAG             = RecordActivity.class.getSimpleName();
    /**
     * Last recognised string; written by recognizeText, then read by the handler and its delayed
     * thread when building the returned intent.
     */
    private String result = "";

    private boolean showPermissionToast = true;
    /**
     * Gates onPreviewFrame. It is cleared as soon as a match is found so later frames are ignored,
     * and setUpUi sets it back to true.
     */
    private boolean scanning = true;

    private int screenWidth;
    private int screenHeight;
    private float density;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private PreviewPhotoView previewView;
    private RelativeLayout rootLayout;
    private TextView resultView;
    private TextView tipsView;
    private ImageView backView;

    private RectF scanRect;
    /**
     * Default until configureCamera stores the chosen preview size; onPreviewFrame uses it to map
     * scanRect from view pixels to frame pixels.
     */
    private Size previewSize = new Size(640, 480);
    /**
     * Time of the last processed frame, used to throttle recognition to one frame per 2000 ms;
     * openCamera sets it at preview start, so the first frame is handled about two seconds later.
     */
    private long lastFrameTime;

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Only checks the surface; a size change does not reconfigure the camera.
            if (surfaceHolder.getSurface() == null) {
                return;
            }
        }

        // The camera is opened only once the surface exists, so setPreviewDisplay has a target;
        // surfaceDestroyed releases it in turn.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void surfaceCreated(SurfaceHolder holder) {
            openCamera();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    /**
     * Picks the pair whose preview size has the smallest sum of absolute width and height
     * differences from the target, keeping the first on ties; returns null for an empty list.
     * Example with target 1920x1080: 1920x1080 scores 0, while 1280x720 scores 640+360=1000.
     * configureCamera passes screen height as the width and screen width as the height.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private SizePair chooseBestPreviewSize(Camera camera, int width, int height) {
        List<SizePair> sizePairs = getSupportedSizePairs(camera);
        SizePair bestSize = null;
        int bestSizeScore = Integer.MAX_VALUE;
        for (SizePair sizePair : sizePairs) {
            Size previewSize = sizePair.getPreviewSize();

            int diff = (Math.abs(previewSize.getWidth() - width) +
                            Math.abs(previewSize.getHeight() - height));

            if (diff < bestSizeScore) {
                bestSize = sizePair;
                bestSizeScore = diff;
            }
        }

        return bestSize;
    }

    /**
     * Pairs each preview size with the first picture size whose aspect ratio is within 0.01.
     * Example: preview 1280x720 (ratio about 1.778) skips picture 4000x3000 (1.333) and pairs with
     * 1920x1080 (1.778). Preview sizes without a match are dropped, unless none match at all; then
     * every preview size is used with a null picture size.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private List<SizePair> getSupportedSizePairs(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

        List<SizePair> validPreviewSizes = new ArrayList<>();
        for (Camera.Size adapt : previewSizeList) {
            float previewRatio = ((float) adapt.width) / adapt.height;

            for (Camera.Size pictureSize : pictureSizes) {
                float pictureRatio = ((float) pictureSize.width) / pictureSize.height;

                if (Math.abs(previewRatio - pictureRatio) < 0.01f) {
                    validPreviewSizes.add(new SizePair(adapt, pictureSize));
                    break;
                }
            }
        }

        if (validPreviewSizes.isEmpty()) {
            for (Camera.Size adapt : previewSizeList) {
                validPreviewSizes.add(new SizePair(adapt, null));
            }
        }

        return validPreviewSizes;
    }

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the UI thread
     * and may touch views; what==1 is the only message handled.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Static flag read by PreviewPhotoView; it is set before invalidate so the redraw
                // picks it up.
                PreviewPhotoView.showInnerBorder = true;
                previewView.invalidate();
                resultView.setText(result);

                tipsView.setText(getResources().getString(R.string.scan_success));
                // Sleeping on a separate thread keeps the result visible for one second without
                // blocking the UI, then returns it under the "result" extra with code 30.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("result", result);
                        intent.putExtras(bundle);
                        setResult(30, intent);
                        finish();
                    }
                }).start();
            }
        }
    };

    private CaptchaRecognizer classifier;

    /**
     * Scales the bitmap, converts it to grayscale floats and feeds the first element of the
     * returned array to the classifier. A result counts only if it matches the 18- or 15-character
     * pattern from resources and also has exactly that length.
     */
    private void recognizeText(Bitmap bitmap) {
        Object[] pixels = BitmapUtils2.toGrayscaleFloats(BitmapUtils2.scaleBitmap(bitmap));
        Log.d(TAG, "\u6211\u7684\u56fe\u7247\u53c2\u6570" + Arrays.toString(pixels));

        result = classifier.recognize((float[]) pixels[0]);
        Log.d(TAG, "\u8bc6\u522b\u7ed3\u679c\uff1a" + result);

        String mRegExp18 = getString(R.string.screen18);
        String mRegExp15 = getString(R.string.screen15);
        if (result.matches(mRegExp18) && result.length() == 18) {
            // Cleared before the message is sent, so frames arriving during the one-second delay
            // are skipped.
            scanning = false;
            result = result.replace('l','1').replace('O', '0').replace('I', '1').replace('Z', '2').replace('S', '5').replace('V', 'U').replace('\u5de5', 'L');

            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } else if (result.matches(mRegExp15) && result.length() == 15) {
            scanning = false;
            result = result.replace('l','1').replace('O', '0').replace('I', '1').replace('Z', '2').replace('S', '5').replace('V', 'U').replace('\u5de5', 'L');

            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFlags();

        // Request code 19. This returns true only when all three permissions are already held;
        // otherwise setup continues in onRequestPermissionsResult.
        if (checkAndRequestPermissions(this, 19, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            setUpUi();
        }
    }

    private void setUpUi() {
        setContentView(R.layout.activity_record);

        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenHeight = metric.heightPixels;
        screenWidth = metric.widthPixels;
        density = metric.density;

        scanning = true;

        findViews();
        createOverlay();
        initSurface();

        // Starts without the inner border, which the handler turns on after a successful scan.
        PreviewPhotoView.showInnerBorder = false;
    }

    private void findViews() {
        surfaceView = (SurfaceView) findViewById(R.id.record_surfaceView);
        backView = (ImageView) findViewById(R.id.image_back);

        previewView = (PreviewPhotoView) findViewById(R.id.preview_view);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_view);
    }

    @SuppressLint("ResourceType")
    private void createOverlay() {
        // focus rect
        scanRect = new RectF();
        // The box is scaled from a 1080x1920 reference, with the right edge mirroring the left.
        // Example on a 1080x1920 screen: left 90, top 450, right 990, bottom 580, giving a 900x130
        // box. Integer division happens before the float assignment.
        scanRect.left   = (screenWidth * 90) / 1080;
        scanRect.top    = (screenHeight * 450) / 1920;
        scanRect.right  = screenWidth - scanRect.left;
        scanRect.bottom = (screenHeight * 580) / 1920;

        // The second argument is divided by density, e.g. 1.0 at density 3.
        previewView.setFocus(scanRect, 3.0f / density);

        //result
        resultView = new TextView(this);
        // Size and top-left margins make resultView cover exactly the scan box.
        RelativeLayout.LayoutParams resultParams = new RelativeLayout.LayoutParams((int) (scanRect.right - scanRect.left), (int) (scanRect.bottom - scanRect.top));
        resultParams.setMargins((int) scanRect.left, (int) scanRect.top, 0, 0);
        rootLayout.addView(resultView, resultParams);
        resultView.setGravity(Gravity.CENTER);
        resultView.setTextSize(25);
        resultView.setTextColor(getResources().getColor(R.color.viewfinder_corners));

        //tips1
        tipsView = new TextView(this);
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (scanRect.bottom - scanRect.top));
        // Full width, the same height as the box, and placed 20 px below its bottom edge.
        tipsParams.setMargins(0, (int) (scanRect.bottom + 20), 0, 0);
        rootLayout.addView(tipsView, tipsParams);
        // Fixed ids let hintView use BELOW here and hintTv use RIGHT_OF with id 24.
        tipsView.setId(23);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setTextSize(15);
        tipsView.setText(getResources().getString(R.string.scan_tips));
        tipsView.setTextColor(getResources().getColor(R.color.viewfinder_corners));

        //tips2
        RelativeLayout hintView = new RelativeLayout(this);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (scanRect.bottom - scanRect.top) / 2);
        hintParams.addRule(RelativeLayout.BELOW, tipsView.getId());
        // -1 is the value of RelativeLayout.TRUE for these verb rules.
        hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        hintParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        hintParams.setMargins(0, 5, 0, 0);
        rootLayout.addView(hintView, hintParams);
        hintView.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView comTv = new TextView(this);
        RelativeLayout.LayoutParams comParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        hintView.addView(comTv, comParams);
        comTv.setId(24);
        comTv.setGravity(Gravity.CENTER_VERTICAL);
        comTv.setTextSize(15);
        comTv.setText("\u5982\uff1a");
        comTv.setTextColor(getResources().getColor(R.color.viewfinder_corners));


        //hint
        ImageView hintTv = new ImageView(this);
        // The image width is 550/1080 of the screen width, stretched by FIT_XY.
        RelativeLayout.LayoutParams hintTvParams = new RelativeLayout.LayoutParams(screenWidth * 550 / 1080, RelativeLayout.LayoutParams.MATCH_PARENT);
        hintTvParams.addRule(RelativeLayout.RIGHT_OF, comTv.getId());
        hintView.addView(hintTv, hintTvParams);
        hintTv.setId(25);
        hintTv.setScaleType(ImageView.ScaleType.FIT_XY);
        hintTv.setImageResource(R.drawable.hint);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSurface() {
        backView.setOnClickListener(this);

        // The recognizer is loaded before the surface callback is registered, so it exists before
        // any preview frame; a load failure is rethrown unchecked and aborts setup.
        try {
            classifier = CaptchaRecognizer.load(getAssets());
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Error initializing TensorFlow!", e);
        }

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Fixes the surface buffer at 320x280 whatever the view's size.
        surfaceHolder.setFixedSize(320, 280);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(surfaceCallback);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void openCamera() {
        // Reopening first releases any camera still held.
        if (camera != null) {
            releaseCamera();
        }

        // Camera.open() opens the first back-facing camera and returns null when the device has
        // none, which leads to the toast below.
        camera = Camera.open();

        if (camera == null) {
            Toast.makeText(RecordActivity.this, getResources().getString(R.string.camera_error), Toast.LENGTH_SHORT).show();
        } else {
            // The callback is registered before the preview starts; lastFrameTime is stamped only
            // after startPreview succeeds.
            camera.setPreviewCallback(this);
            try {
                camera.setPreviewDisplay(surfaceHolder);
                configureCamera();
                camera.startPreview();
                lastFrameTime = System.currentTimeMillis();
            } catch (IOException e) {
                Log.d(TAG, "Error starting camera preview: " + e.getMessage());
            }
        }
    }

    /**
     * Synchronized on the activity, like finish, so the two releases do not interleave; the null
     * check makes repeated calls harmless.
     */
    private synchronized void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void configureCamera() {
        // Parameter changes collect in params and take effect in the single setParameters call at
        // the end, while setDisplayOrientation and cancelAutoFocus act on the camera at once.
        Camera.Parameters params = camera.getParameters();

        // Set the orientation of the preview image
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            params.set("orientation", "portrait");
            camera.setDisplayOrientation(90);
        } else {
            params.set("orientation", "landscape");
            camera.setDisplayOrientation(0);
        }

        // Choose and set the appropriate focus mode
        List<String> focusModes = params.getSupportedFocusModes();
        String focusMode = null;
        // Only continuous-video focus is chosen; if it is unsupported, the focus mode is left
        // unchanged.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        }
        if (focusMode != null) {
            params.setFocusMode(focusMode);
        }

        camera.cancelAutoFocus();

        // Enable video recording hint
        params.setRecordingHint(true);

        // Enable video stabilization if supported
        if (params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(true);
        }

        // Fps ranges are expressed times 1000, so this asks for the range nearest 120 fps.
        final float fpsAcquisitionTarget = 1000.0f * 120;
        int[] fpsRangeSelected = chooseBestFpsRange(camera, fpsAcquisitionTarget);

        SizePair sizePair = chooseBestPreviewSize(camera, screenHeight, screenWidth);

        Size pictureSize = sizePair.getPictureSize();
        previewSize = sizePair.getPreviewSize();
        if (pictureSize != null) {
            params.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        }
        params.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        params.setPreviewFpsRange(fpsRangeSelected[0], fpsRangeSelected[1]);
        params.setPreviewFormat(ImageFormat.NV21);

        List<Integer> previewFrameRates = params.getSupportedPreviewFrameRates();
        // Takes the last entry of the supported frame-rate list.
        int previewFrameRate = previewFrameRates.get(previewFrameRates.size() - 1);
        params.setPreviewFrameRate(previewFrameRate);

        camera.setParameters(params);
    }

    /**
     * Scores each range by the summed distance of both ends from the target and keeps the lowest,
     * first on ties. Example with target 120000: [15000,30000] scores 195000 and [30000,30000]
     * scores 180000, so the latter wins. Returns null when the list is empty.
     */
    private int[] chooseBestFpsRange(Camera camera, float fpsAcquisitionTarget)
    {
        Camera.Parameters mCameraParameters = camera.getParameters();
        int bestFpsRangeScore = Integer.MAX_VALUE;
        int[] bestFpsRangeSelected = null;
        List<int[]> supportedFpsRanges = mCameraParameters.getSupportedPreviewFpsRange();

        for (int[] fpsRange : supportedFpsRanges)
        {
            int distRange0 = (int) fpsAcquisitionTarget - fpsRange[0];
            int distRange1 = (int) fpsAcquisitionTarget - fpsRange[1];
            int distRangeActual = Math.abs(distRange0) + Math.abs(distRange1);

            if (distRangeActual < bestFpsRangeScore)
            {
                bestFpsRangeScore = distRangeActual;
                bestFpsRangeSelected = fpsRange;
            }
        }

        return bestFpsRangeSelected;
    }

    /**
     * Any failure while colouring the status bar is only logged.
     */
    public void setStatusBarFlags() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void finish() {
        super.finish();

        try {
            // When camera is already null, for example after surfaceDestroyed or a denied
            // permission, the NullPointerException is caught and the recognizer is still closed.
            camera.lock();
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (NullPointerException e) {
            Log.d(TAG, "Error for finish:" + e.getMessage());
            e.printStackTrace();
        }

        if (classifier != null) {
            classifier.close();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Drops frames while scanning is off or less than 2000 ms have passed since the last
        // processed one.
        if (scanning && (System.currentTimeMillis() - lastFrameTime) >= 2000) {
            if (this.camera != null) {
                lastFrameTime = System.currentTimeMillis();

                Camera.Parameters myParameters = camera.getParameters();
                int width = myParameters.getPreviewSize().width;
                int height = myParameters.getPreviewSize().height;

                // The frame is compressed to JPEG at quality 50 and decoded back, giving a Bitmap
                // in frame orientation.
                YuvImage yuvImage = new YuvImage(data, myParameters.getPreviewFormat(), width, height, null);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Rect rect = new Rect(0, 0, width, height);
                yuvImage.compressToJpeg(rect, 50, baos);

                byte[] imageData = baos.toByteArray();

                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

                int previewWidth = this.previewView.getWidth();
                int previewHeight = this.previewView.getHeight();

                int realWidth = previewSize.getWidth();
                int realHeight = previewSize.getHeight();

                // The frame is landscape and the view portrait, so view y maps to frame x and view
                // x to frame y. Example: preview 1920x1080 with a 1080x1920 view gives ratios 1.0,
                // so the crop starts at x=450, y=90, measures 130x900, and is rotated to 900x130.
                float widthRatio = ((float) realWidth) / previewHeight;
                float heightRatio = ((float) realHeight) / previewWidth;

                int x = (int) (scanRect.top * widthRatio);
                int y = (int) (scanRect.left * heightRatio);
                int sWidth = (int) ((scanRect.bottom - scanRect.top) * widthRatio);
                int sHeight = (int) ((scanRect.right - scanRect.left) * heightRatio);

                Bitmap cutBitmap = Bitmap.createBitmap(bitmap, x, y, sWidth, sHeight);

                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                Bitmap bm = Bitmap.createBitmap(cutBitmap, 0, 0, cutBitmap.getWidth(), cutBitmap.getHeight(), matrix, true);

                recognizeText(bm);

                // Re-registers this activity as the preview callback after each processed frame.
                this.camera.setPreviewCallback(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true only if results exist. Any denial clears it, and a denial marked "don't ask
        // again" (no rationale) shows the toast once per result. Setup resumes only when
        // everything was granted; otherwise the activity finishes.
        boolean allGranted = grantResults.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                allGranted = false;
                boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                if (!flag) {
                    if (showPermissionToast) {
                        Toast.makeText(this, getResources().getString(R.string.ctrl_self), Toast.LENGTH_SHORT).show();
                        showPermissionToast = false;
                    }
                    continue;
                }
            }
        }

        showPermissionToast = true;
        if (allGranted) {
            setUpUi();
        } else {
            finish();
        }
    }

    /**
     * This method checks if all the permissions associated with app are granted or not
     * and handle the case to request the permissions not granted
     */
    private static boolean checkAndRequestPermissions(Context context, int requestCode, String[] requestPermissionsStrings) {
        // Requests only the missing permissions and returns false in that case. The context is
        // cast to Activity, so it must be one.
        final List<String> missingPermissions = new ArrayList<>();

        for (String permission : requestPermissionsStrings) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (!missingPermissions.isEmpty()) {
            // Request for missing permissions
            final String[] permissions = missingPermissions.toArray(new String[missingPermissions.size()]);
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
            return false;
        }

        return true;
    }

    /**
     * Holds android.util.Size copies of a preview size and a matching picture size; the picture
     * size stays null when there is no match.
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
}
