/*
 * Holds the state and helpers of a face liveness check started from a web page. readParams takes
 * the parameter map, faceType, cameraType and sysID from the intent; initViews builds the
 * orientation, sound, log and camera helpers from those values; startDetector loads the model and
 * hands control to the presenter. extractFrame turns a detection frame into image bytes, and
 * sendResult returns them as JSON to the WebViewActivity stored in the application's shared data
 * under "WebViewActivity" plus sysId. Calls must follow that order, since later steps read
 * faceType, cameraType, params and cameraHelper set by earlier ones.
 */
package app.presenter;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DialogHelper;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.FaceQualityManager;

import app.util2.BestFrameTracker;
import app.util2.CameraHelper;
import app.util2.FaceLogWriter;
import app.util2.LivenessSoundPlayer;
import app.util2.OrientationSensor;
import app.util2.RawResourceUtil;
import app.util2.SessionHelper;
import callback.DetectionContract;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class LivenessController {

    public HashMap<String, String> params;
    public String sysId;
    /**
     * Stays "0" unless the intent passes exactly "0" or "1".
     */
    public String faceType = "0";
    public String sessionId;
    /**
     * Only ever 0 or 1; it is passed to CameraHelper in initViews.
     */
    public int cameraType = 0;
    private MainApplication app;
    private Logger logger;
    public Detector detector;
    public BestFrameTracker bestFrameTracker;
    public FaceLogWriter faceLogWriter;
    public CameraHelper cameraHelper;
    public LivenessSoundPlayer soundPlayer;
    public OrientationSensor orientationSensor;
    public FaceQualityManager qualityManager;
    public Camera camera;
    public JSONObject resultJson;

    public boolean paused = false;
    public boolean running;
    public int frameCount = 0;
    public boolean resultSent = false;
    public int retryCount = 0;
    /**
     * Gates setPreviewTexture: no preview starts while this is false.
     */
    public boolean surfaceReady = false;

    private final DetectionContract.Presenter presenter;

    public LivenessController(DetectionContract.Presenter presenter) {
        this.app = MainApplication.getInstance();
        this.logger = Logger.getLogger(LivenessController.class);
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    public void readParams(Intent intent) {
        // A missing extra leaves params null; the cast expects a HashMap of strings.
        params = (HashMap<String, String>) intent
                .getSerializableExtra("param_map");
        String faceTypeStr = SessionHelper.getMapValue(params, "faceType");
        String cameraTypeStr = SessionHelper.getMapValue(params, "cameraType");
        // Any value other than 1 keeps 0: "2" is ignored silently, while "abc" fails to parse and
        // only shows a toast.
        if(!TextUtils.isEmpty(cameraTypeStr)) {
            try {
                int cameraTypeInt = Integer.parseInt(cameraTypeStr);
                if(cameraTypeInt == 1) {
                    cameraType=1;
                }
            } catch (NumberFormatException e) {
                ToastUtil.showToast(app, "参数cameraType不对，系统默认参数0");
            }
        }
        if("0".equals(faceTypeStr)
                || "1".equals(faceTypeStr)) {
            faceType = faceTypeStr;
        }
        sysId = intent.getStringExtra("sysID");
    }

    public void initViews(RelativeLayout contentLayout) {
        orientationSensor = new OrientationSensor(app);
        // A formatted timestamp of the moment the screen is set up serves as the session id.
        sessionId = RawResourceUtil.formatDate(System.currentTimeMillis());
        // The sound player and CameraHelper take faceType and cameraType here, so readParams must
        // already have run.
        soundPlayer = new LivenessSoundPlayer(app, faceType);
        faceLogWriter = new FaceLogWriter();
        cameraHelper = new CameraHelper(cameraType);
        presenter.initDetection(faceType);
    }

    public void startDetector(DialogHelper dialogHelper) {
        // bestFrameTracker is created only for faceType "1" and stays null for "0".
        if("1".equals(faceType)) {
            bestFrameTracker = new BestFrameTracker();
        }
        com.megvii.livenessdetection.DetectionConfig config = new com.megvii.livenessdetection.DetectionConfig.Builder().build();
        detector = new Detector(app, config);
        // On init failure a finish dialog is shown and presenter.startDetection is not called,
        // though detector stays assigned.
        if (!detector.init(app, RawResourceUtil.readRawModel(app), "")) {
            dialogHelper.showFinishDialog("检测器初始化失败");
            return;
        }
        presenter.startDetection();
    }

    public boolean selectDetectionType(List<Detector.DetectionType> detectionTypes) {
        // Clears the frame counter and detector before each step; only the first listed type is
        // applied, a null or empty list applies none, and the result is always true.
        frameCount = 0;
        detector.reset();
        if(detectionTypes != null && detectionTypes.size() > 0) {
            detector.changeDetectionType(detectionTypes.get(0));
        }
        return true;
    }

    public void sendResult(int resultId, byte[] bestFrame) {
        WebViewActivity activity = (WebViewActivity) app.getSharedData().get("WebViewActivity" + sysId);
        // Nothing is sent when no activity is registered under this sysId.
        if (activity != null) {
            String ret_msg = app.getResources().getString(resultId);
            HashMap<String, Object> retMap = new HashMap<String, Object>();
            // A null frame gives retCode "-1" and an empty faceImage, otherwise "0" with the
            // Base64 frame; for example null yields data {"faceImage":""} beside the text of
            // resultId.
            String retCode = (bestFrame == null) ? "-1" : "0";
            retMap.put("retCode", retCode);
            retMap.put("retMsg", ret_msg);
            retMap.put("asyncData", SessionHelper.getMapValue(params, "asyncData"));
            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("faceImage", bestFrame == null ? "" : BitmapUtil.encodeBase64(bestFrame));
            retMap.put("data", dataMap);
            Gson gson = new Gson();
            String retMsg = gson.toJson(retMap);
            activity.setResultToWebView(params, retMsg);
        }
    }

    public byte[] extractFrame(DetectionFrame detectionFrame) {
        byte[] best = null;
        if (detectionFrame != null) {
            // keyNum "3" takes the getImageData path with 3; "0", "-1" or a missing or non-numeric
            // value fall back to the cropped face image.
            String key = SessionHelper.getMapValue(params, "keyNum");
            // The catch also covers any exception from getImageData or getPreviewLayoutParams,
            // which then falls back to the cropped face as well.
            try {
                int keyNum = Integer.parseInt(key);
                if (keyNum > 0) {
                    Rect rect = new Rect();
                    best = detectionFrame
                            .getImageData(
                                    rect,
                                    true,
                                    75,
                                    cameraHelper.getPreviewLayoutParams(app).height,
                                    false, true, keyNum);
                } else {
                    logger.error("LivenssActivity 网页上传递过来的keyNum小于0了。");
                    best = detectionFrame.getCroppedFaceImageData();
                }
            } catch (Exception e) {
                logger.error("LivenssActivity 网页上传递过来的keyNum格式不对，不能正确转换成int类型的数据。");
                best = detectionFrame.getCroppedFaceImageData();
            }
        }
        return best;
    }

    public void setPreviewTexture(TextureView textureView) {
        // Does nothing until surfaceReady is true.
        if (surfaceReady) {
            cameraHelper.startPreview(textureView.getSurfaceTexture());
        }
    }
}
