package com.quabevex.app.ui;

import com.quabevex.app.data.Placed;
import com.quabevex.app.data.Service;

/** Recomposition entry shared by several screens; {@code mode} picks which one runs. */
public final class PlacedContentLambda implements V2.e_2 {
    public final AppViewModel viewModel;
    public final H1.o_2 navState;
    public final Object item;
    public final int index;
    public final int mode;

    /**
     * Always mode 2, so the Long item reaches recomposeNewTicketScreen. This overload fixes the
     * item type that branch casts to.
     */
    public PlacedContentLambda(AppViewModel viewModel, H1.o_2 navState, Long item, int index) {
        this.mode = 2;
        this.viewModel = viewModel;
        this.navState = navState;
        this.item = item;
        this.index = index;
    }

    /**
     * item must match mode: a Service for 0, a Placed for 1, a Long for any other value. A
     * mismatch throws ClassCastException in invoke.
     */
    public PlacedContentLambda(Object item, AppViewModel viewModel, H1.o_2 navState, int index, int mode) {
        this.mode = mode;
        this.item = item;
        this.viewModel = viewModel;
        this.navState = navState;
        this.index = index;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0:
                return ServiceScreensKt.showServiceCard((Service) item, viewModel, navState, index, (O.m_2) object, ((Number) object2).intValue());
            case 1:
                return StoreScreensKt.doneScreenRestart((Placed) item, viewModel, navState, index, (O.m_2) object, ((Number) object2).intValue());
            default:
                return SupportScreensKt.recomposeNewTicketScreen(viewModel, navState, (Long) item, index, (O.m_2) object, ((Number) object2).intValue());
        }
    }
}
