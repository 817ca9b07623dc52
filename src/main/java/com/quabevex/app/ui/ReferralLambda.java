/*
 * Zero-argument button action with two branches over the same captured scope, view model, callback
 * and string state. Type 0 launches claimTrial in a new coroutine on the scope. Every other type
 * passes all four values to ReferralSummaryLambda.Companion.launchWalletPayout. Both branches
 * return Unit at once.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ReferralLambda implements Function0<Object> {

    // Selects which of the merged callbacks this instance runs.
    public final int type;

    public final CoroutineScope session;

    public final AppViewModel viewModel;

    public final Function0<Unit> callback;

    public final MutableState<String> controller;

    /**
     * type is the last argument and only 0 is singled out, so any other number, negative ones
     * included, selects the payout branch.
     */
    public ReferralLambda(CoroutineScope coroutineScope, AppViewModel appViewModel, Function0<Unit> ctx, MutableState<String> controllerRef, int type) {
        this.type = type;
        this.session = coroutineScope;
        this.viewModel = appViewModel;
        this.callback = ctx;
        this.controller = controllerRef;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                CoroutineScope coroutineScope = this.session;
                AppViewModel appViewModel = this.viewModel;
                Function0<Unit> callback = this.callback;
                MutableState<String> controllerRef = this.controller;
                // StoreTab, the trial's "دریافت اکانت تست" button: scope.launch { claimTrial(vm, reload, info) }
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (s, cont) -> ClaimTrialKt.claimTrial(appViewModel, callback, controllerRef, cont));
                return Unit.INSTANCE;
            }
            default: {
                CoroutineScope coroutineScope = this.session;
                AppViewModel appViewModel = this.viewModel;
                Function0<Unit> callback = this.callback;
                MutableState<String> controllerRef = this.controller;
                // ReferralSummaryLambda, the "انتقال به کیف پول" button: launchWalletPayout(scope, viewModel, reload, info)
                ReferralSummaryLambda.Companion.launchWalletPayout(coroutineScope, appViewModel, callback, controllerRef);
                return Unit.INSTANCE;
            }
        }
    }
}
