package com.quabevex.app.ui;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ConnectTabLambda implements Function1 {
    public final int $$id;
    public final h3.z_2 f$0;
    public final O.e0_2 f$1;
    public final AppViewModel f$2;
    public final Context f$3;
    public final O.e0_2 f$4;

    /**
     * This constructor always sets $$id 2, lifecycle handling. The view model is listed first but
     * is stored in f$2, like in the other constructor.
     */
    public ConnectTabLambda(AppViewModel appViewModel, h3.z_2 scope, O.e0_2 state, Context context, O.e0_2 state2) {
        this.$$id = 2;
        this.f$2 = appViewModel;
        this.f$0 = scope;
        this.f$1 = state;
        this.f$3 = context;
        this.f$4 = state2;
    }

    /**
     * $$id 0 connects to, and 1 selects, the server whose id arrives as a String. Other values
     * expect an f.a_2 lifecycle event instead.
     */
    public ConnectTabLambda(h3.z_2 scope, O.e0_2 state, AppViewModel appViewModel, Context context, O.e0_2 state2, int i) {
        this.$$id = i;
        this.f$0 = scope;
        this.f$1 = state;
        this.f$2 = appViewModel;
        this.f$3 = context;
        this.f$4 = state2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$$id) {
            case 0:
                String serverId = (String) obj;
                AppViewModel viewModel = this.f$2;
                Context ctx = this.f$3;
                return ConnectScreensKt$ConnectTab$2$3.connectToServer(this.f$0, this.f$1, viewModel, ctx, this.f$4, serverId);
            case 1:
                String serverId2 = (String) obj;
                AppViewModel viewModel2 = this.f$2;
                Context ctx2 = this.f$3;
                return ConnectScreensKt$ConnectTab$2$3.selectServer(this.f$0, this.f$1, viewModel2, ctx2, this.f$4, serverId2);
            default:
                // An id above 1 called with a String fails this cast.
                f.a_2 event = (f.a_2) obj;
                O.e0_2 state = this.f$1;
                Context ctx3 = this.f$3;
                return ConnectScreensKt.onLifecycleEvent(this.f$2, this.f$0, state, ctx3, this.f$4, event);
        }
    }
}
