/*
 * Turns an Integer argument into a position in the captured list and hands both to a lookup
 * helper; mode 0 produces a season key and any other mode an item id.
 */
package com.zenmerio.app.ui;

import java.util.List;

import functions.OneArgFunction;

/** Maps an index into the captured list to a value, selected by mode. */
public final class ListIndexLambda implements OneArgFunction {
    public final int mode;
    public final List list;

    @Override
    public final Object invoke(Object one) {
        int mode = this.mode;
        // The argument is unboxed here, so a null or non-Integer argument fails before any lookup.
        int index = ((Integer) one).intValue();
        switch (mode) {
            case 0 -> {
                return DetailScreensKt$ContentDetailScreen$4$1$2.seasonKey(index, this.list);
            }
            default -> {
                return PlayerScreenKt.itemIdAt(index, this.list);
            }
        }
    }

    public ListIndexLambda(List list, int mode) {
        this.mode = mode;
        this.list = list;
    }
}
