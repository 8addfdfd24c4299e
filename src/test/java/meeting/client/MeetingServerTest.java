package meeting.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.meldenix.amoffice.AppDriver;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEvent;
import com.meltara.zh.sdk.rtc.api.model.MeetingTokenBean;
import com.meltara.zh.sdk.rtc.api.model.MeetingTokenReq;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.LoginReq;
import com.meltara.zh.sdk.rtc.model.MeetingBaseModel;
import com.meltara.zh.sdk.rtc.model.MeetingInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Tests the meeting calls against the replacement conference server: the SDK's MeetingManager
 * (MeetingManagerImpl2) and its WebSocket client. The SDK's IM side (which hands out the meeting
 * token that joinMeeting and the REST calls fetch first) is not hosted in the test yet, so the
 * app's meeting socket logs in with the request joinMeeting would send, and the REST calls are made
 * here with the bodies the SDK sends and read into the SDK's models; a second member joins and
 * leaves from another socket.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingServerTest extends AppDriver {

    public static String http(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8087" + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Waits (at most 10 s), running the main looper where the test runs on its thread (else it runs on its own). */
    static void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            if (Looper.getMainLooper().isCurrentThread()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        }
    }

    /** What MeetingFacade.sendCallNotice does once it has the token: connect, then loginJoin. */
    static Object[] login(final MeetingSocket socket, final String conferId, final String userId, final String name) throws Exception {
        final Object[] reply = {null};
        socket.connect(new MeetingSocket.ConnectCallback() {
            @Override
            public void onConnected() {
                LoginReq req = new LoginReq().setConferId(conferId).setUserId(userId).setUserName(name).setLimit(true);
                req.setCallback(new ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer utype) {
                        reply[0] = utype;
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        reply[0] = msg;
                    }
                });
                socket.send(req);
            }

            @Override
            public void onFailed(int code, String msg) {
                reply[0] = msg;
            }
        });
        until(() -> reply[0] != null);
        return reply;
    }

    /** Another phone in the meeting: a meeting socket of its own logs in as this member; the utype given (or why not). */
    public static Object member(String conferId, String userId, String name) throws Exception {
        return login(new MeetingSocket(), conferId, userId, name)[0];
    }

    /** A second call notice while the first still connects: the first hears that its connection was closed. */
    @Test
    public void secondCallNoticeEndsTheFirstConnect() throws Exception {
        MeetingSocket socket = new MeetingSocket();
        final Object[] first = {null};
        socket.connect(new MeetingSocket.ConnectCallback() {
            @Override
            public void onConnected() {
                first[0] = "connected";
            }

            @Override
            public void onFailed(int code, String msg) {
                first[0] = msg;
            }
        });
        assertEquals("会议不存在", login(socket, "ZHHU_0000000000", "100000002", "李娜")[0]);
        assertEquals("链接已关闭", first[0]);
        socket.close();
    }

    @Test
    public void membersJoinListLeaveAndEnd() throws Exception {
        MeetingManager manager = ZHOpenSDK.getManager(MeetingManager.class);
        // 张伟 reserves a meeting for himself and 李娜 (the body VideoChatCreator posts)
        String created = http("/confer/creatConfer", "{\"conferName\":\"周会\",\"duration\":30,\"creatorId\":\"h200001\","
                + "\"creatorName\":\"张伟\",\"participants\":[{\"userId\":\"h200002\",\"name\":\"李娜\"}]}");
        String conferId = ((MeetingInfoModel) GSON.fromJson(created, MeetingInfoModel.class)).getMeetingId();
        assertTrue(created, conferId.matches("ZHHU_\\d{10}"));

        // the list fetchMeetingList asks for 李娜 by her open id, read as the SDK reads it
        MeetingBaseModel<List<MeetingInfoModel>> list = GSON.fromJson(http("/confer/list?userId=h200002", null),
                new TypeToken<MeetingBaseModel<List<MeetingInfoModel>>>() {
                }.getType());
        assertEquals(1, list.getConfer().size());
        assertEquals("周会", list.getConfer().get(0).getConferName());
        assertEquals(conferId, list.getConfer().get(0).getMeetingId());
        assertEquals("h200001", list.getConfer().get(0).getCreatorId());

        // the media token getMeetingToken asks for: Agora ("SW"), the member's IM id as its media uid
        MeetingBaseModel<MeetingTokenBean> token = GSON.fromJson(http("/confer/getToken",
                GSON.toJson(new MeetingTokenReq(conferId, "100000001"))), new TypeToken<MeetingBaseModel<MeetingTokenBean>>() {
                }.getType());
        assertEquals("SW", token.getConfer().getSupplier());
        assertEquals("100000001", token.getConfer().getConferUserId());

        // 张伟 joins on the app's meeting socket (the one MeetingManagerImpl2 talks over)
        new MeetingFacade();
        Field field = MeetingFacade.class.getDeclaredField("socket");
        field.setAccessible(true);
        MeetingSocket app = (MeetingSocket) field.get(null);
        assertEquals(1, login(app, conferId, "100000001", "张伟")[0]);

        final List<IMeetingAttendersEvent> seen = new ArrayList<>();
        manager.observeMeetingAttendersUpdate().setObserver(events -> seen.addAll(events.getList()));
        // 李娜 joins from her phone: the app hears it and lists both members
        MeetingSocket other = new MeetingSocket();
        assertEquals(1, login(other, conferId, "100000002", "李娜")[0]);
        until(() -> !seen.isEmpty());
        assertEquals("100000002", seen.get(0).getEntity().getAttenderId());
        assertEquals(IMeetingAttenderEntity.UserStatus.USER_JOIN, seen.get(0).getEntity().getStatus());

        final List<IMeetingAttenderEntity> members = new ArrayList<>();
        manager.fetchMeetingAttenders(conferId, new ResultCallback<List<IMeetingAttenderEntity>>() {
            @Override
            public void onSuccess(List<IMeetingAttenderEntity> attenders) {
                members.addAll(attenders);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        until(() -> !members.isEmpty());
        assertEquals(2, members.size());
        assertEquals("李娜", members.get(1).getName());

        // 李娜 leaves: the app hears it; the server keeps 张伟 only
        seen.clear();
        other.close();
        until(() -> !seen.isEmpty());
        assertEquals(IMeetingAttenderEntity.UserStatus.USER_LEAVE, seen.get(0).getEntity().getStatus());
        assertTrue(http("/_imserver/state", null).contains("\"attenders\":\"[100000001]\""));

        // 张伟 ends the meeting: it is gone from the server and from 李娜's list
        final boolean[] ended = {false};
        manager.endMeeting(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                ended[0] = true;
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        until(() -> ended[0]);
        assertTrue(ended[0]);
        assertFalse(http("/confer/list?userId=h200002", null).contains(conferId));
        assertEquals("会议不存在", login(new MeetingSocket(), conferId, "100000002", "李娜")[0]);
    }
}
