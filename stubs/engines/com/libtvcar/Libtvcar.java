/*
 * Stand-in for the libtvcar SDK (com.libtvcar.Libtvcar, a gomobile binding), which can't be had
 * here. Only the members the app calls, static as in the SDK. It works against the server
 * replacement (stubs/server):
 * - init() opens the local port the streams are served on (-101 if it can't) and returns 0.
 * - run() blocks: it signs in (POST {"username","password"} as JSON to the auth URL; the reply's
 *   "code": 0, -205 unknown user or wrong password, -206 disabled, -207 expired, -203 bad request,
 *   or -203 when the auth URL can't be reached) and sends onInited {"errno":code}. Signed in, it
 *   takes the started addresses in turn until release(), sending onInfo {"download_rate":"<bytes/s
 *   the stream was read at>"} each idle second while a stream is held; onQuit {"errno":0} at the end.
 * - start("tvcar://<id>"): GET <folder of the auth URL>/broker/<id> gives {"code":0,"url"}, sent as
 *   onStart {"url":address,"errno":code} (-130 unknown, -113 broker unreachable). The stream at that
 *   url is read into memory and served on http://127.0.0.1:<port>/<id>, sent as onPrepared
 *   {"url":that,"errno":0}, or {"url":"","errno":-581} when the stream can't be read.
 * Options (setOption, e.g. "doh_url") are kept: the replacement is reached by the address the auth
 * URL names, so no resolver is asked. Events reach the listener from the run() thread.
 */
package com.libtvcar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import stubs.engines.EngineHttp.Reply;

import static stubs.engines.EngineHttp.http;

public final class Libtvcar {
    public interface LibtvcarListener {
        void onEvent(String event, String data);
    }

    private static volatile LibtvcarListener listener;
    private static volatile String authUrl = "", username = "", password = "";
    private static final Map<String, String> options = new ConcurrentHashMap<>();
    /** From init() to release(). */
    private static volatile Session session;

    private Libtvcar() { }

    public static void touch() { }

    public static void setListener(LibtvcarListener l) {
        listener = l;
    }

    public static void setAuthURL(String url) {
        authUrl = url;
    }

    public static void setUsername(String user) {
        username = user;
    }

    public static void setPassword(String pw) {
        password = pw;
    }

    public static void setOption(String key, String value) {
        options.put(key, value);
    }

    public static synchronized long init() {
        release();
        try {
            session = new Session();
            return 0;
        } catch (IOException e) {
            return -101;
        }
    }

    public static void run() {
        Session s = session;
        if (s != null) s.run();
    }

    public static void start(String address) {
        Session s = session;
        if (s != null) s.queue.add(address);
        else emit("onStart", "{\"url\":" + JSONObject.quote(address) + ",\"errno\":-500}");
    }

    public static void release() {
        Session s = session;
        session = null;
        if (s != null) s.queue.add("");
    }

    public static String getVersion(long which) {
        return "stand-in 1.0";
    }

    private static void emit(String event, String data) {
        LibtvcarListener l = listener;
        if (l != null) l.onEvent(event, data);
    }

    /** One engine run: its local port, its queue of started addresses ("" ends it), the stream held. */
    private static final class Session {
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        final ServerSocket socket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        volatile Reply stream;

        Session() throws IOException {
            Thread t = new Thread(this::answer, "libtvcar-http");
            t.setDaemon(true);
            t.start();
        }

        void run() {
            String body = "{\"username\":" + JSONObject.quote(username) + ",\"password\":" + JSONObject.quote(password) + "}";
            int code;
            try {
                code = new JSONObject(new String(http(authUrl, body).body, StandardCharsets.UTF_8)).optInt("code", -203);
            } catch (Exception e) {
                code = -203;
            }
            emit("onInited", "{\"errno\":" + code + "}");
            try {
                while (code == 0) {
                    String address = queue.poll(1, TimeUnit.SECONDS);
                    Reply s = stream;
                    if ("".equals(address)) break;
                    if (address != null) open(address);
                    else if (s != null) emit("onInfo", "{\"download_rate\":\"" + s.body.length * 1000L / Math.max(1, s.ms) + "\",\"errno\":0}");
                }
            } catch (InterruptedException ignored) { }
            try {
                socket.close();
            } catch (IOException ignored) { }
            emit("onQuit", "{\"errno\":0}");
        }

        void open(String address) {
            stream = null;
            String id = address.replaceFirst("^[a-zA-Z]+://", "");
            id = id.substring(id.lastIndexOf('/') + 1);
            int code;
            String url = "";
            try {
                String broker = authUrl.substring(0, authUrl.lastIndexOf('/') + 1) + "broker/" + id;
                JSONObject r = new JSONObject(new String(http(broker, null).body, StandardCharsets.UTF_8));
                code = r.optInt("code", -130);
                url = r.optString("url");
            } catch (Exception e) {
                code = -113;
            }
            emit("onStart", "{\"url\":" + JSONObject.quote(address) + ",\"errno\":" + code + "}");
            if (code != 0) return;
            Reply s;
            try {
                s = http(url, null);
            } catch (IOException e) {
                s = null;
            }
            if (s == null || s.status != 200) {
                emit("onPrepared", "{\"url\":\"\",\"errno\":-581}");
                return;
            }
            stream = s;
            String local = "http://127.0.0.1:" + socket.getLocalPort() + "/" + id;
            emit("onPrepared", "{\"url\":" + JSONObject.quote(local) + ",\"errno\":0}");
        }

        /** Answers every request with the stream held (404 while none is), until the socket is closed. */
        void answer() {
            while (!socket.isClosed()) {
                try (Socket c = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
                    for (String line = in.readLine(); line != null && !line.isEmpty(); ) line = in.readLine();
                    Reply s = stream;
                    byte[] body = s == null ? new byte[0] : s.body;
                    OutputStream out = c.getOutputStream();
                    out.write(((s == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK\r\nContent-Type: " + s.type)
                        + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.write(body);
                } catch (IOException ignored) {
                    // socket closed, or the player hung up
                }
            }
        }
    }
}
