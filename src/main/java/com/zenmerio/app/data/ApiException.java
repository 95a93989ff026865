package com.zenmerio.app.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApiException extends Exception {
    public static final int $stable = 8;
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public ApiException(String message) {
        this(message, -1);
    }

    // Default-argument bridge: the code falls back to -1 when bit 2 of the mask is set.
    public ApiException(String message, int code, int mask, DefaultConstructorMarker marker) {
        // Only bit 2 of the mask is read; other bits and the marker argument have no effect.
        this(message, (mask & 2) != 0 ? -1 : code);
    }

    public final int getCode() {
        return this.code;
    }
}
