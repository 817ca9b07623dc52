package com.quabevex.app.ui;

import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ConnectTabLambda implements Function1 {
    public final int id;
    public final CoroutineScope coroutineScope;
    public final MutableState preparing;
    public final AppViewModel vm;
    public final Context ctx;
    public final MutableState job;

    /**
     * This constructor always sets id 2, lifecycle handling. The view model is listed first but
     * is stored in vm, like in the other constructor.
     */
    public ConnectTabLambda(AppViewModel appViewModel, CoroutineScope scope, MutableState state, Context context, MutableState state2) {
        this.id = 2;
        this.vm = appViewModel;
        this.coroutineScope = scope;
        this.preparing = state;
        this.ctx = context;
        this.job = state2;
    }

    /**
     * id 0 connects to, and 1 selects, the server whose id arrives as a String. Other values
     * expect the VPN consent's ActivityResult instead.
     */
    public ConnectTabLambda(CoroutineScope scope, MutableState state, AppViewModel appViewModel, Context context, MutableState state2, int id) {
        this.id = id;
        this.coroutineScope = scope;
        this.preparing = state;
        this.vm = appViewModel;
        this.ctx = context;
        this.job = state2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                String serverId = (String) obj;
                AppViewModel viewModel = this.vm;
                Context ctx = this.ctx;
                // The two onPick lambdas of ConnectTabServerLambda.kt both call connect(...) with the picked name.
                ConnectScreensKt.connect(this.coroutineScope, this.preparing, viewModel, ctx, this.job, serverId);
                return Unit.INSTANCE;
            case 1:
                String serverId2 = (String) obj;
                AppViewModel viewModel2 = this.vm;
                Context ctx2 = this.ctx;
                ConnectScreensKt.connect(this.coroutineScope, this.preparing, viewModel2, ctx2, this.job, serverId2);
                return Unit.INSTANCE;
            default:
                // An id above 1 called with a String fails this cast.
                ActivityResult event = (ActivityResult) obj;
                MutableState state = this.preparing;
                Context ctx3 = this.ctx;
                // ConnectTab's VPN consent launcher: connect() there is connect(scope, preparing, vm, ctx, job, null).
                ConnectScreensKt.onVpnConsent(event, this.vm, () -> {
                    ConnectScreensKt.connect(this.coroutineScope, state, this.vm, ctx3, this.job, null);
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
        }
    }
}
