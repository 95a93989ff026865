package stubs;

import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import stubs.StubServer.Req;
import stubs.StubServer.Res;

/**
 * Stand-in for the account sign-in service: the V3 JSON login and the V2 form login (on
 * /api/v3/auth and /api/v2/auth; the body's form decides the reply), catalogue tokens, and the P2P
 * auth URL (auth_url_sdk), broker (mk_broker) and stream lookup used by the P2P engine stand-ins.
 */
final class SignIn {
    private static final SecureRandom RND = new SecureRandom();
    private final StubServer s;
    /** Issued token → account user. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    SignIn(StubServer s) { this.s = s; }

    /** Strips the domain suffixes the app adds (V3 "@service.example", V2 and P2P "@p2elite.com"). */
    static String bare(String user) {
        String u = user == null ? "" : user.trim();
        for (String suf : List.of("@service.example", "@p2elite.com")) if (u.endsWith(suf)) u = u.substring(0, u.length() - suf.length());
        return u;
    }

    /** 200 ok, 301 unknown user, 304 wrong password, 302 disabled, 303 expired (in that order). */
    int check(String user, String password) {
        Data.Account a = s.data.account(user);
        if (a == null) return 301;
        if (!a.password().equals(password)) return 304;
        return state(a);
    }

    private static int state(Data.Account a) { return !a.active() ? 302 : a.expired() ? 303 : 200; }

    static String message(int code) {
        return switch (code) {
            case 200 -> "ok";
            case 201 -> "Parâmetro inválido";
            case 301 -> "Usuário não encontrado";
            case 302 -> "Conta desativada";
            case 303 -> "Assinatura expirada";
            case 304 -> "Senha incorreta";
            default -> "Erro " + code;
        };
    }

    /**
     * Catalogue token check: 0 = unknown token (the catalogue answers HTTP 401), else the account's
     * state now: 200, 302 disabled or 303 expired since the login.
     */
    int token(String token) {
        String user = token == null ? null : tokens.get(token.trim());
        if (user == null) return 0;
        Data.Account a = s.data.account(user);
        return a == null ? 0 : state(a);
    }

    void revokeAll() { tokens.clear(); }

    private String issue(String user) {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        String t = HexFormat.of().formatHex(b);
        tokens.put(t, user);
        return t;
    }

    /** POST /api/v3/auth and /api/v2/auth: a JSON body gets the V3 reply, a form body the V2 reply. */
    Res login(Req r) {
        if (!r.method.equals("POST")) return Res.badMethod();
        if (!r.header("Content-Type").contains("json") && !r.body.trim().startsWith("{")) return v2(StubServer.form(r.body.trim()));
        Map<String, Object> j = r.json();
        return v3(Json.str(j, "username"), Json.str(j, "password"));
    }

    private Res v3(String user, String password) {
        if (user.isBlank() || password.isEmpty()) return Res.json(Json.obj("code", 201, "message", message(201)));
        // V3 names are matched as sent: "demo@service.example" is unknown (301), so the app tries its next variant.
        int code = check(user, password);
        if (code != 200) return Res.json(Json.obj("code", code, "message", message(code)));
        Data.Account a = s.data.account(user);
        String cat = catalogueBase(3);
        Map<String, Object> service = Json.obj(
            "token", issue(a.user()),
            "auth_url_sdk", s.base() + "/p2p/auth",
            "mk_broker", s.base() + "/p2p/broker",
            "domain_suffix", s.data.service.getProperty("domain_suffix", ""),
            "telephone", s.data.service.getProperty("telephone", ""),
            "reseller_phone", s.data.service.getProperty("reseller_phone", ""),
            "blocks", Json.arr(Json.obj("id", 2000, "block", cat + "/block/2000"),
                Json.obj("id", 3000, "block", cat + "/block/3000"), Json.obj("id", 4000, "block", cat + "/block/4000")),
            "brands", cat + "/brands",
            "search_movies", cat + "/search/movies",
            "search_series", cat + "/search/series",
            "search_id", cat + "/item",
            "epgs", cat + "/epgs");
        Map<String, Object> u = Json.obj("name", a.user(), "status", 1, "end_time", a.endTime());
        return Res.json(Json.obj("code", 200, "message", "ok", "data", Json.obj("service", service, "user", u)));
    }

    /** V2 codes: 0 ok, -11 unknown user, -10 wrong password, -12 disabled, -13 expired, -1 bad request. */
    private Res v2(Map<String, String> f) {
        String user = bare(f.getOrDefault("username", "")), password = f.getOrDefault("password", "");
        if (user.isBlank() || password.isEmpty()) return Res.json(Json.obj("code", -1, "result", message(201)));
        int code = check(user, password);
        if (code != 200) {
            int v2 = switch (code) { case 301 -> -11; case 304 -> -10; case 302 -> -12; default -> -13; };
            return Res.json(Json.obj("code", v2, "result", message(code)));
        }
        Data.Account a = s.data.account(user);
        String cat = catalogueBase(2);
        Map<String, Object> service = Json.obj(
            "token", issue(a.user()),
            "auth_url_sdk", s.base() + "/p2p/auth",
            "mk_broker", s.base() + "/p2p/broker",
            "domain_suffix", s.data.service.getProperty("domain_suffix", ""),
            "ch_url", cat + "/channels",
            "epg_url", cat + "/epg",
            "vod_url", cat + "/vod",
            "vod_tag_url", cat + "/vod",
            "vod_search_url", cat + "/search",
            "brand_url", cat + "/brands",
            "reseller", s.data.service.getProperty("reseller_phone", ""),
            "telephone", s.data.service.getProperty("telephone", ""));
        Map<String, Object> u = Json.obj("user_name", a.user() + "@p2elite.com", "user_status", 1, "end_time", a.endTime());
        return Res.json(Json.obj("code", 0, "result", "ok", "service", service, "user", u));
    }

    String catalogueBase(int version) {
        return s.base() + "/api/v" + version + "/" + s.data.service.getProperty("package_id");
    }

    /**
     * P2P paths for the engine stand-ins:
     * POST /p2p/auth {"username","password"} (JSON or form) → {"code":0,...} or -203 bad request,
     * -205 unknown user or wrong password, -206 disabled, -207 expired;
     * GET /p2p/broker/&lt;id&gt; → {"code":0,"id","url"} or 404 {"code":-130};
     * GET /p2p/stream/&lt;id&gt; → the stream's audio (WAV).
     */
    Res p2p(Req r) {
        String what = r.seg(1), id = r.seg(2);
        switch (what) {
            case "auth": {
                if (!r.method.equals("POST")) return Res.badMethod();
                Map<String, Object> j = r.json();
                Map<String, String> f = StubServer.form(r.body.trim());
                String user = bare(j != null ? Json.str(j, "username") : f.getOrDefault("username", ""));
                String pw = j != null ? Json.str(j, "password") : f.getOrDefault("password", "");
                if (user.isBlank() || pw.isEmpty()) return Res.json(Json.obj("code", -203, "message", "usuário e senha obrigatórios"));
                int c = check(user, pw);
                if (c == 200) {
                    Data.Account a = s.data.account(user);
                    return Res.json(Json.obj("code", 0, "user", a.user(), "end_time", a.endTime()));
                }
                int e = c == 302 ? -206 : c == 303 ? -207 : -205;
                return Res.json(Json.obj("code", e, "message", message(c)));
            }
            case "broker":
                if (!s.data.streams.contains(id)) return Res.json(404, Json.obj("code", -130, "message", "stream desconhecido: " + id));
                return Res.json(Json.obj("code", 0, "id", id, "url", s.base() + "/p2p/stream/" + id));
            case "stream":
                if (!s.data.streams.contains(id)) return Res.notFound();
                return s.media.wav(id);
            default:
                return Res.notFound();
        }
    }
}
