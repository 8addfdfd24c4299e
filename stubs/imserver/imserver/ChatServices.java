// Stands in for the outside systems that a chat reaches through the server configuration (/config):
// receipts (RECEIPT_MSG_URL), a message's reminder (MESSAGE_NOTIFY_URL), a customer group's manager
// link (CUSTOMER_MANAGER_URL), the cloud message search pages (MSGSEARCHURL) and the public accounts'
// list page (PP_LIST_URL), answered on the HTTP port from this server's own state; also the face packages'
// store (GetEmoticonListURL, GetOneEmoticonURL: seed.json emoticons, their pictures served here).
package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import static imserver.ImServer.log;
import static imserver.ImServer.str;
import static imserver.LiveChat.esc;

final class ChatServices {

    /** A receipt: its chat (orgid), its sender and text, and who fed back (user id -> name). */
    static class Receipt {
        String id;
        long target;
        long sender;
        String content;
        final Map<Long, String> fed = new LinkedHashMap<>();
    }

    static final Map<String, Receipt> receipts = new ConcurrentHashMap<>();
    /** The reminders asked for, each with the user it goes to and whether it has gone. */
    static final JsonArray reminders = new JsonArray();
    static final AtomicLong ids = new AtomicLong(1);
    static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "reminders");
        t.setDaemon(true);
        return t;
    });

    private ChatServices() {
    }

    static String base() {
        return "http://" + ImServer.host + ":" + ImServer.acpPort;
    }

    static boolean serves(String path) {
        return path.startsWith("/receipt/") || path.equals("/remind") || path.startsWith("/customer/")
                || path.startsWith("/msgsearch/") || path.equals("/public/list") || path.startsWith("/emoticon/");
    }

    static void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.equals("/receipt/create")) {
            HttpPart.json(ex, createReceipt(ImServer.readJson(ex.getRequestBody())));
        } else if (path.equals("/receipt/update")) {
            HttpPart.json(ex, feedback(ImServer.readJson(ex.getRequestBody())));
        } else if (path.startsWith("/receipt/detail/")) {
            page(ex, receiptPage(receipts.get(ex.getRequestURI().getPath().substring(16))));
        } else if (path.equals("/remind")) {
            JsonObject r = remind(ImServer.readJson(ex.getRequestBody()));
            HttpPart.send(ex, r == null ? 400 : 200, "application/json; charset=utf-8", String.valueOf(r).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/customer/manager")) {
            HttpPart.json(ex, managerLink(HttpPart.query(new String(ImServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8))));
        } else if (path.equals("/customer/page")) {
            page(ex, managerPage(q));
        } else if (path.equals("/msgsearch/mobsession") || path.equals("/msgsearch/mobmain")) {
            Long user = ImServer.authTokens.get(q.getOrDefault("ztoken", ""));
            page(ex, user == null ? null : search(user, path.endsWith("mobsession") ? q.getOrDefault("id", "") : null, q));
        } else if (path.equals("/public/list")) {
            page(ex, publicList(ImServer.usersByLogin.get(q.getOrDefault("uid", ""))));
        } else if (path.equals("/emoticon/list")) {
            HttpPart.json(ex, emoticonList(str(ImServer.readJson(ex.getRequestBody()), "version")));
        } else if (path.equals("/emoticon/one")) {
            HttpPart.json(ex, emoticon(str(ImServer.readJson(ex.getRequestBody()), "id")));
        } else if (path.startsWith("/emoticon/img/")) {
            HttpPart.send(ex, 200, "image/png", facePicture(path.hashCode()));
        } else {
            HttpPart.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- receipts

    /** POST {RECEIPT_MSG_URL}/create {orgid, msgid, msgcontent, openid, …}: {status, outid, url}. */
    static JsonObject createReceipt(JsonObject body) {
        ImServer.User from = ImServer.usersByLogin.get(str(body, "openid"));
        JsonObject r = new JsonObject();
        if (from == null || str(body, "msgcontent").isEmpty()) {
            r.addProperty("status", 1);
            return r;
        }
        Receipt receipt = new Receipt();
        receipt.id = "R" + ids.getAndIncrement();
        receipt.target = Long.parseLong(str(body, "orgid"));
        receipt.sender = from.id;
        receipt.content = str(body, "msgcontent");
        receipts.put(receipt.id, receipt);
        log("receipt " + receipt.id + " from " + from.id + " to " + receipt.target + ": " + receipt.content);
        r.addProperty("status", 0);
        r.addProperty("outid", receipt.id);
        r.addProperty("url", base() + "/receipt");
        return r;
    }

    /** POST {url}/update {id, openid, name}: the user has fed back. */
    static JsonObject feedback(JsonObject body) {
        Receipt receipt = receipts.get(str(body, "id"));
        ImServer.User user = ImServer.usersByLogin.get(str(body, "openid"));
        JsonObject r = new JsonObject();
        r.addProperty("status", receipt == null || user == null ? 1 : 0);
        if (receipt != null && user != null) {
            synchronized (receipt) {
                receipt.fed.put(user.id, str(body, "name"));
            }
            log("receipt " + receipt.id + ": " + user.id + " fed back");
        }
        return r;
    }

    /** GET {url}/detail/{outid}: the receipt, who has fed back and which members of its group have not. */
    static String receiptPage(Receipt receipt) {
        if (receipt == null) {
            return null;
        }
        List<String> fed = new ArrayList<>();
        List<String> waiting = new ArrayList<>();
        ImServer.Group g = ImServer.groups.get(receipt.target);
        synchronized (receipt) {
            fed.addAll(receipt.fed.values());
            List<Long> members = new ArrayList<>();
            if (g != null) {
                synchronized (g) {
                    members.addAll(g.members);
                }
            }
            for (long m : members) {
                if (m != receipt.sender && !receipt.fed.containsKey(m)) {
                    waiting.add(ImServer.name(m));
                }
            }
        }
        return html("回执详情", "<h3>回执消息</h3><p>" + esc(receipt.content) + "</p><p>发送人：" + esc(ImServer.name(receipt.sender))
                + "</p><p id=\"fed\">已反馈（" + fed.size() + "）：" + esc(String.join("、", fed)) + "</p><p id=\"waiting\">未反馈（"
                + waiting.size() + "）：" + esc(String.join("、", waiting)) + "</p>");
    }

    // ---------------------------------------------------------------- reminders

    /**
     * POST MESSAGE_NOTIFY_URL {summary, elements, url, openId, time}: kept, and at its time sent to
     * the user as a message of the message-record system (OutSysId 9). Null: no such user.
     */
    static JsonObject remind(JsonObject body) {
        ImServer.User to = ImServer.usersByLogin.get(str(body, "openId"));
        if (to == null) {
            return null;
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("to", to.id);
        kept.addProperty("summary", str(body, "summary"));
        kept.addProperty("time", body.has("time") ? body.get("time").getAsLong() : 0);
        kept.addProperty("url", str(body, "url"));
        StringBuilder content = new StringBuilder();
        for (JsonElement e : body.has("elements") ? body.getAsJsonArray("elements") : new JsonArray()) {
            content.append(content.length() > 0 ? "\n" : "").append(str(e.getAsJsonObject(), "text"));
        }
        kept.addProperty("content", content.toString());
        kept.addProperty("sent", false);
        synchronized (reminders) {
            reminders.add(kept);
        }
        long delay = Math.max(0, kept.get("time").getAsLong() - System.currentTimeMillis());
        log("reminder for " + to.id + " in " + delay / 1000 + " s: " + kept.get("summary").getAsString());
        timer.schedule(() -> {
            JsonObject m = new JsonObject();
            m.addProperty("msgId", "MR" + ids.getAndIncrement());
            m.addProperty("sysID", "0009");
            m.addProperty("title", str(kept, "summary"));
            m.addProperty("content", str(kept, "content"));
            m.addProperty("url", str(kept, "url"));
            m.addProperty("pushTime", System.currentTimeMillis());
            CinRequest push = Pushes.message(m, to.id);
            ImServer.deliver(to.id, push.getLong((byte) 1), 0, push);
            synchronized (reminders) {
                kept.addProperty("sent", true);
            }
        }, delay, TimeUnit.MILLISECONDS);
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        return r;
    }

    // ---------------------------------------------------------------- the customer manager

    /**
     * POST CUSTOMER_MANAGER_URL (form: type, groupId, custId, rmUserId): the link to the manager's
     * page when rmUserId owns the customer group (type 2) that custId is in; else code 201 (the
     * member's own card).
     */
    static JsonObject managerLink(Map<String, String> form) {
        ImServer.Group g = ImServer.groups.get(Long.parseLong(form.getOrDefault("groupId", "0")));
        long manager = Long.parseLong(form.getOrDefault("rmUserId", "0"));
        boolean managed = false;
        if (g != null) {
            synchronized (g) {
                managed = g.type == 2 && g.owner == manager && g.members.contains(Long.parseLong(form.getOrDefault("custId", "0")));
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", managed ? "200" : "201");
        r.addProperty("url", managed ? base() + "/customer/page?groupId=" + g.id + "&rmUserId=" + manager : "");
        return r;
    }

    /** GET the manager's page: name, the group, phone and mail. */
    static String managerPage(Map<String, String> q) {
        ImServer.User u = ImServer.users.get(Long.parseLong(q.getOrDefault("rmUserId", "0")));
        ImServer.Group g = ImServer.groups.get(Long.parseLong(q.getOrDefault("groupId", "0")));
        if (u == null || g == null) {
            return null;
        }
        return html("客户经理", "<h3>客户经理 " + esc(u.name) + "</h3><p>" + esc(g.name) + "</p><p>电话：<a href=\"tel:" + esc(u.mobile) + "\">"
                + esc(u.mobile) + "</a></p><p>邮箱：<a href=\"mailto:" + esc(u.email) + "\">" + esc(u.email) + "</a></p>");
    }

    // ---------------------------------------------------------------- cloud message search

    /**
     * MSGSEARCHURL mobsession (a session: id = a group id or the peer's open id) or mobmain (every
     * session of the user): the text messages that hold kwd (all of them when it is empty), and a
     * form that searches again.
     */
    static String search(long user, String session, Map<String, String> q) {
        String kwd = q.getOrDefault("kwd", "");
        StringBuilder rows = new StringBuilder();
        int found = 0;
        for (Map.Entry<Long, List<CinMessage>> e : ImServer.history.entrySet()) {
            String name = sessionName(user, e.getKey(), session);
            if (name == null) {
                continue;
            }
            synchronized (e.getValue()) {
                for (CinMessage m : e.getValue()) {
                    String text = m.getInt64Header((byte) 10, 127) == 127 ? m.getStringBody(0, "") : "";
                    if (text.isEmpty() || !text.contains(kwd)) {
                        continue;
                    }
                    long sender = m.getMethod() == 17 ? m.getLong((byte) 22) : m.getLong((byte) 1);
                    rows.append("<li>").append(session == null ? "<i>" + esc(name) + "</i> " : "").append("<b>").append(esc(ImServer.name(sender)))
                            .append("</b> ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.getLong((byte) 6))))
                            .append("<br>").append(esc(text)).append("</li>");
                    found++;
                }
            }
        }
        StringBuilder form = new StringBuilder("<form method=\"get\">");
        for (String k : new String[]{"id", "name", "cid", "cname", "ztoken", "ytoken", "channelid"}) {
            if (q.containsKey(k)) {
                form.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(q.get(k))).append("\">");
            }
        }
        form.append("<input name=\"kwd\" value=\"").append(esc(kwd)).append("\"><button>搜索</button></form>");
        String title = session == null ? "消息搜索" : q.getOrDefault("name", "");
        return html(title, "<h3>" + esc(title) + "</h3>" + form + (found == 0 ? "<p>没有找到相关消息</p>" : "<ul id=\"found\">" + rows + "</ul>"));
    }

    /** The name of the history's session when it is the user's (and the one asked for): else null. */
    static String sessionName(long user, long key, String session) {
        ImServer.Group g = ImServer.groups.get(key);
        if (g != null) {
            synchronized (g) {
                return g.members.contains(user) && (session == null || session.equals(String.valueOf(g.id))) ? g.name : null;
            }
        }
        long a = key / 10000000000L;
        long b = key % 10000000000L;
        long peer = a == user ? b : b == user ? a : 0;
        ImServer.User p = ImServer.users.get(peer);
        return p == null || (session != null && !session.equals(p.openId)) ? null : p.name;
    }

    // ---------------------------------------------------------------- public accounts

    /** GET PP_LIST_URL?uid=: the public accounts, each a link to its card, those the user follows marked. */
    static String publicList(ImServer.User user) {
        StringBuilder rows = new StringBuilder();
        for (Publics.Account a : Publics.accounts.values()) {
            rows.append("<li><a href=\"publickinfo:").append(a.id).append("\">").append(esc(a.name)).append("</a> ").append(esc(a.intro))
                    .append(user != null && a.followers.contains(user.id) ? " <b>已关注</b>" : "").append("</li>");
        }
        return html("添加公众号", "<h3>公众号</h3><ul id=\"accounts\">" + rows + "</ul>");
    }

    // ---------------------------------------------------------------- face packages

    /** The store's version and its packages (EmoticonCache's Emoticon), their pictures' addresses made from their file ids. */
    static String emoticonVersion = "";
    static final Map<String, JsonObject> emoticons = new LinkedHashMap<>();

    /** Reads the seed's face packages (seed.json emoticons). */
    static void deliverSeed(JsonObject root) {
        if (!root.has("emoticons")) {
            return;
        }
        JsonObject store = root.getAsJsonObject("emoticons");
        emoticonVersion = str(store, "version");
        for (JsonElement e : store.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("logoURL", base() + "/emoticon/img/" + str(p, "logoFileId"));
            for (JsonElement f : p.getAsJsonArray("emojiList")) {
                JsonObject face = f.getAsJsonObject();
                face.addProperty("emoticonId", str(p, "id"));
                face.addProperty("iconURL", base() + "/emoticon/img/" + str(face, "iconFileId"));
                face.addProperty("thumbURL", base() + "/emoticon/img/" + str(face, "thumbFileId"));
            }
            emoticons.put(str(p, "id"), p);
        }
    }

    /**
     * POST GetEmoticonListURL {openId, version, channel}: {version, status 0, emoticonPackages}: every
     * package when the client's version is not the store's, none when it has the store's already.
     */
    static JsonObject emoticonList(String version) {
        JsonObject r = new JsonObject();
        r.addProperty("version", emoticonVersion);
        r.addProperty("status", 0);
        JsonArray packages = new JsonArray();
        if (!version.equals(emoticonVersion)) {
            emoticons.values().forEach(packages::add);
        }
        r.add("emoticonPackages", packages);
        log("emoticon list for version " + version + ": " + packages.size() + " packages of version " + emoticonVersion);
        return r;
    }

    /** POST GetOneEmoticonURL {id, channel, openId}: {status 0, emoticon}, or status 1 for an id not in the store. */
    static JsonObject emoticon(String id) {
        JsonObject r = new JsonObject();
        JsonObject p = emoticons.get(id);
        r.addProperty("status", p != null ? 0 : 1);
        if (p != null) {
            r.add("emoticon", p);
        }
        log("emoticon package " + id + (p != null ? " downloaded" : " unknown"));
        return r;
    }

    /** A face's picture: a 48x48 PNG of one colour. */
    static byte[] facePicture(int colour) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, colour & 0xffffff);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    static void page(HttpExchange ex, String page) throws IOException {
        HttpPart.send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8));
    }

    /** For the state dump: the receipts with who fed back, and the reminders. */
    static JsonObject state() {
        JsonObject o = new JsonObject();
        for (Receipt r : receipts.values()) {
            synchronized (r) {
                o.addProperty("receipt " + r.id, r.target + " " + r.content + " fed " + r.fed.keySet());
            }
        }
        synchronized (reminders) {
            o.add("reminders", reminders.deepCopy());
        }
        return o;
    }
}
