/*
 * Lets the user pick a video or voice call with one peer. onCreate reads the peer id and an
 * optional group id from the intent, and closes with an error toast when the peer id is missing or
 * 0. A choice starts the call through the RecordApi service, logs a UI event picked by whether a
 * group id is set and by the static entrySource, and closes the page. The cancel area only closes
 * it.
 */
package com.meltara.zh.yst.rtc.p2p;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;

import app.rtc.RecordApi;

/**
 * 通话类型选择页面
 */

public class VideoVoiceSelectActivity extends Activity implements View.OnClickListener {
    private long peerId = 0;
    private long groupId;

    /**
     * Static, so a value set through setEntrySource stays for every later instance until changed;
     * 0 logs the single-chat events, 1 the ODC-detail events, and other values log nothing.
     */
    private static int entrySource = 0;    // 页面入口来源，决定记录哪个埋点事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_video_voice_selected);
        peerId = getIntent().getLongExtra("EXTRA_PEERID", 0);
        groupId = getIntent().getLongExtra("EXTRA_GROUPID", 0);
        // finish does not end onCreate, so the listeners below are still attached while the
        // activity closes.
        if (peerId == 0) {
            Toast.makeText(getApplicationContext(), "参数有误", Toast.LENGTH_SHORT).show();
            finish();
        }

        findViewById(R.id.bottom_menu_cancel_btn_layout).setOnClickListener(this);
        findViewById(R.id.id_select_video).setOnClickListener(this);
        findViewById(R.id.id_select_voice).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (R.id.bottom_menu_cancel_btn_layout == v.getId()) {
                finish();
            } else if (R.id.id_select_video == v.getId()) {
                // Only a positive group id is passed on, together with the client-manager event;
                // zero or a negative value sends 0 and falls back to the entrySource events.
                if (groupId > 0) {
                    ZhServiceLocator.getService(RecordApi.class).startCall(getApplicationContext(), peerId, groupId,
                            CallType.VIDEO);
                    RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CLIENT_MANAGER_VIDEO_CALL);
                } else {
                    ZhServiceLocator.getService(RecordApi.class).startCall(getApplicationContext(), peerId, 0,
                            CallType.VIDEO);
                    if (entrySource == 0) {
                        RtcLogUtil.logUiEvent(1,
                                RtcExtraLogParam.P2P_SINGLE_CHAT_RIGHT_VIDEO_CALL);
                    } else if (entrySource == 1) {
                        RtcLogUtil.logUiEvent(1,
                                RtcExtraLogParam.P2P_VIDEO_CALL_FROM_ODC_DETAIL);
                    }
                }
                finish();
            } else if (R.id.id_select_voice == v.getId()) {
                // Same branching as the video choice, with CallType.VOICE and the voice events.
                if (groupId > 0) {
                    ZhServiceLocator.getService(RecordApi.class).startCall(getApplicationContext(), peerId, groupId,
                            CallType.VOICE);
                    RtcLogUtil.logUiEvent(1, RtcExtraLogParam.P2P_CLIENT_MANAGER_VOICE_CALL);
                } else {
                    ZhServiceLocator.getService(RecordApi.class).startCall(getApplicationContext(), peerId, 0,
                            CallType.VOICE);
                    if (entrySource == 0) {
                        RtcLogUtil.logUiEvent(1,
                                RtcExtraLogParam.P2P_SINGLE_CHAT_RIGHT_VOICE_CALL);
                    } else if (entrySource == 1) {
                        RtcLogUtil.logUiEvent(1,
                                RtcExtraLogParam.P2P_VOICE_CALL_FROM_ODC_DETAIL);
                    }
                }
                finish();
            }
        }
    }

    public static void setEntrySource(int entrySource) {
        VideoVoiceSelectActivity.entrySource = entrySource;
    }
}
