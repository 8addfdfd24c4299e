// Stands in for the IM servers that the ZH SDK (com.meltara.zh.sdk) talks to: the ACP login service
// (HTTP), the CMP message server (Cin messages over plain TCP), the file gateway for attachments and
// the conference (meeting) server (WebSocket + HTTP). Accounts come from the back-end replacement's
// seed data (stubs/backend/seed.json: hailNo = IM user id, hailOpenId / hailOpenIdPwd = login);
// all state is kept in memory.
package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltara.zh.sdk.baselib.cinmessage.CinBase64;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageParser;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Usage: {@code ImServer [acpHttpPort [cmpTcpPort [meetingWsPort [seed.json [host]]]]]}, defaults
 * 8087, 8088, 8089, stubs/backend/seed.json, 127.0.0.1.
 */
public class ImServer {

    static final byte OK = (byte) -128;

    // ---------------------------------------------------------------- state

    static class User {
        long id;
        String name;
        String ystId;
        String openId;
        String openPwd;
        String hailPwd;
        String mobile;
        String email;
        String gender;
        byte[] pwdToken;   // handed out as ACP header 0x08 ("pwd")
        byte[] signToken;  // handed out as ACP header 0x07 (signToken, the body encryption key)
        long version = 1;
    }

    static class Group {
        long id;
        String name = "";
        String alias = "";
        long type;
        long owner;
        long version = 1;
        long createTime;
        String avatarId = "";
        String intro = "";
        long applyType = 2;
        String notice = "";
        long noticeVersion;
        final LinkedHashSet<Long> members = new LinkedHashSet<>(); // the owner included
        final Set<Long> dnd = new HashSet<>();
        /** members' invitations the owner confirms (applyType 1): {inviter, invitee, time, status 2 waiting / 1 passed} */
        final List<long[]> applies = new ArrayList<>();
    }

    /**
     * The notify type of a group change (method 16: renamed, members joined or left), for which the
     * SDK's fetch has none: kept like the others, it is pushed at the user's next logon instead.
     */
    static final int GROUP_CHANGE = -1;

    /**
     * A notify waiting for its user: fetched by 2/13 and dropped by 4/111 with its clear seq; a
     * group change (GROUP_CHANGE) is pushed at the user's next logon instead.
     */
    static class Offline {
        long clearSeq;
        long targetId;
        int type;
        CinMessage payload;
    }

    static final Map<Long, User> users = new LinkedHashMap<>();
    static final Map<String, User> usersByLogin = new ConcurrentHashMap<>();
    static final Map<Long, Conn> online = new ConcurrentHashMap<>();
    static final Map<Long, List<Offline>> offline = new ConcurrentHashMap<>();
    static final Map<Long, Group> groups = new ConcurrentHashMap<>();
    static final Map<Long, Map<Long, String>> friends = new ConcurrentHashMap<>(); // user -> friend -> remark
    static final Map<Long, Map<Long, String>> friendApplies = new ConcurrentHashMap<>(); // target -> applicant -> reason
    static final Map<Long, List<CinMessage>> history = new ConcurrentHashMap<>();
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static final Map<String, Long> authTokens = new ConcurrentHashMap<>(); // 15/5 tokens -> user
    static final AtomicLong groupIds = new AtomicLong(900000000001L);
    static final AtomicLong fileIds = new AtomicLong(1);
    static final SecureRandom random = new SecureRandom();
    static long lastSeq;

    static String host = "127.0.0.1";
    static int acpPort = 8087;
    static int cmpPort = 8088;
    static int wsPort = 8089;

    /** Server sequence numbers double as message times (ms), strictly increasing. */
    static synchronized long nextSeq() {
        long now = System.currentTimeMillis();
        lastSeq = Math.max(now, lastSeq + 1);
        return lastSeq;
    }

    static void log(String s) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + s);
    }

    // ---------------------------------------------------------------- start

    public static void main(String[] args) throws Exception {
        if (args.length > 0) acpPort = Integer.parseInt(args[0]);
        if (args.length > 1) cmpPort = Integer.parseInt(args[1]);
        if (args.length > 2) wsPort = Integer.parseInt(args[2]);
        String seed = args.length > 3 ? args[3] : "stubs/backend/seed.json";
        if (args.length > 4) host = args[4];
        loadSeed(new File(seed));
        watchAcks();
        HttpPart.start(acpPort);
        MeetingPart.start(wsPort);
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(cmpPort));
        log("imserver: ACP/files/config http://" + host + ":" + acpPort + ", CMP " + host + ":" + cmpPort
                + ", meeting ws://" + host + ":" + wsPort + MeetingPart.WS_PATH + ", " + users.size() + " accounts");
        while (true) {
            Socket s = server.accept();
            Conn c = new Conn(s);
            Thread t = new Thread(c, "cmp-" + s.getPort());
            t.setDaemon(true);
            t.start();
        }
    }

    static void loadSeed(File file) throws Exception {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray all = root.getAsJsonArray("users").deepCopy();
        if (root.has("imUsers")) { // IM accounts the back end's directory does not know
            all.addAll(root.getAsJsonArray("imUsers"));
        }
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("hailNo")) {
                continue;
            }
            User u = new User();
            u.id = o.get("hailNo").getAsLong();
            u.name = str(o, "name");
            u.ystId = str(o, "ystId");
            u.openId = str(o, "hailOpenId");
            u.openPwd = str(o, "hailOpenIdPwd");
            u.hailPwd = str(o, "hailPwd");
            u.mobile = str(o, "mobile");
            u.email = str(o, "email");
            u.gender = str(o, "gender");
            u.pwdToken = new byte[16];
            u.signToken = new byte[16];
            random.nextBytes(u.pwdToken);
            random.nextBytes(u.signToken);
            users.put(u.id, u);
            usersByLogin.put(u.openId, u);
            usersByLogin.put(String.valueOf(u.id), u);
            usersByLogin.put(u.ystId, u);
        }
        Pushes.deliverSeed(root);
        Publics.deliverSeed(root);
        Groups.deliverSeed(root);
        LiveChat.deliverSeed(root);
        ChatServices.deliverSeed(root);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String name(long id) {
        User u = users.get(id);
        return u == null ? String.valueOf(id) : u.name;
    }

    // ---------------------------------------------------------------- ACP

    /**
     * GET /logonwithopenid or /logonbankuser ?id=B64(openId)&cid=B64(channel)&signkey=...&dev=...:
     * the reply body is Base64 of a Cin message with From = user id, 0x08 = pwd, 0x07 = signToken;
     * or 0x0A = error type (12 bad sign key, 17 no such user, 14 missing parameters).
     */
    static String acpLogon(Map<String, String> query) {
        CinResponse r = new CinResponse(OK);
        String id = query.get("id");
        String signKey = query.get("signkey");
        if (signKey != null) {
            signKey = signKey.trim();
        }
        if (id == null || signKey == null) {
            r.addHeader(new CinHeader((byte) 0x0A, 14));
            return CinBase64.encode(r.toBytes());
        }
        byte[] idBytes = CinBase64.decode(id);
        String openId = idBytes == null ? id : new String(idBytes, StandardCharsets.UTF_8);
        User u = usersByLogin.get(openId);
        if (u == null) {
            log("ACP: no user " + openId);
            r.addHeader(new CinHeader((byte) 0x0A, 17));
            return CinBase64.encode(r.toBytes());
        }
        if (!signKeyMatches(u, signKey)) {
            log("ACP: bad signkey for " + openId);
            r.addHeader(new CinHeader((byte) 0x0A, 12));
            return CinBase64.encode(r.toBytes());
        }
        r.addHeader(new CinHeader((byte) 1, u.id));
        r.addHeader(new CinHeader((byte) 0x08, u.pwdToken));
        r.addHeader(new CinHeader((byte) 0x07, u.signToken));
        log("ACP: " + openId + " -> user " + u.id + " (" + u.name + ")");
        return CinBase64.encode(r.toBytes());
    }

    /** The app sends Base64(hailOpenIdPwd) as the sign key; the plain password is accepted too. */
    static boolean signKeyMatches(User u, String signKey) {
        for (String pwd : new String[]{u.openPwd, u.hailPwd}) {
            if (pwd.isEmpty()) {
                continue;
            }
            String b64 = java.util.Base64.getEncoder().encodeToString(pwd.getBytes(StandardCharsets.UTF_8));
            if (signKey.equals(pwd) || signKey.equals(b64) || signKey.equals(b64.replace("=", ""))
                    || signKey.equals(java.util.Base64.getEncoder().withoutPadding().encodeToString(pwd.getBytes(StandardCharsets.UTF_8)).replace('+', '-').replace('/', '_'))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- crypto (CinHelper's layout)

    /** AES/ECB with key MD5(signToken || uuid), the scheme of CinHelper.getEncodeToken. */
    static byte[] aes(boolean encrypt, byte[] data, byte[] token, byte[] uuid) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(token);
            md5.update(uuid);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(md5.digest(), "AES"));
            return c.doFinal(data);
        } catch (Exception e) {
            log("crypto failed: " + e);
            return null;
        }
    }

    static CinMessage copy(CinMessage m) {
        return CinMessageReader.parse(m.toBytes());
    }

    /**
     * Bodies of a message encrypted by {@code from} (header 28 = uuid, 18 = 1 AES) are re-encrypted
     * for {@code to}, who decrypts with its own signToken.
     */
    static void reencrypt(CinMessage m, User from, User to) {
        byte[] uuid = m.getBytesHeader((byte) 28);
        if (uuid == null || from == null || to == null || m.getInt64Header((byte) 18, 1) == 2) {
            return;
        }
        for (CinBody b : m.getBodys()) {
            if (b.getValue() != null) {
                byte[] plain = aes(false, b.getValue(), from.signToken, uuid);
                if (plain != null) {
                    b.setValue(aes(true, plain, to.signToken, uuid));
                }
            }
        }
    }

    /** Plain bodies of a message as its sender encrypted them (for the server's own reading). */
    static List<byte[]> plainBodies(CinMessage m, User from) {
        List<byte[]> out = new ArrayList<>();
        byte[] uuid = m.getBytesHeader((byte) 28);
        for (CinBody b : m.getBodys()) {
            byte[] v = b.getValue();
            if (v != null && uuid != null && from != null) {
                byte[] p = aes(false, v, from.signToken, uuid);
                if (p != null) {
                    v = p;
                }
            }
            out.add(v);
        }
        return out;
    }

    // ---------------------------------------------------------------- delivery

    /**
     * Sends a server request to the user's connection, or keeps it as an offline notify of the
     * given type under {@code targetId} (the session it belongs to) until the user fetches it.
     */
    static void deliver(long userId, long targetId, int notifyType, CinRequest push) {
        deliver(userId, targetId, notifyType, push, push);
    }

    /** As above, with the notify in its offline form when that differs from the pushed one. */
    static void deliver(long userId, long targetId, int notifyType, CinRequest push, CinMessage offlinePayload) {
        Offline o = new Offline();
        o.targetId = targetId;
        o.type = notifyType;
        o.payload = offlinePayload;
        Conn c = online.get(userId);
        if (c != null && c.logged) {
            long cseq = c.sendRequest(push, o);
            if (cseq > 0) {
                log("push " + push.getMethod() + "/" + push.getInt64Header((byte) 13, -1) + " to " + userId);
                return;
            }
        }
        keepOffline(userId, o);
    }

    /**
     * Keeps a notify until the user fetches it (2/13) and clears it (4/111); a group change until
     * the user's next logon, which pushes it.
     */
    static void keepOffline(long userId, Offline o) {
        o.clearSeq = nextSeq();
        offline.computeIfAbsent(userId, k -> new ArrayList<>());
        synchronized (offline.get(userId)) {
            offline.get(userId).add(o);
        }
        log("offline " + o.payload.getMethod() + " for " + userId + " (session " + o.targetId + ", type " + o.type + ")");
    }

    /**
     * Pushes the client has not answered within 20 s go back to the offline store, and their
     * connection is dropped as dead.
     */
    static void watchAcks() {
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    return;
                }
                long now = System.currentTimeMillis();
                for (Conn c : new ArrayList<>(online.values())) {
                    for (Pending p : c.unacked.values()) {
                        if (now - p.at > 20000) {
                            log("no answer from " + c.userId + " for 20 s: connection dropped");
                            c.close();
                            break;
                        }
                    }
                }
            }
        }, "ack-watch");
        t.setDaemon(true);
        t.start();
    }

    static class Pending {
        long at = System.currentTimeMillis();
        long userId;
        Offline notify;
    }

    static void addHistory(long a, long b, CinMessage m) {
        history.computeIfAbsent(sessionKey(a, b), k -> new ArrayList<>());
        synchronized (history.get(sessionKey(a, b))) {
            history.get(sessionKey(a, b)).add(m);
        }
    }

    static long sessionKey(long a, long b) {
        return a >= 900000000000L || b >= 900000000000L ? Math.max(a, b) : Math.min(a, b) * 10000000000L + Math.max(a, b);
    }

    static String hex(byte[] b) {
        return b == null ? "" : CinHelper.bytes2Hex(b);
    }

    static byte[] md5(byte[]... parts) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (byte[] p : parts) {
                md5.update(p);
            }
            return md5.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** LogonCallback.LogonRequest.buildSignature: MD5(id LE || signToken || challenge) || MD5(pwd). */
    static byte[] signature(User u, byte[] challenge) {
        byte[] first = md5(CinHelper.long2Bytes(u.id), u.signToken, challenge);
        byte[] second = md5(u.pwdToken);
        byte[] sig = new byte[32];
        System.arraycopy(first, 0, sig, 0, 16);
        System.arraycopy(second, 0, sig, 16, 16);
        return sig;
    }

    static CinMessage msg(int method) {
        return new CinMessage((byte) method);
    }

    static CinBody body(CinMessage m) {
        return new CinBody(m.toBytes());
    }

    static String dump(CinMessage m) {
        return m.toString().replace("\r\n", " | ");
    }

    static List<String> split(String s) {
        return s == null || s.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        return CinHelper.toByteArray(in);
    }

    static JsonObject readJson(InputStream in) throws java.io.IOException {
        String text = new String(readAll(in), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Debug view: accounts, who is online, waiting notifies, groups, friends, files, meetings. */
    static JsonObject state() {
        JsonObject o = new JsonObject();
        JsonArray us = new JsonArray();
        for (User u : users.values()) {
            JsonObject j = new JsonObject();
            j.addProperty("id", u.id);
            j.addProperty("name", u.name);
            j.addProperty("openId", u.openId);
            j.addProperty("online", online.containsKey(u.id));
            List<Offline> l = offline.get(u.id);
            j.addProperty("offline", l == null ? 0 : l.size());
            Map<Long, String> f = friends.get(u.id);
            j.addProperty("friends", f == null ? "" : f.keySet().toString());
            us.add(j);
        }
        o.add("users", us);
        JsonArray gs = new JsonArray();
        for (Group g : groups.values()) {
            JsonObject j = new JsonObject();
            synchronized (g) { // Groups changes a group under its lock
                j.addProperty("id", g.id);
                j.addProperty("name", g.name);
                j.addProperty("owner", g.owner);
                j.addProperty("version", g.version);
                j.addProperty("members", g.members.toString());
                j.addProperty("notice", g.notice);
                j.addProperty("dnd", g.dnd.toString());
                j.addProperty("applyType", g.applyType);
                StringBuilder applies = new StringBuilder();
                for (long[] a : g.applies) {
                    applies.append(applies.length() == 0 ? "" : " ").append(a[0]).append('+').append(a[1]).append(':').append(a[3]);
                }
                j.addProperty("applies", applies.toString());
                j.addProperty("avatarId", g.avatarId);
            }
            gs.add(j);
        }
        o.add("groups", gs);
        JsonArray fs = new JsonArray();
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            fs.add(e.getKey() + " (" + e.getValue().length + " bytes)");
        }
        o.add("files", fs);
        synchronized (MeetingPart.class) { // a copy of the notes, taken under the lock their writers hold
            o.add("meetings", MeetingPart.state());
            o.add("meetingNotes", MeetingPart.notes.deepCopy());
        }
        o.addProperty("pcOnline", Cmp.pcOnline.keySet().toString());
        o.add("status", HttpPart.GSON.toJsonTree(Cmp.status));
        for (Publics.Account a : Publics.accounts.values()) {
            o.addProperty("public " + a.id, a.name + " " + a.followers);
        }
        o.add("chatServices", ChatServices.state());
        o.add("config", HttpPart.GSON.toJsonTree(HttpPart.config()));
        return o;
    }

    // ---------------------------------------------------------------- CMP connection

    static class Conn implements Runnable {
        final Socket socket;
        OutputStream out;
        long userId;
        User user;
        volatile boolean logged;
        byte[] challenge;
        String deviceId = "";
        final AtomicLong cseq = new AtomicLong(1);
        final Map<Long, Pending> unacked = new ConcurrentHashMap<>();

        Conn(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                socket.setTcpNoDelay(true);
                out = socket.getOutputStream();
                InputStream in = socket.getInputStream();
                CinMessageParser parser = new CinMessageParser();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    LinkedList<CinMessage> list = parser.parse(buf, n);
                    for (CinMessage m : list) {
                        if (m instanceof CinResponse) {
                            acked(m);
                        } else if (m instanceof CinRequest) {
                            CinResponse r;
                            try {
                                r = Cmp.handle(this, (CinRequest) m);
                            } catch (Exception e) {
                                log("error handling " + dump(m) + ": " + e);
                                e.printStackTrace();
                                r = new CinResponse((CinRequest) m, (byte) -126);
                            }
                            if (r != null) {
                                send(r);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                log("connection of " + userId + " closed: " + e.getMessage());
            } finally {
                close();
            }
        }

        synchronized boolean send(CinMessage m) {
            try {
                out.write(m.toBytes());
                out.flush();
                return true;
            } catch (Exception e) {
                close();
                return false;
            }
        }

        boolean sendRequest(CinRequest r) {
            return sendRequest(r, null) > 0;
        }

        /**
         * Sends a server request with this connection's next Csequence; with {@code notify} the
         * request is tracked until the client answers it, and goes offline if it never does.
         *
         * @return the Csequence used, or 0 when the connection is gone
         */
        long sendRequest(CinRequest r, Offline notify) {
            CinRequest copy = copy(r).toRequest();
            copy.removeHeaders((byte) 4);
            long seq = cseq.getAndIncrement();
            copy.addHeader(new CinHeader((byte) 4, seq));
            if (notify != null) {
                Pending p = new Pending();
                p.userId = userId;
                p.notify = notify;
                unacked.put(seq, p);
            }
            if (!send(copy)) {
                unacked.remove(seq);
                return 0;
            }
            return seq;
        }

        void acked(CinMessage response) {
            if (response.Csequence != null) {
                unacked.remove(response.Csequence.getInt64());
            }
        }

        void close() {
            logged = false;
            if (userId != 0) {
                online.remove(userId, this);
            }
            for (Long seq : new ArrayList<>(unacked.keySet())) {
                Pending p = unacked.remove(seq);
                if (p != null) {
                    keepOffline(p.userId, p.notify);
                }
            }
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
