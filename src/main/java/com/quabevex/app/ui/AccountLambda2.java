package com.quabevex.app.ui;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builds the connect settings page. The flag, palette, context, callback, view model and three
 * states are forwarded in constructor order.
 */
public final class AccountLambda2 implements Function1 {
    public final boolean connected;
    public final MutableState changed;
    public final Palette pagePalette;
    public final Context ctx;
    public final Function1 set;
    public final AppViewModel vm;
    public final MutableState optionsState;
    public final MutableState appsState;

    public AccountLambda2(boolean connected, MutableState changed, Palette palette, Context context, Function1 set, AppViewModel viewModel, MutableState options, MutableState apps) {
        this.connected = connected;
        this.changed = changed;
        this.pagePalette = palette;
        this.ctx = context;
        this.set = set;
        this.vm = viewModel;
        this.optionsState = options;
        this.appsState = apps;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a LazyListScope and is passed last; any other type fails this cast.
        LazyListScope scope = (LazyListScope) obj;
        AppViewModel viewModel = this.vm;
        MutableState options = this.optionsState;
        // ConnectSettingsScreen's Page body (AccountScreensKt.kt): changed is the reconnect flag's state,
        // optionsState the options and appsState the installed apps.
        AccountScreensKt.connectSettingsPage(scope, this.connected, this.changed, this.pagePalette, this.ctx, this.set, viewModel, options, this.appsState);
        return Unit.INSTANCE;
    }
}
