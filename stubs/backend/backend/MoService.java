// Stand-in back end (see BackendServer): the MoService gateway MoServiceV2.ashx (JSON {meta:{action,…},data:{…}},
// reply {meta, data:{retCode, retMsg, …}}), the test bind-code page FakeQRCode.ashx, the head-photo service
// ImageProvider.ashx and the push service (push/msg, push/img, sys/config/list, sys/config/upload).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.Store.arr;
import static backend.Store.obj;
import static backend.Store.str;

final class MoService {

    private final Store store;

    MoService(Store store) {
        this.store = store;
    }

    // ------------------------------------------------------------------ envelope

    static final class Call {
        JsonObject meta;
        JsonObject data;
        String action;
        BackendServer.Req req;

        String meta(String k) {
            return str(meta, k);
        }

        String data(String k) {
            return str(data, k);
        }
    }

    private static Call call(BackendServer.Req req) {
        Call c = new Call();
        c.req = req;
        JsonObject body = req.json();
        c.meta = obj(body, "meta");
        c.data = obj(body, "data");
        if (c.meta == null) {
            c.meta = new JsonObject();
        }
        if (c.data == null) {
            c.data = new JsonObject();
        }
        // the code sends "getmobilenumber " with a trailing space
        c.action = str(c.meta, "action").trim();
        return c;
    }

    static JsonObject ok() {
        return ret("0", "");
    }

    static JsonObject ret(String code, String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("retCode", code);
        d.addProperty("retMsg", msg);
        return d;
    }

    /** {meta: the request's meta with this server's time, data} */
    static BackendServer.Resp reply(Call c, JsonObject data) {
        JsonObject out = new JsonObject();
        JsonObject meta = c.meta.deepCopy();
        meta.addProperty("action", c.action);
        meta.addProperty("timestamp", Store.now());
        if (!str(data, "ystID").isEmpty() && str(meta, "ystID").isEmpty()) {
            meta.addProperty("ystID", str(data, "ystID"));
        }
        out.add("meta", meta);
        out.add("data", Store.withBase(data, c.req.base()));
        return BackendServer.Resp.json(out);
    }

    private JsonObject caller(Call c) {
        return store.userOf(c.meta("sessionID"), c.meta("sessionIDSM"), c.meta("ystID"));
    }

    // ------------------------------------------------------------------ MoServiceV2.ashx

    BackendServer.Resp handle(BackendServer.Req req) {
        Call c = call(req);
        switch (c.action.toLowerCase(java.util.Locale.ROOT)) {
            case "getmobilenumber":
                return getMobileNumber(c, false);
            case "sendlogincode":
                return getMobileNumber(c, true);
            case "getqrbindinginfo":
                return getQrBindingInfo(c);
            case "bindinguserdevicev2":
            case "bindinguserdevice":
                return bindDevice(c);
            case "getuserinfo":
                return userInfo(c);
            case "getlatestconfigv2":
                return latestConfig(c);
            case "getwifiinfo":
                return wifiInfo(c);
            case "ssologinv2":
            case "ssologin":
                return ssoLogin(c);
            case "log4ssologin":
                return logSso(c);
            case "gettimestamp":
                return timestamp(c);
            case "get3desivkey":
                return ivKey(c);
            case "getmsgpushsetting":
                return getPushSetting(c);
            case "setmsgpushsetting":
                return setPushSetting(c);
            case "getlatestversion":
                return version(c, "version");
            case "getwpslatestversion":
                return version(c, "wpsVersion");
            case "getscreenpictureinfo":
                return splash(c);
            case "refreshsessionid":
                return refreshSession(c);
            case "ocrrequest":
                return ocrRequest(c);
            case "ocrquery":
                return ocrQuery(c);
            case "ocrfeedback":
                return ocrFeedback(c);
            case "setheadphoto":
            case "getsmallheadphoto":
            case "getbigheadphoto":
                return headPhoto(c);
            case "listconfig":
                return listConfig(c);
            case "uploadconfig":
                return uploadConfig(c);
            case "pushmsg":
                return pushMsg(c);
            case "pushimg":
            case "loadpicture":
            case "getpicture":
            case "getconfigimg":
                return pushImg(c);
            default:
                return reply(c, ret("-1", "unknown action: " + c.action));
        }
    }

    /** The account named by the meta: ystID (6 characters) or sapID (8); inuseID may carry the sapID of a virtual account's owner. */
    private JsonObject accountOf(Call c) {
        JsonObject u = store.user(c.meta("ystID"));
        if (u == null && !c.meta("sapID").isEmpty()) {
            u = store.userBySap(c.meta("sapID"));
        }
        return u;
    }

    private static String masked(String mobile) {
        if (mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** getmobilenumber / sendlogincode: checks the account and its ID number, then answers the masked phone (and sends a code). */
    private BackendServer.Resp getMobileNumber(Call c, boolean send) {
        JsonObject u = accountOf(c);
        JsonObject check = checkAccount(c, u);
        if (check != null) {
            return reply(c, check);
        }
        JsonObject d = ok();
        d.addProperty("phoneNum", masked(str(u, "mobile")));
        if (send) {
            store.sendSmsCode(u);
            d.addProperty("retMsg", "验证码已发送至" + masked(str(u, "mobile")));
        }
        return reply(c, d);
    }

    private JsonObject checkAccount(Call c, JsonObject u) {
        if (u == null) {
            return ret("-2", "账号不存在");
        }
        if (!u.has("bindable") || !u.get("bindable").getAsBoolean()) {
            return ret("-3", "该账号不支持设备绑定");
        }
        String inuse = c.meta("inuseID");
        if (!inuse.isEmpty() && str(u, "virtual").equals("true")) {
            // a virtual account is opened by its owner's SAP id
            if (!inuse.equalsIgnoreCase(str(u, "ownerSapId"))) {
                return ret("-4", "虚拟账号与员工号不匹配");
            }
        }
        String idCard = c.data("identityCard");
        if ("1".equals(c.data("type")) || !idCard.isEmpty()) {
            // the login screen asks for the ID card's last 6 characters (请输入身份证号后6位)
            String expected = str(u, "idCard");
            if (!expected.isEmpty() && !expected.substring(Math.max(0, expected.length() - 6)).equalsIgnoreCase(idCard)) {
                return ret("-5", "身份信息校验失败");
            }
        }
        return null;
    }

    /** getqrbindinginfo: the SMS code (bindingCode) is exchanged for the bind QR text. */
    private BackendServer.Resp getQrBindingInfo(Call c) {
        JsonObject u = accountOf(c);
        JsonObject check = checkAccount(c, u);
        if (check != null) {
            return reply(c, check);
        }
        String sent = store.smsCodes.get(str(u, "ystId"));
        if (sent == null || !sent.equals(c.data("bindingCode").trim())) {
            return reply(c, ret("-6", "验证码错误"));
        }
        store.smsCodes.remove(str(u, "ystId"));
        JsonObject d = ok();
        d.addProperty("QRBindingInfo", bindQrText(u, store.bindCode(u)));
        d.addProperty("phoneNum", masked(str(u, "mobile")));
        return reply(c, d);
    }

    /**
     * The text of a bind QR code: host mo.company.example, the account in the query. The keys are written as
     * QrLoginHandler.parseUserBean reads them (ystID, sapID, name, emailID, timestamp, verifyCodeSM, inuseID)
     * and again as UserNameListBean's comments name them (YstID, SapID, Name, …), with the same values.
     */
    static String bindQrText(JsonObject u, String verifyCode) {
        Map<String, String> q = new LinkedHashMap<>();
        q.put("ystID", str(u, "ystId"));
        q.put("sapID", str(u, "sapId"));
        q.put("name", str(u, "name"));
        q.put("emailID", str(u, "email"));
        q.put("timestamp", Store.now());
        q.put("verifyCodeSM", verifyCode);
        q.put("inuseID", str(u, "inuseId"));
        StringBuilder b = new StringBuilder("https://mo.company.example/mobileoa/bind?");
        boolean first = true;
        for (int round = 0; round < 2; round++) {
            for (Map.Entry<String, String> e : q.entrySet()) {
                if (!first) {
                    b.append('&');
                }
                first = false;
                String key = round == 0 ? e.getKey() : Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
                b.append(key).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8).replace("+", "%20"));
            }
        }
        return b.toString();
    }

    /** FakeQRCode.ashx?ystid=…: the bind QR text of a bindable account, with a fresh one-time code. */
    BackendServer.Resp fakeQrCode(BackendServer.Req req) {
        String id = req.param("ystid", "").trim();
        JsonObject u = store.user(id);
        if (u == null) {
            u = store.userBySap(id);
        }
        if (u == null || !u.has("bindable") || !u.get("bindable").getAsBoolean()) {
            return BackendServer.Resp.text(200, "");
        }
        return BackendServer.Resp.text(200, bindQrText(u, store.bindCode(u)));
    }

    private BackendServer.Resp bindDevice(Call c) {
        JsonObject u = store.user(c.meta("ystID"));
        if (u == null && !c.meta("sapID").isEmpty()) {
            u = store.userBySap(c.meta("sapID"));
        }
        if (u == null) {
            return reply(c, ret("-2", "账号不存在"));
        }
        if (!u.has("bindable") || !u.get("bindable").getAsBoolean()) {
            return reply(c, ret("-3", "该账号不支持设备绑定"));
        }
        String issued = store.bindCodes.get(str(u, "ystId"));
        String given = c.data("verifyCodeSM");
        if (issued == null || !issued.equals(given)) {
            return reply(c, ret("-7", "二维码已失效，请重新获取"));
        }
        store.bindCodes.remove(str(u, "ystId"));
        JsonObject device = new JsonObject();
        for (String k : new String[]{"deviceModel", "osVersion", "mac", "jailBroken", "pubVersion"}) {
            device.addProperty(k, c.data(k));
        }
        device.addProperty("platform", c.meta("platform"));
        JsonObject b = store.bind(u, c.meta("deviceID"), device);
        JsonObject d = ok();
        d.addProperty("sessionID", str(b, "sessionID"));
        d.addProperty("sessionIDSM", str(b, "sessionIDSM"));
        d.addProperty("sessionExpire", str(b, "sessionExpire"));
        d.addProperty("loginTime", str(b, "loginTime"));
        userFields(u, d);
        String[] photo = store.photo(str(u, "ystId"));
        d.addProperty("smallPhotoHash", photo[2]);
        if (!photo[2].equals(c.data("smallPhotoHash"))) {
            d.addProperty("smallPhotoData", photo[0]);
        }
        JsonObject desk = obj(obj(store.seed, "apps"), "deskTop");
        d.addProperty("configHash", Store.hash(String.valueOf(desk)));
        if (desk != null) {
            for (String k : new String[]{"configData", "fixedConfigData", "stableConfigData", "quickConfigData"}) {
                d.add(k, arr(desk, k));
            }
        }
        return reply(c, d);
    }

    /** The account fields shared by binding and getuserinfo. */
    private void userFields(JsonObject u, JsonObject d) {
        String orgId = str(u, "orgId");
        JsonObject org = store.orgs.get(orgId);
        d.addProperty("ystID", str(u, "ystId"));
        d.addProperty("sapID", str(u, "sapId"));
        d.addProperty("name", str(u, "name"));
        d.addProperty("orgID", orgId);
        d.addProperty("orgName", str(org, "name"));
        d.addProperty("pathID", store.pathId(orgId));
        d.addProperty("pathName", store.pathName(orgId));
        d.addProperty("emailID", str(u, "email"));
        d.addProperty("hailNo", Store.lng(u, "hailNo"));
        d.addProperty("hailPwd", str(u, "hailPwd"));
        d.addProperty("hailOpenId", str(u, "hailOpenId"));
        d.addProperty("hailOpenIdPwd", str(u, "hailOpenIdPwd"));
        d.addProperty("inuseID", str(u, "inuseId"));
        d.addProperty("inuseName", str(u, "inuseName"));
        d.addProperty("ipTelUid", str(u, "ipTelUid"));
        d.addProperty("ipTelPwd", str(u, "ipTelPwd"));
        d.addProperty("ipTelExt", str(u, "ipTelExt"));
        d.addProperty("ipTel", str(u, "ipTel"));
        d.addProperty("ipTelStatus", str(u, "ipTelStatus"));
        d.addProperty("ipPhone", str(u, "ipTelExt").isEmpty() ? "N" : "Y"); // has a SIP landline
        JsonObject wifi = obj(store.seed, "wifi");
        d.addProperty("SSID", str(wifi, "SSID"));
        d.addProperty("BSSID", str(wifi, "BSSID"));
        d.addProperty("isWhiteList", str(u, "whiteList").isEmpty() ? "N" : str(u, "whiteList"));
        int virtual = 0;
        for (JsonObject other : store.users.values()) {
            if ("true".equals(str(other, "virtual")) && str(u, "sapId").equalsIgnoreCase(str(other, "ownerSapId"))) {
                virtual++;
            }
        }
        d.addProperty("vAccountNum", virtual);
    }

    private BackendServer.Resp userInfo(Call c) {
        JsonObject u = caller(c);
        if (u == null) {
            return reply(c, ret("-2", "账号不存在"));
        }
        JsonObject d = ok();
        userFields(u, d);
        d.addProperty("smallPhotoHash", store.photo(str(u, "ystId"))[2]);
        return reply(c, d);
    }

    /** Each section answers retCode "1" with its data when the client's hash differs, else "0"; the whole answers "1" when any section changed. */
    private BackendServer.Resp latestConfig(Call c) {
        JsonObject apps = obj(store.seed, "apps");
        JsonObject d = ok();
        d.add("deskTopConfig", section(obj(apps, "deskTop"), obj(c.data, "deskTopConfig")));
        d.add("deskTopEnConfig", section(obj(apps, "deskTopEn"), obj(c.data, "deskTopEnConfig")));
        d.add("bannerConfig", section(arr(apps, "banner"), obj(c.data, "bannerConfig")));
        d.add("recommendConfig", section(arr(apps, "recommend"), obj(c.data, "recommendConfig")));
        d.add("hotConfig", section(arr(apps, "hot"), obj(c.data, "hotConfig")));
        for (String k : new String[]{"deskTopConfig", "deskTopEnConfig", "bannerConfig", "recommendConfig", "hotConfig"}) {
            if ("1".equals(str(obj(d, k), "retCode"))) {
                d.addProperty("retCode", "1");
            }
        }
        return reply(c, d);
    }

    private static JsonObject section(JsonElement data, JsonObject asked) {
        String hash = Store.hash(String.valueOf(data));
        JsonObject s = new JsonObject();
        s.addProperty("configHash", hash);
        if (data != null && hash.equals(str(asked, "configHash"))) {
            s.addProperty("retCode", "0");
            s.addProperty("retMsg", "");
        } else {
            s.addProperty("retCode", "1");
            s.addProperty("retMsg", "");
            s.add("configData", data == null ? new JsonArray() : data);
        }
        return s;
    }

    private BackendServer.Resp wifiInfo(Call c) {
        JsonObject wifi = obj(store.seed, "wifi");
        JsonObject d = ok();
        d.addProperty("SSID", str(wifi, "SSID"));
        d.addProperty("BSSID", str(wifi, "BSSID"));
        return reply(c, d);
    }

    /** ssoLoginV2: a token and a data blob for the business system appID, kept for the file gateway and pages. */
    private BackendServer.Resp ssoLogin(Call c) {
        JsonObject u = caller(c);
        if (u == null) {
            return reply(c, ret("-2", "账号不存在"));
        }
        String appId = c.data("appID");
        JsonObject blob = new JsonObject();
        blob.addProperty("ystID", str(u, "ystId"));
        blob.addProperty("sapID", str(u, "sapId"));
        blob.addProperty("appID", appId);
        blob.addProperty("time", Store.now());
        String data = Store.base64(blob.toString().getBytes(StandardCharsets.UTF_8));
        String token = Store.newId();
        JsonObject rec = blob.deepCopy();
        rec.addProperty("data", data);
        store.ssoTokens.put(token, rec);
        JsonObject d = ok();
        d.addProperty("data", data);
        d.addProperty("token", token);
        return reply(c, d);
    }

    private BackendServer.Resp logSso(Call c) {
        JsonObject entry = c.data.deepCopy();
        entry.addProperty("ystID", c.meta("ystID"));
        entry.addProperty("kind", "log4SsoLogin");
        store.logs.add(entry);
        return reply(c, ok());
    }

    private BackendServer.Resp timestamp(Call c) {
        JsonObject d = ok();
        d.addProperty("timestamp", Store.format(System.currentTimeMillis() + store.clockOffset));
        return reply(c, d);
    }

    /** 3DES (24-character key, 8-character iv) and SM4 (16 and 16) keys, fixed per account. */
    private BackendServer.Resp ivKey(Call c) {
        JsonObject u = caller(c);
        if (u == null) {
            return reply(c, ret("-2", "账号不存在"));
        }
        String h = Store.hash("key|" + str(u, "ystId")) + Store.hash("iv|" + str(u, "ystId"));
        JsonObject d = ok();
        d.addProperty("key", h.substring(0, 24));
        d.addProperty("iv", h.substring(24, 32));
        d.addProperty("keySM", h.substring(32, 48));
        d.addProperty("ivSM", h.substring(48, 64));
        return reply(c, d);
    }

    /**
     * Push switches: every app of the config whose allowedMsgPush is "Y", and every system the account set
     * (e.g. 9998, the splash switch); "Y" unless set otherwise.
     */
    private BackendServer.Resp getPushSetting(Call c) {
        JsonObject u = caller(c);
        if (u == null) {
            return reply(c, ret("-2", "账号不存在"));
        }
        Map<String, String> sw = store.pushSwitches.computeIfAbsent(str(u, "ystId"), k -> new LinkedHashMap<>());
        java.util.List<String> ids = pushApps();
        for (String id : sw.keySet()) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        JsonArray list = new JsonArray();
        for (String sysId : ids) {
            JsonObject s = new JsonObject();
            s.addProperty("sysID", sysId);
            s.addProperty("pushSwitch", sw.getOrDefault(sysId, "Y"));
            list.add(s);
        }
        JsonObject d = ok();
        d.add("msgPushSettingDatas", list);
        return reply(c, d);
    }

    private java.util.List<String> pushApps() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        JsonObject apps = obj(store.seed, "apps");
        JsonObject desk = obj(apps, "deskTop");
        for (String k : new String[]{"fixedConfigData", "stableConfigData", "configData", "topConfigData", "quickConfigData"}) {
            collectPushIds(arr(desk, k), ids);
        }
        for (String k : new String[]{"banner", "hot", "recommend"}) {
            collectPushIds(arr(apps, k), ids);
        }
        return ids;
    }

    private static void collectPushIds(JsonArray items, java.util.List<String> ids) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            String id = str(o, "id");
            if ("Y".equals(str(o, "allowedMsgPush")) && !id.isEmpty() && !ids.contains(id)) {
                ids.add(id);
            }
            collectPushIds(arr(o, "subItems"), ids);
        }
    }

    private BackendServer.Resp setPushSetting(Call c) {
        JsonObject u = caller(c);
        if (u == null) {
            return reply(c, ret("-2", "账号不存在"));
        }
        String sysId = c.data("sysID");
        if (sysId.isEmpty()) {
            return reply(c, ret("-1", "sysID为空"));
        }
        store.pushSwitches.computeIfAbsent(str(u, "ystId"), k -> new LinkedHashMap<>())
                .put(sysId, c.data("pushSwitch"));
        return reply(c, ok());
    }

    /** retCode 0 up to date, 1 forced update (below minBuildVersion), 2 optional update. */
    private BackendServer.Resp version(Call c, String key) {
        JsonObject v = obj(store.seed, key);
        JsonObject d = ok();
        if (v == null) {
            return reply(c, d);
        }
        long have;
        try {
            have = Long.parseLong(c.data("buildVersion"));
        } catch (NumberFormatException e) {
            have = 0;
        }
        long latest = Store.lng(v, "buildVersion");
        long min = Store.lng(v, "minBuildVersion");
        String code = have >= latest ? "0" : (have < min ? "1" : "2");
        d.addProperty("retCode", code);
        for (String k : new String[]{"buildVersion", "pubVersion", "changeLog", "appUrl", "minOSVersion"}) {
            d.addProperty(k, str(v, k));
        }
        return reply(c, d);
    }

    private BackendServer.Resp splash(Call c) {
        JsonObject s = obj(store.seed, "splash");
        JsonArray configs = arr(s, "configs");
        String hash = Store.hash(configs.toString());
        JsonObject d = ok();
        if (!hash.equals(c.data("configHash"))) {
            d.addProperty("retCode", "1");
            d.add("configData", configs);
            d.add("splashConfigs", configs);
        }
        d.addProperty("configHash", hash);
        d.addProperty("hash", hash);
        return reply(c, d);
    }

    private BackendServer.Resp refreshSession(Call c) {
        JsonObject u = caller(c);
        if (u == null) {
            return reply(c, ret("-2", "账号不存在"));
        }
        JsonObject b = store.refreshSession(u, c.meta("deviceID"));
        JsonObject d = ok();
        d.addProperty("sessionID", str(b, "sessionID"));
        d.addProperty("sessionIDSM", str(b, "sessionIDSM"));
        d.addProperty("sessionExpire", str(b, "sessionExpire"));
        d.addProperty("loginTime", str(b, "loginTime"));
        return reply(c, d);
    }

    // ------------------------------------------------------------------ OCR (remote engine stand-in)
    // No text engine: the stand-in reads what a card carries in machine-readable form, the vCard of
    // the QR code printed on it (zxing), and answers its fields in the engine's shape. A card without
    // such a code is answered as read with no data.

    /** ocrrequest: takes the image, reads the card's code and opens a task; its result is answered at ocrquery. */
    private BackendServer.Resp ocrRequest(Call c) {
        byte[] img = Store.unbase64(c.data("imageData"));
        if (img.length == 0) {
            return reply(c, ret("-1", "图片为空"));
        }
        String task = Store.newId();
        JsonObject t = new JsonObject();
        t.addProperty("taskID", task);
        t.addProperty("ystID", c.meta("ystID"));
        t.addProperty("prcCode", c.data("prcCode"));
        t.addProperty("size", img.length);
        t.addProperty("finished", "N");
        t.add("result", card(readCode(img)));
        store.ocrTasks.put(task, t);
        JsonObject d = ok();
        d.addProperty("taskID", task);
        d.addProperty("finished", "N");
        return reply(c, d);
    }

    /** ocrquery: the task's result, as ocrDatas [{Data: card}] (none when the card carried nothing readable). */
    private BackendServer.Resp ocrQuery(Call c) {
        JsonObject t = store.ocrTasks.get(c.data("taskID"));
        if (t == null) {
            return reply(c, ret("-1", "任务不存在"));
        }
        t.addProperty("finished", "Y");
        JsonObject d = ok();
        d.addProperty("taskID", str(t, "taskID"));
        d.addProperty("finished", "Y");
        JsonArray list = new JsonArray();
        JsonObject card = obj(t, "result");
        if (card != null && card.size() > 1) {
            JsonObject datas = new JsonObject();
            datas.add("Data", card);
            list.add(datas);
        }
        d.add("ocrDatas", list);
        return reply(c, d);
    }

    /** The text of the first QR/bar code in the image, or "". */
    private static String readCode(byte[] img) {
        try {
            java.awt.image.BufferedImage b = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(img));
            int w = b.getWidth();
            int h = b.getHeight();
            com.google.zxing.LuminanceSource src = new com.google.zxing.RGBLuminanceSource(w, h, b.getRGB(0, 0, w, h, null, 0, w));
            Map<com.google.zxing.DecodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.DecodeHintType.class);
            hints.put(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE);
            return new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(
                    new com.google.zxing.common.HybridBinarizer(src)), hints).getText();
        } catch (Exception e) {
            return "";
        }
    }

    /** The engine's card (formatted_name, name, organization, title, telephone, email, url, label, address, comment) of a vCard. */
    private static JsonObject card(String vcard) {
        JsonObject card = new JsonObject();
        card.addProperty("rotation_angle", "0");
        if (!vcard.startsWith("BEGIN:VCARD")) {
            return card;
        }
        for (String line : vcard.replace("\r\n", "\n").replace("\n ", "").split("\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String[] head = line.substring(0, colon).toUpperCase(java.util.Locale.ROOT).split(";");
            String params = String.join(";", head);
            String[] parts = line.substring(colon + 1).split("(?<!\\\\);", -1);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = parts[i].replace("\\n", "\n").replace("\\,", ",").replace("\\;", ";").trim();
            }
            String value = parts[0];
            JsonObject item = new JsonObject();
            switch (head[0].replaceFirst("^ITEM\\d+\\.", "")) {
                case "FN":
                    add(card, "formatted_name", value, null);
                    item.addProperty("name", value);
                    add(card, "name", null, item);
                    break;
                case "ORG":
                    item.addProperty("name", value);
                    add(card, "organization", null, item);
                    if (parts.length > 1 && !parts[1].isEmpty()) {
                        JsonObject unit = new JsonObject();
                        unit.addProperty("unit", parts[1]);
                        add(card, "organization", null, unit);
                    }
                    break;
                case "TITLE":
                    add(card, "title", value, null);
                    break;
                case "TEL":
                    item.addProperty("number", value);
                    JsonArray type = new JsonArray();
                    type.add(params.contains("FAX") ? "facsimile" : params.contains("CELL") ? "cellular" : "work");
                    type.add(params.contains("FAX") ? "work" : "voice");
                    item.add("type", type);
                    add(card, "telephone", null, item);
                    break;
                case "EMAIL":
                    add(card, "email", value, null);
                    break;
                case "URL":
                    add(card, "url", line.substring(colon + 1).trim(), null);
                    break;
                case "ADR":
                    java.util.List<String> adr = new java.util.ArrayList<>();
                    for (String p : parts) {
                        if (!p.isEmpty()) {
                            adr.add(p);
                        }
                    }
                    item.addProperty("address", String.join(" ", adr));
                    add(card, "label", null, item);
                    add(card, "address", null, item);
                    break;
                case "NOTE":
                    add(card, "comment", value, null);
                    break;
                default:
                    break;
            }
        }
        return card;
    }

    /** Appends {item: text} or {item: {…}} to the card's list under key. */
    private static void add(JsonObject card, String key, String text, JsonObject item) {
        if (text != null && text.isEmpty()) {
            return;
        }
        if (!card.has(key)) {
            card.add(key, new JsonArray());
        }
        JsonObject o = new JsonObject();
        if (item != null) {
            o.add("item", item.deepCopy());
        } else {
            o.addProperty("item", text);
        }
        card.getAsJsonArray(key).add(o);
    }

    /** ocrfeedback: keeps the user's corrected card (ocrDatas) and extra fields with the task. */
    private BackendServer.Resp ocrFeedback(Call c) {
        JsonObject t = store.ocrTasks.get(c.data("taskID"));
        if (t == null) {
            return reply(c, ret("-1", "任务不存在"));
        }
        t.add("feedback", c.data.deepCopy());
        return reply(c, ok());
    }

    // ------------------------------------------------------------------ ImageProvider.ashx

    /**
     * GET ?imageType=smallHeadImg|bigHeadImg&id= answers the PNG; POST answers the JSON envelope of
     * setheadphoto / getSmallHeadPhoto / getBigHeadPhoto (the action may also come from imageType).
     */
    BackendServer.Resp imageProvider(BackendServer.Req req) {
        String type = req.param("imageType", "");
        String id = req.param("id", "");
        JsonObject body = req.json();
        if (body == null && !id.isEmpty() && ("GET".equals(req.method) || "HEAD".equals(req.method) || req.body.length == 0)) {
            String[] p = store.photo(id);
            byte[] png = Store.unbase64("bigHeadImg".equalsIgnoreCase(type) ? p[1] : p[0]);
            // the seed's photos are PNG; a photo set by the app is what it sent (JPEG from the phone)
            boolean jpeg = png.length > 2 && (png[0] & 0xff) == 0xff && (png[1] & 0xff) == 0xd8;
            return BackendServer.Resp.bytes(jpeg ? "image/jpeg" : "image/png", png);
        }
        Call c = call(req);
        if (c.action.isEmpty()) {
            c.action = "bigHeadImg".equalsIgnoreCase(type) ? "getBigHeadPhoto" : "getSmallHeadPhoto";
        }
        if (c.data("ystID").isEmpty() && !id.isEmpty()) {
            c.data.addProperty("ystID", id);
        }
        return headPhoto(c);
    }

    private BackendServer.Resp headPhoto(Call c) {
        String action = c.action.toLowerCase(java.util.Locale.ROOT);
        if ("setheadphoto".equals(action)) {
            JsonObject u = caller(c);
            if (u == null) {
                return reply(c, ret("-2", "账号不存在"));
            }
            String small = c.data("smallPhotoData");
            if (small.isEmpty() && c.data("bigPhotoData").isEmpty()) {
                return reply(c, ret("-1", "头像数据为空"));
            }
            String[] p = store.setPhoto(str(u, "ystId"), small, c.data("bigPhotoData"));
            JsonObject d = ok();
            d.addProperty("smallPhotoHash", p[2]);
            d.addProperty("bigPhotoHash", p[3]);
            return reply(c, d);
        }
        String ystId = c.data("ystID");
        if (store.user(ystId) == null) {
            return reply(c, ret("-99", "用户不存在"));
        }
        String[] p = store.photo(ystId);
        JsonObject d = ok();
        d.addProperty("smallPhotoHash", p[2]);
        if ("getbigheadphoto".equals(action)) {
            d.addProperty("bigPhotoHash", p[3]);
            if (!p[3].equals(c.data("bigPhotoHash"))) {
                d.addProperty("bigPhotoData", p[1]);
                d.addProperty("smallPhotoData", p[0]);
            } else {
                d.addProperty("retCode", "1");
            }
        } else if (!p[2].equals(c.data("smallPhotoHash"))) {
            d.addProperty("smallPhotoData", p[0]);
        } else {
            d.addProperty("retCode", "1");
        }
        return reply(c, d);
    }

    // ------------------------------------------------------------------ push

    BackendServer.Resp pushMsg(BackendServer.Req req) {
        return pushMsg(call(req));
    }

    private BackendServer.Resp pushMsg(Call c) {
        JsonObject m = store.pushMessages.get(c.data("msgId"));
        if (m == null) {
            return reply(c, ret("-1", "消息不存在"));
        }
        JsonObject d = m.deepCopy();
        d.addProperty("retCode", "0");
        d.addProperty("retMsg", "");
        return reply(c, d);
    }

    /**
     * push/send: another system pushes a message (a pushMessages entry of the seed) to its user
     * (ystID) at any time: kept for push/msg and handed to the IM server beside this one, which
     * delivers it at once to a user online (else at the next login). A system whose messages the
     * user has switched off (setMsgPushSetting) is answered so, and nothing is delivered.
     */
    BackendServer.Resp pushSend(BackendServer.Req req) {
        JsonObject m = req.json();
        if (str(m, "msgId").isEmpty() || str(m, "ystID").isEmpty() || str(m, "sysID").isEmpty()) {
            return BackendServer.Resp.json(ret("-1", "msgId, ystID and sysID are needed"));
        }
        if ("N".equals(store.pushSwitches.getOrDefault(str(m, "ystID"), Collections.emptyMap()).get(str(m, "sysID")))) {
            return BackendServer.Resp.json(ret("-3", "the user has switched this system's messages off"));
        }
        store.pushMessages.put(str(m, "msgId"), m);
        if ("1".equals(str(m, "messageType"))) {
            // a system message tells of a new item in its system (a mail): the user's unread count there is one more
            store.noticeCounts.merge(str(m, "ystID") + "|" + str(m, "sysID"), 1, Integer::sum);
        }
        try {
            java.net.HttpURLConnection im = (java.net.HttpURLConnection) new java.net.URL(
                    "http://" + req.host.replaceFirst(":\\d+$", "") + ":8087/push/send").openConnection();
            im.setDoOutput(true);
            im.getOutputStream().write(m.toString().getBytes(StandardCharsets.UTF_8));
            return BackendServer.Resp.json(ret(im.getResponseCode() == 200 ? "0" : "-1",
                    new String(im.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (java.io.IOException e) {
            return BackendServer.Resp.json(ret("-1", "IM server: " + e));
        }
    }

    BackendServer.Resp pushImg(BackendServer.Req req) {
        return pushImg(call(req));
    }

    private BackendServer.Resp pushImg(Call c) {
        String id = c.data("imgId").isEmpty() ? c.data("picID") : c.data("imgId");
        String img = store.pushImages.get(id);
        if (img == null) {
            return reply(c, ret("-1", "图片不存在"));
        }
        JsonObject d = ok();
        d.addProperty("imgId", id);
        d.addProperty("imgContent", img);
        // the same picture in the shape of ConfigImgResponseBean
        d.addProperty("picID", id);
        d.addProperty("picData", img);
        d.addProperty("sysID", c.data("sysID"));
        return reply(c, d);
    }

    BackendServer.Resp pushConfigList(BackendServer.Req req) {
        return listConfig(call(req));
    }

    /** sys/config/list: the systems whose messages the account receives; retCode 0, with the list when the hash differs (the client compares the hashes). */
    private BackendServer.Resp listConfig(Call c) {
        JsonObject u = caller(c);
        if (u == null) {
            return reply(c, ret("-2", "账号不存在"));
        }
        JsonObject conf = pushConfig(str(u, "ystId"));
        JsonObject d = ok();
        d.addProperty("configHash", str(conf, "configHash"));
        d.addProperty("lastUpdateTime", Store.lng(conf, "lastUpdateTime"));
        if (!str(conf, "configHash").equals(c.data("configHash"))) {
            d.add("configList", conf.get("configList"));
        }
        return reply(c, d);
    }

    private JsonObject pushConfig(String ystId) {
        JsonObject conf = store.pushConfigs.get(ystId);
        if (conf == null) {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(store.seed, "pushSystems")) {
                JsonObject s = new JsonObject();
                s.addProperty("sysId", e.getAsString());
                s.addProperty("pushSwitch", true);
                list.add(s);
            }
            conf = new JsonObject();
            conf.add("configList", list);
            conf.addProperty("configHash", Store.hash(list.toString()));
            conf.addProperty("lastUpdateTime", System.currentTimeMillis());
            store.pushConfigs.put(ystId, conf);
        }
        return conf;
    }

    BackendServer.Resp pushConfigUpload(BackendServer.Req req) {
        return uploadConfig(call(req));
    }

    /** sys/config/upload: the client's list replaces the account's; the new hash is answered. */
    private BackendServer.Resp uploadConfig(Call c) {
        JsonObject u = caller(c);
        if (u == null) {
            return reply(c, ret("-2", "账号不存在"));
        }
        JsonObject conf = pushConfig(str(u, "ystId"));
        JsonArray list = arr(c.data, "configList");
        conf.add("configList", list.deepCopy());
        conf.addProperty("configHash", Store.hash(list.toString()));
        conf.addProperty("lastUpdateTime", System.currentTimeMillis());
        JsonObject d = ok();
        d.addProperty("configHash", str(conf, "configHash"));
        return reply(c, d);
    }
}
