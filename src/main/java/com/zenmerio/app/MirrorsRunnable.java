/*
 * Runnable that calls EliteApp.refreshMirrors; onCreate runs it on the "mirrors" thread.
 */
package com.zenmerio.app;

public final class MirrorsRunnable implements Runnable {
    @Override
    public final void run() {
        EliteApp.refreshMirrors();
    }
}
