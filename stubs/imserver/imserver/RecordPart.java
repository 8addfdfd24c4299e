// Stands in for the cloud-recording server that the app's RecordManager (app.recording.VideoRecordUtilImpl)
// calls at the server config's VIDEO_CHAT_AGORA_MEETING_RECORD_SERVERURL (this server's HTTP port):
// /AgoraRecord/{StartRecord, StopRecord, GetRecordChannelStatus, GetRecordFile}. Recording media is not
// rebuilt: it keeps, per channel, what it was asked to record, when it started and stopped, and a file
// (on this server's /files) that describes each finished recording.
package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static imserver.ImServer.log;

/**
 * Each call is a POST whose body is the Base64 of the JSON request encrypted with SM4-ECB (PKCS#7)
 * under {@link #KEY}, which /config hands out as zhAgoraRecordHttpKey; the answer is encrypted the
 * same way. StartRecord {channelId, communicationId, recordType, layoutType, upLoadFileBucket,
 * managerUId, ...} starts a recording of the channel (504 while one runs), StopRecord {channelId}
 * finishes it, GetRecordChannelStatus {channelId} answers data.status 0 while one runs, GetRecordFile
 * {channelId, communicationId} lists the finished recordings of that channel and communicationId.
 */
class RecordPart {

    /** The SM4 key: 16 characters, random per server run. */
    static final String KEY = key();

    static class Recording {
        JsonObject request;
        long startTime = System.currentTimeMillis();
        long stopTime;
        String fileUrl = "";
    }

    static final Map<String, List<Recording>> channels = new LinkedHashMap<>();

    static String key() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom r = new SecureRandom();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            b.append(chars.charAt(r.nextInt(chars.length())));
        }
        return b.toString();
    }

    static byte[] sm4(boolean encrypt, byte[] data) throws Exception {
        PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new SM4Engine());
        c.init(encrypt, new KeyParameter(KEY.getBytes(StandardCharsets.UTF_8)));
        byte[] out = new byte[c.getOutputSize(data.length)];
        int n = c.processBytes(data, 0, data.length, out, 0);
        n += c.doFinal(out, n);
        byte[] r = new byte[n];
        System.arraycopy(out, 0, r, 0, n);
        return r;
    }

    /** A call (the path after /AgoraRecord/, lower case) with its encrypted body: the encrypted answer. */
    static String call(String name, byte[] body) throws Exception {
        JsonObject req = JsonParser.parseString(new String(sm4(false,
                Base64.getDecoder().decode(new String(body, StandardCharsets.UTF_8).trim())), StandardCharsets.UTF_8)).getAsJsonObject();
        log("record " + name + " " + req);
        JsonObject r = answer(name, req);
        return Base64.getEncoder().encodeToString(sm4(true, r.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static synchronized JsonObject answer(String name, JsonObject req) {
        String channelId = MeetingPart.str(req, "channelId");
        List<Recording> list = channels.computeIfAbsent(channelId, k -> new ArrayList<>());
        Recording running = list.isEmpty() || list.get(list.size() - 1).stopTime != 0 ? null : list.get(list.size() - 1);
        JsonObject r = new JsonObject();
        switch (name) {
            case "startrecord":
                if (running != null) {
                    return code(r, 504, "该频道正在录制");
                }
                Recording rec = new Recording();
                rec.request = req;
                list.add(rec);
                return code(r, 0, "");
            case "stoprecord":
                if (running == null) {
                    return code(r, 1, "该频道未在录制");
                }
                running.stopTime = System.currentTimeMillis();
                String id = "record-" + ImServer.fileIds.getAndIncrement() + ".json";
                running.fileUrl = Attachments.url(id);
                ImServer.files.put(id, describe(channelId, running).toString().getBytes(StandardCharsets.UTF_8));
                return code(r, 0, "");
            case "getrecordchannelstatus":
                JsonObject status = new JsonObject();
                status.addProperty("status", running != null ? 0 : 1);
                r.add("data", status);
                return code(r, 0, running != null ? "" : "该频道未在录制");
            case "getrecordfile":
                JsonArray files = new JsonArray();
                for (Recording f : list) {
                    if (f.stopTime != 0 && MeetingPart.str(f.request, "communicationId").equals(MeetingPart.str(req, "communicationId"))) {
                        files.add(describe(channelId, f));
                    }
                }
                r.add("data", files);
                return code(r, 0, "");
            default:
                return code(r, 404, "no such call " + name);
        }
    }

    static JsonObject code(JsonObject r, int code, String msg) {
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    /** A finished recording as GetRecordFile lists it (and its file holds it). */
    static JsonObject describe(String channelId, Recording f) {
        JsonObject j = new JsonObject();
        j.addProperty("channelId", channelId);
        for (String k : new String[]{"communicationId", "recordType", "layoutType", "upLoadFileBucket", "managerUId"}) {
            if (f.request.has(k)) {
                j.add(k, f.request.get(k));
            }
        }
        j.addProperty("startTime", f.startTime);
        j.addProperty("stopTime", f.stopTime);
        j.addProperty("fileUrl", f.fileUrl);
        return j;
    }
}
