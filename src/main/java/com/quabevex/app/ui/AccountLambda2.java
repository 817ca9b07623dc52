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
    public final boolean f$0;
    public final MutableState f$1;
    public final Palette f$2;
    public final Context f$3;
    public final Function1 f$4;
    public final AppViewModel f$5;
    public final MutableState f$6;
    public final MutableState f$7;

    public AccountLambda2(boolean enabled, MutableState state, Palette palette, Context context, Function1 function1, AppViewModel appViewModel, MutableState state2, MutableState state3) {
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
        LazyListScope scope = (LazyListScope) obj;
        AppViewModel appViewModel = this.f$5;
        MutableState state2 = this.f$6;
        // ConnectSettingsScreen's Page body (AccountScreensKt.kt): f$1 is the reconnect flag's state,
        // f$6 the options and f$7 the installed apps.
        AccountScreensKt.connectSettingsPage(scope, this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, appViewModel, state2, this.f$7);
        return Unit.INSTANCE;
    }
}
