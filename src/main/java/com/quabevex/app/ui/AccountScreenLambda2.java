package com.quabevex.app.ui;

import kotlin.jvm.functions.Function1;

/**
 * Builds the password page from the flag, palette, scope, view model and five O.e0_2 states, with
 * the z.q_2 argument last.
 */
public final class AccountScreenLambda2 implements Function1 {
    public final boolean f$0;
    public final Palette f$1;
    public final m3.c_2 f$2;
    public final AppViewModel f$3;
    public final O.e0_2 f$4;
    public final O.e0_2 f$5;
    public final O.e0_2 f$6;
    public final O.e0_2 f$7;
    public final O.e0_2 f$8;

    public AccountScreenLambda2(boolean enabled, Palette palette, m3.c_2 scope, AppViewModel appViewModel, O.e0_2 state, O.e0_2 state2, O.e0_2 state3, O.e0_2 state4, O.e0_2 state5) {
        this.f$0 = enabled;
        this.f$1 = palette;
        this.f$2 = scope;
        this.f$3 = appViewModel;
        this.f$4 = state;
        this.f$5 = state2;
        this.f$6 = state3;
        this.f$7 = state4;
        this.f$8 = state5;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a z.q_2 fails here with ClassCastException.
        z.q_2 columnScope = (z.q_2) obj;
        m3.c_2 scope = this.f$2;
        O.e0_2 state3 = this.f$6;
        O.e0_2 state4 = this.f$7;
        return AccountScreensKt.buildPasswordPage(this.f$0, this.f$1, scope, this.f$3, this.f$4, this.f$5, state3, state4, this.f$8, columnScope);
    }
}
