/*
 * Restart lambda that reruns one of three composables with the captured view model, navigation
 * controller and item, with mode choosing both the target and the type item is cast to. invoke
 * takes the Composer as its first argument and ignores the second. index is the caller's changed
 * flags, passed on with its lowest bit set through updateChangedFlags.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;

import com.quabevex.app.data.Placed;
import com.quabevex.app.data.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Recomposition entry shared by several screens; {@code mode} picks which one runs. */
public final class PlacedContentLambda implements Function2 {
    public final AppViewModel viewModel;
    public final NavController navState;
    public final Object item;
    public final int index;
    /**
     * 0 casts item to Service for ServiceCard, 1 casts it to Placed for Done, and any other value
     * casts it to Long for NewTicketScreen.
     */
    public final int mode;

    /**
     * Always mode 2, so the Long item reaches NewTicketScreen. This overload fixes the
     * item type that branch casts to.
     */
    public PlacedContentLambda(AppViewModel viewModel, NavController navState, Long item, int index) {
        this.mode = 2;
        this.viewModel = viewModel;
        this.navState = navState;
        this.item = item;
        this.index = index;
    }

    /**
     * General constructor: the caller must match item's type to mode, because invoke casts it
     * unchecked and a mismatch throws ClassCastException.
     */
    public PlacedContentLambda(Object item, AppViewModel viewModel, NavController navState, int index, int mode) {
        this.mode = mode;
        this.item = item;
        this.viewModel = viewModel;
        this.navState = navState;
        this.index = index;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // The second invoke argument is never read.
        switch (this.mode) {
            case 0:
                ServiceScreensKt.ServiceCard((Service) item, viewModel, navState, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(index | 1));
                return Unit.INSTANCE;
            case 1:
                StoreScreensKt.Done((Placed) item, viewModel, navState, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(index | 1));
                return Unit.INSTANCE;
            default:
                SupportScreensKt.NewTicketScreen(viewModel, navState, (Long) item, (Composer) object, RecomposeScopeImplKt.updateChangedFlags(index | 1));
                return Unit.INSTANCE;
        }
    }
}
