/*
 * Matches text for search without regard to accents or case. semAcento decomposes text to NFD,
 * deletes the combining marks the regex matches and lower-cases with the root locale. contemBusca
 * applies that step to both sides before comparing.
 */
package com.zenmerio.app.data;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.text.Normalizer;
import java.util.Locale;

public final class TextSearchKt {
    private static final Regex marks = new Regex("\\p{Mn}+");

    // Accent- and case-insensitive "contains" used by search.
    public static final boolean contemBusca(String text, String q) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        Intrinsics.checkNotNullParameter(q, "q");
        // A blank query matches everything, and the query is trimmed first, so " Sao " finds "São
        // Paulo".
        if (StringsKt.isBlank(q) || StringsKt.contains(semAcento(text), semAcento(StringsKt.trim((CharSequence) q).toString()), false)) {
            return true;
        }
        return false;
    }

    // Strips combining marks after NFD decomposition and lower-cases the result.
    public static final String semAcento(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        String normalize = Normalizer.normalize(text, Normalizer.Form.NFD);
        Intrinsics.checkNotNullExpressionValue(normalize, "normalize(...)");
        String lowerCase = marks.replace(normalize, "").toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }
}
