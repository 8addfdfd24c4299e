/*
 * A FrameLayout holding an icon and a level bar whose top edge moves with the reported volume.
 * setVolume maps the volume to a y position between topY and bottomY, jumps the bar there, then
 * animates its top back down to bottomY over 500 ms, so each call shows a peak that decays. A new
 * call cancels any animation still running.
 */
package com.meltara.zh.yst.rtc.meeting;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.R;

/**
 * 音量控件
 */
public class MeetingAudioView extends FrameLayout {
    private ImageView audioView;
    private View animationView;
    private int topY;
    private int bottomY;
    private static final long ANIMATION_TIME = 500;
    ObjectAnimator scaleAnimatorX;

    public MeetingAudioView(Context context) {
        this(context,null);
    }

    public MeetingAudioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MeetingAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.meeting_audio_view,this,true);

        audioView = (ImageView) findViewById(R.id.audio_view);
        animationView = findViewById(R.id.audio_animation);

        // Both limits are fractions of 22dp in pixels; at a density of 2, 22dp is 44px, giving
        // topY 8 and bottomY 27.
        topY = (int) (0.2f * DipPixUtil.dip2px(getContext(),22f));
        bottomY = (int) (0.62f * DipPixUtil.dip2px(getContext(), 22f));
        //设置动画初始
        animationView.setTop(bottomY);
    }

    public void setVolume(int volume){
        ZLog.E("test111","volume====" + volume);
        // Remaps the raw volume: below 10 becomes 0, 10 to 49 gets 100 added, 50 to 99 gets 75
        // added, 100 and up is kept. For example 30 becomes 130 and 60 becomes 135.
        if(volume < 10){
            volume = 0;
        }else if(volume < 50){
            volume += 100;
        }else if(volume < 100){
            volume += 75;
        }

        // Linear map where 255 lands on topY and 0 on bottomY; with topY 8, bottomY 27 and volume
        // 130, endY is 19/255*125+8, about 17.
        int endY = (int) ((bottomY - topY) / 255.0f * (255.0f - volume) + topY);
        animationView.setTop(endY);

        if(scaleAnimatorX != null){
            scaleAnimatorX.cancel();
        }
        // Starts from the top just set, so the decay always begins at the new peak.
        scaleAnimatorX = ObjectAnimator.ofInt(animationView, "top", animationView.getTop(), bottomY);
        scaleAnimatorX.setDuration(ANIMATION_TIME);
        scaleAnimatorX.start();

    }

    /**
     * 设置图标资源
     * @param resVal 图片资源 id
     */
    public void setAudioRes(int resVal){
        audioView.setImageResource(resVal);
    }
}
