/*
 * A no-argument button action that starts one of two flows, using the same stored scope, view
 * model, callback and two text states. The constructor used sets mode. Mode 0 calls
 * ReferralSummaryLambda.Companion.launchCardPayout with the callback before both states. Mode 1
 * calls WalletContentKt.launchGiftRedeem with onAction, then the callback, then onCancel.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class WalletActionLambda implements Function0<Object> {
    /**
     * Set only by the constructors. They differ just in whether the Function0 or a MutableState
     * comes third, which Java overload resolution uses to choose mode 0 or 1.
     */
    public final int mode;
    public final CoroutineScope wallet;
    public final AppViewModel model;
    public final MutableState<String> onAction;
    public final Function0<Unit> onConfirm;
    public final MutableState<String> onCancel;

    // Referral screen variant
    public WalletActionLambda(CoroutineScope wallet, AppViewModel model, Function0<Unit> onConfirm, MutableState<String> onAction, MutableState<String> onCancel) {
        this.mode = 0;
        this.wallet = wallet;
        this.model = model;
        this.onConfirm = onConfirm;
        this.onAction = onAction;
        this.onCancel = onCancel;
    }

    // Wallet screen variant
    public WalletActionLambda(CoroutineScope wallet, AppViewModel model, MutableState<String> onAction, Function0<Unit> onConfirm, MutableState<String> onCancel) {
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
                // ReferralSummaryLambda, the "واریز به کارت" button: launchCardPayout(scope, viewModel, reload, card, info)
                ReferralSummaryLambda.Companion.launchCardPayout(wallet, model, onConfirm, onAction, onCancel);
                return Unit.INSTANCE;
            default:
                // WalletContent, the gift card's "ثبت هدیه" button: the code in onAction, the message in onCancel
                WalletContentKt.launchGiftRedeem(wallet, model, onAction, onConfirm, onCancel);
                return Unit.INSTANCE;
        }
    }
}
