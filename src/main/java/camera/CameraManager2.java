/*
 * A process-wide singleton, reached through get or getInstance, that owns the back camera. The
 * expected order is init, then openDriver to open and configure the camera, then startPreview.
 * requestPreviewFrame is called once per wanted frame, and closeDriver turns the torch off, stops
 * the preview and releases the camera. Most methods synchronize on the instance, which keeps
 * camera and preview-state changes in sequence. getPreviewRect maps the on-screen scan frame into
 * preview-pixel coordinates.
 */
package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import org.apache.log4j.Logger;

import java.io.IOException;
import java.util.List;

/**
 * 扫码页共用的后置摄像头：打开/关闭、预览、单帧取图、闪光灯，以及扫描框在预览画面中的位置
 */
public class CameraManager2 {

    private static final Logger logger = Logger.getLogger(CameraManager2.class);

    private static CameraManager2 instance;

    private Context context;
    private Camera camera;
    private Camera.Size previewSize;
    /**
     * Guards startPreview and stopPreview against repeated calls. requestPreviewFrame asks for a
     * frame only while this is true.
     */
    private boolean previewing;
    /**
     * Mirrors the outcome of the last setTorch call.
     */
    private boolean torchOn;
    /** 扫描框在屏幕上的位置 */
    private Rect framingRect;

    public static synchronized CameraManager2 get() {
        if (instance == null) {
            instance = new CameraManager2();
        }
        return instance;
    }

    public static CameraManager2 getInstance() {
        return get();
    }

    public void init(Context context) {
        // The application context is kept so that the singleton does not hold on to an Activity.
        // getDisplay depends on this, so init must run before openDriver.
        this.context = context.getApplicationContext();
    }

    /**
     * 打开摄像头并绑定预览画面
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // The camera is opened only once; later calls reuse it and only rebind the surface and
        // reapply the parameters. Camera.open returns null when there is no back camera.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        Point screen = getDisplaySize();
        // A null size, which happens when the camera lists no preview sizes, keeps the camera's
        // default.
        previewSize = findBestPreviewSize(parameters.getSupportedPreviewSizes(), screen);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous-picture focus is preferred and auto focus is the fallback. If neither is
        // supported, the device default stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(getCameraRotation());
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // The torch is turned off and the preview stopped before release, because both need a
            // live camera.
            setTorch(false);
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending frame callback before stopping, so no frame is delivered after
            // the preview ends.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览数据，以 what 发给 handler：obj 为 NV21 数据，arg1、arg2 为宽、高
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // One-shot: each call delivers at most one frame. The caller requests again after
            // handling it.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    // Falls back to the camera's current preview size when openDriver chose none.
                    Camera.Size size = previewSize != null ? previewSize : c.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    public synchronized boolean isTorchOn() {
        return torchOn;
    }

    /**
     * 打开或关闭闪光灯；设备不支持时保持关闭
     */
    public synchronized boolean setTorch(boolean on) {
        if (camera == null) {
            torchOn = false;
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            // Without torch support the flag stays false and false is returned.
            if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                torchOn = false;
                return false;
            }
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            torchOn = on;
        } catch (RuntimeException e) {
            logger.error("设置闪光灯失败", e);
            torchOn = false;
        }
        // Returns the real state, so a caller can refresh its button: setTorch(true) on a device
        // without a torch returns false.
        return torchOn;
    }

    /**
     * 记录扫描框在屏幕上的位置
     */
    public void setFramingRect(Rect rect) {
        // Screen pixels. Not synchronized, unlike most other methods.
        this.framingRect = rect;
    }

    /**
     * 扫描框在预览画面（摄像头坐标）中的位置；未设置扫描框时为整个画面
     */
    public synchronized Rect getPreviewRect() {
        Camera.Size size = previewSize;
        if (size == null && camera != null) {
            size = camera.getParameters().getPreviewSize();
        }
        if (size == null) {
            // With neither a chosen size nor an open camera, an empty rect is returned.
            return new Rect();
        }
        if (framingRect == null) {
            return new Rect(0, 0, size.width, size.height);
        }
        Point screen = getDisplaySize();
        boolean portrait = screen.x < screen.y;
        // 竖屏时预览画面的宽对应屏幕的高
        int previewW = portrait ? size.height : size.width;
        int previewH = portrait ? size.width : size.height;
        Rect rect = new Rect(framingRect);
        // Scale each edge from screen pixels to preview pixels, multiplying before dividing so
        // integer division loses less. Example: a 1280x720 preview on a 720x1280 portrait screen
        // gives previewW 720 and previewH 1280, so the scale is 1 and the frame (100,300,620,820)
        // is unchanged.
        rect.left = rect.left * previewW / screen.x;
        rect.right = rect.right * previewW / screen.x;
        rect.top = rect.top * previewH / screen.y;
        rect.bottom = rect.bottom * previewH / screen.y;
        if (portrait) {
            // Rotates into the sensor's landscape coordinates: screen y becomes camera x, and
            // screen x mirrored against previewW becomes camera y. The example frame
            // (100,300,620,820) becomes (300, 720-620=100, 820, 720-100=620).
            return new Rect(rect.top, previewW - rect.right, rect.bottom, previewW - rect.left);
        }
        return rect;
    }

    /**
     * 屏幕方向（Surface.ROTATION_*）
     */
    public int getDisplayRotation() {
        return getDisplay().getRotation();
    }

    public Point getDisplaySize() {
        Point point = new Point();
        getDisplay().getSize(point);
        return point;
    }

    private Display getDisplay() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * 预览画面需要旋转的角度，使其与屏幕方向一致
     */
    private int getCameraRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int degrees;
        switch (getDisplayRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // Adding 360 keeps the value non-negative before the modulo. A sensor mounted at 90 gives
        // 90 for ROTATION_0 and (90-90+360)%360 = 0 for ROTATION_90.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * 选取与屏幕宽高比最接近、且不超过屏幕像素数的预览尺寸
     */
    private static Camera.Size findBestPreviewSize(List<Camera.Size> sizes, Point screen) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // The long side is divided by the short side so that orientation does not matter: a
        // 1920x1080 screen gives about 1.78, as does a 1080x1920 one.
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        int screenPixels = screen.x * screen.y;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width * size.height > screenPixels) {
                continue;
            }
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - screenRatio);
            // Equal ratio differences are broken in favour of the larger area.
            if (best == null || diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // When every size has more pixels than the screen, the first listed size is used.
        return best != null ? best : sizes.get(0);
    }
}
