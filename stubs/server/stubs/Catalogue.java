package stubs;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubs.Data.Channel;
import stubs.Data.Item;
import stubs.StubServer.Req;
import stubs.StubServer.Res;

/**
 * Stand-in for the catalogue the login reply points at: the V3 catalogue under
 * /api/v3/&lt;package_id&gt;/ (Token header) and the V2 one under /api/v2/&lt;package_id&gt;/ (t= query),
 * both built from the live, VOD, brand and EPG lines of stubs/data.
 */
final class Catalogue {
    private final StubServer s;

    Catalogue(StubServer s) { this.s = s; }

    record Prog(String id, String name, String desc, long start, long end, String address) {}
    record Src(String id, String title, String address, List<String> subs, int seconds) {}

    Res handle(Req r) {
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) return Res.badMethod();
        if (!r.seg(2).equals(s.data.service.getProperty("package_id"))) return Res.notFound();
        boolean v3 = r.seg(1).equals("v3");
        int state = s.signIn.token(v3 ? r.header("Token") : r.q("t"));
        if (state == 0) return Res.json(401, Json.obj("code", 401, "message", "Token inválido ou ausente"));
        // V3 answers an account that got disabled or expired after the login with its code (the app re-codes 302/303 as 401).
        if (state != 200) return v3 ? Res.json(Json.obj("code", state, "message", SignIn.message(state))) : Res.json(403, Json.obj("code", state));
        Object data = v3 ? v3(r) : v2(r);
        if (data == null) return v3 ? Res.json(Json.obj("code", 404, "message", "Conteúdo não encontrado")) : Res.notFound();
        return Res.json(v3 ? Json.obj("code", 200, "message", "ok", "data", data) : data);
    }

    // ---- V3 ----

    private Object v3(Req r) {
        String what = r.seg(3), arg = r.seg(4), cat = s.signIn.catalogueBase(3);
        switch (what) {
            case "block": {
                List<Object> out = new ArrayList<>();
                if (arg.equals("2000")) {
                    for (Data.Cat c : s.data.liveCats) {
                        List<Object> cells = new ArrayList<>();
                        for (Channel ch : s.data.channels) {
                            if (!ch.cats().contains(c.id())) continue;
                            List<Object> src = new ArrayList<>();
                            for (Data.Source so : ch.sources()) src.add(Json.obj("address", addr(so.address()), "short_title", so.label()));
                            cells.add(Json.obj("chid", ch.chid(), "name", ch.name(), "restricted_access", ch.restricted() || c.restricted(),
                                "image_logo", img("logo", ch.chid()), "epg_id", ch.epgKey().equals(ch.chid()) ? "0" : ch.epgKey(), "sources", src));
                        }
                        out.add(Json.obj("id", c.id(), "name", c.name(), "restricted_access", c.restricted(), "cells", cells));
                    }
                    return out;
                }
                if (!arg.equals("3000") && !arg.equals("4000")) return null;
                for (Data.Cat c : s.data.vodCats)
                    if (String.valueOf(c.block()).equals(arg))
                        out.add(Json.obj("id", c.id(), "name", c.name(), "href", cat + "/category/" + c.id(), "restricted_access", c.restricted()));
                return out;
            }
            case "category":
            case "brand": {
                List<Item> all = what.equals("brand") ? byBrand(arg) : byCat(arg);
                if (all == null) return null;
                List<Object> list = new ArrayList<>();
                for (Item i : page(all, r)) list.add(card3(i, what.equals("category") && s.data.vodCat(arg).restricted()));
                return Json.obj("list", list, "page", pageNo(r), "page_size", pageSize(r), "total", all.size());
            }
            case "brands": {
                List<Object> out = new ArrayList<>();
                s.data.brands.forEach((id, name) -> out.add(Json.obj("id", id, "name", name, "href", cat + "/brand/" + id, "image_logo", img("brand", id))));
                return out;
            }
            case "search": {
                boolean series = arg.equals("series");
                if (!series && !arg.equals("movies")) return null;
                List<Object> cells = new ArrayList<>();
                for (Item i : search(r.seg(5))) if (i.series() == series) cells.add(card3(i, false));
                return Json.arr(Json.obj("name", series ? "Séries" : "Filmes", "cells", cells));
            }
            case "item": {
                Item i = s.data.item(arg);
                if (i == null) return null;
                List<Object> src = new ArrayList<>();
                for (Src so : sources(i)) {
                    List<Object> subs = new ArrayList<>();
                    for (String l : so.subs()) subs.add(Json.obj("name", lang(l), "address", subUrl(so.id(), l)));
                    src.add(Json.obj("id", so.id(), "short_title", so.title(), "address", so.address(),
                        "address_backup", so.address() + "?mirror=2", "subtitles", subs));
                }
                Map<String, Object> d = card3(i, false);
                d.putAll(Json.obj("genre", i.genre(), "actors", i.cast(), "director", i.director(), "sources", src));
                if (!i.series()) d.put("duration", i.minutes() * 60);
                return d;
            }
            case "epgs": {
                List<Object> out = new ArrayList<>();
                for (Channel ch : epgChannels()) {
                    List<Object> progs = new ArrayList<>();
                    for (Prog p : programmes(ch))
                        progs.add(Json.obj("chid", ch.epgKey(), "id", p.id(), "name", p.name(), "desc", p.desc(),
                            "start_time", utc(p.start()), "end_time", utc(p.end()), "address", p.address()));
                    out.add(Json.obj("epg_id", ch.epgKey(), "programmes", progs));
                }
                return out;
            }
            default:
                return null;
        }
    }

    private Map<String, Object> card3(Item i, boolean inRestrictedCat) {
        return Json.obj("chid", i.id(), "name", i.name(), "type", i.series() ? "series" : "movie",
            "restricted_access", i.restricted() || inRestrictedCat, "image_poster", img("poster", i.id()),
            "image_backdrop", img("backdrop", i.id()), "rating", i.rating(), "year", i.year(), "description", i.plot());
    }

    // ---- V2 ----

    private Object v2(Req r) {
        String what = r.seg(3), arg = r.seg(4);
        List<Object> out = new ArrayList<>();
        switch (what) {
            case "channels":
                for (Channel ch : s.data.channels) {
                    List<Object> tags = new ArrayList<>(), src = new ArrayList<>();
                    for (Data.Cat c : s.data.liveCats)
                        if (ch.cats().contains(c.id())) tags.add(Json.obj("_id", c.id(), "name", c.name(), "restrictedAccess", c.restricted()));
                    for (Data.Source so : ch.sources()) src.add(Json.obj("address", addr(so.address())));
                    out.add(Json.obj("chid", ch.chid(), "name", ch.name(), "logo", logo2(img("logo", ch.chid())),
                        "epgSameAs", ch.epgKey().equals(ch.chid()) ? "0" : ch.epgKey(), "level", ch.restricted() ? 18 : 0,
                        "tags", tags, "sources", src));
                }
                return out;
            case "epg":
                for (Channel ch : epgChannels()) {
                    List<Object> e = new ArrayList<>();
                    for (Prog p : programmes(ch)) e.add(Json.obj("time", p.start() / 1000, "endTime", p.end() / 1000, "id", p.id(), "name", p.name()));
                    out.add(Json.obj("id", ch.epgKey(), "epg", e));
                }
                return out;
            case "vod":
                if (arg.isEmpty()) {
                    for (int block : new int[] {3000, 4000}) {
                        List<Object> items = new ArrayList<>();
                        for (Data.Cat c : s.data.vodCats)
                            if (c.block() == block) items.add(Json.obj("_id", c.id(), "name", c.name(), "restrictedAccess", c.restricted()));
                        out.add(Json.obj("group_id", String.valueOf(block), "group_name", block == 3000 ? "FILMES" : "SÉRIES", "items", items));
                    }
                    return out;
                }
                List<Item> all = arg.startsWith("brand-") ? byBrand(arg.substring(6)) : byCat(arg);
                if (all == null) return null;
                for (Item i : page(all, r)) out.add(card2(i));
                return out;
            case "search":
                if (arg.startsWith("@")) {
                    Item i = s.data.item(arg.substring(1));
                    if (i == null) return null;
                    List<Object> src = new ArrayList<>(), tags = new ArrayList<>();
                    for (Src so : sources(i)) {
                        List<Object> subs = new ArrayList<>();
                        for (String l : so.subs()) subs.add(Json.obj("url", subUrl(so.id(), l), "code", lang(l)));
                        src.add(Json.obj("id", so.id(), "address", so.address(), "subTitle", so.title(), "subtitles", subs, "duration", so.seconds()));
                    }
                    for (String c : i.cats()) {
                        Data.Cat cat = s.data.vodCat(c);
                        if (cat != null) tags.add(Json.obj("name", cat.name(), "restrictedAccess", cat.restricted()));
                    }
                    Map<String, Object> d = card2(i);
                    d.putAll(Json.obj("tags", tags, "sources", src));
                    return d;
                }
                for (Item i : search(arg)) out.add(card2(i));
                return out;
            case "brands":
                s.data.brands.forEach((id, name) -> out.add(Json.obj("name", name, "image_logo", img("brand", id), "tags", Json.arr("brand-" + id))));
                return out;
            default:
                return null;
        }
    }

    private Map<String, Object> card2(Item i) {
        List<Object> src = new ArrayList<>();
        for (Src so : sources(i)) src.add(Json.obj("address", so.address()));
        String poster = img("poster", i.id());
        Map<String, Object> logo = Json.obj("image", Json.obj("big", poster, "small", poster, "full", img("backdrop", i.id())));
        return Json.obj("chid", i.id(), "level", i.restricted() ? 18 : 0, "name", i.name(), "logo", logo,
            "image_backdrop", img("backdrop", i.id()), "rating", i.rating(), "description", i.plot(), "sources", src);
    }

    private static Map<String, Object> logo2(String url) { return Json.obj("image", Json.obj("big", url, "small", url)); }

    // ---- shared ----

    private List<Item> byCat(String id) {
        if (s.data.vodCat(id) == null) return null;
        List<Item> l = new ArrayList<>();
        for (Item i : s.data.items) if (i.cats().contains(id)) l.add(i);
        return l;
    }

    private List<Item> byBrand(String id) {
        if (!s.data.brands.containsKey(id)) return null;
        List<Item> l = new ArrayList<>();
        for (Item i : s.data.items) if (i.brand().equals(id)) l.add(i);
        return l;
    }

    private static int pageNo(Req r) { return Math.max(1, num(r.q("page"), 1)); }
    private static int pageSize(Req r) { return Math.min(200, Math.max(1, num(r.q("page_size"), 50))); }
    private static int num(String v, int def) { try { return Integer.parseInt(v); } catch (NumberFormatException e) { return def; } }

    private static List<Item> page(List<Item> all, Req r) {
        int from = (pageNo(r) - 1) * pageSize(r);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + pageSize(r)));
    }

    private List<Item> search(String q) {
        String f = Data.fold(q);
        List<Item> l = new ArrayList<>();
        if (f.isEmpty()) return l;
        for (Item i : s.data.items) if (Data.fold(i.name()).contains(f)) l.add(i);
        return l;
    }

    /** A movie has one source; a series one per episode of each season. */
    private List<Src> sources(Item i) {
        List<Src> l = new ArrayList<>();
        if (!i.series()) {
            l.add(new Src(i.id(), i.name(), media("vod", i.id()), i.subs(), i.minutes() * 60));
            return l;
        }
        int[] seasons = i.seasons();
        for (int si = 0; si < seasons.length; si++)
            for (int e = 1; e <= seasons[si]; e++) {
                String id = i.id() + "-s" + (si + 1) + "e" + e;
                l.add(new Src(id, "T" + (si + 1) + " E" + e + " · Episódio " + e, media("vod", id), i.subs(), i.minutes() * 60));
            }
        return l;
    }

    /** One channel per distinct EPG key (channels sharing a guide share one schedule). */
    private List<Channel> epgChannels() {
        Set<String> seen = new LinkedHashSet<>();
        List<Channel> l = new ArrayList<>();
        for (Channel ch : s.data.channels) if (seen.add(ch.epgKey())) l.add(ch);
        return l;
    }

    /** Slots from ~6 h before now to 12 h after; shows cycle by slot number; ended ones within catch-up hours get an address. */
    List<Prog> programmes(Channel ch) {
        Data.EpgLine line = s.data.epg.getOrDefault(ch.epgKey(), new Data.EpgLine(ch.epgKey(), 60, 0,
            List.<String[]>of(new String[] {ch.name() + " ao vivo", "Programação de " + ch.name() + "."})));
        long now = System.currentTimeMillis(), slot = line.minutes() * 60_000L;
        List<Prog> out = new ArrayList<>();
        for (long start = (now / slot) * slot - ((6 * 3_600_000L + slot - 1) / slot) * slot; start < now + 12 * 3_600_000L; start += slot) {
            String[] show = line.shows().get((int) ((start / slot) % line.shows().size()));
            long end = start + slot;
            boolean catchup = end <= now && now - end <= line.catchupHours() * 3_600_000L;
            String id = line.key() + "-" + start / 1000;
            out.add(new Prog(id, show[0], show[1], start, end, catchup ? media("catchup", id) : ""));
        }
        return out;
    }

    static String utc(long ms) { return Instant.ofEpochMilli(ms).atOffset(ZoneOffset.UTC).format(Data.UTC); }

    private String addr(String template) { return template.replace("{base}", s.base()); }
    private String media(String kind, String name) { return s.base() + "/media/" + kind + "/" + name + ".wav"; }
    private String img(String kind, String name) { return s.base() + "/img/" + kind + "/" + name + ".png"; }
    private String subUrl(String id, String l) { return s.base() + "/media/sub/" + id + "." + l + ".vtt"; }
    private static String lang(String l) { return switch (l) { case "pt" -> "Português"; case "en" -> "English"; default -> l; }; }
}
