/*
 * Serves TMDB-style search and video lookups from loaded tsv data, rejecting calls whose api_key
 * differs from the stored key.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;
import stubs.StubServer.Req;
import stubs.StubServer.Res;

/**
 * Stand-in for TMDB: /3/search/{movie|tv} and /3/{movie|tv}/&lt;id&gt;/videos for the titles and videos
 * in tmdb.tsv, answering 401 unless api_key is the key in that file.
 */
final class Tmdb {
    private final StubServer s;

    Tmdb(StubServer s) { this.s = s; }

    Res handle(Req r) {
        if (!r.q("api_key").equals(s.data.tmdbKey))
            return Res.json(401, Json.obj("success", false, "status_code", 7, "status_message", "Invalid API key: You must be granted a valid key."));
        String type = r.seg(2);
        if (r.seg(1).equals("search") && (type.equals("movie") || type.equals("tv"))) {
            boolean tv = type.equals("tv");
            String q = Data.fold(r.q("query")), year = r.q(tv ? "first_air_date_year" : "year");
            List<Object> results = new ArrayList<>();
            for (String[] t : s.data.tmdbTitles) {
                if (!t[0].equals(type) || q.isEmpty() || !Data.fold(t[2]).contains(q)) continue;
                if (!year.isEmpty() && !t[3].equals(year)) continue;
                // Dates are the year plus -01-01, unlike TMDB's real dates.
                results.add(tv ? Json.obj("id", Long.parseLong(t[1]), "name", t[2], "original_name", t[2], "first_air_date", t[3] + "-01-01", "overview", t[4])
                               : Json.obj("id", Long.parseLong(t[1]), "title", t[2], "original_title", t[2], "release_date", t[3] + "-01-01", "overview", t[4]));
            }
            // One page only, and any page parameter is ignored, unlike TMDB.
            return Res.json(Json.obj("page", 1, "results", results, "total_pages", 1, "total_results", results.size()));
        }
        String kind = r.seg(1), id = r.seg(2);
        if ((kind.equals("movie") || kind.equals("tv")) && r.seg(3).equals("videos")) {
            boolean known = s.data.tmdbTitles.stream().anyMatch(t -> t[0].equals(kind) && t[1].equals(id));
            if (!known) return Res.json(404, Json.obj("success", false, "status_code", 34, "status_message", "The resource you requested could not be found."));
            String lang = r.q("language").isEmpty() ? "en" : r.q("language").substring(0, 2);
            List<Object> results = new ArrayList<>();
            for (Data.Video v : s.data.videos)
                if (v.type().equals(kind) && v.id().equals(id) && v.lang().equals(lang))
                    results.add(Json.obj("iso_639_1", v.lang(), "name", v.name(), "key", v.key(), "site", "YouTube",
                        "type", v.kind(), "official", true, "id", v.key().toLowerCase() + v.lang()));
            return Res.json(Json.obj("id", Long.parseLong(id), "results", results));
        }
        return Res.json(404, Json.obj("success", false, "status_code", 34, "status_message", "The resource you requested could not be found."));
    }
}
