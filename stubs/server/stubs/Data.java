package stubs;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The small data set of all the stand-ins (accounts, catalogue, EPG lines, releases, TMDB titles),
 * read from the tab-separated and key=value files in stubs/data. Read once at start; immutable.
 */
final class Data {
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    record Account(String user, String password, boolean active, String endTime, long endMillis, boolean noAdult) {
        boolean expired() { return endMillis < System.currentTimeMillis(); }
    }
    record Cat(int block, String id, String name, boolean restricted) {}
    record Source(String label, String address) {}
    record Channel(String chid, List<String> cats, String name, String epgKey, boolean restricted, List<Source> sources) {}
    record Item(String id, boolean series, List<String> cats, String name, String year, String genre, String rating,
                int minutes, String brand, boolean restricted, List<String> subs, List<String> cast, String director,
                String plot, int[] seasons) {}
    record EpgLine(String key, int minutes, int catchupHours, List<String[]> shows) {}
    record Release(String pkg, String channel, int code, String name, String file, String notes) {}
    record Video(String type, String id, String lang, String kind, String key, String name) {}

    final Path dir;
    final Properties service, app;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<Cat> liveCats = new ArrayList<>(), vodCats = new ArrayList<>();
    final List<Channel> channels = new ArrayList<>();
    final List<Item> items = new ArrayList<>();
    final Map<String, String> brands = new LinkedHashMap<>();
    final Map<String, EpgLine> epg = new LinkedHashMap<>();
    final List<Release> releases = new ArrayList<>();
    final Map<String, Integer> best = new LinkedHashMap<>();
    final List<String[]> cities = new ArrayList<>();
    final List<String[]> tmdbTitles = new ArrayList<>();
    final List<Video> videos = new ArrayList<>();
    final Set<String> streams = new LinkedHashSet<>();
    String tmdbKey = "";

    Data(Path dir) throws IOException {
        this.dir = dir;
        service = props("service.properties");
        app = props("app.properties");
        long now = System.currentTimeMillis();
        for (String[] r : tsv("accounts.tsv")) {
            String end = r[3].trim();
            LocalDateTime t = end.matches("[+-]\\d+d")
                ? LocalDateTime.ofEpochSecond(now / 1000 + Long.parseLong(end.substring(0, end.length() - 1).replace("+", "")) * 86400, 0, ZoneOffset.UTC)
                : LocalDateTime.parse(end, UTC);
            accounts.put(r[0].toLowerCase(), new Account(r[0].toLowerCase(), r[1], r[2].equals("active"), t.format(UTC),
                t.toEpochSecond(ZoneOffset.UTC) * 1000, col(r, 4).equals("1")));
        }
        for (String[] r : tsv("live.tsv")) {
            if (r[0].equals("cat")) liveCats.add(new Cat(2000, r[1], r[2], r[3].equals("1")));
            else if (r[0].equals("ch")) {
                List<Source> src = new ArrayList<>();
                for (String s : r[6].split("\\|")) {
                    int eq = s.indexOf('=');
                    String addr = s.substring(eq + 1);
                    src.add(new Source(s.substring(0, eq), addr));
                    streams.add(streamId(addr));
                }
                channels.add(new Channel(r[1], list(r[2]), r[3], r[4].equals("0") ? r[1] : r[4], r[5].equals("1"), src));
            }
        }
        for (String[] r : tsv("categories.tsv")) vodCats.add(new Cat(Integer.parseInt(r[0]), r[1], r[2], r[3].equals("1")));
        for (String[] r : tsv("movies.tsv"))
            items.add(new Item(r[0], false, list(r[1]), r[2], r[3], r[4], r[5], Integer.parseInt(r[6]), r[7],
                r[8].equals("1"), list(r[9]), list(r[10]), r[11], r[12], new int[0]));
        for (String[] r : tsv("series.tsv"))
            items.add(new Item(r[0], true, list(r[1]), r[2], r[3], r[4], r[5], 45, r[6], r[7].equals("1"), List.of("pt"),
                list(r[9]), r[10], r[11], list(r[8]).stream().mapToInt(Integer::parseInt).toArray()));
        for (String[] r : tsv("brands.tsv")) brands.put(r[0], r[1]);
        for (String[] r : tsv("epg.tsv")) {
            List<String[]> shows = new ArrayList<>();
            for (String s : r[3].split("\\|")) shows.add((s + "~").split("~", -1));
            epg.put(r[0], new EpgLine(r[0], Integer.parseInt(r[1]), Integer.parseInt(r[2]), shows));
        }
        for (String[] r : tsv("releases.tsv")) releases.add(new Release(r[0], r[1], Integer.parseInt(r[2]), r[3], r[4], col(r, 5)));
        for (String[] r : tsv("best.tsv")) best.put(r[0], Integer.parseInt(r[1]));
        cities.addAll(tsv("cities.tsv"));
        for (String[] r : tsv("tmdb.tsv")) {
            switch (r[0]) {
                case "key" -> tmdbKey = r[1];
                case "movie", "tv" -> tmdbTitles.add(r);
                case "video" -> videos.add(new Video(r[1], r[2], r[3], r[4], r[5], col(r, 6)));
                default -> { }
            }
        }
    }

    /** The stream name of a live address: tvbus://x, tvcar://x, or .../media/live/x.wav. */
    static String streamId(String addr) {
        String a = addr.replaceFirst("^[a-z]+://", "");
        a = a.substring(a.lastIndexOf('/') + 1);
        return a.endsWith(".wav") ? a.substring(0, a.length() - 4) : a;
    }

    Account account(String user) { return user == null ? null : accounts.get(user.trim().toLowerCase()); }

    Item item(String id) {
        for (Item i : items) if (i.id.equals(id)) return i;
        return null;
    }

    Cat vodCat(String id) {
        for (Cat c : vodCats) if (c.id.equals(id)) return c;
        return null;
    }

    /** Lower case without accents, for search matching. */
    static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
    }

    static List<String> list(String s) {
        List<String> l = new ArrayList<>();
        for (String p : s.split(",")) if (!p.isBlank()) l.add(p.trim());
        return l;
    }

    private static String col(String[] r, int i) { return i < r.length ? r[i] : ""; }

    private List<String[]> tsv(String name) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve(name), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] r = line.split("\t", -1);
            out.add(Arrays.copyOf(r, Math.max(r.length, 4), String[].class));
        }
        for (String[] r : out) for (int i = 0; i < r.length; i++) if (r[i] == null) r[i] = "";
        return out;
    }

    private Properties props(String name) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) { p.load(r); }
        return p;
    }
}
