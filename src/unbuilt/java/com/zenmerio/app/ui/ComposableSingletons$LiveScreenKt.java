/*
 * Keeps seven composable bodies as static Y.d_2 wrappers. Each is built once in the static
 * initializer and returned unchanged by its getter. Function2 fields take a composer and change
 * bits, Function3 fields add a LazyItemScope receiver, and the single Function4 adds a Focusable
 * scope and a focused flag.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.functions.Function4;

public final class ComposableSingletons$LiveScreenKt {

    public static final ComposableSingletons$LiveScreenKt INSTANCE = new ComposableSingletons$LiveScreenKt();

    private static Function2 lambda$1212686762;

    private static Function2 lambda$1583522003;

    private static Function2 lambda$1412682546;

    private static Function3 _lambda$_270419282;

    private static Function3 _lambda$_1177915640;

    private static Function3 lambda$1010341567;

    private static Function4 _lambda$_880257773;

    static {
        // Each wrapper's first argument repeats the number in its field's name, negative where the
        // name has a leading underscore; for example, _lambda$_880257773 gets -880257773.
        // _lambda$_1177915640 and lambda$1010341567 wrap bodies making the same N0_2.b call, yet
        // they remain separate wrappers with separate keys.
        ComposableSingletons$LiveScreenKt$lambda$1212686762$1 content = ComposableSingletons$LiveScreenKt$lambda$1212686762$1.INSTANCE;
        lambda$1212686762 = new Y.d_2(1212686762, content, false);
        ComposableSingletons$LiveScreenKt$lambda$1583522003$1 content2 = ComposableSingletons$LiveScreenKt$lambda$1583522003$1.INSTANCE;
        lambda$1583522003 = new Y.d_2(1583522003, content2, false);
        ComposableSingletons$LiveScreenKt$lambda$1412682546$1 content3 = ComposableSingletons$LiveScreenKt$lambda$1412682546$1.INSTANCE;
        lambda$1412682546 = new Y.d_2(1412682546, content3, false);
        ComposableSingletons$LiveScreenKt$2 content4 = ComposableSingletons$LiveScreenKt$2.INSTANCE;
        _lambda$_270419282 = new Y.d_2(-270419282, content4, false);
        ComposableSingletons$LiveScreenKt$1 content5 = ComposableSingletons$LiveScreenKt$1.INSTANCE;
        _lambda$_1177915640 = new Y.d_2(-1177915640, content5, false);
        ComposableSingletons$LiveScreenKt$lambda$1010341567$1 content6 = ComposableSingletons$LiveScreenKt$lambda$1010341567$1.INSTANCE;
        lambda$1010341567 = new Y.d_2(1010341567, content6, false);
        ComposableSingletons$LiveScreenKt$3 content7 = ComposableSingletons$LiveScreenKt$3.INSTANCE;
        _lambda$_880257773 = new Y.d_2(-880257773, content7, false);
    }

    /**
     * The getters hand out the static wrappers, so all callers of a getter share one object per
     * body.
     */
    public final Function3 getLambda$_1177915640$app_zenmerioRelease() {
        return _lambda$_1177915640;
    }

    public final Function3 getLambda$_270419282$app_zenmerioRelease() {
        return _lambda$_270419282;
    }

    public final Function4 getLambda$_880257773$app_zenmerioRelease() {
        return _lambda$_880257773;
    }

    public final Function3 getLambda$1010341567$app_zenmerioRelease() {
        return lambda$1010341567;
    }

    public final Function2 getLambda$1212686762$app_zenmerioRelease() {
        return lambda$1212686762;
    }

    public final Function2 getLambda$1412682546$app_zenmerioRelease() {
        return lambda$1412682546;
    }

    public final Function2 getLambda$1583522003$app_zenmerioRelease() {
        return lambda$1583522003;
    }
}
