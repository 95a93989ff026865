/*
 * Two-argument callback holding an EliteServer.Notice, a Function0 action and an int index. invoke
 * casts its arguments to Q.l_2 and Integer and passes all five values to
 * MainActivityKt.noticeBanner for kind 0, or to noticeBannerContent for any other kind.
 */
package com.zenmerio.app;

import com.zenmerio.app.data.EliteServer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NoticeComposable implements Function2 {
    public final int kind;
    public final EliteServer.Notice notice;
    public final Function0 action;
    public final int index;

    /**
     * kind is the last constructor argument and index the third, the reverse of the field order.
     */
    public NoticeComposable(EliteServer.Notice notice, Function0 action, int i, int i2) {
        this.kind = i2;
        this.notice = notice;
        this.action = action;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.l_2 content = (Q.l_2) obj;
        int changed = (Integer) obj2;
        switch (this.kind) {
            case 0:
                return MainActivityKt.noticeBanner(notice, action, index, content, changed);
            default:
                return MainActivityKt.noticeBannerContent(notice, action, index, content, changed);
        }
    }
}
