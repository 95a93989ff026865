package com.zenmerio.app;

import kotlin.enums.EnumEntries;

/**
 * Login states. getEntries lists them in declaration order.
 */
public enum Phase {
    LOGGED_OUT,
    LOGGING_IN,
    READY;

    private static final EnumEntries $ENTRIES = l3.f_2.d(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
