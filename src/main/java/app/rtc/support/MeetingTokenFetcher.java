package app.rtc.support;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.yst.rtc.TokenManager;

/**
 * Token of the meeting server and the tags of the two media vendors a meeting token names: JF (the
 * JC SDK, Channel.ZENRIMEX) and SW (Agora).
 */
public class MeetingTokenFetcher {
    public static final String jfChannelTag = "JF";
    public static final String swChannelTag = "SW";

    /**
     * The meeting-control token, as TokenManager fetches (and caches) it.
     */
    public static void fetchToken(ResultCallback<String> callback) {
        TokenManager.fetchToken(callback);
    }
}
