/*
 * Three session states in declaration order, LOGGED_OUT, LOGGING_IN and READY. getEntries returns
 * a list built once from values().
 */
package com.zenmerio.app;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Phase {
    LOGGED_OUT,
    LOGGING_IN,
    READY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
