package com.zenmerio.app;

/** Build-time constants, as the Android build would generate them for this app. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zenmerio.app";
    /** The side menu is off until the user turns it on in Account. */
    public static final boolean SIDE_MENU_DEFAULT = false;
    /** TMDB key for trailers; blank turns the trailer lookup off. */
    public static final String TMDB_TOKEN = "";

    private BuildConfig() {}
}
