/*
 * Stand-in for the TVBus engine SDK's listener interface (com.tvbus.engine.TVListener), which
 * can't be had here. Only the six callbacks the app implements; each carries a JSON object text
 * (the keys are listed in TVCore). The engine may call them on any thread.
 */
package com.tvbus.engine;

public interface TVListener {
    void onInited(String json);

    void onStart(String json);

    void onPrepared(String json);

    void onInfo(String json);

    void onStop(String json);

    void onQuit(String json);
}
