package app.rtc.support;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.yst.rtc.TokenManager;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;

/**
 * Token of the meeting server and the tags of the two media vendors a meeting token names: JF (the
 * JC SDK, Channel.ZENRIMEX) and SW (Agora). The three codes are the log ids of an authentication
 * for a call: the token is asked for, got, or not got.
 */
public class MeetingTokenFetcher {
    public static final int firstErrorCode = (int) RtcExtraLogParam.P2P_REQUEST_GET_TOKEN.getUniqueId();
    public static final int secondErrorCode = (int) RtcExtraLogParam.P2P_REQUEST_GET_TOKEN_SUCCEED.getUniqueId();
    public static final int thirdErrorCode = (int) RtcExtraLogParam.P2P_REQUEST_GET_TOKEN_FAILED.getUniqueId();
    public static final String jfChannelTag = "JF";
    public static final String swChannelTag = "SW";

    /**
     * The meeting-control token, as TokenManager fetches (and caches) it.
     */
    public static void fetchToken(ResultCallback<String> callback) {
        TokenManager.fetchToken(callback);
    }
}
