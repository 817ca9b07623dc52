package com.quabevex.app.ui;

import android.content.Context;

/**
 * Three callbacks share these fields. Types 0 and 1 build the account and lock settings pages from
 * eight references. Type 2 builds the update content, with controllerC, controllerD and
 * controllerE holding the offer, the launcher and the Context.
 */
public final class UpdateLambda implements V2.c_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int $type;
    public final Palette palette;
    public final O.e0_2 controllerA;
    public final Object navState;
    public final AppViewModel viewModel;
    public final O.e0_2 controllerB;
    public final Object controllerC;
    public final Object controllerD;
    public final Object controllerE;

    /**
     * The type passed here should be 0 or 1. Any other value reaches the default branch and fails
     * casting an O.e0_2 to UpdateOffer. Type 0 needs an H1.o_2 in navState, and type 1 needs an
     * m3.c_2.
     */
    public UpdateLambda(Palette palette, O.e0_2 controllerA, Object navState, AppViewModel appViewModel,
                 O.e0_2 controllerB, O.e0_2 controllerC, O.e0_2 controllerD, O.e0_2 controllerE, int type) {
        this.$type = type;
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
     * Always type 2. The navState field receives the m3.c_2.
     */
    public UpdateLambda(UpdateOffer updateOffer, Palette palette, d.h_2 resultLauncher,
                 AppViewModel appViewModel, Context context,
                 m3.c_2 ctx,
                 O.e0_2 controllerA, O.e0_2 controllerB) {
        this.$type = 2;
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
        switch ($type) {
            case 0: {
                z.q_2 composerState = (z.q_2) obj;
                O.e0_2 refC = (O.e0_2) controllerC;
                O.e0_2 refD = (O.e0_2) controllerD;
                return AccountScreensKt.buildAccountPage(palette, controllerA, (H1.o_2) navState,
                        viewModel, controllerB, refC, refD,
                        (O.e0_2) controllerE, composerState);
            }
            case 1: {
                z.q_2 composerState = (z.q_2) obj;
                m3.c_2 ctx = (m3.c_2) navState;
                O.e0_2 refC = (O.e0_2) controllerC;
                O.e0_2 refD = (O.e0_2) controllerD;
                return AccountScreensKt.buildLockSettingsPage(palette, controllerA, ctx, viewModel,
                        controllerB, refC, refD,
                        (O.e0_2) controllerE, composerState);
            }
            default: {
                z.q_2 composerState = (z.q_2) obj;
                UpdateOffer updateOffer = (UpdateOffer) controllerC;
                Palette palette = this.palette;
                d.h_2 resultLauncher = (d.h_2) controllerD;
                AppViewModel vm = viewModel;
                Context context = (Context) controllerE;
                m3.c_2 ctx = (m3.c_2) navState;
                O.e0_2 refA = controllerA;
                O.e0_2 refB = controllerB;
                return UpdateScreensKt.buildUpdateContent(updateOffer, palette, resultLauncher, vm,
                        context, ctx, refA, refB, composerState);
            }
        }
    }
}
