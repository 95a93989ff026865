/*
 * Runs one action on the captured I2.E_2 when executed: selector 0 calls
 * PlayerScreenKt.releasePlayer, and any other value calls requestPlayerFocus.
 */
package com.zenmerio.app.ui;

public final class PlayerActionRunnable implements Runnable {
    public final int selector;
    public final I2.E_2 target;

    public PlayerActionRunnable(I2.E_2 exoPlayer, int i) {
        this.selector = i;
        this.target = exoPlayer;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                PlayerScreenKt.releasePlayer(this.target);
                break;
            default:
                PlayerScreenKt.requestPlayerFocus(this.target);
                break;
        }
    }
}
