/*
 * Holds one Y.d_2 wrapper for each of the fifteen label lambdas defined in the sibling classes,
 * and returns each wrapper from its own getter. The fields are static and are built once, when the
 * class is initialized. No code here reassigns them, so repeated getter calls return the same
 * object. Function2 fields hold the text lambdas that take only a Composer and a change mask.
 * Function3 fields hold the button lambdas that also take a RowScope receiver. Each wrapper gets
 * an integer key, the sibling's INSTANCE and false.
 */
package com.zenmerio.app;

import t3.Function2;

import t3.Function3;

public final class ComposableSingletons$MainActivityKt {
    /**
     * The getters are instance methods, so callers reach them through INSTANCE. Any further
     * instance made with the public constructor reads the same static fields.
     */
    public static final ComposableSingletons$MainActivityKt INSTANCE = new ComposableSingletons$MainActivityKt();
    /**
     * The integer keys are all distinct across these fields. Adding a field means adding a new
     * sibling lambda class and its own getter.
     */
    private static Function2 expiringSubscriptionTextLambda = new Y.d_2(1881285444, ComposableSingletons$MainActivityKt$ExpiringSubscriptionText.INSTANCE, false);
    private static Function3 okButton3Lambda = new Y.d_2(-428870761, ComposableSingletons$MainActivityKt$OkButton3.INSTANCE, false);
    private static Function3 desligarButtonLambda = new Y.d_2(-1900980229, ComposableSingletons$MainActivityKt$DesligarButton.INSTANCE, false);
    private static Function2 lightModeOnTextLambda = new Y.d_2(-662618282, ComposableSingletons$MainActivityKt$LightModeOnText.INSTANCE, false);
    private static Function2 lowMemoryTextLambda = new Y.d_2(97515957, ComposableSingletons$MainActivityKt$LowMemoryText.INSTANCE, false);
    /**
     * okButton2Lambda through okButton6Lambda wrap classes whose code is identical. They are still
     * separate objects with separate keys, so each can be changed on its own.
     */
    private static Function3 okButton2Lambda = new Y.d_2(-254543678, ComposableSingletons$MainActivityKt$OkButton2.INSTANCE, false);
    private static Function2 lastCloseTextLambda = new Y.d_2(2023507870, ComposableSingletons$MainActivityKt$LastCloseText.INSTANCE, false);
    private static Function3 okButton6Lambda = new Y.d_2(2145475465, ComposableSingletons$MainActivityKt$OkButton6.INSTANCE, false);
    /**
     * The declaration order here differs from the getter order. Each getter reads its field by
     * name, so the two orders need not match.
     */
    private static Function3 depoisButtonLambda = new Y.d_2(8451363, ComposableSingletons$MainActivityKt$DepoisButton.INSTANCE, false);
    private static Function3 okButton5Lambda = new Y.d_2(873718589, ComposableSingletons$MainActivityKt$OkButton5.INSTANCE, false);
    private static Function3 okButtonLambda = new Y.d_2(-1495457668, ComposableSingletons$MainActivityKt$OkButton.INSTANCE, false);
    private static Function3 entendiButtonLambda = new Y.d_2(-1375337795, ComposableSingletons$MainActivityKt$EntendiButton.INSTANCE, false);
    private static Function3 okButton4Lambda = new Y.d_2(-487184135, ComposableSingletons$MainActivityKt$OkButton4.INSTANCE, false);
    private static Function2 newsTitleTextLambda = new Y.d_2(1761165571, ComposableSingletons$MainActivityKt$NewsTitleText.INSTANCE, false);
    private static Function3 atualizarButtonLambda = new Y.d_2(1981616741, ComposableSingletons$MainActivityKt$AtualizarButton.INSTANCE, false);

    public ComposableSingletons$MainActivityKt() {
    }

    /**
     * The $app_zenmerioRelease suffix is part of the method name, so callers must use it exactly
     * as written.
     */
    public final Function3 getDepoisButtonLambda$app_zenmerioRelease() {
        return depoisButtonLambda;
    }

    public final Function3 getEntendiButtonLambda$app_zenmerioRelease() {
        // Returns the shared Function3. The caller supplies the RowScope, the Composer and the
        // change mask when invoking it.
        return entendiButtonLambda;
    }

    public final Function3 getDesligarButtonLambda$app_zenmerioRelease() {
        return desligarButtonLambda;
    }

    public final Function3 getOkButtonLambda$app_zenmerioRelease() {
        return okButtonLambda;
    }

    public final Function3 getOkButton2Lambda$app_zenmerioRelease() {
        return okButton2Lambda;
    }

    public final Function3 getOkButton3Lambda$app_zenmerioRelease() {
        return okButton3Lambda;
    }

    public final Function3 getOkButton4Lambda$app_zenmerioRelease() {
        return okButton4Lambda;
    }

    /**
     * Returns a Function2 because the wrapped text lambda takes no RowScope receiver, only a
     * Composer and a change mask.
     */
    public final Function2 getLightModeOnTextLambda$app_zenmerioRelease() {
        return lightModeOnTextLambda;
    }

    public final Function2 getNewsTitleTextLambda$app_zenmerioRelease() {
        return newsTitleTextLambda;
    }

    public final Function2 getExpiringSubscriptionTextLambda$app_zenmerioRelease() {
        return expiringSubscriptionTextLambda;
    }

    public final Function3 getAtualizarButtonLambda$app_zenmerioRelease() {
        // Returns the wrapper whose lambda passes "Atualizar" to N0_2.b.
        return atualizarButtonLambda;
    }

    public final Function2 getLastCloseTextLambda$app_zenmerioRelease() {
        return lastCloseTextLambda;
    }

    public final Function3 getOkButton6Lambda$app_zenmerioRelease() {
        return okButton6Lambda;
    }

    public final Function3 getOkButton5Lambda$app_zenmerioRelease() {
        return okButton5Lambda;
    }

    public final Function2 getLowMemoryTextLambda$app_zenmerioRelease() {
        // Returns the wrapper for the long explanatory message. Like every getter here, it returns
        // the field without building anything new.
        return lowMemoryTextLambda;
    }
}
