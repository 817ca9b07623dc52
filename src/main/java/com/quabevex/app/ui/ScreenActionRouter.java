package com.quabevex.app.ui;

import kotlin.jvm.functions.Function0;

/**
 * Toggles and dismissals on one O.e0_2 state. Ids 0 to 17 each pick a handler, and every other
 * value runs toggleVisibility.
 */
public final class ScreenActionRouter implements Function0 {
    public final int $$id;
    public final O.e0_2 f$0;

    /**
     * Callers choose the handler by fixed id, so renumbering cases changes their behavior.
     */
    public ScreenActionRouter(O.e0_2 state, int i) {
        this.$$id = i;
        this.f$0 = state;
    }

    @Override
    public final Object invoke() {
        switch (this.$$id) {
            case 0:
                return AccountScreensKt$AccountTab$1$1$7.showDialog(this.f$0);
            case 1:
                return LoginScreensKt$PasswordField$2.togglePasswordVisible(this.f$0);
            case 2:
                return ResellerScreensKt$ResellerNewScreen$2$1$1$1.toggleContacts(this.f$0);
            case 3:
                // Ids 3 to 5 call three separate settings handlers on the same state; they are not
                // interchangeable.
                return ServiceScreensKt$ServiceDetailScreen$2.dismissSettings(this.f$0);
            case 4:
                return ServiceScreensKt$ServiceDetailScreen$2.hideSettings(this.f$0);
            case 5:
                return ServiceScreensKt$ServiceDetailScreen$2.closeSettings(this.f$0);
            case 6:
                return ServiceScreensKt$ServiceDetailScreen$2$3$1$3$1.clearExportMessage(this.f$0);
            case 7:
                return ServiceScreensKt$ServiceDetailScreen$2$3$1$4$1$1.toggleRevealed(this.f$0);
            case 8:
                return ServiceScreensKt$ServiceDetailScreen$2$3$1$6$1.openEditDialog(this.f$0);
            case 9:
                return ServiceScreensKt$ServiceDetailScreen$2$3$1$6$1.openRevokeDialog(this.f$0);
            case 10:
                return ServiceScreensKt$ServiceDetailScreen$2$3$1$6$1.openDeleteDialog(this.f$0);
            case 11:
                return ServiceScreensKt$ServiceDetailScreen$2$6.dismissInfoMessage(this.f$0);
            case 12:
                return StoreScreensKt$StoreTab$3$1$1$2.toggleExpanded(this.f$0);
            case 13:
                return SupportScreensKt$TicketChatScreen$2.closeEditor(this.f$0);
            case 14:
                return SupportScreensKt$TicketChatScreen$2$4.dismissExportDialog(this.f$0);
            case 15:
                return AccountScreensKt.toggleLogoutDialog(this.f$0);
            case 16:
                return LockScreenKt.showPinField(this.f$0);
            case 17:
                return LockScreenKt.hidePinField(this.f$0);
            // Covers 18 and any unlisted id.
            default:
                return LoginScreensKt.toggleVisibility(this.f$0);
        }
    }
}
