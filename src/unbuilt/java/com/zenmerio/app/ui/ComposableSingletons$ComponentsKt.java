/*
 * Holds four composable bodies from this package as static Y.d_2 wrappers. Each wrapper is created
 * once during class initialization and returned unchanged by its getter, so every caller of a
 * getter receives the same wrapper object. Two fields take only a composer and change bits; the
 * other two also take a Focusable scope and a focused flag.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function4;

public final class ComposableSingletons$ComponentsKt {

    public static final ComposableSingletons$ComponentsKt INSTANCE = new ComposableSingletons$ComponentsKt();

    private static Function4 lambda$905892623;

    private static Function4 lambda$1368120113;

    private static Function2 _lambda$_1730753244;

    private static Function2 lambda$843723472;

    static {
        // Each wrapper receives the number from its field's name, its body's singleton, and false.
        // A leading underscore in the name marks a negative key: _lambda$_1730753244 gets
        // -1730753244.
        ComposableSingletons$ComponentsKt$lambda$905892623$1 content = ComposableSingletons$ComponentsKt$lambda$905892623$1.INSTANCE;
        lambda$905892623 = new Y.d_2(905892623, content, false);
        ComposableSingletons$ComponentsKt$lambda$1368120113$1 content2 = ComposableSingletons$ComponentsKt$lambda$1368120113$1.INSTANCE;
        lambda$1368120113 = new Y.d_2(1368120113, content2, false);
        ComposableSingletons$ComponentsKt$1 content3 = ComposableSingletons$ComponentsKt$1.INSTANCE;
        _lambda$_1730753244 = new Y.d_2(-1730753244, content3, false);
        ComposableSingletons$ComponentsKt$lambda$843723472$1 content4 = ComposableSingletons$ComponentsKt$lambda$843723472$1.INSTANCE;
        lambda$843723472 = new Y.d_2(843723472, content4, false);
    }

    /**
     * The getters only read the fields set in the static block; none of them builds a new wrapper.
     */
    public final Function2 getLambda$_1730753244$app_zenmerioRelease() {
        return _lambda$_1730753244;
    }

    public final Function4 getLambda$1368120113$app_zenmerioRelease() {
        return lambda$1368120113;
    }

    public final Function2 getLambda$843723472$app_zenmerioRelease() {
        return lambda$843723472;
    }

    public final Function4 getLambda$905892623$app_zenmerioRelease() {
        return lambda$905892623;
    }
}
