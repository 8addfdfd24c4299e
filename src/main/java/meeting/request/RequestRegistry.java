/*
 * Tracks requests awaiting a reply in a concurrent map, keyed by req- followed by a counter. Each
 * request leaves the map either when a reply with its id arrives or when failAll fails everything
 * still pending.
 */
package meeting.request;

import android.text.TextUtils;

import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.BaseReq;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestRegistry {
    private static AtomicInteger requestIdSeq = new AtomicInteger(0);
    private static ConcurrentHashMap<String, BaseReq> pendingRequests = new ConcurrentHashMap();
    public RequestRegistry() {
    }

    public static String register(BaseReq request) {
        // The counter starts at 0, so the first key is req-0, and getAndIncrement keeps keys
        // distinct across threads.
        final String key = "req-" + requestIdSeq.getAndIncrement();
        pendingRequests.put(key, request);
        return key;
    }

    public static void dispatchResponse(final String callId, final int status,
                                        final String des, final String body) {
        if (TextUtils.isEmpty(callId)
                || !callId.startsWith("req-"))
            return;

        BaseReq req = pendingRequests.get(callId);
        if (req == null)
            return;
        // Status 0 passes the raw reply body to the request; any other status passes the status
        // and its description.
        if (status == 0) {
            req.onResponCallOK(body);
        }else {
            req.onRespNotOk(status, des);
        }
        pendingRequests.remove(callId);
    }

    /**
     * Fails every pending request with the same code and message, removing each from the registry.
     */
    public static void failAll(int code, String msg) {
        for (Map.Entry<String, BaseReq> entry : pendingRequests.entrySet()) {
            // The conditional remove lets only the call that actually removed an entry fail that
            // request.
            if (pendingRequests.remove(entry.getKey(), entry.getValue())) {
                entry.getValue().onRespNotOk(code, msg);
            }
        }
    }

}
