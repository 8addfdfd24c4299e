/*
 * Keeps one OkHttp WebSocket to the meeting server, sends requests as JSON, and routes incoming
 * text either to server-push subscribers or to the pending-request registry. connect resolves the
 * URL, cancels any earlier socket, opens a new one and starts a keep-alive loop on a main-looper
 * Handler. Its listener fires once, on the first sign of life from the socket. Listener events
 * compare their socket with the current field and drop events from a replaced socket. Close,
 * closing and failure events clear the connected flag and fail pending requests, and every
 * callback to callers is posted to the main thread.
 */
package meeting.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.event.MeetingReceiveEvent;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.BaseReq;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.KeepAliveReq;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.ResponseReq;
import com.meltara.zh.sdk.rtc.meetingserver.protocol.model.ZhResponse;

import java.util.concurrent.TimeUnit;

import meeting.request.RequestRegistry;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * WebSocket connection to the meeting server, with a periodic keep-alive request.
 */
public class MeetingSocket{

    /**
     * The current socket. Listener events for any other instance are ignored, and close sets this
     * to null, so late events from the closed socket are ignored too.
     */
    private WebSocket webSocket;
    private OkHttpClient httpClient;
    /**
     * The pending connect listener; connect sets it, and it is cleared once it has been told of
     * success or failure.
     */
    private ConnectCallback listener;
    /**
     * Bound to the main looper, so connect listeners, keep-alive sends and registry dispatch all
     * run on the main thread.
     */
    private Handler handler;
    /**
     * Set by open and by any incoming message, and cleared by closing, closed and failure events;
     * send refuses to write while it is false.
     */
    private boolean connected;
    private String serverUrl;
    private final String logTag = "MWebSocket";
    /**
     * Static and in milliseconds, so a value read by one connect applies to later keep-alive runs
     * of every instance.
     */
    private static long keepAliveInterval = 10 * 1000L;
    /**
     * Zero at start, so the first keep-alive run always sends.
     */
    private long lastKeepAliveTime = 0L;

    MeetingSocket() {
        httpClient = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Replaces the pending connect listener, which is failed with code 1000 as its socket is
     * cancelled. It fires at most once, on the first sign the socket is alive.
     */
    synchronized void connect(ConnectCallback listener) {
        final ConnectCallback replaced = this.listener;
        if (replaced != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    replaced.onFailed(1000, "链接已关闭");
                }
            });
        }
        this.listener = listener;
        String url = this.serverUrl;
        // The config lookup happens only while no URL is cached. The URL is cached only on a
        // successful lookup, so after the fixed fallback is used the config is asked again on the
        // next connect.
        if (TextUtils.isEmpty(url)) {
            Result<String> ret = ZHOpenSDK.getManager(SystemManager.class)
                    .getServerConfig("ConferWsUrl");
            if (ret.isSuc()) {
                this.serverUrl = ret.result();
                url = this.serverUrl;
            } else {
                url = "wss://meeting.example/imserver/handle";
            }

        }

        ZLog.I(logTag, "uri = " + url);
        Request request = new Request.Builder()
                .url(url)
                .build();

        // Cancelling the old socket before the field is replaced makes its later events fail the
        // identity checks in the listener.
        if (this.webSocket != null) {
            this.webSocket.cancel();
            this.webSocket = null;
        }

        this.webSocket = httpClient.newWebSocket(request, socketListener);

        // conferKeepLive is read as whole seconds, so "15" gives 15000 ms. A missing or
        // non-numeric value throws, is swallowed, and leaves the previous interval, which starts
        // at 10000 ms.
        try {
            MeetingSocket.keepAliveInterval = Integer.parseInt(ZHOpenSDK.getManager(SystemManager.class)
                    .getServerConfig("conferKeepLive").result()) * 1000;
        } catch (Exception e) {
        }
        // The first keep-alive runs one interval after connect and then reschedules itself.
        handler.postDelayed(keepAliveTask, keepAliveInterval);
    }

    void send(final BaseReq req) {
        // When the link is down, the request is not written; it is failed asynchronously with code
        // 1000, so onRespNotOk never runs inside send itself.
        if (this.connected && this.webSocket != null) {
            String msg = GSON.toJson(req);
            ZLog.I(logTag, "send req = " + req.getClass().getSimpleName());
            this.webSocket.send(msg);
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.WEBSOCKET)
                    .content("请求错误，链接已经关闭"+req));
            this.handler.post( new Runnable() {
                @Override
                public void run() {
                    req.onRespNotOk(1000, "链接已关闭");
                }
            });
        }
    }

    void close() {
        if (webSocket != null)
            this.webSocket.close(1000, "链接已关闭");
        // Removing every pending Handler task stops the keep-alive loop and drops any
        // connect-listener or dispatch tasks not yet run.
        this.handler.removeCallbacksAndMessages(null);
        this.webSocket = null;
        // Pending requests are failed here on the caller's thread, because with the field now null
        // this socket's own close events no longer reach failAll.
        RequestRegistry.failAll(1000, "链接已关闭");
    }

    private WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // Events from a socket that connect has since cancelled, or that close has dropped,
            // stop here.
            if (webSocket != MeetingSocket.this.webSocket) return;

            MeetingSocket.this.connected = true;
            // The listener is fired and cleared on the main thread, so a later open or message
            // cannot fire it again.
            MeetingSocket.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (MeetingSocket.this.listener != null) {
                        MeetingSocket.this.listener.onConnected();
                        MeetingSocket.this.listener = null;
                    }
                }
            });
            ZLog.I(MeetingSocket.this.logTag, "connect success," + response);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            if (webSocket != MeetingSocket.this.webSocket) return;

            // A binary frame also counts as proof of a live link and can complete a pending
            // connect; its bytes are only logged.
            MeetingSocket.this.connected = true;
            MeetingSocket.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (MeetingSocket.this.listener != null) {
                        MeetingSocket.this.listener.onConnected();
                        MeetingSocket.this.listener = null;
                    }
                }
            });
            ZLog.I(MeetingSocket.this.logTag, "receive bytes:" + bytes.hex());
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            super.onMessage(webSocket, text);
            if (webSocket != MeetingSocket.this.webSocket) return;

            MeetingSocket.this.connected = true;

            ZLog.I(MeetingSocket.this.logTag, "receive message:" + text);

            // Every text frame is parsed as a ZhResponse, and its callId decides whether the frame
            // is a server push or a reply.
            ZhResponse resp = GSON.fromJson(text, ZhResponse.class);
            final String callId = resp.getCallId();
            final int status = resp.getStatus();
            final String des = resp.getDes();
            String code = resp.getCode();

            // Ids starting with ser- are server pushes. The raw text is published as an event with
            // its code, and an acknowledgement carrying the same callId is sent straight back from
            // the socket thread.
            if (!TextUtils.isEmpty(callId) && callId.startsWith("ser-")) {//推送
                MeetingReceiveEvent event = new MeetingReceiveEvent(code, text);
                GodsEye.global().publish(GodsEye.possessOn(event));

                ResponseReq responseReq = new ResponseReq("DoResponse", callId);
                String responseMsg = GSON.toJson(responseReq);
                webSocket.send(responseMsg);
            } else {
                // A reply also completes a pending connect before dispatch; the registry ignores
                // ids that do not start with req- and ids it no longer holds.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MeetingSocket.this.listener != null) {
                            MeetingSocket.this.listener.onConnected();
                            MeetingSocket.this.listener = null;
                        }

                        RequestRegistry.dispatchResponse(callId, status, des, text);
                    }
                });
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            ZLog.I(MeetingSocket.this.logTag, "closed:" + reason + ":" + (
                    webSocket == MeetingSocket.this.webSocket));
            if (webSocket != MeetingSocket.this.webSocket) return;

            // Both closing and closed fail pending requests with the server's own code and reason;
            // requests already removed by the first event are not failed again by the second.
            MeetingSocket.this.connected = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RequestRegistry.failAll(code, reason);
                }
            });

        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            ZLog.I(MeetingSocket.this.logTag, "closing:" + reason + ":" + (
                    webSocket == MeetingSocket.this.webSocket));
            if (webSocket != MeetingSocket.this.webSocket) return;

            MeetingSocket.this.connected = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RequestRegistry.failAll(code, reason);
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable throwable, Response response) {
            // The error is logged before the identity check, so failures of replaced sockets are
            // still recorded.
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.WEBSOCKET)
                    .content("websocket 异常" + throwable.getMessage()));

            if (webSocket != MeetingSocket.this.webSocket) return;

            MeetingSocket.this.connected = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike close events, a failure also fails a pending connect listener, using
                    // code 1000 and the exception message.
                    RequestRegistry.failAll(1000, throwable.getMessage());

                    if (MeetingSocket.this.listener != null) {
                        MeetingSocket.this.listener.onFailed(1000,
                                throwable.getMessage());
                        MeetingSocket.this.listener = null;
                    }
                }
            });
        }
    };

    private Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            // The elapsed-time check skips a send when a keep-alive went out less than an interval
            // ago. For example, with 10000 ms, a run 4000 ms after the last send only reschedules.
            if (System.currentTimeMillis() - lastKeepAliveTime >= keepAliveInterval) {
                KeepAliveReq keepAliveReq = new KeepAliveReq();
                // On a closed link, this request is failed through onRespNotOk instead of being
                // written.
                send(keepAliveReq);
                lastKeepAliveTime = System.currentTimeMillis();
            }
            handler.postDelayed(this, keepAliveInterval);
        }
    };

    /**
     * The outcome of connect, delivered on the main thread; at most one of the two methods is
     * called for a given listener.
     */
    public interface ConnectCallback {
        void onConnected();

        void onFailed(int code, String msg);
    }
}
