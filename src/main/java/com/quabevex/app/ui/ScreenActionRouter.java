package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Toggles and dismissals on one MutableState. Ids 0 to 17 each pick a handler, and every other
 * value flips the flag.
 */
public final class ScreenActionRouter implements Function0 {
    public final int id;
    public final MutableState state;

    /**
     * Callers choose the handler by fixed id, so renumbering cases changes their behavior.
     */
    public ScreenActionRouter(MutableState state, int id) {
        this.id = id;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // AccountTabLogoutLambda's row: logout.value = true opens AccountTab's confirmation.
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                // PasswordField's show/hide button: visible = !visible
                this.state.setValue(!(Boolean) this.state.getValue());
                return Unit.INSTANCE;
            case 2:
                // ResellerNewScreen's contacts switch flips the flag.
                this.state.setValue(!(Boolean) this.state.getValue());
                return Unit.INSTANCE;
            case 3:
                // Ids 3 to 5 are the dismissals of ServiceDetailScreen's three dialogs (label, revoke,
                // lock) on the same state; each closes it with dialog.value = null.
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 6:
                // ServiceDetailNotice: the notice is dismissed by setting it to null.
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 7:
                // ServiceDetailCardContent's QR button: showQr.value = !showQr.value
                this.state.setValue(!(Boolean) this.state.getValue());
                return Unit.INSTANCE;
            case 8:
                // ServiceDetailMenuLambda's rows open the "label", "revoke" and "lock" dialogs.
                this.state.setValue("label");
                return Unit.INSTANCE;
            case 9:
                this.state.setValue("revoke");
                return Unit.INSTANCE;
            case 10:
                this.state.setValue("lock");
                return Unit.INSTANCE;
            case 11:
                // DismissDialogLambda: dialogDelegate.value = null
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 12:
                // StoreTab's expand switch flips the flag.
                this.state.setValue(!(Boolean) this.state.getValue());
                return Unit.INSTANCE;
            case 13:
                // The close-ticket button (TicketCloseButton): closing.value = true
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 14:
                // TicketChatScreen lowers the flag once the close request has run: closing.value = false
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 15:
                // AccountTab's logout confirmation: onDismiss = { logout = false }
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                // LockScreen's forgotten-PIN button and its confirmation: confirmRelock = true / false
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 17:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            // Covers 18 and any unlisted id.
            default:
                // The login screens' visibility switch (PasswordFieldContent) flips the flag.
                this.state.setValue(!(Boolean) this.state.getValue());
                return Unit.INSTANCE;
        }
    }
}
