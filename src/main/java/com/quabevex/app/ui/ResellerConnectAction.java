package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.data.Product;

/** Action shared by the reseller and connect screens; {@code mode} picks which one runs. */
public final class ResellerConnectAction implements V2.a_2 {
    public final h3.z_2 dataState;
    public final O.e0_2 firstState;
    public final O.e0_2 secondState;
    public final AppViewModel viewModel;
    public final Object payload;
    public final O.e0_2 thirdState;
    public final Object callback;
    public final Object context;
    public final int mode;

    /**
     * This constructor always sets mode 1, so invoke runs connectPageContent. Here context must be
     * a Context, and payload and callback must be d.h_2 values.
     */
    public ResellerConnectAction(Context context, d.h_2 payload, d.h_2 callback, O.e0_2 firstState, O.e0_2 secondState, O.e0_2 thirdState, h3.z_2 dataState, AppViewModel viewModel) {
        this.mode = 1;
        this.context = context;
        this.payload = payload;
        this.callback = callback;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.dataState = dataState;
        this.viewModel = viewModel;
    }

    /**
     * Mode 0 builds the reseller content. Here payload is a Product, callback an O.b0_2 and
     * context an O.e0_2, not an Android Context.
     */
    public ResellerConnectAction(h3.z_2 dataState, O.e0_2 firstState, O.e0_2 secondState, AppViewModel viewModel, Product payload, O.e0_2 thirdState, O.b0_2 callback, O.e0_2 context) {
        this.mode = 0;
        this.dataState = dataState;
        this.firstState = firstState;
        this.secondState = secondState;
        this.viewModel = viewModel;
        this.payload = payload;
        this.thirdState = thirdState;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Object invoke() {
        // Only 0 selects the reseller screen. Any other mode runs the connect page, and a field of
        // the wrong type throws ClassCastException.
        switch (this.mode) {
            case 0:
                return ResellerScreensKt$ResellerNewScreen$2$1$2$2.buildResellerContent(dataState, firstState, secondState, viewModel, (Product) payload, thirdState, (O.b0_2) callback, (O.e0_2) context);
            default:
                return ConnectScreensKt.connectPageContent((Context) context, (d.h_2) payload, (d.h_2) callback, firstState, secondState, thirdState, dataState, viewModel);
        }
    }
}
