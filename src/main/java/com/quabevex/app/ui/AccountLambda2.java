package com.quabevex.app.ui;

import android.content.Context;

import kotlin.jvm.functions.Function1;

/**
 * Builds the connect settings page. The flag, palette, context, callback, view model and three
 * states are forwarded in constructor order.
 */
public final class AccountLambda2 implements Function1 {
    public final boolean f$0;
    public final O.e0_2 f$1;
    public final Palette f$2;
    public final Context f$3;
    public final Function1 f$4;
    public final AppViewModel f$5;
    public final O.e0_2 f$6;
    public final O.e0_2 f$7;

    public AccountLambda2(boolean enabled, O.e0_2 state, Palette palette, Context context, Function1 function1, AppViewModel appViewModel, O.e0_2 state2, O.e0_2 state3) {
        this.f$0 = enabled;
        this.f$1 = state;
        this.f$2 = palette;
        this.f$3 = context;
        this.f$4 = function1;
        this.f$5 = appViewModel;
        this.f$6 = state2;
        this.f$7 = state3;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a z.q_2 and is passed last; any other type fails this cast.
        z.q_2 scope = (z.q_2) obj;
        AppViewModel appViewModel = this.f$5;
        O.e0_2 state2 = this.f$6;
        return AccountScreensKt.buildConnectSettingsPage(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, appViewModel, state2, this.f$7, scope);
    }
}
