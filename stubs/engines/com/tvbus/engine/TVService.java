/*
 * Stand-in for the TVBus engine SDK's service (com.tvbus.engine.TVService), which can't be had
 * here. The app starts it with startService once TVCore holds the auth URL and credentials;
 * starting it signs the engine in (TVCore then calls onInited), destroying it quits the engine
 * (onQuit). It needs the manifest entry the app already has.
 */
package com.tvbus.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TVService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TVCore.getInstance().signIn();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        TVCore.getInstance().quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
