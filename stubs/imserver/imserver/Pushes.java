// Stands in for the push platform's side of the IM server: the back end's pushed messages (seed.json
// pushMessages, the messages of push/msg) go to their user as a message of an external system, the
// Cin shape that the SDK's external-message path parses (MessageCodec type 65, QuoteDetail).
package imserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;

import java.nio.charset.StandardCharsets;

import static imserver.ImServer.log;

/**
 * A pushed message: method 2 from the system's id (901000000000 + sysID) to the user, 10 = 65
 * (external), 5 = the message id, 21 = 6 = its push time, 0x85 = message type, 0x81 = source
 * (sysID), 0x83 = handle (msgId), 37 = url; bodies: {2: 1 = title, body = content}, {16: body =
 * msgPara, the message as push/msg returns it}, {3: body = url}.
 */
class Pushes {

    static final long EXTERNAL_BASE = 901000000000L;

    /** Sends (or keeps offline for) each pushed message of the seed to the account it names (ystID). */
    static void deliverSeed(JsonObject root) {
        if (!root.has("pushMessages")) {
            return;
        }
        for (JsonElement e : root.getAsJsonArray("pushMessages")) {
            JsonObject m = e.getAsJsonObject();
            ImServer.User to = ImServer.usersByLogin.get(ImServer.str(m, "ystID"));
            if (to == null) {
                log("push " + ImServer.str(m, "msgId") + ": no account " + ImServer.str(m, "ystID"));
                continue;
            }
            CinRequest push = message(m, to.id);
            ImServer.deliver(to.id, push.getLong((byte) 1), 0, push);
        }
    }

    /** A message another system pushes now (the back end's push/send): delivered at once where its user is online. */
    static JsonObject send(JsonObject m) {
        ImServer.User to = ImServer.usersByLogin.get(ImServer.str(m, "ystID"));
        JsonObject r = new JsonObject();
        if (to != null) {
            CinRequest push = message(m, to.id);
            ImServer.deliver(to.id, push.getLong((byte) 1), 0, push);
        }
        r.addProperty("delivered", to != null);
        return r;
    }

    static CinRequest message(JsonObject m, long userId) {
        String sysId = ImServer.str(m, "sysID");
        long sender = EXTERNAL_BASE + Long.parseLong(sysId.replaceAll("\\D", "0"));
        long time = m.has("pushTime") ? m.get("pushTime").getAsLong() : ImServer.nextSeq();
        String url = ImServer.str(m, "url").replace("{base}", "http://" + ImServer.host + ":8090");
        JsonObject para = m.deepCopy();
        para.addProperty("url", url);

        CinRequest r = new CinRequest((byte) 2);
        r.addHeader(new CinHeader((byte) 1, sender));
        r.addHeader(new CinHeader((byte) 2, userId));
        r.addHeader(new CinHeader((byte) 5, ImServer.str(m, "msgId").getBytes(StandardCharsets.UTF_8)));
        r.addHeader(new CinHeader((byte) 10, 65));
        r.addHeader(new CinHeader((byte) 21, time));
        r.addHeader(new CinHeader((byte) 6, time));
        r.addHeader(new CinHeader((byte) 23, sysId));
        r.addHeader(new CinHeader((byte) 0x85, Long.parseLong(ImServer.str(m, "messageType").isEmpty() ? "0" : ImServer.str(m, "messageType"))));
        r.addHeader(new CinHeader((byte) 0x81, sender - EXTERNAL_BASE));
        r.addHeader(new CinHeader((byte) 0x83, ImServer.str(m, "msgId")));
        r.addHeader(new CinHeader((byte) 37, url));
        CinMessage text = ImServer.msg(2);
        text.addHeader(new CinHeader((byte) 1, ImServer.str(m, "title")));
        text.addBody(new CinBody(ImServer.str(m, "content")));
        r.addBody(text.toBytes());
        CinMessage param = ImServer.msg(16);
        param.addBody(new CinBody(para.toString()));
        r.addBody(param.toBytes());
        CinMessage link = ImServer.msg(3);
        link.addBody(new CinBody(url));
        r.addBody(link.toBytes());
        log("push " + ImServer.str(m, "msgId") + " from " + sender + " to " + userId);
        return r;
    }
}
