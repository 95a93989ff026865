package com.zenmerio.app.data;

import N3.f_2;
import N3.k_2;

public final class ApiException extends Exception {
    public static final int $stable = 8;
    private final int code;

    public ApiException(String message, int code) {
        k_2.e(message, "message");
        super(message);
        this.code = code;
    }

    // Default-argument bridge: the code falls back to -1 when bit 2 of the mask is set.
    public ApiException(String str, int i, int mask, f_2 marker) {
        // Only bit 2 of the mask is read; other bits and the marker argument have no effect.
        this(str, (mask & 2) != 0 ? -1 : i);
    }

    public final int getCode() {
        return this.code;
    }
}
