package com.zenmerio.app;

/**
 * Build-time constants, as the Android build would generate them for this app. The build copies this
 * file to target/buildconfig with the Maven properties filled in.
 */
public final class BuildConfig {
    /** The side menu is off until the user turns it on in Account. */
    public static final boolean SIDE_MENU_DEFAULT = false;
    /** TMDB key for trailers (Maven property tmdb.token); blank turns the trailer lookup off. */
    public static final String TMDB_TOKEN = "${tmdb.token}";

    /** The package this build is made for; Migration compares it with the new app's. */
    public static final String APPLICATION_ID = "com.zenmerio.app";

    private BuildConfig() {}
}
