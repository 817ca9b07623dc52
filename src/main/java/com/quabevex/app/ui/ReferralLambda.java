package com.quabevex.app.ui;

/**
 * Both branches take the same scope, view model, callback and reference. Type 0 launches a store
 * purchase, and any other value launches a wallet payout.
 */
public final class ReferralLambda implements V2.a_2 {

    // Selects which of the merged callbacks this instance runs.
    public final int $type;

    public final h3.z_2 session;

    public final AppViewModel viewModel;

    public final V2.a_2 callback;

    public final O.e0_2 controller;

    /**
     * The constructor only stores references. Nothing runs until invoke is called.
     */
    public ReferralLambda(h3.z_2 coroutineScope, AppViewModel appViewModel, V2.a_2 ctx, O.e0_2 controllerRef, int type) {
        this.$type = type;
        this.session = coroutineScope;
        this.viewModel = appViewModel;
        this.callback = ctx;
        this.controller = controllerRef;
    }

    @Override
    public final Object invoke() {
        switch (this.$type) {
            case 0: {
                h3.z_2 coroutineScope = this.session;
                AppViewModel appViewModel = this.viewModel;
                V2.a_2 callback = this.callback;
                O.e0_2 controllerRef = this.controller;
                return StoreScreensKt$StoreTab$3$1$1$2.launchPurchase(coroutineScope, appViewModel, callback, controllerRef);
            }
            default: {
                h3.z_2 coroutineScope = this.session;
                AppViewModel appViewModel = this.viewModel;
                V2.a_2 callback = this.callback;
                O.e0_2 controllerRef = this.controller;
                return WalletScreensKt$ReferralScreen$2$1$1$2$1$3.launchWalletPayout(coroutineScope, appViewModel, callback, controllerRef);
            }
        }
    }
}
