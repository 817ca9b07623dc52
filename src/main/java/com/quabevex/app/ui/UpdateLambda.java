package com.quabevex.app.ui;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Three callbacks share these fields. Types 0 and 1 build the account and lock settings pages from
 * eight references. Type 2 builds the update content, with controllerC, controllerD and
 * controllerE holding the offer, the launcher and the Context.
 */
public final class UpdateLambda implements Function1 {
    // Selects which of the merged callbacks this instance runs.
    public final int type;
    public final Palette palette;
    public final MutableState controllerA;
    public final Object navState;
    public final AppViewModel viewModel;
    public final MutableState controllerB;
    public final Object controllerC;
    public final Object controllerD;
    public final Object controllerE;

    /**
     * The type passed here should be 0 or 1. Any other value reaches the default branch and fails
     * casting a MutableState to UpdateOffer. Type 0 needs a NavController in navState, and type 1 needs a
     * CoroutineScope.
     */
    public UpdateLambda(Palette palette, MutableState controllerA, Object navState, AppViewModel appViewModel,
                 MutableState controllerB, MutableState controllerC, MutableState controllerD, MutableState controllerE, int type) {
        this.type = type;
        this.palette = palette;
        this.controllerA = controllerA;
        this.navState = navState;
        this.viewModel = appViewModel;
        this.controllerB = controllerB;
        this.controllerC = controllerC;
        this.controllerD = controllerD;
        this.controllerE = controllerE;
    }

    /**
     * Always type 2. The navState field receives the CoroutineScope.
     */
    public UpdateLambda(UpdateOffer updateOffer, Palette palette, ManagedActivityResultLauncher resultLauncher,
                 AppViewModel appViewModel, Context context,
                 CoroutineScope ctx,
                 MutableState controllerA, MutableState controllerB) {
        this.type = 2;
        this.controllerC = updateOffer;
        this.palette = palette;
        this.controllerD = resultLauncher;
        this.viewModel = appViewModel;
        this.controllerE = context;
        this.navState = ctx;
        this.controllerA = controllerA;
        this.controllerB = controllerB;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            case 0: {
                LazyListScope composerState = (LazyListScope) obj;
                MutableState refC = (MutableState) controllerC;
                MutableState refD = (MutableState) controllerD;
                // AccountTab's Page body (AccountScreensKt.kt): controllerA holds the account,
                // controllerB the theme, refC the lock flag, refD the update offer and controllerE
                // the logout dialog flag.
                AccountScreensKt.accountPage(composerState, palette, controllerA, (NavController) navState,
                        viewModel, controllerB, refC, refD,
                        (MutableState) controllerE);
                return Unit.INSTANCE;
            }
            case 1: {
                LazyListScope composerState = (LazyListScope) obj;
                CoroutineScope ctx = (CoroutineScope) navState;
                MutableState refC = (MutableState) controllerC;
                MutableState refD = (MutableState) controllerD;
                // LockSettingsScreen's Page body (AccountScreensKt.kt): controllerA holds the lock
                // flag, controllerB the biometric flag, refC the PIN, refD its repeat and controllerE
                // the error.
                AccountScreensKt.lockSettingsPage(composerState, palette, controllerA, ctx, viewModel,
                        controllerB, refC, refD,
                        (MutableState) controllerE);
                return Unit.INSTANCE;
            }
            default: {
                LazyListScope composerState = (LazyListScope) obj;
                UpdateOffer updateOffer = (UpdateOffer) controllerC;
                Palette palette = this.palette;
                ManagedActivityResultLauncher resultLauncher = (ManagedActivityResultLauncher) controllerD;
                AppViewModel vm = viewModel;
                Context context = (Context) controllerE;
                CoroutineScope ctx = (CoroutineScope) navState;
                MutableState refA = controllerA;
                MutableState refB = controllerB;
                // UpdateScreen's Page body (UpdateScreens.kt): refA holds the download state and refB
                // whether installs are allowed; forced is the offer's own flag.
                UpdateScreensKt.updatePage(composerState, updateOffer.getForced(), updateOffer, palette, refA, refB,
                        resultLauncher, vm, context, ctx);
                return Unit.INSTANCE;
            }
        }
    }
}
