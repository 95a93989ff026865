/*
 * Holds model and context for two account buttons; invoke runs onReloadContent when kind is 0 and
 * installDownloader for any other kind, passing the helper's return value back.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import android.content.Context;

import com.zenmerio.app.AppViewModel;

public final class AccountButtonFunction implements a_2 {
    public final int kind;
    public final AppViewModel model;
    public final Context context;

    public AccountButtonFunction(AppViewModel model, Context context, int kind) {
        this.kind = kind;
        this.model = model;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 selects installDownloader.
        switch (this.kind) {
            case 0:
                return ScreensKt$AccountScreen$buttons$1.onReloadContent(this.model, this.context);
            default:
                return ScreensKt$AccountScreen$buttons$1.installDownloader(this.model, this.context);
        }
    }
}
