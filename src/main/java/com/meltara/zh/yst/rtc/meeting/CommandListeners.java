package com.meltara.zh.yst.rtc.meeting;

import android.content.Context;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.common.util.ToastUtils;

/**
 * Shared reaction to failed meeting commands: logs the code and tells the user, on the main
 * thread, that the network request failed.
 */
public final class CommandListeners {

    private static final String TAG = "CommandListeners";
    private static final CommandListeners INSTANCE = new CommandListeners();

    private CommandListeners() {
    }

    public static CommandListeners getInstance() {
        return INSTANCE;
    }

    public void handleError(final int code) {
        ZLog.E(TAG, "meeting command failed, code=" + code);
        final Context context = SDKApi.inst().getAppContext();
        if (context == null) {
            return;
        }
        ZHOpenSDK.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(context, R.string.video_meeting_network_error);
            }
        });
    }
}
