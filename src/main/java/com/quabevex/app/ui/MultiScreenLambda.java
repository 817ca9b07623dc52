package com.quabevex.app.ui;

import com.quabevex.app.data.Product;

import java.util.List;

/**
 * Two unrelated callbacks share these fields, so several are typed Object. The constructor that
 * was used fixes $type and therefore what each field holds.
 */
public final class MultiScreenLambda implements V2.c_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int $type;
    public final Object sessionList;
    public final O.e0_2 controllerA;
    public final O.e0_2 controllerB;
    public final AppViewModel viewModel;
    public final Object palette;
    public final Object navState;
    public final Object callback;
    public final O.e0_2 controllerC;
    public final O.e0_2 controllerD;
    public final O.e0_2 controllerE;
    public final O.e0_2 controllerF;
    public final O.e0_2 controllerG;

    /**
     * Always type 0. sessionList holds the coroutine scope, palette the Product, navState the
     * timestamp and callback the O.b0_2. In this mode invoke expects a String code.
     */
    public MultiScreenLambda(h3.z_2 coroutineScope, AppViewModel appViewModel, Product product, Long timestamp, O.e0_2 controllerA, O.b0_2 callbackRef, O.e0_2 controllerB, O.e0_2 controllerC, O.e0_2 controllerD, O.e0_2 controllerE, O.e0_2 controllerF, O.e0_2 controllerG) {
        this.$type = 0;
        this.sessionList = coroutineScope;
        this.controllerA = controllerA;
        this.controllerB = controllerB;
        this.viewModel = appViewModel;
        this.palette = product;
        // The timestamp may be null, and the Long cast in invoke passes null on.
        this.navState = timestamp;
        this.callback = callbackRef;
        this.controllerC = controllerC;
        this.controllerD = controllerD;
        this.controllerE = controllerE;
        this.controllerF = controllerF;
        this.controllerG = controllerG;
    }

    /**
     * Always type 1. The fields hold what their names say, and callback holds the m3.c_2. In this
     * mode invoke expects a z.q_2.
     */
    public MultiScreenLambda(List list, O.e0_2 controllerA, AppViewModel appViewModel, O.e0_2 controllerB, Palette palette, H1.o_2 navState, O.e0_2 controllerC, O.e0_2 controllerD, O.e0_2 controllerE, O.e0_2 controllerF, m3.c_2 ctx, O.e0_2 controllerG) {
        this.$type = 1;
        this.sessionList = list;
        this.controllerA = controllerA;
        this.viewModel = appViewModel;
        this.controllerB = controllerB;
        this.palette = palette;
        this.navState = navState;
        this.controllerC = controllerC;
        this.controllerD = controllerD;
        this.controllerE = controllerE;
        this.controllerF = controllerF;
        this.callback = ctx;
        this.controllerG = controllerG;
    }

    @Override
    public final Object invoke(Object obj) {
        switch ($type) {
            case 0: {
                String code = (String) obj;
                // These casts succeed only for instances built by the first constructor.
                return StoreScreensKt$CheckoutScreen$2$1$1$2$3$2.onCodeEntered((h3.z_2) sessionList, controllerA, controllerB, viewModel, (Product) palette, (Long) navState, (O.b0_2) callback, controllerC, controllerD, controllerE, controllerF, controllerG, code);
            }
            default: {
                z.q_2 composerState = (z.q_2) obj;
                return ConnectScreensKt.locationsPage((List) sessionList, controllerA, viewModel, controllerB, (Palette) palette, (H1.o_2) navState, controllerC, controllerD, controllerE, controllerF, (m3.c_2) callback, controllerG, composerState);
            }
        }
    }
}
