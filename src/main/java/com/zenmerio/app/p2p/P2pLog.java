/*
 * Keeps a bounded in-memory history of engine events as timestamped text lines. add masks stream
 * links, clips the message, and either appends a new line or, when the same engine and event
 * arrive back to back, replaces the last line with one that carries a repeat count. text joins the
 * kept lines with newlines, or returns a fixed placeholder when nothing has been logged yet.
 */
package com.zenmerio.app.p2p;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Single shared event log: add and text are static synchronized, so both lock the class, and
 * that lock guards every static field here.
 */
public final class P2pLog {
    /**
     * Number of consecutive add calls whose key equalled lastKey; set back to 1 whenever a
     * different key arrives.
     */
    private static int repeats;
    public static final P2pLog INSTANCE = new P2pLog();
    private static final ArrayDeque<String> lines = new ArrayDeque<>();
    private static final SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private static String lastKey = "";
    public static final int $stable = 8;

    private P2pLog() {
    }

    public static synchronized void add(String engine, String event, String message) {
        Intrinsics.checkNotNullParameter(engine, "engine");
        Intrinsics.checkNotNullParameter(event, "event");
        Pattern pattern = Pattern.compile("(tvcar|tvcars|tvbus)://[A-Za-z0-9]+");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        if (message == null) {
            message = "";
        }
        String masked = pattern.matcher(message).replaceAll("$1://…");
        Intrinsics.checkNotNullExpressionValue(masked, "replaceAll(...)");
        // Masking runs on the full message before the clip, so at most the first 300 characters of
        // the masked text are kept.
        String clipped = StringsKt.take(masked, 300);
        // The message is not part of the key. Three add("tvcar","start",…) calls in a row
        // therefore leave one line that ends "(×3)" and shows the newest message.
        String key = engine + '|' + event;
        // The non-empty check ensures removeLast always has a line to replace.
        if (Intrinsics.areEqual(key, lastKey) && (!lines.isEmpty())) {
            repeats++;
            lines.removeLast();
            lines.addLast(fmt.format(new Date()) + " [" + engine + "] " + event + " " + clipped + " (×" + repeats + ")");
            return;
        }
        lastKey = key;
        repeats = 1;
        lines.addLast(fmt.format(new Date()) + " [" + engine + "] " + event + " " + clipped);
        // Drops the oldest lines from the front while there are more than 120.
        while (true) {
            // The deque held at most 120 lines before this call added one, so at most one line is
            // dropped per call.
            if (lines.size() <= 120) {
                return;
            } else {
                lines.removeFirst();
            }
        }
    }

    public static synchronized String text() {
        return lines.isEmpty() ? "Nenhum evento ainda. Tente abrir um canal ou filme." : CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
    }
}
