/*
 * Identical to the voice call window in layout, icon, duration label and drag handling, but under
 * its own type.
 */
package com.meltara.zh.yst.rtc.floatingwindow.view;

import android.content.Context;

/**
 * 会议悬浮窗：与语音通话悬浮窗相同，显示会议图标和会议时长。
 */
public class MeetingFloatingWindowView extends VoiceFloatingWindowView {

    public MeetingFloatingWindowView(Context context, ClickCallback callback) {
        super(context, callback);
    }
}
