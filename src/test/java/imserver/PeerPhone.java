package imserver;

import com.meltara.zh.sdk.baselib.cinmessage.CinBase64;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageParser;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Another account's phone for the tests: logs on to the replacement IM server as the SDK does
 * (ACP over HTTP, then CMP challenge and signed logon), answers the messages pushed to it and
 * hands them to the test with their bodies in plain, sends single messages in the shape of one
 * it received and texts to its groups; its REST calls to the conference server are those of the app (its media engine's:
 * in and out of a call's channel).
 */
public class PeerPhone implements AutoCloseable {

    private final Socket socket;
    private final OutputStream out;
    private final long userId;
    private final byte[] signToken;
    private final LinkedBlockingQueue<CinMessage> received = new LinkedBlockingQueue<>();
    private long cseq = 1;

    public PeerPhone(String openId, String password, long userId) throws Exception {
        this.userId = userId;
        String id = CinBase64.encode(openId.getBytes(StandardCharsets.UTF_8));
        String key = java.util.Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
        String acp;
        try (InputStream in = new URL("http://127.0.0.1:8087/logonwithopenid?id=" + id + "&signkey=" + key).openStream()) {
            acp = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        CinMessage logon = CinMessageReader.parse(CinBase64.decode(acp));
        byte[] pwd = logon.getBytesHeader((byte) 0x08);
        signToken = logon.getBytesHeader((byte) 0x07);
        socket = new Socket("127.0.0.1", 8088);
        out = socket.getOutputStream();
        Thread reader = new Thread(this::read, "peer-" + userId);
        reader.setDaemon(true);
        reader.start();
        CinRequest challenge = new CinRequest((byte) 7);
        challenge.addHeader(new CinHeader((byte) 13, 1));
        challenge.addHeader(new CinHeader((byte) 1, userId));
        byte[] nonce = request(challenge).getBytesHeader((byte) 18);
        CinRequest signed = new CinRequest((byte) 7);
        signed.addHeader(new CinHeader((byte) 13, 2));
        signed.addHeader(new CinHeader((byte) 1, userId));
        byte[] sig = new byte[32];
        System.arraycopy(ImServer.md5(CinHelper.long2Bytes(userId), signToken, nonce), 0, sig, 0, 16);
        System.arraycopy(ImServer.md5(pwd), 0, sig, 16, 16);
        signed.addHeader(new CinHeader((byte) 8, sig));
        signed.addHeader(new CinHeader((byte) 20, "peer-phone"));
        request(signed);
    }

    private final LinkedBlockingQueue<CinResponse> replies = new LinkedBlockingQueue<>();

    private synchronized void send(CinMessage m) throws Exception {
        out.write(m.toBytes());
        out.flush();
    }

    private CinResponse request(CinRequest r) throws Exception {
        r.addHeader(new CinHeader((byte) 4, cseq++));
        send(r);
        return replies.poll(10, TimeUnit.SECONDS);
    }

    private void read() {
        try {
            InputStream in = socket.getInputStream();
            CinMessageParser parser = new CinMessageParser();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                for (CinMessage m : parser.parse(buf, n)) {
                    if (m instanceof CinResponse) {
                        replies.add((CinResponse) m);
                    } else if (m instanceof CinRequest) {
                        send(new CinResponse((CinRequest) m));
                        received.add(plain(m));
                    }
                }
            }
        } catch (Exception ignored) {
            // closed
        }
    }

    /** The message with its bodies as the sender wrote them (the server encrypts them for this account). */
    private CinMessage plain(CinMessage m) {
        byte[] uuid = m.getBytesHeader((byte) 28);
        if (uuid != null) {
            for (CinBody b : m.getBodys()) {
                byte[] p = b.getValue() == null ? null : ImServer.aes(false, b.getValue(), signToken, uuid);
                if (p != null) {
                    b.setValue(p);
                }
            }
        }
        return m;
    }

    /** The next message pushed to this phone whose text holds {@code part} (waits up to 20 s). */
    public CinMessage next(String part) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            CinMessage m = received.poll(200, TimeUnit.MILLISECONDS);
            if (m != null && text(m).contains(part)) {
                return m;
            }
        }
        throw new AssertionError("nothing with " + part + " reached " + userId);
    }

    /** The bodies of a message (and of the messages nested in them) as text. */
    public static String text(CinMessage m) {
        StringBuilder s = new StringBuilder();
        for (CinBody b : m.getBodys()) {
            if (b.getValue() != null) {
                s.append(new String(b.getValue(), StandardCharsets.UTF_8)).append('\n');
            }
        }
        return s.toString();
    }

    /**
     * Sends {@code toUser} a single message shaped like {@code like} (its type and flags) whose
     * text body is {@code text}.
     */
    public void sendLike(CinMessage like, long toUser, String text) throws Exception {
        CinRequest r = new CinRequest((byte) 2);
        r.addHeader(new CinHeader((byte) 13, 1));
        r.addHeader(new CinHeader((byte) 1, userId));
        r.addHeader(new CinHeader((byte) 2, toUser));
        for (CinHeader h : like.getHeaders()) {
            if (h.getType() == 5) {
                // a message id of its own
                byte[] id = new byte[h.getValue().length];
                ImServer.random.nextBytes(id);
                r.addHeader(new CinHeader((byte) 5, id));
            } else if (!Cmp.OWN.contains(h.getType()) && h.getType() != 28 && h.getType() != 18 && h.getType() != 23
                    && h.getType() != 53) {
                r.addHeader(h);
            }
        }
        r.addBody(new CinBody(text));
        request(r);
    }

    /** Sends the group (of which this account is a member) a text, as the SDK sends a group's message (17/1). */
    public void sendGroup(long group, String text) throws Exception {
        CinRequest r = new CinRequest((byte) 17);
        r.addHeader(new CinHeader((byte) 13, 1));
        r.addHeader(new CinHeader((byte) 1, userId));
        r.addHeader(new CinHeader((byte) 2, group));
        byte[] id = new byte[16];
        ImServer.random.nextBytes(id);
        r.addHeader(new CinHeader((byte) 5, id));
        r.addBody(new CinBody(text));
        request(r);
    }

    /** This phone's media engine in (or out of) a call's channel, as the engine tells the meeting server. */
    public void channel(String channel, boolean in) throws Exception {
        try (InputStream r = new URL("http://127.0.0.1:8087/confer/channel?channel=" + channel + "&uid=" + userId
                + "&join=" + (in ? 1 : 0)).openStream()) {
            r.readAllBytes();
        }
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
