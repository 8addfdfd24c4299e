/*
 * Plays a short-video message attachment full screen on a SurfaceView with a MediaPlayer, and
 * downloads the file first when it is missing or incomplete. initData reads the message from the
 * intent and looks up the cover and video attachments. When the video is not yet complete, it
 * subscribes to transfer updates and starts a download; surfaceCreated and each finished transfer
 * call setPathAndPlay, which prepares the player asynchronously and hands control to onPrepared.
 * The lifecycle, surface, seek bar and button callbacks share state through position, isPlay,
 * isPlayComplite, isPaused and isPlayeronPrepared. A handler ticks every 100 ms to refresh the
 * time label, an orientation listener rotates the screen when auto-rotate is on, and a downward
 * drag shrinks the window to a movable thumbnail that closes the screen on release.
 */
package com.meltara.zh.yst.picture.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IShortVideoPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.forward.ForwardShortVideo;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.view.PieProgress;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.commutil.DrawableCache;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.view.DialogFactory;

import java.io.File;
import java.io.FileInputStream;

public class PlayVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Handler message that refreshes the elapsed time and seek bar, then reposts itself 100 ms
     * later, so it runs as a loop until removed.
     */
    public static final int UPDATE_TIME = 1;
    /**
     * Handler message posted from onCompletion; it rewinds position to 0, clears isPlay, stops the
     * time loop and shows the play buttons again.
     */
    public static final int COMPLITE = 2;


    /**
     * Intent extra keys. initData reads only the message and silent-flag extras.
     */
    private static final String ISSILENTEXTRA = "isSlient";
    private static final String MESSAGEEXTRA = "msg";
    private static final String FILEEXTRA = "file";

    // 上次读取到的系统自动旋转设置
    private int MACCELEROMETER_ROTATION = -1;
    /**
     * True while the close button and control bar are visible; taps on the root layout flip it
     * through showControl and hideControl.
     */
    private boolean isShow = false;
    /**
     * Subscription to transfer updates of the video attachment. It is created only when a download
     * is needed and is detached in onDestroy.
     */
    private Observation<IAttachment> observation = null;
    private boolean isPlayComplite = false;
    private Dialog reDownloadDialog = null;
    /**
     * Playback position in milliseconds. It is saved on pause, on surface loss, on seeks and on
     * each tick, and is restored with seekTo.
     */
    private int position = 0;
    /**
     * onPrepared starts playback when this is true and parks at position when it is false. Seek
     * bar drags restart playback only when it is true.
     */
    private boolean isPlay = true; //记录播放状态
    private boolean isSurfaceReady = false;
    /**
     * Orientation last requested by the sensor listener: 0 portrait, 1 landscape, 2 reverse
     * landscape, -1 none yet.
     */
    private int lastOrientation = -1;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Set in onPrepared. Position reads, stop and pause in the lifecycle callbacks, and layout
     * sizing, are guarded by it.
     */
    private boolean isPlayeronPrepared = false;
    private boolean isSilentPlay = false;//判断是声音播放音频｜静音播放视频
    private IMessage message;
    private AudioManager.OnAudioFocusChangeListener mFocusListener;
    private AudioManager mAudioManager;
    /**
     * Main-thread handler for the tick and completion messages. It is set to null in onDestroy, so
     * a completion arriving later posts nothing.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIME:
                    updateTime();
                    //用handler发送延时消息模拟定时器
                    mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 100);
                    break;
                case COMPLITE:
                    isPlayComplite = true;
                    position = 0;
                    isPlay = false;
                    mHandler.removeMessages(UPDATE_TIME);
                    // Passing 1 ms with format false gives minute 0 and second 0, so the label
                    // reads "00:00" instead of the empty string that 0 would give.
                    startTime.setText(formatLongToTimeStr(1, false));
                    mSeekBar.setProgress(0);
                    playOrPauseIv.setVisibility(View.VISIBLE);
                    vPlayOrPause.setImageResource(R.drawable.pl_video_play);
                    break;
                default:
                    break;
            }
        }

    };
    /* 是否处于暂停状态*/
    private boolean isPaused = false;
    private float maxLen = 800.0f;
    /**
     * Height in pixels of the shrunken window that a downward drag creates.
     */
    private float minLen = 500.0f;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; drag distances in onTouch are measured from
     * them.
     */
    private int mLastYIntercept = 0;
    private int mLastXIntercept = 0;
    private int deltaY = 0;
    private int deltaX = 0;
    /**
     * Screen size read in initData, used to scale the thumbnail width and to judge the release
     * threshold.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    private boolean isAnmation = false;
    /**
     * Set when the drag passes its threshold, so the window is shrunk only once per screen.
     */
    private boolean isSmallWindow = false;
    /**
     * Non-null only after the shrink. Its presence makes later moves reposition the window and
     * makes release close the screen.
     */
    private WindowManager.LayoutParams windowParams;
    /*点击手势是否有移动*/
    private boolean hasMove = false;
    private TextView startTime;
    private TextView endTime;
    private SeekBar mSeekBar;
    private ImageView vPlayOrPause;
    private ImageView playOrPauseIv;
    private int playOrPauseIvVis;
    private RelativeLayout rootViewRl;
    private View controlLl;
    private int controlLlVis;
    private ImageView coverView;
    /**
     * Empty when the cover attachment is not cached.
     */
    private String coverPath;
    private SurfaceView videoSuf;
    private IAttachment videoAttachment;
    private MediaPlayer mPlayer;
    private PieProgress mDownloadBar;
    private PopupMenuWindow popMenu;
    private View closeBtn;

    /**
     * Starts the player for a message, passing the silent flag; a null message starts nothing.
     */
    public static void intoActivity(Context context, final IMessage msg, boolean isSilent) {
        if (msg != null) {
            Intent intent = new Intent(context, PlayVideoActivity.class);
            intent.putExtra(ISSILENTEXTRA, isSilent);
            intent.putExtra(MESSAGEEXTRA, msg);
            context.startActivity(intent);
        }
    }

    public static void intoActivity(Context context, final String file) {
        if (TextUtils.isEmpty(file)) {
            Intent intent = new Intent(context, PlayVideoActivity.class);
            intent.putExtra(FILEEXTRA, file);
            context.startActivity(intent);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void findViewById() {
        playOrPauseIv = (ImageView) findViewById(R.id.playOrPause);
        vPlayOrPause = (ImageView) findViewById(R.id.v_playOrPause);
        startTime = (TextView) findViewById(R.id.v_start_time);
        endTime = (TextView) findViewById(R.id.v_end_time);
        mSeekBar = (SeekBar) findViewById(R.id.v_progess);
        rootViewRl = (RelativeLayout) findViewById(R.id.root_rl);
        controlLl = findViewById(R.id.control_ll);
        coverView = (ImageView) findViewById(R.id.cover);
        videoSuf = (SurfaceView) findViewById(R.id.surfaceView);
        mDownloadBar = (PieProgress) findViewById(R.id.sending_bar);
        closeBtn = findViewById(R.id.close_activity);
        // The close button simply finishes the screen.
        closeBtn.setOnClickListener(new ZHClickListener() {
            @Override
            public void singleTap(View v) {
                finish();
            }
        });

        // A long press opens the forward/save menu unless the touch already became a drag
        // (hasMove). Returning true consumes the press.
        rootViewRl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!hasMove) {
                    showPopupMenu();
                }
                return true;
            }
        });

    }

    @Override
    protected void initTitle(NavBarLayout navigationBar) {
        // The navigation bar is hidden so the video fills the screen.
        navigationBar.hide();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent vIntent = getIntent();
        if (vIntent != null) {
            // The player and surface callback are set up before the extras are read.
            // setPathAndPlay only acts once the surface exists, so the order does not race with
            // the attachment lookup below.
            initSurfaceView();
            initPlayer();
            initEvent();
            message = vIntent.getParcelableExtra(MESSAGEEXTRA);
            isSilentPlay = vIntent.getBooleanExtra(ISSILENTEXTRA, false);
            // Both the cover and the video attachment ids come from the short-video payload.
            IShortVideoPayload videoPayload = ((IShortVideoPayload) message.getPayload());

            IAttachment coverAttachment = AttachmentCache.getInstance().getAttachment2(videoPayload.getFileId());
            coverPath = coverAttachment == null ? "" : coverAttachment.getPath();
            videoAttachment = AttachmentCache.getInstance().getAttachment2(videoPayload.getVideoId());
            // Playback needs a known video attachment with a non-empty path; otherwise a toast is
            // shown and the screen closes.
            if (videoAttachment != null && !TextUtils.isEmpty(videoAttachment.getPath())) {
                disableSlidingClose();
                // A missing or incomplete file shows the cover and starts a download. A complete
                // file is left for surfaceCreated to prepare.
                if (isVideoNotExist(videoAttachment)) {
                    Drawable coverDrawable = null;
                    if (!TextUtils.isEmpty(coverPath)) {
                        DrawableCache drawableCache = DrawableCache.getInstance();
                        coverDrawable = drawableCache.getDrawable(coverPath);
                        // The cover is decoded with sampling only if it is not cached and the file
                        // exists. It is then cached under its path so later opens reuse the
                        // drawable.
                        if (coverDrawable == null && new File(coverPath).exists()) {
                            Bitmap coverBm = BitmapUtils2.decodeSampledFile(getApplicationContext(), coverPath);
                            coverDrawable = new BitmapDrawable(coverBm);
                            drawableCache.putDrawable(coverPath, coverDrawable);
                        }
                    }
                    coverView.setVisibility(View.VISIBLE);
                    if (coverDrawable != null) {
                        coverView.setImageDrawable(coverDrawable);
                    } else {
                        coverView.setImageResource(R.drawable.image_icon_default_msg);
                    }
                    // The observer is attached before downloadVideo runs, so progress from that
                    // download reaches it.
                    observation = ZHOpenSDK.getManager(AttachmentManager.class).observeAttachmentUpdate(videoAttachment);
                    observation.setObserver(new EventObserver<IAttachment>() {
                        @Override
                        public void onEvent(IAttachment attachment) {
                            handleAttachmentUpdate(attachment);
                        }

                        public void handleAttachmentUpdate(IAttachment attachment) {
                            // On TRANSFERRED the fresh attachment replaces the old one and
                            // preparation begins. setPathAndPlay returns false, so isPlay becomes
                            // false here.
                            if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                                videoAttachment = attachment;
                                isPlay = setPathAndPlay();
                            } else if (attachment.getStatus() == AttachmentStatus.TRANSFERRING) {
                                if (mDownloadBar.getVisibility() == View.GONE) {
                                    mDownloadBar.setVisibility(View.VISIBLE);
                                }
                                // Percentage done, e.g. 512,000 of 2,048,000 bytes gives 25.0.
                                mDownloadBar.setProgress(attachment.getTransferredSize() * 100.0f / attachment.getSize());
                            } else {
                                // Any status other than transferred or transferring is handled as
                                // a failed download.
                                mDownloadBar.setVisibility(View.GONE);
                                // The warning dialog is built once and reused. OK retries the
                                // download, cancel closes the screen, and touches outside do not
                                // dismiss it.
                                if (reDownloadDialog == null) {
                                    reDownloadDialog = DialogFactory.createWarningDialog(PlayVideoActivity.this, "", "视频下载失败，是否重试？", "确认", "取消", 0,
                                            new DialogFactory.WarningDialogListener() {
                                                @Override
                                                public void onWarningDialogOK() {
                                                    downloadVideo();
                                                }

                                                @Override
                                                public void onWarningDialogMiddle() {

                                                }

                                                @Override
                                                public void onWarningDialogCancel() {
                                                    finish();
                                                }
                                            });
                                    reDownloadDialog.setCanceledOnTouchOutside(false);
                                } else if (!reDownloadDialog.isShowing()) {
                                    reDownloadDialog.show();
                                }
                            }
                        }
                    });
                    downloadVideo();
                }
                // The listener reports device rotation in degrees from 0 to 359, or -1 when it is
                // unknown.
                mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

                    @Override
                    public void onOrientationChanged(int rotation) {
                        // ACCELEROMETER_ROTATION is the system auto-rotate switch; it is 1 when
                        // enabled.
                        int screenOrientation = Settings.System.getInt(getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION, 0);
                        // This runs on the first callback, because the field starts at -1, and on
                        // each later change of the setting. A prepared, idle player gets its
                        // display reattached, seeks to position and stays paused through
                        // play(true).
                        if (MACCELEROMETER_ROTATION != screenOrientation) {
                            // 获取系统是否开启自动旋转
                            MACCELEROMETER_ROTATION = screenOrientation;
                            if (isPlayeronPrepared && mPlayer != null && !mPlayer.isPlaying()) {
                                mPlayer.setDisplay(videoSuf.getHolder());
                                mPlayer.seekTo(position);
                                play(true);
                            }
                        }
                        if (screenOrientation == 1) {
                            // Angles 0–44 always request portrait; 316–359 request portrait only
                            // if not already. Angles 226–314 request landscape and 46–134 request
                            // reverse landscape. Angles 45, 135–225, 315 and -1 change nothing.
                            // For example, 270 with lastOrientation 0 requests landscape once and
                            // sets lastOrientation to 1.
                            if ((rotation >= 0 && rotation < 45) || (rotation > 315 && lastOrientation != 0)) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                lastOrientation = 0;
                            } else if (rotation > 225 && rotation < 315 && lastOrientation != 1) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                lastOrientation = 1;
                            } else if (rotation > 45 && rotation < 135 && lastOrientation != 2) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                lastOrientation = 2;
                            }
                        }
                    }
                };
                // The screen size is read once here and used by onTouch.
                screenHeight = DipPixUtil.getWindowDisplay(this).getHeight();
                screenWidth = DipPixUtil.getWindowDisplay(this).getWidth();
            } else {
                // Posting defers the toast and finish until initData has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(getApplicationContext(), "播放视频文件不存在");
                        finish();
                    }
                });
            }
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(getApplicationContext(), "播放视频异常");
                    finish();
                }
            });
        }
    }

    @Override
    protected boolean isSupportTranslucent() {
        return false;
    }


    /**
     * Returns true when the file is absent, or when its length differs from the expected size
     * while the status is not TRANSFERRED. A null attachment gives false. For example, 1,000,000
     * bytes on disk against a size of 2,000,000 gives true while transferring, and false once the
     * status is TRANSFERRED.
     */
    private boolean isVideoNotExist(IAttachment attachment) {
        if (attachment != null) {
            File file = new File(attachment.getPath());
            if (!file.exists() || (file.length() != attachment.getSize() && (attachment.getStatus() != AttachmentStatus.TRANSFERRED))) {
                return true;
            }
        }
        return false;
    }

    private void downloadVideo() {
        mDownloadBar.setVisibility(View.VISIBLE);
        // A size of 0 shows 0% and skips the division.
        if (videoAttachment.getSize() > 0) {
            mDownloadBar.setProgress(videoAttachment.getTransferredSize() * 100.0f / videoAttachment.getSize());
        } else {
            mDownloadBar.setProgress(0);
        }
        // Without a network the bar is hidden and a hint is shown. Otherwise progress arrives
        // through the observation.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(videoAttachment, null);
        } else {
            mDownloadBar.setVisibility(View.GONE);
            ToastUtils.showShortToast(this, R.string.network_hint_no);
        }
    }

    /**
     * Acts only when the surface exists and the file is complete; the result is false on every
     * path.
     */
    private boolean setPathAndPlay() {
        if (isSurfaceReady && !isVideoNotExist(videoAttachment)) {
            try {
                // reset returns the player to idle, so a new data source is accepted even after an
                // earlier prepare or stop.
                mPlayer.reset();
                File videoFile = new File(videoAttachment.getPath());
                FileInputStream fc = new FileInputStream(videoFile);
                try {
                    mPlayer.setDataSource(fc.getFD());
                } finally {
                    fc.close();
                }
                // 异步准备，完成后回调 onPrepared
                mPlayer.prepareAsync();
                if (mDownloadBar.getVisibility() == View.VISIBLE) {
                    mDownloadBar.setVisibility(View.GONE);
                }
                // The cover is hidden once preparation has begun.
                coverView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(getApplicationContext(), "播放视频异常");
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sensor updates are taken only while the screen is in the foreground and are disabled
        // again in onPause.
        if (mOrientationEventListener != null)
            mOrientationEventListener.enable();
        // After a pause, a prepared player with a live surface gets its display reattached and
        // seeks to position. onPause cleared isPlay, so play(true) runs and the play button is
        // shown for a manual restart.
        if (isPaused && isSurfaceReady && isPlayeronPrepared && mPlayer != null) {
            mPlayer.setDisplay(videoSuf.getHolder());
            mPlayer.seekTo(position);
            if (!isPlay) {
                play(true);
            }
        }
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mOrientationEventListener != null)
            mOrientationEventListener.disable();
        isPaused = true;
        if (mPlayer != null && isPlayeronPrepared) {
            isPlay = false;
            // After completion, position stays at 0 instead of the player's end position.
            if (!isPlayComplite) {
                position = mPlayer.getCurrentPosition();
            }
            mPlayer.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the audio focus requested in initPlayer.
        mAudioManager.abandonAudioFocus(mFocusListener);
        if (mOrientationEventListener != null)
            mOrientationEventListener.disable();
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_TIME);
            mHandler.removeMessages(COMPLITE);
            // Nulling the handler makes onCompletion post nothing after destruction.
            mHandler = null;
        }
        if (observation != null) {
            // Detaches the observer so transfer events no longer reach this finished screen.
            observation.setObserver(null);
            observation = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

    }

    private void initEvent() {
        playOrPauseIv.setOnClickListener(this);
        vPlayOrPause.setOnClickListener(this);
        rootViewRl.setOnClickListener(this);
        // The root layout takes both clicks, which toggle the controls, and touches, which drive
        // the drag-to-shrink gesture.
        rootViewRl.setOnTouchListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        coverView.setOnClickListener(this);
    }

    private void initSurfaceView() {
        videoSuf.setZOrderOnTop(false);
        // Push buffers were needed for MediaPlayer output on old Android versions; newer versions
        // ignore the setting.
        videoSuf.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        videoSuf.getHolder().addCallback(this);
    }

    private void initPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        // Focus for the music stream is requested once at creation and held until onDestroy.
        mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Marks the surface ready, attaches it, and tries to prepare. If the file is still
        // downloading nothing happens, and the transfer-complete update calls setPathAndPlay
        // again.
        isSurfaceReady = true;
        mPlayer.setDisplay(surfaceHolder);
        setPathAndPlay();

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Saves position unless playback had completed, then stops the player. A stopped player
        // needs reset and prepare again, which setPathAndPlay does when the surface is recreated.
        isSurfaceReady = false;
        isPlay = false;
        if (isPlayeronPrepared) {
            if (!isPlayComplite) {
                position = mPlayer.getCurrentPosition();
            }
            mPlayer.stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isPlayeronPrepared = true;
        // Position 0 is shown as 1 ms so the label reads "00:00" rather than empty.
        startTime.setText(formatLongToTimeStr(mediaPlayer.getCurrentPosition() == 0 ? 1 : mediaPlayer.getCurrentPosition(), false));
        ZLog.E("Test", "onPrepared>>>>" + mediaPlayer.getDuration() + ":" + ((IShortVideoPayload) message.getPayload()).getDuration());
        // The end label uses the payload duration, so a sub-second clip reads "00:01". The seek
        // bar range uses the player's duration in milliseconds.
        endTime.setText(formatLongToTimeStr(((IShortVideoPayload) message.getPayload()).getDuration()));
        mSeekBar.setMax(mediaPlayer.getDuration());
        mSeekBar.setProgress(mediaPlayer.getCurrentPosition());
        // The video dimensions are known only after preparation, so the surface is sized here.
        setVideoParams();
        // When isPlay is true, playback seeks to any saved position and starts. Otherwise it
        // seeks, starts, and play(true) pauses at once, which leaves the frame at position visible
        // with the play button shown.
        if (isPlay) {
            if (position > 0) {
                mPlayer.seekTo(position);
            }
            play(false);
        } else {
            mPlayer.seekTo(position);
            mPlayer.start();
            play(true);
            playOrPauseIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mHandler != null) {
            // Completion counts only while the file is complete.
            if (!isVideoNotExist(videoAttachment))
                mHandler.sendEmptyMessage(COMPLITE);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    /**
     * With isPause true, playback pauses, the tick loop stops, the play buttons show and position
     * is saved. With false, playback starts, the completion flag clears and a tick is scheduled in
     * 100 ms. Silent mode re-mutes after either branch, and a null player or incomplete file does
     * nothing.
     */
    private void play(boolean isPause) {
        if (mPlayer != null && !isVideoNotExist(videoAttachment)) {
            if (isPause) {
                mPlayer.pause();
                mHandler.removeMessages(UPDATE_TIME);
                playOrPauseIv.setVisibility(View.VISIBLE);
                vPlayOrPause.setImageResource(R.drawable.pl_video_play);
                position = mPlayer.getCurrentPosition();
            } else {
                mPlayer.start();
                isPlayComplite = false;
                mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 100);
                playOrPauseIv.setVisibility(View.GONE);
                vPlayOrPause.setImageResource(R.drawable.pl_video_pause);
            }
            if (isSilentPlay) {
                mPlayer.setVolume(0, 0);
            }
        }
    }

    private void updateTime() {
        position = mPlayer.getCurrentPosition();
        startTime.setText(formatLongToTimeStr(position, false));
        // When the seek bar range differs from the player's duration, the range and the end label
        // are refreshed.
        if (mSeekBar.getMax() != mPlayer.getDuration()) {
            long duration = ((IShortVideoPayload) message.getPayload()).getDuration();
            ZLog.E("Test", "onPrepared1>>>>" + mPlayer.getDuration() + ":" + duration + ":" + mSeekBar.getMax());
            endTime.setText(formatLongToTimeStr(duration));
            mSeekBar.setMax(mPlayer.getDuration());
            ZLog.E("Test", "onPrepared2>>>>" + mPlayer.getDuration() + ":" + duration + ":" + mSeekBar.getMax());
        }
        mSeekBar.setProgress(position);
        isPlayComplite = false;
    }

    private void hideControl() {
        if (isShow) {
            // Hiding also stops the tick loop, so the time label freezes until showControl
            // restarts it.
            isShow = !isShow;
            mHandler.removeMessages(UPDATE_TIME);
            closeBtn.setVisibility(View.GONE);
            controlLl.setVisibility(View.GONE);
        }
    }

    private void showControl() {
        if (!isShow) {
            isShow = !isShow;
            if (mPlayer.isPlaying()) {
                // Removing first keeps only one tick chain running.
                mHandler.removeMessages(UPDATE_TIME);
                mHandler.sendEmptyMessage(UPDATE_TIME);
            }
            closeBtn.setVisibility(View.VISIBLE);
            controlLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. setProgress calls from the tick report fromUser as false, so they
        // do not seek back.
        if (mPlayer != null && fromUser) {
            position = progress;
            startTime.setText(formatLongToTimeStr(position, false));
            mPlayer.seekTo(position);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback pauses during a drag only if it is meant to be playing.
        if (mPlayer != null && isPlay) {
            mPlayer.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mPlayer != null) {
            // The final seek is taken from the released thumb, and playback resumes only when
            // isPlay is set.
            position = seekBar.getProgress();
            mPlayer.seekTo(position);
            if (isPlay) {
                isPlayComplite = false;
                mPlayer.start();
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }


    /**
     * Formats milliseconds as mm:ss. For example, 65,000 gives "01:05", and 6,000,000 gives
     * "100:00". 400 gives "00:01" when format is true and "00:00" when false. Zero or negative
     * input gives "".
     */
    private static String formatLongToTimeStr(long l, boolean format) {
        String strtemp = "";
        if (l > 0) {
            long minute = l / 60000;
            int second = (int) (l % 60000 / 1000);
            if (minute >= 1 || second >= 1 || !format) {
                if (minute < 10) {
                    strtemp += "0";
                }
                strtemp += minute + ":";
                if (second < 10) {
                    strtemp += "0";
                }
                strtemp += second;
            } else {
                // 不足一秒按一秒显示
                second = 1;
                if (minute < 10) {
                    strtemp += "0";
                }
                strtemp += minute + ":";
                if (second < 10) {
                    strtemp += "0";
                }
                strtemp += second;
            }
        }

        return strtemp;
    }

    /**
     * Public variant that rounds a sub-second duration up to one second.
     */
    public static String formatLongToTimeStr(long l) {
        return formatLongToTimeStr(l, true);
    }

    /**
     * Sizes the surface to the video aspect ratio once prepared; other cases keep the current
     * layout params.
     */
    public void setVideoParams() {
        if (isPlayeronPrepared) {
            ViewGroup.LayoutParams videoViewLayoutParams = videoSuf.getLayoutParams();

            float winW = (float) getResources().getDisplayMetrics().widthPixels;
            float winH = (float) getResources().getDisplayMetrics().heightPixels;
            int realW = mPlayer.getVideoWidth();
            int realH = mPlayer.getVideoHeight();
            // Landscape video fills the width, e.g. 1920x1080 on a 1080x2340 screen gives
            // 1080x607.
            if (realW > realH) {
                videoViewLayoutParams.width = (int) winW;
                videoViewLayoutParams.height = (int) (winW / realW * realH);
            } else if ((realW * (winH / realH)) > winW) {
                videoViewLayoutParams.width = (int) winW;
                videoViewLayoutParams.height = (int) (winW * winH / (realW * (winH / realH)));
            }
            videoSuf.setLayoutParams(videoViewLayoutParams);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The display metrics swap on rotation, so the surface is resized.
        setVideoParams();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.playOrPause || id == R.id.v_playOrPause) {
            // isPlay takes the opposite of the current state, and play pauses if playing or starts
            // otherwise.
            isPlay = !mPlayer.isPlaying();
            play(mPlayer.isPlaying());
        } else if (id == R.id.root_rl) {
            if (!isShow) {
                showControl();
            } else {
                hideControl();
            }
        }

    }

    /**
     * 转发、保存到本地
     */
    private void showPopupMenu() {
        // Menu item ids 1 and 2 arrive in the listener as position: forward and save.
        popMenu = new PopupMenuWindow(this, true);
        popMenu.setAnchorView(rootViewRl);
        popMenu.addMenuItem(getString(R.string.forward), Color.BLACK, 1);
        popMenu.addMenuItem(getString(R.string.general_savelocal), Color.BLACK, 2);
        popMenu.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
            @Override
            public void onPopMenuItemClick(int position) {
                if (position == 1) {
                    selectContactFWD();
                } else if (position == 2) {
                    save2Local();
                }
            }
        });
        popMenu.show();
    }

    private void selectContactFWD() {
        if (message != null && message.getPayload() != null) {
            // Messages still sending or failed cannot be forwarded.
            if (message.getStatus() == MsgStatus.SENDING || message.getStatus() == MsgStatus.FAILED) {
                ToastUtils.showShortToast(this, R.string.general_can_not_forward);
                return;
            }

            ForwardShortVideo forwardVideo = new ForwardShortVideo((IShortVideoPayload) message.getPayload());
            startActivity(ContactIntents.buildForwardIntent(null, getApplicationContext(), forwardVideo));
        }
    }


    private void save2Local() {
        if ((!isFinishing()) && videoAttachment != null) {
            // Copies the video into the album under the attachment id, and the toast shows the
            // path that was returned.
            String savePath = FileUtils.saveToAlbum(getApplicationContext(), ContextUtil.DirectoryBuilder.DIR_IMAGE, videoAttachment.getId(), new File(videoAttachment.getPath()));
            ToastUtils.showShortToast(getApplicationContext(), savePath);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int y = (int) event.getRawY();
        int x = (int) event.getRawX();
        boolean consume = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastYIntercept = y;
                mLastXIntercept = x;
                consume = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release after a shrink, a window under 70% of screen height closes the
                // screen. For example, 500 / 2340 ≈ 0.21 closes it. Without a shrink windowParams
                // is null and nothing happens.
                if (windowParams != null && (windowParams.height / (float) screenHeight < 0.7)) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = y - mLastYIntercept;
                deltaX = x - mLastXIntercept;
                // Consuming a downward drag of more than 50 px keeps the root layout's click and
                // long click from firing.
                if (deltaY > 50) {
                    consume = true;
                }
                if (deltaY > deltaX) { //当上滑下滑距离大于left-right（左右滑动距离）
                    // Past 300 px down, the window shrinks to 500 px high, scaled to screen shape,
                    // and is centred on the finger and clamped at 0. For example, a 1080x2340
                    // screen gives a width of 500 / 2340 * 1080 = 230.
                    if (!isSmallWindow && (deltaY > 300)) {
                        hasMove = true;
                        videoSuf.bringToFront();
                        int _h = (int) minLen;
                        int _w = (int) (_h * 1.0f / screenHeight * screenWidth);
                        int _x = (int) (event.getRawX() - _w / 2.0);
                        int _y = (int) (event.getRawY() - _h / 2.0);
                        _x = _x < 0 ? 0 : _x;
                        _y = _y < 0 ? 0 : _y;
                        isSmallWindow = true;
                        windowParams = getWindow().getAttributes();
                        windowParams.dimAmount = 0.0f;//取消系统默认遮罩
                        windowParams.gravity = Gravity.LEFT | Gravity.TOP;  //调整悬浮窗口至左上角
                        windowParams.x = _x;
                        windowParams.y = _y;
                        windowParams.height = _h;
                        windowParams.width = _w;
                        getWindow().setAttributes(windowParams);
                    }

                    if (windowParams != null) {
                        // After the shrink, each move recentres the window on the finger.
                        int _x = (int) (event.getRawX() - windowParams.width / 2.0);
                        int _y = (int) (event.getRawY() - windowParams.height / 2.0);
                        windowParams.x = _x;
                        windowParams.y = _y;
                        getWindow().setAttributes(windowParams);
                    }
                }
                break;
        }
        return consume;
    }
}
