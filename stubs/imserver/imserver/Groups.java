package imserver;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static imserver.ImServer.log;

/**
 * Method 16 (groups). Members are kept with the owner; member lists sent to a client leave that
 * client's own user out (the SDK keeps "the others": local member rows + 1 = member count).
 */
class Groups {

    static final int MAX_MEMBERS = 500;

    static CinResponse handle(ImServer.Conn c, CinRequest req, long event) {
        if (event < 0) {
            return create(c, req);
        }
        if (event == 84) {
            return list(c, req);
        }
        if (event == 54) {
            return qrGroup(c, req);
        }
        long gid = req.getLong((byte) 2);
        if (event == 49) {
            gid = req.getLong((byte) 19);
        }
        ImServer.Group g = ImServer.groups.get(gid);
        if (g == null) {
            return new CinResponse(req, (byte) -124);
        }
        synchronized (g) {
            if (event == 7) {
                return info(req, g, c);
            }
            if (event == 8) {
                return enter(c, req, g);
            }
            if (!g.members.contains(c.userId)) {
                return new CinResponse(req, (byte) -124);
            }
            switch ((int) event) {
                case 4:
                    return detail(req, g, c);
                case 2:
                    return invite(c, req, g);
                case 3:
                    return quitOrKick(c, req, g);
                case 1:
                    return rename(c, req, g);
                case 6: {
                    if (req.getLong((byte) 7) == 2) {
                        g.dnd.add(c.userId);
                    } else {
                        g.dnd.remove(c.userId);
                    }
                    return new CinResponse(req);
                }
                case 49:
                    return transfer(c, req, g);
                case 86:
                    return publish(c, req, g);
                case 87: {
                    CinResponse r = new CinResponse(req);
                    r.addBody(new CinBody(g.notice));
                    r.addHeader(new CinHeader((byte) -5, g.noticeVersion));
                    return r;
                }
                case 89:
                    return dissolve(c, req, g);
                case 53:
                    return qrCode(c, req, g);
                case 97: // the portrait: an uploaded file's id
                    g.avatarId = req.getStringHeader((byte) 70, "");
                    return new CinResponse(req);
                case 51:
                    return portrait(req, g);
                case 80:
                    return applySwitch(c, req, g);
                case 81:
                    return applies(c, req, g);
                case 82:
                    return confirm(c, req, g);
                default: // 118-120 board menus, which no screen asks for
                    return new CinResponse(req);
            }
        }
    }

    /** Group QR codes handed out by 16/53: code id → {group, the member who shares it}. */
    static final Map<String, long[]> qrCodes = new ConcurrentHashMap<>();

    /** 16/53: the member's code of the group (5 = code id), the same each time it is asked for. */
    static CinResponse qrCode(ImServer.Conn c, CinRequest req, ImServer.Group g) {
        String code = null;
        for (Map.Entry<String, long[]> e : qrCodes.entrySet()) {
            if (e.getValue()[0] == g.id && e.getValue()[1] == c.userId) {
                code = e.getKey();
            }
        }
        if (code == null) {
            code = UUID.randomUUID().toString().replace("-", "");
            qrCodes.put(code, new long[]{g.id, c.userId});
        }
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 5, code));
        return r;
    }

    /**
     * 16/54: the group a scanned code (6) names, as a body: 2 id, 3 name, 4 member count, 5 the name
     * of the member who shares it, 6 0 when the asker is a member (else 1), 7 apply type, 70 avatar.
     */
    static CinResponse qrGroup(ImServer.Conn c, CinRequest req) {
        long[] code = qrCodes.get(req.getStringHeader((byte) 6, ""));
        ImServer.Group g = code == null ? null : ImServer.groups.get(code[0]);
        if (g == null) {
            return new CinResponse(req, (byte) -124);
        }
        synchronized (g) {
            CinMessage m = ImServer.msg(1);
            m.addHeader(new CinHeader((byte) 2, g.id));
            m.addHeader(new CinHeader((byte) 3, g.name));
            m.addHeader(new CinHeader((byte) 4, g.members.size()));
            m.addHeader(new CinHeader((byte) 5, nm(code[1])));
            m.addHeader(new CinHeader((byte) 6, g.members.contains(c.userId) ? 0 : 1));
            m.addHeader(new CinHeader((byte) 7, g.applyType));
            m.addHeader(new CinHeader((byte) 70, g.avatarId));
            CinResponse r = new CinResponse(req);
            r.addBody(ImServer.body(m));
            return r;
        }
    }

    static String nm(long id) {
        return ImServer.name(id);
    }

    static CinMessage member(long id) {
        CinMessage m = ImServer.msg(1);
        m.addHeader(new CinHeader((byte) 1, id));
        m.addHeader(new CinHeader((byte) 2, nm(id)));
        ImServer.User u = ImServer.users.get(id);
        if (u != null) {
            m.addHeader(new CinHeader((byte) 119, u.openId));
        }
        return m;
    }

    /** Event 21 online, notify type 15 offline: "you are in a new group". */
    static void tellNewGroup(ImServer.Group g, long member, long operator) {
        CinRequest push = new CinRequest((byte) 16);
        push.addHeader(new CinHeader((byte) 13, 21));
        push.addHeader(new CinHeader((byte) 1, g.id));
        push.addHeader(new CinHeader((byte) 2, operator));
        push.addHeader(new CinHeader((byte) 23, g.name));
        push.addHeader(new CinHeader((byte) 70, g.avatarId));
        push.addHeader(new CinHeader((byte) 18, g.owner));
        push.addHeader(new CinHeader((byte) -96, g.type));
        push.addHeader(new CinHeader((byte) 21, g.version));
        CinMessage off = ImServer.msg(16);
        off.addHeader(new CinHeader((byte) 1, g.id));
        off.addHeader(new CinHeader((byte) 2, g.createTime));
        off.addHeader(new CinHeader((byte) 23, g.name));
        off.addHeader(new CinHeader((byte) 70, g.avatarId));
        off.addHeader(new CinHeader((byte) 18, g.owner));
        off.addHeader(new CinHeader((byte) -96, g.type));
        ImServer.deliver(member, g.id, 15, push, off);
    }

    /** Event 18 / 19 (members joined / left) to {@code to}. */
    static void tellMembers(ImServer.Group g, int event, long operator, List<Long> ids, Iterable<Long> to) {
        tellMembers(g, event, operator, nm(operator), false, ids, to);
    }

    /**
     * As above, naming the operator (for a code's join, the member who shared the code); an invite
     * carries 10 = 1, which the SDK reads as "invited by the operator" (else "joined by his code").
     */
    static void tellMembers(ImServer.Group g, int event, long operator, String operatorName, boolean invite, List<Long> ids, Iterable<Long> to) {
        for (long m : to) {
            CinRequest push = new CinRequest((byte) 16);
            push.addHeader(new CinHeader((byte) 13, event));
            push.addHeader(new CinHeader((byte) 1, g.id));
            push.addHeader(new CinHeader((byte) 21, g.version));
            push.addHeader(new CinHeader((byte) 18, operator));
            push.addHeader(new CinHeader((byte) 23, operatorName));
            if (invite) {
                push.addHeader(new CinHeader((byte) 10, 1));
            }
            for (long id : ids) {
                push.addBody(member(id).toBytes());
            }
            if (event == 19 && ids.contains(m)) {
                CinMessage off = ImServer.msg(16);
                off.addHeader(new CinHeader((byte) 1, g.id));
                ImServer.deliver(m, g.id, 5, push, off);
            } else {
                ImServer.deliver(m, g.id, ImServer.GROUP_CHANGE, push);
            }
        }
    }

    static CinResponse create(ImServer.Conn c, CinRequest req) {
        ImServer.Group g = new ImServer.Group();
        g.id = ImServer.groupIds.getAndIncrement();
        g.owner = c.userId;
        // a group a user creates is a normal group (type 1), as CreateGroupReq stores it
        g.type = 1;
        g.name = req.getStringHeader((byte) 23, "");
        g.avatarId = req.getStringHeader((byte) 70, "");
        g.createTime = System.currentTimeMillis();
        g.members.add(c.userId);
        CinResponse r = new CinResponse(req);
        for (CinHeader h : req.getHeaders((byte) 22)) {
            ImServer.User u = null;
            String s = h.getString();
            if (s != null && s.length() == 32) {
                u = ImServer.usersByLogin.get(s);
                if (u == null) {
                    r.addHeader(new CinHeader((byte) 119, s));
                }
            } else {
                u = ImServer.users.get(h.getInt64());
                if (u == null) {
                    r.addHeader(new CinHeader((byte) 23, h.getInt64()));
                }
            }
            if (u != null) {
                g.members.add(u.id);
            }
        }
        if (g.name.isEmpty()) {
            StringBuilder b = new StringBuilder();
            for (long m : g.members) {
                b.append(b.length() == 0 ? "" : "、").append(nm(m));
            }
            g.name = b.toString();
        }
        ImServer.groups.put(g.id, g);
        log("group " + g.id + " \"" + g.name + "\" created by " + c.userId + ", members " + g.members);
        // CreateGroupReq takes 18 as the group id, 19 as the maximum member count and 21 as the
        // version, while CreateGroupProtocol names 21 the group id: 21 carries the id too (a
        // version that differs from the group's only makes the next 16/4 return everything)
        r.addHeader(new CinHeader((byte) 18, g.id));
        r.addHeader(new CinHeader((byte) 19, MAX_MEMBERS));
        r.addHeader(new CinHeader((byte) 21, g.id));
        r.addHeader(new CinHeader((byte) 2, g.id));
        for (long m : g.members) {
            if (m != c.userId) {
                tellNewGroup(g, m, c.userId);
            }
        }
        return r;
    }

    static CinResponse list(ImServer.Conn c, CinRequest req) {
        CinResponse r = new CinResponse(req);
        long offset = req.getLong((byte) 22);
        List<ImServer.Group> mine = new ArrayList<>();
        for (ImServer.Group g : ImServer.groups.values()) {
            if (g.members.contains(c.userId)) {
                mine.add(g);
            }
        }
        mine.sort((a, b) -> Long.compare(a.id, b.id));
        for (int i = (int) Math.min(offset, mine.size()); i < mine.size(); i++) {
            ImServer.Group g = mine.get(i);
            CinMessage m = ImServer.msg(1);
            m.addHeader(new CinHeader((byte) 1, g.id));
            m.addHeader(new CinHeader((byte) 3, g.name));
            m.addHeader(new CinHeader((byte) 4, g.alias));
            m.addHeader(new CinHeader((byte) 5, g.type));
            m.addHeader(new CinHeader((byte) 6, g.members.size()));
            m.addHeader(new CinHeader((byte) 7, g.avatarId));
            m.addHeader(new CinHeader((byte) 8, g.owner));
            r.addBody(ImServer.body(m));
        }
        r.addHeader(new CinHeader((byte) 19, 1));
        return r;
    }

    /** 16/4: basic info when the client's version (21) is current, else everything with members. */
    static CinResponse detail(CinRequest req, ImServer.Group g, ImServer.Conn c) {
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 70, g.avatarId));
        r.addHeader(new CinHeader((byte) 11, g.members.size()));
        r.addHeader(new CinHeader((byte) 73, g.applyType));
        r.addHeader(new CinHeader((byte) 10, g.dnd.contains(c.userId) ? 2 : 1));
        if (req.getLong((byte) 21) == g.version) {
            return r;
        }
        r.addHeader(new CinHeader((byte) 21, g.version));
        r.addHeader(new CinHeader((byte) 23, g.name));
        r.addHeader(new CinHeader((byte) 19, MAX_MEMBERS));
        r.addHeader(new CinHeader((byte) 22, g.owner));
        r.addHeader(new CinHeader((byte) 25, g.alias));
        r.addHeader(new CinHeader((byte) 18, g.type));
        r.addHeader(new CinHeader((byte) 7, g.intro));
        for (long m : g.members) {
            if (m != c.userId) {
                r.addBody(ImServer.body(member(m)));
            }
        }
        return r;
    }

    static CinResponse info(CinRequest req, ImServer.Group g, ImServer.Conn c) {
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 2, g.id));
        r.addHeader(new CinHeader((byte) 23, g.name));
        r.addHeader(new CinHeader((byte) 19, g.members.size()));
        r.addHeader(new CinHeader((byte) 70, g.avatarId));
        return r;
    }

    static List<Long> bodyIds(CinRequest req) {
        List<Long> ids = new ArrayList<>();
        for (CinBody b : req.getBodys()) {
            CinMessage m = CinHelper.parseMsgFromBody(b);
            if (m == null) {
                continue;
            }
            long id = m.getLong((byte) 1);
            if (!ImServer.users.containsKey(id)) {
                ImServer.User u = ImServer.usersByLogin.get(m.getStringHeader((byte) 1, ""));
                id = u == null ? 0 : u.id;
            }
            if (id != 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    static CinResponse invite(ImServer.Conn c, CinRequest req, ImServer.Group g) {
        List<Long> added = new ArrayList<>();
        for (long id : bodyIds(req)) {
            if (!g.members.contains(id) && g.members.size() < MAX_MEMBERS) {
                added.add(id);
            }
        }
        if (g.applyType == 1 && c.userId != g.owner) {
            return apply(c, req, g, added);
        }
        List<Long> before = new ArrayList<>(g.members);
        g.members.addAll(added);
        g.version++;
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 21, g.version));
        for (long id : added) {
            r.addHeader(new CinHeader((byte) 23, id));
        }
        if (!added.isEmpty()) {
            before.remove(c.userId);
            tellMembers(g, 18, c.userId, nm(c.userId), true, added, before);
            for (long id : added) {
                tellNewGroup(g, id, c.userId);
            }
        }
        return r;
    }

    /**
     * A member's invitation while the owner confirms them: kept as waiting applications (nobody
     * is added), the owner told online (16/109: 23 the inviter, -5 the time).
     */
    static CinResponse apply(ImServer.Conn c, CinRequest req, ImServer.Group g, List<Long> invited) {
        long now = System.currentTimeMillis();
        for (long id : invited) {
            g.applies.add(new long[]{c.userId, id, now, 2});
            if (ImServer.online.containsKey(g.owner)) {
                CinRequest push = new CinRequest((byte) 16);
                push.addHeader(new CinHeader((byte) 13, 109));
                push.addHeader(new CinHeader((byte) 1, g.id));
                push.addHeader(new CinHeader((byte) 23, nm(c.userId)));
                push.addHeader(new CinHeader((byte) -5, now));
                ImServer.deliver(g.owner, g.id, 0, push);
            }
        }
        log("group " + g.id + ": " + c.userId + " asks to add " + invited);
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 21, g.version));
        return r;
    }

    /** 16/80 by the owner: 10 = 1 members' invitations wait for him, 2 they add at once; the others hear 16/83. */
    static CinResponse applySwitch(ImServer.Conn c, CinRequest req, ImServer.Group g) {
        long type = req.getLong((byte) 10);
        if (g.owner != c.userId || (type != 1 && type != 2)) {
            return new CinResponse(req, (byte) -123);
        }
        g.applyType = type;
        for (long m : g.members) {
            if (m != c.userId && ImServer.online.containsKey(m)) {
                CinRequest push = new CinRequest((byte) 16);
                push.addHeader(new CinHeader((byte) 13, 83));
                push.addHeader(new CinHeader((byte) 1, g.id));
                push.addHeader(new CinHeader((byte) 10, type));
                ImServer.deliver(m, g.id, 0, push);
            }
        }
        return new CinResponse(req);
    }

    /** 16/81 by the owner: the applications of the status in 10, a body each. */
    static CinResponse applies(ImServer.Conn c, CinRequest req, ImServer.Group g) {
        if (g.owner != c.userId) {
            return new CinResponse(req, (byte) -123);
        }
        CinResponse r = new CinResponse(req);
        for (long[] a : g.applies) {
            if (a[3] == req.getLong((byte) 10)) {
                CinMessage m = ImServer.msg(1);
                m.addHeader(new CinHeader((byte) 1, a[0]));
                m.addHeader(new CinHeader((byte) 2, nm(a[0])));
                m.addHeader(new CinHeader((byte) 3, a[1]));
                m.addHeader(new CinHeader((byte) 4, nm(a[1])));
                m.addHeader(new CinHeader((byte) 5, ""));
                m.addHeader(new CinHeader((byte) 6, a[2]));
                m.addHeader(new CinHeader((byte) 119, ImServer.users.get(a[1]).openId));
                m.addHeader(new CinHeader((byte) 7, a[3]));
                r.addBody(ImServer.body(m));
            }
        }
        return r;
    }

    /** 16/82 by the owner: the application of inviter 7 for 18 passes, and 18 joins as invited. */
    static CinResponse confirm(ImServer.Conn c, CinRequest req, ImServer.Group g) {
        long inviter = req.getLong((byte) 7);
        long invitee = req.getLong((byte) 18);
        long[] found = null;
        for (long[] a : g.applies) {
            if (a[0] == inviter && a[1] == invitee && a[3] == 2) {
                found = a;
            }
        }
        if (g.owner != c.userId || found == null) {
            return new CinResponse(req, (byte) -123);
        }
        found[3] = 1;
        if (!g.members.contains(invitee)) {
            List<Long> before = new ArrayList<>(g.members);
            before.remove(c.userId);
            g.members.add(invitee);
            g.version++;
            List<Long> one = new ArrayList<>();
            one.add(invitee);
            tellMembers(g, 18, inviter, nm(inviter), true, one, before);
            tellNewGroup(g, invitee, inviter);
        }
        return new CinResponse(req);
    }

    /** 16/51: the group's portrait (body, 70 its file id), when it has one. */
    static CinResponse portrait(CinRequest req, ImServer.Group g) {
        byte[] image = g.avatarId.isEmpty() ? null : Attachments.get(g.avatarId);
        if (image == null || image.length > Cmp.LIMIT) {
            return new CinResponse(req, (byte) -124);
        }
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 70, g.avatarId));
        r.addBody(new CinBody(image));
        return r;
    }

    static CinResponse enter(ImServer.Conn c, CinRequest req, ImServer.Group g) {
        if (!g.members.contains(c.userId)) {
            List<Long> before = new ArrayList<>(g.members);
            g.members.add(c.userId);
            g.version++;
            List<Long> me = new ArrayList<>();
            me.add(c.userId);
            long operator = req.getLong((byte) 10) > 0 ? req.getLong((byte) 10) : c.userId;
            tellMembers(g, 18, operator, req.getStringHeader((byte) 22, nm(operator)), false, me, before);
        }
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 21, g.version));
        return r;
    }

    static CinResponse quitOrKick(ImServer.Conn c, CinRequest req, ImServer.Group g) {
        List<Long> gone = new ArrayList<>();
        if (req.getBodys().isEmpty()) {
            gone.add(c.userId);
        } else {
            if (g.owner != c.userId) {
                return new CinResponse(req, (byte) -123);
            }
            for (long id : bodyIds(req)) {
                if (g.members.contains(id) && id != g.owner) {
                    gone.add(id);
                }
            }
        }
        List<Long> told = new ArrayList<>(g.members);
        told.remove(c.userId);
        g.members.removeAll(gone);
        g.version++;
        if (g.owner == c.userId && gone.contains(c.userId)) {
            if (g.members.isEmpty()) {
                ImServer.groups.remove(g.id);
            } else {
                g.owner = g.members.iterator().next();
            }
        }
        tellMembers(g, 19, c.userId, gone, told);
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 21, g.version));
        return r;
    }

    static CinResponse rename(ImServer.Conn c, CinRequest req, ImServer.Group g) {
        if (req.containsHeader((byte) 23)) {
            g.name = req.getStringHeader((byte) 23, g.name);
        }
        if (req.containsHeader((byte) 7)) {
            g.intro = req.getStringHeader((byte) 7, g.intro);
        }
        g.version++;
        for (long m : g.members) {
            if (m == c.userId) {
                continue;
            }
            CinRequest push = new CinRequest((byte) 16);
            push.addHeader(new CinHeader((byte) 13, 17));
            push.addHeader(new CinHeader((byte) 1, g.id));
            push.addHeader(new CinHeader((byte) 18, c.userId));
            push.addHeader(new CinHeader((byte) 23, g.name));
            push.addHeader(new CinHeader((byte) 21, g.version));
            // as the app reads them (onGroupInfoChange): 25 the group's alias, 22 the name its notice gives the operator
            push.addHeader(new CinHeader((byte) 25, g.alias));
            push.addHeader(new CinHeader((byte) 22, nm(c.userId)));
            ImServer.deliver(m, g.id, ImServer.GROUP_CHANGE, push);
        }
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 21, g.version));
        return r;
    }

    static CinResponse transfer(ImServer.Conn c, CinRequest req, ImServer.Group g) {
        long newOwner = req.getLong((byte) 18);
        if (g.owner != c.userId || !g.members.contains(newOwner)) {
            return new CinResponse(req, (byte) -123);
        }
        g.owner = newOwner;
        g.version++;
        for (long m : g.members) {
            if (m == c.userId || !ImServer.online.containsKey(m)) {
                continue;
            }
            CinRequest push = new CinRequest((byte) 16);
            push.addHeader(new CinHeader((byte) 13, 22));
            push.addHeader(new CinHeader((byte) 1, g.id));
            push.addHeader(new CinHeader((byte) 18, newOwner));
            push.addHeader(new CinHeader((byte) 21, g.version));
            ImServer.deliver(m, g.id, 0, push);
        }
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 21, System.currentTimeMillis()));
        return r;
    }

    /** 16/86: the notice; members get 10/110 online, notify type 8 offline. */
    static CinResponse publish(ImServer.Conn c, CinRequest req, ImServer.Group g) {
        g.notice = req.getStringBody("");
        g.noticeVersion = ImServer.nextSeq();
        for (long m : g.members) {
            if (m == c.userId) {
                continue;
            }
            CinRequest push = new CinRequest((byte) 10);
            push.addHeader(new CinHeader((byte) 13, 110));
            push.addHeader(new CinHeader((byte) 1, g.id));
            push.addHeader(new CinHeader((byte) -5, g.noticeVersion));
            push.addBody(new CinBody(g.notice));
            ImServer.deliver(m, g.id, 8, push);
        }
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 18, g.noticeVersion));
        return r;
    }

    static CinResponse dissolve(ImServer.Conn c, CinRequest req, ImServer.Group g) {
        if (g.owner != c.userId) {
            return new CinResponse(req, (byte) -123);
        }
        List<Long> all = new ArrayList<>(g.members);
        ImServer.groups.remove(g.id);
        g.version++;
        all.remove(c.userId);
        for (long m : all) {
            List<Long> one = new ArrayList<>();
            one.add(m);
            tellMembers(g, 19, c.userId, one, one);
        }
        CinResponse r = new CinResponse(req);
        r.addHeader(new CinHeader((byte) 2, g.id));
        return r;
    }

    /** The server config SPECIAL_GROUP_MENU (seed specialGroupMenu as a JSON text), or null. */
    static String specialMenu;

    /**
     * The seed's specialGroups (type 2 and up, which the app files under the menu of their type):
     * each is made with its owner and members, and its text goes from the owner to the others.
     */
    static void deliverSeed(com.google.gson.JsonObject root) {
        if (root.has("specialGroupMenu")) {
            specialMenu = root.get("specialGroupMenu").toString().replace("{base}", "http://" + ImServer.host + ":8090");
        }
        if (!root.has("specialGroups")) {
            return;
        }
        for (com.google.gson.JsonElement e : root.getAsJsonArray("specialGroups")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            ImServer.Group g = new ImServer.Group();
            g.id = ImServer.groupIds.getAndIncrement();
            g.type = o.get("type").getAsLong();
            g.name = ImServer.str(o, "name");
            g.owner = ImServer.usersByLogin.get(ImServer.str(o, "owner")).id;
            g.createTime = System.currentTimeMillis();
            g.members.add(g.owner);
            for (com.google.gson.JsonElement m : o.getAsJsonArray("members")) {
                g.members.add(ImServer.usersByLogin.get(m.getAsString()).id);
            }
            ImServer.groups.put(g.id, g);
            long seq = ImServer.nextSeq();
            byte[] tag = Publics.tag();
            CinRequest kept = new CinRequest((byte) 17);
            kept.addHeader(new CinHeader((byte) 1, g.owner));
            kept.addHeader(new CinHeader((byte) 2, g.id));
            for (long m : g.members) {
                // as sendGroup: the history's copy names the sender in 1, the members' push the group
                CinRequest text = m == g.owner ? kept : new CinRequest((byte) 17);
                if (m != g.owner) {
                    text.addHeader(new CinHeader((byte) 1, g.id));
                    text.addHeader(new CinHeader((byte) 23, g.name));
                    text.addHeader(new CinHeader((byte) 11, g.owner));
                    text.addHeader(new CinHeader((byte) 16, g.members.size()));
                }
                text.addHeader(new CinHeader((byte) 5, tag));
                text.addHeader(new CinHeader((byte) 22, g.owner));
                text.addHeader(new CinHeader((byte) 21, seq));
                text.addHeader(new CinHeader((byte) 6, seq));
                text.addBody(new CinBody(ImServer.str(o, "text")));
                if (m == g.owner) {
                    ImServer.addHistory(g.id, g.id, text);
                } else {
                    ImServer.deliver(m, g.id, 0, text);
                }
            }
            log("special group " + g.id + " \"" + g.name + "\" (type " + g.type + "), members " + g.members);
        }
    }
}
