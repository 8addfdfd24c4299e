/*
 * Shows a live camera preview in which a tap on the shutter button takes a still picture and
 * holding it records a clip of up to 15 s, which the user can then send or discard. Two background
 * HandlerThreads share the work: the timer thread ticks every 50 ms to update the button's
 * progress and stops recording at the limit, and the save-file thread runs starting and stopping
 * the recording, screenshots and file writes in the order they were posted. View changes from that
 * thread go back through runOnUiThread. A still picture is written to the caller's EXTRA_OUTPUT
 * location and ends the activity with RESULT_OK. A clip shows its last frame, saves its first
 * frame as a cover and then offers send or back.
 */
package com.meltara.zh.yst.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.SDKVersionUtil;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.view.PhotographButton;
import com.meltara.zh.yst.common.view.PhotographClickListener;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.view.DialogFactory;
import com.zh.customvideo.core.listener.RESScreenShotListener;
import com.zh.customvideo.ws.LiveCameraView;
import com.zh.customvideo.ws.StreamAVOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityCameraForShortVideo extends FragmentActivity {
    /**
     * Recording limit in milliseconds; the timer stops recording once elapsed time exceeds it and
     * scales progress against it.
     */
    private static final long MAX_DURATION = 15 * 1000;
    private static final String VIDEONAME = "recode.mp4";
    private static final String COVERNAME = "recode_cover.jpg";
    private LiveCameraView gpuImageView;
    private ImageView cameraFocus;
    private Animation scaleAnimation;
    private OrientationEventListener mOrientationEventListener;
    /**
     * 28 dp in pixels, subtracted from the touch point to place the focus indicator's top-left
     * corner.
     */
    private int focusHalfWidth;
    protected Dialog mProgressDialog = null;
    private PhotographButton cameratakephpto;
    private ImageView cameraChangeBtn;

    private boolean isCancelSend = false;
    private ImageView mRecordBack;
    private ImageView mRecordSend;
    private ImageView mCloseView;
    private View mTipTv;
    private ProgressBar mSendingBar;
    private ImageView theLastFrameView = null;
    private String outPutUri;
    /**
     * First frame grabbed just after recording starts and rotated by the orientation hint; later
     * written as the cover JPEG and recycled by reStartRecord.
     */
    private Bitmap theFirstFrameBmp = null;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mFocusListener;

    /**
     * Elapsed recording time set by each timer tick; stopRecord uses it to tell a clip (over 500
     * ms) from a quick tap, and it is sent as the clip's duration.
     */
    private long videoDurationMs;
    private long startRecordTiem;
    private String outPutDir;
    private StreamAVOption streamAVOption;
    private boolean isAutoComplete = false;
    /**
     * Set in onPause and cleared in onResume; a button release while paused is ignored.
     */
    private boolean isPause = false;
    /**
     * True between onPress and onPressed, so a release after a press stops a recording rather than
     * taking a picture.
     */
    private boolean isPressed = false;
    private boolean isVideoRecorderReady = false;
    /**
     * Guards against sending twice; reStartRecord clears it.
     */
    private boolean isSendClick = false;
    /**
     * Device orientation snapped to 0, 90, 180 or 270 by the orientation listener and applied as
     * the recording's orientation hint at start.
     */
    private int rotation = 0;
    private Handler mTimerHandler;
    private Handler mSaveFileHandler;
    /**
     * Timer tick run on the timer thread; it reschedules itself until the limit is passed.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            videoDurationMs = System.currentTimeMillis() - startRecordTiem;
            if (videoDurationMs <= MAX_DURATION) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress as a percentage, e.g. 3000 ms elapsed gives 3000 * 100 / 15000
                        // = 20.
                        cameratakephpto.setProgress((videoDurationMs * 100f) / MAX_DURATION);
                    }
                });
                mTimerHandler.postDelayed(this, 50);
            } else {
                // Past 15000 ms the recording stops by the same path as releasing the button.
                stopRecord();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_for_shortvideo);
        // The preview view must be found before initData, since initView and initVideoConfig both
        // use it.
        gpuImageView = (LiveCameraView) findViewById(R.id.video_view);
        initData(savedInstanceState);
    }

    protected void initData(final Bundle savedInstanceState) {
        // Destination for a still picture, given either as an absolute path or as a URI string
        // (see savePicture).
        outPutUri = getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT);
        outPutDir = ContextUtil.DirectoryBuilder.DIR_FILE;
        // Each HandlerThread runs its posted tasks one at a time in order; onDestroy quits both
        // loopers.
        HandlerThread mTimerThread = new HandlerThread("Timer");
        mTimerThread.start();
        mTimerHandler = new Handler(mTimerThread.getLooper());
        HandlerThread mSaveFileThread = new HandlerThread("saveFile");
        mSaveFileThread.start();
        mSaveFileHandler = new Handler(mSaveFileThread.getLooper());
        focusHalfWidth = DipPixUtil.dip2px(this, 28);
        initView();
        initVideoConfig();
        // Snaps the sensor angle to the nearest quarter turn, e.g. 100 gives 90 and 300 gives 270;
        // the exact values 45, 135, 225 and 315 and ORIENTATION_UNKNOWN (-1) match no branch and
        // keep the previous rotation.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (((orientation >= 0) && (orientation < 45)) || (orientation > 315)) {//竖屏
                    if (rotation != 0) {
                        rotation = 0;
                    }
                } else if ((orientation > 225) && (orientation < 315)) //横屏
                {
                    if (rotation != 270) {
                        rotation = 270;
                    }
                } else if ((orientation > 45) && (orientation < 135))// 横屏
                {
                    if (rotation != 90) {
                        rotation = 90;
                    }
                } else if ((orientation > 135) && (orientation < 225)) {
                    if (rotation != 180) {
                        rotation = 180;
                    }
                }
            }
        };
        // Audio focus is requested before each recording starts and abandoned on release and in
        // onPause; the listener ignores focus changes.
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
    }

    private void initView() {
        mTipTv = findViewById(R.id.tv_tip);
        cameraFocus = (ImageView) findViewById(R.id.camera_focus);
        cameratakephpto = (PhotographButton) findViewById(R.id.camera_take_phpto);
        cameratakephpto.setPhotographClickListener(new PhotographClickListener() {
            @Override
            public void onClick() {
                // Disabling the button blocks a second capture while the frame is grabbed and
                // saved.
                showProgressDialog();
                cameratakephpto.setEnabled(false);
                onPictureTaken();
            }

            @Override
            public void onPress() {
                isPressed = true;
                isAutoComplete = false;
                cameraChangeBtn.setEnabled(false);
                mTipTv.setVisibility(View.GONE);
                mCloseView.setVisibility(View.GONE);
                // Start runs on the save-file thread, so it is ordered with stopRecord's work
                // posted to the same thread.
                mSaveFileHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A press while a recording is already running does nothing.
                        if (!gpuImageView.isRecord()) {
                            // Recording starts only if audio focus is granted; otherwise neither
                            // the timer nor the recorder starts.
                            int code = mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                            if (code == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                //success
                                startRecordTiem = System.currentTimeMillis();
                                // Overrides the default hint of 180 from initVideoConfig with the
                                // current sensor rotation.
                                gpuImageView.setOrientationHint(rotation);
                                gpuImageView.startRecord();
                                // Removing before posting keeps a single chain of timer ticks
                                // running.
                                mTimerHandler.removeCallbacks(runnable);
                                mTimerHandler.post(runnable);
                                gpuImageView.takeScreenShot(new RESScreenShotListener() {
                                    @Override
                                    public void onScreenShotResult(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            // A matrix rotation of 90 or 270 swaps the bitmap's
                                            // width and height so the cover matches the recorded
                                            // orientation.
                                            if (gpuImageView.getOrientationHint() > 0) {
                                                Matrix matrix = new Matrix();
                                                matrix.setRotate(gpuImageView.getOrientationHint());
                                                theFirstFrameBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                            } else {
                                                theFirstFrameBmp = bitmap;
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void onPressed() {
                if (!isPause) {
                    // After a press the release stops the recording; a release with no press goes
                    // through takePicture instead.
                    if (isPressed) {
                        stopRecord();
                        mAudioManager.abandonAudioFocus(mFocusListener);
                    } else {
                        takePicture(true);
                    }
                }
                // Cleared in every case so the next release starts from a fresh state.
                isPressed = false;
            }
        });
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.camera_focus);
        cameraChangeBtn = (ImageView) findViewById(R.id.camera_title);
        cameraChangeBtn.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                // The focus indicator is hidden because its position belonged to the previous
                // camera.
                cameraFocus.setVisibility(View.GONE);
                gpuImageView.swapCamera();
            }
        });
        mRecordBack = (ImageView) findViewById(R.id.recode_cancel);
        mRecordSend = (ImageView) findViewById(R.id.recode_send);
        mRecordSend.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                if (!isSendClick) {
                    isSendClick = true;
                    saveVideo2DCIMAndSend();
                }
            }
        });
        mRecordBack.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                // Returns to the pre-recording screen so the user can record again.
                isCancelSend = true;
                reStartRecord();
            }
        });
        mCloseView = (ImageView) findViewById(R.id.close_activity);
        mSendingBar = (ProgressBar) findViewById(R.id.sending_bar);

        mCloseView.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                isCancelSend = true;
                finish();
            }
        });
        gpuImageView.setOnTouchListener(new CameraTouchListener());
        theLastFrameView = (ImageView) findViewById(R.id.last_frame_view);
    }

    /**
     * Deletes any leftover recording, sets up the preview with default stream options and points
     * the recorder at outPutDir + VIDEONAME.
     */
    public void initVideoConfig() {
        File file = new File(outPutDir, VIDEONAME);
        if (file.exists()) {
            file.delete();
        }
        streamAVOption = new StreamAVOption();
        gpuImageView.init(this, streamAVOption);
        gpuImageView.setOutputPath(outPutDir + VIDEONAME);
        // 设置转向信息
        gpuImageView.setOrientationHint(180);
    }

    /**
     * Tap-to-focus and pinch-to-zoom on the preview. A gesture counts as a tap only if the finger
     * moves no more than 1 px and no second finger goes down.
     */
    private class CameraTouchListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private boolean isTapCandidate;

        /**
         * Stays at -1 until a second finger goes down, so one-finger moves never zoom.
         */
        private float startSpacing = -1;
        /**
         * Zoom percent when the pinch started; each move sets zoom relative to it rather than
         * adding up.
         */
        private float startZoom;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    isTapCandidate = true;
                    break;

                case MotionEvent.ACTION_UP:
                    if (isTapCandidate) {
                        gpuImageView.clearFocus();
                        // Cancels a pending hide and the running animation so repeated taps
                        // restart the indicator cleanly.
                        ZHOpenSDK.getMainHandler().removeCallbacks(focusGoneRunnable);
                        cameraFocus.clearAnimation();
                        cameraFocus.setVisibility(View.GONE);
                        int touchX = (int) event.getX();
                        int touchY = (int) event.getY();
                        RelativeLayout.LayoutParams setLayoutParams = (RelativeLayout.LayoutParams) cameraFocus
                                .getLayoutParams();
                        setLayoutParams.setMargins(touchX - focusHalfWidth, touchY
                                - focusHalfWidth, 0, 0);
                        cameraFocus.setVisibility(View.VISIBLE);
                        cameraFocus.startAnimation(scaleAnimation);
                        focusOnRect(touchX, touchY);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 是否点击和移动距离是否在容差范围
                    if (CameraTouchUtil.getPointDistance(downX, downY, event.getX(), event.getY()) > 1.0f) {
                        isTapCandidate = false;
                    }
                    // 移动缩放
                    if (startSpacing > 0 && event.getPointerCount() > 1) {
                        float newDist = CameraTouchUtil.getFingerSpacing(event);
                        // Spacing change per 500 px equals one full zoom range, e.g. fingers going
                        // from 200 px to 450 px apart add 0.5.
                        float scale = (newDist - startSpacing) / 500;
                        zoomBy(scale);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // 多点向下,进入缩放
                    isTapCandidate = false;
                    // Only the second finger sets the pinch baseline; a third finger does not
                    // reset it.
                    if (event.getPointerCount() == 2) {
                        startSpacing = CameraTouchUtil.getFingerSpacing(event);
                        startZoom = gpuImageView.getZoomByPercent();
                    }
                    break;
                default:
                    break;
            }
            // Consumes every event so the view keeps getting the rest of the gesture.
            return true;
        }

        /**
         * 手势操作相机缩放
         */
        private void zoomBy(float scale) {
            // Clamped to [0, 1], e.g. startZoom 0.8 plus 0.5 gives 1.
            float newZoom = startZoom + scale;
            if (newZoom > 1) {
                newZoom = 1;
            } else if (newZoom < 0) {
                newZoom = 0;
            }
            gpuImageView.setZoomByPercent(newZoom);
        }

    }

    private void stopRecord() {
        // Stops progress ticks at once; the recorder itself is stopped on the save-file thread
        // after any pending start.
        mTimerHandler.removeCallbacks(runnable);
        mSaveFileHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no recording running (e.g. onPause before any press) nothing happens.
                if (gpuImageView.isRecord()) {
                    // A clip over 500 ms goes to review; a shorter one is thrown away and a still
                    // picture is taken instead.
                    if (videoDurationMs > 500) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog();
                                cameraChangeBtn.setEnabled(true);
                                cameratakephpto.setProgress(0);
                                cameratakephpto.setVisibility(View.GONE);
                                cameraChangeBtn.setVisibility(View.GONE);
                            }
                        });
                        gpuImageView.stopRecord();
                        // The last frame is shown over the preview as a still, and the first frame
                        // is written as the cover; savePicture then switches to the send/back
                        // buttons.
                        gpuImageView.takeScreenShot(new RESScreenShotListener() {
                            @Override
                            public void onScreenShotResult(Bitmap bitmap) {
                                if (bitmap != null) {
                                    theLastFrameView.setVisibility(View.VISIBLE);
                                    theLastFrameView.setImageBitmap(bitmap);
                                    savePicture(theFirstFrameBmp, outPutDir + COVERNAME, true);
                                }
                            }
                        });
                    } else {
                        gpuImageView.stopRecord();
                        onPictureTaken();

                    }

                }
            }
        });
    }

    /**
     * Restores the controls shown before recording, re-enables sending and frees the first-frame
     * bitmap.
     */
    private void reStartRecord() {
        isVideoRecorderReady = false;
        mRecordSend.setEnabled(true);
        theLastFrameView.setVisibility(View.GONE);
        mSendingBar.setVisibility(View.GONE);
        mRecordBack.setVisibility(View.GONE);
        mTipTv.setVisibility(View.VISIBLE);
        mCloseView.setVisibility(View.VISIBLE);
        mRecordSend.setVisibility(View.GONE);
        cameratakephpto.reset();
        cameratakephpto.setVisibility(View.VISIBLE);
        cameraChangeBtn.setEnabled(true);
        cameraChangeBtn.setVisibility(View.VISIBLE);
        isSendClick = false;
        if (theFirstFrameBmp != null) {
            theFirstFrameBmp.recycle();
            theFirstFrameBmp = null;
        }
    }

    /**
     * The target is DCIM/Camera when hasFroyo holds, otherwise DIR_IMAGE. The recorded file is
     * moved by rename, and the new path is what gets sent, or the original path if the rename fails.
     */
    private void saveVideo2DCIMAndSend() {
        // Skips moving and sending once the activity is finishing.
        if (!isFinishing()) {
            String dstPath = ContextUtil.DirectoryBuilder.DIR_IMAGE;
            if (SDKVersionUtil.hasFroyo()) {
                dstPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_hhmmss");
            try {
                File mediaFile = new File(dstPath, "/VIDEO_" + sdf.format(new Date()).toString() + ".mp4");
                File file = new File(outPutDir, VIDEONAME);
                // The parent folder is created so the rename has a directory to move into.
                mediaFile.getParentFile().mkdirs();
                sendVideo(file.renameTo(mediaFile) ? mediaFile.getAbsolutePath() : file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the clip to the current session with the cover path and the recorded duration, then
     * closes the activity.
     */
    private void sendVideo(String path) {
        MsgCache.inst().sendShortVideoMessage(SessionCache.inst().getCurrentSession(), path, ContextUtil.DirectoryBuilder.DIR_FILE + COVERNAME, videoDurationMs, false, null);
        finish();
    }

    private void takePicture(boolean isPress) {
        // Proceeds only when isPress differs from isAutoComplete, e.g. a release (true) after
        // onPress cleared isAutoComplete (false) takes a picture.
        if ((!isPress && isAutoComplete) || (isPress && !isAutoComplete)) {
            showProgressDialog();
            cameratakephpto.setEnabled(false);
            cameraChangeBtn.setEnabled(true);
            if (!isAutoComplete) {
                onPictureTaken();
            } else {
                dismissProgressDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables orientation tracking, which onPause turned off.
        isPause = false;
        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }
    }

    @Override
    protected void onPause() {
        // Set before stopRecord, so a button release that arrives after pausing is ignored.
        isPause = true;
        stopRecord();
        mAudioManager.abandonAudioFocus(mFocusListener);
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timer looper quits at once, while the save-file looper quits from a posted task, so
        // work already queued there runs first.
        gpuImageView.destroy();
        mTimerHandler.removeCallbacks(runnable);
        mTimerHandler.getLooper().quit();
        mSaveFileHandler.post(new Runnable() {
            @Override
            public void run() {
                mSaveFileHandler.getLooper().quit();
            }
        });
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        super.onDestroy();
    }

    private void showProgressDialog() {
        // Shows a new dialog only if none is showing and the activity is alive; isDestroyed exists
        // from API 17, so older versions skip that check.
        if ((mProgressDialog == null || !mProgressDialog.isShowing()) && (Build.VERSION.SDK_INT < 17 || !isDestroyed()) && !isFinishing()) {
            mProgressDialog = DialogFactory.createIndeterminateProgressDialog(this, getString(R.string.general_imageprocessing), false, null);
            mProgressDialog.show();
        }
    }

    /**
     * Hides the focus indicator one second after autofocus ends, unless the activity is being
     * destroyed or finishing.
     */
    private final Runnable focusGoneRunnable = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT < 17 || !isDestroyed()) {
                if (!isFinishing()) {
                    if (cameraFocus != null) {
                        cameraFocus.clearAnimation();
                        cameraFocus.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Grabs the current preview frame on the save-file thread, writes it to outPutUri as a JPEG,
     * then on the UI thread returns RESULT_OK with an empty intent and finishes.
     */
    public void onPictureTaken() {
        mSaveFileHandler.post(new Runnable() {
            @Override
            public void run() {
                gpuImageView.takeScreenShot(new RESScreenShotListener() {
                    @Override
                    public void onScreenShotResult(Bitmap bitmap) {
                        if (bitmap != null) {
                            savePicture(bitmap, outPutUri, false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A path starting with "/" is opened directly; anything else is parsed as a URI, and File(URI)
     * accepts only file: URIs. Failures are printed and the stream is still flushed and closed.
     */
    private void savePicture(Bitmap bitmap, String outPutUri, final boolean isRecord) {
        if (!isFinishing()) {
            FileOutputStream fos = null;
            try {
                if (outPutUri.startsWith("/")) {
                    fos = new FileOutputStream(outPutUri);
                } else {
                    File file = new File(new URI(outPutUri));
                    fos = new FileOutputStream(file);
                }
                // Written as JPEG at quality 80.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                // For a recording, the review controls appear on the UI thread 1000 ms after the
                // cover is written.
                if (isRecord) {
                    mSaveFileHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    mCloseView.setVisibility(View.VISIBLE);
                                    cameratakephpto.setProgress(0);
                                    mRecordBack.setVisibility(View.VISIBLE);
                                    mRecordSend.setVisibility(View.VISIBLE);
                                    cameratakephpto.setVisibility(View.GONE);
                                    cameraChangeBtn.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Turns the touch point into a camera focus rectangle; the callback hides the indicator
     * afterwards.
     */
    protected void focusOnRect(int x, int y) {
        final Rect focusRect = CameraTouchUtil.getTouchFocusRect(gpuImageView, x, y);
        gpuImageView.focusOnRect(focusRect, mAutoFocusCallback);
    }

    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Runs whether or not focus succeeded; removing first keeps only one hide pending.
            ZHOpenSDK.getMainHandler().removeCallbacks(focusGoneRunnable);
            ZHOpenSDK.getMainHandler().postDelayed(focusGoneRunnable, 1000);
        }
    };


}
