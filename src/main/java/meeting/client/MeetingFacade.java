/*
 * Routes meeting-server operations through one WebSocket shared by every instance of the class;
 * the constructor creates it only while the static field is still null. The query and update
 * methods build a request, attach the caller's callback and hand the request to that socket, so
 * they depend on an earlier connection. sendCallNotice opens the connection: it connects, resolves
 * a display name, fetches a token, and only then sends the login request. onMeetingReady closes
 * the shared socket, which also fails every request still waiting for a reply.
 */
package meeting.client;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.AllUsersReq;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.FetchUserReq;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.LoginReq;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.MeetingInfoReq;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.UserCardReq;

import java.util.List;

import app.rtc.api.MeetingAttenderApi;
import app.rtc.support.MeetingTokenFetcher;

public class MeetingFacade implements MeetingAttenderApi {
    /**
     * Static, so all facades send on the same connection, and closing it through one facade closes
     * it for all of them.
     */
    private static MeetingSocket socket;

    public MeetingFacade() {
        if (MeetingFacade.socket == null)
            MeetingFacade.socket = new MeetingSocket();
    }

    @Override
    public void onMeetingReady() {
        MeetingFacade.socket.close();
    }

    @Override
    public void updateAttenderRole(Integer meetingRole, Integer canSpeak,
                                   ResultCallback<Void> callback) {
        MeetingInfoReq req = new MeetingInfoReq().setRecordStatus(meetingRole)
                .setMeetingStatus(canSpeak);
        // send does not throw when the link is down; it reports the failure through the request's
        // onRespNotOk on the main thread.
        req.setCallback(callback);
        socket.send(req);
    }

    @Override
    public void queryUserCard(UserCardReq userCardReq, ResultCallback<Void> callback) {
        // A null request is only logged: nothing is sent and the callback is not called.
        if (userCardReq == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_RTC_MEETING)
                    .content("更新用户卡片错误")
                    .level(ErrLevel.ERROR));
        } else {
            userCardReq.setCallback(callback);
            socket.send(userCardReq);
        }
    }

    @Override
    public void listAttenders(String conferenceId, ResultCallback<List<MeetingAttenderEntity>> callback) {
        AllUsersReq req = new AllUsersReq().setConferId(conferenceId);
        req.setCallback(callback);
        socket.send(req);
    }

    @Override
    public void getAttender(String userId, ResultCallback<MeetingAttenderEntity> callback) {
        FetchUserReq req = new FetchUserReq().setUserId(userId);
        req.setCallback(callback);
        socket.send(req);
    }

    @Override
    public void sendCallNotice(final String conferId, final boolean announce,
                               final String userName, final String userId,
                               final ResultCallback<Integer> callback) {
        // Each call starts a fresh connection; the socket fails any connect listener still pending
        // from an earlier call with code 1000 before this one replaces it.
        MeetingFacade.socket.connect(new MeetingSocket.ConnectCallback() {
            @Override
            public void onConnected() {
                String useName = userName;
                // An empty or null name falls back to the logged-in user's name, or to an empty
                // string when no user is returned.
                if (TextUtils.isEmpty(userName)) {
                    Result<IUser> user = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                    useName = user.isSuc() ? user.result().getName() : "";
                }

                final String name = useName;

                MeetingTokenFetcher.fetchToken(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String token) {
                        login(token);
                    }

                    @Override
                    public void onFailed(int error, String errMsg) {
                        // Token errors are reported below -10000, apart from socket and server
                        // codes; for example, error 5 or -5 both become -10005.
                        callback.onFailed(-10000 - Math.abs(error), errMsg);
                    }

                    // Runs only after a token arrives and sends on the socket that has just
                    // connected; setLimit carries the announce flag.
                    public void login(String token) {
                        LoginReq req = new LoginReq()
                                .setChannel(GlobalConf.CHANNEL_ID)
                                .setToken(token)
                                .setConferId(conferId)
                                .setUserId(userId)
                                .setLimit(announce)
                                .setUserName(name)
                                .setVersion("9.0.02");
                        req.setCallback(callback);
                        MeetingFacade.socket.send(req);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.WEBSOCKET)
                        .content("Meetingserver 链接失败：" + msg));
                // A null callback is tolerated here, and a connect failure is then only logged.
                if (callback != null)
                    callback.onFailed(code, msg);
            }
        });
    }
}
