// Stand-in for the app's HTTP back end: the MoService gateway (MoServiceV2.ashx, FakeQRCode.ashx), the
// directory (QueryProvider.ashx, ImageProvider.ashx), push, the file gateway, the notes service, vacation
// status, attendance, Wi-Fi face authentication, crash upload, and plain stand-ins for the remote engines
// (voice assistant answers, OCR, face recognition). One program on 127.0.0.1, plain HTTP, state in memory
// seeded from stubs/backend/seed.json. Requests are routed by URL path; the host is ignored.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Store store;
    private final MoService moService;
    private final Directory directory;
    private final Services services;
    private final IpPhone ipPhone;

    BackendServer(Store store) {
        this.store = store;
        this.moService = new MoService(store);
        this.directory = new Directory(store);
        this.services = new Services(store);
        this.ipPhone = new IpPhone(store);
    }

    /** args: [port] [seed file]; the port defaults to 8090, the seed to stubs/backend/seed.json. */
    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String seedPath = args.length > 1 ? args[1] : defaultSeed();
        Store store = Store.load(new File(seedPath));
        BackendServer server = new BackendServer(store);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        log("backend listening on http://127.0.0.1:" + port + "/ (seed " + seedPath + ")");
    }

    private static String defaultSeed() {
        File f = new File("stubs/backend/seed.json");
        if (!f.exists()) {
            f = new File("seed.json");
        }
        return f.getPath();
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
        System.out.flush();
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req;
        try {
            req = Req.read(ex);
        } catch (Exception e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        Resp resp;
        try {
            synchronized (store) {
                resp = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, errorBody(e.toString()));
        }
        log(req.method + " " + req.rawPath + (req.rawQuery == null ? "" : "?" + req.rawQuery) + " -> " + resp.status);
        resp.send(ex);
    }

    private static JsonObject errorBody(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "-99");
        o.addProperty("retMsg", msg);
        return o;
    }

    /** Routes by the lower-cased path without trailing slashes; the host is ignored. */
    Resp route(Req req) {
        String p = req.path;
        // MoService gateway (both hosts the code names; Retrofit's base adds a trailing slash)
        if (p.endsWith("/moservice/moservicev2.ashx")) {
            return moService.handle(req);
        }
        if (p.endsWith("/test/fakeqrcode.ashx")) {
            return moService.fakeQrCode(req);
        }
        if (p.endsWith("/imageprovider.ashx")) {
            return moService.imageProvider(req);
        }
        if (p.endsWith("/web/queryprovider.ashx")) {
            return directory.handle(req);
        }
        if (p.endsWith("/moservice/getwebsysscore.ashx")) {
            return services.webSysScore(req);
        }
        if (p.endsWith("/moservice/getunreadreplycount.ashx")) {
            return services.unreadReplyCount(req);
        }
        if (p.endsWith("/push/msg")) {
            return moService.pushMsg(req);
        }
        if (p.endsWith("/push/send")) {
            return moService.pushSend(req);
        }
        if (p.endsWith("/push/img")) {
            return moService.pushImg(req);
        }
        if (p.endsWith("/sys/config/list")) {
            return moService.pushConfigList(req);
        }
        if (p.endsWith("/sys/config/upload")) {
            return moService.pushConfigUpload(req);
        }
        if (p.endsWith("/mail/token")) {
            return services.mailToken(req);
        }
        if (p.endsWith("/notice/count")) {
            return services.noticeCount(req);
        }
        if (p.contains("/file-server/external/")) {
            return services.fileGateway(req);
        }
        if (p.startsWith("/files/")) {
            return services.webFiles(req);
        }
        if (p.contains("/appservice/")) {
            return services.attendance(req);
        }
        if (p.contains("/faceauth/")) {
            return services.faceAuth(req);
        }
        if (p.endsWith("/facerecognitioncontroller/recognitionsubmit")) {
            return services.faceRecognition(req);
        }
        if (p.endsWith("/crash/uploadfile") || p.contains("/crashsystem/pb/") || p.contains("/applog/pb/")
                || p.contains("/businesslog/pb/") || p.endsWith("/applog/upload")) {
            return services.logUpload(req);
        }
        if (p.startsWith("/live/")) {
            return services.live(req);
        }
        if (p.startsWith("/ipphone/")) {
            return ipPhone.handle(req);
        }
        if (p.endsWith("/appapi/queryhcode")) {
            return PhoneAreas.queryHcode(store, req);
        }
        if (p.startsWith("/download/")) {
            return AppPackage.download(store, req);
        }
        if (p.endsWith("/qa")) {
            return services.nlpQa(req);
        }
        if ((p.isEmpty() || p.equals("/")) && req.param("p1") != null) {
            return services.nlpBot(req);
        }
        Resp notes = services.notes(req);
        if (notes != null) {
            return notes;
        }
        if (p.equals("/_backend/state")) {
            return Resp.json(200, store.dump());
        }
        if (p.equals("/_backend/sms")) {
            return Resp.json(200, store.smsLog());
        }
        if (p.equals("/_backend/attendance") && req.json() != null) {
            // the attendance group's administrator changes its rules (e.g. {"isFace": true}: punches need the face check)
            for (Map.Entry<String, JsonElement> e : req.json().entrySet()) {
                store.seed.getAsJsonObject("attendance").add(e.getKey(), e.getValue());
            }
            return Resp.json(200, store.seed.getAsJsonObject("attendance"));
        }
        if (p.equals("/_backend/clock") && req.json() != null) {
            // the server's clock set apart from this machine's, as two machines' clocks stand (e.g. {"offsetSeconds": -3600})
            store.clockOffset = req.json().get("offsetSeconds").getAsLong() * 1000;
            return Resp.json(200, req.json());
        }
        if (p.startsWith("/web/") || p.endsWith(".html") || p.endsWith(".aspx") || p.endsWith(".htm")) {
            // pages the code opens in its web view (feedback, mail, portal): a small page naming the path
            return services.webPage(req);
        }
        return Resp.text(404, "no such endpoint: " + req.rawPath);
    }

    // ------------------------------------------------------------------ request

    static class Req {
        String method;
        String rawPath;
        String path;          // lower-cased, no trailing slash, no doubled slashes
        String rawQuery;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        List<Part> parts = new ArrayList<>();
        byte[] body = new byte[0];
        String contentType = "";
        String host = "";

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.rawPath = ex.getRequestURI().getRawPath();
            r.rawQuery = ex.getRequestURI().getRawQuery();
            String p = percentDecode(r.rawPath == null ? "" : r.rawPath).toLowerCase(Locale.ROOT);
            p = p.replaceAll("/{2,}", "/");
            while (p.length() > 1 && p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            r.path = p;
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
                }
            }
            r.host = r.headers.getOrDefault("host", "127.0.0.1");
            r.contentType = r.headers.getOrDefault("content-type", "");
            parseForm(r.rawQuery, r.query);
            r.body = readAll(ex.getRequestBody());
            String ct = r.contentType.toLowerCase(Locale.ROOT);
            if (ct.startsWith("multipart/")) {
                r.parts = Part.parse(r.body, ct, r.contentType);
                for (Part part : r.parts) {
                    if (part.filename == null && part.name != null) {
                        String v = part.text();
                        // a value sent through a JSON converter arrives quoted
                        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") && v.indexOf('"', 1) == v.length() - 1) {
                            v = v.substring(1, v.length() - 1);
                        }
                        r.form.put(part.name, v);
                    }
                }
            } else if (ct.startsWith("application/x-www-form-urlencoded") && !looksLikeJson(r.body)) {
                parseForm(new String(r.body, StandardCharsets.ISO_8859_1), r.form);
            }
            return r;
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object, or null. A form field holding JSON is also accepted. */
        JsonObject json() {
            JsonObject o = parseObject(bodyText());
            if (o == null) {
                for (String v : form.values()) {
                    o = parseObject(v);
                    if (o != null) {
                        break;
                    }
                }
            }
            return o;
        }

        /** A parameter from the query, then the form; case-insensitive name. */
        String param(String name) {
            String v = find(query, name);
            if (v == null) {
                v = find(form, name);
            }
            return v;
        }

        String param(String name, String def) {
            String v = param(name);
            return v == null ? def : v;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        Part file() {
            for (Part p : parts) {
                if (p.filename != null) {
                    return p;
                }
            }
            return null;
        }

        /** Base URL of this server as the client reached it, e.g. http://127.0.0.1:8090 */
        String base() {
            return "http://" + host;
        }

        private static String find(Map<String, String> m, String name) {
            for (Map.Entry<String, String> e : m.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }
    }

    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        static List<Part> parse(byte[] body, String lowerCt, String ct) {
            List<Part> out = new ArrayList<>();
            int bi = lowerCt.indexOf("boundary=");
            if (bi < 0) {
                return out;
            }
            String boundary = ct.substring(bi + 9).split(";")[0].trim();
            if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start = skipCrlf(body, start);
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd >= 0 && headerEnd < end) {
                    Part part = new Part();
                    String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                    for (String line : head.split("\r\n")) {
                        String l = line.toLowerCase(Locale.ROOT);
                        if (l.startsWith("content-disposition:")) {
                            part.name = attr(line, "name");
                            part.filename = attr(line, "filename");
                        } else if (l.startsWith("content-type:")) {
                            part.contentType = line.substring(13).trim();
                        }
                    }
                    int dataStart = headerEnd + 4;
                    part.data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, end));
                    out.add(part);
                }
                pos = next;
            }
            return out;
        }

        private static String attr(String line, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(line);
            if (m.find()) {
                return m.group(1);
            }
            m = java.util.regex.Pattern.compile("(?i)(?:^|[;\\s])" + name + "=([^;\\s]+)").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        private static int skipCrlf(byte[] b, int i) {
            if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
                return i + 2;
            }
            return i;
        }
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static boolean looksLikeJson(byte[] body) {
        for (byte b : body) {
            if (b == ' ' || b == '\r' || b == '\n' || b == '\t') {
                continue;
            }
            return b == '{' || b == '[';
        }
        return false;
    }

    static JsonObject parseObject(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        if (!t.startsWith("{")) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(t);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(percentDecode(k), percentDecode(v));
        }
    }

    private static final Charset GBK = Charset.forName("GBK");

    /**
     * Decodes %XX and '+'. The bytes are read as UTF-8 when they are valid UTF-8, else as GBK: the
     * address book sends its search keys and names URL-encoded in GB2312. A value that was encoded
     * twice (GB2312 first, then by a form encoder) is decoded twice.
     */
    static String percentDecode(String s) {
        String once = decodeOnce(s);
        if (!once.equals(s) && once.matches(".*%[0-9A-Fa-f]{2}.*")) {
            return decodeOnce(once);
        }
        return once;
    }

    private static String decodeOnce(String s) {
        if (s.indexOf('%') < 0 && s.indexOf('+') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        byte[] bytes = out.toByteArray();
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, GBK);
        }
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    // ------------------------------------------------------------------ response

    static final class Resp {
        int status;
        String contentType;
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<>();

        static Resp json(int status, JsonElement body) {
            Resp r = new Resp();
            r.status = status;
            r.contentType = "application/json;charset=utf-8";
            r.body = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp json(JsonElement body) {
            return json(200, body);
        }

        static Resp text(int status, String text) {
            Resp r = new Resp();
            r.status = status;
            r.contentType = "text/plain;charset=utf-8";
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp html(String html) {
            Resp r = text(200, html);
            r.contentType = "text/html;charset=utf-8";
            return r;
        }

        static Resp bytes(String contentType, byte[] data) {
            Resp r = new Resp();
            r.status = 200;
            r.contentType = contentType;
            r.body = data;
            return r;
        }

        void send(HttpExchange ex) throws IOException {
            ex.getResponseHeaders().set("Content-Type", contentType);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
            ex.close();
        }
    }
}
