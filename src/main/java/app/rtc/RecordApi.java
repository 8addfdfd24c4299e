/*
 * Declares the contract for an RTC client: setup with a config and user id, token fetching, calls,
 * rooms and invitations, recording control and state, messaging, listener registration and
 * teardown. Several operations report their outcome through a ResultCallback instead of a return
 * value.
 */
package app.rtc;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.rtc.api.ZHRtcConfig;
import com.meltara.zh.sdk.rtc.api.model.CallType;

import java.util.List;

public interface RecordApi {
    int fetchAccessToken(String id, String key, ResultCallback<String> callback);

    void initRtc(Context context, ZHRtcConfig config);

    void inviteMembers(Context context, List<Long> userIds, String roomId, String topic, ResultCallback<String> callback);

    boolean isInCall();

    boolean isRecording();

    void joinRoom(Context context, String roomId);

    void queryRecordState(ResultCallback callback);

    void registerListener(ResultCallback callback);

    void release();

    void sendMessage(Object message);

    void setUserId(String userId);

    int startCall(Context context, long fromId, long toId, CallType callType);

    void destroy();

    /**
     * The recording outcome comes back as a String through the callback, not as a return value.
     */
    void startRecording(String roomId, int type, String extra, Context context, ResultCallback<String> callback);

    void endCall(Context context, long fromId, long toId);
}
