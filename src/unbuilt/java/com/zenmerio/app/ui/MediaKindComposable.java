/*
 * Stores a title, two untyped slots and the changed and defaults values, and on invoke() calls
 * either rowPlaceholder or EmptyStateDefault. There is a single constructor, so the caller must
 * pair lambdaId with slot contents of the right types.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.data.MediaKind;

import kotlin.jvm.functions.Function2;

public final class MediaKindComposable implements Function2 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final String title;
    /**
     * A MediaKind for id 0, a String message for every other id.
     */
    public final Object subject;
    /**
     * A c0.r_2 value for id 0, a p0.e_2 value for every other id.
     */
    public final Object detail;
    public final int changed;
    public final int defaults;

    public MediaKindComposable(String title, Object subject, Object detail, int changed, int defaults, int lambdaId) {
        this.lambdaId = lambdaId;
        this.title = title;
        this.subject = subject;
        this.detail = detail;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.lambdaId) {
            case 0: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                String title = this.title;
                MediaKind mediaKind = (MediaKind) this.subject;
                int changed = this.changed;
                int defaults = this.defaults;
                return ComponentsKt.rowPlaceholder(title, mediaKind, (c0.r_2) this.detail, changed, defaults, composer, intValue);
            }
            // An instance built with id 1, a String and a p0.e_2 value lands here and works. Built
            // with id 1 and a MediaKind, it throws ClassCastException at the subject cast.
            default: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                String title = this.title;
                String message = (String) this.subject;
                int changed = this.changed;
                int defaults = this.defaults;
                return ComponentsKt.EmptyStateDefault(title, message, (p0.e_2) this.detail, changed, defaults, composer, intValue);
            }
        }
    }
}
