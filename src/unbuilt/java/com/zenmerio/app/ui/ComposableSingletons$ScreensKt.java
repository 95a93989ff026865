/*
 * Keeps fifteen composable bodies as static Y.d_2 wrappers, each built once in the static
 * initializer and returned unchanged by its getter, so a caller always receives the same wrapper
 * for a given body. Four fields are Function2 bodies taking a composer and change bits. The other
 * eleven are Function3 bodies that also take a LazyItemScope or RowScope receiver.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$ScreensKt {

    public static final ComposableSingletons$ScreensKt INSTANCE = new ComposableSingletons$ScreensKt();

    /**
     * Holds the Loading-call body from the lambda$17379386$1 class. lambda$1449031743 and
     * lambda$1431389591 hold bodies making that same call, yet each is a separate wrapper with its
     * own key.
     */
    private static Function3 lambda$17379386;

    /**
     * Fields with a leading underscore hold the numbered singletons ScreensKt$1 to $8 rather than
     * a class of the same name. The static block pairs them, for example this field with
     * ScreensKt$4.
     */
    private static Function3 _lambda$_1314841834;

    private static Function3 lambda$1449031743;

    private static Function3 _lambda$_1231102416;

    private static Function3 _lambda$_975133681;

    private static Function2 lambda$1869025697;

    private static Function2 lambda$2112562560;

    private static Function3 lambda$769409828;

    private static Function2 _lambda$_1204767061;

    private static Function3 lambda$29899621;

    private static Function3 _lambda$_166858104;

    private static Function2 _lambda$_347907871;

    private static Function3 _lambda$_624334193;

    private static Function3 lambda$1431389591;

    private static Function3 _lambda$_1199939634;

    static {
        // Each wrapper's first argument equals its field's number, read as negative when the name
        // has a leading underscore; for example, _lambda$_1199939634 gets -1199939634. Assignment
        // order follows neither declaration order nor the singletons' numbering: ScreensKt$1 is
        // wrapped last and ScreensKt$4 second.
        ComposableSingletons$ScreensKt$lambda$17379386$1 content = ComposableSingletons$ScreensKt$lambda$17379386$1.INSTANCE;
        lambda$17379386 = new Y.d_2(17379386, content, false);
        ComposableSingletons$ScreensKt$4 content2 = ComposableSingletons$ScreensKt$4.INSTANCE;
        _lambda$_1314841834 = new Y.d_2(-1314841834, content2, false);
        ComposableSingletons$ScreensKt$lambda$1449031743$1 content3 = ComposableSingletons$ScreensKt$lambda$1449031743$1.INSTANCE;
        lambda$1449031743 = new Y.d_2(1449031743, content3, false);
        ComposableSingletons$ScreensKt$3 content4 = ComposableSingletons$ScreensKt$3.INSTANCE;
        _lambda$_1231102416 = new Y.d_2(-1231102416, content4, false);
        ComposableSingletons$ScreensKt$8 content5 = ComposableSingletons$ScreensKt$8.INSTANCE;
        _lambda$_975133681 = new Y.d_2(-975133681, content5, false);
        ComposableSingletons$ScreensKt$lambda$1869025697$1 content6 = ComposableSingletons$ScreensKt$lambda$1869025697$1.INSTANCE;
        lambda$1869025697 = new Y.d_2(1869025697, content6, false);
        ComposableSingletons$ScreensKt$lambda$2112562560$1 content7 = ComposableSingletons$ScreensKt$lambda$2112562560$1.INSTANCE;
        lambda$2112562560 = new Y.d_2(2112562560, content7, false);
        ComposableSingletons$ScreensKt$lambda$769409828$1 content8 = ComposableSingletons$ScreensKt$lambda$769409828$1.INSTANCE;
        lambda$769409828 = new Y.d_2(769409828, content8, false);
        ComposableSingletons$ScreensKt$2 content9 = ComposableSingletons$ScreensKt$2.INSTANCE;
        _lambda$_1204767061 = new Y.d_2(-1204767061, content9, false);
        ComposableSingletons$ScreensKt$lambda$29899621$1 content10 = ComposableSingletons$ScreensKt$lambda$29899621$1.INSTANCE;
        lambda$29899621 = new Y.d_2(29899621, content10, false);
        ComposableSingletons$ScreensKt$5 content11 = ComposableSingletons$ScreensKt$5.INSTANCE;
        _lambda$_166858104 = new Y.d_2(-166858104, content11, false);
        ComposableSingletons$ScreensKt$6 content12 = ComposableSingletons$ScreensKt$6.INSTANCE;
        _lambda$_347907871 = new Y.d_2(-347907871, content12, false);
        ComposableSingletons$ScreensKt$7 content13 = ComposableSingletons$ScreensKt$7.INSTANCE;
        _lambda$_624334193 = new Y.d_2(-624334193, content13, false);
        ComposableSingletons$ScreensKt$lambda$1431389591$1 content14 = ComposableSingletons$ScreensKt$lambda$1431389591$1.INSTANCE;
        lambda$1431389591 = new Y.d_2(1431389591, content14, false);
        ComposableSingletons$ScreensKt$1 content15 = ComposableSingletons$ScreensKt$1.INSTANCE;
        _lambda$_1199939634 = new Y.d_2(-1199939634, content15, false);
    }

    /**
     * The getters appear sorted by name rather than by initialization order. Each returns the
     * field the static block set, so every getter can read its field already assigned.
     */
    public final Function3 getLambda$_1199939634$app_zenmerioRelease() {
        return _lambda$_1199939634;
    }

    public final Function2 getLambda$_1204767061$app_zenmerioRelease() {
        return _lambda$_1204767061;
    }

    public final Function3 getLambda$_1231102416$app_zenmerioRelease() {
        return _lambda$_1231102416;
    }

    public final Function3 getLambda$_1314841834$app_zenmerioRelease() {
        return _lambda$_1314841834;
    }

    public final Function3 getLambda$_166858104$app_zenmerioRelease() {
        return _lambda$_166858104;
    }

    public final Function2 getLambda$_347907871$app_zenmerioRelease() {
        return _lambda$_347907871;
    }

    public final Function3 getLambda$_624334193$app_zenmerioRelease() {
        return _lambda$_624334193;
    }

    public final Function3 getLambda$_975133681$app_zenmerioRelease() {
        return _lambda$_975133681;
    }

    public final Function3 getLambda$1431389591$app_zenmerioRelease() {
        return lambda$1431389591;
    }

    public final Function3 getLambda$1449031743$app_zenmerioRelease() {
        return lambda$1449031743;
    }

    public final Function3 getLambda$17379386$app_zenmerioRelease() {
        return lambda$17379386;
    }

    public final Function2 getLambda$1869025697$app_zenmerioRelease() {
        return lambda$1869025697;
    }

    public final Function2 getLambda$2112562560$app_zenmerioRelease() {
        return lambda$2112562560;
    }

    public final Function3 getLambda$29899621$app_zenmerioRelease() {
        return lambda$29899621;
    }

    public final Function3 getLambda$769409828$app_zenmerioRelease() {
        return lambda$769409828;
    }
}
