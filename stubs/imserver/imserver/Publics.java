// Stands in for the IM server's public accounts (method 30) and system notices: the accounts of
// seed.json publicAccounts, their followers, and the articles each sends them as image-text
// messages (MessageCodec type 12); seed.json systemNotices go to their user from the system
// notice account 10002.
package imserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static imserver.ImServer.log;
import static imserver.ImServer.str;

/**
 * 30/17 the followed list (bodies: 1 = id, 2 = name, 6 = followed, 12 = may unfollow, 14 = history
 * shown, body {body = intro}; 22 = 1 at its end), 30/8 an account's card (the same headers, 8 =
 * intro), 30/5 follow (10 = 1) or unfollow (10 = 0), anything else of 30 answered OK. An article:
 * method 2 from the account, 5 = its id, 10 = 12, 22 = 1, one body {1 = title, 2 = code, 7 = model 1,
 * 8 = picture type 1, bodies {1: summary}, {2: link}} (ImageTextPayload reads them as the entity's
 * title, description and url).
 */
class Publics {

    static final long SYSTEM_NOTICE = 10002L;

    static class Account {
        long id;
        String name;
        String intro;
        final Set<Long> followers = Collections.synchronizedSet(new LinkedHashSet<>()); // CMP threads follow, the state dump reads
    }

    static final Map<Long, Account> accounts = new LinkedHashMap<>();

    /** Reads the seed's accounts, then sends (or keeps offline) their articles and the system notices. */
    static void deliverSeed(JsonObject root) {
        if (root.has("publicAccounts")) {
            for (JsonElement e : root.getAsJsonArray("publicAccounts")) {
                JsonObject o = e.getAsJsonObject();
                Account a = new Account();
                a.id = o.get("id").getAsLong();
                a.name = str(o, "name");
                a.intro = str(o, "intro");
                for (JsonElement f : o.getAsJsonArray("followers")) {
                    ImServer.User u = ImServer.usersByLogin.get(f.getAsString());
                    if (u != null) {
                        a.followers.add(u.id);
                    }
                }
                accounts.put(a.id, a);
                for (JsonElement m : o.getAsJsonArray("articles")) {
                    for (long user : a.followers) {
                        ImServer.deliver(user, a.id, 0, article(a, m.getAsJsonObject(), user));
                    }
                }
            }
        }
        if (root.has("systemNotices")) {
            for (JsonElement e : root.getAsJsonArray("systemNotices")) {
                JsonObject o = e.getAsJsonObject();
                ImServer.User to = ImServer.usersByLogin.get(str(o, "ystID"));
                if (to != null) {
                    long seq = ImServer.nextSeq();
                    CinRequest r = new CinRequest((byte) 2);
                    r.addHeader(new CinHeader((byte) 1, SYSTEM_NOTICE));
                    r.addHeader(new CinHeader((byte) 2, to.id));
                    r.addHeader(new CinHeader((byte) 5, tag()));
                    r.addHeader(new CinHeader((byte) 21, seq));
                    r.addHeader(new CinHeader((byte) 6, seq));
                    r.addHeader(new CinHeader((byte) 23, "系统通知"));
                    r.addBody(new CinBody(str(o, "text")));
                    log("system notice to " + to.id);
                    ImServer.deliver(to.id, SYSTEM_NOTICE, 0, r);
                }
            }
        }
    }

    static CinRequest article(Account a, JsonObject m, long user) {
        long seq = ImServer.nextSeq();
        CinRequest r = new CinRequest((byte) 2);
        r.addHeader(new CinHeader((byte) 1, a.id));
        r.addHeader(new CinHeader((byte) 2, user));
        r.addHeader(new CinHeader((byte) 5, tag()));
        r.addHeader(new CinHeader((byte) 10, 12));
        r.addHeader(new CinHeader((byte) 22, 1));
        r.addHeader(new CinHeader((byte) 21, seq));
        r.addHeader(new CinHeader((byte) 6, seq));
        r.addHeader(new CinHeader((byte) 23, a.name));
        CinMessage item = ImServer.msg(2);
        item.addHeader(new CinHeader((byte) 1, str(m, "title")));
        item.addHeader(new CinHeader((byte) 2, String.valueOf(seq)));
        item.addHeader(new CinHeader((byte) 7, 1)); // model: one article
        item.addHeader(new CinHeader((byte) 8, 1)); // an article with a picture
        item.addBody(ImServer.body(text(1, str(m, "summary"))));
        item.addBody(ImServer.body(text(2, str(m, "url").replace("{base}", "http://" + ImServer.host + ":8090"))));
        r.addBody(item.toBytes());
        log("article of " + a.id + " for " + user);
        return r;
    }

    /** A message's own id (5), as a client gives its messages: 16 random bytes. */
    static byte[] tag() {
        byte[] tag = new byte[16];
        ImServer.random.nextBytes(tag);
        return tag;
    }

    static CinMessage text(int method, String s) {
        CinMessage m = ImServer.msg(method);
        m.addBody(new CinBody(s));
        return m;
    }

    /** The account as the user sees it (followed or not). */
    static CinMessage card(Account a, long user) {
        CinMessage m = ImServer.msg(30);
        m.addHeader(new CinHeader((byte) 1, a.id));
        m.addHeader(new CinHeader((byte) 2, a.name));
        m.addHeader(new CinHeader((byte) 6, a.followers.contains(user) ? 1 : 0));
        m.addHeader(new CinHeader((byte) 8, a.intro));
        m.addHeader(new CinHeader((byte) 12, 1));
        m.addHeader(new CinHeader((byte) 14, 1));
        m.addBody(ImServer.body(text(1, a.intro)));
        return m;
    }

    static CinResponse handle(ImServer.Conn c, CinRequest req, long event) {
        CinResponse r = new CinResponse(req);
        Account a = accounts.get(req.getLong((byte) 2));
        switch ((int) event) {
            case 17: // the followed list, in one page
                for (Account f : accounts.values()) {
                    if (f.followers.contains(c.userId)) {
                        r.addBody(card(f, c.userId).toBytes());
                    }
                }
                r.addHeader(new CinHeader((byte) 22, 1));
                return r;
            case 8: // an account's card
                if (a == null) {
                    return new CinResponse(req, (byte) -126);
                }
                r.addBody(card(a, c.userId).toBytes());
                return r;
            case 5: // follow / unfollow
                if (a == null) {
                    return new CinResponse(req, (byte) -126);
                }
                if (req.getLong((byte) 10) == 1) {
                    a.followers.add(c.userId);
                } else {
                    a.followers.remove(c.userId);
                }
                log("user " + c.userId + (req.getLong((byte) 10) == 1 ? " follows " : " unfollows ") + a.id);
                r.addHeader(new CinHeader((byte) 9, a.id));
                return r;
            default:
                return r;
        }
    }
}
