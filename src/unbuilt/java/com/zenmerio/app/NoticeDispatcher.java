/*
 * Carries an EliteServer.Notice, an a_2 value and an int into a two-argument invoke that receives
 * the composer and changed flags. Selector 0 calls showNoticeBanner and any other value calls
 * showNoticeBannerView, both with the same four arguments.
 */
package com.zenmerio.app;

import M3.a_2;
import M3.e_2;

import Q.l_2;

import com.zenmerio.app.data.EliteServer;

/** Recomposes a server notice, chosen by {@code selector}. */
public final class NoticeDispatcher implements e_2 {
    public final int selector;
    public final EliteServer.Notice notice;
    public final a_2 action;
    public final int argument;

    public NoticeDispatcher(EliteServer.Notice notice, a_2 action, int argument, int selector) {
        this.selector = selector;
        this.notice = notice;
        this.action = action;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int selector = this.selector;
        l_2 composer = (l_2) p0;
        // changed arrives as a boxed Integer; a null there throws on unboxing.
        int changed = (Integer) p1;
        switch (selector) {
            case 0:
                return MainActivityKt.showNoticeBanner(notice, action, argument, composer, changed);
            default:
                return MainActivityKt.showNoticeBannerView(notice, action, argument, composer, changed);
        }
    }
}
