/*
 * Shares a model and four state holders between a search-submit handler and a search-results
 * builder. The kind is fixed by which constructor is used.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

import com.zenmerio.app.AppViewModel;

public final class SearchCallback
implements t3.c_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final Z_2 first;
    public final AppViewModel model;
    public final Z_2 second;
    public final Z_2 state;
    public final Z_2 third;

    public SearchCallback(AppViewModel model, Z_2 state, Z_2 first, Z_2 second, Z_2 third) {
        // Model-first order gives kind 0, so invoke casts its argument to String and calls
        // onSearchSubmit.
        this.kind = 0;
        this.model = model;
        this.state = state;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            default: {
                z.n_2 scope = (z.n_2)value;
                return ScreensKt.searchResultsContent(this.state, this.model, this.first, this.second, this.third, scope);
            }
            case 0: 
        }
        String text = (String)value;
        return LiveScreenKt.onSearchSubmit(this.model, this.state, this.first, this.second, this.third, text);
    }

    public SearchCallback(Z_2 state, AppViewModel model, Z_2 first, Z_2 second, Z_2 third) {
        // State-first order gives kind 1, which the default branch handles; it needs a z.n_2 scope
        // for searchResultsContent.
        this.kind = 1;
        this.state = state;
        this.model = model;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
