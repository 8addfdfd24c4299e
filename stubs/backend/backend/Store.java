// Stand-in back end (see BackendServer): the in-memory state, seeded from seed.json and changed by the calls.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

final class Store {

    final JsonObject seed;
    final Random random = new Random();
    /** How far the server's clock stands from this machine's, in ms (POST /_backend/clock); its time answer reads it. */
    volatile long clockOffset;

    /** org id -> org (id, name, parentId, email, order), in seed order */
    final Map<String, JsonObject> orgs = new LinkedHashMap<>();
    /** ystId -> user record (seed fields; photo fields are kept in photos) */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** sessionID -> ystId */
    final Map<String, String> sessions = new HashMap<>();
    /** sessionIDSM -> ystId */
    final Map<String, String> sessionsSM = new HashMap<>();
    /** ystId -> devices bound to it (deviceID -> binding record) */
    final Map<String, Map<String, JsonObject>> bindings = new HashMap<>();
    /** ystId -> last login code sent by SMS */
    final Map<String, String> smsCodes = new HashMap<>();
    final JsonArray smsLog = new JsonArray();
    /** ystId -> one-time binding code handed out by getqrbindinginfo or FakeQRCode */
    final Map<String, String> bindCodes = new HashMap<>();
    /** ystId -> {small, big, smallHash, bigHash} (base64 PNG) */
    final Map<String, String[]> photos = new HashMap<>();
    /** personal teams and shared groups (groupId, groupName, creatorId, shareFlag, teamType, desc, members[]) */
    final Map<String, JsonObject> teams = new LinkedHashMap<>();
    /** personal contacts (userId -> record with ownerId, groupId) */
    final Map<String, JsonObject> contactors = new LinkedHashMap<>();
    /** business groups (id, name, orgId, members[]) */
    final Map<String, JsonObject> businessGroups = new LinkedHashMap<>();
    /** ystId -> recommend data {updateTime, recommendContacts[]} */
    final Map<String, JsonObject> recommends = new HashMap<>();
    /** ystId -> (sysID -> pushSwitch "Y"/"N") */
    final Map<String, Map<String, String>> pushSwitches = new HashMap<>();
    /** ystId -> push config list {configHash, lastUpdateTime, configList[]} */
    final Map<String, JsonObject> pushConfigs = new HashMap<>();
    /** push messages by msgId */
    final Map<String, JsonObject> pushMessages = new LinkedHashMap<>();
    /** push images by imgId (base64) */
    final Map<String, String> pushImages = new HashMap<>();
    /** uploaded files by id */
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** sso tokens -> {ystId, appID, data} */
    final Map<String, JsonObject> ssoTokens = new HashMap<>();
    /** notes: ystId -> (noteId -> note json) */
    final Map<String, Map<String, JsonObject>> notes = new HashMap<>();
    /** note attachments fileId -> bytes */
    final Map<String, byte[]> noteFiles = new HashMap<>();
    /** ystId|deviceID -> note ids this device has received */
    final Map<String, Set<String>> noteDelivered = new HashMap<>();
    /** note access tokens -> ystId; refresh tokens -> ystId */
    final Map<String, String> noteTokens = new HashMap<>();
    final Map<String, String> noteRefresh = new HashMap<>();
    final JsonArray sentMails = new JsonArray();
    /** ystId -> punches */
    final Map<String, JsonArray> punches = new HashMap<>();
    /** ystId -> registered face (base64) */
    final Map<String, String> faceLib = new HashMap<>();
    /** Wi-Fi face-auth sessions: clientSession -> record (ystId, ssid, state; "online" once authorized) */
    final Map<String, JsonObject> wifiSessions = new HashMap<>();
    /** OCR tasks: taskID -> record */
    final Map<String, JsonObject> ocrTasks = new HashMap<>();
    /** Chat records the app handed to the mail service (MessageToMail), each with its mail token. */
    final JsonArray mails = new JsonArray();
    /** uploaded logs */
    final JsonArray logs = new JsonArray();
    /** per user and app unread counts: ystId|sysId -> count */
    final Map<String, Integer> noticeCounts = new HashMap<>();
    /** vacation status by sapId */
    final Map<String, JsonObject> vacations = new HashMap<>();
    /** The IP phone's CTI and SIP servers (IpPhone): logins, registrations, calls, meetings. */
    final JsonObject ipPhone = new JsonObject();

    static final class StoredFile {
        String id;
        String ystId;
        String sysId;
        String name;
        String extension;
        String contentType;
        byte[] data;
        JsonObject info = new JsonObject();
        boolean deleted;
    }

    private Store(JsonObject seed) {
        this.seed = seed;
    }

    static Store load(File seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        Store s = new Store(JsonParser.parseString(text).getAsJsonObject());
        s.init();
        return s;
    }

    private void init() {
        for (JsonElement e : arr(seed, "orgs")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            orgs.put(str(o, "id"), o);
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(str(u, "ystId"), u);
        }
        for (JsonElement e : arr(seed, "teams")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            teams.put(str(t, "groupId"), t);
        }
        for (JsonElement e : arr(seed, "contactors")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            contactors.put(str(c, "userId"), c);
        }
        for (JsonElement e : arr(seed, "businessGroups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            businessGroups.put(str(g, "id"), g);
        }
        for (JsonElement e : arr(seed, "pushMessages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            pushMessages.put(str(m, "msgId"), m);
        }
        JsonObject images = obj(seed, "pushImages");
        if (images != null) {
            for (Map.Entry<String, JsonElement> e : images.entrySet()) {
                pushImages.put(e.getKey(), base64(png(e.getValue().getAsString(), 96, 96)));
            }
        }
        for (JsonElement e : arr(seed, "vacations")) {
            JsonObject v = e.getAsJsonObject();
            vacations.put(str(v, "sapId"), v.deepCopy());
        }
        JsonObject counts = obj(seed, "noticeCounts");
        if (counts != null) {
            for (String ystId : users.keySet()) {
                for (Map.Entry<String, JsonElement> e : counts.entrySet()) {
                    noticeCounts.put(ystId + "|" + e.getKey(), e.getValue().getAsInt());
                }
            }
        }
        for (JsonElement e : arr(seed, "notes")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            String owner = str(n, "ystId");
            notes.computeIfAbsent(owner, k -> new LinkedHashMap<>()).put(str(n, "noteId"), n);
        }
        for (JsonElement e : arr(seed, "files")) {
            JsonObject f = e.getAsJsonObject();
            StoredFile sf = new StoredFile();
            sf.id = str(f, "id");
            sf.ystId = str(f, "ystId");
            sf.sysId = str(f, "sysId");
            sf.extension = str(f, "fileExtension");
            sf.name = sf.id + "." + sf.extension;
            sf.contentType = "image/png";
            sf.data = png(str(f, "color"), 320, 240);
            sf.info = f.deepCopy();
            sf.info.remove("color");
            sf.info.addProperty("fileSize", String.valueOf(sf.data.length));
            files.put(sf.id, sf);
        }
    }

    // ------------------------------------------------------------------ users and sessions

    JsonObject user(String ystId) {
        return ystId == null ? null : users.get(ystId);
    }

    JsonObject userBySap(String sapId) {
        for (JsonObject u : users.values()) {
            if (sapId != null && sapId.equalsIgnoreCase(str(u, "sapId"))) {
                return u;
            }
        }
        return null;
    }

    /** The user named by a session id (standard or SM), else by the ystID given. */
    JsonObject userOf(String sessionId, String sessionIdSM, String ystId) {
        String id = sessionId == null ? null : sessions.get(sessionId);
        if (id == null && sessionIdSM != null) {
            id = sessionsSM.get(sessionIdSM);
        }
        // a session of an earlier run of this server still names its account ("<ystId>_<random>")
        for (String s : new String[]{sessionId, sessionIdSM}) {
            if (id == null && s != null && s.indexOf('_') > 0 && users.containsKey(s.substring(0, s.indexOf('_')))) {
                id = s.substring(0, s.indexOf('_'));
            }
        }
        if (id == null) {
            id = ystId;
        }
        return user(id);
    }

    /** Binds the device to the account and opens a new session. */
    JsonObject bind(JsonObject user, String deviceId, JsonObject deviceInfo) {
        String ystId = str(user, "ystId");
        JsonObject b = new JsonObject();
        b.addProperty("deviceID", deviceId);
        b.addProperty("ystID", ystId);
        b.addProperty("sessionID", ystId + "_" + newId());
        b.addProperty("sessionIDSM", ystId + "_" + newId());
        b.addProperty("loginTime", now());
        b.addProperty("sessionExpire", format(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        if (deviceInfo != null) {
            for (Map.Entry<String, JsonElement> e : deviceInfo.entrySet()) {
                if (!b.has(e.getKey())) {
                    b.add(e.getKey(), e.getValue());
                }
            }
        }
        Map<String, JsonObject> devices = bindings.computeIfAbsent(ystId, k -> new LinkedHashMap<>());
        JsonObject old = devices.put(deviceId == null ? "" : deviceId, b);
        if (old != null) {
            sessions.remove(str(old, "sessionID"));
            sessionsSM.remove(str(old, "sessionIDSM"));
        }
        sessions.put(str(b, "sessionID"), ystId);
        sessionsSM.put(str(b, "sessionIDSM"), ystId);
        return b;
    }

    /** Gives the device's binding a new session id. */
    JsonObject refreshSession(JsonObject user, String deviceId) {
        Map<String, JsonObject> devices = bindings.get(str(user, "ystId"));
        JsonObject b = devices == null ? null : devices.get(deviceId == null ? "" : deviceId);
        if (b == null) {
            return bind(user, deviceId, null);
        }
        sessions.remove(str(b, "sessionID"));
        sessionsSM.remove(str(b, "sessionIDSM"));
        b.addProperty("sessionID", str(user, "ystId") + "_" + newId());
        b.addProperty("sessionIDSM", str(user, "ystId") + "_" + newId());
        b.addProperty("loginTime", now());
        b.addProperty("sessionExpire", format(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        sessions.put(str(b, "sessionID"), str(user, "ystId"));
        sessionsSM.put(str(b, "sessionIDSM"), str(user, "ystId"));
        return b;
    }

    /**
     * The code is never sent by SMS here, unlike a real SMS gateway, which would deliver it to the
     * phone; it is only stored in smsCodes, appended to smsLog and written to the server log, so a
     * test reads it from there.
     */
    String sendSmsCode(JsonObject user) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(str(user, "ystId"), code);
        JsonObject entry = new JsonObject();
        entry.addProperty("ystId", str(user, "ystId"));
        entry.addProperty("mobile", str(user, "mobile"));
        entry.addProperty("code", code);
        entry.addProperty("time", now());
        smsLog.add(entry);
        BackendServer.log("SMS to " + str(user, "mobile") + " (" + str(user, "ystId") + "): login code " + code);
        return code;
    }

    JsonArray smsLog() {
        return smsLog;
    }

    String bindCode(JsonObject user) {
        String code = String.format(Locale.ROOT, "%08d", random.nextInt(100000000));
        bindCodes.put(str(user, "ystId"), code);
        return code;
    }

    // ------------------------------------------------------------------ organisation

    List<JsonObject> childOrgs(String orgId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orgs.values()) {
            if (orgId.equals(str(o, "parentId"))) {
                out.add(o);
            }
        }
        return out;
    }

    List<JsonObject> orgUsers(String orgId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (orgId.equals(str(u, "orgId"))) {
                out.add(u);
            }
        }
        return out;
    }

    String rootOrgId() {
        for (JsonObject o : orgs.values()) {
            if (str(o, "parentId").isEmpty()) {
                return str(o, "id");
            }
        }
        return "";
    }

    /** "/1000/1010" for org 1010 under 1000 */
    String pathId(String orgId) {
        StringBuilder b = new StringBuilder();
        JsonObject o = orgs.get(orgId);
        int guard = 0;
        while (o != null && guard++ < 50) {
            b.insert(0, "/" + str(o, "id"));
            o = orgs.get(str(o, "parentId"));
        }
        return b.toString();
    }

    String pathName(String orgId) {
        StringBuilder b = new StringBuilder();
        JsonObject o = orgs.get(orgId);
        int guard = 0;
        while (o != null && guard++ < 50) {
            b.insert(0, "/" + str(o, "name"));
            o = orgs.get(str(o, "parentId"));
        }
        return b.toString();
    }

    boolean isUnder(String orgId, String ancestorId) {
        if (ancestorId == null || ancestorId.isEmpty()) {
            return true;
        }
        return ("/" + pathId(orgId) + "/").contains("/" + ancestorId + "/");
    }

    // ------------------------------------------------------------------ photos

    String[] photo(String ystId) {
        String[] p = photos.get(ystId);
        if (p == null) {
            JsonObject u = user(ystId);
            String color = u == null ? "" : str(u, "photoColor");
            if (color.isEmpty()) {
                color = String.format(Locale.ROOT, "%06x", Math.abs(ystId.hashCode()) & 0xffffff);
            }
            String small = base64(png(color, 96, 96));
            String big = base64(png(color, 480, 480));
            p = new String[]{small, big, hash(small), hash(big)};
            photos.put(ystId, p);
        }
        return p;
    }

    String[] setPhoto(String ystId, String small, String big) {
        String[] old = photo(ystId);
        String s = small == null || small.isEmpty() ? old[0] : small;
        String b = big == null || big.isEmpty() ? (small == null || small.isEmpty() ? old[1] : small) : big;
        String[] p = new String[]{s, b, hash(s), hash(b)};
        photos.put(ystId, p);
        return p;
    }

    // ------------------------------------------------------------------ helpers

    JsonObject dump() {
        JsonObject o = new JsonObject();
        JsonObject b = new JsonObject();
        for (Map.Entry<String, Map<String, JsonObject>> e : bindings.entrySet()) {
            JsonArray a = new JsonArray();
            for (JsonObject v : e.getValue().values()) {
                a.add(v);
            }
            b.add(e.getKey(), a);
        }
        o.add("bindings", b);
        o.add("ipPhone", ipPhone);
        JsonObject ph = new JsonObject();
        for (Map.Entry<String, String[]> e : photos.entrySet()) {
            ph.addProperty(e.getKey(), e.getValue()[2]);
        }
        o.add("photoHashes", ph);
        JsonArray fl = new JsonArray();
        for (StoredFile f : files.values()) {
            JsonObject x = f.info.deepCopy();
            x.addProperty("deleted", f.deleted);
            fl.add(x);
        }
        o.add("files", fl);
        JsonArray ocr = new JsonArray();
        for (JsonObject t : ocrTasks.values()) {
            ocr.add(t);
        }
        o.add("ocrTasks", ocr);
        o.add("mails", mails);
        JsonObject nt = new JsonObject();
        for (Map.Entry<String, Map<String, JsonObject>> e : notes.entrySet()) {
            JsonArray a = new JsonArray();
            for (JsonObject n : e.getValue().values()) {
                a.add(n);
            }
            nt.add(e.getKey(), a);
        }
        o.add("notes", nt);
        JsonObject pu = new JsonObject();
        for (Map.Entry<String, JsonArray> e : punches.entrySet()) {
            pu.add(e.getKey(), e.getValue());
        }
        o.add("punches", pu);
        JsonObject ps = new JsonObject();
        for (Map.Entry<String, Map<String, String>> e : pushSwitches.entrySet()) {
            JsonObject x = new JsonObject();
            for (Map.Entry<String, String> s : e.getValue().entrySet()) {
                x.addProperty(s.getKey(), s.getValue());
            }
            ps.add(e.getKey(), x);
        }
        o.add("pushSwitches", ps);
        JsonObject pc = new JsonObject();
        for (Map.Entry<String, JsonObject> e : pushConfigs.entrySet()) {
            pc.add(e.getKey(), e.getValue());
        }
        o.add("pushConfigs", pc);
        JsonArray tl = new JsonArray();
        for (JsonObject t : teams.values()) {
            tl.add(t);
        }
        o.add("teams", tl);
        JsonArray cl = new JsonArray();
        for (JsonObject c : contactors.values()) {
            cl.add(c);
        }
        o.add("contactors", cl);
        JsonObject rc = new JsonObject();
        for (Map.Entry<String, JsonObject> e : recommends.entrySet()) {
            rc.add(e.getKey(), e.getValue());
        }
        o.add("recommends", rc);
        o.add("logs", logs);
        o.add("sentMails", sentMails);
        JsonObject wa = new JsonObject();
        for (JsonObject w : wifiSessions.values()) {
            if (!wa.has(w.get("ystId").getAsString())) {
                wa.add(w.get("ystId").getAsString(), new JsonArray());
            }
            wa.getAsJsonArray(w.get("ystId").getAsString()).add(w);
        }
        o.add("wifiAuth", wa);
        JsonObject faces = new JsonObject();
        for (Map.Entry<String, String> e : faceLib.entrySet()) {
            faces.addProperty(e.getKey(), e.getValue());
        }
        o.add("faceLib", faces);
        return o;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return f.format(new Date(millis));
    }

    static String hash(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format(Locale.ROOT, "%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    static String base64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    static byte[] unbase64(String s) {
        try {
            // a '+' that went through a form decoder comes back as a space
            return Base64.getMimeDecoder().decode(s.trim().replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    /** A solid PNG of the colour (RRGGBB), with a lighter band so it is not blank. */
    static byte[] png(String rgb, int w, int h) {
        Color c;
        try {
            c = new Color(Integer.parseInt(rgb.replace("#", ""), 16));
        } catch (RuntimeException e) {
            c = Color.GRAY;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.brighter());
        g.fillRect(0, h * 2 / 3, w, h / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    static String str(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static long lng(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Set<String> members(JsonObject group) {
        Set<String> out = new HashSet<>();
        for (JsonElement e : arr(group, "members")) {
            out.add(e.getAsString());
        }
        return out;
    }

    static void setMembers(JsonObject group, Set<String> members) {
        JsonArray a = new JsonArray();
        for (String m : members) {
            a.add(new JsonPrimitive(m));
        }
        group.add("members", a);
    }

    /** Replaces "{base}" in every string of the element by the server's base URL. */
    static JsonElement withBase(JsonElement e, String base) {
        if (e == null || e.isJsonNull()) {
            return e;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isString() && p.getAsString().contains("{base}")) {
                return new JsonPrimitive(p.getAsString().replace("{base}", base));
            }
            return p;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(withBase(x, base));
            }
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            o.add(x.getKey(), withBase(x.getValue(), base));
        }
        return o;
    }
}
