/*
 * One-argument callback whose argument type depends on kind: 0 takes an m_2 for addCategoryGroups,
 * 1 takes a MediaItem for liveScreenPlay with the stored list, and any other kind takes an A.E_2
 * for categoryGridContent.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import java.util.List;

import z.m_2;

public final class HiddenCategoriesCallback implements M3.c_2 {
    public final int kind;
    public final AppViewModel model;
    public final List items;

    /**
     * Always kind 1, the liveScreenPlay shape.
     */
    public HiddenCategoriesCallback(AppViewModel model, List items) {
        this.kind = 1;
        this.model = model;
        this.items = items;
    }

    /**
     * kind is stored as given, so this constructor can yield any branch.
     */
    public HiddenCategoriesCallback(List items, AppViewModel model, int kind) {
        this.kind = kind;
        this.items = items;
        this.model = model;
    }

    @Override
    public final Object invoke(Object value) {
        // A value of the wrong type for the current kind fails at the cast with
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                m_2 scope = (m_2) value;
                return ScreensKt$HiddenCategoriesDialog$2.addCategoryGroups(this.items, this.model, scope);
            }
            case 1: {
                MediaItem item = (MediaItem) value;
                return LiveScreenKt.liveScreenPlay(this.model, item, this.items);
            }
            default: {
                AppViewModel model = this.model;
                A.E_2 entry = (A.E_2) value;
                return ScreensKt.categoryGridContent(this.items, model, entry);
            }
        }
    }
}
