/*
 * Three sort orders, each carrying a fixed display title read through getTitle; getEntries returns
 * the list built once from values() when the enum class initialises.
 */
package com.zenmerio.app.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum SortMode {
    DEFAULT("Padrão"),
    NAME("Nome"),
    RATING("Nota");

    private static final EnumEntries<SortMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String title;

    SortMode(String title) {
        this.title = title;
    }

    public static EnumEntries<SortMode> getEntries() {
        return $ENTRIES;
    }

    public final String getTitle() {
        return this.title;
    }
}
