/*
 * Groups integer resource IDs by resource type in nested static classes, so code reads a value as
 * AppResources.drawable.banner or AppResources.style.Theme_ZenmeRio. The outer class and every
 * nested class have private constructors, so none is instantiated. The fields are static but not
 * final, so a value can be reassigned at run time.
 */
package com.zenmerio.app;

public final class AppResources {
    private AppResources() {}

    public static final class color {
        public static int elite_blue = 2130903044;
        public static int elite_navy = 2130903045;

        private color() {}
    }

    public static final class drawable {
        public static int banner = 2131034113;
        public static int ic_launcher = 2131034201;
        public static int ic_launcher_foreground = 2131034202;
        public static int tv_banner = 2131034216;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131361792;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131492865;

        private string() {}
    }

    public static final class style {
        public static int Theme_ZenmeRio = 2131558447;

        private style() {}
    }

    public static final class xml {
        public static int file_paths = 2131689472;

        private xml() {}
    }
}
