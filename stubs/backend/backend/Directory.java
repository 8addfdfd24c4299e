// Stand-in back end (see BackendServer): the directory QueryProvider.ashx?op=…&token=… . Replies are
// {Success, Message, SuccessMsg, Data | Orgs+Users | Groups+Users} with the capitalised field names of the
// app's beans (UsersBean, OwnTeamBean, …); search keys and names arrive URL-encoded in GB2312.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static backend.Store.arr;
import static backend.Store.str;

final class Directory {

    private final Store store;

    Directory(Store store) {
        this.store = store;
    }

    BackendServer.Resp handle(BackendServer.Req req) {
        JsonObject body = req.json();
        String op = req.param("op", str(body, "op")).trim().toLowerCase(Locale.ROOT);
        JsonObject me = store.userOf(req.param("token"), req.param("tokensm"), req.param("curuserid"));
        switch (op) {
            case "getsuborg":
                return subOrg(req);
            case "getorg":
                return org(req);
            case "getuser":
                return getUser(req);
            case "getuserbyhailopenid":
                return byHailOpenId(req);
            case "searchfromes":
                return search(req, null);
            case "searchfromorg":
                return search(req, req.param("orgid", ""));
            case "getusersbytelnumber":
                return byTel(req.param("telnumber", ""), false);
            case "getusersbyexacttelnumber":
                return byExactTel(req);
            case "getopsn":
                return teams(me);
            case "getopsnuser":
                return teamUsers(req, me);
            case "getsubgroup":
                return subGroup(req);
            case "getrecentuserformo":
                return recent(req, me);
            case "updtopuser":
                return updateTop(req, body, me);
            case "getsapstatus":
                return sapStatus(req);
            case "savepsngroup":
                return saveGroup(req, me);
            case "delpsngroup":
                return deleteGroup(req, me);
            case "quitsharegroup":
                return quitGroup(req, me);
            case "addpsnuser":
                return addGroupUser(req, me);
            case "delpsnuser":
                return deleteGroupUser(req, me);
            case "addcontactor":
            case "updatecontactor":
                return saveContactor(req, me, "updatecontactor".equals(op));
            case "delpsncontactor":
                return deleteContactor(req, me);
            default:
                return fail("unknown op: " + op);
        }
    }

    // ------------------------------------------------------------------ replies

    static JsonObject success(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.addProperty("Message", "");
        o.addProperty("SuccessMsg", msg);
        return o;
    }

    static BackendServer.Resp fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", false);
        o.addProperty("Message", msg);
        o.addProperty("SuccessMsg", "");
        return BackendServer.Resp.json(o);
    }

    private static BackendServer.Resp data(JsonArray data) {
        JsonObject o = success("");
        o.add("Data", data);
        return BackendServer.Resp.json(o);
    }

    /** A directory user in the shape of UsersBean. */
    JsonObject userBean(JsonObject u) {
        String orgId = str(u, "orgId");
        JsonObject org = store.orgs.get(orgId);
        JsonObject b = new JsonObject();
        b.addProperty("UserID", str(u, "ystId"));
        b.addProperty("UserName", str(u, "name"));
        b.addProperty("Tel", str(u, "tel"));
        b.addProperty("PathId", store.pathId(orgId));
        b.addProperty("PathName", store.pathName(orgId));
        b.addProperty("Position", str(u, "position"));
        b.addProperty("Mobile", str(u, "mobile"));
        b.addProperty("SapID", str(u, "sapId"));
        b.addProperty("OrderID", (int) Store.lng(u, "order"));
        b.addProperty("UserType", "U");
        b.addProperty("OrgID", orgId);
        b.addProperty("GroupID", orgId);
        b.addProperty("GroupName", str(org, "name"));
        b.addProperty("OpenID", str(u, "hailOpenId"));
        b.addProperty("EmailID", str(u, "email"));
        String[] photo = store.photo(str(u, "ystId"));
        b.addProperty("sp_Hash", photo[2]);
        b.addProperty("bp_Hash", photo[3]);
        String pinyin = str(u, "pinyin");
        b.addProperty("PinYin", pinyin);
        b.addProperty("PinYinFirst", pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT));
        JsonArray other = new JsonArray();
        for (JsonElement e : arr(u, "otherOrgs")) {
            JsonObject o = store.orgs.get(e.getAsString());
            if (o != null) {
                JsonObject br = new JsonObject();
                br.addProperty("GROUP_ID", str(o, "id"));
                br.addProperty("ORGID", str(o, "id"));
                br.addProperty("NAME", str(u, "name"));
                br.addProperty("USER_ID", str(u, "ystId"));
                br.addProperty("PATHID", store.pathId(str(o, "id")));
                br.addProperty("PATHNAME", store.pathName(str(o, "id")));
                br.addProperty("POSITION", str(u, "position"));
                br.addProperty("USERORD", str(u, "order"));
                other.add(br);
            }
        }
        b.add("OtherOrgGroup", other);
        b.addProperty("isOrg", "Y");
        b.addProperty("isGroup", "N");
        b.addProperty("isNoGroup", "N");
        // the seed's gender is the IM profile's "1"/"2"; the directory answers "F"/"M" as the app reads it
        String gender = str(u, "gender");
        b.addProperty("Gender", "1".equals(gender) ? "F" : "2".equals(gender) ? "M" : gender);
        b.addProperty("WeChatNO", str(u, "weChat"));
        b.addProperty("HailNO", Store.lng(u, "hailNo"));
        b.addProperty("HailOpenID", str(u, "hailOpenId"));
        b.addProperty("Status", "A");
        b.addProperty("IpTelExt", str(u, "ipTelExt"));
        b.addProperty("IpTel", str(u, "ipTel"));
        b.addProperty("IpTelStatus", str(u, "ipTelStatus"));
        b.addProperty("IpTelUid", str(u, "ipTelUid"));
        b.addProperty("IpPhone", str(u, "ipTelExt").isEmpty() ? "N" : "Y"); // has a SIP landline (the app reads Y/是/1)
        b.addProperty("Note", "");
        return b;
    }

    /** A personal contact in the shape of UsersBean (UserType "C"). */
    private static JsonObject contactorBean(JsonObject c) {
        JsonObject b = new JsonObject();
        b.addProperty("UserID", str(c, "userId"));
        b.addProperty("UserName", str(c, "name"));
        b.addProperty("Tel", str(c, "officeTel"));
        b.addProperty("Mobile", str(c, "mobile"));
        b.addProperty("Position", str(c, "title"));
        b.addProperty("GroupID", str(c, "groupId"));
        b.addProperty("GroupName", str(c, "unit"));
        b.addProperty("PathName", str(c, "unit")); // the unit as the card and the edit form read it
        b.addProperty("EmailID", str(c, "email"));
        b.addProperty("Gender", str(c, "gender"));
        b.addProperty("UserType", "C");
        b.addProperty("PinYin", str(c, "name"));
        b.addProperty("PinYinFirst", "#");
        b.addProperty("isOrg", "N");
        b.addProperty("isGroup", "N");
        b.addProperty("isNoGroup", "Y");
        b.addProperty("HailNO", 0);
        b.addProperty("HailOpenID", "");
        return b;
    }

    /** An organisation in the shape of OrgBean (the getter names, in both cases of the first letter). */
    JsonObject orgBean(JsonObject o) {
        String id = str(o, "id");
        boolean hasChild = !store.childOrgs(id).isEmpty() || !store.orgUsers(id).isEmpty();
        JsonObject b = new JsonObject();
        both(b, "Orgid", id);
        both(b, "OrgID", id);
        both(b, "GroupId", id);
        both(b, "Id", id);
        both(b, "GroupName", str(o, "name"));
        both(b, "Name", str(o, "name"));
        both(b, "PathId", store.pathId(id));
        both(b, "PathName", store.pathName(id));
        both(b, "OrgEmail", str(o, "email"));
        both(b, "ParentId", str(o, "parentId"));
        both(b, "FatherOrgId", str(o, "parentId"));
        both(b, "PinYin", str(o, "pinyin").isEmpty() ? str(o, "name") : str(o, "pinyin"));
        both(b, "PinYinFirst", str(o, "pinyin").isEmpty() ? "#" : str(o, "pinyin").substring(0, 1).toUpperCase(Locale.ROOT));
        b.addProperty("sortId", (int) Store.lng(o, "order"));
        b.addProperty("HasChild", hasChild);
        b.addProperty("hasChild", hasChild);
        b.addProperty("OrderID", (int) Store.lng(o, "order"));
        b.addProperty("Count", store.orgUsers(id).size());
        b.addProperty("count", store.orgUsers(id).size());
        return b;
    }

    private static void both(JsonObject b, String upper, String value) {
        b.addProperty(upper, value);
        b.addProperty(Character.toLowerCase(upper.charAt(0)) + upper.substring(1), value);
    }

    private JsonArray users(Iterable<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject u : list) {
            a.add(userBean(u));
        }
        return a;
    }

    // ------------------------------------------------------------------ organisation

    private BackendServer.Resp subOrg(BackendServer.Req req) {
        String id = req.param("id", req.param("orgid", ""));
        if (id.isEmpty()) {
            id = store.rootOrgId();
        }
        if (!store.orgs.containsKey(id)) {
            return fail("组织不存在");
        }
        JsonObject o = success("");
        JsonArray orgs = new JsonArray();
        for (JsonObject c : store.childOrgs(id)) {
            orgs.add(orgBean(c));
        }
        o.add("Orgs", orgs);
        o.add("Users", users(store.orgUsers(id)));
        return BackendServer.Resp.json(o);
    }

    private BackendServer.Resp org(BackendServer.Req req) {
        String id = req.param("id", "");
        if (id.isEmpty()) {
            id = store.rootOrgId();
        }
        JsonArray a = new JsonArray();
        for (String one : id.split(",")) {
            JsonObject o = store.orgs.get(one.trim());
            if (o != null) {
                a.add(orgBean(o));
            }
        }
        return data(a);
    }

    /** getuser: id may be a comma-separated list; "999_<ystId>" names the account's default personal group. */
    private BackendServer.Resp getUser(BackendServer.Req req) {
        String ids = req.param("id", req.param("userid", ""));
        JsonArray a = new JsonArray();
        for (String id : ids.split(",")) {
            id = id.trim();
            JsonObject u = store.user(id);
            if (u == null) {
                u = store.userBySap(id);
            }
            if (u != null) {
                a.add(userBean(u));
            } else if (store.contactors.containsKey(id)) {
                a.add(contactorBean(store.contactors.get(id)));
            }
        }
        return data(a);
    }

    private BackendServer.Resp byHailOpenId(BackendServer.Req req) {
        String ids = req.param("hailOpenId", req.param("openid", ""));
        JsonArray a = new JsonArray();
        for (String id : ids.split(",")) {
            for (JsonObject u : store.users.values()) {
                if (!id.trim().isEmpty() && id.trim().equals(str(u, "hailOpenId"))) {
                    a.add(userBean(u));
                }
            }
        }
        return data(a);
    }

    /** Matches name, pinyin, ystId, sapId, phone numbers and e-mail, inside orgId's subtree when given. */
    private BackendServer.Resp search(BackendServer.Req req, String orgId) {
        String key = req.param("key", "").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return data(new JsonArray());
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject u : store.users.values()) {
            if (orgId != null && !store.isUnder(str(u, "orgId"), orgId)) {
                continue;
            }
            String hay = (str(u, "name") + "|" + str(u, "pinyin") + "|" + str(u, "ystId") + "|" + str(u, "sapId") + "|"
                    + str(u, "mobile") + "|" + str(u, "tel") + "|" + str(u, "email") + "|" + str(u, "ipTelExt") + "|"
                    + str(u, "position")).toLowerCase(Locale.ROOT);
            String digits = key.replaceAll("[^0-9]", "");
            boolean numeric = digits.length() >= 3 && digits.length() == key.replaceAll("[\\s+()-]", "").length();
            if (digits.length() == 13 && digits.startsWith("86")) {
                digits = digits.substring(2);
            }
            boolean byNumber = numeric
                    && (str(u, "mobile") + "|" + str(u, "tel") + "|" + str(u, "ipTel")).replaceAll("[^0-9|]", "").contains(digits);
            if (hay.contains(key) || byNumber) {
                hits.add(u);
            }
        }
        return data(users(hits));
    }

    private BackendServer.Resp byTel(String tel, boolean exact) {
        String t = tel.replaceAll("[^0-9]", "");
        List<JsonObject> hits = new ArrayList<>();
        if (!t.isEmpty()) {
            for (JsonObject u : store.users.values()) {
                for (String k : new String[]{"mobile", "tel", "ipTel", "ipTelExt", "ipTelUid"}) {
                    String v = str(u, k).replaceAll("[^0-9]", "");
                    if (!v.isEmpty() && (exact ? v.equals(t) : v.contains(t))) {
                        hits.add(u);
                        break;
                    }
                }
            }
        }
        return data(users(hits));
    }

    private BackendServer.Resp byExactTel(BackendServer.Req req) {
        for (String k : new String[]{"moNumber", "iptelext", "iptel", "ipteluid"}) {
            String v = req.param(k, "");
            if (!v.isEmpty()) {
                BackendServer.Resp r = byTel(v, true);
                if (!new String(r.body, java.nio.charset.StandardCharsets.UTF_8).contains("\"Data\":[]")) {
                    return r;
                }
            }
        }
        return data(new JsonArray());
    }

    // ------------------------------------------------------------------ business groups

    private BackendServer.Resp subGroup(BackendServer.Req req) {
        String id = req.param("id", "");
        JsonObject o = success("");
        JsonArray groups = new JsonArray();
        for (JsonObject g : store.businessGroups.values()) {
            if (id.equals(str(g, "parentId"))) {
                JsonObject b = new JsonObject();
                both(b, "Id", str(g, "id"));
                both(b, "GroupId", str(g, "id"));
                both(b, "Name", str(g, "name"));
                both(b, "GroupName", str(g, "name"));
                both(b, "Email", str(g, "email"));
                both(b, "GroupID", str(g, "id"));
                both(b, "GroupEmail", str(g, "email"));
                both(b, "CreatorId", str(g, "creatorId"));
                b.addProperty("HasChild", true);
                b.addProperty("hasChild", true);
                groups.add(b);
            }
        }
        List<JsonObject> members = new ArrayList<>();
        JsonObject g = store.businessGroups.get(id);
        if (g != null) {
            for (String m : Store.members(g)) {
                if (store.user(m) != null) {
                    members.add(store.user(m));
                }
            }
        }
        o.add("Groups", groups);
        o.add("Users", users(members));
        return BackendServer.Resp.json(o);
    }

    // ------------------------------------------------------------------ personal teams and contacts

    private JsonObject teamBean(JsonObject t, String me) {
        JsonObject b = new JsonObject();
        b.addProperty("GroupId", str(t, "groupId"));
        b.addProperty("GroupName", str(t, "groupName"));
        JsonObject creator = store.user(str(t, "creatorId"));
        b.addProperty("SapID", str(creator, "sapId"));
        b.addProperty("ShareFlag", str(t, "shareFlag").isEmpty() ? "N" : str(t, "shareFlag"));
        b.addProperty("GroupOrd", (int) Store.lng(t, "order"));
        b.addProperty("PinYin", str(t, "groupName"));
        b.addProperty("PinYinFirst", "#");
        b.addProperty("CreatorId", str(t, "creatorId"));
        b.addProperty("Desc", str(t, "desc"));
        b.addProperty("TeamType", me.equals(str(t, "creatorId")) ? "SELF" : "SHARE");
        return b;
    }

    private boolean visible(JsonObject t, String me) {
        return me.equals(str(t, "creatorId")) || ("Y".equals(str(t, "shareFlag")) && Store.members(t).contains(me));
    }

    private BackendServer.Resp teams(JsonObject me) {
        if (me == null) {
            return fail("会话无效");
        }
        String id = str(me, "ystId");
        ensureDefaultGroup(id);
        JsonArray a = new JsonArray();
        for (JsonObject t : store.teams.values()) {
            if (visible(t, id)) {
                a.add(teamBean(t, id));
            }
        }
        return data(a);
    }

    /** "999_<ystId>": the account's default group of personal contacts. */
    private void ensureDefaultGroup(String ystId) {
        String gid = "999_" + ystId;
        if (!store.teams.containsKey(gid)) {
            JsonObject t = new JsonObject();
            t.addProperty("groupId", gid);
            t.addProperty("groupName", "我的联系人");
            t.addProperty("creatorId", ystId);
            t.addProperty("shareFlag", "N");
            t.addProperty("order", 0);
            t.add("members", new JsonArray());
            store.teams.put(gid, t);
        }
    }

    private BackendServer.Resp teamUsers(BackendServer.Req req, JsonObject me) {
        String gid = req.param("groupid", req.param("id", ""));
        if (gid.isEmpty() && me != null) {
            gid = "999_" + str(me, "ystId");
        }
        if (me != null) {
            ensureDefaultGroup(str(me, "ystId"));
        }
        JsonObject t = store.teams.get(gid);
        if (t == null) {
            return fail("团队不存在");
        }
        JsonArray a = new JsonArray();
        for (String m : Store.members(t)) {
            JsonObject u = store.user(m);
            if (u != null) {
                JsonObject b = userBean(u);
                b.addProperty("GroupID", gid);
                a.add(b);
            }
        }
        if ("true".equalsIgnoreCase(req.param("includeContact", "false"))) {
            for (JsonObject c : store.contactors.values()) {
                if (gid.equals(str(c, "groupId"))) {
                    a.add(contactorBean(c));
                }
            }
        }
        return data(a);
    }

    private BackendServer.Resp saveGroup(BackendServer.Req req, JsonObject me) {
        if (me == null) {
            return fail("会话无效");
        }
        String id = str(me, "ystId");
        String gid = req.param("groupid", "");
        String name = req.param("groupname", "").trim();
        if (name.isEmpty()) {
            return fail("团队名称不能为空");
        }
        JsonObject t;
        if (gid.isEmpty()) {
            t = new JsonObject();
            gid = "G" + Store.newId().substring(0, 10);
            t.addProperty("groupId", gid);
            t.addProperty("creatorId", id);
            t.add("members", new JsonArray());
            t.addProperty("order", store.teams.size());
            store.teams.put(gid, t);
        } else {
            t = store.teams.get(gid);
            if (t == null || !id.equals(str(t, "creatorId"))) {
                return fail("团队不存在");
            }
        }
        t.addProperty("groupName", name);
        t.addProperty("desc", req.param("groupdesc", ""));
        String share = req.param("shareflag", req.param("share", ""));
        if (!share.isEmpty()) {
            t.addProperty("shareFlag", share);
        }
        String users = req.param("userids", req.param("users", ""));
        if (!users.isEmpty()) {
            Set<String> m = Store.members(t);
            for (String u : users.split(",")) {
                if (store.user(u.trim()) != null) {
                    m.add(u.trim());
                }
            }
            Store.setMembers(t, m);
        }
        JsonObject o = success("保存成功");
        JsonArray a = new JsonArray();
        a.add(teamBean(t, id));
        o.add("Data", a);
        return BackendServer.Resp.json(o);
    }

    private BackendServer.Resp deleteGroup(BackendServer.Req req, JsonObject me) {
        String gid = req.param("groupid", "");
        JsonObject t = store.teams.get(gid);
        String owner = req.param("creatorid", me == null ? "" : str(me, "ystId"));
        if (t == null || !owner.equals(str(t, "creatorId"))) {
            return fail("团队不存在");
        }
        store.teams.remove(gid);
        store.contactors.values().removeIf(c -> gid.equals(str(c, "groupId")));
        return teams(store.user(owner));
    }

    private BackendServer.Resp quitGroup(BackendServer.Req req, JsonObject me) {
        String gid = req.param("groupid", "");
        JsonObject t = store.teams.get(gid);
        if (t == null || me == null) {
            return fail("团队不存在");
        }
        Set<String> m = Store.members(t);
        m.remove(str(me, "ystId"));
        Store.setMembers(t, m);
        return teams(me);
    }

    private BackendServer.Resp addGroupUser(BackendServer.Req req, JsonObject me) {
        if (me == null) {
            return fail("会话无效");
        }
        String gid = req.param("groupid", "");
        if (gid.isEmpty()) {
            gid = "999_" + str(me, "ystId");
            ensureDefaultGroup(str(me, "ystId"));
        }
        JsonObject t = store.teams.get(gid);
        if (t == null) {
            return fail("团队不存在");
        }
        Set<String> m = new LinkedHashSet<>(Store.members(t));
        List<JsonObject> added = new ArrayList<>();
        for (String u : req.param("userid", "").split(",")) {
            JsonObject user = store.user(u.trim());
            if (user != null) {
                m.add(u.trim());
                added.add(user);
            }
        }
        if (added.isEmpty()) {
            return fail("用户不存在");
        }
        Store.setMembers(t, m);
        JsonObject o = success("添加成功");
        o.add("Data", users(added));
        return BackendServer.Resp.json(o);
    }

    private BackendServer.Resp deleteGroupUser(BackendServer.Req req, JsonObject me) {
        if (me == null) {
            return fail("会话无效");
        }
        String gid = req.param("groupid", "");
        String user = req.param("userid", "");
        boolean removed = false;
        for (JsonObject t : store.teams.values()) {
            boolean mine = str(me, "ystId").equals(str(t, "creatorId"));
            if ((gid.isEmpty() ? mine : gid.equals(str(t, "groupId"))) && (mine || gid.equals(str(t, "groupId")))) {
                Set<String> m = Store.members(t);
                if (m.remove(user)) {
                    removed = true;
                    Store.setMembers(t, m);
                }
            }
        }
        return removed ? BackendServer.Resp.json(success("删除成功")) : fail("成员不存在");
    }

    private BackendServer.Resp saveContactor(BackendServer.Req req, JsonObject me, boolean update) {
        if (me == null) {
            return fail("会话无效");
        }
        String name = req.param("username", "").trim();
        if (name.isEmpty()) {
            return fail("姓名不能为空");
        }
        JsonObject c;
        if (update) {
            c = store.contactors.get(req.param("userid", ""));
            if (c == null) {
                return fail("联系人不存在");
            }
        } else {
            c = new JsonObject();
            c.addProperty("userId", "C" + Store.newId().substring(0, 10));
            c.addProperty("ownerId", str(me, "ystId"));
            store.contactors.put(str(c, "userId"), c);
        }
        String gid = req.param("groupid", "");
        if (gid.isEmpty()) {
            gid = "999_" + str(me, "ystId");
        }
        ensureDefaultGroup(str(me, "ystId"));
        c.addProperty("groupId", gid);
        c.addProperty("name", name);
        c.addProperty("gender", req.param("gender", ""));
        c.addProperty("mobile", req.param("mobile", ""));
        c.addProperty("officeTel", req.param("officetel", ""));
        c.addProperty("unit", req.param("unit", ""));
        c.addProperty("title", req.param("title", ""));
        c.addProperty("email", req.param("email", ""));
        JsonObject o = success(update ? "修改成功" : "添加成功");
        JsonArray a = new JsonArray();
        JsonObject t = store.teams.get(gid);
        if (t != null) {
            a.add(teamBean(t, str(me, "ystId")));
        }
        o.add("Data", a);
        o.add("Contactor", contactorBean(c));
        return BackendServer.Resp.json(o);
    }

    private BackendServer.Resp deleteContactor(BackendServer.Req req, JsonObject me) {
        String id = req.param("contactorid", "");
        JsonObject c = store.contactors.get(id);
        if (c != null) {
            store.contactors.remove(id);
            return BackendServer.Resp.json(success("删除成功"));
        }
        // an org user kept in a personal group
        return deleteGroupUser(new ParamReq(req, "userid", id), me);
    }

    /** A request whose parameter is overridden. */
    private static final class ParamReq extends BackendServer.Req {
        ParamReq(BackendServer.Req base, String key, String value) {
            method = base.method;
            rawPath = base.rawPath;
            path = base.path;
            query.putAll(base.query);
            form.putAll(base.form);
            query.put(key, value);
        }
    }

    // ------------------------------------------------------------------ recent and top contacts

    /** The account's recommended contacts: colleagues of its department, pinned ones first. */
    private JsonObject recommend(JsonObject me) {
        String id = str(me, "ystId");
        JsonObject r = store.recommends.get(id);
        if (r == null) {
            r = new JsonObject();
            JsonArray list = new JsonArray();
            int order = 0;
            for (JsonObject u : store.orgUsers(str(me, "orgId"))) {
                if (!id.equals(str(u, "ystId"))) {
                    JsonObject c = new JsonObject();
                    c.addProperty("ystID", str(u, "ystId"));
                    c.addProperty("recommendPercent", Math.max(10, 90 - 10 * order) / 100.0);
                    c.addProperty("isTop", false);
                    c.addProperty("recentOrder", order++);
                    list.add(c);
                }
            }
            r.addProperty("updateTime", System.currentTimeMillis());
            r.add("recommendContacts", list);
            store.recommends.put(id, r);
        }
        return r;
    }

    private BackendServer.Resp recent(BackendServer.Req req, JsonObject me) {
        JsonObject u = me != null ? me : store.user(req.param("id", ""));
        if (u == null) {
            return fail("会话无效");
        }
        return recommendReply(recommend(u));
    }

    /**
     * updtopuser: body {"id", "topuser", "type"}. Type 2 (the address book's edit mode): topuser "a,b" is the whole
     * pinned list, in order. Type 1 (a card's pin): that one contact is pinned at the head, the others stay. Type -1
     * (a card's unpin): it goes back among the unpinned by its recent order, or leaves the list when it has none.
     */
    private BackendServer.Resp updateTop(BackendServer.Req req, JsonObject body, JsonObject me) {
        JsonObject u = body != null && store.user(str(body, "id")) != null ? store.user(str(body, "id")) : me;
        if (u == null) {
            return fail("会话无效");
        }
        String top = body != null ? str(body, "topuser") : req.param("topuser", "");
        String type = body != null ? str(body, "type") : req.param("type", "2");
        JsonObject r = recommend(u);
        JsonArray old = arr(r, "recommendContacts");
        List<String> pinned = new ArrayList<>();
        if ("1".equals(type) || "-1".equals(type)) {
            for (JsonElement e : old) {
                if (e.getAsJsonObject().get("isTop").getAsBoolean()) {
                    pinned.add(str(e.getAsJsonObject(), "ystID"));
                }
            }
            pinned.remove(top.trim());
            if ("1".equals(type)) {
                pinned.add(0, top.trim());
            }
        } else {
            for (String t : top.split(",")) {
                if (!t.trim().isEmpty() && !pinned.contains(t.trim())) {
                    pinned.add(t.trim());
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String p : pinned) {
            JsonObject c = null;
            for (JsonElement e : old) {
                if (p.equals(str(e.getAsJsonObject(), "ystID"))) {
                    c = e.getAsJsonObject();
                }
            }
            if (c == null) {
                c = new JsonObject();
                c.addProperty("ystID", p);
                c.addProperty("recommendPercent", 0f);
                c.addProperty("recentOrder", -1);
            }
            c.addProperty("isTop", true);
            list.add(c);
        }
        // the unpinned ones that have a recent order, by that order
        List<JsonObject> rest = new ArrayList<>();
        for (JsonElement e : old) {
            JsonObject c = e.getAsJsonObject();
            if (!pinned.contains(str(c, "ystID")) && Store.lng(c, "recentOrder") != -1) {
                c.addProperty("isTop", false);
                rest.add(c);
            }
        }
        rest.sort((a, b) -> Long.compare(Store.lng(a, "recentOrder"), Store.lng(b, "recentOrder")));
        rest.forEach(list::add);
        r.add("recommendContacts", list);
        r.addProperty("updateTime", System.currentTimeMillis());
        return recommendReply(r);
    }

    /** ContactRecommendRepBean reads {isSuccess, data:{updateTime, recommendContacts}}; the Success form is kept too. */
    private static BackendServer.Resp recommendReply(JsonObject r) {
        JsonObject o = success("");
        o.addProperty("isSuccess", true);
        o.add("data", r);
        o.add("Data", r);
        return BackendServer.Resp.json(o);
    }

    // ------------------------------------------------------------------ vacation

    /** getsapstatus: {Success, Data:[{PERNR, DUTFG, REMRK}]} for the sapid (DUTFG "0" on duty; A leave, B trip, C wedding, D maternity, E left). */
    private BackendServer.Resp sapStatus(BackendServer.Req req) {
        String sap = req.param("sapid", "");
        JsonArray a = new JsonArray();
        for (String s : sap.split(",")) {
            if (s.trim().isEmpty()) {
                continue;
            }
            JsonObject v = store.vacations.get(s.trim());
            JsonObject row = new JsonObject();
            row.addProperty("PERNR", s.trim());
            row.addProperty("DUTFG", v == null ? "0" : str(v, "DUTFG"));
            row.addProperty("REMRK", v == null ? "" : str(v, "REMRK"));
            a.add(row);
        }
        return data(a);
    }
}
