package com.zenmerio.app;

import kotlin.enums.EnumEntries;

/**
 * Login states. getEntries lists them in declaration order.
 */
public enum Phase {
    LOGGED_OUT,
    LOGGING_IN,
    READY;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
