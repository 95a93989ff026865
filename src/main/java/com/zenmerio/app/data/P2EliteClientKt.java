/*
 * Holds shared constants: default endpoint URLs, a host domain suffix, a user domain string and a
 * page size, all static and final.
 */
package com.zenmerio.app.data;

public final class P2EliteClientKt {
    public static final String DEFAULT_AUTH_SDK = "https://auth.iptv-portal.example/v1/auth";
    public static final String DEFAULT_DOMAIN_SUFFIX = ".stream-host.example";
    public static final String DEFAULT_MK_BROKER = "http://broker.iptv-portal.example/v1/caches";
    /**
     * Compile-time constant, so referencing classes inline 50 and must be recompiled when it
     * changes.
     */
    public static final int PAGE_SIZE = 50;
    public static final String USER_DOMAIN = "@iptv-portal.example";
}
