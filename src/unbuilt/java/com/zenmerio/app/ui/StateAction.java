/*
 * Wraps a single state holder in a no-argument action that dispatches by kind to one of twenty-two
 * handlers. Kinds 0 to 20 each have their own target, with 0 handled after the switch. Kind 21,
 * like any other value outside 0 to 20, runs closeSortMenu.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

public final class StateAction
implements t3.a_2 {
    // seleciona qual corpo executar
    public final int kind;
    /**
     * The only input; every handler receives it as its sole argument.
     */
    public final Z_2 state;

    public StateAction(Z_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Related handlers sit on adjacent kinds: openGuide is 13 and closeGuide 14, showInfo 15
        // and hideInfo 16, and openSortMenu 20 sits next to the closeSortMenu default. A wrong
        // kind at a call site therefore calls a neighbouring handler without raising any error.
        switch (this.kind) {
            default: {
                return ScreensKt.closeSortMenu(this.state);
            }
            case 20: {
                return ScreensKt.openSortMenu(this.state);
            }
            case 19: {
                return PlayerScreenKt.clearSelection(this.state);
            }
            case 18: {
                return PlayerScreenKt.toggleFlag(this.state);
            }
            case 17: {
                return PlayerScreenKt.lazyRowItem(this.state);
            }
            case 16: {
                return LiveScreenKt.hideInfo(this.state);
            }
            case 15: {
                return LiveScreenKt.showInfo(this.state);
            }
            case 14: {
                return LiveScreenKt.closeGuide(this.state);
            }
            case 13: {
                return LiveScreenKt.openGuide(this.state);
            }
            case 12: {
                return ComponentsKt.activateSearch(this.state);
            }
            case 11: {
                return ScreensKt$FavoritesScreen$2$1$1.toggleEditing(this.state);
            }
            case 10: {
                return ScreensKt$BrowseScreen$3$1$2.collapse(this.state);
            }
            case 9: {
                return ScreensKt$BrowseScreen$3$1$2.expand(this.state);
            }
            case 8: {
                return ScreensKt$AccountScreen$buttons$1$1$29.dismiss(this.state);
            }
            case 7: {
                return ScreensKt$AccountScreen$buttons$1.cancelAction(this.state);
            }
            case 6: {
                return ScreensKt$AccountScreen$buttons$1.dismissPrompt(this.state);
            }
            case 5: {
                return ScreensKt$AccountScreen$buttons$1.showPrompt(this.state);
            }
            case 4: {
                return ScreensKt$AccountScreen$buttons$1.toggleOption(this.state);
            }
            case 3: {
                return ScreensKt$AccountScreen$buttons$1.hideMenu(this.state);
            }
            case 2: {
                return ScreensKt$AccountScreen$buttons$1.showMenu(this.state);
            }
            case 1: {
                return ScreensKt$AccountScreen$buttons$1.closeDialog(this.state);
            }
            case 0: 
        }
        // Kind 0 arrives here because its empty case falls out of the switch.
        return ScreensKt$AccountScreen$buttons$1.openDialog(this.state);
    }
}
