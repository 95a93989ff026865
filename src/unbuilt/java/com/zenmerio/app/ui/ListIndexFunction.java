/*
 * Turns an Integer argument into a result drawn from the captured list. Selector 0 calls
 * seasonNumberAt and any other selector calls PlayerScreenKt.entryAt, both with the unboxed index
 * and the list. A null argument fails with NullPointerException when unboxed.
 */
package com.zenmerio.app.ui;

import java.util.List;

public final class ListIndexFunction implements M3.c_2 {
    public final List $parsed;
    public final int selector;

    public ListIndexFunction(List list, int i) {
        this.selector = i;
        this.$parsed = list;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return DetailScreensKt$ContentDetailScreen$4$1$2.seasonNumberAt(((Integer) obj).intValue(), this.$parsed);
            default:
                return PlayerScreenKt.entryAt(((Integer) obj).intValue(), this.$parsed);
        }
    }
}
