package com.quabevex.app.ui;

import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ConnectTabLambda implements Function1 {
    public final int $$id;
    public final CoroutineScope f$0;
    public final MutableState f$1;
    public final AppViewModel f$2;
    public final Context f$3;
    public final MutableState f$4;

    /**
     * This constructor always sets $$id 2, lifecycle handling. The view model is listed first but
     * is stored in f$2, like in the other constructor.
     */
    public ConnectTabLambda(AppViewModel appViewModel, CoroutineScope scope, MutableState state, Context context, MutableState state2) {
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
    public ConnectTabLambda(CoroutineScope scope, MutableState state, AppViewModel appViewModel, Context context, MutableState state2, int i) {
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
                // The two onPick lambdas of ConnectTabServerLambda.kt both call connect(...) with the picked name.
                ConnectScreensKt.connect(this.f$0, this.f$1, viewModel, ctx, this.f$4, serverId);
                return Unit.INSTANCE;
            case 1:
                String serverId2 = (String) obj;
                AppViewModel viewModel2 = this.f$2;
                Context ctx2 = this.f$3;
                ConnectScreensKt.connect(this.f$0, this.f$1, viewModel2, ctx2, this.f$4, serverId2);
                return Unit.INSTANCE;
            default:
                // An id above 1 called with a String fails this cast.
                ActivityResult event = (ActivityResult) obj;
                MutableState state = this.f$1;
                Context ctx3 = this.f$3;
                // ConnectTab's VPN consent launcher: connect() there is connect(scope, preparing, vm, ctx, job, null).
                ConnectScreensKt.onVpnConsent(event, this.f$2, () -> {
                    ConnectScreensKt.connect(this.f$0, state, this.f$2, ctx3, this.f$4, null);
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
        }
    }
}
