// Stand-in back end (see BackendServer): the file gateway (file/uploadFile, cloudFiles/selfList, cloudFiles/delete),
// files handed to pages (/files/upload, /files/download/…), the notes service, attendance (GetUserClockInfo,
// SaveUserClock, UserFaceLib), Wi-Fi face authentication (faceauth/auth/*.do), crash and log upload, per-app
// unread counts, app scores, and plain stand-ins for the remote engines (voice assistant answers, face recognition).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.Store.arr;
import static backend.Store.obj;
import static backend.Store.str;

/**
 * Answers the back end's HTTP calls for stored files, notes, attendance punches, Wi-Fi face
 * authentication, crash and event logs, unread counts and scores, voice-assistant answers, app
 * pages and live streams. Each public method turns a parsed BackendServer.Req into a
 * BackendServer.Resp. The calls read and write the one Store given to the constructor: both its
 * mutable maps (files, note tokens and notes, punches, face library, Wi-Fi sessions, logs, mails)
 * and its seed JSON, which holds fixed data such as attendance points, apps and lives. The caller
 * is found by ssoUser, which tries three things in turn: an SSO token recorded at login, then a
 * base64 JSON data blob carrying ystID, then the data text taken as a ystID or SAP id. Note calls
 * first need an access token from oauth/access_token. The Wi-Fi calls only succeed in order
 * (userfaceauth.do, reqpublickey.do, reqauthorize.do, authorize.do, setauthorizeresult.do), each
 * finding the session an earlier step filled in.
 */
final class Services {

    private final Store store;

    Services(Store store) {
        this.store = store;
    }

    private static JsonObject ret(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retMsg", msg);
        return o;
    }

    /** The account behind an SSO token or data blob handed out by ssoLoginV2. */
    private JsonObject ssoUser(String token, String data) {
        if (token != null) {
            JsonObject rec = store.ssoTokens.get(token.contains("%") ? BackendServer.percentDecode(token) : token.trim());
            if (rec != null) {
                return store.user(str(rec, "ystID"));
            }
        }
        if (data != null && !data.isEmpty()) {
            String d = data.contains("%") ? BackendServer.percentDecode(data) : data.trim();
            JsonObject blob = BackendServer.parseObject(new String(Store.unbase64(d), StandardCharsets.UTF_8));
            if (blob != null) {
                return store.user(str(blob, "ystID"));
            }
            JsonObject u = store.user(d);
            return u != null ? u : store.userBySap(d);
        }
        return null;
    }

    // ------------------------------------------------------------------ file gateway (snapshots)

    BackendServer.Resp fileGateway(BackendServer.Req req) {
        JsonObject u = ssoUser(req.header("token"), req.header("data"));
        String p = req.path;
        if (p.endsWith("/file/download") || p.contains("/file/download/")) {
            return download(req);
        }
        if (u == null) {
            JsonObject r = ret("-2", "未登录或登录已失效");
            return BackendServer.Resp.json(r);
        }
        if (p.endsWith("/file/uploadfile")) {
            return upload(req, u);
        }
        if (p.endsWith("/cloudfiles/selflist")) {
            return selfList(req, u);
        }
        if (p.endsWith("/cloudfiles/delete")) {
            return delete(req, u);
        }
        return BackendServer.Resp.text(404, "no such file gateway call");
    }

    private BackendServer.Resp upload(BackendServer.Req req, JsonObject u) {
        BackendServer.Part part = req.file();
        if (part == null || part.data.length == 0) {
            return BackendServer.Resp.json(ret("-1", "文件为空"));
        }
        String id = req.param("id", "");
        if (id.isEmpty()) {
            id = Store.newId();
        }
        Store.StoredFile f = new Store.StoredFile();
        f.id = id;
        f.ystId = str(u, "ystId");
        f.sysId = req.param("sysId", "9999");
        f.extension = req.param("fileExtension", extensionOf(part.filename));
        f.name = part.filename == null ? id + "." + f.extension : part.filename;
        f.contentType = part.contentType == null ? "application/octet-stream" : part.contentType;
        f.data = part.data;
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("ystId", f.ystId);
        info.addProperty("sysId", f.sysId);
        info.addProperty("fileExtension", f.extension);
        info.addProperty("fileSize", String.valueOf(part.data.length));
        for (String k : new String[]{"isEncrypt", "createTime", "modifyTime", "userInfo", "longitude", "latitude", "address"}) {
            info.addProperty(k, req.param(k, ""));
        }
        info.addProperty("serverTime", Store.now());
        f.info = info;
        store.files.put(id, f);
        JsonObject r = ret("0", "上传成功");
        JsonArray ok = new JsonArray();
        ok.add(id);
        r.add("retSuccessFileid", ok);
        return BackendServer.Resp.json(r);
    }

    private static String extensionOf(String name) {
        if (name == null || name.lastIndexOf('.') < 0) {
            return "";
        }
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private BackendServer.Resp selfList(BackendServer.Req req, JsonObject u) {
        JsonArray list = new JsonArray();
        String sys = req.param("sysId", "");
        for (Store.StoredFile f : store.files.values()) {
            if (!f.deleted && f.ystId.equals(str(u, "ystId")) && (sys.isEmpty() || sys.equals(f.sysId))) {
                JsonObject o = f.info.deepCopy();
                o.addProperty("url", req.base() + "/backend/file-server/external/file/download/" + f.id);
                o.addProperty("thumbnailUrl", req.base() + "/backend/file-server/external/file/download/" + f.id + "?thumb=1");
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("fileList", list);
        r.add("resultJson", ret("0", ""));
        r.addProperty("retCode", "0");
        r.addProperty("retMsg", "");
        return BackendServer.Resp.json(r);
    }

    private BackendServer.Resp delete(BackendServer.Req req, JsonObject u) {
        JsonObject body = req.json();
        JsonArray ids = arr(body, "ids");
        JsonArray done = new JsonArray();
        for (JsonElement e : ids) {
            Store.StoredFile f = store.files.get(e.getAsString());
            if (f != null && !f.deleted && f.ystId.equals(str(u, "ystId"))) {
                f.deleted = true;
                done.add(f.id);
            }
        }
        if (done.size() == 0) {
            return BackendServer.Resp.json(ret("-1", "文件不存在"));
        }
        JsonObject r = ret("0", "删除成功");
        r.add("retSuccessFileid", done);
        return BackendServer.Resp.json(r);
    }

    private BackendServer.Resp download(BackendServer.Req req) {
        String p = req.rawPath;
        String id = p.substring(p.lastIndexOf('/') + 1);
        if (id.equalsIgnoreCase("download")) {
            id = req.param("id", "");
        }
        Store.StoredFile f = store.files.get(id);
        if (f == null || f.deleted) {
            return BackendServer.Resp.text(404, "file not found");
        }
        BackendServer.Resp r = BackendServer.Resp.bytes(f.contentType == null ? "application/octet-stream" : f.contentType, f.data);
        r.headers.put("Content-Disposition", "attachment; filename=\"" + f.name + "\"");
        return r;
    }

    /** /files/upload (multipart, any field; data and token as for the file gateway) and /files/download/{id}. */
    BackendServer.Resp webFiles(BackendServer.Req req) {
        if (req.path.startsWith("/files/download")) {
            return download(req);
        }
        if (req.path.startsWith("/files/list")) {
            JsonObject u = ssoUser(req.param("token", req.header("token")), req.param("data", req.header("data")));
            JsonArray list = new JsonArray();
            for (Store.StoredFile f : store.files.values()) {
                if (!f.deleted && (u == null || f.ystId.equals(str(u, "ystId")))) {
                    JsonObject o = f.info.deepCopy();
                    o.addProperty("url", req.base() + "/files/download/" + f.id);
                    list.add(o);
                }
            }
            JsonObject r = ret("0", "");
            r.add("data", list);
            return BackendServer.Resp.json(r);
        }
        BackendServer.Part part = req.file();
        if (part == null && req.body.length > 0 && !req.contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            // an octet-stream upload: the body is the file, uploadParam may name it
            part = new BackendServer.Part();
            JsonObject up = BackendServer.parseObject(req.header("uploadParam"));
            part.filename = req.param("fileName", str(up, "fileName").isEmpty() ? "upload.bin" : str(up, "fileName"));
            part.contentType = "application/octet-stream";
            part.data = req.body;
        }
        if (part == null || part.data.length == 0) {
            return BackendServer.Resp.json(ret("-1", "文件为空"));
        }
        JsonObject u = ssoUser(req.param("token", req.header("token")), req.param("data", req.header("data")));
        Store.StoredFile f = new Store.StoredFile();
        f.id = Store.newId();
        f.ystId = u == null ? "" : str(u, "ystId");
        f.sysId = req.param("sysId", "web");
        f.name = part.filename;
        f.extension = extensionOf(part.filename);
        f.contentType = part.contentType == null ? "application/octet-stream" : part.contentType;
        f.data = part.data;
        JsonObject info = new JsonObject();
        info.addProperty("id", f.id);
        info.addProperty("ystId", f.ystId);
        info.addProperty("sysId", f.sysId);
        info.addProperty("fileName", f.name);
        info.addProperty("fileExtension", f.extension);
        info.addProperty("fileSize", String.valueOf(f.data.length));
        info.addProperty("serverTime", Store.now());
        f.info = info;
        store.files.put(f.id, f);
        JsonObject r = ret("0", "上传成功");
        r.addProperty("success", true);
        r.addProperty("fileId", f.id);
        r.addProperty("url", req.base() + "/files/download/" + f.id);
        return BackendServer.Resp.json(r);
    }

    // ------------------------------------------------------------------ notes

    /** The notes service's calls, by the tail of the path (its base URL is a setting); null when the path is not one. */
    BackendServer.Resp notes(BackendServer.Req req) {
        String p = req.path;
        if (p.endsWith("/oauth/access_token")) {
            JsonObject u = ssoUser(req.param("token"), req.param("data"));
            if (u == null) {
                return BackendServer.Resp.json(ret("-1", "认证失败"));
            }
            return BackendServer.Resp.json(newNoteToken(u));
        }
        if (p.endsWith("/oauth/refresh_token")) {
            String ystId = store.noteRefresh.remove(req.param("refresh_token", ""));
            if (ystId == null) {
                return BackendServer.Resp.json(ret("-4", "refresh_token无效"));
            }
            return BackendServer.Resp.json(newNoteToken(store.user(ystId)));
        }
        boolean note = p.endsWith("/note/add") || p.endsWith("/note/update") || p.endsWith("/note/delete")
                || p.endsWith("/note/getnote") || p.endsWith("/note/sync") || p.endsWith("/note/getfile")
                || p.endsWith("/share/email") || p.endsWith("/log/logadd");
        if (!note) {
            return null;
        }
        String ystId = store.noteTokens.get(req.header("accesstoken") == null ? "" : req.header("accesstoken"));
        if (ystId == null) {
            return BackendServer.Resp.json(ret("-1", "accesstoken无效"));
        }
        Map<String, JsonObject> mine = store.notes.computeIfAbsent(ystId, k -> new LinkedHashMap<>());
        String device = ystId + "|" + (req.header("deviceID") == null ? "" : req.header("deviceID"));
        Set<String> delivered = store.noteDelivered.computeIfAbsent(device, k -> new HashSet<>());
        if (p.endsWith("/note/add") || p.endsWith("/note/update")) {
            JsonObject n = BackendServer.parseObject(req.form.getOrDefault("noteInfoJsonStr", ""));
            if (n == null || str(n, "noteId").isEmpty()) {
                return BackendServer.Resp.json(ret("400", "笔记内容为空"));
            }
            if (p.endsWith("/note/update") && !mine.containsKey(str(n, "noteId"))) {
                return BackendServer.Resp.json(ret("404", "笔记不存在"));
            }
            for (BackendServer.Part part : req.parts) {
                if (part.filename != null) {
                    store.noteFiles.put(part.filename, part.data);
                    if (part.filename.lastIndexOf('.') > 0) {
                        store.noteFiles.put(part.filename.substring(0, part.filename.lastIndexOf('.')), part.data);
                    }
                }
            }
            n.addProperty("ystId", ystId);
            n.addProperty("serverTime", System.currentTimeMillis());
            mine.put(str(n, "noteId"), n);
            delivered.add(str(n, "noteId"));
            JsonObject r = ret("0", "");
            r.addProperty("noteId", str(n, "noteId"));
            r.addProperty("serverTime", Store.lng(n, "serverTime"));
            return BackendServer.Resp.json(r);
        }
        JsonObject body = req.json();
        if (p.endsWith("/note/delete")) {
            JsonObject n = mine.get(str(body, "noteId"));
            if (n == null) {
                return BackendServer.Resp.json(ret("404", "笔记不存在"));
            }
            n.addProperty("isDeleted", "Y");
            n.addProperty("serverTime", System.currentTimeMillis());
            return BackendServer.Resp.json(ret("0", ""));
        }
        if (p.endsWith("/note/getnote")) {
            JsonObject n = mine.get(str(body, "noteId"));
            if (n == null) {
                return BackendServer.Resp.json(ret("404", "笔记不存在"));
            }
            delivered.add(str(n, "noteId"));
            JsonObject r = ret("0", "");
            r.add("note", n);
            return BackendServer.Resp.json(r);
        }
        if (p.endsWith("/note/getfile")) {
            byte[] data = store.noteFiles.get(req.param("fileId", ""));
            if (data == null) {
                return BackendServer.Resp.text(404, "file not found");
            }
            return BackendServer.Resp.bytes("application/octet-stream", data);
        }
        if (p.endsWith("/note/sync")) {
            return sync(req, mine, delivered);
        }
        if (p.endsWith("/share/email")) {
            JsonObject mail = body == null ? new JsonObject() : body;
            if (!mine.containsKey(str(mail, "noteId")) || str(mail, "email").isEmpty()) {
                return BackendServer.Resp.json(ret("404", "笔记或收件人不存在"));
            }
            mail.addProperty("noteTitle", str(mine.get(str(mail, "noteId")), "noteTitle"));
            mail.addProperty("from", ystId);
            mail.addProperty("time", Store.now());
            store.sentMails.add(mail);
            return BackendServer.Resp.json(ret("0", "发送成功"));
        }
        JsonObject log = new JsonObject();
        log.addProperty("kind", "note-log");
        log.addProperty("ystId", ystId);
        log.addProperty("text", req.bodyText());
        store.logs.add(log);
        return BackendServer.Resp.json(ret("0", ""));
    }

    private JsonObject newNoteToken(JsonObject u) {
        String access = Store.newId();
        String refresh = Store.newId();
        store.noteTokens.put(access, str(u, "ystId"));
        store.noteRefresh.put(refresh, str(u, "ystId"));
        JsonObject r = ret("0", "");
        r.addProperty("access_token", access);
        r.addProperty("refresh_token", refresh);
        // expires_in reports 7200 seconds, but nothing here removes entries from noteTokens, so an
        // access token keeps working after that time.
        r.addProperty("expires_in", 7200);
        return r;
    }

    private static boolean truthy(JsonObject o, String k) {
        String v = str(o, k).toLowerCase(Locale.ROOT);
        return v.equals("1") || v.equals("true") || v.equals("y");
    }

    /**
     * note/sync: the client's unsynced notes against the account's notes. Unknown → addRemote; deleted on
     * either side → deleteRemote / deleteClient; same hash → keep; else the newer side wins (updateRemote /
     * updateClient). Notes this device has not received yet → addClient.
     */
    private BackendServer.Resp sync(BackendServer.Req req, Map<String, JsonObject> mine, Set<String> delivered) {
        JsonArray client;
        try {
            JsonElement e = JsonParser.parseString(req.bodyText());
            client = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException ex) {
            return BackendServer.Resp.json(ret("-1", "参数错误"));
        }
        JsonArray results = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : client) {
            JsonObject cn = e.getAsJsonObject();
            String id = str(cn, "noteId");
            seen.add(id);
            JsonObject sn = mine.get(id);
            boolean deleted = truthy(cn, "isDeleted");
            String action;
            if (sn == null) {
                action = deleted ? "keep" : "addRemote";
            } else if (truthy(sn, "isDeleted")) {
                action = deleted ? "keep" : "deleteClient";
            } else if (deleted) {
                action = "deleteRemote";
            } else if (!str(cn, "noteHash").isEmpty() && str(cn, "noteHash").equals(str(sn, "noteHash"))) {
                action = "keep";
            } else {
                action = Store.lng(cn, "modifyTime") >= Store.lng(sn, "modifyTime") ? "updateRemote" : "updateClient";
            }
            delivered.add(id);
            results.add(result(id, action));
        }
        for (JsonObject sn : mine.values()) {
            String id = str(sn, "noteId");
            if (!seen.contains(id) && !delivered.contains(id) && !truthy(sn, "isDeleted")) {
                delivered.add(id);
                results.add(result(id, "addClient"));
            }
        }
        JsonObject r = ret("0", "");
        r.add("results", results);
        return BackendServer.Resp.json(r);
    }

    private static JsonObject result(String id, String action) {
        JsonObject o = new JsonObject();
        o.addProperty("noteId", id);
        o.addProperty("action", action);
        return o;
    }

    // ------------------------------------------------------------------ attendance

    private JsonObject attendanceUser(JsonObject body, BackendServer.Req req) {
        JsonObject u = ssoUser(str(body, "Token"), str(body, "Data"));
        if (u == null) {
            u = ssoUser(req.header("Authorization"), null);
        }
        return u;
    }

    BackendServer.Resp attendance(BackendServer.Req req) {
        JsonObject body = req.json();
        if (body == null) {
            body = new JsonObject();
        }
        JsonObject u = attendanceUser(body, req);
        if (u == null) {
            return BackendServer.Resp.json(clockReply(401, "登录信息失效"));
        }
        String p = req.path;
        JsonObject rules = obj(store.seed, "attendance");
        if (p.endsWith("/getuserclockinfo")) {
            JsonObject r = clockReply(200, "");
            r.add("Data", clockInfo(u, rules));
            return BackendServer.Resp.json(r);
        }
        if (p.endsWith("/userfacelib")) {
            String img = str(body, "FaceImg");
            if (img.isEmpty()) {
                return BackendServer.Resp.json(clockReply(4001, "人脸照片为空"));
            }
            store.faceLib.put(str(u, "ystId"), Store.hash(img));
            JsonObject r = clockReply(200, "人脸录入成功");
            JsonObject info = new JsonObject();
            info.addProperty("code", "0000");
            info.addProperty("msg", "人脸录入成功");
            r.add("Data", info);
            return BackendServer.Resp.json(r);
        }
        if (p.endsWith("/saveuserclock")) {
            return saveClock(u, body, rules);
        }
        return BackendServer.Resp.json(clockReply(4001, "未知接口"));
    }

    /** The reply envelope the attendance client parses (BaseResult: Code, Msg, Success; payload under Data). */
    private static JsonObject clockReply(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("Code", code);
        r.addProperty("Msg", msg);
        r.addProperty("Success", code == 200);
        return r;
    }

    private JsonArray todaysPunches(JsonObject u) {
        JsonArray all = store.punches.computeIfAbsent(str(u, "ystId"), k -> new JsonArray());
        String today = Store.now().substring(0, 10);
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "AttenceClockTime").startsWith(today)) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject clockInfo(JsonObject u, JsonObject rules) {
        JsonObject c = new JsonObject();
        c.addProperty("EmpNo", str(u, "sapId"));
        c.addProperty("EmpName", str(u, "name"));
        c.addProperty("Notice", str(rules, "notice"));
        // "date weekday": the page shows the two parts side by side
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA);
        day.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8:00"));
        c.addProperty("Time", day.format(new java.util.Date()));
        c.addProperty("TimeTicks", String.valueOf(System.currentTimeMillis()));
        c.addProperty("IsRoute", truthy(rules, "isRoute"));
        c.addProperty("IsFace", truthy(rules, "isFace"));
        c.addProperty("IsSale", truthy(rules, "isSale"));
        c.addProperty("IsFaceLib", store.faceLib.containsKey(str(u, "ystId")));
        JsonArray today = todaysPunches(u);
        if (today.size() > 0) {
            c.add("SignIn", today.get(0));
        }
        if (today.size() > 1) {
            c.add("SignBack", today.get(today.size() - 1));
        }
        JsonArray points = new JsonArray();
        for (JsonElement e : arr(rules, "points")) {
            JsonObject pt = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("AttenceGroupPointID", str(pt, "id"));
            o.addProperty("AttenceGroupPointName", str(pt, "name"));
            o.addProperty("AttenceGroupPointAddr", str(pt, "address"));
            o.addProperty("AttenceGroupPointLongitude", str(pt, "longitude"));
            o.addProperty("AttenceGroupPointLatitude", str(pt, "latitude"));
            o.addProperty("Range", (int) Store.lng(pt, "range"));
            o.addProperty("IsRoute", truthy(pt, "isRoute"));
            JsonArray routes = new JsonArray();
            for (JsonElement re : arr(pt, "routes")) {
                JsonObject route = new JsonObject();
                route.addProperty("WifiName", str(re.getAsJsonObject(), "name"));
                route.addProperty("MacAddress", str(re.getAsJsonObject(), "bssid"));
                routes.add(route);
            }
            o.add("RouteList", routes);
            points.add(o);
        }
        c.add("ListPoint", points);
        return c;
    }

    private BackendServer.Resp saveClock(JsonObject u, JsonObject body, JsonObject rules) {
        String[] lonLat = str(body, "LongStr").split("%");
        double lon = parse(lonLat.length > 0 ? lonLat[0] : "");
        double lat = parse(lonLat.length > 1 ? lonLat[1] : "");
        String mac = str(body, "MacAddress").toLowerCase(Locale.ROOT);
        JsonObject hit = null;
        for (JsonElement e : arr(rules, "points")) {
            JsonObject pt = e.getAsJsonObject();
            String id = str(body, "AttenceGroupPointID");
            if (!id.isEmpty() && !id.equals(str(pt, "id"))) {
                continue;
            }
            boolean byWifi = false;
            for (JsonElement r : arr(pt, "routes")) {
                String bssid = str(r.getAsJsonObject(), "bssid").toLowerCase(Locale.ROOT).replace('-', ':');
                if (!bssid.isEmpty() && !mac.isEmpty() && (mac.startsWith(bssid) || bssid.startsWith(mac))) {
                    byWifi = true;
                }
            }
            double d = distance(lat, lon, parse(str(pt, "latitude")), parse(str(pt, "longitude")));
            if (byWifi || (!truthy(pt, "isRoute") && d <= Store.lng(pt, "range"))) {
                hit = pt;
                break;
            }
        }
        if (hit == null) {
            return BackendServer.Resp.json(clockReply(arr(rules, "points").size() == 0 ? 6000 : 6020, "不在考勤范围内"));
        }
        if ("true".equalsIgnoreCase(str(body, "IsFace")) && !store.faceLib.containsKey(str(u, "ystId"))) {
            return BackendServer.Resp.json(clockReply(7020, "未录入人脸"));
        }
        JsonArray today = todaysPunches(u);
        JsonObject sign = new JsonObject();
        long now = System.currentTimeMillis();
        sign.addProperty("AttenceClockTime", Store.format(now));
        sign.addProperty("AttenceClockTimeSeconds", now / 1000);
        sign.addProperty("Address", str(body, "ClockAddress").isEmpty() ? str(hit, "address") : str(body, "ClockAddress"));
        sign.addProperty("Remark", today.size() == 0 ? "上班打卡" : "下班打卡");
        sign.addProperty("AttenceGroupPointID", str(hit, "id"));
        sign.addProperty("LongStr", str(body, "LongStr"));
        sign.addProperty("MacAddress", mac);
        sign.addProperty("IsException", str(body, "IsException"));
        if (!str(body, "FaceImg").isEmpty()) {
            // the face-checked punch: the picture the liveness check took is kept (its hash) with the punch
            sign.addProperty("FaceImg", Store.hash(str(body, "FaceImg")));
        }
        store.punches.get(str(u, "ystId")).add(sign);
        JsonObject r = clockReply(200, "打卡成功");
        r.add("Data", sign);
        return BackendServer.Resp.json(r);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Metres between two points (haversine); NaN coordinates are infinitely far. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        if (Double.isNaN(lat1 + lon1 + lat2 + lon2)) {
            return Double.MAX_VALUE;
        }
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ------------------------------------------------------------------ Wi-Fi face authentication

    BackendServer.Resp faceAuth(BackendServer.Req req) {
        JsonObject body = req.json();
        if (body == null) {
            body = new JsonObject();
            for (Map.Entry<String, String> e : req.form.entrySet()) {
                body.addProperty(e.getKey(), e.getValue());
            }
        }
        String p = req.path;
        String call = p.substring(p.lastIndexOf('/') + 1);
        switch (call) {
            case "userfaceauth.do": {
                JsonObject u = store.user(str(body, "uid"));
                if (u == null) {
                    for (JsonObject x : store.users.values()) {
                        if (str(x, "name").equals(str(body, "userName"))) {
                            u = x;
                        }
                    }
                }
                if (u == null) {
                    return BackendServer.Resp.json(status(-1, "用户不存在"));
                }
                if (str(body, "image").isEmpty()) {
                    return BackendServer.Resp.json(status(-2, "人脸照片为空"));
                }
                // the face engine (a plain stand-in): the photo must be a picture (JPEG or PNG) of a known user
                byte[] face = Store.unbase64(str(body, "image"));
                if (face.length < 4 || !((face[0] & 0xff) == 0xff && (face[1] & 0xff) == 0xd8 || (face[0] & 0xff) == 0x89 && face[1] == 'P')) {
                    return BackendServer.Resp.json(status(-3, "人脸照片无法识别"));
                }
                JsonObject s = new JsonObject();
                String clientSession = Store.newId();
                s.addProperty("ystId", str(u, "ystId"));
                s.addProperty("ssid", str(body, "ssid"));
                s.addProperty("faceHash", Store.hash(Store.base64(face)));
                s.addProperty("time", Store.now());
                s.addProperty("userLogId", Store.newId());
                s.addProperty("clientSession", clientSession);
                s.addProperty("state", "faceVerified");
                store.wifiSessions.put(clientSession, s);
                JsonObject r = status(0, "人脸认证通过");
                r.add("detail", relay(req.base() + "/faceauth/gateway/reqPublicKey.do", s, "userLogId", str(s, "userLogId")));
                return BackendServer.Resp.json(r);
            }
            case "reqpublickey.do": {
                JsonObject s = store.wifiSessions.get(str(body, "client_session"));
                if (s == null) {
                    return BackendServer.Resp.json(codeReply(-1, "会话无效"));
                }
                String auth = Store.newId();
                s.addProperty("authSession", auth);
                s.addProperty("state", "keyIssued");
                JsonObject r = codeReply(0, "");
                JsonObject d = new JsonObject();
                d.addProperty("auth_session", auth);
                // The public key is four hash strings derived from the auth session id and joined
                // together, not a key pair generated for the session.
                d.addProperty("public_key", Store.hash(auth) + Store.hash(auth + "k") + Store.hash(auth + "e") + Store.hash(auth + "y"));
                d.addProperty("public_key_exponent", "010001");
                r.add("data", d);
                return BackendServer.Resp.json(r);
            }
            case "reqauthorize.do": {
                JsonObject s = store.wifiSessions.get(str(body, "clientSession"));
                if (s == null || !str(s, "authSession").equals(str(body, "authSession"))) {
                    return BackendServer.Resp.json(status(-1, "会话无效"));
                }
                String authorizeId = Store.newId();
                s.addProperty("authorizeId", authorizeId);
                s.addProperty("state", "authorizing");
                JsonObject r = status(0, "");
                r.add("detail", relay(req.base() + "/faceauth/gateway/authorize.do", s, "authorizeId", authorizeId));
                return BackendServer.Resp.json(r);
            }
            case "authorize.do": {
                JsonObject s = store.wifiSessions.get(str(body, "client_session"));
                if (s == null || str(s, "authorizeId").isEmpty()) {
                    return BackendServer.Resp.json(codeReply(-1, "会话无效"));
                }
                // the access controller opens only the company's network (seed "wifi")
                if (!str(s, "ssid").equals(str(obj(store.seed, "wifi"), "SSID"))) {
                    return BackendServer.Resp.json(codeReply(1, "该网络不在认证范围内"));
                }
                s.addProperty("state", "authorized");
                return BackendServer.Resp.json(codeReply(0, "授权成功"));
            }
            case "setauthorizeresult.do": {
                for (JsonObject s : store.wifiSessions.values()) {
                    if (str(s, "authorizeId").equals(str(body, "authorizeId"))) {
                        s.addProperty("resultCode", str(body, "resultCode"));
                        s.addProperty("errorReason", str(body, "errorReason"));
                        s.addProperty("state", "0".equals(str(body, "resultCode")) ? "online" : "failed");
                        // a failed authorization is recorded and answered as not passed
                        return BackendServer.Resp.json("0".equals(str(body, "resultCode")) ? status(0, "认证成功") : status(-2, "认证未通过"));
                    }
                }
                return BackendServer.Resp.json(status(-1, "授权记录不存在"));
            }
            case "applysessiontoken.do": {
                JsonObject r = status(0, "");
                r.addProperty("token", Store.newId());
                return BackendServer.Resp.json(r);
            }
            case "setuserinfo.do":
                return BackendServer.Resp.json(status(0, ""));
            default:
                return BackendServer.Resp.json(status(-1, "未知接口"));
        }
    }

    private static JsonObject status(int status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", msg);
        return r;
    }

    static JsonObject codeReply(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", msg);
        return r;
    }

    private static JsonObject relay(String url, JsonObject s, String idKey, String idValue) {
        JsonObject d = new JsonObject();
        d.addProperty("requestUrl", url);
        d.addProperty(idKey, idValue);
        JsonObject params = new JsonObject();
        params.addProperty("version", "1.0");
        params.addProperty("appid", "wifiauth");
        params.addProperty("client_session", str(s, "clientSession"));
        JsonObject data = new JsonObject();
        data.addProperty("ystId", str(s, "ystId"));
        data.addProperty("ssid", str(s, "ssid"));
        params.addProperty("data", Store.base64(data.toString().getBytes(StandardCharsets.UTF_8)));
        d.add("reqParams", params);
        return d;
    }

    // ------------------------------------------------------------------ face recognition (remote engine stand-in)

    /** {name, idcard, image, liveness, frames} -> {liveness, status, id}: 700 and the ystId when the person is known. */
    BackendServer.Resp faceRecognition(BackendServer.Req req) {
        JsonObject body = req.json();
        JsonObject r = new JsonObject();
        if (body == null || str(body, "image").isEmpty()) {
            r.addProperty("liveness", "602");
            r.addProperty("status", "708");
            r.addProperty("id", "-1");
            return BackendServer.Resp.json(r);
        }
        // The image, liveness and frames fields are ignored. A person is matched by ID card
        // number, or by name when no ID card is sent. Liveness is always reported as 601 once an
        // image is present.
        JsonObject hit = null;
        for (JsonObject u : store.users.values()) {
            if ((!str(body, "idcard").isEmpty() && str(body, "idcard").equalsIgnoreCase(str(u, "idCard")))
                    || (str(body, "idcard").isEmpty() && str(body, "name").equals(str(u, "name")))) {
                hit = u;
            }
        }
        r.addProperty("liveness", "601");
        if (hit == null) {
            r.addProperty("status", "709");
        } else {
            r.addProperty("status", "700");
            r.addProperty("id", str(hit, "ystId"));
        }
        return BackendServer.Resp.json(r);
    }

    // ------------------------------------------------------------------ logs

    /** Crash files (multipart) and log records: kept in memory, answered {success:true}. */
    BackendServer.Resp logUpload(BackendServer.Req req) {
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", req.path);
        entry.addProperty("time", Store.now());
        entry.addProperty("sessionID", req.param("sessionID", ""));
        BackendServer.Part f = req.file();
        if (f != null) {
            entry.addProperty("file", f.filename);
            entry.addProperty("size", f.data.length);
            // an app event log: one JSON record a line (AppLogBean); the ids of its events are listed
            JsonArray events = new JsonArray();
            for (String line : new String(f.data, StandardCharsets.UTF_8).split("\r?\n")) {
                JsonObject event = BackendServer.parseObject(line);
                if (event != null && event.has("id")) {
                    events.add(event.get("id"));
                }
            }
            if (events.size() > 0) {
                entry.add("events", events);
            }
        } else {
            entry.addProperty("size", req.body.length);
        }
        store.logs.add(entry);
        JsonObject r = ret("0", "");
        r.addProperty("success", true);
        r.addProperty("code", 0);
        return BackendServer.Resp.json(r);
    }

    // ------------------------------------------------------------------ per-app unread counts and scores

    /** noticeCountUrl of the seed's apps: ?v=1&sysid=&userid=&sapid= -> MsgCntResultBean. */
    /**
     * The mail service's token (server config MessageToMail): takes a chat record to mail
     * ({ccAddress, subject, body, attachs}), keeps it and answers the token its mail page opens it by.
     */
    BackendServer.Resp mailToken(BackendServer.Req req) {
        JsonObject mail = req.json();
        if (mail == null || !mail.has("subject")) {
            return BackendServer.Resp.json(400, ret("-1", "no mail"));
        }
        String token = UUID.randomUUID().toString();
        mail.addProperty("emailToken", token);
        mail.addProperty("authorization", req.headers.getOrDefault("authorization", ""));
        synchronized (store) {
            store.mails.add(mail);
        }
        JsonObject r = new JsonObject();
        r.addProperty("emailToken", token);
        return BackendServer.Resp.json(r);
    }

    BackendServer.Resp noticeCount(BackendServer.Req req) {
        String sys = req.param("sysid", "");
        String user = req.param("userid", "");
        Integer n = store.noticeCounts.get(user + "|" + sys);
        JsonObject r = ret("0", "");
        r.addProperty("sysId", sys);
        JsonObject d = new JsonObject();
        d.addProperty("sysid", sys);
        d.addProperty("msgCount", String.valueOf(n == null ? 0 : n));
        d.addProperty("time", Store.now());
        r.add("data", d);
        return BackendServer.Resp.json(r);
    }

    BackendServer.Resp webSysScore(BackendServer.Req req) {
        JsonObject r = ret("0", "");
        r.add("data", arr(store.seed, "webSysScores"));
        return BackendServer.Resp.json(r);
    }

    /** GetUnreadReplyCount.ashx?&v=1&userid=&sapid=: the feedback replies not read yet, as MsgCntResultBean. */
    BackendServer.Resp unreadReplyCount(BackendServer.Req req) {
        Integer n = store.noticeCounts.get(req.param("userid", "") + "|feedback");
        JsonObject r = ret("0", "");
        r.addProperty("sysId", "feedback");
        JsonObject d = new JsonObject();
        d.addProperty("sysid", "feedback");
        d.addProperty("msgCount", String.valueOf(n == null ? 0 : n));
        d.addProperty("time", Store.now());
        r.add("data", d);
        return BackendServer.Resp.json(r);
    }

    // ------------------------------------------------------------------ voice assistant answers (remote engine stand-in)

    /** bot: ?p1=<text>&ystId=… — a person of the directory named in the text, an app named, or a plain answer. */
    BackendServer.Resp nlpBot(BackendServer.Req req) {
        // the bot answers in its own shape: operation, entities (a text: the users' JSON, the words an
        // app's name holds, or the hint) and the raw text. The app keeps the apps whose names hold every
        // word of a Biz answer (VoiceCommandPresenter.filterBizConfigs): the name of the first app named
        String text = req.param("p1", "");
        JsonObject a = answer(text, req);
        String intent = str(a, "intent");
        String op = intent.equals("searchDetail") ? "viewDetail" : intent.equals("callPhone") ? "viewPhone"
                : intent.equals("searchEmail") ? "viewEmail" : intent.equals("commonQA") ? "hint" : intent;
        JsonElement body = a.get("responseBody");
        JsonObject r = new JsonObject();
        r.addProperty("operation", op);
        r.addProperty("entities", op.equals("hint") ? str(a, "hint") : op.endsWith("Biz") ? str(a, "appName") : body.toString());
        r.addProperty("raw", text);
        return BackendServer.Resp.json(r);
    }

    BackendServer.Resp nlpQa(BackendServer.Req req) {
        return BackendServer.Resp.json(answer(req.param("p1", ""), req));
    }

    private JsonObject answer(String text, BackendServer.Req req) {
        JsonObject r = new JsonObject();
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject u : store.users.values()) {
            if (!str(u, "name").isEmpty() && text.contains(str(u, "name"))) {
                people.add(u);
            }
        }
        List<String> apps = new ArrayList<>();
        List<String> appNames = new ArrayList<>();
        JsonObject desk = obj(obj(store.seed, "apps"), "deskTop");
        JsonArray items = new JsonArray();
        for (String k : new String[]{"fixedConfigData", "configData", "quickConfigData", "stableConfigData", "topConfigData"}) {
            for (JsonElement e : arr(desk, k)) {
                items.add(e);
                items.addAll(arr(e.getAsJsonObject(), "subItems"));
            }
        }
        for (JsonElement e : items) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, "name").isEmpty() && text.contains(str(a, "name")) && !apps.contains(str(a, "id"))) {
                apps.add(str(a, "id"));
                appNames.add(str(a, "name"));
            }
        }
        Directory dir = new Directory(store);
        if (!people.isEmpty()) {
            String intent = text.contains("电话") || text.contains("打给") ? "callPhone"
                    : text.contains("邮件") ? (text.contains("查") || text.contains("搜") ? "searchEmail" : "sendEmail")
                    : "searchDetail";
            JsonArray list = new JsonArray();
            JsonArray names = new JsonArray();
            for (JsonObject u : people) {
                list.add(dir.userBean(u));
                names.add(str(u, "name"));
            }
            r.addProperty("intent", intent);
            r.addProperty("operationType", "1");
            r.addProperty("hint", "为您找到" + people.size() + "位同事");
            r.addProperty("subject", "");
            r.addProperty("phone", str(people.get(0), "mobile"));
            r.add("user", names);
            r.add("responseBody", list);
        } else if (!apps.isEmpty()) {
            JsonArray ids = new JsonArray();
            for (String a : apps) {
                ids.add(a);
            }
            r.addProperty("intent", text.contains("添加") ? "addBiz" : "openBiz");
            r.addProperty("operationType", "1");
            r.addProperty("hint", "正在为您打开应用");
            r.add("responseBody", ids);
            r.addProperty("appName", appNames.get(0));
        } else {
            r.addProperty("intent", "commonQA");
            r.addProperty("operationType", "0");
            r.addProperty("hint", text.isEmpty() ? "请说出您的问题" : "暂时无法回答“" + text + "”，请换个说法试试");
            r.addProperty("responseBody", "");
        }
        return r;
    }

    // ------------------------------------------------------------------ web pages of the seed apps

    /** /web/app/<id>: a small page for a business system of the seed; /web/icon/<id>.png: its icon. */
    BackendServer.Resp webPage(BackendServer.Req req) {
        String p = req.path;
        if (p.startsWith("/web/icon/")) {
            String id = p.substring(10).replace(".png", "");
            return BackendServer.Resp.bytes("image/png",
                    Store.png(String.format(Locale.ROOT, "%06x", Math.abs(id.hashCode()) & 0xffffff), 96, 96));
        }
        String id = p.substring(p.lastIndexOf('/') + 1);
        String name = id;
        JsonObject apps = obj(store.seed, "apps");
        for (String section : new String[]{"deskTop", "deskTopEn"}) {
            JsonObject desk = obj(apps, section);
            for (String k : new String[]{"fixedConfigData", "configData", "quickConfigData", "stableConfigData", "topConfigData"}) {
                JsonArray items = arr(desk, k).deepCopy();
                for (JsonElement e : arr(desk, k)) {
                    items.addAll(arr(e.getAsJsonObject(), "subItems"));
                }
                for (JsonElement e : items) {
                    if (id.equalsIgnoreCase(str(e.getAsJsonObject(), "id")) && name.equals(id)) {
                        name = str(e.getAsJsonObject(), "name");
                    }
                }
            }
        }
        JsonObject u = ssoUser(req.param("token"), req.param("data"));
        String who = u == null ? "" : "<p>" + str(u, "name") + " (" + str(u, "ystId") + ")</p>";
        return BackendServer.Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                + "</title></head><body><h1>" + name + "</h1>" + who + "</body></html>");
    }

    // ------------------------------------------------------------------ live rooms

    /**
     * The live rooms of seed.json lives: LIVE_DETAIL_API (POST {token, id}) answers the item as the
     * live room reads it ({code 200, ret {name, type, status, rtmpPullUrl | vodUrl}}, else code 404),
     * its stream the URL of GET /live/stream/ID: the item's seconds of a 440 Hz tone as WAV (no
     * video encoder here; the player plays it as the stream).
     */
    BackendServer.Resp live(BackendServer.Req req) {
        boolean stream = req.path.startsWith("/live/stream/");
        String id = stream ? req.rawPath.substring(req.rawPath.lastIndexOf('/') + 1) : str(req.json(), "id");
        JsonObject item = null;
        for (JsonElement e : arr(store.seed, "lives")) {
            if (str(e.getAsJsonObject(), "id").equalsIgnoreCase(id)) {
                item = e.getAsJsonObject();
            }
        }
        if (stream) {
            return item == null ? BackendServer.Resp.text(404, "no such stream") : BackendServer.Resp.bytes("audio/wav", tone(item.get("seconds").getAsInt()));
        }
        JsonObject r = new JsonObject();
        if (item == null) {
            r.addProperty("code", 404);
            r.addProperty("msg", "没有这个直播");
            return BackendServer.Resp.json(r);
        }
        JsonObject ret = new JsonObject();
        for (String key : new String[]{"id", "name", "type"}) {
            ret.addProperty(key, str(item, key));
        }
        ret.addProperty("status", item.get("status").getAsInt());
        ret.addProperty("vod".equals(str(item, "type")) ? "vodUrl" : "rtmpPullUrl", req.base() + "/live/stream/" + str(item, "id"));
        r.addProperty("code", 200);
        r.add("ret", ret);
        return BackendServer.Resp.json(r);
    }

    /** seconds of a 440 Hz tone, 8 kHz 16-bit mono, as a WAV file. */
    static byte[] tone(int seconds) {
        byte[] pcm = new byte[8000 * 2 * seconds];
        for (int i = 0; i < pcm.length / 2; i++) {
            short v = (short) (Math.sin(2 * Math.PI * 440 * i / 8000) * 8000);
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        javax.sound.sampled.AudioFormat format = new javax.sound.sampled.AudioFormat(8000, 16, 1, true, false);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.sound.sampled.AudioSystem.write(new javax.sound.sampled.AudioInputStream(new java.io.ByteArrayInputStream(pcm), format, pcm.length / 2),
                    javax.sound.sampled.AudioFileFormat.Type.WAVE, out);
        } catch (java.io.IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }
}
