package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One local server, on 127.0.0.1 only, standing in for every server the app calls that can't be
 * had here: the account sign-in service (V3 JSON and V2 form login, P2P auth and broker), the
 * catalogue it points at, the app server (config, update, QR pairing, report), telemetry, TMDB and
 * the media host (streams, images, subtitles, APKs). Paths don't collide, so one port serves all.
 *
 * <p>Tests start it in-process with {@link #start(int)} and read what it received with
 * {@link #received(String)} and {@link #requests()}. From a shell: {@code bash stubs/run.sh [port]}.
 */
public final class StubServer {
    /** A parsed request as the handlers see it. */
    static final class Req {
        final String method, path, body, ip;
        final Map<String, String> query;
        private final HttpExchange ex;

        Req(HttpExchange ex, String body) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getRawPath();
            this.query = form(ex.getRequestURI().getRawQuery());
            this.body = body;
            this.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        }

        String q(String k) { return query.getOrDefault(k, ""); }
        String header(String k) { String v = ex.getRequestHeaders().getFirst(k); return v == null ? "" : v; }
        Map<String, Object> json() { return Json.parseObject(body); }
        /** Path segment i (0-based) after the leading slash, URL-decoded; "" when absent. */
        String seg(int i) {
            String[] s = path.substring(1).split("/", -1);
            return i < s.length ? dec(s[i]) : "";
        }
    }

    /** A reply: status, content type, bytes and extra headers. */
    record Res(int status, String type, byte[] body, Map<String, String> headers) {
        static Res json(int status, Object v) {
            return new Res(status, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8), Map.of());
        }
        static Res json(Object v) { return json(200, v); }
        static Res html(int status, String html) {
            return new Res(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), Map.of());
        }
        static Res bytes(String type, byte[] b) { return new Res(200, type, b, Map.of()); }
        static Res notFound() { return json(404, Json.obj("code", 404, "message", "não encontrado")); }
        static Res badMethod() { return json(405, Json.obj("code", 405, "message", "método não permitido")); }
    }

    private static final List<String> RECORDED =
        List.of("/v1/error", "/v1/tamper", "/v1/play", "/v1/report", "/v1/claim", "/v1/ping");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    final Data data;
    final SignIn signIn;
    final Catalogue catalogue;
    final AppServer appServer;
    final Telemetry telemetry;
    final Tmdb tmdb;
    final Media media;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> received = new LinkedHashMap<>();

    private StubServer(int port, Path dataDir) throws IOException {
        data = new Data(dataDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        signIn = new SignIn(this);
        catalogue = new Catalogue(this);
        appServer = new AppServer(this);
        telemetry = new Telemetry(this);
        tmdb = new Tmdb(this);
        media = new Media(this);
        for (String p : RECORDED) received.put(p, new CopyOnWriteArrayList<>());
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    // ---- public API for tests and main ----

    /** Starts on 127.0.0.1:port (0 = any free port) with the data in stubs/data. */
    public static StubServer start(int port) throws IOException { return start(port, findData()); }

    public static StubServer start(int port, Path dataDir) throws IOException { return new StubServer(port, dataDir); }

    /** "http://127.0.0.1:PORT", the prefix of every URL the replies carry. */
    public String base() { return base; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Bodies received so far on a telemetry/report path (/v1/error, /v1/tamper, /v1/play, /v1/report, /v1/claim, /v1/ping). */
    public List<String> received(String path) { return List.copyOf(received.getOrDefault(path, List.of())); }

    /** Every request so far, as "METHOD /path?query". */
    public List<String> requests() { return List.copyOf(requests); }

    public void clearRecords() { requests.clear(); received.values().forEach(List::clear); }

    /** Completes a QR pairing as the phone page would; false if the code or the credentials are refused. */
    public boolean completePairing(String code, String user, String password) {
        return appServer.complete(code, user, password) == null;
    }

    /** Forgets every issued catalogue token, so the next catalogue call gets a bad-token answer. */
    public void revokeTokens() { signIn.revokeAll(); }

    /** The api_key the TMDB stand-in accepts. */
    public String tmdbApiKey() { return data.tmdbKey; }

    /** Account user names of the data set with their password and state, one per line. */
    public String accountsText() {
        StringBuilder sb = new StringBuilder();
        for (Data.Account a : data.accounts.values()) {
            String state = !a.active() ? "disabled (302)" : a.expired() ? "expired (303)" : "active";
            sb.append(String.format("  %-10s %-10s %-15s end_time %s%n", a.user(), a.password(), state, a.endTime()));
        }
        return sb.toString();
    }

    public static void main(String[] args) throws Exception {
        String p = args.length > 0 ? args[0] : System.getenv().getOrDefault("STUBS_PORT", "8765");
        StubServer s = start(Integer.parseInt(p));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server on " + s.base() + "  (data: " + s.data.dir + ")");
        System.out.println("V3 login:  POST " + s.base() + "/api/v3/auth  {\"username\",\"password\"}");
        System.out.println("V2 login:  POST " + s.base() + "/api/v2/auth  (form)");
        System.out.println("App server, telemetry, TMDB (/3/...), media: same base. Accounts (user password):");
        System.out.print(s.accountsText());
        System.out.println("TMDB api_key: " + s.data.tmdbKey);
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---- plumbing ----

    /** user.dir/stubs/data, else the first stubs/data found walking up from this class's location. */
    static Path findData() {
        String prop = System.getProperty("stubs.data", System.getenv("STUBS_DATA"));
        if (prop != null && !prop.isBlank()) return Paths.get(prop);
        Path cwd = Paths.get(System.getProperty("user.dir"), "stubs", "data");
        if (Files.isDirectory(cwd)) return cwd;
        try {
            Path p = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) if (Files.isDirectory(p.resolve("stubs/data"))) return p.resolve("stubs/data");
        } catch (Exception ignored) { }
        return cwd;
    }

    void log(String line) { System.out.println(line); }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex; InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Req r = new Req(ex, body);
            String q = ex.getRequestURI().getRawQuery();
            requests.add(r.method + " " + r.path + (q == null ? "" : "?" + q));
            List<String> rec = received.get(r.path);
            if (rec != null && r.method.equals("POST")) rec.add(body);
            Res res;
            try {
                res = route(r);
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = Res.json(500, Json.obj("code", 500, "message", String.valueOf(e)));
            }
            ex.getResponseHeaders().set("Content-Type", res.type());
            res.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            boolean head = r.method.equals("HEAD");
            ex.sendResponseHeaders(res.status(), head ? -1 : res.body().length == 0 ? -1 : res.body().length);
            if (!head && res.body().length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(res.body()); }
        }
    }

    private Res route(Req r) {
        String p = r.path;
        if (p.equals("/api/v3/auth") || p.equals("/api/v2/auth")) return signIn.login(r);
        if (p.startsWith("/api/v3/") || p.startsWith("/api/v2/")) return catalogue.handle(r);
        if (p.startsWith("/p2p/")) return signIn.p2p(r);
        if (p.startsWith("/v1/pair/") || p.startsWith("/p/") || p.equals("/entrar")
            || p.equals("/v1/config") || p.equals("/v1/update") || p.equals("/v1/report")) return appServer.handle(r);
        if (p.startsWith("/v1/")) return telemetry.handle(r);
        if (p.startsWith("/3/")) return tmdb.handle(r);
        if (p.startsWith("/media/") || p.startsWith("/img/") || p.startsWith("/apk/")) return media.handle(r);
        return Res.notFound();
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** Parses "a=1&b=2" (query or form body). */
    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) m.put(dec(kv), "");
            else m.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
        }
        return m;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
