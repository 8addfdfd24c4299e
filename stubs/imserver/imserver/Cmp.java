package imserver;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static imserver.ImServer.OK;
import static imserver.ImServer.log;

/**
 * The CMP requests of the SDK, by method and Event (13); each answer echoes From, To, CallId and
 * Csequence (CinResponse(CinRequest)).
 */
class Cmp {

    /** Bodies hold at most 0xFFFF bytes and nest: pages stay below this. */
    static final int LIMIT = 60000;

    static final Map<Long, List<Favorite>> favorites = new ConcurrentHashMap<>();
    static final Map<Long, Long> status = new ConcurrentHashMap<>();
    /** Users whose PC client is logged in (a scanned web IM code, 91/1), with the time it logged in. */
    static final Map<Long, Long> pcOnline = new ConcurrentHashMap<>();
    /** user -> session (user or group) -> read version (the seq read up to). */
    static final Map<Long, Map<Long, Long>> readVersions = new ConcurrentHashMap<>();

    static long readVersion(long user, long session) {
        Map<Long, Long> m = readVersions.get(user);
        Long v = m == null ? null : m.get(session);
        return v == null ? 0 : v;
    }

    static class Favorite {
        String id;
        long date;
        byte[] content;
        boolean deleted;
        long version;
    }

    static CinResponse handle(ImServer.Conn c, CinRequest req) {
        int method = req.getMethod();
        long event = req.getEvent();
        if (method != 7 || event != 4) {
            log("<- " + (c.userId == 0 ? "?" : String.valueOf(c.userId)) + " " + method + "/" + event);
        }
        if (method == 7) {
            return system(c, req, event);
        }
        if (!c.logged) {
            return new CinResponse(req, (byte) -123);
        }
        switch (method) {
            case 2:
                if (event == 1 || event == 81) {
                    return sendSingle(c, req);
                }
                if (event == 13 || event == 52) {
                    return fetchOffline(c, req);
                }
                if (event == 115) {
                    return history(c, req);
                }
                if (event == 106) {
                    return recall(c, req);
                }
                return new CinResponse(req);
            case 4:
                return clearOffline(c, req);
            case 17:
                return sendGroup(c, req);
            case 16:
                return Groups.handle(c, req, event);
            case 15:
                return user(c, req, event);
            case 98:
                return friend(c, req, event);
            case 6:
                return favorite(c, req, event);
            case 1:
                if (event == -94) {
                    return uploadRead(c, req);
                }
                if (event == -93) {
                    return fetchRead(c, req);
                }
                return profile(c, req, event);
            case 21:
                return Attachments.tcp(c, req, event);
            case 30:
                return Publics.handle(c, req, event);
            case 97: {
                // user status: 1 sets it (19), 2 reads it back
                CinResponse r = new CinResponse(req);
                if (event == 1) {
                    status.put(c.userId, req.getLong((byte) 19));
                } else if (event == 2) {
                    Long st = status.get(req.containsHeader((byte) 2) ? req.getLong((byte) 2) : c.userId);
                    r.addHeader(new CinHeader((byte) 19, st == null ? 0 : st));
                }
                return r;
            }
            case 91: {
                // web IM auth (event 1): the phone scanned the PC's login code; the PC is online (10 = 2) since 11
                CinResponse r = new CinResponse(req);
                if (event == 1) {
                    pcOnline.put(c.userId, System.currentTimeMillis());
                    log("pc of " + c.userId + " logged in");
                    r.addHeader(new CinHeader((byte) 10, 2));
                    r.addHeader(new CinHeader((byte) 11, pcOnline.get(c.userId)));
                    pcStatus(c, 2);
                }
                return r;
            }
            default:
                // 10 (feedback), 31 (public messages), 86 (notify sync), 91 (web IM auth):
                // accepted, nothing to return
                return new CinResponse(req);
        }
    }

    /** Tells the phone its PC's presence (10/107: 10 = 2 online, 1 offline; 11 = since). */
    static void pcStatus(ImServer.Conn c, int presence) {
        CinRequest push = new CinRequest((byte) 10);
        push.addHeader(new CinHeader((byte) 13, 107));
        push.addHeader(new CinHeader((byte) 1, c.userId));
        push.addHeader(new CinHeader((byte) 10, presence));
        push.addHeader(new CinHeader((byte) 11, pcOnline.getOrDefault(c.userId, System.currentTimeMillis())));
        c.sendRequest(push);
    }

    // ---------------------------------------------------------------- 7: system

    static CinResponse system(ImServer.Conn c, CinRequest req, long event) {
        CinResponse r = new CinResponse(req);
        switch ((int) event) {
            case 1: { // challenge
                ImServer.User u = ImServer.users.get(req.getLong((byte) 1));
                if (u == null) {
                    return new CinResponse(req, (byte) -124);
                }
                if (c.logged && c.userId != u.id) {
                    // another account logs on over the same connection
                    c.logged = false;
                    ImServer.online.remove(c.userId, c);
                }
                c.userId = u.id;
                c.user = u;
                c.challenge = new byte[16];
                ImServer.random.nextBytes(c.challenge);
                r.addHeader(new CinHeader((byte) 18, c.challenge));
                return r;
            }
            case 2: { // logon
                ImServer.User u = ImServer.users.get(req.getLong((byte) 1));
                if (u == null) {
                    return new CinResponse(req, (byte) -124);
                }
                if (c.challenge == null || c.userId != u.id) {
                    return new CinResponse(req, (byte) -126);
                }
                byte[] sig = req.getBytesHeader((byte) 8);
                if (sig == null || !Arrays.equals(sig, ImServer.signature(u, c.challenge))) {
                    log("logon of " + u.id + ": bad signature");
                    CinResponse bad = new CinResponse(req, (byte) -127);
                    return bad;
                }
                c.deviceId = req.getStringHeader((byte) 20, "");
                ImServer.Conn old = ImServer.online.put(u.id, c);
                if (old != null && old != c) {
                    if (!old.deviceId.equals(c.deviceId)) {
                        // another device took the account: the server-sent 7/5 is a kick-off
                        CinRequest kick = new CinRequest((byte) 7);
                        kick.addHeader(new CinHeader((byte) 13, 5));
                        kick.addHeader(new CinHeader((byte) 1, u.id));
                        kick.addBody(new CinBody("您的帐号已在其他设备登录。"));
                        old.sendRequest(kick);
                    }
                    old.close();
                }
                c.logged = true;
                r.addHeader(new CinHeader((byte) 12, 110));
                r.addHeader(new CinHeader((byte) 19, 0));
                r.addHeader(new CinHeader((byte) 0x18, pcOnline.containsKey(u.id) ? 1 : 0));
                r.addHeader(new CinHeader((byte) 0x19, pcOnline.getOrDefault(u.id, 0L)));
                r.addHeader(new CinHeader((byte) -5, System.currentTimeMillis()));
                // 21: the server's sequence, its time as in the message replies (the SDK estimates
                // the server's clock from -5, 21 and the round trip)
                r.addHeader(new CinHeader((byte) 21, System.currentTimeMillis()));
                log("logon: user " + u.id + " (" + u.name + ") online");
                c.send(r);
                List<ImServer.Offline> kept = ImServer.offline.getOrDefault(u.id, new ArrayList<>());
                List<ImServer.Offline> changes = new ArrayList<>();
                synchronized (kept) {
                    kept.removeIf(o -> o.type == ImServer.GROUP_CHANGE && changes.add(o));
                }
                for (ImServer.Offline o : changes) {
                    ImServer.deliver(u.id, o.targetId, o.type, (CinRequest) o.payload);
                }
                return null;
            }
            case 4: // keep-alive
                r.addHeader(new CinHeader((byte) 12, 110));
                return r;
            case 5: // logoff
                log("logoff: user " + c.userId);
                c.logged = false;
                ImServer.online.remove(c.userId, c);
                return r;
            case 12: // user type: 10 = 1 sends the user's PC offline
                if (req.getLong((byte) 10) == 1) {
                    pcOnline.remove(c.userId);
                    log("pc of " + c.userId + " sent offline");
                    pcStatus(c, 1);
                }
                return r;
            case 15: // auth token (method 15 uses 5; kept for symmetry)
            default:
                return r;
        }
    }

    // ---------------------------------------------------------------- messages

    /** Headers that the server sets itself on a pushed message. */
    static final Set<Byte> OWN = new HashSet<>(Arrays.asList((byte) 1, (byte) 2, (byte) 4, (byte) 6, (byte) 13,
            (byte) 21, (byte) 28));

    /** 2/1: single message; the reply has 6 = time and 21 = server seq (the same value). */
    static CinResponse sendSingle(ImServer.Conn c, CinRequest req) {
        long to = req.getLong((byte) 2);
        ImServer.User target = ImServer.users.get(to);
        if (target == null) {
            return new CinResponse(req, (byte) -124);
        }
        long seq = ImServer.nextSeq();
        CinRequest push = new CinRequest((byte) 2);
        push.addHeader(new CinHeader((byte) 1, c.userId));
        push.addHeader(new CinHeader((byte) 2, to));
        copyContent(req, push);
        push.addHeader(new CinHeader((byte) 21, seq));
        push.addHeader(new CinHeader((byte) 6, seq));
        if (!push.containsHeader((byte) 23)) {
            push.addHeader(new CinHeader((byte) 23, c.user.name));
        }
        ImServer.reencrypt(push, c.user, target);
        ImServer.addHistory(c.userId, to, storeCopy(req, c.userId, seq));
        if (to != c.userId) {
            ImServer.deliver(to, c.userId, 0, push);
        }
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 6, seq));
        r.addHeader(new CinHeader((byte) 21, seq));
        return r;
    }

    /** Copies type, tag, flags and bodies (with the uuid header 28 and its cipher header 18). */
    static void copyContent(CinMessage from, CinMessage to) {
        boolean encrypted = from.containsHeader((byte) 28);
        for (CinHeader h : from.getHeaders()) {
            if (OWN.contains(h.getType())) {
                continue;
            }
            if (h.getType() == 18 && encrypted) {
                continue;
            }
            to.addHeader(h);
        }
        if (encrypted) {
            to.addHeader(from.getHeader((byte) 28));
            to.addHeader(new CinHeader((byte) 18, from.getInt64Header((byte) 18, 1)));
        }
        for (CinBody b : from.getBodys()) {
            to.addBody(new CinBody(b.getValue()));
        }
    }

    /** The message as kept for history: plain bodies, sender in 1. */
    static CinMessage storeCopy(CinRequest req, long sender, long seq) {
        CinRequest m = new CinRequest(req.getMethod());
        m.addHeader(new CinHeader((byte) 1, sender));
        m.addHeader(new CinHeader((byte) 2, req.getLong((byte) 2)));
        for (CinHeader h : req.getHeaders()) {
            if (!OWN.contains(h.getType()) && !(h.getType() == 18 && req.containsHeader((byte) 28))) {
                m.addHeader(h);
            }
        }
        m.addHeader(new CinHeader((byte) 21, seq));
        m.addHeader(new CinHeader((byte) 6, seq));
        if (!m.containsHeader((byte) 22)) {
            m.addHeader(new CinHeader((byte) 22, sender));
        }
        for (byte[] b : ImServer.plainBodies(req, ImServer.users.get(sender))) {
            m.addBody(b);
        }
        return m;
    }

    /** 17/1: group message to every other member (17 with 1 = group, 22 = sender). */
    static CinResponse sendGroup(ImServer.Conn c, CinRequest req) {
        long gid = req.getLong((byte) 2);
        ImServer.Group g = ImServer.groups.get(gid);
        if (g == null || !g.members.contains(c.userId)) {
            return new CinResponse(req, (byte) -124);
        }
        long seq = ImServer.nextSeq();
        ImServer.addHistory(gid, gid, storeCopy(req, c.userId, seq));
        for (long member : new ArrayList<>(g.members)) {
            if (member == c.userId) {
                continue;
            }
            CinRequest push = new CinRequest((byte) 17);
            push.addHeader(new CinHeader((byte) 1, gid));
            copyContent(req, push);
            push.removeHeaders((byte) 22);
            push.removeHeaders((byte) 23);
            push.addHeader(new CinHeader((byte) 22, c.userId));
            push.addHeader(new CinHeader((byte) 21, seq));
            push.addHeader(new CinHeader((byte) 6, seq));
            push.addHeader(new CinHeader((byte) 23, g.name));
            push.addHeader(new CinHeader((byte) 11, g.owner));
            push.addHeader(new CinHeader((byte) 16, g.members.size()));
            ImServer.reencrypt(push, c.user, ImServer.users.get(member));
            ImServer.deliver(member, gid, 0, push);
        }
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 6, seq));
        r.addHeader(new CinHeader((byte) 21, seq));
        return r;
    }

    /**
     * 2/13: the user's offline notifies. Each body is one session (1 = target id, 23 = name) whose
     * bodies are notifies (10 = type, 22 = clear seq, body = the message). 19 marks the last page.
     */
    static CinResponse fetchOffline(ImServer.Conn c, CinRequest req) {
        CinResponse r = new CinResponse(req);
        List<ImServer.Offline> list = ImServer.offline.get(c.userId);
        if (list == null) {
            return r;
        }
        Map<Long, CinMessage> sessions = new LinkedHashMap<>();
        boolean all = true;
        int total = 0;
        synchronized (list) {
            for (ImServer.Offline o : list) {
                if (o.type == ImServer.GROUP_CHANGE) {
                    continue;
                }
                int size = o.payload.toBytes().length + 16;
                if (total + size > LIMIT) {
                    all = false;
                    break;
                }
                total += size + 64;
                CinMessage s = sessions.get(o.targetId);
                if (s == null) {
                    s = ImServer.msg(1);
                    s.addHeader(new CinHeader((byte) 1, o.targetId));
                    ImServer.Group g = ImServer.groups.get(o.targetId);
                    s.addHeader(new CinHeader((byte) 23, g != null ? g.name : ImServer.name(o.targetId)));
                    if (readVersion(c.userId, o.targetId) > 0) {
                        s.addHeader(new CinHeader((byte) 12, readVersion(c.userId, o.targetId)));
                    }
                    sessions.put(o.targetId, s);
                }
                CinMessage n = ImServer.msg(1);
                n.addHeader(new CinHeader((byte) 10, o.type));
                n.addHeader(new CinHeader((byte) 22, o.clearSeq));
                n.addBody(o.payload.toBytes());
                s.addBody(n.toBytes());
            }
        }
        for (CinMessage s : sessions.values()) {
            r.addBody(ImServer.body(s));
        }
        if (all) {
            // 19 present: this page is the last (the SDK fetches again when it is absent)
            r.addHeader(new CinHeader((byte) 19, 1));
        }
        log("offline fetch of " + c.userId + ": " + list.size() + " notifies in " + sessions.size() + " sessions");
        return r;
    }

    /** 4/111 (4/53 on pads): drops the notifies whose clear seqs (19) the client handled. */
    static CinResponse clearOffline(ImServer.Conn c, CinRequest req) {
        Set<Long> seqs = new HashSet<>();
        for (CinHeader h : req.getHeaders((byte) 19)) {
            seqs.add(h.getInt64());
        }
        for (CinHeader h : req.getHeaders((byte) 24)) {
            seqs.add(h.getInt64());
        }
        List<ImServer.Offline> list = ImServer.offline.get(c.userId);
        if (list != null) {
            synchronized (list) {
                list.removeIf(o -> seqs.contains(o.clearSeq));
            }
        }
        return new CinResponse(req);
    }

    /**
     * 2/115: history of one session, newest first: 10 = start below this seq, 11 = stop at this
     * seq, 12 / 18 = page size. One body per session (1 = session id) holding items {10 = 0, body
     * = the message as the requester sees it; its own messages carry 19 with bit 2 and 2 = itself}.
     * 19 = the seq to continue from, 20 = no more.
     */
    static CinResponse history(ImServer.Conn c, CinRequest req) {
        CinResponse r = new CinResponse(req);
        long target = req.getLong((byte) 2);
        long below = req.getLong((byte) 10);
        long end = req.getLong((byte) 11);
        long size = req.getLong((byte) 12) > 0 ? req.getLong((byte) 12) : req.getLong((byte) 18);
        if (size <= 0 || size > 50) {
            size = 20;
        }
        boolean isGroup = ImServer.groups.containsKey(target);
        List<CinMessage> h = ImServer.history.get(isGroup ? ImServer.sessionKey(target, target) : ImServer.sessionKey(c.userId, target));
        CinMessage session = ImServer.msg(1);
        session.addHeader(new CinHeader((byte) 1, target));
        session.addHeader(new CinHeader((byte) 23, isGroup ? ImServer.groups.get(target).name : ImServer.name(target)));
        long last = 0;
        boolean more = false;
        if (h != null) {
            synchronized (h) {
                int n = 0;
                for (int i = h.size() - 1; i >= 0; i--) {
                    CinMessage m = h.get(i);
                    long seq = m.getLong((byte) 21);
                    if ((below > 0 && seq >= below) || (end > 0 && seq <= end)) {
                        continue;
                    }
                    if (n == size) {
                        more = true;
                        break;
                    }
                    long sender = m.getMethod() == 17 ? m.getLong((byte) 22) : m.getLong((byte) 1);
                    CinMessage out = ImServer.copy(m);
                    out.removeHeaders((byte) 1);
                    out.removeHeaders((byte) 2);
                    out.addHeader(new CinHeader((byte) 1, target));
                    if (sender == c.userId) {
                        long sub = out.getLong((byte) 19) | 2;
                        out.removeHeaders((byte) 19);
                        out.addHeader(new CinHeader((byte) 19, sub));
                        out.addHeader(new CinHeader((byte) 2, c.userId));
                    } else if (!isGroup) {
                        out.addHeader(new CinHeader((byte) 2, c.userId));
                    }
                    CinMessage item = ImServer.msg(1);
                    item.addHeader(new CinHeader((byte) 10, 0));
                    item.addBody(out.toBytes());
                    if (session.toBytes().length + item.toBytes().length + 3 > LIMIT) {
                        more = true;
                        break;
                    }
                    session.addBody(item.toBytes());
                    last = seq;
                    n++;
                }
            }
        }
        if (!session.getBodys().isEmpty()) {
            r.addBody(ImServer.body(session));
            r.addHeader(new CinHeader((byte) 19, last));
        }
        if (!more) {
            r.addHeader(new CinHeader((byte) 20, 1));
        }
        return r;
    }

    /** 2/106: recall; tells the other side with the 10/106 event (1 = sender, 18 = seq). */
    static CinResponse recall(ImServer.Conn c, CinRequest req) {
        long target = req.getLong((byte) 2);
        CinRequest push = new CinRequest((byte) 10);
        push.addHeader(new CinHeader((byte) 13, 106));
        push.addHeader(new CinHeader((byte) 1, ImServer.groups.containsKey(target) ? target : c.userId));
        push.addHeader(new CinHeader((byte) 2, target));
        push.addHeader(new CinHeader((byte) 22, c.userId));
        for (CinHeader h : req.getHeaders()) {
            if (!OWN.contains(h.getType())) {
                push.addHeader(h);
            }
        }
        ImServer.Group g = ImServer.groups.get(target);
        if (g != null) {
            for (long m : g.members) {
                if (m != c.userId) {
                    ImServer.deliver(m, target, 6, push);
                }
            }
        } else if (ImServer.users.containsKey(target)) {
            ImServer.deliver(target, c.userId, 6, push);
        }
        return new CinResponse(req);
    }

    // ---------------------------------------------------------------- 1: read receipts

    /**
     * 1/-94: bodies {18 = session, 21 = read version}. The reader's peer gets 10/114 (1 = reader,
     * 2 = peer, 21 = version; offline notify type 11), group members get 10/119 (1 = group,
     * 2 = member, 18 = reader, 21 = version; offline notify type 11 of the group).
     */
    static CinResponse uploadRead(ImServer.Conn c, CinRequest req) {
        for (CinBody b : req.getBodys()) {
            CinMessage item = CinHelper.parseMsgFromBody(b);
            if (item == null) {
                continue;
            }
            long session = item.getLong((byte) 18);
            long version = item.getLong((byte) 21);
            if (session <= 0 || version <= 0) {
                continue;
            }
            Map<Long, Long> mine = readVersions.computeIfAbsent(c.userId, k -> new ConcurrentHashMap<>());
            if (version <= readVersion(c.userId, session)) {
                continue;
            }
            mine.put(session, version);
            ImServer.Group g = ImServer.groups.get(session);
            if (g != null) {
                for (long m : g.members) {
                    if (m == c.userId) {
                        continue;
                    }
                    CinRequest push = new CinRequest((byte) 10);
                    push.addHeader(new CinHeader((byte) 13, 119));
                    push.addHeader(new CinHeader((byte) 1, g.id));
                    push.addHeader(new CinHeader((byte) 2, m));
                    push.addHeader(new CinHeader((byte) 18, c.userId));
                    push.addHeader(new CinHeader((byte) 21, version));
                    ImServer.deliver(m, g.id, 11, push);
                }
            } else if (ImServer.users.containsKey(session) && session != c.userId) {
                CinRequest push = new CinRequest((byte) 10);
                push.addHeader(new CinHeader((byte) 13, 114));
                push.addHeader(new CinHeader((byte) 1, c.userId));
                push.addHeader(new CinHeader((byte) 2, session));
                push.addHeader(new CinHeader((byte) 21, version));
                ImServer.deliver(session, c.userId, 11, push);
            }
        }
        return new CinResponse(req);
    }

    /** 1/-93: headers 18 = sessions; bodies {18 = session, 21 = the user's read version}. */
    static CinResponse fetchRead(ImServer.Conn c, CinRequest req) {
        CinResponse r = new CinResponse(req);
        for (CinHeader h : req.getHeaders((byte) 18)) {
            long v = readVersion(c.userId, h.getInt64());
            if (v > 0) {
                CinMessage item = ImServer.msg(1);
                item.addHeader(new CinHeader((byte) 18, h.getInt64()));
                item.addHeader(new CinHeader((byte) 21, v));
                r.addBody(ImServer.body(item));
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- 1: own profile

    static final Map<Long, String[]> portraits = new ConcurrentHashMap<>(); // user -> {id, url}
    static final Map<Long, Long> mute = new ConcurrentHashMap<>();

    /**
     * 1/21 portrait (21 = id, bodies 54 / 55 = URLs), 1/22 name (23), 1/10 a user's avatar
     * (reply body {2 = key, body = image}), 1/0xA0 and 0xA1 set / get the PC-online mute (8).
     */
    static CinResponse profile(ImServer.Conn c, CinRequest req, long event) {
        CinResponse r = new CinResponse(req);
        if (event == 21) {
            String url = "";
            for (CinBody b : req.getBodys()) {
                CinMessage m = CinHelper.parseMsgFromBody(b);
                if (m != null && m.getBody() != null && (url.isEmpty() || m.getMethod() == 55)) {
                    url = m.getBody().getString();
                }
            }
            portraits.put(c.userId, new String[]{req.getStringHeader((byte) 21, ""), url});
            c.user.version++;
        } else if (event == 22) {
            c.user.name = req.getStringHeader((byte) 23, c.user.name);
            c.user.version++;
        } else if (event == 10) {
            long id = req.getLong((byte) 2);
            String[] p = portraits.get(id);
            byte[] image = null;
            if (p != null) {
                String prefix = "/files/";
                int i = p[1].indexOf(prefix);
                if (i >= 0) {
                    try {
                        image = Attachments.get(java.net.URLDecoder.decode(p[1].substring(i + prefix.length()), "UTF-8"));
                    } catch (java.io.UnsupportedEncodingException ignored) {
                    }
                }
            }
            if (image == null || image.length > LIMIT) {
                return new CinResponse(req, (byte) -124);
            }
            CinMessage m = ImServer.msg(1);
            m.addHeader(new CinHeader((byte) 2, p[0].isEmpty() ? String.valueOf(id) : p[0]));
            m.addBody(image);
            r.addBody(ImServer.body(m));
        } else if (event == 0xA0) {
            mute.put(c.userId, req.getLong((byte) 8));
        } else if (event == 0xA1) {
            Long m = mute.get(c.userId);
            r.addHeader(new CinHeader((byte) 8, m == null ? 1 : m));
        }
        return r;
    }

    // ---------------------------------------------------------------- 15: users

    static CinMessage card(ImServer.User u) {
        CinMessage m = ImServer.msg(1);
        m.addHeader(new CinHeader((byte) 1, u.id));
        m.addHeader(new CinHeader((byte) 66, u.name));
        m.addHeader(new CinHeader((byte) 65, u.mobile));
        m.addHeader(new CinHeader((byte) 69, "1".equals(u.gender) ? 1 : 0));
        m.addHeader(new CinHeader((byte) 80, u.ystId));
        m.addHeader(new CinHeader((byte) 89, u.email));
        m.addHeader(new CinHeader((byte) 119, u.openId));
        String[] p = portraits.get(u.id);
        if (p != null) {
            m.addHeader(new CinHeader((byte) 70, p[0]));
        }
        return m;
    }

    static CinResponse user(ImServer.Conn c, CinRequest req, long event) {
        CinResponse r = new CinResponse(req);
        if (event == 1 || event == 6) {
            long target = req.containsHeader((byte) 22) ? req.getLong((byte) 22) : req.getLong((byte) 2);
            ImServer.User u = ImServer.users.get(target);
            if (u == null) {
                return new CinResponse(req, (byte) -124);
            }
            r.addHeader(new CinHeader((byte) 21, u.version));
            r.addHeader(new CinHeader((byte) 19, req.getLong((byte) 21) != u.version ? 1 : 0));
            r.addBody(ImServer.body(card(u)));
        } else if (event == 3) {
            // contact cards (GetContactsRequest): one 22 per user id or open id; a body per known
            // user with 64 = id, 65 = open id, 66 = name, 71 = nick name, 151 = version
            for (CinHeader h : req.getHeaders((byte) 22)) {
                String key = h.getString();
                for (ImServer.User u : ImServer.users.values()) {
                    if (u.openId.equals(key) || String.valueOf(u.id).equals(key)) {
                        CinMessage m = ImServer.msg(1);
                        m.addHeader(new CinHeader((byte) 64, u.id));
                        m.addHeader(new CinHeader((byte) 65, u.openId));
                        m.addHeader(new CinHeader((byte) 66, u.name));
                        m.addHeader(new CinHeader((byte) 71, u.name));
                        m.addHeader(new CinHeader((byte) -105, u.version));
                        String[] p = portraits.get(u.id);
                        if (p != null) {
                            m.addHeader(new CinHeader((byte) 70, p[0]));
                        }
                        r.addBody(ImServer.body(m));
                    }
                }
            }
        } else if (event == 4) {
            String key = req.getStringHeader((byte) 23, req.getStringHeader((byte) 2, ""));
            for (ImServer.User u : ImServer.users.values()) {
                if (!key.isEmpty() && (u.name.contains(key) || u.openId.equals(key) || u.mobile.equals(key)
                        || String.valueOf(u.id).equals(key))) {
                    r.addBody(ImServer.body(card(u)));
                }
            }
        } else if (event == 5) {
            // auth token for an outside system (10 = system id), e.g. the conference server
            byte[] raw = new byte[16];
            ImServer.random.nextBytes(raw);
            String token = CinHelper.bytes2Hex(raw);
            ImServer.authTokens.put(token, c.userId);
            r.addBody(new CinBody(token));
        }
        return r;
    }

    // ---------------------------------------------------------------- 98: friends

    /** A user as ZHUser.parseFromCin reads it (17 name, 19 remark, 20 msg set, 22 relation). */
    static CinMessage friendInfo(long self, ImServer.User u) {
        CinMessage m = ImServer.msg(1);
        m.addHeader(new CinHeader((byte) 1, u.id));
        m.addHeader(new CinHeader((byte) 17, u.name));
        m.addHeader(new CinHeader((byte) 27, u.name));
        m.addHeader(new CinHeader((byte) 65, u.openId));
        Map<Long, String> mine = ImServer.friends.get(self);
        if (mine != null && mine.containsKey(u.id)) {
            m.addHeader(new CinHeader((byte) 19, mine.get(u.id)));
            m.addHeader(new CinHeader((byte) 22, 1));
        }
        m.addHeader(new CinHeader((byte) 24, u.version));
        return m;
    }

    static void befriend(long a, long b) {
        ImServer.friends.computeIfAbsent(a, k -> new ConcurrentHashMap<>()).putIfAbsent(b, "");
        ImServer.friends.computeIfAbsent(b, k -> new ConcurrentHashMap<>()).putIfAbsent(a, "");
    }

    static CinResponse friend(ImServer.Conn c, CinRequest req, long event) {
        CinResponse r = new CinResponse(req);
        long target = req.getLong((byte) 2);
        ImServer.User tu = ImServer.users.get(target);
        switch ((int) event) {
            case 17: { // list
                Map<Long, String> mine = ImServer.friends.get(c.userId);
                if (mine != null) {
                    for (long id : mine.keySet()) {
                        ImServer.User u = ImServer.users.get(id);
                        if (u != null) {
                            r.addBody(ImServer.body(friendInfo(c.userId, u)));
                        }
                    }
                }
                r.addHeader(new CinHeader((byte) 67, 0));
                return r;
            }
            case 19: // user info
                if (tu == null) {
                    return new CinResponse(req, (byte) -124);
                }
                addAll(r, friendInfo(c.userId, tu));
                return r;
            case 20: { // apply
                if (tu == null) {
                    return new CinResponse(req, (byte) -124);
                }
                String reason = req.getStringHeader((byte) 26, "");
                ImServer.friendApplies.computeIfAbsent(target, k -> new ConcurrentHashMap<>()).put(c.userId, reason);
                long now = System.currentTimeMillis();
                CinRequest n = new CinRequest((byte) 98);
                n.addHeader(new CinHeader((byte) 13, 0x30)); // FriendEventReceiver: apply received
                n.addHeader(new CinHeader((byte) 1, c.userId));
                addAll(n, friendInfo(target, c.user));
                n.addHeader(new CinHeader((byte) 23, 1));
                n.addHeader(new CinHeader((byte) 26, reason));
                n.addHeader(new CinHeader((byte) 25, now));
                ImServer.deliver(target, c.userId, 13, n);
                addAll(r, friendInfo(c.userId, tu));
                r.addHeader(new CinHeader((byte) 25, now));
                return r;
            }
            case 21: { // agree
                if (tu == null) {
                    return new CinResponse(req, (byte) -124);
                }
                Map<Long, String> applies = ImServer.friendApplies.get(c.userId);
                if (applies != null) {
                    applies.remove(target);
                }
                befriend(c.userId, target);
                long now = System.currentTimeMillis();
                CinRequest n = new CinRequest((byte) 98);
                n.addHeader(new CinHeader((byte) 13, 0x31)); // FriendEventReceiver: apply agreed
                n.addHeader(new CinHeader((byte) 1, c.userId));
                addAll(n, friendInfo(target, c.user));
                n.addHeader(new CinHeader((byte) 23, 2)); // ApplyStatus.AGREE
                n.addHeader(new CinHeader((byte) 25, now));
                ImServer.deliver(target, c.userId, 14, n);
                addAll(r, friendInfo(c.userId, tu));
                r.addHeader(new CinHeader((byte) 25, now));
                return r;
            }
            case 22: { // remove
                Map<Long, String> mine = ImServer.friends.get(c.userId);
                if (mine != null) {
                    mine.remove(target);
                }
                Map<Long, String> theirs = ImServer.friends.get(target);
                if (theirs != null) {
                    theirs.remove(c.userId);
                }
                return r;
            }
            case 23: { // remark
                Map<Long, String> mine = ImServer.friends.get(c.userId);
                if (mine == null || !mine.containsKey(target)) {
                    return new CinResponse(req, (byte) -124);
                }
                mine.put(target, req.getStringHeader((byte) 19, ""));
                return r;
            }
            default: // 18 apply list, 24 message setting
                return r;
        }
    }

    /** Headers of {@code from} (except 1) onto {@code to}. */
    static void addAll(CinMessage to, CinMessage from) {
        for (CinHeader h : from.getHeaders()) {
            if (h.getType() != 1 || !to.containsHeader((byte) 1)) {
                to.addHeader(h);
            }
        }
    }

    // ---------------------------------------------------------------- 6: favourites

    static CinResponse favorite(ImServer.Conn c, CinRequest req, long event) {
        CinResponse r = new CinResponse(req);
        List<Favorite> list = favorites.computeIfAbsent(c.userId, k -> new ArrayList<>());
        synchronized (list) {
            long version = 0;
            for (Favorite f : list) {
                version = Math.max(version, f.version);
            }
            if (event == 33) { // push: bodies {10 status (3 = deleted), 18 id, body {4 date, body content}}
                for (CinBody b : req.getBodys()) {
                    CinMessage outer = CinHelper.parseMsgFromBody(b);
                    if (outer == null) {
                        continue;
                    }
                    String id = outer.getStringHeader((byte) 18, "");
                    Favorite f = null;
                    for (Favorite x : list) {
                        if (x.id.equals(id)) {
                            f = x;
                        }
                    }
                    if (f == null) {
                        f = new Favorite();
                        f.id = id;
                        list.add(f);
                    }
                    f.version = ++version;
                    f.deleted = outer.getLong((byte) 10) == 3;
                    CinMessage inner = CinHelper.parseMsgFromBody(outer.getBody());
                    if (inner != null) {
                        f.date = inner.getLong((byte) 4);
                        if (inner.getBody() != null) {
                            f.content = inner.getBody().getValue();
                        }
                    }
                }
                r.addHeader(new CinHeader((byte) 21, String.valueOf(version)));
            } else if (event == 34) { // pull: everything newer than the client's version (19)
                long since = 0;
                try {
                    since = Long.parseLong(req.getStringHeader((byte) 19, "0"));
                } catch (NumberFormatException ignored) {
                }
                String last = "";
                for (Favorite f : list) {
                    if (f.version <= since) {
                        continue;
                    }
                    CinMessage outer = ImServer.msg(6);
                    outer.addHeader(new CinHeader((byte) 10, f.deleted ? 1 : 0));
                    outer.addHeader(new CinHeader((byte) 18, f.id));
                    outer.addHeader(new CinHeader((byte) 4, f.date));
                    CinMessage inner = ImServer.msg(6);
                    inner.addHeader(new CinHeader((byte) 4, f.date));
                    if (f.content != null) {
                        inner.addBody(f.content);
                    }
                    outer.addBody(inner.toBytes());
                    r.addBody(ImServer.body(outer));
                    last = f.id;
                }
                r.addHeader(new CinHeader((byte) 18, last));
                r.addHeader(new CinHeader((byte) 21, String.valueOf(version)));
                r.addHeader(new CinHeader((byte) 11, 1));
            }
        }
        return r;
    }
}
