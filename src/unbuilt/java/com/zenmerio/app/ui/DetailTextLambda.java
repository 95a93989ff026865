/*
 * Stores a title and an index. When invoked with a composer and an Integer change value, it passes
 * all four to one of three static text functions chosen by kind. Kind values such as 5 or -1 take
 * the default branch.
 */
package com.zenmerio.app.ui;

public final class DetailTextLambda implements M3.e_2 {

    // 0 -> DetailScreensKt.detailTextLine
    // 1 -> DetailScreensKt.detailSubtitle
    // otherwise -> ScreensKt.screenTitle
    public final int kind;

    public final String title;
    public final int index;

    /**
     * The kind argument comes last, after title and index.
     */
    public DetailTextLambda(String title, int index, int kind) {
        this.kind = kind;
        this.title = title;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return DetailScreensKt.detailTextLine(this.title, this.index, (Q.l_2) composer, ((Integer) changed).intValue());
            case 1:
                return DetailScreensKt.detailSubtitle(this.title, this.index, (Q.l_2) composer, ((Integer) changed).intValue());
            default:
                return ScreensKt.screenTitle(this.title, this.index, (Q.l_2) composer, ((Integer) changed).intValue());
        }
    }
}
