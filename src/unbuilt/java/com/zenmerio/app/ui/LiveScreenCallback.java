/*
 * One-argument callback for search and PIN entry. Three constructors set kind: 0 treats the
 * argument as a query for liveScreenSearch, 1 treats it as an m_2 for searchContent, and 2 treats
 * it as a PIN for checkParentalPin alongside a fixed String held in extra.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

import z.m_2;

public final class LiveScreenCallback implements M3.c_2 {
    public final int kind;
    public final Q.Y_2 state;
    public final AppViewModel model;
    public final Q.Y_2 selected;
    public final Q.Y_2 current;
    /**
     * A Q.Y_2 for kinds 0 and 1, a String for kind 2.
     */
    public final Object extra;

    public LiveScreenCallback(AppViewModel model, Q.Y_2 state, Q.Y_2 selected, Q.Y_2 current, Q.Y_2 extra) {
        this.kind = 0;
        this.model = model;
        this.state = state;
        this.selected = selected;
        this.current = current;
        this.extra = extra;
    }

    /**
     * Same parameter types as the first constructor; only the model's position, second here,
     * selects kind 1.
     */
    public LiveScreenCallback(Q.Y_2 state, AppViewModel model, Q.Y_2 selected, Q.Y_2 current, Q.Y_2 extra) {
        this.kind = 1;
        this.state = state;
        this.model = model;
        this.selected = selected;
        this.current = current;
        this.extra = extra;
    }

    /**
     * A String second argument selects this kind 2 constructor.
     */
    public LiveScreenCallback(AppViewModel model, String extra, Q.Y_2 state, Q.Y_2 selected, Q.Y_2 current) {
        this.kind = 2;
        this.model = model;
        this.extra = extra;
        this.state = state;
        this.selected = selected;
        this.current = current;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                String query = (String) value;
                return LiveScreenKt.liveScreenSearch(this.model, this.state, this.selected, this.current, (Q.Y_2) this.extra, query);
            }
            case 1: {
                m_2 scope = (m_2) value;
                return ScreensKt.searchContent(this.state, this.model, this.selected, this.current, (Q.Y_2) this.extra, scope);
            }
            default: {
                String pin = (String) value;
                // extra is cast to String, which holds only for objects built by the third
                // constructor.
                return LiveScreenKt.checkParentalPin(this.model, (String) this.extra, this.state, this.selected, this.current, pin);
            }
        }
    }
}
