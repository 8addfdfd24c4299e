/*
 * Meeting call screen base: after the parent's setup, onCreate adds the same lock-screen and
 * keep-screen-on flags again and makes the window fullscreen right away, without waiting for
 * findViewById.
 */
package com.meltara.zh.yst.videochat.base;

import android.os.Bundle;
import android.view.WindowManager;

public class CMBBaseVideoChatMeetingAcitivity extends CMBBaseCallAcitivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
}
