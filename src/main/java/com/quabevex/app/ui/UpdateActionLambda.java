package com.quabevex.app.ui;

import kotlin.jvm.functions.Function0;

/**
 * Both cases pass the same launcher and view model. 0 picks a photo for a new ticket; any other id
 * requests install permission for the update.
 */
public final class UpdateActionLambda implements Function0 {
    public final int $$id;
    public final d.h_2 f$0;
    public final AppViewModel f$1;

    public UpdateActionLambda(d.h_2 launcher, AppViewModel appViewModel, int i) {
        this.$$id = i;
        this.f$0 = launcher;
        this.f$1 = appViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.$$id) {
            case 0:
                return SupportScreensKt$NewTicketScreen$2$1$1$2.pickPhotoOrWarn(this.f$0, this.f$1);
            default:
                return UpdateScreensKt$UpdateScreen$3$1$2.requestInstallPermission(this.f$0, this.f$1);
        }
    }
}
