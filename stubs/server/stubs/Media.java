package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import stubs.StubServer.Req;
import stubs.StubServer.Res;

/**
 * Stand-in for the media hosts: live, VOD and catch-up streams (/media/.../*.wav: 2 s of a tone,
 * 8 kHz mono PCM, pitch from the name), subtitles (/media/sub/*.vtt), one-colour PNG placeholders
 * for posters, backdrops, logos and brands (/img/&lt;kind&gt;/&lt;name&gt;.png), and the APKs of
 * releases.tsv (/apk/&lt;file&gt;, a small generated zip). All generated here, never downloaded.
 */
final class Media {
    private static final Map<String, int[]> SIZES =
        Map.of("poster", new int[] {32, 48}, "backdrop", new int[] {48, 27}, "logo", new int[] {32, 32}, "brand", new int[] {32, 32});
    private static final Pattern EPISODE = Pattern.compile("(\\w+)-s(\\d+)e(\\d+)");
    private final StubServer s;

    Media(StubServer s) { this.s = s; }

    Res handle(Req r) {
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) return Res.badMethod();
        String top = r.seg(0), kind = r.seg(1), file = r.seg(2);
        if (top.equals("apk")) {
            for (Data.Release rel : s.data.releases) if (rel.file().equals(kind)) return apk(rel);
            return Res.notFound();
        }
        if (top.equals("img")) {
            int[] wh = SIZES.get(kind);
            if (wh == null || !file.matches("[\\w.-]+\\.png")) return Res.notFound();
            return Res.bytes("image/png", png(wh[0], wh[1], file));
        }
        if (kind.equals("sub") && file.endsWith(".vtt")) {
            String[] p = file.substring(0, file.length() - 4).split("\\.");
            Data.Item i = p.length == 2 ? vod(p[0]) : null;
            if (i == null || !i.subs().contains(p[1])) return Res.notFound();
            return new Res(200, "text/vtt; charset=utf-8", vtt(i.name(), p[0], p[1]), Map.of());
        }
        if (!file.endsWith(".wav")) return Res.notFound();
        String name = file.substring(0, file.length() - 4);
        boolean known = switch (kind) {
            case "live" -> s.data.streams.contains(name);
            case "vod" -> vod(name) != null;
            case "catchup" -> {
                int dash = name.lastIndexOf('-');
                String key = dash < 0 ? "" : name.substring(0, dash);
                yield s.data.channels.stream().anyMatch(c -> c.epgKey().equals(key)) && name.substring(dash + 1).matches("\\d+");
            }
            default -> false;
        };
        return known ? wav(name) : Res.notFound();
    }

    /** The item of a VOD source id: a movie id, or "&lt;series&gt;-s&lt;N&gt;e&lt;M&gt;" of an existing episode. */
    private Data.Item vod(String id) {
        Data.Item i = s.data.item(id);
        if (i != null) return i.series() ? null : i;
        Matcher m = EPISODE.matcher(id);
        if (!m.matches()) return null;
        i = s.data.item(m.group(1));
        int season = Integer.parseInt(m.group(2)), ep = Integer.parseInt(m.group(3));
        return i != null && i.series() && season >= 1 && season <= i.seasons().length && ep >= 1 && ep <= i.seasons()[season - 1] ? i : null;
    }

    /** 2 s of a sine tone, 8 kHz, mono, 16-bit PCM; 300-800 Hz from the name. */
    Res wav(String name) {
        int rate = 8000, n = rate * 2;
        double hz = 300 + Math.floorMod(name.hashCode(), 500);
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
            .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
            .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        return Res.bytes("audio/wav", b.array());
    }

    /** A w×h PNG of one colour taken from the name. */
    static byte[] png(int w, int h, String name) {
        int c = name.hashCode();
        byte[] rgb = {(byte) (60 + (c & 0x7f)), (byte) (60 + ((c >> 8) & 0x7f)), (byte) (60 + ((c >> 16) & 0x7f))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) raw.write(rgb, 0, 3);
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) { raw.writeTo(d); } catch (IOException e) { throw new UncheckedIOException(e); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] vtt(String title, String id, String lang) {
        String l = lang.equals("pt") ? "Legenda" : "Subtitle";
        return ("WEBVTT\n\n00:00:00.000 --> 00:00:01.000\n" + title + "\n\n00:00:01.000 --> 00:00:02.000\n" + l + " (" + lang + ") · " + id + "\n")
            .getBytes(StandardCharsets.UTF_8);
    }

    /** A small zip standing in for the APK of a release. */
    private static Res apk(Data.Release rel) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(("<manifest package=\"" + rel.pkg() + "\" versionCode=\"" + rel.code() + "\" versionName=\"" + rel.name() + "\"/>\n")
                .getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("META-INF/STUB.txt"));
            z.write(("Stand-in APK generated by the stub server: " + rel.notes() + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Res.bytes("application/vnd.android.package-archive", b.toByteArray());
    }
}
