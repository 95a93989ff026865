/*
 * Shared by the engine SDK stand-ins (com.tvbus.engine.TVCore, com.libtvcar.Libtvcar): their plain HTTP
 * calls to the server replacement (stubs/server). Part of the stand-ins, not of either SDK.
 */
package stubs.engines;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class EngineHttp {
    private EngineHttp() { }

    /** A reply of the server replacement: status, body, content type, milliseconds taken. */
    public static final class Reply {
        public final int status;
        public final byte[] body;
        public final String type;
        public final long ms;

        Reply(int status, byte[] body, String type, long ms) {
            this.status = status;
            this.body = body;
            this.type = type;
            this.ms = ms;
        }
    }

    /** GET, or POST of a JSON body when json is given. */
    public static Reply http(String url, String json) throws IOException {
        long t0 = System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5_000);
        c.setReadTimeout(10_000);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            return new Reply(status, body, c.getContentType(), (System.nanoTime() - t0) / 1_000_000);
        } finally {
            c.disconnect();
        }
    }
}
