/*
 * Wraps a VideoView in a FrameLayout and forwards the path, playback and completion calls to it.
 * All three constructors chain into init, which creates the child before any of those calls can
 * run.
 */
package com.meltara.zh.ui.lib.album.view.imagebrowser;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class MyVideoView extends FrameLayout{

    private VideoView mVideoView;

    public MyVideoView(@NonNull Context context) {
        this(context,null);
    }

    public MyVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mVideoView = new VideoView(context);
        // Full width with wrapped height and center gravity, so a video shorter than the frame
        // sits in its vertical middle.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mVideoView.setLayoutParams(layoutParams);
        addView(mVideoView);
    }

    public void setVideoPath(String path){
        mVideoView.setVideoPath(path);
    }

    public void start(){
        mVideoView.start();
    }

    public void pause(){
        mVideoView.pause();
    }
    public boolean isPlaying(){
        return mVideoView.isPlaying();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener){
        // The listener is attached to the inner VideoView, so it fires when that view finishes
        // playback.
        mVideoView.setOnCompletionListener(listener);
    }


}
