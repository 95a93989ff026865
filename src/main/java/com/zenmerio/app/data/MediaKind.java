/*
 * Lists the three catalogue sections, each carrying the Portuguese title shown for it; getEntries
 * returns them in declaration order.
 */
package com.zenmerio.app.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MediaKind {
    LIVE("TV ao Vivo"),
    MOVIE("Filmes"),
    SERIES("S\u00e9ries");

    private static final EnumEntries<MediaKind> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String title;

    MediaKind(String title) {
        this.title = title;
    }

    public static EnumEntries<MediaKind> getEntries() {
        return $ENTRIES;
    }

    public final String getTitle() {
        return this.title;
    }
}
