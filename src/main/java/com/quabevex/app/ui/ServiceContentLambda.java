package com.quabevex.app.ui;

/**
 * Single-target lambda: every captured value is forwarded to reportPageContent in constructor
 * order. The argument must be a z.q_2, or the cast throws ClassCastException.
 */
public final class ServiceContentLambda implements V2.c_2 {
    public final AppViewModel viewModel;
    public final long timeMillis;
    public final H1.o_2 navState;
    public final O.e0_2 firstState;
    public final O.e0_2 secondState;
    public final O.e0_2 thirdState;
    public final O.e0_2 fourthState;
    public final O.e0_2 fifthState;
    public final Palette palette;
    public final O.e0_2 sixthState;
    public final m3.c_2 scope;
    public ServiceContentLambda(O.e0_2 firstState, O.e0_2 secondState, Palette palette, O.e0_2 thirdState, O.e0_2 fourthState, O.e0_2 fifthState, m3.c_2 scope, AppViewModel viewModel, long timeMillis, H1.o_2 navState, O.e0_2 sixthState) {
        this.firstState = firstState;
        this.secondState = secondState;
        this.palette = palette;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.scope = scope;
        this.viewModel = viewModel;
        this.timeMillis = timeMillis;
        this.navState = navState;
        this.sixthState = sixthState;
    }

    @Override
    public Object invoke(Object object) {
        return ServiceScreensKt.reportPageContent(firstState, secondState, palette, thirdState, fourthState, fifthState, scope, viewModel, timeMillis, navState, sixthState, (z.q_2) object);
    }
}
