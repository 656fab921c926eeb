// Replacement server for the app's missing back end: an in-memory store over com.sun.net.httpserver.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Serves /api/&lt;Name&gt; (form or multipart POST in, JSON object out, always HTTP 200),
 * /files/&lt;name&gt; (pictures, audio and uploads) and /verify?token=... (the link of the
 * verification mail). Endpoints are registered by name in {@link Api#register} of each handler class.
 * Start: {@code java -cp <classes>:stubs/server/resources stubserver.Server [port]} from the
 * project folder, or {@link #start(int)} in-process.
 */
public final class Server {

    /** One endpoint: request in, reply object out. */
    interface Handler {
        Map<String, Object> handle(Req r);
    }

    /** A request: its form and query fields ("" when absent) and the Host it was sent to. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        String host = "localhost";

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** The prefix of every picture and audio URL: http://host/files/ */
        String files() {
            return "http://" + host + "/files/";
        }
    }

    public static final int DEFAULT_PORT = 8089;

    private final Store store;
    private final HttpServer http;
    private final Map<String, Handler> api = new HashMap<>();
    /** Placeholder pictures and audio (stubs/server/files, or -Dstubserver.files). */
    public final Path files = Paths.get(System.getProperty("stubserver.files", "stubs/server/files"));
    /** Uploaded files (a temporary folder, emptied by stop()), served under /files/ too. */
    public final Path uploads;

    private Server(int port) throws IOException {
        try (InputStream in = Server.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IOException("stubserver/seed.json is not on the class path");
            store = Store.load(in);
        }
        uploads = Files.createTempDirectory("stubserver-uploads");
        new Accounts(store, this).register(api);
        new Posts(store, this).register(api);
        new Places(store, this).register(api);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/api/", this::serveApi);
        http.createContext("/files/", this::serveFile);
        http.createContext("/verify", this::serveVerify);
    }

    /** Starts a server on the port (0 = any free one) and returns it. */
    public static Server start(int port) throws IOException {
        Server s = new Server(port);
        s.http.start();
        Store.log("listening on http://localhost:" + s.port() + "/api/");
        return s;
    }

    public void stop() {
        http.stop(0);
        try (Stream<Path> list = Files.list(uploads)) {
            for (Path p : (Iterable<Path>) list::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(uploads);
        } catch (IOException e) {
            Store.log("could not empty " + uploads + ": " + e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            Req r = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host != null) r.host = host;
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) parseMultipart(body, type, r.params);
            else parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            Handler h = api.get(name);
            Map<String, Object> reply;
            synchronized (store) {
                reply = h != null ? h.handle(r) : Api.obj("status", "failed", "msg", "Unknown endpoint " + name);
            }
            send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    Json.write(Api.obj("status", "failed", "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/files/".length()), StandardCharsets.UTF_8);
        Path f = null;
        if (!name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.startsWith(".")) {
            f = uploads.resolve(name);
            if (!Files.isRegularFile(f)) f = files.resolve(name);
        }
        if (f == null || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "wav", "audio/wav",
                "mp3", "audio/mpeg", "mp4", "video/mp4").getOrDefault(ext, "application/octet-stream");
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private void serveVerify(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String text;
        synchronized (store) {
            Store.Row c = store.customer(store.mailTokens.get(q.getOrDefault("token", "")));
            if (c != null) c.put("email_verified", "yes");
            text = c != null ? "E-mail address " + c.s("emailid") + " verified." : "Unknown or expired link.";
        }
        Store.log(text);
        send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Adds the pairs of an x-www-form-urlencoded text (empty pairs, as in "&a=1", are skipped). */
    static void parseForm(String text, Map<String, String> into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /**
     * Adds the fields of a multipart/form-data body. A file part is saved in the uploads folder
     * under its (cleaned) file name, and its field holds that name, so /files/&lt;name&gt; serves it.
     */
    void parseMultipart(byte[] body, String type, Map<String, String> into) throws IOException {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = PART_FILE.matcher(part.substring(0, head));
            if (!file.find()) {
                into.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                continue;
            }
            String saved = file.group(1).replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "");
            if (!saved.isEmpty()) Files.write(uploads.resolve(saved), bytes);
            into.put(name.group(1), saved);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }
}
