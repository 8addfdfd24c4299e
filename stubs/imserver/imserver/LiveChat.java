// Stands in for the live rooms' chat-room page (server config LIVE_CHAT_ROOM_PAGE), which the live
// room's web view loads with ?from=<IM id>&to=<live id>&name=<viewer>&token=…&openid=…: the room's
// title, its chat (seed.json lives[].chat, then what viewers send) and a form that sends a line.
package imserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class LiveChat {

    /** live id -> its title */
    static final Map<String, String> titles = new ConcurrentHashMap<>();
    /** live id -> its chat, {name, text} a line */
    static final Map<String, List<String[]>> chats = new ConcurrentHashMap<>();

    private LiveChat() {
    }

    static void deliverSeed(JsonObject root) {
        if (!root.has("lives")) {
            return;
        }
        for (JsonElement e : root.getAsJsonArray("lives")) {
            JsonObject o = e.getAsJsonObject();
            String id = ImServer.str(o, "id");
            titles.put(id, ImServer.str(o, "name"));
            List<String[]> chat = new CopyOnWriteArrayList<>();
            for (JsonElement l : o.getAsJsonArray("chat")) {
                chat.add(new String[]{ImServer.str(l.getAsJsonObject(), "name"), ImServer.str(l.getAsJsonObject(), "text")});
            }
            chats.put(id, chat);
        }
    }

    /** The room of q's "to"; a "text" (the form's post) is first added as a line of q's "name". Null: no such room. */
    static String page(Map<String, String> q) {
        String id = q.getOrDefault("to", "");
        List<String[]> chat = chats.get(id);
        if (chat == null) {
            return null;
        }
        String name = q.getOrDefault("name", "");
        if (!q.getOrDefault("text", "").isEmpty()) {
            chat.add(new String[]{name, q.get("text")});
            ImServer.log("live " + id + ": " + name + ": " + q.get("text"));
        }
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(titles.get(id))).append("</title></head><body><h3>").append(esc(titles.get(id))).append("</h3><ul id=\"chat\">");
        for (String[] line : chat) {
            b.append("<li><b>").append(esc(line[0])).append("</b> ").append(esc(line[1])).append("</li>");
        }
        return b.append("</ul><form method=\"post\" action=\"/live/chat\"><input type=\"hidden\" name=\"to\" value=\"").append(esc(id))
                .append("\"><input type=\"hidden\" name=\"name\" value=\"").append(esc(name))
                .append("\"><input name=\"text\"><button>发送</button></form></body></html>").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
