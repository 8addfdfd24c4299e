/*
 * Video call window: a full-size container for the remote video and a white duration label at the
 * bottom centre.
 */
package com.meltara.zh.yst.rtc.floatingwindow.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltara.zh.yst.R;

/**
 * 视频通话悬浮窗：对方的视频画面放在 video_call_window_layout 中，底部显示通话时长。
 */
public class VideoFloatingWindowView extends BaseFloatingWindowView {

    private final TextView timeView;

    public VideoFloatingWindowView(Context context, ClickCallback callback) {
        super(context, callback);
        setBackgroundResource(R.drawable.video_floating_widnwo_gray_rounded_rectangle_bg);
        FrameLayout videoLayout = new FrameLayout(context);
        // Given a fixed id so that the container can be looked up by id.
        videoLayout.setId(R.id.video_call_window_layout);
        // Added before the label, so the FrameLayout draws the label on top of the video.
        addView(videoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public void refreshTime(String time) {
        // Replaces only the label text; like any view update, call it on the main thread.
        timeView.setText(time);
    }
}
