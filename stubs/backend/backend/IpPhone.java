// Stand-in back end (see BackendServer): the IP phone's servers as the native stand-ins of libjmtoolkit and
// libntxsip reach them (stubs/native/jmtoolkit/server_link.h): the CTI server (/ipphone/cti/<Manager.method>:
// login, the SIP account of a user, the call rule, call-back requests, phone meetings) and the SIP server
// (/ipphone/sip/<op>: register, calls between extensions, answer, hang-up). Accounts come from seed.json's
// users: CTI login ipTelUid / ipTelPwd, SIP account ipTelExt with the same password. Calls and meetings are
// kept under ipPhone in /_backend/state. Answers are lines of tab-separated fields that the stand-ins hand on
// as the engines' callbacks; what waits for a client (events, incoming calls) it fetches with poll.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class IpPhone {

    private final Store store;
    private final JsonObject state;
    private final Map<String, List<String>> waiting = new HashMap<>();
    private int nextId = 1;

    IpPhone(Store store) {
        this.store = store;
        this.state = store.ipPhone;
        for (String k : new String[]{"logins", "registered", "callRules"}) {
            state.add(k, new JsonObject());
        }
        for (String k : new String[]{"calls", "callRequests", "conferences"}) {
            state.add(k, new JsonArray());
        }
    }

    BackendServer.Resp handle(BackendServer.Req req) {
        JsonObject body = BackendServer.parseObject(req.bodyText());
        if (body == null) {
            return BackendServer.Resp.text(400, "a JSON body is needed");
        }
        JsonArray args = body.has("args") ? body.getAsJsonArray("args") : new JsonArray();
        String host = req.host.contains(":") ? req.host.substring(0, req.host.lastIndexOf(':')) : req.host;
        int port = req.host.contains(":") ? Integer.parseInt(req.host.substring(req.host.lastIndexOf(':') + 1)) : 80;
        List<String> out = new ArrayList<>();
        String op = req.rawPath.substring(req.rawPath.lastIndexOf('/') + 1);
        if (req.path.startsWith("/ipphone/cti/")) {
            cti(op, Store.str(body, "user"), body.has("callback") ? body.get("callback").getAsInt() : -1, args, host, port, out);
        } else {
            sip(op, Store.str(body, "account"), args, host, out);
        }
        return BackendServer.Resp.text(200, String.join("\n", out) + (out.isEmpty() ? "" : "\n"));
    }

    // ------------------------------------------------------------------ CTI

    private void cti(String op, String user, int cb, JsonArray args, String host, int port, List<String> out) {
        JsonObject me = byField("ipTelUid", user);
        switch (op) {
            case "poll":
                out.addAll(take("cti:" + user));
                return;
            case "LoginManager.login": {
                JsonObject u = byField("ipTelUid", arg(args, 0));
                boolean ok = u != null && arg(args, 1).equals(Store.str(u, "ipTelPwd"));
                state.getAsJsonObject("logins").addProperty(arg(args, 0), ok);
                if (ok) {
                    out.add("login\t1");
                }
                out.add("event\tLoginManager.registerConnectionListener\t" + (ok ? "{\"code\":200,\"message\":\"\"}"
                        : "{\"code\":105,\"message\":\"账号或密码错误\"}"));
                return;
            }
            case "LoginManager.logout":
                state.getAsJsonObject("logins").addProperty(arg(args, 0), false);
                out.add("login\t0");
                return;
            default:
        }
        if (me == null || !state.getAsJsonObject("logins").has(user) || !state.getAsJsonObject("logins").get(user).getAsBoolean()) {
            out.add(result(cb, 58, "未登录", null));
            return;
        }
        switch (op) {
            case "CtiManager.getPrivacySipConfig": {
                JsonObject c = new JsonObject();
                c.addProperty("sipAccount", Store.str(me, "ipTelExt"));
                c.addProperty("password", Store.str(me, "ipTelPwd"));
                c.addProperty("authAccount", Store.str(me, "ipTelExt"));
                c.addProperty("sipServer", host);
                c.addProperty("sbcServer1", host);
                c.addProperty("sbcServer1TcpPort", port);
                c.addProperty("sbcServer1TlsPort", port);
                c.addProperty("state", "1");
                c.addProperty("videoEnabled", "0");
                c.addProperty("conferenceVideoEnabled", "0");
                out.add(result(cb, 0, "", c));
                return;
            }
            case "CtiManager.getCallRule": {
                JsonObject rules = state.getAsJsonObject("callRules");
                out.add(result(cb, 0, "", rules.has(user) ? rules.get(user) : defaultRule()));
                return;
            }
            case "CtiManager.setCallRule":
                state.getAsJsonObject("callRules").add(user, JsonParser.parseString(arg(args, 0)));
                out.add(result(cb, 0, "", null));
                return;
            case "CtiManager.makeCallRequest": {
                JsonObject r = new JsonObject();
                r.addProperty("from", Store.str(me, "mobile"));
                r.addProperty("to", arg(args, 0));
                state.getAsJsonArray("callRequests").add(r);
                out.add(result(cb, 0, "", null));
                return;
            }
            case "ConfManager.createConference":
                out.add(result(cb, 0, "", createConference(me, JsonParser.parseString(arg(args, 0)).getAsJsonObject(), host)));
                return;
            case "ConfManager.queryConfList": {
                JsonArray list = new JsonArray();
                for (JsonElement c : state.getAsJsonArray("conferences")) {
                    if ("MEET_STARTED".equals(Store.str(c.getAsJsonObject(), "state")) && isIn(c.getAsJsonObject(), me)) {
                        list.add(c);
                    }
                }
                JsonObject r = new JsonObject();
                r.add("confList", list);
                out.add(result(cb, 0, "", r));
                return;
            }
            case "ConfManager.queryConference": {
                // the native call hands the serial number first, then the user
                JsonObject c = conference(arg(args, 0));
                out.add(c == null ? result(cb, 301, "没有此会议", null) : result(cb, 0, "", c));
                JsonObject leg = c == null || !Store.str(c, "chairman").equals(user) ? null : leg(c, user);
                if (leg != null && "ringing".equals(Store.str(leg, "state"))) {
                    // the chairman's meeting screen, opened by the first offer of his leg, has fetched the
                    // meeting: the leg is offered again, now to the screen that answers it
                    push("sip:" + Store.str(leg, "to"), "onIncomingCallWithExt\t" + Store.str(leg, "cid") + "\tmeet=" + Store.str(c, "serialNumber"));
                }
                return;
            }
            case "ConfManager.deleteConference": {
                JsonObject c = conference(arg(args, 0));
                if (c == null) {
                    out.add(result(cb, 301, "没有此会议", null));
                    return;
                }
                c.addProperty("state", "MEET_FINISHED");
                for (JsonElement p : c.getAsJsonArray("participators")) {
                    endLeg(c, p.getAsJsonObject());
                    p.getAsJsonObject().addProperty("state", 1);
                }
                out.add(result(cb, 0, "", null));
                JsonObject finish = new JsonObject();
                finish.addProperty("serialNumber", Store.str(c, "serialNumber"));
                finish.addProperty("state", 3);
                finish.addProperty("subject", Store.str(c, "subject"));
                finish.addProperty("chairman", Store.str(c, "chairman"));
                finish.add("participators", c.get("participators"));
                out.add("event\tConfManager.setConferenceOverEventListener\t" + finish);
                return;
            }
            default:
                // the meeting controls of HoldMeetingDetailsActivity, below
        }
        // each control changes members of the meeting and tells the members' apps (ConfManager's member
        // state listener: the serial number and the member)
        String serial = op.equals("ConfManager.deleteParticipator") ? Store.str(JsonParser.parseString(arg(args, 0)).getAsJsonObject(), "serialNumber") : arg(args, 0);
        JsonObject c = conference(serial);
        if (c == null || !"MEET_STARTED".equals(Store.str(c, "state"))) {
            out.add(result(cb, 301, "没有此会议", null));
            return;
        }
        List<JsonObject> changed = new ArrayList<>();
        switch (op) {
            case "ConfManager.addParticipator": {
                // the app hands the number to call third and the name fourth (addParticipatorAction)
                String number = arg(args, 2);
                JsonObject p = member(c, number);
                if (p == null) {
                    JsonObject u = user(number);
                    p = participator(u, number, 1);
                    if (u == null) {
                        p.addProperty("name", arg(args, 3));
                    }
                    c.getAsJsonArray("participators").add(p);
                }
                call(c, p, host);
                changed.add(p);
                break;
            }
            case "ConfManager.updateParticipator": {
                // called again (recallParticipator) or joining (joinConference): the member by its id, else
                // by the number the app hands in the role's place
                String number = arg(args, 4);
                JsonObject p = member(c, arg(args, 1).isEmpty() ? number : arg(args, 1));
                if (p == null) {
                    JsonObject u = byField("ipTelUid", number);
                    p = participator(u != null ? u : user(number), number, 1);
                    c.getAsJsonArray("participators").add(p);
                }
                call(c, p, host);
                changed.add(p);
                break;
            }
            case "ConfManager.hungupParticipator":
            case "ConfManager.deleteParticipator": {
                List<String> ids = new ArrayList<>();
                if (op.equals("ConfManager.hungupParticipator")) {
                    ids.add(arg(args, 1));
                } else {
                    for (JsonElement e : JsonParser.parseString(arg(args, 0)).getAsJsonObject().getAsJsonArray("participators")) {
                        ids.add(Store.str(e.getAsJsonObject(), "participatorID"));
                    }
                }
                for (String id : ids) {
                    JsonObject p = member(c, id);
                    if (p != null) {
                        endLeg(c, p);
                        // hung up, a member stays listed (and may be called again); removed, it leaves the list
                        p.addProperty("state", op.equals("ConfManager.hungupParticipator") ? 1 : 5);
                        if (op.equals("ConfManager.deleteParticipator")) {
                            c.getAsJsonArray("participators").remove(p);
                        }
                        changed.add(p);
                    }
                }
                break;
            }
            case "ConfManager.modifyParticipatorRole": {
                // muteParticipator hands the role's number third (0 audience = muted, 1 normal, 2 chairman,
                // 3 chairman muted)
                JsonObject p = member(c, arg(args, 1));
                if (p != null) {
                    p.addProperty("role", Integer.parseInt(arg(args, 2)));
                    changed.add(p);
                }
                break;
            }
            case "ConfManager.controlConference":
                // muteConference: flag 1 mutes, 0 lets speak, every member (or the one named) but the chairman
                for (JsonElement e : c.getAsJsonArray("participators")) {
                    JsonObject p = e.getAsJsonObject();
                    int role = p.get("role").getAsInt();
                    if (role != 2 && role != 3 && (arg(args, 1).isEmpty() || arg(args, 1).equals(Store.str(p, "participatorID")))) {
                        p.addProperty("role", "1".equals(arg(args, 2)) ? 0 : 1);
                        changed.add(p);
                    }
                }
                break;
            default:
        }
        if (changed.isEmpty()) {
            out.add(result(cb, 302, "没有此与会人", null));
            return;
        }
        out.add(result(cb, 0, "", null));
        for (JsonObject p : changed) {
            tell(c, p, user, out);
        }
    }

    /** A meeting starts at once: the server calls its creator's extension, then each member. */
    private JsonObject createConference(JsonObject me, JsonObject param, String host) {
        JsonObject c = new JsonObject();
        String serial = "C" + (nextId++);
        c.addProperty("serialNumber", serial);
        c.addProperty("subject", Store.str(param, "subject"));
        c.addProperty("chairman", Store.str(me, "ipTelUid"));
        c.addProperty("state", "MEET_STARTED");
        JsonArray ps = new JsonArray();
        ps.add(participator(me, Store.str(me, "ipTelExt"), 2));
        for (JsonElement e : param.has("participators") ? param.getAsJsonArray("participators") : new JsonArray()) {
            JsonObject m = e.getAsJsonObject();
            String number = Store.str(m, "callNumber");
            if (number.equals(Store.str(me, "ipTelUid")) || number.equals(Store.str(me, "ipTelExt"))) {
                // the creator lists himself (by his account): he is the chairman, under the number he gave
                ps.get(0).getAsJsonObject().addProperty("callNumber", number);
                continue;
            }
            JsonObject u = user(number);
            JsonObject p = participator(u, number, 1);
            if (u == null) {
                p.addProperty("name", Store.str(m, "name"));
            }
            ps.add(p);
        }
        c.add("participators", ps);
        state.getAsJsonArray("conferences").add(c);
        for (JsonElement p : ps) {
            call(c, p.getAsJsonObject(), host);
        }
        return c;
    }

    /**
     * The server calls a member: a registered extension rings (its leg carries the meeting's serial number)
     * until its app answers it; any other number answers at once.
     */
    private void call(JsonObject c, JsonObject p, String host) {
        JsonObject u = byField("ipTelUid", Store.str(p, "sipAccount"));
        String ext = u != null ? Store.str(u, "ipTelExt") : Store.str(p, "sipAccount");
        String serial = Store.str(c, "serialNumber");
        endLeg(c, p);
        if (!isRegistered(ext)) {
            p.addProperty("state", 3);
            return;
        }
        int cid = nextId++;
        JsonObject leg = addCall(cid, "meeting", ext, "ringing");
        leg.addProperty("conference", serial);
        leg.addProperty("participatorID", Store.str(p, "participatorID"));
        p.addProperty("state", 2);
        push("sip:" + ext, "call\t" + cid + "\tsip:" + serial + "@" + host + "\tsip:" + ext + "@" + host,
                "onIncomingCallWithExt\t" + cid + "\tmeet=" + serial);
    }

    /** The member's leg of the meeting that rings or is connected, else null. */
    private JsonObject leg(JsonObject c, String participatorID) {
        for (JsonElement e : state.getAsJsonArray("calls")) {
            JsonObject call = e.getAsJsonObject();
            if (Store.str(c, "serialNumber").equals(Store.str(call, "conference")) && participatorID.equals(Store.str(call, "participatorID"))
                    && ("ringing".equals(Store.str(call, "state")) || "connected".equals(Store.str(call, "state")))) {
                return call;
            }
        }
        return null;
    }

    /** The server hangs up the member's leg, if it has one: its phone hears the call end. */
    private void endLeg(JsonObject c, JsonObject p) {
        JsonObject leg = leg(c, Store.str(p, "participatorID"));
        if (leg != null) {
            leg.addProperty("state", "connected".equals(Store.str(leg, "state")) ? "ended" : "rejected");
            leg.addProperty("endedBy", "meeting");
            push("sip:" + Store.str(leg, "to"), "onCallEnd\t" + Store.str(leg, "cid"));
        }
    }

    /** The member's new state goes to the app that asked (in its answer) and to the members' apps logged in. */
    private void tell(JsonObject c, JsonObject p, String asker, List<String> out) {
        JsonObject event = new JsonObject();
        event.addProperty("serialNumber", Store.str(c, "serialNumber"));
        event.add("participator", p);
        String line = "event\tConfManager.setConferenceMemberStateEventListener\t" + event;
        if (asker != null) {
            out.add(line);
        }
        List<JsonElement> members = new ArrayList<>();
        c.getAsJsonArray("participators").forEach(members::add);
        if (!c.getAsJsonArray("participators").contains(p)) {
            members.add(p);
        }
        JsonObject logins = state.getAsJsonObject("logins");
        for (JsonElement m : members) {
            String account = Store.str(m.getAsJsonObject(), "sipAccount");
            if (!account.equals(asker) && logins.has(account) && logins.get(account).getAsBoolean()) {
                push("cti:" + account, line);
            }
        }
    }

    /** The member of the meeting with this id, number or account, else null. */
    private static JsonObject member(JsonObject c, String id) {
        for (JsonElement e : c.getAsJsonArray("participators")) {
            JsonObject p = e.getAsJsonObject();
            if (!id.isEmpty() && (id.equals(Store.str(p, "participatorID")) || id.equals(Store.str(p, "callNumber")) || id.equals(Store.str(p, "sipAccount")))) {
                return p;
            }
        }
        return null;
    }

    private static JsonObject participator(JsonObject u, String number, int role) {
        JsonObject p = new JsonObject();
        // its IP account, else the number it is called at
        String id = u != null && !Store.str(u, "ipTelUid").isEmpty() ? Store.str(u, "ipTelUid") : number;
        p.addProperty("participatorID", id);
        p.addProperty("jid", id);
        p.addProperty("name", u != null ? Store.str(u, "name") : number);
        p.addProperty("callNumber", number);
        // a member's account on the IP phone (the one its app logs in with), else its extension
        p.addProperty("sipAccount", u == null ? "" : !Store.str(u, "ipTelUid").isEmpty() ? Store.str(u, "ipTelUid") : Store.str(u, "ipTelExt"));
        p.addProperty("mobile", u != null ? Store.str(u, "mobile") : "");
        p.addProperty("role", role);
        return p;
    }

    private static boolean isIn(JsonObject conference, JsonObject me) {
        for (JsonElement p : conference.getAsJsonArray("participators")) {
            if (Store.str(me, "ipTelUid").equals(Store.str(p.getAsJsonObject(), "sipAccount"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject conference(String serial) {
        for (JsonElement c : state.getAsJsonArray("conferences")) {
            if (serial.equals(Store.str(c.getAsJsonObject(), "serialNumber"))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject defaultRule() {
        JsonObject tcv = new JsonObject();
        tcv.addProperty("tcvApp", true);
        tcv.addProperty("tcvExtension", false);
        tcv.addProperty("tcvMobile", false);
        tcv.addProperty("tcvOther", false);
        tcv.addProperty("otherNumber", "");
        JsonObject transfer = new JsonObject();
        transfer.addProperty("direct", false);
        transfer.addProperty("whenBusy", false);
        transfer.addProperty("whenOffline", false);
        transfer.addProperty("whenNoAnswer", false);
        transfer.addProperty("referTo", "");
        JsonObject r = new JsonObject();
        r.add("tcvRule", tcv);
        r.add("transferRule", transfer);
        return r;
    }

    private static String result(int cb, int code, String message, JsonElement data) {
        return "result\t" + cb + "\t" + Services.codeReply(code, message) + "\t" + (data == null ? "null" : data.toString());
    }

    // ------------------------------------------------------------------ SIP

    private void sip(String op, String account, JsonArray args, String host, List<String> out) {
        JsonObject me = byField("ipTelExt", account);
        JsonObject registered = state.getAsJsonObject("registered");
        switch (op) {
            case "register": {
                boolean ok = me != null && arg(args, 2).equals(Store.str(me, "ipTelPwd"));
                registered.addProperty(account, ok);
                out.add("acc\t0");
                out.add(ok ? "onRegStateChanged\t200\t3600" : "onRegStateChanged\t403\t0");
                return;
            }
            case "refresh":
                out.add("acc\t0");
                out.add(isRegistered(account) ? "onRegStateChanged\t200\t3600" : "onRegStateChanged\t403\t0");
                return;
            case "unregister":
                registered.addProperty(account, false);
                out.add("acc\t0");
                return;
            case "poll":
                out.addAll(take("sip:" + account));
                return;
            case "call": {
                String to = arg(args, 0);
                int cid = nextId++;
                JsonObject callee = user(to);
                String calleeExt = callee != null ? Store.str(callee, "ipTelExt") : to;
                out.add("call\t" + cid + "\tsip:" + to + "@" + host + "\tsip:" + account + "@" + host);
                out.add("onCallout\t" + cid);
                out.add("onCalleeRinging\t" + cid);
                if (isRegistered(calleeExt)) {
                    // the callee's phone rings until it answers
                    addCall(cid, account, calleeExt, "ringing");
                    push("sip:" + calleeExt, "call\t" + cid + "\tsip:" + account + "@" + host + "\tsip:" + calleeExt + "@" + host,
                            "onIncomingCall\t" + cid);
                } else {
                    // a phone the server reaches by itself (a mobile, a desk phone) answers at once
                    addCall(cid, account, calleeExt, "connected");
                    out.add("onCallConnected\t" + cid);
                }
                return;
            }
            case "answer": {
                JsonObject call = call(args);
                if (call != null) {
                    call.addProperty("state", "connected");
                    push("sip:" + Store.str(call, "from"), "onCallConnected\t" + Store.str(call, "cid"));
                    legChanged(call, 3);
                }
                out.add("ok\t0");
                out.add("onCallConnected\t" + arg(args, 0));
                return;
            }
            case "hangup": {
                JsonObject call = call(args);
                if (call != null) {
                    boolean answered = "connected".equals(Store.str(call, "state"));
                    call.addProperty("state", answered ? "ended" : "rejected");
                    call.addProperty("endedBy", account);
                    String other = account.equals(Store.str(call, "from")) ? Store.str(call, "to") : Store.str(call, "from");
                    push("sip:" + other, "onCallEnd\t" + Store.str(call, "cid"));
                    legChanged(call, 1);
                }
                out.add("ok\t0");
                return;
            }
            default:
                out.add("ok\t0");
        }
    }

    /** A member answered (3) or hung up (1) its leg of a meeting still going on: the members' apps are told. */
    private void legChanged(JsonObject call, int memberState) {
        JsonObject c = conference(Store.str(call, "conference"));
        JsonObject p = c == null ? null : member(c, Store.str(call, "participatorID"));
        if (p != null && "MEET_STARTED".equals(Store.str(c, "state"))) {
            p.addProperty("state", memberState);
            tell(c, p, null, null);
        }
    }

    private boolean isRegistered(String ext) {
        JsonObject registered = state.getAsJsonObject("registered");
        return registered.has(ext) && registered.get(ext).getAsBoolean();
    }

    private JsonObject addCall(int cid, String from, String to, String callState) {
        JsonObject call = new JsonObject();
        call.addProperty("cid", String.valueOf(cid));
        call.addProperty("from", from);
        call.addProperty("to", to);
        call.addProperty("state", callState);
        call.addProperty("start", System.currentTimeMillis());
        state.getAsJsonArray("calls").add(call);
        return call;
    }

    private JsonObject call(JsonArray args) {
        for (JsonElement c : state.getAsJsonArray("calls")) {
            if (arg(args, 0).equals(Store.str(c.getAsJsonObject(), "cid"))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ common

    private void push(String client, String... lines) {
        waiting.computeIfAbsent(client, k -> new ArrayList<>()).addAll(java.util.Arrays.asList(lines));
    }

    private List<String> take(String client) {
        List<String> lines = waiting.remove(client);
        return lines == null ? new ArrayList<>() : lines;
    }

    private JsonObject byField(String field, String value) {
        for (JsonObject u : store.users.values()) {
            if (value != null && !value.isEmpty() && value.equals(Store.str(u, field))) {
                return u;
            }
        }
        return null;
    }

    /** The user a dialled number reaches: an extension, the full IP number, a mobile or an office phone. */
    private JsonObject user(String number) {
        String n = number.replaceAll("[^0-9+]", "");
        for (String field : new String[]{"ipTelExt", "ipTel", "mobile", "tel"}) {
            for (JsonObject u : store.users.values()) {
                if (!n.isEmpty() && n.equals(Store.str(u, field).replaceAll("[^0-9+]", "")) && !Store.str(u, "ipTelExt").isEmpty()) {
                    return u;
                }
            }
        }
        return null;
    }

    private static String arg(JsonArray args, int i) {
        return i < args.size() && !args.get(i).isJsonNull() ? args.get(i).getAsString() : "";
    }
}
