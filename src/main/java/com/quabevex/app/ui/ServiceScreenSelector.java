/*
 * Restart lambda for six screen composables that all take the view model, the navigation
 * controller and a long key, with mode picking the screen. invoke casts its first argument to
 * Composer, ignores the second, and passes index with its lowest bit set through
 * updateChangedFlags as the screen's changed flags.
 */
package com.quabevex.app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Recomposition entry shared by several screens; {@code mode} picks which one runs. */
public final class ServiceScreenSelector implements Function2 {
    public final AppViewModel viewModel;
    public final int index;
    /**
     * The same long goes to whichever screen mode picks, so its meaning depends on that screen.
     */
    public final long timeMillis;
    public final NavController navState;
    /**
     * 0 detail, 1 report, 2 renew, 3 usage, 4 pay result; any other value, negatives included,
     * runs TicketChatScreen.
     */
    public final int mode;

    /**
     * Values are stored as given with no checks, so an out-of-range mode falls through to
     * TicketChatScreen.
     */
    public ServiceScreenSelector(AppViewModel viewModel, NavController navState, long timeMillis, int index, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.navState = navState;
        this.timeMillis = timeMillis;
        this.index = index;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0:
                // Each branch returns Unit.INSTANCE because Function2 must return a value.
                ServiceScreensKt.ServiceDetailScreen(viewModel, navState, timeMillis, (Composer) object,
                        RecomposeScopeImplKt.updateChangedFlags(index | 1));
                return Unit.INSTANCE;
            case 1:
                ServiceScreensKt.ReportScreen(viewModel, navState, timeMillis, (Composer) object,
                        RecomposeScopeImplKt.updateChangedFlags(index | 1));
                return Unit.INSTANCE;
            case 2:
                ServiceScreensKt.RenewScreen(viewModel, navState, timeMillis, (Composer) object,
                        RecomposeScopeImplKt.updateChangedFlags(index | 1));
                return Unit.INSTANCE;
            case 3:
                ServiceScreensKt.UsageScreen(viewModel, navState, timeMillis, (Composer) object,
                        RecomposeScopeImplKt.updateChangedFlags(index | 1));
                return Unit.INSTANCE;
            case 4:
                StoreScreensKt.PayResultScreen(viewModel, navState, timeMillis, (Composer) object,
                        RecomposeScopeImplKt.updateChangedFlags(index | 1));
                return Unit.INSTANCE;
            default:
                SupportScreensKt.TicketChatScreen(viewModel, navState, timeMillis, (Composer) object,
                        RecomposeScopeImplKt.updateChangedFlags(index | 1));
                return Unit.INSTANCE;
        }
    }
}
