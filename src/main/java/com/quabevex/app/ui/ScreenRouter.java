package com.quabevex.app.ui;

import android.content.Context;

import com.quabevex.app.vpn.Server;

import kotlin.jvm.functions.Function1;

/**
 * One Function1 builds three pages. Every case casts its argument to z.q_2, so it must be called
 * with that scope.
 */
public final class ScreenRouter implements Function1 {
    // Selects which page content this shared lambda body builds.
    public final int $$id;
    public final Palette f$0;
    public final Object f$1;
    public final O.e0_2 f$2;
    public final Object f$3;
    public final Object f$4;
    public final O.e0_2 f$5;
    public final Object f$6;

    /**
     * This constructor always sets $$id 1, the home content. navController goes to f$3 and context
     * to f$4, matching the casts in case 1.
     */
    public ScreenRouter(AppViewModel appViewModel, H1.o_2 navController, Palette palette, O.e0_2 state, O.e0_2 state2, m3.c_2 scope, Context context) {
        this.$$id = 1;
        this.f$1 = appViewModel;
        this.f$3 = navController;
        this.f$0 = palette;
        this.f$2 = state;
        this.f$5 = state2;
        this.f$6 = scope;
        this.f$4 = context;
    }

    /**
     * $$id 0 is the speed test, 1 is home, and any other value is troubleshoot. f$1, f$3, f$4 and
     * f$6 must hold the types that case casts to, or invoke throws ClassCastException.
     */
    public ScreenRouter(Palette palette, Object obj, O.e0_2 state, Object obj3, Object obj4, O.e0_2 state2, Object obj6, int i) {
        this.$$id = i;
        this.f$0 = palette;
        this.f$1 = obj;
        this.f$2 = state;
        this.f$3 = obj3;
        this.f$4 = obj4;
        this.f$5 = state2;
        this.f$6 = obj6;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$$id) {
            case 0:
                return ConnectScreensKt.speedTestPage(this.f$0, (O.c0_2) this.f$1, this.f$2, (O.c0_2) this.f$3, (Server) this.f$4, this.f$5, (m3.c_2) this.f$6, (z.q_2) obj);
            case 1:
                return ResellerScreensKt.buildHomeContent((AppViewModel) this.f$1, (H1.o_2) this.f$3, this.f$0, this.f$2, this.f$5, (m3.c_2) this.f$6, (Context) this.f$4, (z.q_2) obj);
            default:
                return TroubleshootScreenKt.troubleshootPageContent(this.f$0, (Y.q_2) this.f$1, this.f$2, (AppViewModel) this.f$3, (H1.o_2) this.f$4, this.f$5, (O.b0_2) this.f$6, (z.q_2) obj);
        }
    }
}
