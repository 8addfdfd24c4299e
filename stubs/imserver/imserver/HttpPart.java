package imserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import static imserver.ImServer.log;

/**
 * The HTTP side: ACP login (/logonwithopenid, /logonbankuser), attachments (/files/{id}), the
 * server configuration this server hands out (/config), the conference REST calls
 * (/confer/creatConfer, /confer/participant), the recording server's calls (/AgoraRecord/, RecordPart),
 * a chat's meeting card (/meeting/conference/create.action)
 * and a state dump (/_imserver/state).
 */
class HttpPart {

    static final Gson GSON = new Gson();

    static void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", HttpPart::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The server-config table (ZhInnerConfig ZH_CONFIG_SERVER) naming this server's addresses. */
    static Map<String, String> config() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("acplist", "http://" + ImServer.host + ":" + ImServer.acpPort);
        m.put("cmplist", ImServer.host + ":" + ImServer.cmpPort);
        m.put("ConferWsUrl", "ws://" + ImServer.host + ":" + ImServer.wsPort + MeetingPart.WS_PATH);
        m.put("ConferHttpDomain", "http://" + ImServer.host + ":" + ImServer.acpPort);
        m.put("conferKeepLive", "10");
        m.put("configservicelist", "http://" + ImServer.host + ":" + ImServer.acpPort + "/config");
        // the chat's outside systems (ChatServices): receipts, a message's reminder, a customer group's
        // manager link, the cloud message search and the public accounts' list
        m.put("RECEIPT_MSG_URL", ChatServices.base() + "/receipt");
        m.put("MESSAGE_NOTIFY_URL", ChatServices.base() + "/remind");
        m.put("CUSTOMER_MANAGER_URL", ChatServices.base() + "/customer/manager");
        m.put("MSGSEARCHURL", ChatServices.base() + "/msgsearch/");
        m.put("PP_LIST_URL", ChatServices.base() + "/public/list");
        // the same list as the open API's addPublic reads it
        m.put("publicAccountListUrlNew", ChatServices.base() + "/public/list");
        // the face packages' store
        m.put("GetEmoticonListURL", ChatServices.base() + "/emoticon/list");
        m.put("GetOneEmoticonURL", ChatServices.base() + "/emoticon/one");
        // the meeting module: calls and meetings offered in the chats, the booking's reminder, the
        // minutes (transcription) of a meeting and its page, the evaluation after a meeting
        m.put("VIDEO_CHAT_AVAILABLE", "1");
        m.put("MEETING_NOTIFY_URL", "http://" + ImServer.host + ":" + ImServer.acpPort + "/confer/notify");
        m.put("MEETING_RECORD_CH_CREATE", "http://" + ImServer.host + ":" + ImServer.acpPort + "/confer/recordch");
        m.put("MEETING_RECORD_SHOW_URL", "http://" + ImServer.host + ":" + ImServer.acpPort + "/confer/record");
        // short videos from a chat's 拍照 (held: 轻触拍照，按住摄像)
        m.put("SHORTVIDEO", "1");
        m.put("VIDEO_CHAT_EVALUATE_URL", "http://" + ImServer.host + ":" + ImServer.acpPort + "/confer/evaluate");
        // a chat's meeting card (生成会议 with another vendor than SW)
        m.put("VIDEO_CHAT_CREATE_URL", "http://" + ImServer.host + ":" + ImServer.acpPort + "/meeting/conference/create.action");
        // a group's QR code: this prefix and the Base64 of the code's message (GroupQrCodePresenter)
        m.put("QRCodePrefix", "http://" + ImServer.host + ":" + ImServer.acpPort + "/qr/");
        // the live room: the back end answers a live item's details, this server its chat-room page
        m.put("LIVE_DETAIL_API", "http://" + ImServer.host + ":8090/live/detail");
        m.put("LIVE_CHAT_ROOM_PAGE", "http://" + ImServer.host + ":" + ImServer.acpPort + "/live/chat");
        // the special groups' menu (SpecialGroupManager reads its folders from it)
        if (Groups.specialMenu != null) {
            m.put("SPECIAL_GROUP_MENU", Groups.specialMenu);
        }
        // the cloud recording of meetings and calls (RecordPart) and the key of its requests
        m.put("VIDEO_CHAT_AGORA_MEETING_RECORD_SERVERURL", "http://" + ImServer.host + ":" + ImServer.acpPort);
        m.put("zhAgoraRecordHttpKey", RecordPart.KEY);
        return m;
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null) {
            return m;
        }
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            try {
                // '+' of standard Base64 stays '+'
                v = URLDecoder.decode(v.replace("+", "%2B"), "UTF-8");
            } catch (Exception ignored) {
            }
            m.put(k, v);
        }
        return m;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String lower = path.toLowerCase();
            if (!lower.endsWith("/confer/channel")) {
                // the media engines poll it twice a second: a member in or out is logged instead
                log("http " + method + " " + ex.getRequestURI());
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (lower.endsWith("/logonwithopenid") || lower.endsWith("/logonbankuser")) {
                send(ex, 200, "text/plain; charset=utf-8", ImServer.acpLogon(q).getBytes(StandardCharsets.UTF_8));
            } else if (lower.startsWith("/files")) {
                files(ex, path.length() > 7 ? URLDecoder.decode(path.substring(7), "UTF-8") : "");
            } else if (lower.equals("/config") || lower.endsWith("/configservicelist")) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(config()).getBytes(StandardCharsets.UTF_8));
            } else if (lower.endsWith("/confer/creatconfer")) {
                JsonObject body = ImServer.readJson(ex.getRequestBody());
                json(ex, MeetingPart.create(body, token(ex)));
            } else if (lower.endsWith("/conference/create.action")) {
                json(ex, MeetingPart.card(ImServer.readJson(ex.getRequestBody())));
            } else if (lower.endsWith("/confer/participant")) {
                json(ex, MeetingPart.participants(q.get("conferId")));
            } else if (lower.startsWith("/confer/record/")) {
                send(ex, 200, "text/html; charset=utf-8", MeetingPart.recordPage(path.substring(15)).getBytes(StandardCharsets.UTF_8));
            } else if (lower.contains("/confer/")) {
                json(ex, MeetingPart.rest(ex, lower, q));
            } else if (lower.equals("/live/chat")) {
                if (method.equals("POST")) {
                    q.putAll(query(new String(ImServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                }
                String page = LiveChat.page(q);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? "no such live room" : page).getBytes(StandardCharsets.UTF_8));
            } else if (lower.equals("/push/send")) {
                json(ex, Pushes.send(ImServer.readJson(ex.getRequestBody())));
            } else if (lower.startsWith("/agorarecord/")) {
                send(ex, 200, "application/json; charset=utf-8", RecordPart.call(lower.substring(13), ImServer.readAll(ex.getRequestBody())).getBytes(StandardCharsets.UTF_8));
            } else if (ChatServices.serves(lower)) {
                ChatServices.handle(ex, lower, q);
            } else if (lower.equals("/_imserver/state")) {
                json(ex, ImServer.state());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("http error: " + e);
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** "Authorization: app TOKEN" with a 15/5 token: the user it was given to, else 0. */
    static long token(HttpExchange ex) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        if (a == null) {
            return 0;
        }
        Long u = ImServer.authTokens.get(a.replaceFirst("^app ", "").trim());
        return u == null ? 0 : u;
    }

    static void files(HttpExchange ex, String id) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("POST") || method.equals("PUT")) {
            byte[] data = ImServer.readAll(ex.getRequestBody());
            if (id.isEmpty()) {
                id = "f" + ImServer.fileIds.getAndIncrement();
            }
            ImServer.files.put(id, data);
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("id", id);
            o.addProperty("url", Attachments.url(id));
            json(ex, o);
            return;
        }
        byte[] data = Attachments.get(id);
        if (data == null) {
            send(ex, 404, "application/json", "{\"Code\":1005,\"Msg\":\"no such file\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split("-", -1);
            int from = p[0].isEmpty() ? 0 : Integer.parseInt(p[0].trim());
            int to = p.length > 1 && !p[1].trim().isEmpty() ? Math.min(Integer.parseInt(p[1].trim()), data.length - 1) : data.length - 1;
            if (from < data.length && from <= to) {
                byte[] part = new byte[to - from + 1];
                System.arraycopy(data, from, part, 0, part.length);
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                send(ex, 206, "application/octet-stream", part);
                return;
            }
        }
        send(ex, 200, "application/octet-stream", data);
    }

    static void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
