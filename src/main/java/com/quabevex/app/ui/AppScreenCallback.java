package com.quabevex.app.ui;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.navigation.NavController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Bundles everything the checkout page needs so it can be passed as a one-argument callback. The
 * argument must be a LazyListScope, or the cast in invoke throws.
 */
public final class AppScreenCallback implements Function1 {

    public final long timestamp;

    public final Long accountId;

    public final AppViewModel viewModel;

    public final NavController navState;

    public final CoroutineScope callback;

    public final Context context;

    public final Palette palette;

    public AppScreenCallback(long timestamp, Long accountId, AppViewModel appViewModel,
            NavController navState, CoroutineScope ctx,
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
        LazyListScope composer = (LazyListScope) obj;
        return checkoutPageContent(timestamp, accountId, viewModel, navState,
                callback, context, palette, composer);
    }

    /** The page body of CheckoutScreen (StoreScreens.kt): one item holding the checkout content. */
    private static Object checkoutPageContent(long productId, Long renewServiceId, AppViewModel vm,
            NavController nav, CoroutineScope scope, Context ctx, Palette p, LazyListScope page) {
        page.item(null, null, CheckoutItemContentKt.CheckoutItemContent(productId, renewServiceId, vm,
                nav, scope, ctx, p));
        return Unit.INSTANCE;
    }
}
