package com.quabevex.app.ui;

/**
 * One class serves two screens. The constructor that ran fixes mode, and mode picks the handler
 * invoke() calls.
 */
public final class WalletActionLambda implements V2.a_2 {
    public final int mode;
    public final h3.z_2 wallet;
    public final AppViewModel model;
    public final O.e0_2 onAction;
    public final V2.a_2 onConfirm;
    public final O.e0_2 onCancel;

    // Referral screen variant
    public WalletActionLambda(h3.z_2 wallet, AppViewModel model, V2.a_2 onConfirm, O.e0_2 onAction, O.e0_2 onCancel) {
        this.mode = 0;
        this.wallet = wallet;
        this.model = model;
        this.onConfirm = onConfirm;
        this.onAction = onAction;
        this.onCancel = onCancel;
    }

    // Wallet screen variant
    public WalletActionLambda(h3.z_2 wallet, AppViewModel model, O.e0_2 onAction, V2.a_2 onConfirm, O.e0_2 onCancel) {
        this.mode = 1;
        this.wallet = wallet;
        this.model = model;
        this.onAction = onAction;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return WalletScreensKt$ReferralScreen$2$1$1$2$1$3.launchCardPayout(wallet, model, onAction, onConfirm, onCancel);
            // Any mode other than 0 reaches the wallet submit handler.
            default:
                return WalletScreensKt$WalletScreen$2$1$1$2$1$5.launchSubmit(wallet, model, onAction, onConfirm, onCancel);
        }
    }
}
