package com.zenmerio.app.data;

import N3.k_2;

import V3.j_2;
import V3.l_2;

import java.text.Normalizer;
import java.util.Locale;

public final class TextSearchKt {
    private static final j_2 marks = new j_2("\\p{Mn}+");

    // Accent- and case-insensitive "contains" used by search.
    public static final boolean contemBusca(String text, String q) {
        k_2.e(text, "<this>");
        k_2.e(q, "q");
        // Both sides pass through semAcento, so "Séries" and "SERIE" compare as "series" and
        // "serie".
        if (l_2.h0(q) || l_2.Z(semAcento(text), semAcento(l_2.z0(q).toString()), false)) {
            return true;
        }
        return false;
    }

    // Strips combining marks after NFD decomposition and lower-cases the result.
    public static final String semAcento(String text) {
        k_2.e(text, "<this>");
        // NFD turns "é" into "e" plus a combining mark, so "Ação" ends up as "acao".
        String normalize = Normalizer.normalize(text, Normalizer.Form.NFD);
        k_2.d(normalize, "normalize(...)");
        String lowerCase = marks.c(normalize, "").toLowerCase(Locale.ROOT);
        k_2.d(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }
}
