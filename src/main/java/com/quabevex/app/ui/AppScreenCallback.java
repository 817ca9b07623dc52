package com.quabevex.app.ui;

import android.content.Context;

/**
 * Bundles everything the checkout page needs so it can be passed as a one-argument callback. The
 * argument must be a z.q_2, or the cast in invoke throws.
 */
public final class AppScreenCallback implements V2.c_2 {

    public final long timestamp;

    public final Long accountId;

    public final AppViewModel viewModel;

    public final H1.o_2 navState;

    public final m3.c_2 callback;

    public final Context context;

    public final Palette palette;

    public AppScreenCallback(long timestamp, Long accountId, AppViewModel appViewModel,
            H1.o_2 navState, m3.c_2 ctx,
            Context context, Palette palette) {
        // The timestamp is a primitive long, while accountId is a boxed Long that may be null and
        // is passed on as is.
        this.timestamp = timestamp;
        this.accountId = accountId;
        this.viewModel = appViewModel;
        this.navState = navState;
        this.callback = ctx;
        this.context = context;
        this.palette = palette;
    }

    @Override
    public final Object invoke(Object obj) {
        z.q_2 composer = (z.q_2) obj;
        return StoreScreensKt.checkoutPageContent(timestamp, accountId, viewModel, navState,
                callback, context, palette, composer);
    }
}
