/*
 * Navigation tabs, each carrying its Portuguese label, which getTitle returns. getEntries returns
 * the tabs in declaration order, HOME to ACCOUNT, as a list created once when the enum loads.
 */
package com.zenmerio.app;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Tab {
    HOME("Início"),
    LIVE("TV ao Vivo"),
    SPORTS("Esportes"),
    MOVIES("Filmes"),
    SERIES("Séries"),
    FAVORITES("Minha Lista"),
    SEARCH("Buscar"),
    ACCOUNT("Conta");

    private final String title;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    Tab(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
