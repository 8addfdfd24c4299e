/*
 * Drives the on-screen controls of a live player laid over a container view. It inflates the
 * controller layout, binds and tints its views, and attaches a SlideGestureListener to the root so
 * taps toggle the bars and vertical swipes change brightness or volume. The player reports
 * progress through onPlaying, onStop, onCompletion and onError, which set the play button's
 * selected state; selected shows the pause image, and clicking it then pauses. setShow fades the
 * title and control bars and arms a five-second auto-hide. showInfo and setBuffering switch
 * between the message panel and the buffering indicator, and view tags hold the fade animators and
 * the auto-hide runnable.
 */
package com.meltara.zh.sdk.live;

import com.meltara.zh.sdk.live.SlideGestureListener.GestureCallback;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.stream.StateColorDrawable;
import app.stream.StreamUrlLoader;

import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.live.api.ILiveController;
import com.meltara.zh.sdk.live.api.IVideoPlayer;

/**
 * 直播控制模块，包括全屏、缓冲、断网等UI切换
 *
 */
public class LiveController implements View.OnClickListener,
        SlideGestureListener.GestureCallback, ILiveController {
    protected View titleBar;
    protected View controlBar;
    protected View bufferingView;
    protected ImageView fullScreenButton;
    protected ImageView playButton;
    protected Activity activity;
    protected IVideoPlayer player;
    private String liveId;
    private String liveKey;
    /**
     * Whether the title and control bars are meant to be visible; setShow compares against it, so
     * repeated calls with the same value do nothing.
     */
    protected boolean showing = false;
    private View gestureLayout;
    private ImageView gestureIcon;
    private ProgressBar gestureProgress;
    private AudioManager audioManager;
    private Window window;
    private View stateInfoLayout;
    private TextView stateInfoText;
    private Button retryButton;

    /**
     * bindViews sets the view fields during construction, so the controller is usable as soon as
     * the constructor returns.
     */
    public LiveController(Activity activity, ViewGroup container,
                          IVideoPlayer player, String liveId, String liveKey) {
        this.activity = activity;
        this.window = activity.getWindow();
        this.player = player;
        this.liveId = liveId;
        this.liveKey = liveKey;
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        inflateController(container);
    }

    protected void inflateController(ViewGroup container) {
        Context context = container.getContext();
        View controller = LayoutInflater.from(context).inflate(R.layout.
                layout_live_live_controller, container, false);
        // The layout is inflated without attaching, so these explicit match-parent params are the
        // ones used when it is added to the container.
        container.addView(controller, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindViews(controller);
        // The selected state shows the pause image and the default state shows the play image;
        // this call also routes the play button's clicks to onClick.
        setButtonImages(playButton, R.drawable.img_pause_play_v, R.drawable.img_start_play_v);
    }

    protected void bindViews(View controller) {
        titleBar = controller.findViewById(R.id.layout_title_bar);
        // Clickable overlays consume touches themselves, so taps on the title bar, buffering view
        // or gesture panel do not reach the gesture listener on the root.
        titleBar.setClickable(true);
        controlBar = controller.findViewById(R.id.layout_control_bar);
        bufferingView = controller.findViewById(R.id.layout_buffering);
        bufferingView.setClickable(true);
        gestureLayout = controller.findViewById(R.id.layout_gesture_control);
        gestureLayout.setClickable(true);

        playButton = (ImageView) controlBar.findViewById(R.id.img_play);

        fullScreenButton = (ImageView) controlBar.findViewById(R.id.img_full_screen);

        stateInfoLayout = controller.findViewById(R.id.layout_state_info);
        stateInfoText = (TextView) stateInfoLayout.findViewById(R.id.txt_play_info);
        retryButton = (Button) stateInfoLayout.findViewById(R.id.btn_retry);
        // Retry text uses the seek-bar progress color while pressed and black otherwise; the
        // wildcard entry comes last because the first matching state wins.
        retryButton.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, StateSet.WILD_CARD}, new int[]{retryButton.getResources().getColor(R.color.player_seek_bar_progress), Color.BLACK}));

        gestureIcon = (ImageView) gestureLayout.findViewById(R.id.img_slid_type);
        gestureProgress = (ProgressBar) gestureLayout.findViewById(R.id.progress_control);

        tintButton(fullScreenButton);
        tintButton((ImageView) controller.findViewById(R.id.img_back));

        // The listener registers itself as the root's touch listener, which keeps it alive without
        // a field here.
        new SlideGestureListener(controller, this);
    }

    /**
     * Rebuilds the button image as a StateColorDrawable from its current bitmap, so the image must
     * be a BitmapDrawable or the cast fails. Colors are set for disabled, then pressed, then every
     * other state, in that priority.
     */
    protected void tintButton(ImageView imageView) {
        Resources resources = imageView.getResources();
        int[][] stateList = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, StateSet.WILD_CARD};
        int[] colorList = new int[]{0xff595959, resources.getColor(R.color.player_seek_bar_progress), 0};
        StateColorDrawable drawable = new StateColorDrawable(resources, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
        drawable.setStateColors(stateList, colorList);
        imageView.setImageDrawable(drawable);
    }

    protected void setButtonImages(ImageView imageView, int pauseId, int playId) {
        Resources resources = imageView.getResources();
        int[] stateSelected = new int[]{android.R.attr.state_selected};
        imageView.setOnClickListener(this);
        int[][] stateList = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, StateSet.WILD_CARD};
        int[] colorList = new int[]{0xff595959, resources.getColor(R.color.player_seek_bar_progress), 0};
        StateColorDrawable stateDrawable = new StateColorDrawable(resources, BitmapFactory.decodeResource(resources, pauseId));
        stateDrawable.setStateColors(stateList, colorList);
        // Selected must be added before the wildcard, because StateListDrawable picks the first
        // entry that matches.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(stateSelected, stateDrawable);

        stateDrawable = new StateColorDrawable(resources, BitmapFactory.decodeResource(resources, playId));
        stateDrawable.setStateColors(stateList, colorList);
        stateListDrawable.addState(StateSet.WILD_CARD, stateDrawable);
        imageView.setImageDrawable(stateListDrawable);
    }

    /**
     * Returns brightness in the range 0..1. It uses the window's own override if one is set;
     * otherwise it scales the system setting from 0..255, so 128 gives about 0.50.
     */
    private float getScreenBrightness() {
        float level = window.getAttributes().screenBrightness;
        // The negated test also catches NaN, not only the negative values that mean no override is
        // set.
        if(!(level >= 0)){
            ContentResolver resolver = window.getContext().getContentResolver();
            // If reading the setting throws, 0 is returned.
            level = 0;
            try {
                level = (float)Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS)/255;
            } catch (Exception ignore) {
            }
        }
        return level;
    }

    // region SlideGestureListener.GestureCallback
    @Override
    public void toggleControls() {
        setShow(!showing);
    }
    @Override
    public float showGesture(byte mode) {
        // The buffering view's parent is hidden while the gesture panel shows, and hideGesture
        // restores it.
        gestureLayout.setVisibility(View.VISIBLE);
        ((View) bufferingView.getParent()).setVisibility(View.INVISIBLE);
        switch (mode){
            case GestureCallback.GESTURE_TYPE_VOLUME:
                gestureIcon.setImageResource(R.drawable.img_live_type_volume);
                // Volume uses the stream's own step range and brightness a 0..100 scale. The
                // returned fraction seeds the swipe level; for example, volume 6 of 15 gives 0.4.
                gestureProgress.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                gestureProgress.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                break;
            case GestureCallback.GESTURE_TYPE_BRIGHTNESS:
                gestureIcon.setImageResource(R.drawable.img_live_type_brightness);
                gestureProgress.setMax(100);
                gestureProgress.setProgress((int)(getScreenBrightness() * 100));
                break;
        }
        return (float)gestureProgress.getProgress() / gestureProgress.getMax();
    }
    @Override
    public void setGestureLevel(byte mode, float level) {
        // Converts the 0..1 level to progress units with rounding; for example, max 15 and level
        // 0.52 give (int)(7.8 + 0.5) = 8. Volume is set in those units, while brightness takes the
        // raw fraction.
        int l = (int) (gestureProgress.getMax() * level + 0.5f);
        switch (mode) {
            case GestureCallback.GESTURE_TYPE_VOLUME:
                // Flags 0 change the volume without asking for the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, l, 0);
                break;
            case GestureCallback.GESTURE_TYPE_BRIGHTNESS:
                WindowManager.LayoutParams params = window.getAttributes();
                params.screenBrightness = level;
                window.setAttributes(params);
                break;
        }
        gestureProgress.setProgress(l);
    }
    @Override
    public void hideGesture(byte mode) {
        gestureLayout.setVisibility(View.INVISIBLE);
        ((View) bufferingView.getParent()).setVisibility(View.VISIBLE);
    }
    // endregion

    // region ILiveController
    @Override
    public void showInfo(String txt, View.OnClickListener listener) {
        // A null text hides the panel. Otherwise buffering is switched off first so it does not
        // cover the message, and the retry button appears only when a listener is given.
        if (txt == null) {
            stateInfoLayout.setVisibility(View.GONE);
        } else {
            setBuffering(false);
            stateInfoLayout.setVisibility(View.VISIBLE);
            stateInfoText.setText(txt);
            if (listener != null) {
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setOnClickListener(listener);
            } else {
                retryButton.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void updateBufferProgress(int progress) {
    }
    @Override
    public void updateTotalTime(long ms) {
    }
    @Override
    public void setName(String name) {
        ((TextView) titleBar.findViewById(R.id.txt_name)).setText(name);
    }
    @Override
    public View getBackBtn() {
        // This is looked up on each call rather than cached; it is the same back image that
        // bindViews tinted.
        return titleBar.findViewById(R.id.img_back);
    }
    @Override
    public View getFullScreenBtn() {
        return fullScreenButton;
    }
    @Override
    public void onOrientationChanged(int orientation) {
        // Landscape anchors the control bar along the bottom and hides the full-screen button;
        // portrait anchors it bottom-right and shows the button. The existing params object is
        // changed in place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) controlBar.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.gravity = Gravity.BOTTOM;
            fullScreenButton.setVisibility(View.GONE);
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            fullScreenButton.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Selected means playing, so a click pauses; otherwise the click starts playback.
        if (id == R.id.img_play) {
            if (playButton.isSelected()) {
                player.pause();
            } else {
                player.start();
            }
        } else if (id == R.id.btn_retry) {
            stateInfoLayout.setVisibility(View.INVISIBLE);
            player.start();
        }
    }
    @Override
    public void onPlaying() {
        playButton.setSelected(true);
    }
    @Override
    public void onStop() {
        playButton.setSelected(false);
    }
    @Override
    public void onCompletion() {
        // After playback ends the bars are shown, and setShow also arms the auto-hide timer.
        playButton.setSelected(false);
        setShow(true);
    }
    @Override
    public void onError(String msg, int what) {
        // Marks playback as stopped, so the play button shows the play image and a later click
        // starts again.
        setCanSeek(false);
        onStop();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no active network takes priority over the error code. Codes -1004 and -10004
        // start a stream detail lookup instead of showing a message at once, and any other code
        // shows the failure text with msg and a retry button.
        if (manager.getActiveNetworkInfo() == null) {
            showInfo(activity.getString(com.meltara.zh.ui.R.string.no_available_network), this);
        } else if (what == -1004 || what == -10004) {
            loadLiveDetail(msg);
        } else {
            showInfo(activity.getString(com.meltara.zh.ui.R.string.fail_to_play) + ": " + msg, this);
        }
    }

    /**
     * 加载直播信息
     */
    protected void loadLiveDetail(final String msg) {
        // Shows the buffering indicator while the request runs; each showInfo call in the
        // callbacks turns it off again.
        setBuffering(true);
        // The endpoint is read from the server config under the key LIVE_DETAIL_API.
        String url = ZhInnerConfig.getServerConfig(activity).getString("LIVE_DETAIL_API", "");
        StreamUrlLoader.fetchStreamUrl(url, liveKey, liveId,
                new StreamUrlLoader.StreamCallback() {
                    @Override
                    public void onStreamUrl(String url, String errMsg) {
                        // In the first callback, a null errMsg shows the anchor-offline text with
                        // no retry; otherwise it shows the original playback error msg with retry.
                        // The second callback only shows that error with retry.
                        if (errMsg == null) {
                            showInfo(activity.getString(com.meltara.zh.ui.R.string.anchor_not_online), null);
                        } else {
                            showInfo(activity.getString(com.meltara.zh.ui.R.string.fail_to_play) + ": " + msg, LiveController.this);
                        }
                    }
                }, new StreamUrlLoader.StreamCallback() {
                    @Override
                    public void onStreamUrl(String url, String errMsg) {
                        showInfo(activity.getString(com.meltara.zh.ui.R.string.fail_to_play) + ": " + msg, LiveController.this);
                    }
                });
    }

    @Override
    public void setEnable(boolean enable) {
        playButton.setEnabled(enable);
    }

    @Override
    public void setCanSeek(boolean allowSeek){
    }

    /**
     * 显示或隐藏 {@code view}
     */
    private void fadeView(final boolean show, final View view) {
        // The view's tag holds its current fade animator, if any, so a new fade replaces the
        // previous one.
        ObjectAnimator objectAnimator = (ObjectAnimator) view.getTag();
        if (objectAnimator != null) {
            // Cancelling a running fade-out fires its end listener, which hides the view and
            // clears the tag.
            objectAnimator.cancel();
        }
        // Made visible after the cancel so a fade-in is seen, starting from the current alpha.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        float alpha = view.getAlpha();
        float valueTo = show ? 1.0f : 0.0f;
        objectAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha, valueTo);
        view.setTag(objectAnimator);
        if (!show) {
            // Only fade-outs hide the view when they end; a finished fade-in leaves its animator
            // in the tag until the next fade replaces it.
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                    view.setTag(null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            });
        }
        // Duration scales with the remaining alpha distance, 300 ms for a full fade; for example,
        // fading in from alpha 0.4 lasts 0.6 × 300 = 180 ms.
        objectAnimator.setDuration((int) (Math.abs(valueTo - alpha) * 300));
        objectAnimator.start();
    }

    /**
     * 显示时开始自动隐藏计时，隐藏时取消计时
     */
    protected void scheduleAutoHide(boolean show) {
        // The pending auto-hide runnable lives in the play button's tag; null means no timer is
        // armed.
        Runnable autoHiding = (Runnable) playButton.getTag();
        if (show) {
            if (autoHiding == null) {
                autoHiding = new Runnable() {
                    @Override
                    public void run() {
                        // The tag is cleared before setShow(false), so the nested
                        // scheduleAutoHide(false) finds nothing to remove.
                        playButton.setTag(null);
                        setShow(false);
                    }
                };
                playButton.setTag(autoHiding);
            } else {
                // An armed timer is removed and posted again, so each show restarts the full 5000
                // ms.
                playButton.removeCallbacks(autoHiding);
            }
            playButton.postDelayed(autoHiding, 5000);
        } else {
            if (autoHiding != null) {
                playButton.removeCallbacks(autoHiding);
                playButton.setTag(null);
            }
        }
    }

    @Override
    public void setShow(boolean show) {
        // Only a change of state triggers the fades and the timer update.
        if (showing != show) {
            showing = show;
            fadeView(show, titleBar);
            fadeView(show, controlBar);
            scheduleAutoHide(show);
        }
    }

    @Override
    public void setBuffering(boolean bufferring) {
        // Starting to buffer hides the message panel; stopping leaves the panel as it is.
        if (bufferring) {
            if(bufferingView.getVisibility() != View.VISIBLE) {
                bufferingView.setVisibility(View.VISIBLE);
            }
            stateInfoLayout.setVisibility(View.GONE);
        } else {
            if(bufferingView.getVisibility() == View.VISIBLE) {
                bufferingView.setVisibility(View.INVISIBLE);
            }
        }
    }
    // endregion
}
