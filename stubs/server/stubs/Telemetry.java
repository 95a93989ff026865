package stubs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import stubs.StubServer.Req;
import stubs.StubServer.Res;

/**
 * Stand-in for the telemetry server: /v1/claim keeps one device per account (conflict unless
 * force), /v1/ping answers kicked to a device that lost its claim, /v1/error, /v1/tamper and
 * /v1/play are kept in memory (see {@link StubServer#received}) and printed, GET /v1/best comes
 * from best.tsv.
 */
final class Telemetry {
    record Claim(String device, String model, String city) {}

    private final StubServer s;
    /** Account user → the device that holds it. */
    private final Map<String, Claim> claims = new ConcurrentHashMap<>();

    Telemetry(StubServer s) { this.s = s; }

    Res handle(Req r) {
        if (r.path.equals("/v1/best")) {
            Map<String, Object> best = new LinkedHashMap<>();
            s.data.best.forEach((chid, i) -> {
                for (Data.Channel ch : s.data.channels)
                    if (ch.chid().equals(chid)) best.put(chid, Math.min(i, ch.sources().size() - 1));
            });
            return Res.json(Json.obj("best", best));
        }
        String what = r.path.substring(4);
        if (!what.matches("claim|ping|error|tamper|play")) return Res.notFound();
        if (!r.method.equals("POST")) return Res.badMethod();
        Map<String, Object> j = r.json();
        if (j == null) return Res.json(400, Json.obj("ok", false, "message", "JSON esperado"));
        String user = SignIn.bare(Json.str(j, "user")).toLowerCase(), id = Json.str(j, "id");
        switch (what) {
            case "claim": {
                s.log("[telemetry] claim " + r.body);
                if (user.isEmpty() || id.isEmpty()) return Res.json(Json.obj("ok", true, "conflict", false));
                Claim mine = new Claim(id, (Json.str(j, "brand") + " " + Json.str(j, "model")).trim(), city(r.ip));
                boolean force = Boolean.TRUE.equals(j.get("force"));
                synchronized (claims) {
                    Claim holder = claims.get(user);
                    if (holder != null && !holder.device().equals(id) && !force)
                        return Res.json(Json.obj("ok", false, "conflict", true,
                            "other", Json.obj("device", holder.model().isEmpty() ? holder.device() : holder.model(), "city", holder.city())));
                    claims.put(user, mine);
                }
                return Res.json(Json.obj("ok", true, "conflict", false));
            }
            case "ping": {
                Claim holder = user.isEmpty() ? null : claims.get(user);
                boolean kicked = holder != null && !holder.device().equals(id);
                s.log("[telemetry] ping " + r.body + (kicked ? "  -> kicked" : ""));
                return Res.json(Json.obj("ok", true, "kicked", kicked));
            }
            default:
                s.log("[telemetry] " + what + " " + r.body);
                return Res.json(Json.obj("ok", true));
        }
    }

    private String city(String ip) {
        for (String[] c : s.data.cities) if (c[0].equals("*") || ip.startsWith(c[0])) return c[1];
        return "";
    }
}
