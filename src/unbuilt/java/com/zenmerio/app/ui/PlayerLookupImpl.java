/*
 * Implements lookup method a by calling PlayerScreenKt.createPlayerList with the same three
 * arguments and letting any O1.v_2 pass through.
 */
package com.zenmerio.app.ui;

import O1.t_2;

import java.util.List;

public final class PlayerLookupImpl implements t_2 {

    @Override
    public final List a(String url, boolean background, boolean silent) throws O1.v_2 {
        return PlayerScreenKt.createPlayerList(url, background, silent);
    }
}
