package com.zenmerio.app.data;

import G3.a_2;

import android.support.v4.media.session.b_2;

public enum MediaKind {
    /**
     * Titles are the user-facing Portuguese labels returned by getTitle.
     */
    LIVE("TV ao Vivo"),
    MOVIE("Filmes"),
    SERIES("S\u00e9ries");

    private static final a_2 $ENTRIES = b_2.q(values());
    private final String title;

    MediaKind(String title) {
        this.title = title;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getTitle() {
        return this.title;
    }
}
