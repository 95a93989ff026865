package com.zenmerio.app.ui;

import G3.a_2;

enum SortMode {
    /**
     * Each constant carries its display title. Reordering constants changes ordinal and values()
     * order.
     */
    DEFAULT("Padrão"),
    NAME("Nome"),
    RATING("Nota");

    private static final a_2 $ENTRIES = android.support.v4.media.session.b_2.q(values());
    private final String title;

    SortMode(String title) {
        this.title = title;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getTitle() {
        return this.title;
    }
}
