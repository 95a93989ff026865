/*
 * One-argument callback holding two untyped captured objects whose real types depend on kind.
 * invoke casts them and the argument to the types the selected handler needs, then forwards them.
 * Ten kinds cover season selection, channel list scrolling, home and list sections, keyboard
 * actions, player and list effects, play requests and settings. A caller must pair each kind with
 * objects of the matching types, or the casts throw ClassCastException.
 */
package com.zenmerio.app.ui;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;
import com.zenmerio.app.data.PlayRequest;

import focus.LazyListState;
import functions.ActionFunction;
import functions.ValueFunction;
import layout.ColumnScope;
import prefs.Preferences;
import runtime.EffectScope;
import runtime.StateHolder;
import settings.AppSettings;
import text.KeyboardActionScope;

import java.util.List;

// One-argument callback; kind picks the handler and how the captured objects are cast.
public final class ScreenLambdaDispatcher implements ValueFunction {
    public final int kind;
    /**
     * value and name play different roles per kind: for example, value is an AppViewModel in kinds
     * 2 and 6 but a Context in kinds 5, 7 and 8.
     */
    public final Object value;
    public final Object name;

    public ScreenLambdaDispatcher(int kind, Object value, Object name) {
        this.kind = kind;
        this.value = value;
        this.name = name;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                {
                    // The argument is an Integer index into the captured list and is unboxed here,
                    // so a null argument throws NullPointerException.
                    int index = ((Integer) obj).intValue();
                    List list = (List) name;
                    return DetailScreensKt.selectSeasonItem((Season) value, list, index);
                }
            case 1:
                {
                    MediaItem mediaItem = (MediaItem) name;
                    LazyListState lazyListState = (LazyListState) obj;
                    return LiveScreenKt$ChannelList$1$1$1.handle((ValueFunction) value, mediaItem, lazyListState);
                }
            case 2:
                {
                    ColumnScope columnScope = (ColumnScope) obj;
                    return ScreensKt.homeSections((AppViewModel) value, (HomeData) name, columnScope);
                }
            case 3:
                {
                    ColumnScope columnScope = (ColumnScope) obj;
                    return LiveScreenKt.listSection((List) name, (StateHolder) value, columnScope);
                }
            case 4:
                {
                    KeyboardActionScope keyboardActionScope = (KeyboardActionScope) obj;
                    return LoginScreenKt.onKeyboardAction((ActionFunction) value, (StateHolder) name, keyboardActionScope);
                }
            case 5:
                {
                    EffectScope effectScope = (EffectScope) obj;
                    return PlayerScreenKt.uiSpecEffect((Context) value, (UiSpec) name, effectScope);
                }
            case 6:
                {
                    PlayRequest playRequest = (PlayRequest) name;
                    // Here the argument is a String that is passed alongside the captured request.
                    String str = (String) obj;
                    return PlayerScreenKt.onPlayRequest((AppViewModel) value, playRequest, str);
                }
            case 7:
                {
                    EffectScope effectScope = (EffectScope) obj;
                    return PlayerScreenKt.playerEffect((Context) value, (ExoPlayer) name, effectScope);
                }
            case 8:
                {
                    EffectScope effectScope = (EffectScope) obj;
                    return PlayerScreenKt.listEffect((List) name, (Context) value, effectScope);
                }
            // Any kind outside 0 to 8 builds the settings list from the preferences, the settings
            // object and the list state.
            default:
                {
                    LazyListState lazyListState = (LazyListState) obj;
                    return ScreensKt.settingsList((Preferences) value, (AppSettings) name, lazyListState);
                }
        }
    }

    /**
     * Stores the same fields but takes a list-typed name and puts kind last; kinds 0, 3 and 8 are
     * the ones that read name as a List.
     */
    public ScreenLambdaDispatcher(List name, Object value, int kind) {
        this.kind = kind;
        this.name = name;
        this.value = value;
    }
}
