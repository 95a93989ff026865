/*
 * Zero-argument callback bound to an AppViewModel. invoke passes the model to one of sixteen
 * static methods selected by kind and returns that method's result. Kinds 0 to 14 have their own
 * cases. Kind 0 alone reaches AppViewModel$3.usageState, kinds 1 to 6 call classes whose names
 * start with MainActivityKt$, and later kinds call MainActivityKt itself.
 */
package com.zenmerio.app;

import kotlin.jvm.functions.Function0;

public final class ModelAction implements Function0 {
    public final int kind;
    public final AppViewModel model;

    public ModelAction(AppViewModel appViewModel, int i) {
        this.kind = i;
        this.model = appViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AppViewModel$3.usageState(this.model);
            case 1:
                return MainActivityKt$MustUpdateScreen$6$2.dismissMustUpdate(this.model);
            case 2:
                return MainActivityKt$UpdateDialogs$10$2.dismissMustUpdateMsg(this.model);
            case 3:
                return MainActivityKt$UpdateDialogs$11$2.clearUpdateMsgBanner(this.model);
            case 4:
                return MainActivityKt$UpdateDialogs$3$2.closeNoticeFromDialog(this.model);
            case 5:
                return MainActivityKt$UpdateDialogs$6.clearUpdateAvailable(this.model);
            case 6:
                return MainActivityKt$UpdateDialogs$9$2.dismissWhatsNewFromDialog(this.model);
            case 7:
                return MainActivityKt.retryUpdateCheck(this.model);
            case 8:
                return MainActivityKt.clearUpdateMsg(this.model);
            case 9:
                return MainActivityKt.useThisDeviceIfIdle(this.model);
            case 10:
                return MainActivityKt.leaveDeviceBlock(this.model);
            case 11:
                return MainActivityKt.clearNoticeBanner(this.model);
            case 12:
                return MainActivityKt.dismissNoticeDialog(this.model);
            case 13:
                return MainActivityKt.clearUpdateBanners(this.model);
            case 14:
                return MainActivityKt.dismissExpiryWarning(this.model);
            // Kind 15 and every value outside 0 to 14 land here; for example, kind 15 and kind 99
            // both run dismissUpdateMsg rather than failing.
            default:
                return MainActivityKt.dismissUpdateMsg(this.model);
        }
    }
}
