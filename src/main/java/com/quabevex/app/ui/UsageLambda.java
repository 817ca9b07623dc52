package com.quabevex.app.ui;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.navigation.NavController;

import com.quabevex.app.data.Usage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Lambda shared by the usage and renew pages; {@code mode} picks which one runs. */
public final class UsageLambda implements Function1<Object, Object> {
    public final Object navState;
    public final long timeMillis;
    public final Object viewModel;
    public final Palette palette;
    public final int mode;

    /**
     * Mode 0 draws day bars. The viewModel field holds a Usage, not an AppViewModel, navState an
     * MutableIntState, and the argument must be a DrawScope.
     */
    public UsageLambda(Usage viewModel, long timeMillis, Palette palette, MutableIntState navState) {
        this.mode = 0;
        this.viewModel = viewModel;
        this.timeMillis = timeMillis;
        this.palette = palette;
        this.navState = navState;
    }

    /**
     * Mode 1 for renewPageContent: navState holds a NavController and the argument must be a LazyListScope.
     */
    public UsageLambda(long timeMillis, AppViewModel viewModel, Palette palette, NavController navState) {
        this.mode = 1;
        this.timeMillis = timeMillis;
        this.viewModel = viewModel;
        this.palette = palette;
        this.navState = navState;
    }

    /**
     * Mode 2 for usagePageContent: navState holds a MutableIntState. The navState type and its place
     * before palette set this overload apart from mode 1.
     */
    public UsageLambda(long timeMillis, AppViewModel viewModel, MutableIntState navState, Palette palette) {
        this.mode = 2;
        this.navState = navState;
        this.timeMillis = timeMillis;
        this.viewModel = viewModel;
        this.palette = palette;
    }

    @Override
    public Object invoke(Object object) {
        switch (this.mode) {
            case 0:
                // UsageCardContent's Canvas body: timeMillis holds the busiest day's bytes, navState the selection.
                UsageCardContentKt.drawUsageBars((DrawScope) object, (Usage) viewModel, timeMillis, palette, (MutableIntState) navState);
                return Unit.INSTANCE;
            case 1:
                // RenewScreen's page body
                ServiceScreensKt.renewPageContent((LazyListScope) object, timeMillis, (AppViewModel) viewModel, palette, (NavController) navState);
                return Unit.INSTANCE;
            default:
                // UsageScreen's page body
                ServiceScreensKt.usagePageContent((LazyListScope) object, (MutableIntState) navState, timeMillis, (AppViewModel) viewModel, palette);
                return Unit.INSTANCE;
        }
    }
}
