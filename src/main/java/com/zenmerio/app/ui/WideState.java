/*
 * Holds view state for one wide layout: the current MediaItem in Compose snapshot state so
 * composable readers see changes, a plain fromGuide flag, and a single LazyListState starting at
 * item 0, offset 0.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.data.MediaItem;

public final class WideState {
    /**
     * Plain field, so changing it does not by itself cause recomposition.
     */
    private boolean fromGuide;

    /**
     * Held in a MutableState read through getValue. Current starts null until setCurrent is called.
     */
    private final androidx.compose.runtime.MutableState currentState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

    private final androidx.compose.foundation.lazy.LazyListState listState = new androidx.compose.foundation.lazy.LazyListState(0, 0);

    public WideState() {}

    public final MediaItem getCurrent() {
        return (MediaItem) this.currentState.getValue();
    }

    public final boolean getFromGuide() {
        return this.fromGuide;
    }

    public final androidx.compose.foundation.lazy.LazyListState getListState() {
        return this.listState;
    }

    public final void setCurrent(MediaItem mediaItem) {
        // Under structural equality, setting an item equal to the current one is not recorded as a
        // change.
        this.currentState.setValue(mediaItem);
    }

    public final void setFromGuide(boolean fromGuide) {
        this.fromGuide = fromGuide;
    }
}
