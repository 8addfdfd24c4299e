/*
 * A compound audio player control that inflates play/pause, replay, previous and next buttons plus
 * a scrolling text area, and routes each button tap to a single AudioViewListener. The host pushes
 * state in through the setters (play state, next and previous availability, description text). The
 * view only swaps button images and text in response; a tap never changes that state by itself, so
 * the host must answer a play tap by calling setIsPlaying.
 */
package com.meltara.zh.yst.uitools.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meltara.zh.yst.R;

public class ZHAudioView extends FrameLayout implements View.OnClickListener {

    protected Context mContext;

    private ImageButton mStartBtn;
    private ImageButton mNextBtn;
    private ImageButton mFrontBtn;

    private TextView mDesText;

    /**
     * Receives every button tap; while it is null, taps are ignored.
     */
    private AudioViewListener zhAudioListener;
    /**
     * Play state as last set by the host; it is passed along with each play tap and is not flipped
     * by the tap itself.
     */
    private boolean isPlaying = false;

    /**
     * The one- and two-argument constructors chain here with null attributes and a default style
     * of 0, so initView runs once per instance.
     */
    public ZHAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public ZHAudioView(@NonNull Context context) {
        this(context, null);
    }

    public ZHAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        View.inflate(mContext, R.layout.audioview_view, this);
        mStartBtn = (ImageButton) findViewById(R.id.audio_play);
        mStartBtn.setOnClickListener(this);
        // The replay button is not kept in a field because nothing changes its image after the
        // listener is attached.
        findViewById(R.id.audio_replay).setOnClickListener(this);
        mFrontBtn = (ImageButton) findViewById(R.id.audio_front);
        mFrontBtn.setOnClickListener(this);
        mNextBtn = (ImageButton) findViewById(R.id.audio_next);
        mNextBtn.setOnClickListener(this);
        mDesText = (TextView) findViewById(R.id.audioview_tv);
        // Lets long description text scroll inside the view's own bounds instead of growing the
        // layout.
        mDesText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public void setAudioListener(ZHAudioView.AudioViewListener listener) {
        this.zhAudioListener = listener;
    }


    public void setContent(String text) {
        mDesText.setText(text);
        // The scrolling movement method keeps the previous offset, so each new text is shown from
        // its top.
        mDesText.scrollTo(0, 0);
    }

    /**
     * 设置当前的播放状态
     *
     * @param playing true -- 播放中
     */
    public void setIsPlaying(boolean playing) {
        isPlaying = playing;
        // Shows the pause image while playing and the play image otherwise; the isPlaying field
        // and this icon always change together.
        mStartBtn.setImageResource(playing ? R.drawable.audioview_pause_selector : R.drawable.audioview_play_selector);
    }

    /**
     * 设置下一首按钮的状态
     *
     * @param canSlide true 可用
     */
    public void setEnableNext(boolean canSlide) {
        mNextBtn.setImageResource(canSlide ? R.drawable.audioview_next_selector : R.drawable.audioview_next_unable);
    }

    /**
     * 设置上一首按钮的状态
     *
     * @param canSlide true 可用
     */
    public void setEnablePrevious(boolean canSlide) {
        mFrontBtn.setImageResource(canSlide ? R.drawable.audioview_front_selector : R.drawable.audioview_front_unable);
    }


    /**
     * 播放结束
     */
    public void playComplete() {
        setIsPlaying(false);
    }


    @Override
    public void onClick(View v) {
        if (zhAudioListener != null) {
            int id = v.getId();
            if (id == R.id.audio_play) {
                // Passes the state from before the tap, e.g. true means the user tapped while
                // playing, so the host should pause and then call setIsPlaying(false).
                zhAudioListener.playViewClick(isPlaying);
            } else if (id == R.id.audio_replay) {
                zhAudioListener.replayViewClick(v);
            } else if (id == R.id.audio_front) {
                zhAudioListener.frontViewClick(v);
            } else if (id == R.id.audio_next) {
                zhAudioListener.nextViewClick(v);
            }

        }
    }


    public interface AudioViewListener {

        //播放按钮点击, isPlaying -- 是否正在播放
        void playViewClick(boolean isPlaying);

        //重播按钮点击
        void replayViewClick(View v);

        //上一首事件
        void frontViewClick(View v);

        //下一首事件
        void nextViewClick(View v);
    }

}
