package com.quabevex.app.ui;

import com.quabevex.app.data.Usage;

/** Lambda shared by the usage and renew pages; {@code mode} picks which one runs. */
public final class UsageLambda implements V2.c_2 {
    public final Object navState;
    public final long timeMillis;
    public final Object viewModel;
    public final Palette palette;
    public final int mode;

    /**
     * Mode 0 draws day bars. The viewModel field holds a Usage, not an AppViewModel, navState an
     * O.b0_2, and the argument must be a j0.e_2.
     */
    public UsageLambda(Usage viewModel, long timeMillis, Palette palette, O.b0_2 navState) {
        this.mode = 0;
        this.viewModel = viewModel;
        this.timeMillis = timeMillis;
        this.palette = palette;
        this.navState = navState;
    }

    /**
     * Mode 1 for renewPageContent: navState holds an H1.o_2 and the argument must be a z.q_2.
     */
    public UsageLambda(long timeMillis, AppViewModel viewModel, Palette palette, H1.o_2 navState) {
        this.mode = 1;
        this.timeMillis = timeMillis;
        this.viewModel = viewModel;
        this.palette = palette;
        this.navState = navState;
    }

    /**
     * Mode 2 for usagePageContent: navState holds an O.b0_2. The navState type and its place
     * before palette set this overload apart from mode 1.
     */
    public UsageLambda(long timeMillis, AppViewModel viewModel, O.b0_2 navState, Palette palette) {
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
                return ServiceScreensKt$UsageScreen$2$1$2$2$1$1.drawDayBars((Usage) viewModel, timeMillis, palette, (O.b0_2) navState, (j0.e_2) object);
            case 1:
                return ServiceScreensKt.renewPageContent(timeMillis, (AppViewModel) viewModel, palette, (H1.o_2) navState, (z.q_2) object);
            default:
                return ServiceScreensKt.usagePageContent((O.b0_2) navState, timeMillis, (AppViewModel) viewModel, palette, (z.q_2) object);
        }
    }
}
