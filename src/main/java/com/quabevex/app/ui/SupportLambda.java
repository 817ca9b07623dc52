package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.data.Product;

/**
 * Type 0 requests a checkout quote, and any other value submits a support ticket. The context
 * field holds a Context or a Product, picker holds a Y.q_2 or an O.e0_2, and navState holds an
 * H1.o_2 or an O.b0_2.
 */
public final class SupportLambda implements V2.a_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int $type;
    public final h3.z_2 session;
    public final O.e0_2 controllerA;
    public final Object context;
    public final AppViewModel viewModel;
    public final Long timestamp;
    public final Object picker;
    public final Object navState;
    public final O.e0_2 controllerB;
    public final O.e0_2 controllerC;
    public final O.e0_2 controllerD;
    public final O.e0_2 controllerE;
    public final O.e0_2 controllerF;

    /**
     * Always type 1, and the fields hold what their names say.
     */
    public SupportLambda(h3.z_2 coroutineScope, O.e0_2 controllerA, Context context, AppViewModel appViewModel, Long timestamp, Y.q_2 contextHolder, H1.o_2 navState,
                  O.e0_2 controllerB, O.e0_2 controllerC, O.e0_2 controllerD, O.e0_2 controllerE, O.e0_2 controllerF) {
        this.$type = 1;
        this.session = coroutineScope;
        this.controllerA = controllerA;
        this.context = context;
        this.viewModel = appViewModel;
        this.timestamp = timestamp;
        this.picker = contextHolder;
        this.navState = navState;
        this.controllerB = controllerB;
        this.controllerC = controllerC;
        this.controllerD = controllerD;
        this.controllerE = controllerE;
        this.controllerF = controllerF;
    }

    /**
     * Always type 0. Here viewModel comes second, the Product goes into context, the O.b0_2 goes
     * into navState, and the picker reference comes last.
     */
    public SupportLambda(h3.z_2 coroutineScope, AppViewModel appViewModel, Product product, Long timestamp, O.e0_2 controllerA, O.b0_2 callbackRef, O.e0_2 controllerB, O.e0_2 controllerC, O.e0_2 controllerD, O.e0_2 controllerE, O.e0_2 controllerF, O.e0_2 pickerRef) {
        this.$type = 0;
        this.session = coroutineScope;
        this.viewModel = appViewModel;
        this.context = product;
        this.timestamp = timestamp;
        this.controllerA = controllerA;
        this.navState = callbackRef;
        this.controllerB = controllerB;
        this.controllerC = controllerC;
        this.controllerD = controllerD;
        this.controllerE = controllerE;
        this.controllerF = controllerF;
        this.picker = pickerRef;
    }

    @Override
    public final Object invoke() {
        switch ($type) {
            case 0:
                // These casts undo the field reuse and succeed only for instances from the
                // matching constructor.
                return StoreScreensKt$CheckoutScreen$2$1$1$2$3$2.onQuoteRequested(session, viewModel, (Product) context, timestamp, controllerA, (O.b0_2) navState, controllerB, controllerC, controllerD, controllerE, controllerF, (O.e0_2) picker);
            default:
                return SupportScreensKt$NewTicketScreen$2$1$1$2.submitTicket(session, controllerA, (Context) context, viewModel, timestamp, (Y.q_2) picker, (H1.o_2) navState, controllerB, controllerC, controllerD, controllerE, controllerF);
        }
    }
}
