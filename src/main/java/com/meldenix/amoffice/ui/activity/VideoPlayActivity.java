/*
 * Plays a video from the "videoPath" intent extra full-width with standard media controls, and
 * closes when playback ends or back is pressed. The position is saved in onPause and restored with
 * seekTo in onStart, with audio focus requested on start and released on pause. Log info reports a
 * language tag and the calling view.
 */
package com.meldenix.amoffice.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.ScreenUtils;

import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayActivity extends BaseActivity implements LogInfo {
    private VideoView videoView;
    /**
     * The playback position in milliseconds, saved on pause and restored on start.
     */
    private int currentPosition;

    private String fromView;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.act_video_play);
        currentPosition = 0;
        Uri uri = Uri.parse(getIntent().getStringExtra("videoPath"));
        // Only stored for getLogExtInfo.
        fromView = getIntent().getStringExtra("fromView");
        videoView = (VideoView) this.findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        setWindow(videoView);
        videoView.start();
        videoView.requestFocus();
        videoView.isPlaying();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }

    private void setWindow(VideoView videoView){
        int width = ScreenUtils.getScreenWidth(this);
        // Full screen width with height left to the content, centred in the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, the same as reaching the end of the video.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SessionHelper.requestAudioFocus(this, true, null);
        if (null != videoView){
            // On the first start the position is 0, so this seek has no effect.
            videoView.seekTo(currentPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionHelper.requestAudioFocus(this, false, null);
        if (videoView != null) {
            // The position is saved before pausing so the next onStart can seek back to it.
            currentPosition = videoView.getCurrentPosition();
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    @Override
    public String getLogViewId() {
        return "SingleVideoPlay";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> map = new HashMap<>();
        // Reports "zh" when the option check returns true, and "en" otherwise.
        if(HailStateHelper.isOptionDisabled(this)){
            map.put("language", "zh");
        } else {
            map.put("language", "en");
        }
        map.put("fromView", fromView);
        return map;
    }
}
