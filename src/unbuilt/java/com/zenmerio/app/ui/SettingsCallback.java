/*
 * One-argument callback over a model and a Q.Y_2: kinds 0, 1 and 2 take an entered PIN string for
 * verifyKidsExitPin, verifyCurrentPin and submitNewPin, and any other kind takes an m_2 for
 * buildFavoritesList.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

import z.m_2;

public final class SettingsCallback implements M3.c_2 {
    public final int kind;
    public final AppViewModel model;
    public final Q.Y_2 state;

    public SettingsCallback(AppViewModel model, Q.Y_2 state, int kind) {
        this.kind = kind;
        this.model = model;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // A String passed to the default kind, or an m_2 to kinds 0 to 2, fails at the cast with
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                String pin = (String) value;
                return ScreensKt$AccountScreen$buttons$1.verifyKidsExitPin(this.model, this.state, pin);
            }
            case 1: {
                String pin = (String) value;
                return ScreensKt$AccountScreen$buttons$1.verifyCurrentPin(this.model, this.state, pin);
            }
            case 2: {
                String pin = (String) value;
                return ScreensKt$AccountScreen$buttons$1.submitNewPin(this.model, this.state, pin);
            }
            default: {
                m_2 scope = (m_2) value;
                return ScreensKt$OrganizeFavoritesDialog$2.buildFavoritesList(this.model, this.state, scope);
            }
        }
    }
}
