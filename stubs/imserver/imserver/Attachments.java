/*
 * Keeps each uploaded file whole in ImServer.files as a byte array keyed by file id. Upload chunks
 * go through append, which clamps the offset into 0..current length and drops any bytes past the
 * new chunk, so a resent chunk overwrites rather than duplicates. A download start spawns a daemon
 * thread that, after 50 ms, pushes method-21 chunks of 1024 to 60000 bytes until the file ends or
 * a send fails.
 */
package imserver;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import static imserver.ImServer.log;

/**
 * Attachments: method 21 over CMP (upload 17 start / 18 chunk / 19 confirm, download 33 start with
 * 21/34 chunks pushed back / 35 confirm) and, over HTTP, /files/{id} (GET with Range; POST stores).
 */
class Attachments {

    static final int MAX_CHUNK = 60000;

    static String url(String fileId) {
        try {
            return "http://" + ImServer.host + ":" + ImServer.acpPort + "/files/" + URLEncoder.encode(fileId, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static void addUrl(CinResponse r, String fileId) {
        CinMessage u = ImServer.msg(54);
        u.addBody(new CinBody(url(fileId)));
        r.addBody(ImServer.body(u));
        CinMessage t = ImServer.msg(55);
        t.addBody(new CinBody(fileId));
        r.addBody(ImServer.body(t));
    }

    static synchronized byte[] get(String id) {
        return ImServer.files.get(id);
    }

    static synchronized void append(String id, long offset, byte[] data) {
        byte[] old = ImServer.files.get(id);
        if (old == null) {
            old = new byte[0];
        }
        int at = (int) Math.min(Math.max(offset, 0), old.length);
        byte[] n = new byte[at + data.length];
        System.arraycopy(old, 0, n, 0, at);
        System.arraycopy(data, 0, n, at, data.length);
        ImServer.files.put(id, n);
    }

    static CinResponse tcp(final ImServer.Conn c, CinRequest req, long event) {
        final String fileId = req.getStringHeader((byte) 18, "");
        CinResponse r = new CinResponse(req);
        switch ((int) event) {
            case 17: { // upload start: 7 = what the server already has
                byte[] have = get(fileId);
                long size = have == null ? 0 : have.length;
                r.addHeader(new CinHeader((byte) 7, size));
                if (have != null && size == req.getLong((byte) 10)) {
                    addUrl(r, fileId);
                }
                return r;
            }
            case 18: { // upload chunk at offset 22
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (CinBody b : req.getBodys()) {
                    if (b.getValue() != null) {
                        out.write(b.getValue(), 0, b.getValueLength());
                    }
                }
                append(fileId, req.getLong((byte) 22), out.toByteArray());
                addUrl(r, fileId);
                return r;
            }
            case 33: { // download start: 7 / 10 = received bytes and file size, 19 = block size
                final byte[] data = get(fileId);
                if (data == null) {
                    log("download of unknown file " + fileId);
                    return new CinResponse(req, (byte) -124);
                }
                long a = req.getLong((byte) 7);
                long b = req.getLong((byte) 10);
                final long offset = a == data.length ? b : a;
                final int block = (int) Math.max(1024, Math.min(MAX_CHUNK, req.getLong((byte) 19) > 0 ? req.getLong((byte) 19) : MAX_CHUNK));
                Thread t = new Thread(() -> {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ignored) {
                    }
                    for (long at = Math.max(0, offset); at < data.length; at += block) {
                        int n = (int) Math.min(block, data.length - at);
                        byte[] chunk = new byte[n];
                        System.arraycopy(data, (int) at, chunk, 0, n);
                        CinRequest push = new CinRequest((byte) 21);
                        push.addHeader(new CinHeader((byte) 13, 0x22));
                        push.addHeader(new CinHeader((byte) 0x12, fileId));
                        push.addHeader(new CinHeader((byte) 0x16, at));
                        push.addBody(chunk);
                        if (!c.sendRequest(push)) {
                            return;
                        }
                    }
                }, "download-" + fileId);
                t.setDaemon(true);
                t.start();
                return r;
            }
            default: // 19 upload confirm, 21/37 pause, 35 download confirm
                return r;
        }
    }
}
