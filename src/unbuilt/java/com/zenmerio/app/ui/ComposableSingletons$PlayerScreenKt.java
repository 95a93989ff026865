/*
 * Holds one static Y.d_2 wrapper, keyed -1672515856, around the PlayerScreenKt$1 singleton. It is
 * created during class initialization and returned by the only getter.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function4;

public final class ComposableSingletons$PlayerScreenKt {

    public static final ComposableSingletons$PlayerScreenKt INSTANCE = new ComposableSingletons$PlayerScreenKt();

    private static Function4 _lambda$_1672515856;

    static {
        ComposableSingletons$PlayerScreenKt$1 content = ComposableSingletons$PlayerScreenKt$1.INSTANCE;
        _lambda$_1672515856 = new Y.d_2(-1672515856, content, false);
    }

    public final Function4 getLambda$_1672515856$app_zenmerioRelease() {
        return _lambda$_1672515856;
    }
}
