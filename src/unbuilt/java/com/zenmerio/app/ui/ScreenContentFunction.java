/*
 * A single callback class for six screen actions; the selector decides both the function called
 * and how the three Object fields are cast. The three-argument constructor fixes selector 2, the
 * keyboard-done action. The general constructor accepts any selector and stores its objects as
 * $viewModel, $onEvent and $mode. Each branch casts the invoke argument to the type its target
 * needs and passes the fields in its own order.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;
import com.zenmerio.app.data.MediaKind;
import com.zenmerio.app.data.StreamCategory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import z.m_2;

public final class ScreenContentFunction implements M3.c_2 {
    public final Object $mode;
    public final Object $onEvent;
    public final Object $viewModel;
    public final int selector;

    /**
     * The a_2 goes to $viewModel and the two states to $mode and then $onEvent, which case 2
     * passes on as (a_2, $mode, $onEvent, scope).
     */
    public ScreenContentFunction(a_2 function0, Q.Y_2 mutableState, Q.Y_2 mutableState2) {
        this.selector = 2;
        this.$viewModel = function0;
        this.$mode = mutableState;
        this.$onEvent = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                m_2 lazyItemScope = (m_2) obj;
                // Here $viewModel holds the episode list, $onEvent the Season and $mode the state.
                return DetailScreensKt$ContentDetailScreen$4$1$2.episodeItems((List) this.$viewModel, (Season) this.$onEvent, (Q.Y_2) this.$mode, lazyItemScope);
            case 1:
                h0.v_2 focusState = (h0.v_2) obj;
                return ComponentsKt.mediaItemFocusChanged((M3.c_2) this.$viewModel, (MediaItem) this.$onEvent, (Q.Y_2) this.$mode, focusState);
            case 2:
                F.a0_2 keyboardActionScope = (F.a0_2) obj;
                return LoginScreenKt.onKeyboardDone((a_2) this.$viewModel, (Q.Y_2) this.$mode, (Q.Y_2) this.$onEvent, keyboardActionScope);
            case 3:
                StreamCategory streamCategory = (StreamCategory) obj;
                return ScreensKt.onCategorySelected((AppViewModel) this.$viewModel, (MediaKind) this.$onEvent, (Q.Y_2) this.$mode, streamCategory);
            case 4:
                m_2 lazyItemScope2 = (m_2) obj;
                return ScreensKt.browseItems((U.c_2) this.$viewModel, (AppViewModel) this.$onEvent, (Q.Y_2) this.$mode, lazyItemScope2);
            // Any selector other than 0 to 4 reaches epgRows, which reads $viewModel as an
            // ArrayList, $onEvent as the view model and $mode as a SimpleDateFormat.
            default:
                m_2 lazyItemScope3 = (m_2) obj;
                return ScreensKt.epgRows((ArrayList) this.$viewModel, (AppViewModel) this.$onEvent, (SimpleDateFormat) this.$mode, lazyItemScope3);
        }
    }

    /**
     * The second parameter is the selector. obj goes to $viewModel, obj2 to $onEvent and obj3 to
     * $mode, so for selector 3 obj2 must be the MediaKind and obj3 the Q.Y_2.
     */
    public ScreenContentFunction(Object obj, int i, Object obj2, Object obj3) {
        this.selector = i;
        this.$viewModel = obj;
        this.$onEvent = obj2;
        this.$mode = obj3;
    }
}
