/*
 * Drives a seekable playback UI on top of LiveController. It inflates its own layout, shows played
 * and total time, moves a SeekBar with the player's position and seeks the player when a drag
 * ends. Player callbacks start or stop a self-reposting main-thread refresh on updateHandler.
 * setShow slides the title and control bars and ties that refresh to their visibility. Progress is
 * drawn only once updateTotalTime has set a positive length.
 */
package com.meltara.zh.sdk.live;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltara.zh.sdk.live.api.IPlayerController;
import com.meltara.zh.sdk.live.api.IVideoPlayer;

import java.util.Locale;

public class VodController extends LiveController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IPlayerController {
    private SeekBar progressBar;
    private TextView playedTimeText;
    private TextView totalTimeText;

    /**
     * Runs on the main looper so it can touch views. Message 0 redraws progress and reposts itself
     * after the delay that returns, until scheduleProgressUpdate removes it.
     */
    private Handler updateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    this.sendEmptyMessageDelayed(0, getScreenBrightness());
                    break;
            }
        }
    };

    /**
     * Length in milliseconds, -1 until updateTotalTime sets it; while it is not positive,
     * refreshes update only the played-time text.
     */
    private long totalTime = -1L;

    public VodController(Activity activity, ViewGroup parent, IVideoPlayer player, String topTitle, String bottomTitle) {
        super(activity, parent, player, topTitle, bottomTitle);
    }

    @Override
    protected void inflateController(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_vod_controller, parent, false);
        parent.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindViews(v);

        progressBar = (SeekBar) v.findViewById(R.id.seek_play_progress);
        progressBar.setOnSeekBarChangeListener(this);
        playedTimeText = (TextView) v.findViewById(R.id.txt_played_time);
        totalTimeText = (TextView) v.findViewById(R.id.txt_total_time);
        setButtonImages(playButton, R.drawable.img_pause_play_h, R.drawable.img_start_play_h);
    }

    @Override
    public void onOrientationChanged(int screenOrientation) {
        // Landscape hides the full-screen button; every other orientation shows it.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenButton.setVisibility(View.GONE);
        } else {
            fullScreenButton.setVisibility(View.VISIBLE);
        }
    }

    private void scheduleProgressUpdate(boolean flag) {
        // Clearing pending messages first keeps at most one refresh chain alive; a start also
        // redraws immediately inside this call.
        updateHandler.removeMessages(0);
        if (flag) {
            updateHandler.sendEmptyMessageDelayed(0, getScreenBrightness());
        }
    }

    // Updates played time and progress; returns the delay until the next full second
    private int getScreenBrightness() {
        long t = player.getCurrentTime();
        playedTimeText.setText(formatTime(t));

        if (totalTime > 0) {
            // Above Integer.MAX_VALUE the bar has 10000 steps, so the position is scaled and
            // rounded: 1,500,000,000 of 3,000,000,000 gives 5000. Otherwise the bar's max is the
            // length itself and progress is the raw milliseconds.
            if (totalTime > Integer.MAX_VALUE) {
                float f = (float) t * progressBar.getMax() / totalTime;
                progressBar.setProgress((int) (f + 0.5f));
            } else {
                progressBar.setProgress((int) t);
            }
        }

        // At t 12,345 this returns 655, so the next tick lands on 13,000.
        return 1000 - (int) (t % 1000);
    }

    @Override
    public void onPlaying() {
        playButton.setSelected(true);
        scheduleProgressUpdate(true);
    }

    @Override
    public void onStop() {
        playButton.setSelected(false);
        scheduleProgressUpdate(false);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();

        // Text and bar are pinned to the full length so the display ends at the total, not at the
        // last tick's position.
        scheduleProgressUpdate(false);
        if (totalTime > 0) {
            playedTimeText.setText(formatTime(totalTime));
            progressBar.setProgress(progressBar.getMax());
        }
    }

    @Override
    protected void loadLiveDetail(String error) {
        showInfo(activity.getString(R.string.fail_to_play) + ": " + error, this);
    }

    @Override
    public void setCanSeek(boolean flag) {
        progressBar.setEnabled(flag);
    }

    /**
     * Shows a bar by sliding translationY to 0 and hides it by sliding it its own height up (top)
     * or down. The animator kept in the view's tag is cancelled by the next call, which starts
     * from the current offset.
     */
    private void animateVisibility(boolean visible, View view, boolean top) {
        int height = view.getHeight();
        // With no height there is nothing to slide, so visibility is switched directly.
        if (height == 0) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            return;
        }

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        ObjectAnimator oa = (ObjectAnimator) view.getTag();
        if (oa != null) {
            oa.cancel();
        }

        float fromY = view.getTranslationY();
        float toY = 0;
        if (!visible) {
            toY = top ? -height : height;
        }

        oa = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        view.setTag(oa);

        // Time scales with the distance left: height 200 at offset -50, hiding upward to -200,
        // moves 150 and takes 225 ms.
        long duration = (int) (300f * (Math.abs(toY - fromY)) / height);
        oa.setDuration(duration);
        oa.start();
    }

    @Override
    public void setShow(boolean show) {
        // Calls with the current state do nothing, so animations and timers are not restarted.
        if (showing != show) {
            showing = show;

            animateVisibility(showing, titleBar, true);
            animateVisibility(showing, controlBar, false);

            scheduleProgressUpdate(showing);
            scheduleAutoHide(showing);
        }
    }

    public static String formatTime(long timeMs) {
        // Minutes are not wrapped into hours: 3,725,000 ms prints as 62:05.
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    public void updateTotalTime(long total) {
        totalTime = total;
        if (total > 0) {
            totalTimeText.setText(formatTime(total));
            progressBar.setMax(total > Integer.MAX_VALUE ? 10000 : (int) total);
        } else {
            // Non-positive totals, including the IPlayerController sentinels, show the
            // unknown-time text.
            totalTimeText.setText(totalTimeText.getResources().getString(R.string.time_unknown));
        }
    }

    @Override
    public void updateBufferProgress(int percent) {
        // Percent is mapped onto the bar's scale: max 90,000 at 40 gives 36,000.
        progressBar.setSecondaryProgress(progressBar.getMax() * percent / 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long seekTarget = progress * totalTime / seekBar.getMax();
            playedTimeText.setText(formatTime(seekTarget));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops refreshes so they do not move the bar under the user's finger.
        scheduleProgressUpdate(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts progress back to milliseconds: 5000 of 10000 with total 3,000,000,000 gives
        // 1,500,000,000. Afterwards the refresh resumes only if the bars are shown.
        long seekTarget = seekBar.getProgress() * totalTime / seekBar.getMax();
        player.seekTo(seekTarget);
        scheduleProgressUpdate(showing);
    }
}
