/*
 * Turns a network error into a message for the user, singling out secure-connection failures.
 * message asks isSsl to walk the cause chain. On an SSL or certificate error it returns Portuguese
 * text that shows the device's current date and time and pushes a clock fix when the year reads
 * before 2026. For any other error it returns the caller's fallback unchanged.
 */
package com.zenmerio.app.data;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.net.ssl.SSLException;

public final class NetErrors {
    public static final int $stable = 0;
    public static final NetErrors INSTANCE = new NetErrors();

    private NetErrors() {
    }

    public static Throwable causeOf(Throwable e) {
        return directCause(e);
    }

    private static final Throwable directCause(Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getCause();
    }

    // Walks the cause chain looking for a TLS or certificate failure.
    private final boolean isSsl(Throwable e) {
        // generateSequence follows getCause until null, and take(8) caps the walk at the error
        // plus seven causes, which also ends a chain that loops.
        Iterator iterator = SequencesKt.take(SequencesKt.generateSequence(e, NetErrors::causeOf), 8).iterator();
        while (iterator.hasNext()) {
            Throwable cause = (Throwable) iterator.next();
            if ((cause instanceof SSLException) || (cause instanceof CertificateException) || (cause instanceof CertPathValidatorException)) {
                return true;
            }
        }
        return false;
    }

    public final String message(Throwable e, String fallback) {
        Intrinsics.checkNotNullParameter(e, "e");
        Intrinsics.checkNotNullParameter(fallback, "default");
        if (!isSsl(e)) {
            return fallback;
        }
        Date now = new Date();
        // Locale.US keeps the digits Western so the year text parses below; if it still fails to
        // parse, the year counts as 0 and the wrong-date message is chosen.
        String clock = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(now);
        String year = new SimpleDateFormat("yyyy", Locale.US).format(now);
        Intrinsics.checkNotNullExpressionValue(year, "format(...)");
        Integer yearNumber = StringsKt.toIntOrNull(year);
        // A year before 2026 means the device clock is wrong.
        if ((yearNumber != null ? yearNumber.intValue() : 0) < 2026) {
            return "Data do aparelho errada (" + clock
                    + "). Acerte data e hora nas Configura\u00e7\u00f5es e abra o app de novo.";
        }
        return "Falha na conex\u00e3o segura. Confira a data e a hora do aparelho (" + clock
                + ") ou teste outra internet.";
    }
}
