/*
 * Fetches the meeting-control auth token through SystemManagerExt and remembers the last token
 * received. On success the token is cached and then passed to the callback. On failure the error
 * is logged, and the callback gets the cached token if one exists, or otherwise the failure
 * itself. A null callback returns at once, without making a request.
 */
package com.meltara.zh.yst.rtc;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;

/**
 * 会议控制鉴权token的获取与缓存
 */
public class TokenManager {

    private static String encodedValue = "BMftYi7Fe2bB9TmkPyv4W+3OGhGp/5xdxE8atINHxebwOy+5fn4pvpvFUgWT7jij0NJYvfukdVZhH+8Vt1/X/Js=";
    private static String tokenType = "1";
    private static String tokenVersion = "3";
    private static String encodedPart = "5xdxE8atINHxebwO";
    private static int tokenState = -1;
    private static int retryCount = 2;
    private static int failCount = 0;
    /**
     * Starts empty and is written only by cacheToken, so a failure before the first success is
     * reported to the caller as a failure.
     */
    private static String cachedToken = "";

    public static void fetchToken(final ResultCallback<String> callback) {
        if (callback == null) return;

        SystemManagerExt manager = ZHOpenSDK.getManager(SystemManagerExt.class);
        manager.fetchAuthToken(OutSysId.MEETING_CONTROL, new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                String token = (String) data;
                cacheToken(token);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.WEBSOCKET).content("Meetingserver 获取鉴权失败 " + msg));
                if (!TextUtils.isEmpty(cachedToken)) {
                    // The token value is masked in this log line, and in the one on the success
                    // path.
                    ZLog.E("rtctoken", "token:***");
                    callback.onSuccess(cachedToken);
                } else {
                    callback.onFailed(errorCode, msg);
                }
            }

            public void cacheToken(String token) {
                // The cache is updated before the callback runs, so a failure during or after the
                // callback still has this token to fall back on.
                cachedToken = token;
                callback.onSuccess(token);
                ZLog.E("rtctoken", "token:***");
            }
        });
    }

}
