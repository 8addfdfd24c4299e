package app.rtc.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.UserCardReq;

import java.util.List;

/**
 * Requests to the meeting server about the attenders of a video meeting (meeting.client.MeetingFacade
 * sends them over its websocket).
 */
public interface MeetingAttenderApi {
    /** The meeting is set up: the signalling connection is no longer needed. */
    void onMeetingReady();

    /** Sets this attender's role and right to speak. */
    void updateAttenderRole(Integer meetingRole, Integer canSpeak, ResultCallback<Void> callback);

    /** Updates the user card shown for an attender. */
    void queryUserCard(UserCardReq userCardReq, ResultCallback<Void> callback);

    /** All attenders of the conference. */
    void listAttenders(String conferenceId, ResultCallback<List<MeetingAttenderEntity>> callback);

    /** One attender. */
    void getAttender(String userId, ResultCallback<MeetingAttenderEntity> callback);

    /** Logs in to the meeting server for the conference and announces the call. */
    void sendCallNotice(String conferId, boolean announce, String userName, String userId,
                        ResultCallback<Integer> callback);
}
