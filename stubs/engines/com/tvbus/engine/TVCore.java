/*
 * Stand-in for the TVBus engine SDK's core (com.tvbus.engine.TVCore), which can't be had here.
 * Only the members the app calls. It works against the server replacement (stubs/server):
 * - TVService's start signs in: POST {"username","password"} as JSON to the auth URL. The reply's
 *   "code" (0; -205 unknown user or wrong password, -206 disabled, -207 expired, -203 bad request;
 *   -203 too when the auth URL can't be reached) goes out as onInited {"tvcore":code}.
 * - start("tvbus://<id>"): onStart {"address"}; GET <broker>/<id> (the broker set with
 *   setMKBroker, else "broker" beside the auth URL) gives {"code":0,"url"}; the stream at that url
 *   is read into memory and served on http://127.0.0.1:<port>/<id>, sent as onPrepared {"hls"}.
 *   A failure gives onStop {"errno":code}: -201 not signed in, -113 broker unreachable, the
 *   broker's code (-130 unknown channel), -581 stream unreadable, -101 local port refused.
 * - While a channel is served: onInfo {"download_rate": bytes/s the stream was read at,
 *   "buffer": 100, the whole stream being held} each second.
 * - stop(): stops serving, onStop {"errno":0}. TVService destroyed: onQuit {}.
 * The engine's work runs in order on one thread, "tvcore-engine", which also makes the callbacks.
 */
package com.tvbus.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import org.json.JSONObject;
import stubs.engines.EngineHttp.Reply;

import static stubs.engines.EngineHttp.http;

public final class TVCore {
    /** The engine; reading it loads the class. */
    public static final TVCore a = new TVCore();

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "tvcore-engine");
        t.setDaemon(true);
        return t;
    });
    private volatile TVListener listener;
    private volatile String authUrl = "", username = "", password = "", broker = "", domainSuffix = "";
    // Set by the sign-in thread, read on the engine thread.
    private volatile boolean signedIn;
    private ServerSocket channel;
    private ScheduledFuture<?> info;

    private TVCore() { }

    public static TVCore getInstance() {
        return a;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    public void setTVListener(TVListener l) {
        listener = l;
    }

    public void setAuthUrl(String url) {
        authUrl = url;
    }

    public void setUsername(String user) {
        username = user;
    }

    public void setPassword(String pw) {
        password = pw;
    }

    public void setMKBroker(String url) {
        broker = url;
    }

    /** Kept; the replacement's broker needs no domain suffix. */
    public void setDomainSuffix(String suffix) {
        domainSuffix = suffix;
    }

    public void start(String address) {
        worker.execute(() -> open(address));
    }

    public void stop() {
        worker.execute(this::close);
    }

    public String err2String(int code) {
        switch (code) {
            case -101: return "porta local recusada";
            case -113: return "broker inacessível";
            case -130: return "canal desconhecido";
            case -201: return "motor sem login";
            case -203: return "serviço de autenticação indisponível";
            case -205: return "usuário ou senha inválidos";
            case -206: return "conta desativada";
            case -207: return "assinatura expirada";
            case -581: return "erro ao ler o canal";
            default: return "";
        }
    }

    /** TVService started: sign in with the auth URL and credentials set, on a thread of its own so a channel still being read can't hold it up. */
    void signIn() {
        new Thread(() -> {
            String body = "{\"username\":" + JSONObject.quote(username) + ",\"password\":" + JSONObject.quote(password) + "}";
            int code;
            try {
                code = new JSONObject(new String(http(authUrl, body).body, StandardCharsets.UTF_8)).optInt("code", -203);
            } catch (Exception e) {
                code = -203;
            }
            signedIn = code == 0;
            String json = "{\"tvcore\":" + code + "}";
            emit(l -> l.onInited(json));
        }, "tvcore-signin").start();
    }

    /** TVService destroyed. */
    void quit() {
        worker.execute(() -> {
            close();
            signedIn = false;
            emit(l -> l.onQuit("{}"));
        });
    }

    private void open(String address) {
        close();
        emit(l -> l.onStart("{\"address\":" + JSONObject.quote(address) + "}"));
        int code = signedIn ? serve(address) : -201;
        if (code != 0) emit(l -> l.onStop("{\"errno\":" + code + "}"));
    }

    /** Looks the channel up, reads its stream and serves it: 0, or the error code. */
    private int serve(String address) {
        String id = address.replaceFirst("^[a-zA-Z]+://", "");
        id = id.substring(id.lastIndexOf('/') + 1);
        String url;
        try {
            String base = broker.isEmpty() ? authUrl.substring(0, authUrl.lastIndexOf('/') + 1) + "broker" : broker;
            JSONObject r = new JSONObject(new String(http(base + "/" + id, null).body, StandardCharsets.UTF_8));
            if (r.optInt("code", -130) != 0) return r.optInt("code", -130);
            url = r.optString("url");
        } catch (Exception e) {
            return -113;
        }
        Reply stream;
        try {
            stream = http(url, null);
        } catch (IOException e) {
            return -581;
        }
        if (stream.status != 200) return -581;
        ServerSocket socket;
        try {
            socket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            return -101;
        }
        channel = socket;
        Thread t = new Thread(() -> answer(socket, stream), "tvcore-http");
        t.setDaemon(true);
        t.start();
        String json = "{\"download_rate\":" + stream.body.length * 1000L / Math.max(1, stream.ms) + ",\"buffer\":100}";
        info = worker.scheduleAtFixedRate(() -> emit(l -> l.onInfo(json)), 1, 1, TimeUnit.SECONDS);
        String hls = "http://127.0.0.1:" + socket.getLocalPort() + "/" + id;
        emit(l -> l.onPrepared("{\"hls\":" + JSONObject.quote(hls) + "}"));
        return 0;
    }

    private void close() {
        if (channel == null) return;
        info.cancel(false);
        try {
            channel.close();
        } catch (IOException ignored) { }
        channel = null;
        emit(l -> l.onStop("{\"errno\":0}"));
    }

    private void emit(Consumer<TVListener> call) {
        TVListener l = listener;
        if (l != null) call.accept(l);
    }

    /** Answers every request on the socket with the held stream, until the socket is closed. */
    private static void answer(ServerSocket socket, Reply stream) {
        while (!socket.isClosed()) {
            try (Socket c = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
                for (String line = in.readLine(); line != null && !line.isEmpty(); ) line = in.readLine();
                OutputStream out = c.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + stream.type + "\r\nContent-Length: " + stream.body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(stream.body);
            } catch (IOException ignored) {
                // socket closed, or the player hung up
            }
        }
    }
}
