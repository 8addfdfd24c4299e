/*
 * Voice call window: a vertical, centred column with the call icon above a white duration label,
 * on a round background that fills the window.
 */
package com.meltara.zh.yst.rtc.floatingwindow.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.yst.R;

/**
 * 语音通话悬浮窗：通话图标和通话时长。
 */
public class VoiceFloatingWindowView extends BaseFloatingWindowView {

    private final TextView timeView;

    public VoiceFloatingWindowView(Context context, ClickCallback callback) {
        super(context, callback);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundResource(R.drawable.voice_floating_window_round_bg);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.video_chat_floating_window_icon);
        content.addView(icon);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        // Centres the text inside the label, so durations of different widths stay centred under
        // the icon.
        timeView.setGravity(Gravity.CENTER);
        content.addView(timeView);
        // The column fills the window, so its round background covers the whole floating view.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refreshTime(String time) {
        // Only the label changes; the icon stays as set in the constructor, for meeting windows
        // too.
        timeView.setText(time);
    }
}
