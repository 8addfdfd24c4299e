/*
 * Links the activity's lifecycle to a LivenessController that holds the shared state as public
 * fields: camera, detector, sound player, orientation sensor and the flags paused, surfaceReady
 * and resultSent. The camera is opened in onResume and released in onPause, and the preview
 * texture is attached both then and when the TextureView's surface appears, since either may come
 * second. The controller drives the steps through the two DetectionContract callbacks, and
 * onDestroy sends the cancel result at most once before releasing what the controller holds.
 */
package com.meldenix.amoffice.ui.activity;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.megvii.livenessdetection.Detector;
import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.utils.DialogHelper;

import app.presenter.LivenessController;
import callback.DetectionContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The liveness check that the FaceRecognition JS API starts: the front (or, with cameraType 1,
 * back) camera shows in a TextureView, the Megvii detector is set up through
 * {@link LivenessController}, and the user is asked for the actions of the chosen face type
 * (faceType "0": blink then open the mouth; "1": blink, turn the head, nod). The page hears the
 * result through {@link LivenessController#sendResult(int, byte[])}; leaving early reports a
 * failure.
 */
public class LivenessActivity extends Activity implements DetectionContract.Presenter,
        TextureView.SurfaceTextureListener, Camera.PreviewCallback {

    /**
     * Created with this activity during field initialisation, before onCreate runs; its fields are
     * read and written directly throughout the class.
     */
    private final LivenessController controller = new LivenessController(this);
    /**
     * Ordered actions for the chosen face type, with currentStep as the index of the one being
     * asked for.
     */
    private final List<Detector.DetectionType> steps = new ArrayList<>();
    private int currentStep;
    private TextureView previewView;
    private TextView hintView;
    private DialogHelper dialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_liveness);
        previewView = (TextureView) findViewById(R.id.liveness_preview);
        hintView = (TextView) findViewById(R.id.liveness_hint);
        dialogHelper = new DialogHelper(this);
        findViewById(R.id.liveness_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The launching intent's parameters are read before the views and the detector are set up.
        controller.readParams(getIntent());
        controller.initViews((RelativeLayout) findViewById(R.id.liveness_root));
        previewView.setSurfaceTextureListener(this);
        controller.startDetector(dialogHelper);
    }

    /** Chooses the actions for the face type (called back by the controller's initViews). */
    @Override
    public void initDetection(String type) {
        // Cleared first so a repeated call does not append a second sequence.
        steps.clear();
        steps.add(Detector.DetectionType.BLINK);
        // Any other value, including null, gets the blink-then-mouth sequence.
        if ("1".equals(type)) {
            steps.add(Detector.DetectionType.POS_YAW);
            steps.add(Detector.DetectionType.POS_PITCH);
        } else {
            steps.add(Detector.DetectionType.MOUTH);
        }
        currentStep = 0;
        hintView.setText(R.string.liveness_hint_aim);
    }

    /** Starts the first action (called back by the controller once the detector is set up). */
    @Override
    public void startDetection() {
        currentStep = 0;
        showStep();
    }

    private void showStep() {
        // Past the last action there is nothing to show.
        if (currentStep >= steps.size()) {
            return;
        }
        Detector.DetectionType type = steps.get(currentStep);
        // Passes the actions from the current one on, e.g. at index 1 of [BLINK, POS_YAW,
        // POS_PITCH] it passes [POS_YAW, POS_PITCH]; subList is a view backed by steps, not a
        // copy.
        controller.selectDetectionType(steps.subList(currentStep, steps.size()));
        if (controller.soundPlayer != null) {
            controller.soundPlayer.playRawSound(controller.soundPlayer.getSoundResId(type));
        }
        switch (type) {
            case BLINK:
                hintView.setText(R.string.liveness_hint_blink);
                break;
            case MOUTH:
                hintView.setText(R.string.liveness_hint_mouth);
                break;
            case POS_YAW:
                hintView.setText(R.string.liveness_hint_yaw);
                break;
            case POS_PITCH:
                hintView.setText(R.string.liveness_hint_pitch);
                break;
            default:
                hintView.setText(R.string.liveness_hint_aim);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the camera opens so preview frames are handled again.
        controller.paused = false;
        controller.camera = controller.cameraHelper.openCamera(this);
        // Without a camera the finish dialog is shown and no preview is set up.
        if (controller.camera == null) {
            dialogHelper.showFinishDialog(getString(R.string.liveness_camera_failed));
            return;
        }
        previewView.setLayoutParams(controller.cameraHelper.getPreviewLayoutParams(this));
        controller.cameraHelper.setPreviewCallback(this);
        // Also done in onSurfaceTextureAvailable, because the surface may appear before or after
        // the camera opens.
        controller.setPreviewTexture(previewView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.paused = true;
        // The camera is released on every pause and nulled so later callbacks see no camera.
        controller.cameraHelper.releaseCamera();
        controller.camera = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before a result was sent reports a failure to the page.
        if (!controller.resultSent) {
            // Set before sending so the cancel result goes out once.
            controller.resultSent = true;
            controller.sendResult(R.string.liveness_cancelled, null);
        }
        // Each of these may be null if setup did not reach it, so each release is guarded.
        if (controller.detector != null) {
            controller.detector.release();
        }
        if (controller.soundPlayer != null) {
            controller.soundPlayer.release();
        }
        if (controller.orientationSensor != null) {
            controller.orientationSensor.unregisterSensor();
        }
        dialogHelper.clearActivity();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive after a pause or after the result is sent are ignored.
        if (controller.paused || controller.resultSent) {
            return;
        }
        controller.frameCount++;
        if (controller.orientationSensor != null && controller.orientationSensor.isTilted()) {
            // The tilt hint replaces the current step's hint; nothing here restores it.
            hintView.setText(R.string.liveness_tilted);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Marks the surface ready before attaching it, in case the camera is already open.
        controller.surfaceReady = true;
        controller.setPreviewTexture(previewView);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        controller.surfaceReady = false;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
