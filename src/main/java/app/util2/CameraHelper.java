/*
 * Drives a legacy android.hardware.Camera. It picks the landscape preview size closest in area to
 * 640×480 and sets the display rotation from the screen rotation and the camera's mounting
 * orientation. It also computes layout params that scale the preview to fit the screen while
 * keeping its aspect ratio. Call openCamera first, which releases any camera already held. Then
 * use getPreviewLayoutParams, which reads camera parameters, and setPreviewCallback and
 * startPreview, which do nothing while camera is null. Finish with releaseCamera. The camera field
 * is shared by all of these.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CameraHelper {


    public static Logger logger = Logger.getLogger(CameraHelper.class);
    public Camera camera;
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public int previewWidth;
    public int previewHeight;

    /**
     * When the argument equals CAMERA_FACING_FRONT, cameraId becomes 0. Any other argument is not
     * stored, and cameraId keeps its initial value.
     */
    public CameraHelper(int cameraId) {
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraId) {
            this.cameraId = 0;
        }
    }

    public Camera openCamera(Activity activity) {
        try {
            if (camera != null) {
                releaseCamera();
            }
            // Any exception from here on, including a camera that is busy or has no landscape
            // sizes, makes openCamera return null.
            camera = Camera.open(cameraId);
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, cameraInfo);
            Camera.Parameters parameters = camera.getParameters();
            // Passes 640 as h and 480 as w. Only their product is used, so the target area is
            // 307200 either way.
            Camera.Size preSize = findBestPreviewSize(camera.getParameters(), 640, 480);
            previewWidth = preSize.width;
            previewHeight = preSize.height;
            parameters.setPreviewSize(previewWidth, previewHeight);
            int displayOrientation = getCameraDisplayOrientation(activity);
            camera.setDisplayOrientation(displayOrientation);
            // Orientation is applied first, then the parameters fetched earlier with the chosen
            // preview size.
            camera.setParameters(parameters);
        } catch (Exception e) {
            return null;
        }

        return camera;
    }

    /**
     * Needs a camera opened by openCamera. The landscape preview is fitted to a rotated screen:
     * the short side is matched to the preview height and the long side to the preview width.
     */
    public RelativeLayout.LayoutParams getPreviewLayoutParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int wm = dm.widthPixels;
        int hm = dm.heightPixels;
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        int sh;
        int sw;
        if (wm < hm) {
            sh = hm;
            sw = wm;
        } else {
            sw = hm;
            sh = wm;
        }

        float max_w_rate = (float) sw * 1.0F / (float) previewSize.height;
        float max_h_rate = (float) sh * 1.0F / (float) previewSize.width;
        // Example: a 1080×1920 screen with a 640×480 preview gives rates 2.25 and 3.0. The
        // minimum, 2.25, scales the preview to 1080×1440, so the params in portrait are (1080,
        // 1440).
        float min_rate = Math.min(max_w_rate, max_h_rate);
        int realPreviewLength_h = (int) ((float) previewSize.height * min_rate);
        int realPreviewLength_w = (int) ((float) previewSize.width * min_rate);
        RelativeLayout.LayoutParams cb_video_params;
        // In portrait, the view width takes the scaled preview height because the image is shown
        // rotated.
        if (wm < hm) {
            cb_video_params = new RelativeLayout.LayoutParams(realPreviewLength_h, realPreviewLength_w);
        } else {
            cb_video_params = new RelativeLayout.LayoutParams(realPreviewLength_w, realPreviewLength_h);
        }

        return cb_video_params;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (this.camera != null) {
            this.camera.setPreviewCallback(callback);
        }

    }

    public void startPreview(SurfaceTexture surfaceTexture) {
        if (this.camera != null) {
            try {
                // If setPreviewTexture throws an IOException, the exception is swallowed and the
                // preview is not started.
                this.camera.setPreviewTexture(surfaceTexture);
                this.camera.startPreview();
            } catch (IOException e) {
            }
        }

    }

    public void releaseCamera() {
        if (camera != null) {
            // Stops the preview and clears the callback before release. Clearing the field makes
            // later calls do nothing.
            this.camera.stopPreview();
            this.camera.setPreviewCallback(null);
            this.camera.release();
            this.camera = null;
        }

    }

    /**
     * Keeps only sizes with width > height and sorts them by the gap between their area and h*w,
     * closest first. For target 307200, 640×480 (gap 0) beats 800×600 (172800) and 352×288
     * (205824). An empty list makes get(0) throw.
     */
    private Camera.Size findBestPreviewSize(Camera.Parameters param, int h, int w) {
        List<Camera.Size> supportPreviewSizeList = param.getSupportedPreviewSizes();
        List<Camera.Size> preSizeList = new ArrayList();
        Iterator iterator = supportPreviewSizeList.iterator();

        while (iterator.hasNext()) {
            Camera.Size size = (Camera.Size) iterator.next();
            if (size.width > size.height) {
                preSizeList.add(size);
            }
        }

        // 按面积与目标面积的差距由小到大排序
        Collections.sort(preSizeList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return this.compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
            }

            public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
                return Math.abs(lhs.width * lhs.height - w * h) - Math.abs(rhs.width * rhs.height - w * h);
            }
        });
        Camera.Size result = preSizeList.get(0);

        return result;
    }

    public int getCameraDisplayOrientation(Activity activity) {

        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();

        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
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
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera, the angle is inverted to undo the mirror. For example,
            // orientation 270 with screen rotation 0 gives (270+0)%360 = 270, then (360−270)%360 =
            // 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // For the back camera: orientation 90 at rotation 0 gives 90, and at rotation 90 gives
            // 0.
            result = (info.orientation - degrees + 360) % 360;
        }


        return result;
    }
}
