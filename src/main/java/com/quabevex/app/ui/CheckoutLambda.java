package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.data.Product;

/**
 * A zero-argument action that forwards fourteen captured values to startCheckout in constructor
 * order. Seven parameters share the type O.e0_2, so swapping two still compiles but passes the
 * wrong state.
 */
public final class CheckoutLambda implements V2.a_2 {

    public final h3.z_2 session;

    public final O.e0_2 controllerA;

    public final O.e0_2 controllerB;

    /**
     * The timestamp is a boxed Long that may be null. It is forwarded without unboxing.
     */
    public final Long timestamp;

    public final AppViewModel viewModel;

    public final Product product;

    public final Context context;

    public final H1.o_2 navState;

    public final O.e0_2 controllerC;

    public final O.e0_2 controllerD;

    public final O.e0_2 controllerE;

    public final O.e0_2 controllerF;

    public final O.b0_2 methodState;

    public final O.e0_2 controllerG;

    public CheckoutLambda(h3.z_2 session, O.e0_2 controllerA, O.e0_2 controllerB, Long timestamp, AppViewModel appViewModel, Product product, Context context, H1.o_2 navState, O.e0_2 controllerC, O.e0_2 controllerD, O.e0_2 controllerE, O.e0_2 controllerF, O.b0_2 methodRef, O.e0_2 controllerG) {
        this.session = session;
        this.controllerA = controllerA;
        this.controllerB = controllerB;
        this.timestamp = timestamp;
        this.viewModel = appViewModel;
        this.product = product;
        this.context = context;
        this.navState = navState;
        this.controllerC = controllerC;
        this.controllerD = controllerD;
        this.controllerE = controllerE;
        this.controllerF = controllerF;
        this.methodState = methodRef;
        this.controllerG = controllerG;
    }

    @Override
    public final Object invoke() {
        return StoreScreensKt$CheckoutScreen$2$1$1$2.startCheckout(session, controllerA, controllerB, timestamp, viewModel, product, context, navState, controllerC, controllerD, controllerE, controllerF, methodState, controllerG);
    }
}
