/*
 * Two-argument callback that stores two untyped values, target and extra, plus an int index.
 * invoke forwards them with its Q.l_2 and Integer arguments to one of six screen or component
 * methods chosen by kind. The pair's types depend on kind: an AppViewModel with a DeviceBlock,
 * Route, PlayRequest or MediaKind for kinds 0, 3, 4 and 5 (and any other value), a String with a
 * MediaKind for kind 1, and a List with a Double for kind 2.
 */
package com.zenmerio.app;

import com.zenmerio.app.data.MediaKind;
import com.zenmerio.app.data.PlayRequest;
import com.zenmerio.app.ui.ComponentsKt;
import com.zenmerio.app.ui.MainScreenKt;
import com.zenmerio.app.ui.PlayerScreenKt;
import com.zenmerio.app.ui.ScreensKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ScreenComposable implements Function2 {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final int index;

    /**
     * Argument order is target, index, kind, extra, unlike the field order, so swapping index and
     * kind selects another case without error. A pair that does not match its kind throws
     * ClassCastException in invoke.
     */
    public ScreenComposable(Object obj, int i, int i2, Object obj2) {
        this.kind = i2;
        this.target = obj;
        this.extra = obj2;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.l_2 content = (Q.l_2) obj;
        int changed = (Integer) obj2;
        switch (this.kind) {
            case 0:
                return MainActivityKt.recomposeDeviceBlock((AppViewModel) target, (AppViewModel.DeviceBlock) extra, index, content, changed);
            case 1:
                return ComponentsKt.rowPlaceholder((String) target, (MediaKind) extra, index, content, changed);
            case 2:
                return ComponentsKt.metaLine((List) target, (Double) extra, index, content, changed);
            case 3:
                return MainScreenKt.updateContent((AppViewModel) target, (Route) extra, index, content, changed);
            case 4:
                return PlayerScreenKt.showPlayerScreen((AppViewModel) target, (PlayRequest) extra, index, content, changed);
            default:
                return ScreensKt.browseScreen((AppViewModel) target, (MediaKind) extra, index, content, changed);
        }
    }
}
