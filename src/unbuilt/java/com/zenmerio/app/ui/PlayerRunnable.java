/*
 * Runnable that applies either an update or a reset to a captured player view, chosen by key, and
 * returns nothing.
 */
package com.zenmerio.app.ui;

import playback.PlayerView;

// Runs the player view task picked by key.
public final class PlayerRunnable implements Runnable {
    public final int key;
    public final PlayerView value;

    public PlayerRunnable(PlayerView value, int key) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        // Only key 0 updates; any other key resets.
        switch (key) {
            case 0:
                PlayerScreenKt.runViewUpdate(value);
                return;
            default:
                PlayerScreenKt.runViewReset(value);
                return;
        }
    }
}
