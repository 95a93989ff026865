package com.zenmerio.app.ui;

import com.zenmerio.app.data.MediaItem;

final class WideState {
    /**
     * Plain field, unlike current. Starts false.
     */
    private boolean fromGuide;

    /**
     * Held in a Q.Y_2 read through getValue. Current starts null until setCurrent is called.
     */
    private final Q.Y_2 currentState = Q.b_2.w(null);

    private final z.r_2 listState = new z.r_2(0, 0);

    public WideState() {}

    public final MediaItem getCurrent() {
        return (MediaItem) this.currentState.getValue();
    }

    public final boolean getFromGuide() {
        return this.fromGuide;
    }

    public final z.r_2 getListState() {
        return this.listState;
    }

    public final void setCurrent(MediaItem mediaItem) {
        this.currentState.setValue(mediaItem);
    }

    public final void setFromGuide(boolean fromGuide) {
        this.fromGuide = fromGuide;
    }
}
