package stubs;

import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import stubs.StubServer.Req;
import stubs.StubServer.Res;

/**
 * Stand-in for the app server: /v1/config, /v1/update (APKs served by {@link Media}), QR pairing
 * (/v1/pair/new, /v1/pair/poll and the phone page at the pairing url, /p/&lt;code&gt;, or /entrar with
 * the code typed in) and /v1/report.
 */
final class AppServer {
    private static final String PKG = "com.zenmerio.app";
    private static final SecureRandom RND = new SecureRandom();
    private final StubServer s;

    static final class Pairing {
        final String code, secret;
        final long expiresAt;
        volatile String user, password;
        Pairing(String code, String secret, long expiresAt) { this.code = code; this.secret = secret; this.expiresAt = expiresAt; }
        boolean expired() { return System.currentTimeMillis() > expiresAt; }
    }

    private final Map<String, Pairing> pairings = new ConcurrentHashMap<>();

    AppServer(StubServer s) { this.s = s; }

    Res handle(Req r) {
        String p = r.path;
        if (p.equals("/v1/config")) return config(r);
        if (p.equals("/v1/update")) return update(r);
        if (p.equals("/v1/pair/new")) return r.method.equals("POST") ? newPairing() : Res.badMethod();
        if (p.equals("/v1/pair/poll")) return poll(r);
        if (p.equals("/v1/report")) {
            if (!r.method.equals("POST")) return Res.badMethod();
            if (r.json() == null) return Res.json(400, Json.obj("ok", false, "message", "JSON esperado"));
            s.log("[report] " + r.body);
            return Res.json(Json.obj("ok", true));
        }
        if (p.startsWith("/p/") || p.equals("/entrar")) return page(r);
        return Res.notFound();
    }

    private Res config(Req r) {
        if (!r.q("pkg").equals(PKG)) return Res.json(404, Json.obj("message", "pacote desconhecido: " + r.q("pkg")));
        var a = s.data.app;
        Data.Account acc = s.data.account(SignIn.bare(r.q("user")));
        boolean noAdult = acc != null ? acc.noAdult() : Boolean.parseBoolean(a.getProperty("noAdult", "false"));
        return Res.json(Json.obj(
            "notice", Json.obj("id", a.getProperty("notice.id", ""), "text", a.getProperty("notice.text", ""),
                "mode", a.getProperty("notice.mode", ""), "level", a.getProperty("notice.level", "")),
            "minVersionCode", Integer.parseInt(a.getProperty("minVersionCode", "0")),
            "migrateTo", a.getProperty("migrateTo", ""),
            "noAdult", noAdult,
            "autoUpdate", a.getProperty("autoUpdate", "")));
    }

    /**
     * The highest release of pkg on the stable channel (or stable and beta with channel=beta). Its url is on
     * update.base (app.properties): the app server's https name, since the app keeps only https updates;
     * the app's mirror setting (zenmerio.mirrors) brings the download back here.
     */
    private Res update(Req r) {
        boolean beta = r.q("channel").equals("beta");
        Data.Release best = null;
        for (Data.Release rel : s.data.releases)
            if (rel.pkg().equals(r.q("pkg")) && (rel.channel().equals("stable") || beta && rel.channel().equals("beta"))
                && (best == null || rel.code() > best.code())) best = rel;
        if (best == null) return Res.json(Json.obj("versionCode", 0, "versionName", "", "notes", "", "url", ""));
        return Res.json(Json.obj("versionCode", best.code(), "versionName", best.name(), "notes", best.notes(),
            "url", s.data.app.getProperty("update.base", s.base()) + "/apk/" + best.file(), "channel", best.channel()));
    }

    private Res newPairing() {
        String code;
        do code = String.format("%06d", RND.nextInt(1_000_000)); while (pairings.containsKey(code));
        byte[] b = new byte[12];
        RND.nextBytes(b);
        int ttl = Integer.parseInt(s.data.app.getProperty("pair.expires_in", "600"));
        Pairing p = new Pairing(code, HexFormat.of().formatHex(b), System.currentTimeMillis() + ttl * 1000L);
        pairings.values().removeIf(Pairing::expired);
        pairings.put(code, p);
        return Res.json(Json.obj("code", code, "secret", p.secret, "url", s.base() + "/p/" + code, "expiresIn", ttl));
    }

    private Res poll(Req r) {
        Pairing p = pairings.get(r.q("code"));
        if (p == null || !p.secret.equals(r.q("secret"))) return Res.json(Json.obj("status", "invalid"));
        if (p.expired()) return Res.json(Json.obj("status", "expired"));
        if (p.user == null) return Res.json(Json.obj("status", "waiting"));
        return Res.json(Json.obj("status", "done", "username", p.user, "password", p.password));
    }

    /** Completes a pairing when the account's credentials check out; returns the refusal text, or null when done. */
    String complete(String code, String user, String password) {
        Pairing p = pairings.get(code == null ? "" : code.trim());
        if (p == null) return "Código inválido.";
        if (p.expired()) return "Código expirado. Gere um novo na TV.";
        if (p.user != null) return "Este código já foi usado.";
        int c = s.signIn.check(SignIn.bare(user), password == null ? "" : password);
        if (c != 200) return SignIn.message(c) + ".";
        synchronized (p) {
            if (p.user != null) return "Este código já foi usado.";
            p.password = password;
            p.user = user.trim();
        }
        s.log("[pair] código " + p.code + " concluído para " + p.user);
        return null;
    }

    /** The phone page: a form for user and password (and the code, on /entrar). */
    private Res page(Req r) {
        boolean entrar = r.path.equals("/entrar");
        String code = entrar ? "" : r.seg(1);
        if (!entrar) {
            Pairing p = pairings.get(code);
            if (p == null) return Res.html(404, html("Código inválido", "<p>Este código não existe. Gere um novo na TV.</p>"));
            if (p.expired()) return Res.html(410, html("Código expirado", "<p>Gere um novo código na TV.</p>"));
        }
        if (r.method.equals("GET") || r.method.equals("HEAD")) return Res.html(200, form(entrar, code, null));
        if (!r.method.equals("POST")) return Res.badMethod();
        Map<String, String> f = StubServer.form(r.body.trim());
        if (entrar) code = f.getOrDefault("code", "").trim();
        String err = complete(code, f.getOrDefault("username", ""), f.getOrDefault("password", ""));
        if (err == null) return Res.html(200, html("Pronto!", "<p>Login enviado. Volte para a TV.</p>"));
        return Res.html(err.startsWith("Código") || err.startsWith("Este") ? 410 : 403, form(entrar, code, err));
    }

    private static String form(boolean entrar, String code, String err) {
        String action = entrar ? "/entrar" : "/p/" + StubServer.esc(code);
        return html("Entrar na TV", (err == null ? "" : "<p style=\"color:#c00\">" + StubServer.esc(err) + "</p>")
            + "<form method=\"post\" action=\"" + action + "\">"
            + (entrar ? "<p><label>Código da TV<br><input name=\"code\" inputmode=\"numeric\" value=\"" + StubServer.esc(code) + "\"></label></p>"
                      : "<p>Código: <b>" + StubServer.esc(code) + "</b></p>")
            + "<p><label>Usuário<br><input name=\"username\" autocomplete=\"username\"></label></p>"
            + "<p><label>Senha<br><input name=\"password\" type=\"password\" autocomplete=\"current-password\"></label></p>"
            + "<p><button type=\"submit\">Entrar</button></p></form>");
    }

    private static String html(String title, String body) {
        return "<!doctype html><html lang=\"pt-BR\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
            + "content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
            + body + "</body></html>";
    }
}
